package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private ACType EncryptedFile$FileEncryptionScheme;
    private AID valueOf;
    private List<String> EncryptedFile = new ArrayList<>();
    private long getDecryptedObject = 0L;
    private onContactlessCardResponse openFileInput;



    private void openFileInput() {


        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Terminal Action Analysis****");
            byte[] currentTVR = EMVTerminal.getTerminalVerificationResults().toByteArray();
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Current TVR Value: " + CustomUtils.bytesToHexStr(currentTVR));

            //terminal action codes
            byte[] terminalActionCodeOnline = new byte[5];
            try {
                terminalActionCodeOnline = CustomUtils.hexStringToByteArray(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_ACTION_CODE_ONLINE.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_ACTION_CODE_ONLINE Exception: " + ex.getMessage());
            }
            byte[] terminalActionCodeDenial = new byte[5];
            try {
                terminalActionCodeDenial = CustomUtils.hexStringToByteArray(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_ACTION_CODE_DENIAL.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_ACTION_CODE_DENIAL Exception: " + ex.getMessage());
            }
            byte[] terminalActionCodeDefault = new byte[5];
            try {
                terminalActionCodeDefault = CustomUtils.hexStringToByteArray(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_ACTION_CODE_DEFAULT.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_ACTION_CODE_DEFAULT Exception: " + ex.getMessage());
            }

            String terminalType = "";
            try {
                terminalType = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TERMINAL_TYPE.getTagHexID());
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_TYPE Exception: " + ex.getMessage());
            }

            byte[] hexZero = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00};


            // Ya que ISSUER_ACTION_CODE es Opcional, este comparacion puede ser ignorada.
            byte[] issuerActionCodeDenial;
            String issuerActionCodeDenialStr = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DENIAL.getTagHexID());
            if (mastercardUtilities.isNotEmptyTagInTLVDB(issuerActionCodeDenialStr)) {
                issuerActionCodeDenial = new byte[5];
                try {
                    issuerActionCodeDenial = CustomUtils.hexStringToByteArray(issuerActionCodeDenialStr);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get ISSUER_ACTION_CODE_DENIAL Exception: " + ex.getMessage());
                }
                // F: TVR & (<IACDenial> | <TACDenial>)
                if (!Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionCodeDenial, issuerActionCodeDenial), currentTVR), hexZero)) {
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.AAC);
                    return;
                }
            } else {
                // B: TVR & <TACDenial>
                if (!Arrays.equals(CustomUtils.logicalArrayAND(terminalActionCodeDenial, currentTVR), hexZero)) {
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.AAC);
                    return;
                }
            }

            // C: Mandatory Online transaction

            if (terminalType.equals("11") || terminalType.equals("21") || terminalType.equals("14") || terminalType.equals("24") || terminalType.equals("34")) {
                EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.ARQC);
                return;
            }

            // These terminal types skip the online decision and go straight to the default action codes
            if (!(terminalType.equals("23") || terminalType.equals("26") || terminalType.equals("36")
                    || terminalType.equals("13") || terminalType.equals("16"))) {
                //G: Preferred TC (offline) else H:

                String issuerActionCodeOnlineStr = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_ONLINE.getTagHexID());
                if (mastercardUtilities.isNotEmptyTagInTLVDB(issuerActionCodeOnlineStr)) {
                    byte[] issuerActionCodeOnline;
                    issuerActionCodeOnline = new byte[5];
                    try {
                        issuerActionCodeOnline = CustomUtils.hexStringToByteArray(issuerActionCodeOnlineStr);
                    } catch (Exception ex) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "get ISSUER_ACTION_CODE_ONLINE Exception: " + ex.getMessage());
                    }
                    // H: TVR & (<IACOnline> | <TACOnline>)
                    if (Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionCodeOnline, issuerActionCodeOnline), currentTVR), hexZero)) {
                        EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.TC);
                        return;
                    }
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.ARQC);
                    return;
                }
                if (Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionCodeOnline, new byte[]{}), currentTVR), hexZero)) {
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.TC);
                } else {
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.ARQC);
                }
                return;
            }

            //E: Default action codes
            String issuerActionCodeDefaultStr = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DEFAULT.getTagHexID());
            if (mastercardUtilities.isNotEmptyTagInTLVDB(issuerActionCodeDefaultStr)) {
                byte[] issuerActionCodeDefault;
                issuerActionCodeDefault = new byte[5];
                try {
                    issuerActionCodeDefault = CustomUtils.hexStringToByteArray(issuerActionCodeDefaultStr);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get ISSUER_ACTION_CODE_DEFAULT Exception: " + ex.getMessage());
                }
                // I: TVR & (<IACDefault> | <TACDefault>)
                if (Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionCodeDefault, issuerActionCodeDefault), currentTVR), hexZero)) {
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.TC);
                    return;
                }
                EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.AAC);
                return;
            }
            //J: TVR & <TACDefault>
            if (Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionCodeDefault, new byte[]{}), currentTVR), hexZero)) {
                EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.TC);
            } else {
                EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.AAC);
            }

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedureTAATerminalActionAnalysis Exception: " + ex.getMessage());
        }
    }

    private CardResponse EncryptedFile(IsoDep tag, String data) {
        CardResponse cardResponse = null;
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Prepare and send Put Data****");
            CustomUtils.printLog('I', "ContactlessReaderTAG", "" + data);
            cardResponse = ContactlessCommandSender.sendCardCommand(tag, EMVAPDUCommands.putData(data),false);
            if (cardResponse != null) {
                getDecryptedObject += cardResponse.getTimeTakenCommandMills();
            }
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "generateAndSendPutDataCommand Exception: " + ex.getMessage());
        }
        return cardResponse;
    }


}
