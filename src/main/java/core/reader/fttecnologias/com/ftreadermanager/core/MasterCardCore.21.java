package core.reader.fttecnologias.com.ftreadermanager.core;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ICCPublicKey;
import core.reader.fttecnologias.com.ftreadermanager.emv.SignedDataException;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;

    private byte[] EncryptedSharedPreferences;
    private String available;

    private byte[] create;
    private StringBuilder getString;

    private List<String> EncryptedFile = new ArrayList<>();

    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();

    private String edit = "";
    private String decryptKey = "";

    /**
     * Verifies the signed dynamic application data against the ICC public key. It returns true
     * only when every check passes; any exception, including an unset field, is logged and turned
     * into false. The ICC dynamic number and application cryptogram are stored only on success.
     */
    private boolean EncryptedFile$Builder(ICCPublicKey iccdPbK, ACType acT, boolean isCdaT,
                                                      String signedDyn) {
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "verify SignedDynamicAppData Process");

            // Debug builds may override the hashed terminal data and keys
            if (CustomUtils.getAppBuildType().equals("DEBUG") && !CustomUtils.isNullOrBlank(edit)) {
                create = CustomUtils.hexStringToByteArray(edit);
            }
            // In debug builds a non-empty decryptKey replaces EncryptedSharedPreferences and also
            // fixes both available and the stored unpredictable number, so the entropy check below
            // compares against that fixed value.
            if (CustomUtils.getAppBuildType().equals("DEBUG") && !CustomUtils.isNullOrBlank(decryptKey)) {
                EncryptedSharedPreferences = CustomUtils.hexStringToByteArray(decryptKey);
                available = "A6C7DCD0";
                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.UNPREDICTABLE_NUMBER, available);
            }

            // Recover SDAD structure
            byte[] signedDynamicData = new byte[0];
            // If signedDyn cannot be parsed, the array stays empty and the length check below
            // rejects it.
            try {
                signedDynamicData = CustomUtils.hexStringToByteArray(signedDyn);
            } catch (Exception exe) {
                CustomUtils.printLog('E', "ContactlessReaderTAG",
                        "get SIGNED_DYNAMIC_APPLICATION_DATA Exception: " + exe.getMessage());
            }
            // RSA recovery needs input exactly as long as the modulus; otherwise the fixed-offset
            // parsing below would be meaningless.
            if (signedDynamicData.length != iccdPbK.getModulus().length) {
                throw new SmartCardException("e Signed Dynamic Application Data has a length different from the length of the ICC Public Key Modulus");
            }
            byte[] recoveredBytes = Util.performRSA(signedDynamicData, iccdPbK.getExponent(), iccdPbK.getModulus());
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "Data recovered from SDAD.! \n" + "RecoveredBytes:" + "\n" + Util.prettyPrintHex(recoveredBytes));
            InputStream sdadStream = new ByteArrayInputStream(recoveredBytes);

            // Header
            if (sdadStream.read() != 0x6A)
                throw new SmartCardException("Header != 0x6a");

            // Format
            byte format = (byte) sdadStream.read();
            if (format != 0x05) {
                throw new SmartCardException("Invalid signed data format");
            }

            // Hash Algorithm Indicator and ICC Dynamic Data length
            byte hashAlgorithmIndicator = (byte) sdadStream.read();
            byte iccDynamicDataLength = (byte) sdadStream.read();
            // The length byte is unsigned (0..255); a plain byte cast would make lengths above 127
            // negative.
            byte[] iccDynamicData = new byte[Byte.toUnsignedInt(iccDynamicDataLength)];
            sdadStream.read(iccDynamicData, 0, iccDynamicData.length);

            // Read ICC Dynamic Data from SDAD
            InputStream iccDynamicDataAsStream = new ByteArrayInputStream(iccDynamicData);
            // The first byte of the ICC dynamic data is the length of the ICC dynamic number that
            // follows.
            byte[] iccDynamicNumber = new byte[Byte.toUnsignedInt((byte) iccDynamicDataAsStream.read())];
            iccDynamicDataAsStream.read(iccDynamicNumber, 0, iccDynamicNumber.length);

            byte cidFromCard = (byte) iccDynamicDataAsStream.read();
            // Fixed layout after the dynamic number: CID (1 byte), application cryptogram (8),
            // then the 20-byte hash that is checked later against the step-10 hash.
            byte[] appCrypto = new byte[8];
            iccDynamicDataAsStream.read(appCrypto, 0, 8);
            byte[] hashResult = new byte[20];
            iccDynamicDataAsStream.read(hashResult, 0, 20);

            if (isCdaT) {
                // With relay-resistance fields the minimum is 1 length byte + N + 1 CID + 8
                // cryptogram + 20 hash + 4 + 4 + 2 + 2 + 2 = 44 + N.
                if (iccDynamicData.length < (44 + iccDynamicNumber.length)) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                            "ICCDynamicData.length < 44 + ICCDynamicNumber.length");
                    return false;
                }
                byte[] TerminalRelayResistanceEntropyCDA = new byte[4];
                iccDynamicDataAsStream.read(TerminalRelayResistanceEntropyCDA, 0, 4);
                byte[] DeviceRelayResistanceEntropyCDA = new byte[4];
                iccDynamicDataAsStream.read(DeviceRelayResistanceEntropyCDA, 0, 4);
                byte[] MinTimeForProcessingRRPAPDUCDA = new byte[2];
                iccDynamicDataAsStream.read(MinTimeForProcessingRRPAPDUCDA, 0, 2);
                byte[] MaxTimeForProcessingRRPAPDUCDA = new byte[2];
                iccDynamicDataAsStream.read(MaxTimeForProcessingRRPAPDUCDA, 0, 2);
                byte[] DevStimatedTimeForRRPRAPDUCDA = new byte[2];
                iccDynamicDataAsStream.read(DevStimatedTimeForRRPRAPDUCDA, 0, 2);

                String devRREntropy = "";
                try {
                    devRREntropy = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.DEVICE_RELAY_RESISTANCE_ENTROPY.getTagHexID());
                } catch (Exception exe) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                            "get " + "DEVICE_RELAY_RESISTANCE_ENTROPY" + " Exception: " + exe.getMessage());
                }
                String minTimeRRAPDU = "";
                try {
                    minTimeRRAPDU = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU.getTagHexID());
                } catch (Exception exe) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                            "get " + "MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU" + " Exception: " + exe.getMessage());
                }
                String maxTimeRRAPDU = "";
                try {
                    maxTimeRRAPDU = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU.getTagHexID());
                } catch (Exception exe) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                            "get " + "MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU" + " Exception: " + exe.getMessage());
                }
                String estTimeRRAPDU = "";
                try {
                    estTimeRRAPDU = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU.getTagHexID());
                } catch (Exception exe) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                            "get " + "DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU" + " Exception: " + exe.getMessage());
                }

                // Each relay-resistance value echoed in the signed data must match the value the
                // terminal holds. An unset value fails the comparison or throws, and either way
                // the method returns false.
                if (!Arrays.equals(TerminalRelayResistanceEntropyCDA, CustomUtils.hexStringToByteArray(available))) {
                    throw new SmartCardException("TerminalRelayResistanceEntropyCDA: "
                            + CustomUtils.bytesToHexStr(TerminalRelayResistanceEntropyCDA)
                            + " != terminalRelayResistanceEntropy: "
                            + available);
                }
                if (!Arrays.equals(DeviceRelayResistanceEntropyCDA, CustomUtils.hexStringToByteArray(devRREntropy))) {
                    throw new SmartCardException("DeviceRelayResistanceEntropyCDA: " + CustomUtils.bytesToHexStr(DeviceRelayResistanceEntropyCDA) + " != devRREntropy: " + devRREntropy);
                }
                if (!Arrays.equals(MinTimeForProcessingRRPAPDUCDA, CustomUtils.hexStringToByteArray(minTimeRRAPDU))) {
                    throw new SmartCardException("MinTimeForProcessingRRPAPDUCDA: " + CustomUtils.bytesToHexStr(MinTimeForProcessingRRPAPDUCDA) + " != minTimeForProcessingRRAPDU: " + minTimeRRAPDU);
                }
                if (!Arrays.equals(MaxTimeForProcessingRRPAPDUCDA, CustomUtils.hexStringToByteArray(maxTimeRRAPDU))) {
                    throw new SmartCardException("MaxTimeForProcessingRRPAPDUCDA: " + CustomUtils.bytesToHexStr(MaxTimeForProcessingRRPAPDUCDA) + " != maxTimeForProcessingRRAPDU: " + maxTimeRRAPDU);
                }
                if (!Arrays.equals(DevStimatedTimeForRRPRAPDUCDA, CustomUtils.hexStringToByteArray(estTimeRRAPDU))) {
                    throw new SmartCardException("DevStimatedTimeForRRPRAPDUCDA: " + CustomUtils.bytesToHexStr(DevStimatedTimeForRRPRAPDUCDA) + " != devEstimateTimeForRRRAPDU: " + estTimeRRAPDU);
                }
            } else if (iccDynamicData.length < (30 + iccDynamicNumber.length)) {
                throw new SmartCardException("ICCDynamicData.length < 30 + ICCDynamicNumber.length");
            }

            // The CID signed by the card must give the same AC type as the one from GENERATE AC.
            if (!new ACType(cidFromCard).getAcType().equals(acT.getAcType())) {
                throw new SmartCardException("Recovered CID != GEN AC CID");
            }

            // Read PAD from SDAD
            byte[] pad = new byte[iccdPbK.getModulus().length - iccDynamicData.length - 25];
            // The stream is read strictly in order: pad, then hash, then trailer. Reordering these
            // reads would shift every later field.
            sdadStream.read(pad, 0, pad.length);

            // Read HASH from SDAD
            byte[] hash = new byte[20];
            sdadStream.read(hash, 0, 20);

            String unpNum = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID());
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "UNPREDICTABLE_NUMBER: " + unpNum);

            // Calculate HashStream from SDAD
            ByteArrayOutputStream hashStream = new ByteArrayOutputStream();
            hashStream.write(format); // Format
            hashStream.write(hashAlgorithmIndicator); // Hash Algorithm Indicator
            hashStream.write(iccDynamicDataLength); // ICC Dynamic Data Length
            hashStream.write(iccDynamicData, 0, iccDynamicData.length); // ICC Dynamic Data
            hashStream.write(pad, 0, pad.length); // PAD


            byte[] authData = CustomUtils.hexStringToByteArray(unpNum);
            hashStream.write(authData, 0, authData.length); // Authentication Data
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "HashStream:" + "\n" + Util.prettyPrintHex(hashStream.toByteArray()));

            byte[] sha1Result;
            try {
                sha1Result = Util.calculateSHA1(hashStream.toByteArray());
            } catch (NoSuchAlgorithmException e) {
                throw new SignedDataException("SHA-1 hash algorithm not available", e);
            }
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "HashStream sha1Result:" + "\n" + Util.prettyPrintHex(sha1Result));
            if (!Arrays.equals(sha1Result, hash)) {
                throw new SmartCardException("HashStream sha1Result != hashResult");
            }
            // Calculate HashStream10 from keys and PARAMS
            ByteArrayOutputStream hashStream10 = new ByteArrayOutputStream();
            hashStream10.write(create, 0, create.length);
            hashStream10.write(EncryptedSharedPreferences, 0, EncryptedSharedPreferences.length);
            byte[] stepTenBytes = CustomUtils.hexStringToByteArray(getString.toString());
            hashStream10.write(stepTenBytes, 0, stepTenBytes.length);
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "HashStream Step10:" + "\n" + Util.prettyPrintHex(hashStream10.toByteArray()));
            byte[] sha1ResultStep10;
            try {
                sha1ResultStep10 = Util.calculateSHA1(hashStream10.toByteArray());
            } catch (NoSuchAlgorithmException e) {
                throw new SignedDataException("SHA-1 hash algorithm not available", e);
            }
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "HashStream sha1Result Step10:" + "\n" + Util.prettyPrintHex(sha1ResultStep10));
            if (!Arrays.equals(sha1ResultStep10, hashResult)) {
                throw new SmartCardException("HashStream sha1ResultStep10 != HashResult");
            }
            // The trailer is the last byte of the recovered block and can be checked only after
            // pad and hash have been consumed.
            if (sdadStream.read() != 0xBC)
                throw new SmartCardException("Trailer != 0xbc");
            // These values are published only after every check has passed, so a failed
            // verification leaves them untouched.
            EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.ICC_DYNAMIC_NUMBER, CustomUtils.bytesToHexStr(iccDynamicNumber));
            EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APP_CRYPTOGRAM, CustomUtils.bytesToHexStr(appCrypto));
            return true;
        } catch (Exception exe) {
            CustomUtils.printLog('E', "ContactlessReaderTAG",
                    "verifySignedDynamicAppData Exception: " + exe.getMessage());
            return false;
        }
    }

    /**
     * Records a CDA failure: sets the L2 error indication to CAM_FAILED and the CDA-failed bit in
     * the TVR. It then returns the result of EncryptedFile$Builder(). If anything throws, the
     * result is changed to GENERAL_ERROR and marked unable to continue.
     */
    private static ProcessCardDataResult EncryptedFile() {
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "****CommonProcessS910_ProcessF****");
                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog()
                        .setL2(ErrorIndication.ErrorIndicationL2.CAM_FAILED); // 910
                EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);

            return EncryptedFile$Builder();
        } catch (Exception exe) {
            CustomUtils.printLog('E', "ContactlessReaderTAG",
                    "CommonProcessS910ProcessF Exception: " + exe.getMessage());
        }
        // Reached only when the block above threw, so the OK defaults set earlier are overwritten
        // here.
        processCardDataResult.setCanContinueProcess(false);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        return processCardDataResult;
    }

}
