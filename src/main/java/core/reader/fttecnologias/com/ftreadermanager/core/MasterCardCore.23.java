package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.McPhoneMessageTable;
import core.reader.fttecnologias.com.ftreadermanager.emv.McThirdPartyData;
import core.reader.fttecnologias.com.ftreadermanager.emv.PhoneMessageTableRow;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private onContactlessCardResponse openFileInput;
    private List<String> EncryptedFile = new ArrayList<>();
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    private TreeMap<String, String> skip = new TreeMap<>();
    private TerminalCapabilities reset;

    private boolean setKeysetAlias;

    private TreeMap<String, String> EncryptedFile$EncryptedFileInputStream = new TreeMap<>();

    /**
     * Process Valid Response after Generate AC Command
     *
     * @param isoDep instance of the card to make the data exchange
     * @param applicationCryptogram cryptogram type returned by the card
     * @return a {@link ProcessCardDataResult} with the result of
     * valid response processing
     */

    private ProcessCardDataResult EncryptedFile$Builder(IsoDep isoDep, ACType applicationCryptogram) {
        // The result starts as OK and continuable. Only the restart path and the exception handler
        // change that here.
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        // If the lookup fails, this default is what reaches the UIRD hold time at 94, 129 and 158.
        String holdTime = "";
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_Valid_Response****");

            try {
                holdTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting MESSAGE_HOLD_TIME from TLVDB, Exception: " + e.getMessage());
            }

            String transactionType = EMVTerminal.getTransactionType();

            // The default instance stands in when the tag is absent or fails to parse.
            McThirdPartyData mcThirdPartyData = new McThirdPartyData();
            String MTSData = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.THIRD_PARTY_DATA.getTagHexID());

            if (mastercardUtilities.isNotEmptyTagInTLVDB(MTSData)) {
                try {
                    mcThirdPartyData = new McThirdPartyData(MTSData);
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get THIRD_PARTY_DATA Exception: " + e.getMessage());
                }
            }

            // This is set on every path, before the branch.
            EMVTerminal.getCurrentOutcomeParameterSet().setDataRecordPresent(true);

            // The same check runs again at 176. The END_APPLICATION status with start B set here
            // goes with the restart result returned there.
            if (skip()) {
                EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                EMVTerminal.getCurrentOutcomeParameterSet().setStart(OutcomeParameterSet.OPSStart.B);

                String POSCardholderInteractionInformation = "";
                try {
                    POSCardholderInteractionInformation = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.POS_CARDHOLDER_INTERACTION_INFORMATION.getTagHexID());
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get POS_CARDHOLDER_INTERACTION_INFORMATION Exception: " + e.getMessage());
                }
                String phoneMessageTable = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.PHONE_MESSAGE_TABLE.getTagHexID());
                McPhoneMessageTable mcPhoneMessageTable = new McPhoneMessageTable(phoneMessageTable);
                for (PhoneMessageTableRow row : mcPhoneMessageTable.getPhoneMessageTable()) {
                    // A row matches when the PCII ANDed with the row mask equals the row value.
                    // For example, mask 000800 with PCII 000810 gives 000800, which matches a
                    // value of 000800. Only the first matching row is used because of the break.
                    if (CustomUtils.logicalHexAND(row.getPCIIMask(), POSCardholderInteractionInformation).equals(row.getPCIIValue())) {
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(holdTime);
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(row.getMessageIdentifier());
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setStatus(row.getStatus());
                        // Only a SEE_PHONE row notifies the listener. Other matches just fill the
                        // UIRD.
                        if (row.getMessageIdentifier().equals(MessageIdentifier.eMessageIdentifier.SEE_PHONE)) {
                            openFileInput.onDeviceReadingCardResponse(CardResponseType.MASTERCARD_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE);
                        }
                        break;
                    }
                }
            } else {

                /* OUTCOME SET */
                if (applicationCryptogram.getAcType().equals(ApplicationCryptogram.TC)) {
                    EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.APPROVED);
                } else if (applicationCryptogram.getAcType().equals(ApplicationCryptogram.ARQC)) {
                    EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.ONLINE_REQUEST);
                } else if (transactionType.equals("01") || transactionType.equals("17")
                        || transactionType.equals("00") || transactionType.equals("09")) {

                    // Decline when third-party data is present, bit 8000 of its unique identifier
                    // is clear (for example 7FFF AND 8000 = 0000), and the device type is not
                    // 3030. This condition must stay in step with the one at 160, which picks the
                    // matching message.
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(MTSData) && CustomUtils.logicalHexAND(mcThirdPartyData.getUniqueIdentifier(), "8000").equals("0000") && !mcThirdPartyData.getDeviceType().equals("3030"))
                        EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.DECLINED);
                    else if (reset.isIcWithContacts())
                        EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.TRY_ANOTHER_INTERFACE);
                    else
                        EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.DECLINED);

                } else {
                    EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                }

                /* UIRD */
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setStatus(Status.eStatus.NOT_READY);
                if (applicationCryptogram.getAcType().equals(ApplicationCryptogram.TC))
                {

                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(holdTime);


                    // The balance is shown only on an approval. The currency code is added only
                    // when that tag is present as well.
                    String recordBalance = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID());
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(recordBalance)) {

                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setValueQualifier(ValueQualifier.BALANCE);
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setValue(recordBalance);
                        String currencyCode = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_CURRENCY_CODE.getTagHexID());
                        if (mastercardUtilities.isNotEmptyTagInTLVDB(currencyCode))
                            EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setCurrencyCode(currencyCode);
                    }


                    // This relies on the CVM already being stored in the outcome set before this
                    // method runs.
                    if (EMVTerminal.getCurrentOutcomeParameterSet().getCVM().equals(OutcomeParameterSet.OPSCVM.OBTAIN_SIGNATURE)) {
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.APPROVED_SIGN);
                    } else {
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.APPROVED);
                    }


                } else if (applicationCryptogram.getAcType().equals(ApplicationCryptogram.ARQC))
                {
                    // An online request uses a zero hold time, and so does the clear-display case
                    // at 167.
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime("000000");
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.AUTHORISING_PLEASE_WAIT);
                } else if (transactionType.equals("01")
                        || transactionType.equals("17")
                        || transactionType.equals("00")
                        || transactionType.equals("09")) {
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(holdTime);

                    if (mastercardUtilities.isNotEmptyTagInTLVDB(MTSData) && CustomUtils.logicalHexAND(mcThirdPartyData.getUniqueIdentifier(), "8000").equals("0000") && !mcThirdPartyData.getDeviceType().equals("3030"))
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                    else if (reset.isIcWithContacts())
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.INSERT_CARD);
                    else
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                } else {
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime("000000");
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.CLEAR_DISPLAY);
                }

            }

            // A non-empty map here takes precedence over both the restart and outcome paths below.
            // The result built in this method is then dropped in favour of the one from
            // openFileOutput, though the outcome values set above stay on the current outcome set.
            if (EncryptedFile$EncryptedFileInputStream.size() > 0) {
                ProcessCardDataResult processCardDataResultFileValues = openFileOutput(EncryptedFile(isoDep, setKeysetAlias()), isoDep);
                return processCardDataResultFileValues;
            } else if (skip()) {
                String uird = EMVTerminal.getCurrentUIRD().toString();

                openFileInput.onLogResponse(uird);

                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                // A restart flags a UI request on restart, READY_TO_READ and a zero hold time. It
                // returns with processing stopped.
                outcomeParameterSet.setUIRequestOnRestartPresent(true);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                outcomeParameterSet.getUIRD().setHoldTime("000000");
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(outcomeParameterSet);

                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);

                return processCardDataResult;
            } else {

                // The final outcome keeps the OK and can-continue defaults set at 53 and 54.
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(outcomeParameterSet);


            }

        } catch (Exception e) {
            // Any exception, including one from the call at 174, stops processing with
            // GENERAL_ERROR. The outcome set may already be partly updated by then.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_ValidResponse Exception: " + e.getMessage());

            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);

        }

        return processCardDataResult;
    }
}
