package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.ApplicationCapabilitiesInformation;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Implements EMV Contactless L2 - MasterCard
 */
public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private ACType EncryptedFile$EncryptedFileOutputStream;
    private ACType EncryptedFile$FileEncryptionScheme;
    private byte[] EncryptedSharedPreferences;
    private ODAStatus mark;
    private String read;
    private List<String> EncryptedFile = new ArrayList<>();
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();
    private TreeMap<String, String> skip = new TreeMap<>();
    private String getFloat = "";
    private long getDecryptedObject = 0L;
    private onContactlessCardResponse openFileInput;



    private ProcessCardDataResult openFileInput(CardResponse cardResponse, ApplicationInterchangeProfile applicationInterchangeProfile,IsoDep isoDep, MCKernelConfig config) {
        // Handles the card response received before the GENERATE AC command is prepared and sent

        ProcessCardDataResult result = new ProcessCardDataResult();
        result.setCanContinueProcess(true);
        result.setProcessResult(ProcessCardDataResult.result.OK);

        try {
            // A timeout that was also cancelled is not handled here. It falls through to the
            // cancellation branch below, so it stops the transaction instead of restarting it.
            if (cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled()) {
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                // On a timeout the outcome is END_APPLICATION with restart at B and a TRY_AGAIN
                // prompt. The log records an L1 time-out with zeroed SW12 and UI values.
                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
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
                result.setOutcomeLog(currentOutcomeParameterSet);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return result;
            }

            if (cardResponse.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return result;
            }

            // The PUT DATA status is recorded only on success. A non-success SW skips this block,
            // but the AC is still prepared and sent below.
            if (cardResponse.getSW() == SW.SUCCESS.getSW()) {
                if (skip.size() > 0) {
                    // Entries remain: send the next command before the AC
                    return openFileInput(EncryptedFile(isoDep, read()), applicationInterchangeProfile, isoDep, config);
                }
                // This value is stored only once the last response succeeded and skip is empty.
                read = "80";
                EMVTerminal.setMastercardTransactionTagAndValue(MCTags.PRE_GEN_AC_PUT_DATA_STATUS, read);
            }
            // The AC is sent from here after both successful and unsuccessful responses.
            cardResponse = setKeysetPrefName(applicationInterchangeProfile, isoDep, config);
            result = EncryptedFile$Builder(cardResponse, isoDep);

        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state12ParsePutDataResponseBeforeAC Exception: " + e.getMessage());
        }
        return result;
    }


    /**
     * Chooses the AC type and whether to request a CDA signature, builds the CDOL1 data and sends
     * GENERATE AC. Returns null if an exception occurs before the command is sent.
     */
    private CardResponse setKeysetPrefName(ApplicationInterchangeProfile applicationInterchangeProfile, IsoDep isoDep, MCKernelConfig config) {
        CardResponse cardResponse = null;

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Prepare and send AC****");

            EncryptedFile$EncryptedFileOutputStream = new ACType();
            // Without CDA, the requested type is sent unchanged and no signature is requested.
            if (mark.isCDA()) {
                if (EMVTerminal.getTerminalVerificationResults().cdaFailed()) {
                    // After a CDA failure, the requested type is downgraded to AAC only if both
                    // the card's AIP and the kernel config support on-device cardholder
                    // verification. The downgrade changes EncryptedFile$FileEncryptionScheme
                    // itself, so later reads of it also see AAC.
                    if (applicationInterchangeProfile.isOnDeviceCardholderVerificationSupported()
                            && config.isOnDeviceCardholderVerificationSupported()) {
                        EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.AAC);
                    }

                    EncryptedFile$EncryptedFileOutputStream = new ACType();
                    EncryptedFile$EncryptedFileOutputStream.setAcType(EncryptedFile$FileEncryptionScheme.getAcType());
                    // No CDA signature is requested once CDA has already failed.
                    EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(false);
                } else {
                    EncryptedFile$EncryptedFileOutputStream = new ACType();
                    if (!EncryptedFile$FileEncryptionScheme.getAcType().equals(ApplicationCryptogram.AAC)) {
                        EncryptedFile$EncryptedFileOutputStream.setAcType(EncryptedFile$FileEncryptionScheme.getAcType());
                        // A TC or ARQC always requests CDA when CDA is active and has not failed.
                        EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(true);
                    } else {
                        //For an AAC, CDA is requested only if the card supports CDA over AAC
                        String applicationCapab = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
                        ApplicationCapabilitiesInformation applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();

                        try {
                            applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation(CustomUtils.hexStringToByteArray(applicationCapab));
                        } catch (Exception e) {
                            CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, " + "Exception: " + e.getMessage());
                            // If the capabilities tag cannot be parsed, a default object is used,
                            // so the check below falls to the no-CDA branch.
                            applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();
                        }

                        // Both conditions are required: the tag must be present in the TLV
                        // database and must state CDA support over TC, ARQC and AAC.
                        if (mastercardUtilities.isNotEmptyTagInTLVDB(applicationCapab)
                                && applicationCapabilitiesInformation.getCDAIndicator() == ApplicationCapabilitiesInformation.CDAIndicator.CDA_SUPPORTED_OVER_TC_ARQC_AND_AAC) {
                            EncryptedFile$EncryptedFileOutputStream.setAcType(EncryptedFile$FileEncryptionScheme.getAcType());
                            EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(true);
                        } else {
                            EncryptedFile$EncryptedFileOutputStream.setAcType(EncryptedFile$FileEncryptionScheme.getAcType());
                            EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(false);
                        }

                    }
                }
            } else {
                EncryptedFile$EncryptedFileOutputStream = new ACType();
                EncryptedFile$EncryptedFileOutputStream.setAcType(EncryptedFile$FileEncryptionScheme.getAcType());
                EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(false);
            }


            CustomUtils.printLog('I', "ContactlessReaderTAG", "Reference Control Param: " + CustomUtils.byteToHex(EncryptedFile$EncryptedFileOutputStream.getReferenceControl()));
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Current TVR: " + CustomUtils.bytesToHexStr(EMVTerminal.getTerminalVerificationResults().toByteArray()));
            String tagCdol1Value = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CDOL1.getTagHexID());
            // The CDOL1 data is kept in EncryptedSharedPreferences after the command is built, so
            // it outlives this call.
            EncryptedSharedPreferences = EMVTerminal.constructDOLResponse(new DOL(DOL.Type.CDOL1, CustomUtils.hexStringToByteArray(tagCdol1Value), AIDBrand.MASTERCARD));
            cardResponse = ContactlessCommandSender.sendCardCommand(isoDep,
                    EMVAPDUCommands.generateAC(EncryptedFile$EncryptedFileOutputStream.getReferenceControl(), EncryptedSharedPreferences), false);
            if (cardResponse != null) {
                // Adds the command time to the running total only when a response exists. A null
                // response adds nothing.
                getDecryptedObject += cardResponse.getTimeTakenCommandMills();
            }

            // Applies only to DEBUG builds with a non-empty getFloat. The received data and SW are
            // replaced by the emulated hex string, whose last four characters are SW1SW2. For
            // example, "6F009000" gives data "6F00" and SW "9000".
            if (!getFloat.equals("") && CustomUtils.getAppBuildType().equals("DEBUG")) {
                if (cardResponse != null) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + getFloat);
                    // A value shorter than four characters throws here. The exception is caught
                    // below, and the real response is returned unchanged.
                    String data = getFloat.substring(0, getFloat.length() - 4);
                    String sw = getFloat.substring(getFloat.length() - 4);
                    cardResponse.setData(CustomUtils.hexStringToByteArray(data));
                    cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray(sw));
                }
            }

        } catch (Exception e) {
            // An exception after the send returns the received response as it stands. One before
            // the send returns null.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedureGACPrepareAndSendAC Exception: " + e.getMessage());
        }
        return cardResponse;
    }


}
