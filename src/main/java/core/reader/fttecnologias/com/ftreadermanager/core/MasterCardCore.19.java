package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.UIRDLog;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;

    private List<String> EncryptedFile = new ArrayList<String>();
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();

    private ACType EncryptedFile$EncryptedFileOutputStream;
    private StringBuilder getString;
    private onContactlessCardResponse openFileInput;

    private long isReservedKey = 0L;
    private long encryptKey = 0L;

    private String available;
    private String read;

    private Queue<String> setKeysetPrefName = new ArrayDeque<>();

    // ==== Generate AC Response ====

    /*
     * Handles the Generate AC response: parses the cryptogram data, checks it against the
     * TLV database and decides how the transaction continues.
     */
    private ProcessCardDataResult EncryptedFile$Builder(CardResponse cardResponse, IsoDep isoDep) {
        // The result starts as OK and continuable. Each failure path either replaces it or clears
        // these flags.
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            // Parsing runs when the card answered in time, and also when a stop command came in,
            // because that stop is ignored. Only a timeout with no cancel skips ahead to the
            // restart outcome below.
            if (!cardResponse.isTimeOutResponse() || cardResponse.isCommandCancelled()) {
                if (cardResponse.isCommandCancelled()) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Stop Command was ignored...");
                }
                // A status word other than success is recorded as STATUS_BYTES together with the
                // raw SW1SW2 before the outcome is built.
                if (cardResponse.getSW() != SW.SUCCESS.getSW()) {
                    EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                    EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setSW12(cardResponse.getHexSw1Sw2());
                    processCardDataResult = EncryptedFile$Builder();
                    if (!processCardDataResult.canContinueProcess()) {
                        putStringSet = (unregisterOnSharedPreferenceChangeListener + 71) % 128;
                        unregisterOnSharedPreferenceChangeListener = (putStringSet + 99) % 128;
                    }
                    return processCardDataResult;
                } else {
                    byte[] allData = cardResponse.getData();
                    try {
                        ByteArrayInputStream completeMessage = new ByteArrayInputStream(allData);
                        // Fewer than 2 bytes cannot hold even a tag and a length.
                        boolean errorLenght = completeMessage.available() < 2;
                        if (errorLenght) {
                            throw new SmartCardException("Error parsing response. Invalid TLV Length. Data: " + Util.byteArrayToHexString(allData));
                        }
                        BERTLV tlv = TLVUtil.getNextTLV(completeMessage, AIDBrand.MASTERCARD, true);
                        // A null TLV stores nothing. The outcome is then decided by the ATC/CID
                        // presence check after parsing.
                        if (tlv != null) {
                            ByteArrayInputStream isSDAD = tlv.getValueStream();
                            // This only rejects a template value shorter than 2 bytes. For
                            // template 80, the stricter 11-byte minimum is checked further down.
                            if (isSDAD.available() < 2) {
                                throw new SmartCardException("Error parsing Processing Options: Invalid ValueBytes length: " + isSDAD.available());
                            }
                            boolean isCurrentRMT1 = tlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1);
                            if (isCurrentRMT1) {
                                int sizeRMT1 = tlv.getValueBytes().length;
                                // Template 80 must make up the whole response. Any bytes left in
                                // the outer stream after it are rejected rather than ignored.
                                boolean isTagRMT1Complete = completeMessage.available() > 0;
                                if (isTagRMT1Complete) {
                                    throw new SmartCardException("Parsing AC response, Current message is smaller than complete response package lenght, remaing bytes= " + completeMessage.available());
                                }
                                // A Format 1 value holds 1 byte CID, 2 bytes ATC and 8 bytes AC,
                                // so 11 is the minimum. Anything beyond that is IAD, and 43 = 11 +
                                // 32 allows at most 32 bytes of it.
                                boolean isTagOutOfRange = sizeRMT1 < 11 || 43 < sizeRMT1;
                                if (isTagOutOfRange) {
                                    throw new SmartCardException("Parsing AC response, response less than 11 or is greater than 43");
                                }
                                // CID, ATC and AC must not already hold values. A second value for
                                // any of them is treated as a parsing error, not as an overwrite.
                                boolean checkIfTagsExistInTLV = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID())) ||
                                        mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_TRANSACTION_COUNTER.getTagHexID())) ||
                                        mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_CRYPTOGRAM.getTagHexID()));
                                if (checkIfTagsExistInTLV) {
                                    throw new SmartCardException("Parsing AC response, already values for CRYPTOGRAM_INFORMATION_DATA, APP_TRANSACTION_COUNTER or APP_CRYPTOGRAM in TLVDB");
                                }
                                // IAD is only present when the value is longer than 11 bytes, so
                                // its duplicate check applies only then.
                                checkIfTagsExistInTLV = sizeRMT1 > 11 && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_APPLICATION_DATA.getTagHexID()));
                                if (checkIfTagsExistInTLV) {
                                    throw new SmartCardException("Parsing AC response, response lenght greater than 11 and IAD not empty");
                                }
                                // cryptographic data
                                byte[] mBuffer = new byte[1];
                                // The read order is fixed: CID, then the two ATC bytes, then 8 AC
                                // bytes, then whatever remains as IAD. The length check above
                                // guarantees these reads never run past the end.
                                mBuffer[0] = (byte) isSDAD.read();
                                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.CRYPTOGRAM_INFORMATION_DATA, CustomUtils.byteToHex(mBuffer[0]));
                                mBuffer = new byte[1];
                                mBuffer[0] = (byte) isSDAD.read();
                                byte[] mBuffer2 = new byte[1];
                                mBuffer2[0] = (byte) isSDAD.read();
                                byte[] applicationTransactionCounter = {mBuffer[0], mBuffer2[0]};
                                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APP_TRANSACTION_COUNTER, CustomUtils.bytesToHexStr(applicationTransactionCounter));
                                byte[] applicationCryptogram = new byte[8];
                                isSDAD.read(applicationCryptogram, 0, applicationCryptogram.length);
                                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APP_CRYPTOGRAM, CustomUtils.bytesToHexStr(applicationCryptogram));
                                if (isSDAD.available() > 0) {
                                    byte[] IssuerApplicationData = new byte[isSDAD.available()];
                                    isSDAD.read(IssuerApplicationData, 0, IssuerApplicationData.length);
                                    EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.ISSUER_APPLICATION_DATA, CustomUtils.bytesToHexStr(IssuerApplicationData));
                                }
                            } else if (tlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2)) {
                                // Each nested TLV needs at least a tag and a length byte. A single
                                // trailing byte is left unread without error.
                                while (isSDAD.available() >= 2) {
                                    tlv = TLVUtil.getNextTLV(isSDAD, AIDBrand.MASTERCARD, true);
                                    if (tlv == null) {
                                        continue;
                                    }
                                    // Every nested TLV except SDAD is appended to getString,
                                    // including unknown tags that are skipped further down.
                                    if (!tlv.getTag().equals(EMVTags.SIGNED_DYNAMIC_APPLICATION_DATA)) {
                                        getString.append(tlv.getCurrentTLVString());
                                    }
                                    String tagCurrentValue = EMVTerminal.getPropertyFromCompleteTLVDB(tlv.getTag().getTagHexID());
                                    // The duplicate check comes before the unknown-tag skip. An
                                    // unknown tag that is already present and non-empty still
                                    // aborts parsing instead of being skipped.
                                    boolean checkTagPresentAndNotEmpty = mastercardUtilities.isPresentTagInTLVDB(tagCurrentValue) && mastercardUtilities.isNotEmptyTagInTLVDB(tagCurrentValue);
                                    if (checkTagPresentAndNotEmpty) {
                                        throw new SmartCardException("Parsing error, Tag already present and not empty, tag: " + tlv.getTag());
                                    }
                                    // Unknown tags are only logged and skipped. Known tags must
                                    // pass both checks below before they are stored.
                                    if (!tlv.getTag().isMasterCardTagKnown()) {
                                        CustomUtils.printLog('E', "ContactlessReaderTAG", "unknown Tag: " + tlv.getTag().getTagHexID());
                                        unregisterOnSharedPreferenceChangeListener = (putStringSet + 17) % 128;
                                        continue;
                                    }
                                    // A known tag that may not be updated through RA, or that does
                                    // not belong in template 77, fails the whole response.
                                    boolean isMastercardTagUpdatedThrough = tlv.getTag().isMasterCardTagUpdatedThrough(FieldUpdate.RA);
                                    if (!isMastercardTagUpdatedThrough) {
                                        throw new SmartCardException("Tag not present but No RA Update for the tag: " + tlv.getTag().getTagHexID());
                                    }
                                    boolean isMastercardTagInTemplate2 = tlv.getTag().isMasterCardTagInTemplate(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2);
                                    if (!isMastercardTagInTemplate2) {
                                        throw new SmartCardException("Unexpected Tag in Template 77, tag: " + tlv.getTag());
                                    }
                                    EncryptedFile$Builder(tlv);
                                }
                            } else {
                                // Only templates 77 and 80 are valid Gen AC responses. Any other
                                // outer tag fails parsing.
                                throw new SmartCardException("Error parsing Gen AC Response. Expected Template 77 or 80. Data: " + Util.byteArrayToHexString(allData));
                            }
                        }
                        processCardDataResult.setCanContinueProcess(true);
                    } catch (Exception intern) {
                        processCardDataResult.setCanContinueProcess(false);
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "parseGPOResponse intern Exception: " + intern.getMessage());
                    }
                    if (!processCardDataResult.canContinueProcess()) {
                        EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                        processCardDataResult = EncryptedFile$Builder();
                        return processCardDataResult;
                    } else {
                        String mCID = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID());
                        // ATC and CID are mandatory whichever template was used. If either is
                        // missing, the result is CARD_DATA_MISSING rather than a parsing error.
                        boolean checkTagsToPerformChecksNext = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_TRANSACTION_COUNTER.getTagHexID())) && mastercardUtilities.isNotEmptyTagInTLVDB(mCID);
                        if (!checkTagsToPerformChecksNext) {
                            EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                            processCardDataResult = EncryptedFile$Builder();
                            return processCardDataResult;
                        }
                        // If the CID cannot be decoded, mTypeA keeps its default-constructed value
                        // and the comparison below runs on that.
                        ACType mTypeA = new ACType();
                        try {
                            mTypeA = new ACType(CustomUtils.hexStringToByteArray(mCID));
                        } catch (Exception checkException) {
                            CustomUtils.printLog('E', "ContactlessReaderTAG", "get CRYPTOGRAM_INFORMATION_DATA Exception: " + checkException.getMessage());
                        }
                        // The returned cryptogram must fit the requested one; an AAC is always accepted
                        boolean isTACEqualsTAC = mTypeA.getAcType().equals(ApplicationCryptogram.TC) && EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.TC);
                        if (!isTACEqualsTAC) {
                            boolean isArqcAccepted = false;
                            if (mTypeA.getAcType().equals(ApplicationCryptogram.ARQC)) {
                                putStringSet = (unregisterOnSharedPreferenceChangeListener + 51) % 128;
                                isArqcAccepted = EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.TC);
                                if (!isArqcAccepted) {
                                    putStringSet = (unregisterOnSharedPreferenceChangeListener + 19) % 128;
                                    isArqcAccepted = EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.ARQC);
                                }
                            }
                            if (!isArqcAccepted && !mTypeA.getAcType().equals(ApplicationCryptogram.AAC)) {
                                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                                processCardDataResult = EncryptedFile$Builder();
                                return processCardDataResult;
                            }
                        }
                        EncryptedFile$Builder(isoDep);
                        // When tags still have to be written after Gen AC, the card must stay in
                        // the field. Removal is not signalled here in that case.
                        boolean lastWrite = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID()));
                        if (!lastWrite) {
                            openFileInput.onDeviceReadingCardResponse(CardResponseType.USER_CAN_REMOVE_CARD);
                            // Both timestamps are milliseconds derived from System.nanoTime, so
                            // only their difference is meaningful.
                            isReservedKey = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
                            CustomUtils.printLog('I', "ContactlessReaderTAG", "Total process Time until nfcdeactivation: " + (isReservedKey - encryptKey));
                            UIRDLog uird = EMVTerminal.getCurrentUIRD();
                            uird.setMessageIdentifier(MessageIdentifier.eMessageIdentifier.CLEAR_DISPLAY);
                            uird.setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
                            uird.setHoldTime("000000");
                            openFileInput.onLogResponse(uird.toString());
                        }
                        // The next step depends on whether SDAD was returned. It is passed on only
                        // when present and non-empty.
                        String sdad = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.SIGNED_DYNAMIC_APPLICATION_DATA.getTagHexID());
                        boolean checkIfExistSDAD = mastercardUtilities.isNotEmptyTagInTLVDB(sdad);
                        if (!checkIfExistSDAD) {
                            processCardDataResult = EncryptedFile(isoDep, mTypeA);
                            return processCardDataResult;
                        }
                        processCardDataResult = setKeysetPrefName(isoDep, mTypeA, sdad);
                        return processCardDataResult;
                    }
                }
            }
            // This point is reached only on a timeout without cancel. The outcome asks for a
            // restart at B with a TRY_AGAIN message and L1 TIME_OUT_ERROR.
            unregisterOnSharedPreferenceChangeListener = (putStringSet + 67) % 128;
            OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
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
            processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
            putStringSet = (unregisterOnSharedPreferenceChangeListener + 23) % 128;
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state9ParseGenACResponse1 Exception: " + e.getMessage());
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return processCardDataResult;
    }
}
