package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.structs.Track2Data;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.Track2DataParser;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalVerificationResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Handles the branch of card-data processing where no CDA is performed. The static counters are
 * shared by every instance and change on each pass.
 */
public class MasterCardCore {
    private List<String> EncryptedFile = new ArrayList<>();
    private ACType EncryptedFile$EncryptedFileOutputStream;
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    private int close = 0;
    // Rolling state counters shared by the whole class; their parity selects some branches
    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;

    /**
     *  Private methods
     * */

    private ProcessCardDataResult EncryptedFile(IsoDep IsoTag, ACType CryptogramInformation) {
        // Starts as OK and continuable. Each return below replaces it with another helper's
        // result, and the catch block replaces it with GENERAL_ERROR.
        ProcessCardDataResult cardDataResults = new ProcessCardDataResult();
        cardDataResults.setCanContinueProcess(true);
        cardDataResults.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_No_CDA****");
            boolean existsAppCrypt = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_CRYPTOGRAM.getTagHexID()));
            // Without an Application Cryptogram, the step ends as CARD_DATA_MISSING through the
            // invalid-response outcome.
            if (!existsAppCrypt) {
                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog()
                        .setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                cardDataResults = EncryptedFile$Builder();
                return cardDataResults;
            }
            int counter = putStringSet + 117;
            unregisterOnSharedPreferenceChangeListener = counter % 128;

            if (!CryptogramInformation.getAcType().equals(ApplicationCryptogram.AAC)) {
                // A card cryptogram other than AAC with a CDA signature requested does not belong
                // on this path, so it ends as CARD_DATA_ERROR.
                if (this.EncryptedFile$EncryptedFileOutputStream.isCDASignatureRequested()) {
                    EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog()
                            .setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                    cardDataResults = EncryptedFile$Builder();
                    if (!cardDataResults.canContinueProcess()) {
                        counter = putStringSet + 17;
                        unregisterOnSharedPreferenceChangeListener = counter % 128;
                        if (counter % 2 != 0) {
                            // Deliberate fault: ends up as a general error
                            int fault = 33 / 0;
                        }
                    }
                    return cardDataResults;
                }
                // The Track 2 Equivalent Data is rebuilt only when relay resistance was performed
                // and the card returned that tag.
                if (EMVTerminal.getTerminalVerificationResults().getRelayResistancePerformed().equals(TerminalVerificationResults.RelayResistancePerformed.RRP_PERFORMED)) {
                    int index;
                    byte[] auxTrack2EqData = (byte[]) EMVTerminal.getPropertyFromCurrentAIDResponseData(EMVTags.TRACK_2_EQV_DATA.getTagHexID());
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(auxTrack2EqData)) {
                        Track2DataParser.parseTrack2Data(auxTrack2EqData);
                        Track2Data t2Data = Track2DataParser.parseTrack2Data(auxTrack2EqData, false);
                        // The discretionary data is reset to zeros, 13 digits for a PAN of up to
                        // 16 digits and 10 digits otherwise. The fields below are written over
                        // these positions.
                        if (t2Data.getT2_primaryAccountLength() <= 16) {
                            t2Data.setT2_discretionaryData("0000000000000");
                        } else {
                            t2Data.setT2_discretionaryData("0000000000");
                        }
                        String auxTrack2EqDataToUse = t2Data.getT2_discretionaryData();
                        String caPublicKeyIndexCard = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CA_PUBLIC_KEY_INDEX_CARD.getTagHexID());
                        if (mastercardUtilities.isNotEmptyTagInTLVDB(caPublicKeyIndexCard)) {
                            counter = putStringSet + 53;
                            unregisterOnSharedPreferenceChangeListener = counter % 128;
                            int result = CustomUtils.hexIntToInt(caPublicKeyIndexCard);
                            // A CA public key index below 10 replaces the first digit; for
                            // example, index "05" turns "0000000000000" into "5000000000000". An
                            // index of 10 or more leaves the first digit as it is.
                            if (result < 10) {
                                StringBuilder append = new StringBuilder().append(result);
                                auxTrack2EqDataToUse = append.append(auxTrack2EqDataToUse.substring(1)).toString();
                            }
                        }

                        StringBuilder append2 = new StringBuilder().append(auxTrack2EqDataToUse.substring(0, 1));
                        // The second digit is replaced by the value of close.
                        String merge = append2.append(this.close).append(auxTrack2EqDataToUse.substring(2)).toString();
                        String resistanceCryptogram = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.DEVICE_RELAY_RESISTANCE_ENTROPY.getTagHexID());
                        // Hex digits from position 4 of the entropy are capped at 65535 and placed
                        // as 5 decimal digits at positions 2 to 6. For example, "00010203" gives
                        // 0x0203 = 515, written as "00515".
                        int hexTempResult = CustomUtils.hexIntToInt(resistanceCryptogram.substring(4));
                        if (hexTempResult <= 65535) {
                            index = hexTempResult;
                        } else {
                            index = 65535;
                        }
                        String resistantCryptogramResult = new StringBuilder().append(merge.substring(0, 2)).append(CustomUtils.leftPad(String.valueOf(index), 5, "0")).append(merge.substring(7)).toString();
                        // Only the 13-digit layout has room for the second field. Entropy hex
                        // digits 2 to 4 hold one byte, which is written as 3 decimal digits at
                        // positions 7 to 9. For example, "01" gives "001".
                        if (t2Data.getT2_primaryAccountLength() <= 16) {
                            counter = unregisterOnSharedPreferenceChangeListener + 43;
                            putStringSet = counter % 128;
                            index = CustomUtils.hexIntToInt(resistanceCryptogram.substring(2, 4));
                            if (index > 255) {
                                counter = unregisterOnSharedPreferenceChangeListener + 97;
                                putStringSet = counter % 128;
                                if (counter % 2 == 0) {
                                    index = 29013;
                                } else {
                                    index = 255;
                                }
                            }
                            resistantCryptogramResult = new StringBuilder().append(resistantCryptogramResult.substring(0, 7)).append(CustomUtils.leftPad(String.valueOf(index), 3, "0")).append(resistantCryptogramResult.substring(10)).toString();
                        }

                        long rrpTime = 0;
                        String rrpTimeStr = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MEASURED_RELAY_RESISTANCE_PROCESSING_TIME.getTagHexID());
                        // The measured time is parsed as a decimal, so a non-decimal value throws
                        // and the catch block turns it into GENERAL_ERROR.
                        if (!(rrpTimeStr == null || CustomUtils.isNullOrBlank(rrpTimeStr))) {
                            // The time is divided by 10 and capped at 999. For example, "4567"
                            // gives 456.
                            rrpTime = Long.parseLong(rrpTimeStr) / 10;
                            counter = unregisterOnSharedPreferenceChangeListener + 31;
                            putStringSet = counter % 128;
                        }
                        if (rrpTime > 999) {
                            rrpTime = 999;
                        }
                        // The last 3 digits always receive the time. In the 10-digit layout this
                        // overwrites the tail of the entropy field.
                        resistantCryptogramResult = new StringBuilder().append(resistantCryptogramResult.substring(0, resistantCryptogramResult.length() - 3)).append(CustomUtils.leftPad(String.valueOf(rrpTime), 3, "0")).toString();

                        byte[] hexStringToByteArray;
                        byte[] final_track2Data;
                        // With an odd PAN length, no "D" separator is added. With an even length,
                        // "D" is placed before the expiry date.
                        if (CustomUtils.odd(t2Data.getT2_primaryAccountLength())) {
                            hexStringToByteArray = CustomUtils.hexStringToByteArray(new StringBuilder().append(t2Data.getT2_expirationDate()).append(t2Data.getT2_serviceCode()).append(resistantCryptogramResult).toString());
                            final_track2Data = new byte[(t2Data.getT2_bPrimaryAccount().length + hexStringToByteArray.length)];
                        } else {
                            hexStringToByteArray = CustomUtils.hexStringToByteArray(new StringBuilder().append("D").append(t2Data.getT2_expirationDate()).append(t2Data.getT2_serviceCode()).append(resistantCryptogramResult).toString());
                            final_track2Data = new byte[(t2Data.getT2_bPrimaryAccount().length + hexStringToByteArray.length)];
                        }

                        // The PAN bytes come first and are followed by the rebuilt expiry, service
                        // code and discretionary data. The result replaces TRACK_2_EQV_DATA for
                        // this transaction.
                        System.arraycopy(t2Data.getT2_bPrimaryAccount(), 0, final_track2Data, 0, t2Data.getT2_bPrimaryAccount().length);
                        System.arraycopy(hexStringToByteArray, 0, final_track2Data, t2Data.getT2_bPrimaryAccount().length, hexStringToByteArray.length);
                        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRACK_2_EQV_DATA, final_track2Data);
                    }
                }

                // Non-AAC cryptograms with no CDA requested go on to the main processing overload.
                cardDataResults = EncryptedFile$Builder(IsoTag, CryptogramInformation);
                return cardDataResults;
            }

            counter = putStringSet + 125;
            unregisterOnSharedPreferenceChangeListener = counter % 128;
            if (counter % 2 != 0) {
                this.EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.AAC);
                // Deliberate fault: ends up as a general error
                int fault = 67 / 0;
            }
            if (!this.EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.AAC)) {
                cardDataResults = EncryptedFile$Builder(IsoTag, CryptogramInformation);
                return cardDataResults;
            }
            // An AAC with a CDA signature requested also ends as CARD_DATA_ERROR.
            if (this.EncryptedFile$EncryptedFileOutputStream.isCDASignatureRequested()) {
                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog()
                        .setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                cardDataResults = EncryptedFile$Builder();
                return cardDataResults;
            }
            cardDataResults = EncryptedFile$Builder(IsoTag, CryptogramInformation);
            if (!cardDataResults.canContinueProcess()) {
                counter = unregisterOnSharedPreferenceChangeListener + 49;
                putStringSet = counter % 128;
            }
            return cardDataResults;
        } catch (Exception e) {
            // Any exception in the steps above, including parsing errors, ends the step as
            // GENERAL_ERROR and stops further processing.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_NoCDA Exception: " + e.getMessage());
            cardDataResults.setCanContinueProcess(false);
            cardDataResults.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return cardDataResults;
        }
    }

    /**
     * Builds the outcome for an invalid card response: END_APPLICATION with ERROR_OTHER_CARD shown
     * as NOT_READY for the message hold time. The transaction is always stopped unless building
     * the outcome itself throws.
     */
    private static ProcessCardDataResult EncryptedFile$Builder() {
        ProcessCardDataResult processCardDataResults = new ProcessCardDataResult();
        processCardDataResults.setCanContinueProcess(true);
        processCardDataResults.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_Invalid_Response1****");
            String messageHoldTime = "";
            // If reading the hold time fails, the failure is only logged and the hold time stays
            // empty.
            try {
                messageHoldTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                int counter = unregisterOnSharedPreferenceChangeListener + 75;
                putStringSet = counter % 128;
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting MESSAGE_HOLD_TIME from TLVDB, Exception: " + e.getMessage());
            }
            OutcomeParameterSet outcomelog = EMVTerminal.getCurrentOutcomeParameterSet();
            outcomelog.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            outcomelog.getUIRD().setStatus(Status.eStatus.NOT_READY);
            EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(messageHoldTime);
            outcomelog.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
            outcomelog.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            // The outcome asks the UI to show its message, and the result carries the available
            // discretionary data.
            outcomelog.setUIRequestOnOutcomePresent(true);
            outcomelog.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
            processCardDataResults.setOutcomeLog(outcomelog);
            processCardDataResults.setCanContinueProcess(false);
            processCardDataResults.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
            return processCardDataResults;

        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_InvalidResponse1 Exception: " + e.getMessage());
            processCardDataResults.setCanContinueProcess(false);
            processCardDataResults.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return processCardDataResults;
        }
    }
}
