package core.reader.fttecnologias.com.ftreadermanager.core;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.structs.Track2Data;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.DukptUtility;
import core.reader.fttecnologias.com.customutils.util.Track2DataParser;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMCapability;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.EmvTagUtility;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class MasterCardCore {
    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<String, String>();
    private onContactlessCardResponse openFileInput;
    private AID valueOf;
    /**
     * Builds CardData from the tag map in result, whose keys are tag hex IDs, and hands it to
     * openFileInput. An AAC cryptogram ends early with a declined outcome and no card data.
     * applicationCryptogram is passed unchanged to the DUKPT track encryption.
     */
    private ProcessCardDataResult EncryptedFile$Builder(Properties result,String applicationCryptogram,DUKPTAlgorithm dukptAlgorithm)
    {
        ProcessCardDataResult resultToSend = new ProcessCardDataResult();
        CardData card = new CardData();

        try {
            CVMResults results;

            try {
                String value = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CVM_RESULTS.getTagHexID());
                results = new CVMResults(CustomUtils.hexStringToByteArray(value));
            } catch (Exception e) {
                results = new CVMResults();
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get CVM_RESULTS Exception: " + e.getMessage());
            }

            // There is no default branch, so any rule not listed leaves the PIN and signature
            // flags at their CardData defaults.
            switch (results.getCardholderVerificationMethod().getRule()) {
                case APPLY_SUCCEEDING_CV_RULE_IF_THIS_CVM_UNSUCCESSFUL:
                    card.setRequestOnlinePIN(true);
                    break;
                case FAIL_CVM_PROCESSING:
                    break;
                case PLAINTEXT_PIN_VERIFICATION_PERFORMED_BY_ICC:
                    card.setRequestSignature(false);
                    card.setRequestOnlinePIN(false);
                    break;
                case ENCIPHERED_PIN_VERIFIED_ONLINE:
                    card.setRequestSignature(true);
                    break;
                case SIGNATURE_PAPER:
                    card.setRequestOnlinePIN(false);
                    card.setRequestSignature(false);
                    break;
            }


            ACType acType;
            try{
                String value = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID());
                acType = new ACType(CustomUtils.hexStringToByteArray(value));
            }
            catch (Exception e)
            {
                acType = new ACType();
                CustomUtils.printLog( 'E',"ContactlessReaderTAG","get CRYPTOGRAM_INFORMATION_DATA Exception: " + e.getMessage() );
            }
            // A declined (AAC) card returns here, before any card data is built or sent to the
            // callback.
            switch (acType.getAcType()) {
                case AAC:
                    // This changes the terminal's current outcome parameter set in place, and the
                    // same object is attached to the result.
                    OutcomeParameterSet currentOPS = EMVTerminal.getCurrentOutcomeParameterSet();
                    currentOPS.setStatus(OutcomeParameterSet.OPSStatus.DECLINED);
                    currentOPS.setStart(OutcomeParameterSet.OPSStart.N_A);
                    currentOPS.setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
                    currentOPS.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                    currentOPS.setUIRequestOnOutcomePresent(true);
                    currentOPS.setDiscretionaryDataPresent(false);
                    currentOPS.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                    currentOPS.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                    currentOPS.getUIRD().setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
                    resultToSend.setOutcomeLog(currentOPS);
                    resultToSend.setCanContinueProcess(false);
                    resultToSend.setProcessResult(ProcessCardDataResult.result.CID_AAC);
                    return resultToSend;
                case TC:
                    card.setOfflineApproved(true);
                    break;
                case ARQC:
                    card.setOfflineApproved(false);
                    break;
            }


            Track2Data track2 = new Track2Data();
            StringBuilder tags = new StringBuilder();
            String _55tag;
            // Build the ICC data (tag 55) as TLV from the whitelisted tags
            for(Map.Entry<Object, Object> entry : result.entrySet())
            {
                // Only whitelisted tags go into the ICC data. Non-byte[] values are taken as
                // already-hex text.
                if(EmvTagUtility.isTagInWhiteListForMC(entry.getKey().toString()))
                {

                    String value;
                    if (entry.getValue() instanceof byte[]) {
                        value = CustomUtils.bytesToHexStr((byte[]) entry.getValue());
                    } else {
                        value = entry.getValue().toString();
                    }
                    // Blank values are skipped so no zero-length TLV is written.
                    if (!CustomUtils.isNullOrBlank(value)) {
                        tags.append(entry.getKey().toString());
                        // The length is in bytes, which is hex characters divided by two. For
                        // example, a value of 16 hex characters looks up index 8.
                        String length = CustomUtils.HEX_TABLE[value.length()/2];
                        tags.append(length);
                        tags.append(value);
                    }
                }
            }
            // Tag, length and value are uppercased together, so all hex digits come out in one
            // case.
            _55tag = tags.toString().toUpperCase();
            CustomUtils.printLog('I',"ContactlessReaderTAG","Transaction Icc Data T55 length: " + _55tag.length());
            String TransactionStatus = "----";
            String cryptogram = "";

            if (result.containsKey(EMVTags.TRANSACTION_STATUS_INFORMATION.getTagHexID())) {
                TransactionStatus = result.get(EMVTags.TRANSACTION_STATUS_INFORMATION.getTagHexID()).toString();
            }
            if (result.containsKey(EMVTags.APP_CRYPTOGRAM.getTagHexID())) {
                cryptogram = result.get(EMVTags.APP_CRYPTOGRAM.getTagHexID()).toString();
            }

            String name = "--------------------------";
            if (result.containsKey(EMVTags.CARDHOLDER_NAME.getTagHexID())) {
                name = CustomUtils.hexStringToString(result.get(EMVTags.CARDHOLDER_NAME.getTagHexID()).toString());                        }

            String language = null;
            if(result.containsKey(EMVTags.LANGUAGE_PREFERENCE.getTagHexID()))
            {

                // Pads to 16 characters with leading zeros. For example, "ABCD" becomes twelve
                // zeros followed by ABCD. A missing tag gives sixteen zeros.
                language = CustomUtils.leftPad(result.get(EMVTags.LANGUAGE_PREFERENCE.getTagHexID()).toString(), 16, "0");
            }else{
                language = CustomUtils.leftPad("", 16, "0");
            }

            String AID = "";
            if(result.containsKey(EMVTags.DEDICATED_FILE_NAME.getTagHexID())) {
                AID = result.get(EMVTags.DEDICATED_FILE_NAME.getTagHexID()).toString();
            }
            String label = "";
            if(result.containsKey(EMVTags.APPLICATION_LABEL.getTagHexID())) {
                label = CustomUtils.hexStringToString(result.get(EMVTags.APPLICATION_LABEL.getTagHexID()).toString());
            }

            byte[] byte_track = new byte[0];
            if ( result.containsKey(EMVTags.TRACK_2_EQV_DATA.getTagHexID()) ) {
                // The cast assumes byte[]. Any other type throws and ends up in the outer catch as
                // GENERAL_ERROR.
                byte_track = (byte[]) result.get(EMVTags.TRACK_2_EQV_DATA.getTagHexID());
            }
            // Track 2 equivalent data is preferred. Track 2 data is used only when it is absent or
            // empty.
            if ( byte_track == null || byte_track.length == 0 ) {
                if ( result.containsKey(EMVTags.TRACK2_DATA.getTagHexID()) ) {
                    byte_track = (byte[]) result.get(EMVTags.TRACK2_DATA.getTagHexID());
                }
            }

            String encTrack ="";
            if(byte_track !=null)
            {
                if(byte_track.length > 0)
                {
                    try {
                        // Parsing runs before encryption, so if encryption throws, track2 stays
                        // parsed while encTrack stays empty.
                        track2 = Track2DataParser.parseTrack2Data(byte_track);
                        encTrack = DukptUtility.DUKPTEncryptTrackWithPEK(applicationCryptogram, byte_track,dukptAlgorithm);
                    }
                    catch (Exception e)
                    {
                        // the encrypted track stays empty when it can't be built
                    }

                }
            }



            byte[] byte_data = new byte[0];
            if(result.containsKey(EMVTags.PAN.getTagHexID()))
            {
                byte_data = (byte []) result.get(EMVTags.PAN.getTagHexID());
            }else{
                try {
                    // With no PAN tag, the PAN comes from track2. That is still an empty
                    // Track2Data when no track was read or parsing failed.
                    byte_data = track2.getT2_bPrimaryAccount();
                } catch (Exception e) {
                    // no PAN available from the track data
                }
            }

            String obfPan = "----------------";
            String binPan ="";
            String additionalPan = "";
            String tailPan ="";

            if (byte_data != null) {
                if ((byte_data.length > 0)) {
                    try {
                        obfPan = CustomUtils.getObfuscatedPanFromBytes(byte_data);
                        binPan = CustomUtils.getCardPANBin(byte_data);
                        additionalPan = CustomUtils.getCardPANAdditional(byte_data);
                        tailPan = CustomUtils.getCardPANTail(byte_data);
                    } catch (Exception e) {
                        // the parts not yet read keep their defaults
                    }
                }
            }

            // This runs even when obfPan still holds the dash placeholder.
            obfPan = CustomUtils.getObfuscatedPAN(obfPan, 'F');

            card.setCardHolderName(name);
            card.setDukptEncryptedTrack(encTrack);
            card.setCardObfPan(obfPan);
            card.setCardPanBin(binPan);
            card.setCardPanAdditional(additionalPan);
            card.setCardPanTail(tailPan);
            card.setSelectedAID(AID);
            card.setSelectedLabel(label);
            card.setTransactionIccData(_55tag);
            card.setTransactionTSI(TransactionStatus);
            card.setApplicationCryptogram(cryptogram);

            CVMCapability cvmCapabilityCVMRequired = new CVMCapability();

            // If the CVM capability lookup fails, the default CVMCapability decides the entry mode
            // below.
            try {
                String value = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CVM_CAPABILITY_CMV_REQUIRED.getTagHexID());
                cvmCapabilityCVMRequired = new CVMCapability(CustomUtils.hexStringToByteArray(value));
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting CVM_CAPABILITY_CMV_REQUIRED from TLVDB, Exception: " + e.getMessage());
            }


            // Entry mode is "073" when enciphered online PIN is supported, otherwise "072".
            if(cvmCapabilityCVMRequired.isEncipheredPinForOnlineVerification())
            {
                card.setPosEntryMode("073");

            }else{
                card.setPosEntryMode("072");

            }
            // Without track data, this is whatever an empty Track2Data reports.
            card.setCardExpirationDate(track2.getT2_expirationDate());
            card.setLanguagePreference(language);



            // The callback fires before the result is marked OK. If it throws, the outer catch
            // returns GENERAL_ERROR instead.
            openFileInput.onDeviceReadingCardCompleteResponse(card);
            resultToSend.setCanContinueProcess(true);
            resultToSend.setProcessResult(ProcessCardDataResult.result.OK);


            return resultToSend;
        } catch (Exception ex) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "ProcessContactlessData Exception: " + ex.getMessage());
            resultToSend.setCanContinueProcess(true);
            resultToSend.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return resultToSend;
        }
    }
}
