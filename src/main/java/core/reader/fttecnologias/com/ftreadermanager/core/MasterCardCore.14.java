package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.ApplicationCapabilitiesInformation;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayList;
import java.util.List;

public class MasterCardCore {
    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private List<String> EncryptedFile = new ArrayList<>();
    private onContactlessCardResponse openFileInput;

    // Balance Reading Start
    private ProcessCardDataResult EncryptedFile(IsoDep cardChannelIsoDep) {
        // The defaults are OK with continue set. Each of the three early returns below skips
        // balance reading and keeps these defaults.
        ProcessCardDataResult processResultToReturn = new ProcessCardDataResult();

        try
        {
            processResultToReturn.setCanContinueProcess(true);
            processResultToReturn.setProcessResult(ProcessCardDataResult.result.OK);

            String tagBalanceReadPreGenACValue = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
            ApplicationCapabilitiesInformation applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();
            try
            {
                byte[] capabilitiesBytes = CustomUtils.hexStringToByteArray(tagBalanceReadPreGenACValue);
                applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation(capabilitiesBytes);
            }catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, Exception: "+e.getMessage());
                // If the tag value cannot be converted, default capabilities are used so the
                // checks below still run. An empty value never reaches this object's flag, because
                // it returns at the next check.
                applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();
            }

            // Balance reading needs a non-empty capabilities tag, then the balance-reading
            // capability, then the BALANCE_READ_BEFORE_GEN_AC tag being present, checked in that
            // order.
            if(!mastercardUtilities.isNotEmptyTagInTLVDB(tagBalanceReadPreGenACValue)){
                return processResultToReturn;
            } else {

                if(!applicationCapabilitiesInformation.getSupportBalanceReading()){
                    return processResultToReturn;
                } else {

                    String tagBalanceReadPreGenAC = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID());
                    if(!mastercardUtilities.isPresentTagInTLVDB(tagBalanceReadPreGenAC)){
                        return processResultToReturn;
                    }

                    CustomUtils.printLog('I', "ContactlessReaderTAG","****Balance Reading Pre-GenAC****");
                    CardResponse cardResponse_STATE16 = EncryptedFile(cardChannelIsoDep, MCTags.OFFLINE_ACCUMULATOR_BALANCE.getTagHexID(), true);
                    // The default result is replaced by the parsed outcome, which may carry a
                    // restart or stop.
                    processResultToReturn = openFileInput(cardResponse_STATE16);
                    if(!processResultToReturn.canContinueProcess()){
                        return processResultToReturn;
                    }
                }
            }
        }catch (Exception e) {
            // Any exception is only logged. Whatever result was held at that point is returned,
            // which is the OK default unless the parsed outcome was already assigned.
            CustomUtils.printLog('E', "ContactlessReaderTAG","procedureBR1PrepareBalanceReadingPreGenAC Exception: "+e.getMessage());
        }
        return processResultToReturn;
    }



    /**
     * Interpreta la respuesta de la lectura de saldo previa a GENERATE AC.
     * Ante un timeout la transacción se reinicia con instrucción TRY AGAIN; si el usuario cancela,
     * la transacción se detiene. Un saldo válido se guarda en BALANCE_READ_BEFORE_GEN_AC.
     * @param cardResponse_STATE16 respuesta de la tarjeta
     * @return ProcessCardDataResult
     */
    private static ProcessCardDataResult openFileInput(CardResponse cardResponse_STATE16) {
        // This is the same response object, so checks on either name see the same status word and
        // data.
        CardResponse cardResponseToReturn = cardResponse_STATE16;
        ProcessCardDataResult processResultToReturn = new ProcessCardDataResult();
        processResultToReturn.setCanContinueProcess(true);
        processResultToReturn.setProcessResult(ProcessCardDataResult.result.OK);

        try {

            // Cancellation is checked inside this condition and again in the next branch. A
            // cancelled command that also timed out therefore ends as a stop, never as a restart.
            if(cardResponse_STATE16.isTimeOutResponse() && !cardResponse_STATE16.isCommandCancelled()){

                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                // Start B together with a UI request on restart makes the restarted attempt show
                // TRY AGAIN with the reader ready to read.
                currentOutcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.B);
                currentOutcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(false);
                currentOutcomeParameterSet.setUIRequestOnRestartPresent(true);
                currentOutcomeParameterSet.setDataRecordPresent(false);
                currentOutcomeParameterSet.setDiscretionaryDataPresent(true);
                currentOutcomeParameterSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                currentOutcomeParameterSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                currentOutcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                currentOutcomeParameterSet.setRemovalTimeOut("0");
                currentOutcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                currentOutcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                currentOutcomeParameterSet.getErrorIndicationLog().setSW12("0000");
                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                currentOutcomeParameterSet.getUIRD().setHoldTime("000000");
                currentOutcomeParameterSet.getUIRD().setLanguagePreference("0000000000000000");
                currentOutcomeParameterSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
                currentOutcomeParameterSet.getUIRD().setValue("000000000000");
                currentOutcomeParameterSet.getUIRD().setCurrencyCode("0000");
                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processResultToReturn.setOutcomeLog(currentOutcomeParameterSet);
                processResultToReturn.setCanContinueProcess(false);
                // Continue is false, so the caller must stop here and restart the transaction
                // using the outcome set above.
                processResultToReturn.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return processResultToReturn;

            }else if (cardResponse_STATE16.isCommandCancelled()) {

                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(true);
                currentOutcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);
                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                // Only the stop-related fields are set here. Every other field keeps whatever
                // value the current outcome set already holds.
                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processResultToReturn.setOutcomeLog(currentOutcomeParameterSet);
                processResultToReturn.setCanContinueProcess(false);
                processResultToReturn.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return processResultToReturn;

            }else{

                // A status word other than success does not stop the transaction. The result stays
                // OK with continue set, and the pre-GENERATE AC balance is simply left unset.
                if(!(cardResponseToReturn.getSW() == SW.SUCCESS.getSW())){
                    return processResultToReturn;
                }
                byte[] responseStateData = cardResponseToReturn.getData();

                try {
                    // Only a 9-byte response is parsed. A 12-character hex balance is 6 bytes,
                    // leaving 3 for the tag and length. Any other length is skipped without error,
                    // so the result stays OK and no balance is stored.
                    if (responseStateData.length == 9) {
                        String balanceReadValue = (String) TLVUtil.parseTLV(responseStateData, AIDBrand.MASTERCARD, false)
                                .get(MCTags.OFFLINE_ACCUMULATOR_BALANCE);

                        // The value must be exactly 12 hex characters, that is 6 bytes. A missing
                        // or shorter value is ignored rather than treated as a failure.
                        if(balanceReadValue != null && balanceReadValue.length() == 12){
                            EMVTerminal.setMastercardTransactionTagAndValue(MCTags.BALANCE_READ_BEFORE_GEN_AC, balanceReadValue);
                        }
                    }
                }catch (Exception e){
                    CustomUtils.printLog('E', "ContactlessReaderTAG","state16ParseBalanceReadingPreGenACResponse intern Exception: "+e.getMessage());
                    // A parse failure is logged and reported as OK, so the transaction goes on
                    // without a balance.
                    return processResultToReturn;
                }
            }
        }catch (Exception e){
            CustomUtils.printLog('E', "ContactlessReaderTAG","state16ParseBalanceReadingPreGenACResponse Exception: "+e.getMessage());
        }
        return processResultToReturn;
    }
    // Balance Reading End
}
