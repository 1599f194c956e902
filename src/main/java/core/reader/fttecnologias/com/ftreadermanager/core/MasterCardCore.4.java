package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.IccDataTLVParser;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.detResult;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

public class MasterCardCore {
    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private ACType EncryptedFile$FileEncryptionScheme;
    private byte[] EncryptedSharedPreferences;
    private String build;
    private byte[] create;
    private int flush;
    private StringBuilder getString;
    private ODAStatus mark;
    private String read;
    private TerminalCapabilities reset;
    private boolean setKeysetAlias;
    private int write;
    private List<String> EncryptedFile = new ArrayList<>();
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();
    private TreeMap<String, String> skip = new TreeMap<>();
    private TreeMap<String, String> EncryptedFile$EncryptedFileInputStream = new TreeMap<>();
    private List<String> getChannel = new ArrayList<>();
    private int close = 0;
    private String markSupported = "";
    private Map<String, String> getInt = new HashMap<>();
    private String registerOnSharedPreferenceChangeListener = "";
    private long getDecryptedObject = 0L;
    private onContactlessCardResponse openFileInput;

    /**
     * Selects the application, resets all per-selection state and then takes one of two paths. If
     * no PDOL tag needs DEK data, the GPO is sent now and the card response is processed.
     * Otherwise a DEK is built and answered through the DET before continuing. Any exception ends
     * as GENERAL_ERROR with the process marked as not able to continue.
     */
    private ProcessCardDataResult setKeysetPrefName(EMVApplication application, IsoDep dep) {
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        processCardDataResult.setCanContinueProcess(true);

        try {
            CardResponse selectAPPResponse = openFileOutput(application.getAID(), dep);
            processCardDataResult = setKeysetPrefName(selectAPPResponse);

            // Stop as soon as the SELECT result forbids continuing, so no terminal state below is
            // touched for a rejected application.
            if (!processCardDataResult.canContinueProcess()) {
                return processCardDataResult;
            }

            CustomUtils.printLog('I', "ContactlessReaderTAG", "****state1Idle****");
            DOL pdol = null;

            if (application != null) {
                String pdolHEX = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PDOL.getTagHexID());

                try {
                    // If the PDOL fails to parse, pdol stays null. The DEK loop is then skipped
                    // and the GPO is sent with a null PDOL.
                    pdol = new DOL(DOL.Type.PDOL, CustomUtils.hexStringToByteArray(pdolHEX), AIDBrand.MASTERCARD);
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Getting Pdol Exception: " + e.getMessage());
                }
            } else {
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.INVALID_APP_TO_SELECT_OR_NULL);
                return processCardDataResult;
            }

            this.create = new byte[]{};
            this.EncryptedSharedPreferences = new byte[]{};
            this.getString = new StringBuilder();

