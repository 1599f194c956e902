package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.webutils.openFileOutput;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationElementaryFile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMList;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.CardDataErrorException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Per-transaction state for handling Mastercard contactless READ RECORD responses. The fields keep
 * their contents from one call to the next.
 */
public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private String available;
    private String build;
    /**
     * This is dereferenced after every successfully parsed record, so it must be set before the
     * first call.
     */
    private ODAStatus mark;
    /**
     * Tags listed in CDOL1 that were still empty in the TLV DB when the record carrying CDOL1 was
     * parsed. Entries are only appended here.
     */
    private List<String> EncryptedFile = new ArrayList<>();
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    /**
     * When this queue is non-empty, build() supplies data that is sent instead of reading the next
     * record.
     */
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();
    private TreeMap<String, String> EncryptedFile$EncryptedFileInputStream = new TreeMap<>();
    /**
     * Signed record data kept for CDA, in the order the records were read.
     */
    private List<String> getChannel = new ArrayList<>();

    /**
     * Handles one READ RECORD response. Timeout, cancellation and the status word are checked in
     * that order, then template 70 is parsed into the TLV DB. After that it decides whether to
     * keep reading and delegates to openFileOutput$5ace8e14. Any result with canContinueProcess
     * false is final for this transaction.
     */
    private ProcessCardDataResult openFileOutput(CardResponse cardResponse,
                                                ApplicationInterchangeProfile aip,
                                                IsoDep isoDep,
                                                ApplicationFileLocator afl,
                                                int readRecordCount,
                                                List<String> fieldOffRequest,
                                                MCKernelConfig emvConfig) {

        ProcessCardDataResult result = new ProcessCardDataResult();
        result.setCanContinueProcess(true);
        result.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            // This runs before the response is checked at all, so it also runs for timed-out and
            // cancelled responses.
            setKeysetPrefName(fieldOffRequest);

            ApplicationElementaryFile aef = EncryptedFile(afl);

            // A command that was cancelled and also timed out takes the cancel branch below. A
            // timeout restarts at Start B with a restart UI request. SW12 is "0000" because no
            // status bytes came back.
            if (cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled()) {
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.B);
                outcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                outcomeParameterSet.setUIRequestOnOutcomePresent(false);
                outcomeParameterSet.setUIRequestOnRestartPresent(true);
                outcomeParameterSet.setDataRecordPresent(false);
                outcomeParameterSet.setDiscretionaryDataPresent(true);
                outcomeParameterSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                outcomeParameterSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                outcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                outcomeParameterSet.setRemovalTimeOut("0");
                outcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);

                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                outcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                outcomeParameterSet.getErrorIndicationLog().setSW12("0000");

                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                outcomeParameterSet.getUIRD().setHoldTime("000000");
                outcomeParameterSet.getUIRD().setLanguagePreference("0000000000000000");
                outcomeParameterSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
                outcomeParameterSet.getUIRD().setValue("000000000000");
                outcomeParameterSet.getUIRD().setCurrencyCode("0000");

                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                result.setOutcomeLog(outcomeParameterSet);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return result;
            }
            // Cancellation stops at L3 and offers no restart.
            if (cardResponse.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                result.setOutcomeLog(outcomeParameterSet);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return result;
            }
            // This is checked only after timeout and cancellation, so those are never reported as
            // status-byte errors. The actual SW1SW2 is logged in hex.
            if (cardResponse.getSW() != SW.SUCCESS.getSW()) {
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                outcomeParameterSet.getErrorIndicationLog().setSW12(cardResponse.getHexSw1Sw2());
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                result.setOutcomeLog(outcomeParameterSet);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return result;
            }

            boolean recordSigned = cardResponse.isRecordSigned();
            byte[] responseRECORDData = cardResponse.getData();

            // parsingError alone reports PARSING_ERROR, and with cardDataError it reports
            // CARD_DATA_ERROR. Both stay false when readRecordCount is over 10, so such records
            // skip parsing and go straight to the CDA step with their raw bytes.
            boolean parsingError = false;
            boolean cardDataError = false;
            DOL cdolForLogging = null;
            boolean cdol1Present = false;
            // This stays empty unless a template 70 is parsed.
            String recordTemplateValue = "";
            // records after the tenth are not parsed
            if (readRecordCount <= 10) {
                //Check if record is tag '70'
                if ((responseRECORDData.length > 0) && (responseRECORDData[0] == (byte) 0x70)) {
                    try {
                        // The stream starts at the tag 70 itself, so the outer loop reads the
                        // template TLV and the inner loop reads its contents.
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseRECORDData);

                        //If not BER-TLV header
                        if (byteArrayInputStream.available() < 2) {
                            throw new SmartCardException("Error parsing Application Record. Data: " + Util.byteArrayToHexString(responseRECORDData));
                        }
                        BERTLV tlvChild;
                        while (byteArrayInputStream.available() >= 2) {
                            tlvChild = TLVUtil.getNextTLV(byteArrayInputStream, AIDBrand.MASTERCARD, true);
                            // A null or zero-length TLV is skipped rather than treated as an
                            // error.
                            if ((tlvChild == null) || (tlvChild.getLength() <= 0)) {
                                continue;
                            }
                            ByteArrayInputStream recordInputStream = tlvChild.getValueStream();
                            // Fewer than 2 value bytes cannot hold even one tag and length. Every
                            // exception thrown in this block ends in the catches below, which set
                            // parsingError.
                            if (recordInputStream.available() < 2) {
                                throw new SmartCardException("Error parsing Application Record. current Tag: " + tlvChild.getTag() + " invalid data");
                            }
                            //Expect Template 70 with header BER-TLV
                            if (!tlvChild.getTag().getTagHexID().equals(EMVTags.RECORD_TEMPLATE.getTagHexID())) {
                                throw new SmartCardException("Unexpected Tag in Record Response: " + tlvChild.getTag());
                            }
                            // Holds the value of the last template without its tag and length. For
                            // 70 03 5A 01 12 this is "5A0112", whereas records past the tenth keep
                            // the whole "70035A0112".
                            recordTemplateValue = CustomUtils.bytesToHexStr(tlvChild.getValueBytes());
                            while (recordInputStream.available() >= 2) {
                                BERTLV recordTLV = TLVUtil.getNextTLV(recordInputStream, AIDBrand.MASTERCARD, true);
                                if (recordTLV == null) {
                                    continue;
                                }
                                String propertyName = EMVTerminal.getPropertyFromCompleteTLVDB(recordTLV.getTag().getTagHexID());
                                /* Unknown tag that is not present in the TLV DB is skipped */
                                if (!recordTLV.getTag().isMasterCardTagKnown()
                                        && mastercardUtilities.isNotPresentTagInTLVDB(propertyName)) {
                                    // A tag is dropped only when it is both unknown to the tag
                                    // table and absent from the TLV DB.
                                    CustomUtils.printLog('E', "ContactlessReaderTAG", "unknown Tag: " + recordTLV.getTag().getTagHexID());
                                    continue;
                                }

                                //Verify if tag is already present
                                if (EMVTerminal.isPresentTagInCurrentAIDResponseData(recordTLV.getTag().getTagHexID())
                                        && mastercardUtilities.isNotEmptyTagInTLVDB(propertyName)) {
                                    // A tag already in the current AID response data with a
                                    // non-empty value fails the whole record.
                                    throw new SmartCardException("Error parsing Record Template. Tag already present and not empty, tag: " + recordTLV.getTag());
                                }
                                // A present but empty entry may still be filled. A populated value
                                // is never overwritten by a record.
                                boolean alreadyPresent = mastercardUtilities.isPresentTagInTLVDB(propertyName);
                                if (alreadyPresent && mastercardUtilities.isNotEmptyTagInTLVDB(propertyName)) {
                                    throw new SmartCardException("Error parsing Record Template. Tag already present and not empty, tag: " + recordTLV.getTag());
                                }

                                //If is not present, verify if tag update conditions includes RA
                                if (mastercardUtilities.isNotPresentTagInTLVDB(propertyName) && !recordTLV.getTag().isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                                    // A tag not yet in the DB is accepted only if its update
                                    // conditions include RA.
                                    throw new SmartCardException("Error parsing Record Template. Tag update conditions do not include RA, tag: " + recordTLV.getTag());
                                }

                                //Verify if Tag is allowed inside this Template
                                if (!recordTLV.getTag().isMasterCardTagInTemplate(EMVTags.RECORD_TEMPLATE)) {
                                    throw new SmartCardException("Unexpected Tag in Template 70, tag: " + recordTLV.getTag());
                                }

                                if (recordTLV.getTag().equals(EMVTags.CVM_LIST)) {
                                    CVMList cvm = new CVMList(recordTLV.getValueBytes());
                                }

                                // This is reached only after every check above has passed. A later
                                // tag that fails does not undo tags of the same record already
                                // handed over here.
                                EncryptedFile$Builder(recordTLV);

                                //Checking for CDOL1 Tag.
                                if (recordTLV.getTag().equals(EMVTags.CDOL1)) {
                                    cdol1Present = true;
                                    cdolForLogging = new DOL(DOL.Type.CDOL1, recordTLV.getValueBytes());
                                }
                            }
                        }
                    } catch (CardDataErrorException e) {
                        // This catch must stay before the general one, since the order decides
                        // which L2 code is reported.
                        parsingError = true; //Card Error
                        cardDataError = true;
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "parseAppRecord intern CardDataErrorException: " + e.getMessage());
                    } catch (Exception e) {
                        parsingError = true; //General Error
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "parseAppRecord intern Exception: " + e.getMessage());
                    }
                } else {
                    //Record is not a Template 70
                    parsingError = true;
                }
            }

            //If TRUE: Failed to parse the record response
            if (parsingError) {
                // A parse failure ends the application without a restart.
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                if (cardDataError) {
                    outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                } else {
                    outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                }
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                result.setOutcomeLog(outcomeParameterSet);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return result;
            }

            // cdolForLogging is always set when cdol1Present is true.
            if (cdol1Present) {
                List<TagAndLength> tagAndLengths = cdolForLogging.getTagAndLengthList();
                for (Iterator<TagAndLength> iterator = tagAndLengths.iterator(); iterator.hasNext(); ) {
                    TagAndLength tl = iterator.next();
                    //Tags requested by CDOL1 that are still empty in the TLV DB
                    if (mastercardUtilities.isEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(tl.getTag().getTagHexID()))) {
                        EncryptedFile.add(tl.getTag().getTagHexID());
                    }
                }
            }

            // A CDA failure here only sets the TVR bit and the transaction carries on. In the
            // first ten records the template value is kept. After that the full record hex is
            // kept, but only if it starts with "70".
            if (recordSigned && mark.isCDA()) {
                if (readRecordCount <= 10) {
                    // When this returns false, the CDA failed bit is set instead of keeping the
                    // record.
                    if (EncryptedFile$EncryptedFileInputStream()) {
                        getChannel.add(recordTemplateValue);
                    } else {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true); //set CDA failed
                    }
                } else {
                    String recordHex = CustomUtils.bytesToHexStr(responseRECORDData);
                    if (recordHex.startsWith("70") && EncryptedFile$EncryptedFileInputStream()) {
                        getChannel.add(recordHex);
                    } else {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true); //set CDA failed
                    }
                }
            }

            // A null locator means no further READ RECORD is sent; see the aef and newAfl check
            // below.
            ApplicationFileLocator newAfl = afl;
            // without CDA the locator is dropped once all these data objects are present
            if (!mark.isCDA() && !emvConfig.isReadAllrecordsEvenWhenNoCDA()
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EXPIRATION_DATE.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PAN.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PAN_SEQUENCE_NUMBER.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_USAGE_CONTROL.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CVM_LIST.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DEFAULT.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DENIAL.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_ONLINE.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_COUNTRY_CODE.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRACK_2_EQV_DATA.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CDOL1.getTagHexID()))) {
                // Without CDA, and unless the config forces reading every record, reading stops
                // once all of these data objects hold values.
                newAfl = null;
            }

            // step constant resolved by reflection from the class returned by openFileOutput
            Enum<?> readRecordStep = (Enum<?>) ((Class<?>) openFileOutput.openFileOutput(79, (char) 0, 201))
                    .getField("openFileOutput").get(null);

            String cardCdolData;
            // A non-blank result from build() takes precedence over reading further records, even
            // when newAfl is still set.
            if (setKeysetPrefName != null && setKeysetPrefName.size() > 0) {
                cardCdolData = build();
            } else {
                cardCdolData = "";
            }
            // If either aef or newAfl is null, cardResponse stays the current response and
            // readRecordStep keeps its initial constant.
            if (CustomUtils.isNullOrBlank(cardCdolData)) {
                if (aef != null && newAfl != null) {
                    cardResponse = EncryptedFile$Builder(isoDep, aef);
                    readRecordStep = (Enum<?>) ((Class<?>) openFileOutput.openFileOutput(79, (char) 0, 201))
                            .getField("EncryptedFile$Builder").get(null);
                }
            } else {
                cardResponse = EncryptedFile(isoDep, cardCdolData, true);
                readRecordStep = (Enum<?>) ((Class<?>) openFileOutput.openFileOutput(79, (char) 0, 201))
                        .getField("setKeysetPrefName").get(null);
            }

            // -1 stands in for the SFI in logs when there is no aef.
            int sfiForLogging = (aef != null) ? aef.getSFI().getValue() : -1;
            // This replaces the result built at the top of the method, so the OK defaults set
            // there no longer apply.
            result = openFileOutput$5ace8e14(aip, isoDep, readRecordStep, cardResponse, newAfl, sfiForLogging, cardCdolData, emvConfig);

            if (!result.canContinueProcess()) {
                return result;
            }
        } catch (Exception e) {
            // Any exception here, including from the reflective step lookups, ends with
            // GENERAL_ERROR, and no outcome log is set on this path.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state4ParseReadRecordResponse Exception: " + e.getMessage());
            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return result;
    }
}
