package core.reader.fttecnologias.com.ftreadermanager.core;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.nfc.tech.IsoDep;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.webutils.openFileOutput;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationElementaryFile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.Record;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.detResult;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private String build;
    private ODAStatus mark;
    private TerminalCapabilities reset;
    private AID valueOf;
    private List<String> EncryptedFile = new ArrayList<>();
    /**
     * Insertion order is kept so the DEK lists requests in the order they were added.
     */
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    /**
     * Tags waiting for GET DATA; while any remain, GET DATA takes priority over READ RECORD.
     */
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();
    private Map<String, String> getBoolean = new HashMap<>();
    private Map<String, String> contains = new HashMap<>();
    private String registerOnSharedPreferenceChangeListener = "";
    /**
     * Running total in milliseconds of card command time, added to by both senders.
     */
    private long getDecryptedObject = 0L;
    private onContactlessCardResponse openFileInput;

    /**
     * One card-reading step: sends GET DATA while tags are queued, otherwise READ RECORD for the
     * next pending record, otherwise ends the application. Then it runs any DEK/DET exchange, sets
     * CDA and hands the response to one of two follow-ups.
     */
    private ProcessCardDataResult setKeysetPrefName(ApplicationInterchangeProfile AIP, IsoDep isoDep, MCKernelConfig mcKernelConfiguration, ApplicationFileLocator afl) {

        ProcessCardDataResult result = new ProcessCardDataResult();

        try
        {

            result.setCanContinueProcess(true);
            result.setProcessResult(ProcessCardDataResult.result.OK);

            // Marks which kind of command produced the card response
            Object processExecution = ((Class) openFileOutput.openFileOutput(78 - TextUtils.lastIndexOf("", '0', 0), (char) (ImageFormat.getBitsPerPixel(0) + 1), TextUtils.getOffsetAfter("", 0) + 201)).getField("openFileOutput").get(null);

            ApplicationElementaryFile appFile = EncryptedFile(afl);

            CardResponse cardResponse = null;
            String DOL;

            // build() is only consulted while the queue holds tags; otherwise DOL stays empty and
            // the record path is tried.
            if ((this.setKeysetPrefName != null && (this.setKeysetPrefName.size() > 0) ? 44 : 74) == 44) {

                DOL = build();

            } else {

                DOL = "";

            }

            if (!CustomUtils.isNullOrBlank(DOL)) {

                // Sent with beforeGenAC true, so debug emulation looks up "B_" keys.
                cardResponse = EncryptedFile(isoDep, DOL, true);
                processExecution = ((Class) openFileOutput.openFileOutput(79 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char) Drawable.resolveOpacity(0, 0), 201 - View.combineMeasuredStates(0, 0))).getField("setKeysetPrefName").get(null);

            } else if (appFile == null) {

                // No file left to read: processing goes on with a null response instead of ending
                // the application.
                cardResponse = null;

            } else if ((afl != null ? 99 : 11) == 99 && afl.getApplicationElementaryFiles().size() > 0) {

                cardResponse = EncryptedFile$Builder(isoDep, appFile);
                processExecution = ((Class) openFileOutput.openFileOutput(79 - (android.os.Process.myPid() >> 22), (char) View.combineMeasuredStates(0, 0), 201 - (ViewConfiguration.getTapTimeout() >> 16))).getField("EncryptedFile$Builder").get(null);

            } else {

                // End outcome: card data error and a not-ready UI status, returned with the
                // process stopped.
                OutcomeParameterSet currentOps = EMVTerminal.getCurrentOutcomeParameterSet();
                currentOps.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOps.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOps.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                currentOps.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOps.getUIRD().setStatus(Status.eStatus.NOT_READY);
                result.setOutcomeLog(currentOps);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return result;

            }

            openFileOutput();

            List<String> responseDOL;

            // A DEK goes out when requested tags are pending, or when data-to-send entries exist
            // and no GET DATA is still queued.
            if ((this.EncryptedFile.size() > 0) || (this.EncryptedFile$Builder.size() > 0 && this.setKeysetPrefName.size() == 0)) {

                String dolReqList = mastercardUtilities.getDekTLV(this.EncryptedFile$Builder, this.EncryptedFile);
                openFileInput.onLogResponse("DEK: " + dolReqList);

                detResult det = getDET(dolReqList);
                responseDOL = det.getDetList();

                // An unexpected DEK stops processing without filling an outcome.
                if (det.isUnexpectedDek()) {

                    result.setCanContinueProcess(false);
                    result.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                    return result;

                }

                // Fresh empty collections, so the next step does not send the same requests again.
                this.EncryptedFile$Builder = new LinkedHashMap<String, String>();
                this.EncryptedFile = new ArrayList<>();

            } else {

                responseDOL = new ArrayList<>();

            }

            // CDA is used only if both the card's AIP and the terminal capabilities allow it;
            // otherwise the TVR records that offline data authentication was not performed.
            if (AIP.isCDASupported() && reset.isCDA()) {

                mark.setCDA(true);

            } else {

                EMVTerminal.getTerminalVerificationResults().setOfflineDataAuthenticationWasNotPerformed(true);

            }

            // Reference comparison (==): the marker must be the very object from the static field
            // named EncryptedFile$Builder. On a match the response is treated as a record read and
            // passed with the file's SFI.
            if (processExecution == ((Class) openFileOutput.openFileOutput(79 - View.MeasureSpec.getSize(0), (char) (Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 1), 202 - Long.signum(SystemClock.elapsedRealtime()))).getField("EncryptedFile$Builder").get(null)) {

                result = openFileOutput(cardResponse, AIP, isoDep, afl, appFile.getSFI().getValue(), responseDOL, mcKernelConfiguration);
                return result;

            }

            result = openFileInput(cardResponse, AIP, isoDep, afl, DOL, mcKernelConfiguration, responseDOL);
            return result;

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS3R1 Exception: " + ex.getMessage());
            // Any exception, including those rethrown by the senders, stops the process with
            // GENERAL_ERROR.
            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return result;
    }

    /**
     * GET DATA for a hex tag. Tags under 4 hex digits are left-padded with zeros, for example "9f"
     * becomes "009f". The first two bytes become P1 and P2.
     */
    private CardResponse EncryptedFile(IsoDep isoDep, String tag, boolean beforeGenAC) {
        try {
            String getDataTag = tag.toLowerCase();
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Get Data of tag: " + getDataTag + " Before GEN AC: " + beforeGenAC + "****");
            if (getDataTag.length() < 4) {
                getDataTag = CustomUtils.leftPad(getDataTag, 4, "0");
            }

            byte[] tagBytes = CustomUtils.hexStringToByteArray(getDataTag);

            CardResponse responseReadTAg = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.getData(tagBytes[0], tagBytes[1]), false);
            if (responseReadTAg != null) {
                getDecryptedObject += responseReadTAg.getTimeTakenCommandMills();
            }
            // Debug builds may replace the card's answer with an emulated one
            if (CustomUtils.getAppBuildType().equals("DEBUG") && contains.size() > 0 && responseReadTAg != null) {
                String modifiedTag = "";
                if (beforeGenAC) {
                    modifiedTag = "B_";
                } else {
                    modifiedTag = "A_";
                }
                // Emulation keys are "B_" or "A_" plus the lowercase tag. The value's last 4 hex
                // digits are SW1SW2: "9f1701039000" gives data "9f170103" and SW "9000". A blank
                // value gives empty data and SW.
                if (contains.containsKey(modifiedTag + getDataTag.toLowerCase())) {
                    String emulatedResponse = contains.get(modifiedTag + getDataTag.toLowerCase());
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + emulatedResponse);
                    String emulatedData = CustomUtils.isNullOrBlank(emulatedResponse) ? "" : emulatedResponse.substring(0, emulatedResponse.length() - 4);
                    String emulatedSW = CustomUtils.isNullOrBlank(emulatedResponse) ? "" : emulatedResponse.substring(emulatedResponse.length() - 4);
                    responseReadTAg.setData(CustomUtils.hexStringToByteArray(emulatedData));
                    responseReadTAg.setSw1sw2(CustomUtils.hexStringToByteArray(emulatedSW));
                }
            }
            return responseReadTAg;
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "prepareAndSendGetDataCommand Exception: " + ex.getMessage());
            throw rethrow$(ex);
        }
    }

    /**
     * READ RECORD for the next pending record of the file. poll() removes it from the queue. On an
     * empty queue, poll() returns null and the unboxing throws, which reaches the caller as
     * GENERAL_ERROR.
     */
    private CardResponse EncryptedFile$Builder(IsoDep isoDep, ApplicationElementaryFile appFile) {
        try {
            CardResponse cardResponse = null;
            int startRecord = appFile.getStartRecordNumber();
            int lastRecord = (Integer) appFile.getPendingRecordsToRead().poll();
            boolean isRecordSigned = false;
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Preparing READ RECORD, SFI " + appFile.getSFI().getValue() + " RECORD NUMBER " + lastRecord + " ****");
            byte[] command = EMVAPDUCommands.readRecord(lastRecord, appFile.getSFI().getValue());
            cardResponse = ContactlessCommandSender.sendCardCommand(isoDep, command, false);
            if (cardResponse != null) {
                getDecryptedObject += cardResponse.getTimeTakenCommandMills();
            }
            // Debug builds may replace the card's answer with an emulated one
            if (CustomUtils.getAppBuildType().equals("DEBUG") && getBoolean.size() > 0 && cardResponse != null) {
                // Lookup order: "<prefix>_<sfi><record>", then "<sfi><record>" (SFI 1, record 2
                // gives "12"), then the uppercase hex of the command.
                String emulatedResponse = getBoolean.get(registerOnSharedPreferenceChangeListener + "_" + appFile.getSFI().getValue() + lastRecord);
                if (CustomUtils.isNullOrBlank(emulatedResponse)) {
                    emulatedResponse = getBoolean.get(String.valueOf(appFile.getSFI().getValue()) + lastRecord);
                }
                if (CustomUtils.isNullOrBlank(emulatedResponse)) {
                    emulatedResponse = getBoolean.get(CustomUtils.bytesToHexStr(command).toUpperCase());
                }
                if (!CustomUtils.isNullOrBlank(emulatedResponse)) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + emulatedResponse);
                    // The literal "null" stands for the card giving no answer.
                    if (emulatedResponse.equals("null")) {
                        cardResponse = null;
                    } else {
                        String emulatedData = emulatedResponse.substring(0, emulatedResponse.length() - 4);
                        String emulatedSW = emulatedResponse.substring(emulatedResponse.length() - 4);
                        cardResponse.setData(CustomUtils.hexStringToByteArray(emulatedData));
                        cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray(emulatedSW));
                    }
                } else {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: 700090009000");
                    // With no matching entry, an empty record template (70 00) with 9000 is
                    // returned.
                    cardResponse.setData(CustomUtils.hexStringToByteArray("70009000"));
                    cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray("9000"));
                }
            }

            // Records count as signed only within the first N from the start record. With start 1
            // and N 2, records 1 and 2 are signed and record 3 is not.
            if ((lastRecord - startRecord) + 1 <= appFile.getNumRecordsInvolvedInOfflineDataAuthentication()) {
                isRecordSigned = true;
            }
            // A record is stored only when a response exists; a null response leaves the file
            // unchanged.
            if (cardResponse != null) {
                cardResponse.setReadingRecord(true);
                cardResponse.setRecordSigned(isRecordSigned);
                appFile.setRecord(lastRecord, new Record(cardResponse.getData(), lastRecord, isRecordSigned));
            }
            return cardResponse;
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "prepareAndSendReadRecord Exception: " + ex.getMessage());
            throw rethrow$(ex);
        }
    }
}