            String msgHoldTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
            // The hold time is left-padded to six digits, so "15" becomes "000015".
            EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(msgHoldTime, 6, "0"));

            EMVTerminal.setProperty(MCTags.MOBILE_SUPPORT_INDICATOR.getTagHexID(), "01");

            EncryptedFile$FileEncryptionScheme = new ACType();
            EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.TC);

            // Stays 0 when the tag is missing or not valid hex, and that 0 goes into the
            // capabilities byte.
            byte receivedCardDataInputCapability = 0;
            try {
                receivedCardDataInputCapability = CustomUtils.hexToByte(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CARD_DATA_INPUT_CAPABILITY.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get CARD_DATA_INPUT_CAPABILITY Exception: " + ex.getMessage());

            }

            byte receivedSecurityCapability = 0;
            try {
                receivedSecurityCapability = CustomUtils.hexToByte(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.SECURITY_CAPABILITY.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get SECURITY_CAPABILITY Exception: " + ex.getMessage());
            }

            // The middle capabilities byte is always fixed at "00". Only the first and third bytes
            // come from configuration.
            reset = new TerminalCapabilities(receivedCardDataInputCapability,
                    CustomUtils.hexToByte("00"),
                    receivedSecurityCapability);

            CustomUtils.printLog('I', "ContactlessReaderTAG", "Setting TERMINAL_CAPABILITIES: " + reset.getTerminalCapabilities());
            EMVTerminal.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(), reset.getTerminalCapabilities());
            EMVTerminal.resetTVR();

            application.getTransactionStatusInformation().reset();

            mark = new ODAStatus();

            CVMResults cvmResults = new CVMResults();
            cvmResults.setCVMResults((byte) 0, (byte) 0, (byte) 0);
            EMVTerminal.setCvmResults(cvmResults);

            close = 0;
            flush = 0;
            write = 0;

            markSupported = "";
            getChannel = new ArrayList<>();

            // A fresh unpredictable number is generated for each selection, before any GPO or DEK
            // round is built.
            EMVTerminal.generateUnpredictableNumber();

            EncryptedFile = new ArrayList<>();
            EncryptedFile$Builder = new LinkedHashMap<>();
            setKeysetPrefName = new ArrayDeque<>();

            String tagsToRead = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_READ.getTagHexID());

            // A non-empty tags-to-read list is queued tag by tag. When the list is present but
            // empty, its own tag ID is recorded in EncryptedFile instead.
            if (mastercardUtilities.isNotEmptyTagInTLVDB(tagsToRead)) {
                for (String tag : IccDataTLVParser.getTagList(tagsToRead)) {
                    setKeysetPrefName.add(tag);
                }
            }

            if (mastercardUtilities.isEmptyTagInTLVDB(tagsToRead)) {
                EncryptedFile.add(MCTags.TAGS_TO_READ.getTagHexID());
            }

            // Determine if DEK is needed for PDOL tags
            setKeysetAlias = false;

            if (pdol != null) {
                for (TagAndLength tal : pdol.getTagAndLengthList()) {
                    String currentDolTagValue = EMVTerminal.getPropertyFromCompleteTLVDB(tal.getTag().getTagHexID());
                    // A PDOL entry triggers the DEK path only when three things hold: it has a
                    // non-zero length, it has no value in the TLV database, and
                    // updateConditionsOfTagIncludeDET accepts it.
                    if (tal.getLength() > 0 && mastercardUtilities.isEmptyTagInTLVDB(currentDolTagValue)) {
                        if (EMVTerminal.updateConditionsOfTagIncludeDET(tal.getTag().getTagHexID())) {
                            setKeysetAlias = true;

                            // The tag is added only once, even when the PDOL names it more than
                            // once.
                            boolean alreadyAdded = EncryptedFile.contains(tal.getTag().getTagHexID());

                            if (!alreadyAdded) {
                                EncryptedFile.add(tal.getTag().getTagHexID());
                            }
                        }
                    }
                }
            }

            // Stays null on the DEK path, where the GPO is sent later through
            // setKeysetPrefName(pdol, dep, ddDOL).
            CardResponse gpoResponse = null;

            if (!setKeysetAlias) {
                gpoResponse = EncryptedFile(pdol, dep); // GPO only sent when no DEK is needed
            }

            openFileOutput();

            // Both put-data statuses are reset to "00" for every selection.
            read = "00";
            build = "00";
            EMVTerminal.setMastercardTransactionTagAndValue(MCTags.PRE_GEN_AC_PUT_DATA_STATUS, read);
            EMVTerminal.setMastercardTransactionTagAndValue(MCTags.POST_GEN_AC_PUT_DATA_STATUS, build);

            // The maps are rebuilt for each selection. TreeMap keeps the tags in hex-key order.
            skip = new TreeMap<>();
            EncryptedFile$EncryptedFileInputStream = new TreeMap<>();

            String dataToWriteBeforeAC = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID());

            if (mastercardUtilities.isNotEmptyTagInTLVDB(dataToWriteBeforeAC)) {
                for (Map.Entry<String, String> entry : IccDataTLVParser.getParsedTLV(dataToWriteBeforeAC).entrySet()) {
                    skip.put(entry.getKey(), entry.getValue());
                }
            }

            if (mastercardUtilities.isEmptyTagInTLVDB(dataToWriteBeforeAC)) {
                // Only a present but empty value adds the tag ID. A null value adds nothing here,
                // unlike the tags-to-read check above, which has no null test.
                if (dataToWriteBeforeAC != null && dataToWriteBeforeAC.equals("")) {
                    EncryptedFile.add(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID());
                }
            }

            String dataToWriteAfterAC = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID());

            if (mastercardUtilities.isNotEmptyTagInTLVDB(dataToWriteAfterAC)) {
                for (Map.Entry<String, String> entry : IccDataTLVParser.getParsedTLV(dataToWriteAfterAC).entrySet()) {
                    EncryptedFile$EncryptedFileInputStream.put(entry.getKey(), entry.getValue());
                }
            }

            if (mastercardUtilities.isEmptyTagInTLVDB(dataToWriteAfterAC)) {
                if (dataToWriteAfterAC != null && dataToWriteAfterAC.equals("")) {
                    EncryptedFile.add(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID());
                }
            }

            if (!setKeysetAlias) {
                processCardDataResult = setKeysetPrefName(gpoResponse, dep);
                if (!processCardDataResult.canContinueProcess()) {
                    return processCardDataResult;
                }

                return processCardDataResult;
            } else {
                // The DEK is built from the DEK map and the tag list collected above, so it must
                // come after the PDOL loop and both write-tag checks.
                String dekTagValueData = mastercardUtilities.getDekTLV(EncryptedFile$Builder, EncryptedFile);

                openFileInput.onLogResponse("DEK: " + dekTagValueData);

                detResult det = getDET(dekTagValueData);
                List<String> ddDOL = det.getDetList();

                // An unexpected DEK ends processing with UNEXPECTED_DEK, before any GPO is sent.
                if (det.isUnexpectedDek()) {
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                    return processCardDataResult;
                }

                // Both DEK collections are emptied after the DET answer, so the next round starts
                // empty.
                EncryptedFile$Builder = new LinkedHashMap<>();
                EncryptedFile = new ArrayList<>();

                processCardDataResult = setKeysetPrefName(pdol, dep, ddDOL);
                if (!processCardDataResult.canContinueProcess()) {
                    return processCardDataResult;
                }

                return processCardDataResult;
            }

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SelectAppGPO Exception: " + ex.getMessage());
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return processCardDataResult;
        }
    }

    /**
     * Sends SELECT for the AID and stores the AID as RID + PIX hex under AID_TERMINAL. The command
     * time is added to getDecryptedObject.
     */
    private CardResponse openFileOutput(AID aid, IsoDep dep) {
        CardResponse selectAPPResponse = null;

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Select APPLICATION: " + aid.toString() + "****");
            String aidHEX = CustomUtils.bytesToHexStr(aid.getRIDBytes()) + CustomUtils.bytesToHexStr(aid.getPIXBytes());
            EMVTerminal.setProperty(EMVTags.AID_TERMINAL.getTagHexID(), aidHEX);

            selectAPPResponse = ContactlessCommandSender.sendCardCommand(dep, EMVAPDUCommands.selectAPP(aid.getAIDBytes()), false);

            if (selectAPPResponse != null) {
                // A null response adds no time.
                getDecryptedObject += selectAPPResponse.getTimeTakenCommandMills();
            }

            // Keeps the selected AID hex, which is also the key used for emulated responses.
            registerOnSharedPreferenceChangeListener = aidHEX;

            // Emulated responses are only applied in debug builds
            if (getInt.size() > 0 && CustomUtils.getAppBuildType().equals("DEBUG")) {

                if (selectAPPResponse != null) {
                    String emulatedResponse = getInt.get(aidHEX);
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + emulatedResponse);
                    // The emulated value is hex data followed by SW1SW2 as its last four
                    // characters. "6F1A...9000" becomes data "6F1A..." with status "9000".
                    String aidTagData = emulatedResponse.substring(0, emulatedResponse.length() - 4);
                    String sw1sw2 = emulatedResponse.substring(emulatedResponse.length() - 4);

                    selectAPPResponse.setData(CustomUtils.hexStringToByteArray(aidTagData));
                    selectAPPResponse.setSw1sw2(CustomUtils.hexStringToByteArray(sw1sw2));
                }
            }


        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "selectApplication Exception: " + ex.getMessage());
            throw rethrow$(ex);
        }

        return selectAPPResponse;
    }

}
