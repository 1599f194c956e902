package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.CA;
import core.reader.fttecnologias.com.ftreadermanager.emv.CAPublicKey;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.DataSetName;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.smartcard.SmartCard;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.dekdet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * Drives the contactless kernel for each candidate application on the card. Every path ends by
 * notifying openFileInput, except a successful second stage, which returns with no card response.
 */
public class MasterCardCore {
    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;

    /*List of CA PUBLIC KEYS*/
    private Collection<CAPublicKey> getKeyTemplate;
    /*Current AID that is being process*/
    private AID valueOf;

    private SimpleDateFormat values;

    private List<String> EncryptedFile = new ArrayList<>();
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();

    /*Time used sending commands*/
    private long getDecryptedObject = 0L;
    /*Start time of the process*/
    private long encryptKey = 0L;

    private onContactlessCardResponse openFileInput;

    /**
     * DEK file list handed to the terminal
     */
    private List<dekdet> getAll;

    public void processMasterCard(IsoDep isoDep, String currentAid, SmartCard smartCard, DataSetName dataSet, DUKPTAlgorithm dukptAlgorithm) {
        // Command time is reset on each call so the per-application log reports this card only.
        // encryptKey is not reset here, so the elapsed times below are measured from whenever it
        // was last set.
        getDecryptedObject = 0L;

        try {
            // nanoTime is monotonic, so the elapsed values are unaffected by wall-clock changes.
            Number tick = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Total PPSE Total process Time: " + (tick.longValue() - encryptKey));

            values = new SimpleDateFormat("yyMMdd");
            // Fixes the two-digit year window: "yy" values 50–99 fall in the 1900s and 00–49 in
            // the 2000s, whatever today's date is. A parse failure here lands in the outer catch.
            values.set2DigitYearStart(values.parse("500101"));

            /*Checking Amounts*/
            EMVTerminal.clearMastercardTransactionData();
            // The authorised amount is replaced by authorised plus other amount. For example,
            // 10.00 plus 5.00 is written back as 15.00.
            String mcAmountStr = EMVTerminal.getProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID());
            if (mastercardUtilities.isNotEmptyTagInTLVDB(mcAmountStr)) {
                double mcAmount;
                try {
                    // An unparsable authorised amount counts as 0.0, so the sum then equals the
                    // other amount alone.
                    mcAmount = CustomUtils.isoAmountToDouble(mcAmountStr);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + ex.getMessage());
                    mcAmount = 0.0;
                }

                // Stays 0 when the other amount is absent or unparsable, leaving the authorised
                // amount unchanged.
                double mcOtherAmount = 0;
                String amountstrOther = "";

                try {
                    amountstrOther = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID());
                    mcOtherAmount = CustomUtils.isoAmountToDouble(amountstrOther);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + ex.getMessage());
                }

                String mcST = CustomUtils.doubleAmountToIso(mcAmount + mcOtherAmount);

                CustomUtils.printLog('I', "ContactlessReaderTAG", "Setting AMOUNT_AUTHORISED_NUMERIC: " + mcST);

                EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(), mcST);
            }

            for (int i = 0; i < smartCard.getEmvApplications().size(); i++) {
                // Property-read counters are reset per application so the timing logs below cover
                // only that application.
                EMVTerminal.gettingPropertytimeCounter = 0L;
                EMVTerminal.timesGettingProperty = 0;

                // The DEK file list is reapplied before each application whenever one has been
                // provided.
                if (getAll != null) {
                    EMVTerminal.setDEKFileList(getAll);
                }

                // The collection is indexed by position through toArray, so applications are tried
                // in its iteration order.
                EMVApplication application = (EMVApplication) smartCard.getEmvApplications().toArray()[i];
                /*Clearing MC data from TLVDB*/
                EMVTerminal.clearMastercardTransactionData();

                /*Getting the initial Message Hold Time*/
                String mcTemp = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                // The hold time is padded to six digits. For example, "13" becomes "000013".
                mcTemp = CustomUtils.leftPad(mcTemp, 6, "0");
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(mcTemp);

                boolean dekFound = false;

                int iteration = i;
                iteration++;
                // True only on the final index. With 3 applications, i = 2 gives 3 == 3.
                boolean isLastAppToProcess = ((iteration) == smartCard.getEmvApplications().size() ? true : false);

                // An application with no kernel identifier is not filtered here. It is processed
                // without setting KERNEL_IDENTIFIER for this pass.
                if (application.getKernelIdentifier() != null) {
                    /*Kernel identifiers 00, 40, 02 and 42 are processed as kernel 02*/
                    String mcKernelIdentifier = application.getKernelIdentifier().getHexKernelIdentifier();
                    // Only the leading byte is compared, so any trailing bytes of the identifier
                    // are ignored.
                    if (mcKernelIdentifier.startsWith("00") || mcKernelIdentifier.startsWith("40")
                            || mcKernelIdentifier.startsWith("02") || mcKernelIdentifier.startsWith("42")) {
                        EMVTerminal.setProperty(EMVTags.KERNEL_IDENTIFIER.getTagHexID(), "02");
                    } else {
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "Ignored ID, no kernelId = 02, AID: " + application.getAID().toString());
                        // A skipped application also bypasses the last-application and select-next
                        // handling below.
                        continue;
                    }
                }


                valueOf = application.getAID();
                getKeyTemplate = CA.getCA(valueOf).getCAPublicKeys();
                // With no DataSet, every AID is accepted. Otherwise the AID, as hex, must be found
                // in the DataSet.
                if (CustomUtils.isNullOrBlank(dataSet.name()) || dataSet.equals(DataSetName.NONE)) {
                    //No DataSet was set
                    dekFound = true;
                } else {
                    dekFound = EncryptedFile(CustomUtils.bytesToHexStr(application.getAID().getAIDBytes()), dataSet);
                }

                // A rejected AID falls through to the last-application check, like a first-stage
                // result that asks to try the next application.
                if (!dekFound) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Current AID not supported in the DataSet, AID: " + application.getAID().toString());
                } else {
                    ProcessCardDataResult processCardDataResult = setKeysetPrefName(application, isoDep);

                    if (processCardDataResult.getOutcomeLog() != null) {
                        String outcomeLog = processCardDataResult.getOutcomeLog().toString();
                        if (outcomeLog != null) {
                            openFileInput.onLogResponse(outcomeLog);
                        }
                    }

                    Number currentSystemTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Total process Time: " + (currentSystemTime.longValue() - encryptKey));
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Total Time used sending command: " + (getDecryptedObject));
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Total process Time Used getting Property: " + (EMVTerminal.gettingPropertytimeCounter));
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Times Used getting Property: " + (EMVTerminal.timesGettingProperty));

                    // Only these four first-stage results end the transaction. Any other
                    // non-continuable result moves on to the next application.
                    if (!processCardDataResult.canContinueProcess()) {
                        if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION) || processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.GENERAL_ERROR) || processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.UNEXPECTED_DEK)) {
                            openFileInput.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.REFER_CARDHOLDER_TO_PAYMENT_DEVICE)) {
                            openFileInput.onDeviceReadingCardResponse(CardResponseType.MASTERCARD_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)) {
                            openFileInput.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)) {
                            openFileInput.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                            return;
                        }
                    } else {
                        // Reached only when the first stage can continue. Field 55 data is
                        // gathered after the application is recorded.
                        EncryptedFile(application);
                        processCardDataResult = EncryptedFile$Builder(EMVTerminal.getAllMastercardDataFor55Field(), currentAid, dukptAlgorithm);

                        // Success returns without a card response from this method.
                        if (processCardDataResult.canContinueProcess())
                            return;
                        // A CVM that could not be verified, or a CID of AAC, is reported as an
                        // offline decline. Every other failure is reported as a reading error.
                        if (!processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM)) {
                            if (!processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.CID_AAC)) {
                                openFileInput.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                                return;
                            }
                        }
                        openFileInput.onDeviceReadingCardResponse(CardResponseType.OFFLINE_DECLINED);
                        return;
                    }
                }
                // No application completed, so the outcome is an empty candidate list and the
                // terminal is marked not ready.
                if (isLastAppToProcess) {
                    OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);
                    outcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                    outcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);

                    outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                    outcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.OK);
                    outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.EMPTY_CANDIDATE_LIST);
                    outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                    outcomeParameterSet.getErrorIndicationLog().setSW12("0000");

                    outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);

                    outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                    outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    openFileInput.onLogResponse(outcomeParameterSet.toString());

                    openFileInput.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                    return;
                } else {
                    // A fresh outcome set, marked select next and start C, is prepared for the
                    // next candidate.
                    EMVTerminal.initOutcomeParameterSet();
                    OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                    outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.C);
                }
            }

            /*Empty candidate list*/
            if (smartCard.getEmvApplications().size() == 0) {
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);
                outcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                outcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);

                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.OK);
                outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.EMPTY_CANDIDATE_LIST);
                outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                outcomeParameterSet.getErrorIndicationLog().setSW12("0000");

                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);

                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                openFileInput.onLogResponse(outcomeParameterSet.toString());

                openFileInput.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            }
        } catch (Exception ex) {
            // Any exception, including a date-pattern parse failure, ends the application with L3
            // STOP. It is reported as a reading error after the outcome log.
            OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
            outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);

            outcomeParameterSet.setUIRequestOnOutcomePresent(true);
            outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);

            outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

            openFileInput.onLogResponse(outcomeParameterSet.toString());

            openFileInput.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG", "processMasterCard Exception: " + ex.getMessage());
        }
    }
}
