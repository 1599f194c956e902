package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import android.telephony.cdma.CdmaCellLocation;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.webutils.openFileOutput;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.CAPublicKey;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.detResult;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Holds state that survives between calls of the step method: pending DEK data in EncryptedFile
 * and EncryptedFile$Builder, the setKeysetPrefName queue, the last DEK sent (markSupported), the
 * branch counters write and flush, and the list getChannel.
 */
public class MasterCardCore {
    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private onContactlessCardResponse openFileInput;
    private double openFileOutput_2;
    private List<String> EncryptedFile = new ArrayList<>();
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();
    private TerminalCapabilities reset;
    private AID valueOf;
    private Collection<CAPublicKey> getKeyTemplate;
    private TreeMap<String, String> EncryptedFile$EncryptedFileInputStream = new TreeMap<>();
    private List<String> getChannel = new ArrayList<>();
    private int write;
    private int flush;
    private String read;
    private String markSupported = "";
    private ODAStatus mark;

    // Common S3R1 step: picks the next step of the contactless flow from the pipeline state and the TLV database.
    private ProcessCardDataResult openFileOutput$5ace8e14(ApplicationInterchangeProfile application_interchange_profile, IsoDep isoDep, Enum mc_separation_pipeline, CardResponse card_response, ApplicationFileLocator applicationFileLocator, int i, String str, MCKernelConfig mCKernelConfig) {
        String cvmCapability = "";
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        // Breaking out of this labelled block skips the whole try, including its catch, and falls
        // through to the UNEXPECTED_DEK result after it. Only the empty-flag branch breaks out
        // this way.
        unexpectedDek:
        {
            try {
                int counter;
                // The result starts as continuable and OK. Every early exit below overwrites both
                // fields, so a new exit must set both or it reports OK.
                processCardDataResult.setCanContinueProcess(true);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
                double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                // Enum constants are singletons, so comparing the pipeline against the constant
                // fetched by field name with == is a real identity check.
                if (mc_separation_pipeline == ((Class) openFileOutput.openFileOutput((quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1) + 79, (char) Gravity.getAbsoluteGravity(0, 0), 200 - android.os.Process.getGidForName(""))).getField("EncryptedFile$Builder").get(null)) {
                    openFileOutput();
                    List<String> arrayList = new ArrayList<>();
                    // A DEK goes out here only when EncryptedFile$Builder has entries and the
                    // setKeysetPrefName queue is empty. Otherwise arrayList stays empty and the
                    // step runs with no DET data.
                    if (EncryptedFile$Builder.size() > 0 && setKeysetPrefName.size() == 0) {
                        String dekTLV = mastercardUtilities.getDekTLV(EncryptedFile$Builder, EncryptedFile);
                        openFileInput.onLogResponse("DEK: " + dekTLV);
                        detResult det = getDET(dekTLV);
                        arrayList = det.getDetList();
                        // On an unexpected DEK both containers keep their contents, because they
                        // are replaced only after an accepted DET.
                        if (det.isUnexpectedDek()) {
                            processCardDataResult.setCanContinueProcess(false);
                            processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                            return processCardDataResult;
                        }
                        // Fresh containers after an accepted exchange keep the same request from
                        // being built again on the next call.
                        EncryptedFile$Builder = new LinkedHashMap<>();
                        EncryptedFile = new ArrayList<>();
                    }
                    processCardDataResult = openFileOutput(card_response, application_interchange_profile, isoDep, applicationFileLocator, i, arrayList, mCKernelConfig);
                    if (processCardDataResult.canContinueProcess()) {
                        return processCardDataResult;
                    }
                    counter = unregisterOnSharedPreferenceChangeListener + 11;
                    putStringSet = counter % 128;
                    if (counter % 2 == 0) {
                        ((MasterCardCore) null).super$hashCode();
                    }
                    return processCardDataResult;
                }
                // For this pipeline value the step runs with an empty DET list and none of the
                // checks below.
                if (mc_separation_pipeline == ((Class) openFileOutput.openFileOutput(79 - ExpandableListView.getPackedPositionType(0L), (char) View.combineMeasuredStates(0, 0), (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 201)).getField("setKeysetPrefName").get(null)) {
                    processCardDataResult = openFileInput(card_response, application_interchange_profile, isoDep, applicationFileLocator, str, mCKernelConfig, new ArrayList());
                    return processCardDataResult;
                }
                // The flag falls into three cases: empty tag (branch below), present with value
                // "00", or anything else, which goes on to the full checks.
                String proceedToWriteFirst = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID());
                if (mastercardUtilities.isEmptyTagInTLVDB(proceedToWriteFirst)) {
                    List<String> arrayList2 = new ArrayList<>();
                    // The flag's own tag ID is added before openFileOutput() runs, so it is part
                    // of any DEK built in this branch.
                    EncryptedFile.add(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID());
                    openFileOutput();
                    boolean readDek;
                    if (EncryptedFile.size() > 0) {
                        readDek = true;
                    } else if (EncryptedFile$Builder.size() > 0) {
                        counter = putStringSet + 41;
                        unregisterOnSharedPreferenceChangeListener = counter % 128;
                        if (counter % 2 != 0) {
                            ((MasterCardCore) null).super$hashCode();
                        }
                        readDek = setKeysetPrefName.size() == 0;
                    } else {
                        readDek = false;
                    }
                    if (readDek) {
                        String dekTLV = mastercardUtilities.getDekTLV(EncryptedFile$Builder, EncryptedFile);
                        // markSupported keeps the last DEK sent here. An identical DEK is not sent
                        // twice and its DET is skipped, but the containers are still reset.
                        if (!this.markSupported.equals(dekTLV)) {
                            this.markSupported = dekTLV;
                            openFileInput.onLogResponse("DEK: " + dekTLV);
                            detResult det = getDET(dekTLV);
                            arrayList2 = det.getDetList();
                            if (det.isUnexpectedDek()) {
                                break unexpectedDek;
                            }
                        }
                        EncryptedFile$Builder = new LinkedHashMap<>();
                        EncryptedFile = new ArrayList<>();
                    }
                    // flush counts passes through this empty-flag branch, and write counts passes
                    // through the "00" branch.
                    flush++;
                    processCardDataResult = openFileInput(application_interchange_profile, isoDep, arrayList2, applicationFileLocator, mCKernelConfig);
                    if (processCardDataResult.canContinueProcess()) {
                        return processCardDataResult;
                    }
                    counter = unregisterOnSharedPreferenceChangeListener + 121;
                    putStringSet = counter % 128;
                    if (counter % 2 == 0) {
                        int trap = 64 / 0;
                    }
                    return processCardDataResult;
                }
                // Only the exact value "00" takes this branch. Any other present value falls
                // through to the amount checks.
                if (mastercardUtilities.isPresentTagInTLVDB(proceedToWriteFirst) && proceedToWriteFirst.equals("00")) {
                    List<String> arrayList2 = new ArrayList<>();
                    openFileOutput();
                    if (EncryptedFile.size() > 0 || (EncryptedFile$Builder.size() > 0 && setKeysetPrefName.size() == 0)) {
                        String dekTLV = mastercardUtilities.getDekTLV(EncryptedFile$Builder, EncryptedFile);
                        openFileInput.onLogResponse("DEK: " + dekTLV);
                        detResult det = getDET(dekTLV);
                        arrayList2 = det.getDetList();
                        if (det.isUnexpectedDek()) {
                            processCardDataResult.setCanContinueProcess(false);
                            processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                            return processCardDataResult;
                        }
                        EncryptedFile$Builder = new LinkedHashMap<>();
                        EncryptedFile = new ArrayList<>();
                    }
                    write++;
                    processCardDataResult = openFileInput(application_interchange_profile, isoDep, arrayList2, applicationFileLocator, mCKernelConfig);
                    return processCardDataResult;
                }
                String amountAuthorised = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID());
                // Amount Authorised is mandatory from here on. Without it the application ends
                // with AMOUNT_NOT_PRESENT.
                if (!mastercardUtilities.isNotEmptyTagInTLVDB(amountAuthorised)) {
                    OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.AMOUNT_NOT_PRESENT);
                    currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                    return processCardDataResult;
                }
                double convDoubleFromISOAmount;
                try {
                    convDoubleFromISOAmount = CustomUtils.isoAmountToDouble(amountAuthorised);
                } catch (Exception e5) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + e5.getMessage());
                    // An unparsable amount becomes 0.0. It then passes the limit check below and
                    // never exceeds the CVM or floor limits.
                    convDoubleFromISOAmount = 0.0d;
                }
                // The test is strictly greater, so an amount equal to openFileOutput_2 passes.
                // Exceeding it returns SELECT_NEXT with start C so another AID can be tried, not a
                // stop.
                if (convDoubleFromISOAmount > this.openFileOutput_2) {
                    OutcomeParameterSet currentOutcomeParameterSet3 = EMVTerminal.getCurrentOutcomeParameterSet();
                    currentOutcomeParameterSet3.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                    currentOutcomeParameterSet3.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                    currentOutcomeParameterSet3.setStart(OutcomeParameterSet.OPSStart.C);
                    currentOutcomeParameterSet3.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.MAX_LIMIT_EXCEEDED);
                    currentOutcomeParameterSet3.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    processCardDataResult.setOutcomeLog(currentOutcomeParameterSet3);
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                    return processCardDataResult;
                }
                // Expiry date, PAN and CDOL1 must all be present. Any one missing ends the
                // application with CARD_DATA_MISSING.
                if (!mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EXPIRATION_DATE.getTagHexID())) || !mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PAN.getTagHexID())) || !mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CDOL1.getTagHexID()))) {
                    OutcomeParameterSet currentOutcomeParameterSet8 = EMVTerminal.getCurrentOutcomeParameterSet();
                    currentOutcomeParameterSet8.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    currentOutcomeParameterSet8.setUIRequestOnOutcomePresent(true);
                    currentOutcomeParameterSet8.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    currentOutcomeParameterSet8.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                    currentOutcomeParameterSet8.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    currentOutcomeParameterSet8.getUIRD().setStatus(Status.eStatus.NOT_READY);
                    currentOutcomeParameterSet8.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    processCardDataResult.setOutcomeLog(currentOutcomeParameterSet8);
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                    return processCardDataResult;
                }
                counter = putStringSet + 49;
                unregisterOnSharedPreferenceChangeListener = counter % 128;
                openFileOutput();
                // Unlike the other branches, only EncryptedFile$Builder feeds this DEK (the list
                // argument is null), and EncryptedFile is left as is. The DET list is queued
                // through setKeysetPrefName(detList).
                if (EncryptedFile$Builder.size() > 0) {
                    String dekTLV = mastercardUtilities.getDekTLV(EncryptedFile$Builder, null);
                    openFileInput.onLogResponse("DEK: " + dekTLV);
                    detResult det = getDET(dekTLV);
                    List<String> detList = det.getDetList();
                    if (det.isUnexpectedDek()) {
                        counter = unregisterOnSharedPreferenceChangeListener + 123;
                        putStringSet = counter % 128;
                        processCardDataResult.setCanContinueProcess(false);
                        processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                        return processCardDataResult;
                    }
                    EncryptedFile$Builder = new LinkedHashMap<>();
                    setKeysetPrefName(detList);
                }
                // Missing CDA data and an unknown CA key index only set TVR bits here. Only the
                // SDA tag list check below stops the transaction.
                if (mark.isCDA()) {
                    String caPublicKeyIndex = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CA_PUBLIC_KEY_INDEX_CARD.getTagHexID());
                    String sdaTagList = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.SDA_TAG_LIST.getTagHexID());
                    boolean cdaDataPresent = false;
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(caPublicKeyIndex) && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_CERT.getTagHexID())) && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_EXP.getTagHexID()))) {
                        counter = putStringSet + 95;
                        unregisterOnSharedPreferenceChangeListener = counter % 128;
                        if (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_CERT.getTagHexID())) && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_EXP.getTagHexID()))) {
                            counter = unregisterOnSharedPreferenceChangeListener + 69;
                            putStringSet = counter % 128;
                            if (counter % 2 == 0) {
                                int length = ((Object[]) null).length;
                            }
                            cdaDataPresent = mastercardUtilities.isNotEmptyTagInTLVDB(sdaTagList);
                        }
                    }
                    if (!cdaDataPresent) {
                        EMVTerminal.getTerminalVerificationResults().setICCDataMissing(true);
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                    }
                    // getKeyTemplate must be set when CDA is selected. A null collection throws
                    // and ends as GENERAL_ERROR. An absent card index never matches, so CDA failed
                    // is set.
                    Iterator<CAPublicKey> it = this.getKeyTemplate.iterator();
                    boolean keyFound = false;
                    while (it.hasNext()) {
                        counter = unregisterOnSharedPreferenceChangeListener + 109;
                        putStringSet = counter % 128;
                        if (it.next().getIndex().equals(caPublicKeyIndex)) {
                            keyFound = true;
                            break;
                        }
                    }
                    if (!keyFound) {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                    }
                    // The SDA tag list must be exactly "82", the AIP tag alone. Anything else,
                    // including absent, ends with CARD_DATA_ERROR even when the earlier checks
                    // passed.
                    if (!(mastercardUtilities.isNotEmptyTagInTLVDB(sdaTagList) && sdaTagList.equals("82"))) {
                        OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                        currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                        currentOutcomeParameterSet.setUIRequestOnOutcomePresent(true);
                        currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                        currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                        currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                        processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                        processCardDataResult.setCanContinueProcess(false);
                        processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                        return processCardDataResult;
                    }
                    // The AIP bytes as hex are appended to getChannel only when
                    // EncryptedFile$EncryptedFileInputStream() returns true. Otherwise CDA failed
                    // is set and the flow goes on.
                    String aipHex = CustomUtils.bytesToHexStr(application_interchange_profile.getBytes());
                    if (EncryptedFile$EncryptedFileInputStream()) {
                        getChannel.add(aipHex);
                    } else {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                    }
                }
                double cvmRequiredLimit;
                try {
                    // An unparsable CVM required limit becomes 0.0, so any positive amount takes
                    // the CVM-required branch and asks for a receipt.
                    cvmRequiredLimit = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.READER_CVM_REQUIRED_LIMIT.getTagHexID()));
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting READER_CVM_REQUIRED_LIMIT from TLVDB, Exception: " + e.getMessage());
                    cvmRequiredLimit = 0.0d;
                }
                // The test is strictly greater. For example, an amount of 50.00 against a limit of
                // 50.00 uses the no-CVM capability and sets no receipt.
                if (!(convDoubleFromISOAmount > cvmRequiredLimit)) {
                    try {
                        cvmCapability = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CVM_CAPABILITY_NO_CMV_REQUIRED.getTagHexID());
                    } catch (Exception e3) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting CVM_CAPABILITY_NO_CMV_REQUIRED from TLVDB, Exception: " + e3.getMessage());
                    }
                } else {
                    EMVTerminal.getCurrentOutcomeParameterSet().setReceipt(OutcomeParameterSet.OPSReceipt.YES);
                    try {
                        cvmCapability = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CVM_CAPABILITY_CMV_REQUIRED.getTagHexID());
                    } catch (Exception e2) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting CVM_CAPABILITY_CMV_REQUIRED from TLVDB, Exception: " + e2.getMessage());
                    }
                }
                byte hexToByte = CustomUtils.hexToByte(cvmCapability);
                // Only the second Terminal Capabilities byte is replaced, and bytes 1 and 3 are
                // copied from the current value, so reset must already be set. The value is
                // written back to the TLV database so later steps read the updated capabilities.
                this.reset = new TerminalCapabilities(this.reset.getTerminalCapabilitiesB1(), hexToByte, this.reset.getTerminalCapabilitiesB3());
                EMVTerminal.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(), this.reset.getTerminalCapabilities());
                // This exchange must succeed before the floor-limit check and the writes. A
                // failing result is returned unchanged.
                processCardDataResult = EncryptedFile(isoDep);
                if (!processCardDataResult.canContinueProcess()) {
                    return processCardDataResult;
                }
                setKeysetPrefName();
                EncryptedFile$Builder(application_interchange_profile, mCKernelConfig, this.reset);
                double floorLimit;
                try {
                    floorLimit = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.READER_CONTACTLESS_FLOOR_LIMIT.getTagHexID()));
                } catch (Exception e4) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting READER_CONTACTLESS_FLOOR_LIMIT from TLVDB, Exception: " + e4.getMessage());
                    floorLimit = 0.0d;
                }
                // The test is strictly greater. An unparsable floor limit becomes 0.0, so any
                // positive amount sets the floor-limit bit.
                if (convDoubleFromISOAmount > floorLimit) {
                    EMVTerminal.getTerminalVerificationResults().setTransactionExceedsFloorLimit(true);
                }
                openFileInput();
                // If TAGS_TO_WRITE_BEFORE_GEN_AC holds data, the writes built from read() run
                // first. Otherwise the flow goes straight to setKeysetPrefName and
                // EncryptedFile$Builder.
                if (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID()))) {
                    processCardDataResult = openFileInput(EncryptedFile(isoDep, read()), application_interchange_profile, isoDep, mCKernelConfig);
                    return processCardDataResult;
                }
                processCardDataResult = EncryptedFile$Builder(setKeysetPrefName(application_interchange_profile, isoDep, mCKernelConfig), isoDep);
                return processCardDataResult;
            } catch (Exception e10) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS3R1 Exception: " + e10.getMessage());
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
                return processCardDataResult;
            }
        }
        // Reached only when the DEK read before the first write is unexpected
        int counter = unregisterOnSharedPreferenceChangeListener + 77;
        putStringSet = counter % 128;
        processCardDataResult.setCanContinueProcess(false);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
        counter = unregisterOnSharedPreferenceChangeListener + 27;
        putStringSet = counter % 128;
        if (counter % 2 == 0) {
            ((MasterCardCore) null).super$hashCode();
        }
        return processCardDataResult;
    }
}
