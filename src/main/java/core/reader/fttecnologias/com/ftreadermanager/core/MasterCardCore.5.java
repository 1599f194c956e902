package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.ApplicationCapabilitiesInformation;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;

/**
 * Handles the Mastercard steps for the SELECT AID response and the PDOL check. Each method fills
 * the shared outcome parameter set from EMVTerminal and returns a ProcessCardDataResult. Every
 * early return sets canContinueProcess to false.
 */
public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private String                   available;
    /**
     * Set by the PDOL check when a PDOL tag is empty and DET may update it. It is a field, so it
     * is reset at the start of each check.
     */
    private boolean                 setKeysetAlias;
    private List<String>            EncryptedFile = new ArrayList<>();
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    private Queue<String>           setKeysetPrefName = new ArrayDeque<>();

    /**
     * Checks run in a fixed order: lost connection, then user cancel, then status word, then FCI
     * parsing. Only a response that passes all of them reaches the tag checks at the end.
     */
    private ProcessCardDataResult setKeysetPrefName(CardResponse cardResponse )
    {

        ProcessCardDataResult   processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);

        try
        {
            // A timeout that was not caused by a user cancel means the card connection was lost
            if( cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled() )
            {
                OutcomeParameterSet     currentOpsLog;

                CustomUtils.printLog('I', "ContactlessReaderTAG", "parseSelectAIDResponse Card connection lost, restart transaction...");
                // Every field is written here, so none of the earlier values carry into the
                // try-again outcome with restart at B.
                currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOpsLog.setStatus(OutcomeParameterSet.OPSStatus.TRY_AGAIN);
                currentOpsLog.setStart(OutcomeParameterSet.OPSStart.B);
                currentOpsLog.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                currentOpsLog.setUIRequestOnOutcomePresent(false);
                currentOpsLog.setUIRequestOnRestartPresent(true);
                currentOpsLog.setDataRecordPresent(false);
                currentOpsLog.setDiscretionaryDataPresent(true);
                currentOpsLog.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                currentOpsLog.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                currentOpsLog.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                currentOpsLog.setRemovalTimeOut("0");
                currentOpsLog.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                currentOpsLog.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOpsLog.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                currentOpsLog.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                currentOpsLog.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                // No status word was received on a timeout, so SW12 is zero-filled.
                currentOpsLog.getErrorIndicationLog().setSW12("0000");
                currentOpsLog.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOpsLog.getUIRD().setStatus(Status.eStatus.NOT_READY);
                // Zero-filled strings keep each field at its fixed width: 6 digits of hold time,
                // 16 of language preference, 12 of value and 4 of currency code.
                currentOpsLog.getUIRD().setHoldTime("000000");
                currentOpsLog.getUIRD().setLanguagePreference("0000000000000000");
                currentOpsLog.getUIRD().setValueQualifier(ValueQualifier.NONE);
                currentOpsLog.getUIRD().setValue("000000000000");
                currentOpsLog.getUIRD().setCurrencyCode("0000");
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);

                return processCardDataResult;
            }

            // This also catches a timeout that came with a cancel, because the branch above
            // excludes that case.
            if( cardResponse.isCommandCancelled() )
            {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOpsLog.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOpsLog.setUIRequestOnOutcomePresent(true);
                currentOpsLog.setStart(OutcomeParameterSet.OPSStart.N_A);
                currentOpsLog.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOpsLog.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
                currentOpsLog.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOpsLog.getUIRD().setStatus(Status.eStatus.NOT_READY);
                currentOpsLog.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);

                return processCardDataResult;
            }

            // Any status word other than success moves on to the next AID. The received SW1SW2 is
            // recorded in the error indication.
            if( cardResponse.getSW() != SW.SUCCESS.getSW() )
            {
                OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOpsLog.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                currentOpsLog.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                currentOpsLog.setStart(OutcomeParameterSet.OPSStart.C);
                currentOpsLog.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                currentOpsLog.getErrorIndicationLog().setSW12(cardResponse.getHexSw1Sw2());
                currentOpsLog.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);

                return processCardDataResult;
            }

            boolean                     fciSuccessfullyParsed;
            byte[]                      data = cardResponse.getData();

            try {
                // Fewer than 2 bytes cannot hold a tag and a length. The exception is caught below
                // and handled as a parsing error, not a general error.
                if( (data == null) || (data.length < 2) )
                {
                    throw new SmartCardException("Invalid data, parsing exception");
                }

                ByteArrayInputStream        inputStream = new ByteArrayInputStream(data);
                fciSuccessfullyParsed = true;

                // The loop stops when fewer than 2 bytes remain, so a single trailing byte is
                // ignored.
                while( inputStream.available() >= 2 )
                {
                    BERTLV berTlv = TLVUtil.getNextTLV(inputStream, AIDBrand.MASTERCARD, true);

                    if( berTlv == null )
                    {
                        continue;
                    }

                    // For an FCI template, the whole response is passed on and its result replaces
                    // fciSuccessfullyParsed. If several templates appear, only the last result
                    // counts.
                    if( berTlv.getTag().getTagHexID().equals(EMVTags.FCI_TEMPLATE.getTagHexID()) )
                    {
                        fciSuccessfullyParsed = EncryptedFile$Builder(data, null);
                        continue;
                    }

                    // Only tags that are known and updatable through ACT are passed on. All others
                    // are dropped without failing the parse.
                    if( !berTlv.getTag().isMasterCardTagKnown() )
                    {
                        continue;
                    }

                    if( !berTlv.getTag().isMasterCardTagUpdatedThrough(FieldUpdate.ACT) )
                    {
                        continue;
                    }

                    EncryptedFile$Builder(berTlv);
                }
            }
            catch( Exception ex )
            {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "parseSelectAIDResponse intern Exception: " + ex.getMessage());
                // Any exception during parsing takes the same select-next path as a failed FCI
                // parse.
                fciSuccessfullyParsed = false;
            }

            if( !fciSuccessfullyParsed )
            {
                OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOpsLog.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                currentOpsLog.setStart(OutcomeParameterSet.OPSStart.C);
                currentOpsLog.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                currentOpsLog.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);

                return processCardDataResult;
            }

            // A missing or empty DF name ends this AID with CARD_DATA_MISSING. Only L2 and the
            // UIRD status are set, so every other outcome field keeps its current value.
            String propertyTag = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.DEDICATED_FILE_NAME.getTagHexID());
            if( mastercardUtilities.isNotPresentTagInTLVDB(propertyTag) || mastercardUtilities.isEmptyTagInTLVDB(propertyTag) )
            {
                OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOpsLog.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                currentOpsLog.getUIRD().setStatus(Status.eStatus.NOT_READY);
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);

                return processCardDataResult;
            }

            propertyTag = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
            if( mastercardUtilities.isNotEmptyTagInTLVDB(propertyTag) )
            {
                ApplicationCapabilitiesInformation appCapInfo;

                // If building from the TLV DB value throws, this default instance decides the
                // field-off detection check below.
                appCapInfo = new ApplicationCapabilitiesInformation();

                try
                {
                    appCapInfo = new ApplicationCapabilitiesInformation(CustomUtils.hexStringToByteArray(propertyTag));
                }
                catch( Exception ex )
                {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, Exception: " + ex.getMessage());
                }

                if( appCapInfo.getSupportFieldOffDetection() )
                {
                    // If reading the hold time throws, the empty string is uppercased and stored
                    // as the field-off request.
                    String holdTimeValue = "";
                    try
                    {
                        holdTimeValue = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.HOLD_TIME_VALUE.getTagHexID());
                    }
                    catch( Exception ex )
                    {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting HOLD_TIME_VALUE from TLVDB, Exception: " + ex.getMessage());
                    }
                    OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();
                    // Here the field-off request holds the hold time value. The other branches
                    // store the name of the N_A constant.
                    currentOpsLog.setFieldOffRequest(holdTimeValue.toUpperCase());
                }
            }
        }

            catch (Exception ex) {
                // Any unexpected exception gives GENERAL_ERROR without attaching an outcome log.
                CustomUtils.printLog('E', "ContactlessReaderTAG", "parseSelectAIDResponse Exception: " + ex.getMessage());
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);

            }
        // Reaching this line means OK with canContinueProcess still true.
        return processCardDataResult;

    }

    /**
     * Stops the transaction if any PDOL tag is still empty and DET may update it. Otherwise it
     * sends the PDOL through EncryptedFile and returns the result of processing that response.
     */
    private ProcessCardDataResult setKeysetPrefName(DOL pdol, IsoDep isodep, List<String> nextTags)
    {
        ProcessCardDataResult   processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        processCardDataResult.setCanContinueProcess(true);
        try
        {
            // This runs before the PDOL check, so it happens even when the transaction then stops.
            setKeysetPrefName(nextTags);

            setKeysetAlias = false;
            // A null PDOL skips the check, and the call below receives null.
            if( pdol != null )
            {
                for( TagAndLength tagAndLength : pdol.getTagAndLengthList() )
                {
                    String pdolTagValue = EMVTerminal.getPropertyFromCompleteTLVDB(tagAndLength.getTag().getTagHexID());
                    // Tags that already have a value never block. Only empty tags are tested for a
                    // DET update condition.
                    if( !mastercardUtilities.isEmptyTagInTLVDB(pdolTagValue) )
                    {
                        continue;
                    }

                    if( !EMVTerminal.updateConditionsOfTagIncludeDET(tagAndLength.getTag().getTagHexID()) )
                    {
                        continue;
                    }

                    // The loop does not break, but a single matching tag is enough to stop the
                    // transaction.
                    setKeysetAlias = true;
                }
            }

            if( setKeysetAlias )
            {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Missing PDOL Data " + setKeysetAlias + " Stop transaction");
                OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();
                currentOpsLog.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                // Missing PDOL data ends the application with L3 set to TIME_OUT.
                currentOpsLog.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.TIME_OUT);
                currentOpsLog.getUIRD().setStatus(Status.eStatus.NOT_READY);
                currentOpsLog.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                return processCardDataResult;
            }

            CardResponse processingOptionsCardResponse = EncryptedFile(pdol, isodep);
            // This result replaces the one built above, so its flags come entirely from the
            // response processing.
            processCardDataResult = setKeysetPrefName(processingOptionsCardResponse, isodep);
            if( !processCardDataResult.canContinueProcess() )
            {
                return processCardDataResult;
            }
        }
        catch( Exception ex )
        {
            // Any exception in this step, including from the send, gives GENERAL_ERROR without an
            // outcome log.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state2WaitingPDOLData Exception: " + ex.getMessage());
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }

        return processCardDataResult;
    }

	
}
