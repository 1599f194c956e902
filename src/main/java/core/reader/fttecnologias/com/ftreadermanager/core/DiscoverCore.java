/*
 * Reads a contactless EMV card over an Android IsoDep link: for each application on the SmartCard
 * it sends SELECT, GET PROCESSING OPTIONS and the READ RECORD commands named by the file locator,
 * then turns the gathered tags into a CardData for the onContactlessCardResponse callback. Every
 * card response goes through isValidResponse before its own parser, and that method both rejects
 * repeated or mismatched tags and copies tag values into the shared tagData map. buildCardData
 * later reads that map to derive missing cryptogram information, check cardholder verification and
 * build the ICC data string. The steps must run in order, because GPO needs the PDOL parsed from
 * SELECT and record reading needs the file locator parsed from GPO. Each step returns a
 * ProcessCardDataResult, which processCard maps to a CardResponseType such as restart, cancel,
 * next AID, offline decline or read error.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.structs.Track2Data;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.DukptUtility;
import core.reader.fttecnologias.com.customutils.util.Track2DataParser;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationElementaryFile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationPriorityIndicator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationUsageControl;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMList;
import core.reader.fttecnologias.com.ftreadermanager.emv.CardTransactionQualifiers;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ICCPinEnciphermentPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.ICCPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.IssuerIdentificationNumber;
import core.reader.fttecnologias.com.ftreadermanager.emv.IssuerPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.LanguagePreference;
import core.reader.fttecnologias.com.ftreadermanager.emv.LogEntry;
import core.reader.fttecnologias.com.ftreadermanager.emv.PAN;
import core.reader.fttecnologias.com.ftreadermanager.emv.Record;
import core.reader.fttecnologias.com.ftreadermanager.emv.SignedStaticApplicationData;
import core.reader.fttecnologias.com.ftreadermanager.emv.StaticDataAuthenticationTagList;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalTransactionQualifiers;
import core.reader.fttecnologias.com.ftreadermanager.emv.Track2EquivalentData;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.visa.VISATags;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.TagValueType;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;
import core.reader.fttecnologias.com.ftreadermanager.smartcard.SmartCard;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.EmvTagUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.EmvUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Instance state is shared by the helper methods of one processCard run: tagData is replaced at
 * the start of each application attempt, filled by the parsers and putTerminalData, and read by
 * buildCardData, so two runs on one instance would mix their data.
 */
public class DiscoverCore {
    /**
     * Receives every notice from this class: processCard reports progress and failures through
     * onDeviceReadingCardResponse, while buildCardData hands over the finished CardData through
     * onDeviceReadingCardCompleteResponse.
     */
    private onContactlessCardResponse callback;
    /**
     * Values differ in type by tag: track 2 and the first PAN are stored as byte arrays, most
     * other card tags as upper-case hex strings, and terminal values as whatever EMVTerminal
     * returns. Readers in buildCardData therefore either cast to byte[] or go through
     * String.valueOf, depending on the tag.
     */
    private Map<Tag, Object> tagData;
    /**
     * When non-empty in a DEBUG build, its hex replaces the SELECT response data with SW 9000. The
     * real command is still sent, and timeout and cancel are checked first. It is empty by
     * default, so no swap happens unless other package code sets it.
     */
    String debugSelectResponse = "";
    /**
     * Same swap as debugSelectResponse, applied to the GET PROCESSING OPTIONS response after the
     * real command has returned without timeout or cancel.
     */
    String debugGpoResponse = "";
    /**
     * readAppRecords builds keys by joining the SFI value and the record number with no separator,
     * so SFI 1 record 2 is looked up as "12". Once the map holds any entry in a DEBUG build, every
     * record read is replaced, and records with no entry get a fixed fallback response.
     */
    Map<String,String> debugRecordResponses = new Hashtable<String, String>(); // [SFI_Record,ApduResponse]

    /**
     * Only stores the callback; no card command is sent until processCard runs.
     */
    public DiscoverCore(onContactlessCardResponse callback){
        this.callback = callback;
    }

    /**
     * Reports its outcome only through the callback and returns nothing. PEK and dukptAlgorithm
     * are passed untouched to buildCardData, where they encrypt track 2. A success produces
     * USER_CAN_REMOVE_CARD followed by the complete CardData; failures end with one of the
     * CardResponseType codes.
     */
    public void processCard(IsoDep isoDep, String PEK, SmartCard smartCard, DUKPTAlgorithm dukptAlgorithm){
        try {
            // Gives tagData a fresh map even when the application list is empty and the loop body
            // never runs.
            tagData = new HashMap<>();

            // set when the user cancels at SELECT, GPO or record reading
            boolean cancelled = false;
            // The size is read again on every pass and the i-th entry is taken from toArray, so
            // applications are tried in the collection's own iteration order. The index also
            // decides, in the GPO branch, whether another AID is still left to announce.
            for (int i = 0 ; i < smartCard.getEmvApplications().size();i++) {
                // Get Application with AID(i) to Select
                EMVApplication app = (EMVApplication) smartCard.getEmvApplications().toArray()[i];
                // Reset for each AID, so tags that a rejected application already put into the map
                // neither reach buildCardData nor make the next application's SELECT fail the
                // repeated-tag check in isValidResponse.
                tagData = new HashMap<>();

                // First Step to process
                ProcessCardDataResult selectAppResult = selectApplication(app, isoDep, smartCard);
                if (selectAppResult.canContinueProcess()) {
                    // GPO runs on the application the card reports as selected, which
                    // selectApplication set from app once its FCI parsed.
                    EMVApplication appToSelect = smartCard.getSelectedApplication();
                    ProcessCardDataResult processCardDataResult = getProcessingOptions(appToSelect, isoDep);
                    if (processCardDataResult.canContinueProcess()) {
                        // Records are read only when the AFL from GPO lists at least one
                        // elementary file. With none, processing goes straight to terminal data
                        // and buildCardData, which then relies on the tags already gathered from
                        // the SELECT and GPO responses.
                        if (app.getApplicationFileLocator().getApplicationElementaryFiles().size() > 0) {

                            // Second Step to Process
                            ProcessCardDataResult processReadCardData = null;
                            processReadCardData = readAppRecords(appToSelect, isoDep);

                            // A lost card restarts and a cancel sets cancelled and leaves the loop.
                            // Any other read failure ends with READING_CARD_ERROR. None of them
                            // try the next AID.
                            if (!processReadCardData.canContinueProcess()) {
                                if (processReadCardData.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)) {
                                    //restart
                                    callback.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                                    return;
                                } else if (processReadCardData.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)){
                                    cancelled = true;
                                    callback.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                                    break;
                                } else if (!processReadCardData.canContinueProcess()) {
                                    callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                                    return;
                                }
                            }
                        }
                    } else {
                        // GPO failures split here: STOP_THE_CURRENT_TRANSACTION, which covers an
                        // unparsable response and any status word other than the two mapped ones,
                        // ends as a read error, and the no-current-EF status becomes the
                        // refer-to-device response. Neither moves on to another AID.
                        if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION)) {
                            //stop
                            callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.REFER_CARDHOLDER_TO_PAYMENT_DEVICE)) {
                            callback.onDeviceReadingCardResponse(CardResponseType.VISA_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)) {
                            //restart
                            callback.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)){
                            cancelled = true;
                            callback.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                            break;
                        } else {
                            // Every remaining GPO result, such as conditions of use not satisfied,
                            // an application already initialized, a null application or a general
                            // error, moves on to the next AID. The notice is sent only when
                            // another entry exists: with three applications, failures at the first
                            // two announce SELECT_NEXT_AID and a failure at the third ends the
                            // loop silently, leading to the read error below.
                            if (i < smartCard.getEmvApplications().size() - 1) {
                                callback.onDeviceReadingCardResponse(CardResponseType.SELECT_NEXT_AID);
                            }
                            continue;
                        }
                    }

                    //Third Step
                    putTerminalData(appToSelect);

                    // Signalled before buildCardData because no further card command is sent;
                    // everything after this point works only on tagData and terminal state.
                    callback.onDeviceReadingCardResponse(CardResponseType.USER_CAN_REMOVE_CARD);

                    // On success buildCardData has already sent the CardData through the callback,
                    // so processCard just returns without another notice.
                    ProcessCardDataResult processCardDataResult2 = buildCardData(tagData, PEK, dukptAlgorithm);
                    if(processCardDataResult2.canContinueProcess()){
                        return;
                    }
                    else{
                        // A failed cardholder verification from checkCvm and the AAC rule in
                        // buildCardData are both reported as an offline decline; missing mandatory
                        // tags and general errors become read errors.
                        if (processCardDataResult2.getProcessResult().equals(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM)
                            || processCardDataResult2.getProcessResult().equals(ProcessCardDataResult.result.CID_AAC)){
                            callback.onDeviceReadingCardResponse(CardResponseType.OFFLINE_DECLINED);
                            return;
                        }
                        else {
                            callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                            return;
                        }
                    }
                } else {
                    // SELECT failures: a lost card restarts, a cancel breaks out with cancelled
                    // set, and every other result, such as a blocked application, another non-9000
                    // status, an unparsable FCI, a PDOL without the TTQ or an exception, announces
                    // SELECT_NEXT_AID. Unlike the GPO branch, this notice is sent even for the
                    // last application, after which the loop ends and the read error follows.
                    if(selectAppResult.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)){
                        //restart
                        callback.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                        return;
                    }
                    else if(!selectAppResult.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)){
                        callback.onDeviceReadingCardResponse(CardResponseType.SELECT_NEXT_AID);
                    }
                    else{
                        cancelled = true;
                        callback.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                        break;
                    }
                }
            }

            // Reached when the loop ran out of applications or a cancel broke it. A cancel, which
            // sets cancelled, skips this error callback.
            if ((smartCard.getEmvApplications().size() == 0) || !cancelled) {
                callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                return;
            }
        } catch (Exception e) {
            // Any exception not caught inside a step, including one thrown by the callback itself,
            // ends here with a read error. Notices already sent, such as USER_CAN_REMOVE_CARD, are
            // not withdrawn.
            callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG", "processCard Exception: " + e.getMessage());
        }
    }

    //Second STEP
    //SELECT APPLICATION
    private ProcessCardDataResult selectApplication(EMVApplication app, IsoDep isoDep, SmartCard card) {
        //Fills EMVApplication with APDU information
        ProcessCardDataResult processCommandResult = new ProcessCardDataResult();

        // Returns OK only when the card answers SELECT with 9000, the FCI parses with a
        // proprietary template, and the PDOL it carries requests the Terminal Transaction
        // Qualifiers. Every exception inside becomes GENERAL_ERROR, which processCard treats as a
        // reason to try the next AID.
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Select APPLICATION: " + app.getAID().toString());

            if (app == null){
                CustomUtils.printLog('I', "ContactlessReaderTAG", "App to select Is NULL");
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.INVALID_APP_TO_SELECT_OR_NULL);
                return processCommandResult;
            }

            AID aidToSelect = app.getAID();
            String aidStr = aidToSelect.toString();
            aidStr = aidStr.toUpperCase();
            // Writes the upper-cased AID into EMVTerminal's static property store under the
            // terminal AID tag. Each attempt overwrites it, so after several tries it holds the
            // last AID sent.
            EMVTerminal.setProperty(EMVTags.AID_TERMINAL.getTagHexID(), aidStr);

            // The AID bytes come from the list entry; parseSelectResponse may then replace app's
            // AID with the dedicated file name the card returns.
            CardResponse cardResponse = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.selectAPP(aidToSelect.getAIDBytes()));

            // A timeout that was not a cancel asks for a restart. The cancel check comes second,
            // so a cancelled command is always reported as a user stop, whether or not it also
            // timed out.
            if (cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Lost Card Connection, restarting transaction...");
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return processCommandResult;
            } else if (cardResponse.isCommandCancelled()){
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Command was cancelled, stop the transaction...");
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return processCommandResult;
            }

            // The canned response is swapped in only after the real exchange returned without
            // timeout or cancel, so a card must still answer even when debug data is used.
            if(!debugSelectResponse.equals("") && CustomUtils.getAppBuildType().equals("DEBUG")){
                cardResponse = new CardResponse(CustomUtils.hexStringToByteArray(debugSelectResponse), CustomUtils.hexStringToByteArray("9000"));
            }

            // The raw status word is recorded on the result for every path from here on, including
            // the failures that follow.
            processCommandResult.setSW(cardResponse.getSw1sw2());

            // A status of selected-file-invalidated is reported as BLOCKED_APPLICATION and any
            // other non-9000 status as CONTINUE_NEXT_AID; processCard handles both by announcing
            // the next AID.
            if (cardResponse.getSW() != SW.SUCCESS.getSW()) {

                if (cardResponse.getSW() == SW.SELECTED_FILE_INVALIDATED.getSW()) {
                    processCommandResult.setCanContinueProcess(false);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.BLOCKED_APPLICATION);
                    return processCommandResult;
                }

                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                return processCommandResult;

            } else {
                // parseSelectResponse also feeds tagData through isValidResponse, so a failure
                // here can leave some FCI tags in the map; the per-AID reset in processCard
                // discards them before the next attempt.
                if (!parseSelectResponse(cardResponse.getData(), app)) {
                    processCommandResult.setCanContinueProcess(false);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                    return processCommandResult;
                }

                // The application becomes selected before the TTQ check, so it stays selected even
                // when this method then returns MISSING_MANDATORY_DATA.
                card.setSelectedApplication(app);

                boolean foundTTQ = false;

                if (app.getPDOL() != null) {
                    if (app.getPDOL().getTagAndLengthList() != null) {

                        // Compares each PDOL entry with the TTQ tag by hex ID and stops at the
                        // first match. A null PDOL or a null entry list leaves foundTTQ false,
                        // which gives MISSING_MANDATORY_DATA below.
                        for (TagAndLength tagAndLength : app.getPDOL().getTagAndLengthList()) {
                            String tag = tagAndLength.getTag().getTagHexID();
                            if (tagAndLength.getTag().getTagHexID().equals(VISATags.TERMINAL_TRANSACTION_QUALIFIERS.getTagHexID())) {
                                foundTTQ = true;
                                break;
                            }
                        }
                    }
                }
                // The TTQ request in the PDOL is mandatory here; without it processCard moves on
                // to the next AID. On the processCard path this also means the PDOL used by
                // getProcessingOptions is never null.
                if (foundTTQ) {
                    processCommandResult.setCanContinueProcess(true);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.OK);

                } else {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Response not request the TTQ (Mandatory)");
                    processCommandResult.setCanContinueProcess(false);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                }
            }
        }catch (Exception ex){
            CustomUtils.printLog('E', "ContactlessReaderTAG", "selectApplication Exception: " + ex.getMessage());
            processCommandResult.setCanContinueProcess(false);
            processCommandResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }

        return processCommandResult;
    }

    //After send selectApp APDU to card
    private boolean parseSelectResponse(byte[] data, EMVApplication app) {
            // Returns true only when data passes isValidResponse, starts with an FCI template, and
            // that template contains an FCI proprietary template. A dedicated file name on its own
            // is not enough, because hasAID is set only after the proprietary template has been
            // walked. Fields found are written into app and unknown tags go to EmvUtility. There
            // is no catch here, so an exception propagates to selectApplication and becomes
            // GENERAL_ERROR.
            if (isValidResponse(data)) {

                if (data != null && data.length >= 2) {
                    BERTLV berTLV = TLVUtil.getNextTLV(new ByteArrayInputStream(data));

                    //The berTLV contains the response of the APDU

                    if (berTLV != null) {
                        // Any other outer tag is passed to EmvUtility as unhandled and the method
                        // returns false.
                        if (berTLV.getTag().equals(EMVTags.FCI_TEMPLATE)) {
                            boolean hasAID = false;
                            ByteArrayInputStream bais = berTLV.getValueStream();

                            // Reads top-level children while at least two bytes remain, the
                            // minimum for one tag byte and one length byte; a single trailing byte
                            // is left unread.
                            while (bais.available() >= 2) {
                                berTLV = TLVUtil.getNextTLV(bais);

                                if (berTLV != null) {

                                    if (berTLV.getTag().equals(EMVTags.DEDICATED_FILE_NAME)) {
                                        // Replaces the AID taken from the application list with
                                        // the name the card reports, so later logs and anything
                                        // reading app.getAID() use the card's value.
                                        app.setAID(new AID(berTLV.getValueBytes()));
                                        CustomUtils.printLog('I', "ContactlessReaderTAG", "ADDED AID to app. AID after set: " + Util.prettyPrintHexNoWrap(app.getAID().getAIDBytes())+ " - AID in FCI: " + Util.prettyPrintHexNoWrap(berTLV.getValueBytes()));
                                    } else if (berTLV.getTag().equals(EMVTags.FCI_PROPRIETARY_TEMPLATE)) {
                                        ByteArrayInputStream bais2 = berTLV.getValueStream();

                                        // The loop below runs until the bytes consumed equal the
                                        // template's declared length, measured from the stream's
                                        // starting size. For example, with 20 bytes available and
                                        // a length of 20, it runs while any byte remains.
                                        int totalAvailable = bais2.available();
                                        int totalLen = berTLV.getLength();

                                        //EF00 constructed
                                        while (bais2.available() > (totalAvailable - totalLen)) {
                                            berTLV = TLVUtil.getNextTLV(bais2);

                                            if (berTLV != null) {
                                                if (berTLV.getTag().equals(EMVTags.APPLICATION_LABEL)) {
                                                    app.setLabel(Util.getSafePrintChars(berTLV.getValueBytes()));
                                                } else if (berTLV.getTag().equals(EMVTags.PDOL)) {

                                                    app.setPDOL(new DOL(DOL.Type.PDOL, berTLV.getValueBytes()));
                                                } else if (berTLV.getTag().equals(EMVTags.LANGUAGE_PREFERENCE)) {

                                                    app.setLanguagePreference(new LanguagePreference(berTLV.getValueBytes()));
                                                } else if (berTLV.getTag().equals(EMVTags.APP_PREFERRED_NAME)) {

                                                    app.setPreferredName(Util.getSafePrintChars(berTLV.getValueBytes()));
                                                } else if (berTLV.getTag().equals(EMVTags.ISSUER_CODE_TABLE_INDEX)) {

                                                    app.setIssuerCodeTableIndex(Util.byteArrayToInt(berTLV.getValueBytes()));
                                                } else if (berTLV.getTag().equals(EMVTags.APPLICATION_PRIORITY_INDICATOR)) {

                                                    // Only the first value byte is used; an empty value
                                                    // throws, which selectApplication turns into
                                                    // GENERAL_ERROR.
                                                    app.setApplicationPriorityIndicator(new ApplicationPriorityIndicator(berTLV.getValueBytes()[0]));
                                                } else if (berTLV.getTag().equals(EMVTags.FCI_ISSUER_DISCRETIONARY_DATA)) {

                                                    // Same length-bounded walk as for the proprietary
                                                    // template, applied to the issuer discretionary data
                                                    // inside it.
                                                    ByteArrayInputStream bais3 = berTLV.getValueStream();
                                                    int totalAvailable2 = bais3.available();
                                                    int totalLen2 = berTLV.getLength();

                                                    while (bais3.available() > (totalAvailable2 - totalLen2)) {
                                                        berTLV = TLVUtil.getNextTLV(bais3);

                                                        if (berTLV != null) {
                                                            if (berTLV.getTag().equals(EMVTags.LOG_ENTRY)) {

                                                                // Needs at least two value bytes; a shorter log
                                                                // entry throws and becomes GENERAL_ERROR in
                                                                // selectApplication.
                                                                app.setLogEntry(new LogEntry(berTLV.getValueBytes()[0], berTLV.getValueBytes()[1]));
                                                            } else if (berTLV.getTag().equals(VISATags.VISA_LOG_ENTRY)) {
                                                                // ignored
                                                            } else if (berTLV.getTag().equals(EMVTags.ISSUER_IDENTIFICATION_NUMBER)) {

                                                                app.setIssuerIdentificationNumber(new IssuerIdentificationNumber(berTLV.getValueBytes()));
                                                            } else if (berTLV.getTag().equals(EMVTags.ISSUER_COUNTRY_CODE_ALPHA3)) {

                                                                app.setIssuerCountryCodeAlpha3(Util.getSafePrintChars(berTLV.getValueBytes()));
                                                            } else {
                                                                // Tags not listed at this depth are handed to
                                                                // EmvUtility, as are unknown tags at the
                                                                // proprietary-template level and an unexpected outer
                                                                // tag.
                                                                EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, berTLV);
                                                            }
                                                        }
                                                    }

                                                } else {
                                                    EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, berTLV);
                                                }
                                            }
                                        }
                                        // Set once the proprietary template has been walked,
                                        // whatever it contained.
                                        hasAID = true;
                                    }
                                }
                            }

                            if (hasAID) {
                                return true;
                            }
                        } else {
                            EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, berTLV);
                        }
                    }
                }
            }

        return false;
    }


    //Third step after SelectApp
    private ProcessCardDataResult getProcessingOptions(EMVApplication app, IsoDep card) {
        // Sends GPO built from app's PDOL and parses the AIP and AFL from the answer. On success
        // the application is marked as initialized on the card, so a repeated call for the same
        // object returns APP_ALREADY_INITIALIZED_ON_ICC, which processCard treats as a reason to
        // try the next AID.
        ProcessCardDataResult processCommandResult = new ProcessCardDataResult();

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Select GPO");

            if (app == null){
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.INVALID_APP_TO_SELECT_OR_NULL);
                return processCommandResult;
            }
            if (app.isInitializedOnICC()) {
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.APP_ALREADY_INITIALIZED_ON_ICC);
                return processCommandResult;
            }

            // Reset advice data
            EMVTerminal.resetTVR();
            // The TVR reset just above is static terminal-wide state, and the TSI belongs to app;
            // both are cleared before the command, so the values putTerminalData later copies into
            // tagData start from this attempt.
            app.getTransactionStatusInformation().reset();

            // Timeout and cancel handling below mirrors selectApplication: a lost card restarts,
            // and a cancel stops whether or not it also timed out.
            CardResponse cardResponse = ContactlessCommandSender.sendCardCommand(card, EMVAPDUCommands.getProcessingOpts(app.getPDOL(), app));

            if (cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled()){
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return processCommandResult;
            }
            else if(cardResponse.isCommandCancelled()){
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Command was cancelled, stop the transaction...");
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return processCommandResult;
            }

            if(!debugGpoResponse.equals("") && CustomUtils.getAppBuildType().equals("DEBUG")){
                cardResponse = new CardResponse(CustomUtils.hexStringToByteArray(debugGpoResponse), CustomUtils.hexStringToByteArray("9000"));
            }

            processCommandResult.setSW(cardResponse.getSw1sw2());

            // The no-current-EF status becomes REFER_CARDHOLDER_TO_PAYMENT_DEVICE,
            // conditions-of-use-not-satisfied keeps its own result so processCard tries the next
            // AID, and every other non-9000 status stops the read with an error.
            if (cardResponse.getSW() != SW.SUCCESS.getSW()) {
                if(cardResponse.getSW() == SW.COMMAND_NOT_ALLOWED_NO_CURRENT_EF.getSW()){
                    processCommandResult.setCanContinueProcess(false);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.REFER_CARDHOLDER_TO_PAYMENT_DEVICE);
                    return processCommandResult;
                }
                else if (cardResponse.getSW() == SW.COMMAND_NOT_ALLOWED_CONDITIONS_OF_USE_NOT_SATISFIED.getSW()) {
                    processCommandResult.setCanContinueProcess(false);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.COMMAND_NOT_ALLOWED_CONDITIONS_OF_USE_NOT_SATISFIED);
                    return processCommandResult;
                }
                else{
                    processCommandResult.setCanContinueProcess(false);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                    return processCommandResult;
                }
            } else {
                // An unparsable GPO answer stops the transaction rather than trying another AID,
                // and the application is left unmarked.
                if (!parseProcessingOptions(cardResponse.getData(), app)) {
                    processCommandResult.setCanContinueProcess(false);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                    return processCommandResult;
                } else {
                    app.setInitializedOnICC();
                    processCommandResult.setCanContinueProcess(true);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.OK);
                    return processCommandResult;
                }
            }

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SelectAppGPO Exception: " + ex.getMessage());
            processCommandResult.setCanContinueProcess(false);
            processCommandResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }

        return processCommandResult;
    }

    /**
     * Returns true when the data passes isValidResponse and is a template-2 response whose
     * children supply AIP and AFL, and also when no TLV can be read at all. Any other outer tag, a
     * value shorter than two bytes, or an exception gives false. Since isValidResponse runs first,
     * a repeated AIP or AFL is rejected there and both are stored in tagData, where buildCardData
     * requires the AIP.
     */
    private boolean parseProcessingOptions(byte[] data, EMVApplication app) {
        BERTLV berTLV;

        try {
            if (isValidResponse(data)) {
                ByteArrayInputStream baos = new ByteArrayInputStream(data);

                if (baos.available() < 2) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Processing Options. Invalid TLV Length. Data: " + Util.byteArrayToHexString(data));
                    return false;
                }

                berTLV = TLVUtil.getNextTLV(baos);

            } else {
                return false;
            }
            if (berTLV != null) {
                ByteArrayInputStream bais = null;

                // The outer tag is matched by hex ID against response message template 2; every
                // other outer tag falls to the final false branch.
                if (berTLV.getTag().getTagHexID().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2.getTagHexID())) {
                    // Tag 77 format - AIP & AFL

                    bais = berTLV.getValueStream();

                    if (bais.available() >= 2) {
                        if (berTLV.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1)) {
                            // Tag 80 format - AIP + AFL

                            app.setApplicationInterchangeProfile(new ApplicationInterchangeProfile((byte) bais.read(), (byte) bais.read()));

                            if (bais.available() % 4 == 0) {
                                byte[] dataAFL = new byte[bais.available()];

                                bais.read(dataAFL, 0, dataAFL.length);

                                //AFL entries are 4 bytes each
                                app.setApplicationFileLocator(new ApplicationFileLocator(dataAFL));
                                return true;
                            } else {
                                CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Processing Options: Invalid AFL length: " + bais.available());
                                return false;
                            }
                        } else if (berTLV.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2)) {
                            // Tag 77 format - AIP + AFL

                            while (bais.available() >= 2) {
                                berTLV = TLVUtil.getNextTLV(bais);

                                if (berTLV != null) {
                                    if (berTLV.getTag().equals(EMVTags.APPLICATION_INTERCHANGE_PROFILE)) {
                                        byte[] dataAIP = berTLV.getValueBytes();
                                        String dataAIP_STR = Util.byteArrayToHexString(dataAIP);
                                        // The AIP needs two value bytes; a one-byte value throws
                                        // and the catch returns false, which stops the
                                        // transaction.
                                        app.setApplicationInterchangeProfile(new ApplicationInterchangeProfile(dataAIP[0], dataAIP[1]));
                                    } else if (berTLV.getTag().equals(EMVTags.APPLICATION_FILE_LOCATOR)) {
                                        byte[] dataAFL = berTLV.getValueBytes();

                                        // Keeps the first AFL: when the locator already lists
                                        // elementary files, a later AFL is ignored here.
                                        if (app.getApplicationFileLocator().getApplicationElementaryFiles().size() == 0) {
                                            app.setApplicationFileLocator(new ApplicationFileLocator(dataAFL));
                                        }
                                    } else {

                                        EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, berTLV);
                                    }
                                }
                            }
                            return true;
                        } else {

                            EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, berTLV);
                            return true;
                        }
                    } else {
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Processing Options: Invalid ValueBytes length: " + bais.available());
                        return false;
                    }

                } else {
                    return false;
                }

            } else {
                return true; // It is ok to be null
            }
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parseProcessingOpts Exception: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Reads every record of every AFL entry in order and stores each one as a Record in its
     * elementary file. It stops at the first timeout (restart), cancel, non-9000 status or
     * unparsable record (STOP_THE_CURRENT_TRANSACTION), so a partial read never reaches
     * buildCardData. The application is flagged as fully read only after every record succeeded.
     */
    private ProcessCardDataResult readAppRecords(EMVApplication app, IsoDep isoDep) {
        ProcessCardDataResult processCommandResult = new ProcessCardDataResult();
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Read App Records");
            for (ApplicationElementaryFile aef : app.getApplicationFileLocator().getApplicationElementaryFiles()) {
                // The local sfi holds the entry's start record number, while the SFI sent in the
                // command comes from aef.getSFI(). With start 1 and end 3, three READ RECORD
                // commands go out; an end below the start sends none for that entry.
                int sfi = aef.getStartRecordNumber();
                int offlineRecords = aef.getEndRecordNumber();

                for (int currentRecord = sfi; currentRecord <= offlineRecords; currentRecord++) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Send READ RECORD to read SFI " + aef.getSFI().getValue() + " record " + currentRecord);

                    CardResponse cardResponse = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.readRecord(currentRecord, aef.getSFI().getValue()));

                    if(cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled()){
                        processCommandResult.setCanContinueProcess(false);
                        processCommandResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                        return processCommandResult;
                    }
                    else if(cardResponse.isCommandCancelled()){
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "Command was cancelled, stop the transaction...");
                        processCommandResult.setCanContinueProcess(false);
                        processCommandResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                        return processCommandResult;
                    }

                    // In a DEBUG build with canned records loaded, every real response is
                    // replaced, looked up by the SFI value and record number joined as text.
                    if(CustomUtils.getAppBuildType().equals("DEBUG") && debugRecordResponses.size() > 0){
                        String rps = debugRecordResponses.get("" + aef.getSFI().getValue() + currentRecord);

                        // A record with no canned entry gets this fixed response, so the read
                        // still sees SW 9000 and can go on.
                        if(CustomUtils.isNullOrBlank(rps))
                            rps = "70009000";

                        cardResponse = new CardResponse(CustomUtils.hexStringToByteArray(rps), CustomUtils.hexStringToByteArray("9000"));
                    }

                    processCommandResult.setSW(cardResponse.getSw1sw2());

                    // Any non-9000 record status stops the whole read; unlike SELECT failures, no
                    // other AID is tried.
                    if(cardResponse.getSW() != SW.SUCCESS.getSW()){
                        processCommandResult.setCanContinueProcess(false);
                        processCommandResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                        return processCommandResult;
                    }

                    if (!parseAppRecord(cardResponse.getData(), app)) {
                        processCommandResult.setCanContinueProcess(false);
                        processCommandResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                        return processCommandResult;
                    } else {
                        // Only the first records of an entry, counted from its start record, take
                        // part in offline data authentication. With start 1, end 3 and an involved
                        // count of 2, records 1 and 2 are flagged true and record 3 false.
                        boolean isInOfflineDataAuthentication = (currentRecord - sfi + 1) <= aef.getNumRecordsInvolvedInOfflineDataAuthentication();

                        // The raw record data is kept next to the fields parseAppRecord has
                        // already copied into app.
                        aef.setRecord(currentRecord, new Record(cardResponse.getData(), currentRecord, isInOfflineDataAuthentication));
                    }
                }
            }

            // Set only after every entry of the locator was read without failure.
            app.setAllAppRecordsInAFLRead();

            processCommandResult.setCanContinueProcess(true);
            processCommandResult.setProcessResult(ProcessCardDataResult.result.OK);

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "readAppRecords Exception: " + ex.getMessage());
            processCommandResult.setCanContinueProcess(false);
            processCommandResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return processCommandResult;
    }

    /**
     * Runs isValidResponse first, which stores the record's tags in tagData, then requires a
     * record template and copies each of its top-level children into app. Nested templates are not
     * walked here, though isValidResponse does walk them. Returns false for invalid or short data
     * or another outer tag, and true when no TLV can be read. There is no catch, so an exception
     * propagates to readAppRecords and becomes GENERAL_ERROR.
     */
    private  boolean parseAppRecord(byte[] data, EMVApplication app) {
        if (!isValidResponse(data))
            return false;

        ByteArrayInputStream baos = new ByteArrayInputStream(data);

        if (baos.available() < 2) {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Application Record. Data: " + Util.byteArrayToHexString(data));
            return false;
        }

        BERTLV berTLV = TLVUtil.getNextTLV(baos);

        if (berTLV != null) {
            if (berTLV.getTag().getTagHexID().equals(EMVTags.RECORD_TEMPLATE.getTagHexID())) {

                ByteArrayInputStream bais = new ByteArrayInputStream(berTLV.getValueBytes());
                while (bais.available() >= 2) {

                    berTLV = TLVUtil.getNextTLV(bais);

                    //content of EF
                    if (berTLV != null) {

                        if (berTLV.getTag().equals(EMVTags.CARDHOLDER_NAME)) {
                            app.setCardholderName(Util.getSafePrintChars(berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.TRACK1_DISCRETIONARY_DATA)) {
                            app.setTrack1DiscretionaryData(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.TRACK2_DISCRETIONARY_DATA)) {
                            app.setTrack2DiscretionaryData(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.TRACK_2_EQV_DATA)) {
                            app.setTrack2EquivalentData(new Track2EquivalentData(berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.APP_EXPIRATION_DATE)) {
                            app.setExpirationDate(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.APP_EFFECTIVE_DATE)) {
                            app.setEffectiveDate(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.PAN)) {
                            app.setPAN(new PAN(berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.PAN_SEQUENCE_NUMBER)) {
                            // Only the first byte is used; an empty value throws. The usage
                            // control below likewise needs two bytes.
                            app.setPANSequenceNumber(berTLV.getValueBytes()[0]);
                        } else if (berTLV.getTag().equals(EMVTags.APP_USAGE_CONTROL)) {
                            app.setApplicationUsageControl(new ApplicationUsageControl(berTLV.getValueBytes()[0], berTLV.getValueBytes()[1]));
                        } else if (berTLV.getTag().equals(EMVTags.CVM_LIST)) {
                            app.setCVMList(new CVMList(berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.LANGUAGE_PREFERENCE)) {
                            app.setLanguagePreference(new LanguagePreference(berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.ISSUER_ACTION_CODE_DEFAULT)) {
                            app.setIssuerActionCodeDefault(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.ISSUER_ACTION_CODE_DENIAL)) {
                            app.setIssuerActionCodeDenial(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.ISSUER_ACTION_CODE_ONLINE)) {
                            app.setIssuerActionCodeOnline(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.ISSUER_COUNTRY_CODE)) {
                            // The country code, currency code, currency exponent and service code
                            // are converted through the hex text of their bytes, while the version
                            // number and offline limits use Util.byteArrayToInt on the raw bytes.
                            app.setIssuerCountryCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(berTLV.getValueBytes())));
                        } else if (berTLV.getTag().equals(EMVTags.APPLICATION_CURRENCY_CODE)) {
                            app.setApplicationCurrencyCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(berTLV.getValueBytes())));
                        } else if (berTLV.getTag().equals(EMVTags.APP_CURRENCY_EXPONENT)) {
                            app.setApplicationCurrencyExponent(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(berTLV.getValueBytes())));
                        } else if (berTLV.getTag().equals(EMVTags.APP_VERSION_NUMBER_CARD)) {
                            app.setApplicationVersionNumber(Util.byteArrayToInt(berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.CDOL1)) {
                            app.setCDOL1(new DOL(DOL.Type.CDOL1, berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.CDOL2)) {
                            app.setCDOL2(new DOL(DOL.Type.CDOL2, berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.LOWER_CONSEC_OFFLINE_LIMIT)) {
                            app.setLowerConsecutiveOfflineLimit(Util.byteArrayToInt(berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.UPPER_CONSEC_OFFLINE_LIMIT)) {
                            app.setUpperConsecutiveOfflineLimit(Util.byteArrayToInt(berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.SERVICE_CODE)) {
                            app.setServiceCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(berTLV.getValueBytes())));
                        } else if (berTLV.getTag().equals(EMVTags.SDA_TAG_LIST)) {
                            app.setStaticDataAuthenticationTagList(new StaticDataAuthenticationTagList(berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.CA_PUBLIC_KEY_INDEX_CARD)) {

                            // The issuer certificate object is created by whichever of its four
                            // tags appears first, and later tags fill the same object, so their
                            // order within the records does not matter.
                            IssuerPublicKeyCertificate issuerPublicKeyCertificate = app.getIssuerPublicKeyCertificate();

                            if (issuerPublicKeyCertificate == null) {

                                issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                                app.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                            }

                            issuerPublicKeyCertificate.setCAPublicKeyIndex(Util.byteArrayToInt(berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_CERT)) {

                            IssuerPublicKeyCertificate issuerPublicKeyCertificate = app.getIssuerPublicKeyCertificate();

                            if (issuerPublicKeyCertificate == null) {

                                issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                                app.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                            }

                            issuerPublicKeyCertificate.setSignedBytes(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_EXP)) {

                            IssuerPublicKeyCertificate issuerPublicKeyCertificate = app.getIssuerPublicKeyCertificate();

                            if (issuerPublicKeyCertificate == null) {

                                issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                                app.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                            }

                            issuerPublicKeyCertificate.getIssuerPublicKey().setExponent(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_REMAINDER)) {

                            IssuerPublicKeyCertificate issuerPublicKeyCertificate = app.getIssuerPublicKeyCertificate();

                            if (issuerPublicKeyCertificate == null) {

                                issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                                app.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                            }

                            issuerPublicKeyCertificate.getIssuerPublicKey().setRemainder(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.SIGNED_STATIC_APP_DATA)) {

                            SignedStaticApplicationData signedStaticApplicationData = app.getSignedStaticApplicationData();

                            if (signedStaticApplicationData == null) {

                                // Created with a reference to app and filled with the signed
                                // bytes; a second occurrence overwrites the bytes of the same
                                // object.
                                signedStaticApplicationData = new SignedStaticApplicationData(app);
                                app.setSignedStaticApplicationData(signedStaticApplicationData);
                            }

                            signedStaticApplicationData.setSignedBytes(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.ICC_PUBLIC_KEY_CERT)) {

                            ICCPublicKeyCertificate iccPublicKeyCertificate = app.getICCPublicKeyCertificate();

                            if (iccPublicKeyCertificate == null) {

                                // The ICC certificate is bound to the issuer certificate that
                                // exists when it is first created, which can still be null if no
                                // issuer tag has been read yet; an issuer tag read later then
                                // creates a separate object. Issuer tags must come first for the
                                // two to be linked. The same holds for the PIN encipherment
                                // certificate below.
                                iccPublicKeyCertificate = new ICCPublicKeyCertificate(app.getIssuerPublicKeyCertificate());
                                app.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                            }

                            iccPublicKeyCertificate.setSignedBytes(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.ICC_PUBLIC_KEY_EXP)) {

                            ICCPublicKeyCertificate iccPublicKeyCertificate = app.getICCPublicKeyCertificate();

                            if (iccPublicKeyCertificate == null) {

                                iccPublicKeyCertificate = new ICCPublicKeyCertificate(app.getIssuerPublicKeyCertificate());
                                app.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                            }

                            iccPublicKeyCertificate.getICCPublicKey().setExponent(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.ICC_PUBLIC_KEY_REMAINDER)) {

                            ICCPublicKeyCertificate iccPublicKeyCertificate = app.getICCPublicKeyCertificate();

                            if (iccPublicKeyCertificate == null) {

                                iccPublicKeyCertificate = new ICCPublicKeyCertificate(app.getIssuerPublicKeyCertificate());
                                app.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                            }

                            iccPublicKeyCertificate.getICCPublicKey().setRemainder(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_CERT)) {

                            ICCPinEnciphermentPublicKeyCertificate icciccPinEnciphermentPublicKeyCertificate = app.getICCPinEnciphermentPublicKeyCertificate();

                            if (icciccPinEnciphermentPublicKeyCertificate == null) {

                                icciccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(app, app.getIssuerPublicKeyCertificate());
                                app.setICCPinEnciphermentPublicKeyCertificate(icciccPinEnciphermentPublicKeyCertificate);
                            }

                            icciccPinEnciphermentPublicKeyCertificate.setSignedBytes(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_EXP)) {

                            ICCPinEnciphermentPublicKeyCertificate icciccPinEnciphermentPublicKeyCertificate = app.getICCPinEnciphermentPublicKeyCertificate();

                            if (icciccPinEnciphermentPublicKeyCertificate == null) {

                                icciccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(app, app.getIssuerPublicKeyCertificate());
                                app.setICCPinEnciphermentPublicKeyCertificate(icciccPinEnciphermentPublicKeyCertificate);
                            }

                            icciccPinEnciphermentPublicKeyCertificate.getICCPublicKey().setExponent(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_REM)) {

                            ICCPinEnciphermentPublicKeyCertificate icciccPinEnciphermentPublicKeyCertificate = app.getICCPinEnciphermentPublicKeyCertificate();

                            if (icciccPinEnciphermentPublicKeyCertificate == null) {

                                icciccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(app, app.getIssuerPublicKeyCertificate());
                                app.setICCPinEnciphermentPublicKeyCertificate(icciccPinEnciphermentPublicKeyCertificate);
                            }

                            icciccPinEnciphermentPublicKeyCertificate.getICCPublicKey().setRemainder(berTLV.getValueBytes());
                        } else if (berTLV.getTag().equals(EMVTags.DDOL)) {

                            app.setDDOL(new DOL(DOL.Type.DDOL, berTLV.getValueBytes()));
                        } else if (berTLV.getTag().equals(EMVTags.APP_DISCRETIONARY_DATA)) {
                            byte[] discretionaryData = berTLV.getValueBytes();
                            app.setDiscretionaryData(discretionaryData);
                        } else {

                            // Unknown record tags go to EmvUtility; they are already in tagData
                            // from isValidResponse.
                            EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, berTLV);
                        }
                    }
                }

            } else {
                // A record whose outer tag is not the record template fails, which stops the
                // transaction in readAppRecords.
                return false;
            }
        }

        return true;
    }

    /**
     * Checks the children of the first TLV in data against tagData and copies each primitive child
     * into the map, recursing into constructed children. Returns false for fewer than two bytes, a
     * repeated guarded tag, a PAN that disagrees with track 2, a nested failure, or an exception;
     * returns true otherwise, including when no TLV can be read. Because it writes as it goes, a
     * rejected response can leave some of its tags in tagData.
     */
    private boolean isValidResponse(byte[] data) {
        try {
            ByteArrayInputStream baos = new ByteArrayInputStream(data);

            if (baos.available() < 2) {

                CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Response Data (invalid length): " + Util.byteArrayToHexString(data));
                return false;
            }

            BERTLV berTLV = TLVUtil.getNextTLV(baos);

            if (berTLV != null) {

                ByteArrayInputStream d = new ByteArrayInputStream(berTLV.getValueBytes());

                while (d.available() >= 2) {
                    BERTLV dberTLV = TLVUtil.getNextTLV(d);

                    if (dberTLV != null) {

                        // some tags must not be repeated in the card responses
                        if (tagData.containsKey(dberTLV.getTag())) {

                            // Repeats are detected against everything stored for this AID so far,
                            // across responses: an AFL sent in the GPO answer and sent again
                            // inside a record makes the record fail. Tags outside this list may
                            // repeat, and the later value overwrites the earlier one.
                            if(dberTLV.getTag().getTagHexID().equals(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID())){
                                return false;
                            }
                            else if(dberTLV.getTag().getTagHexID().equals(EMVTags.TRACK_2_EQV_DATA.getTagHexID())){
                                return false;
                            }
                            else if(dberTLV.getTag().getTagHexID().equals(EMVTags.CARDHOLDER_NAME.getTagHexID())){
                                return false;
                            }
                            else if(dberTLV.getTag().getTagHexID().equals(VISATags.FORM_FACTOR_INDICATOR.getTagHexID())){
                                return false;
                            }
                            else if(dberTLV.getTag().getTagHexID().equals(VISATags.CUSTOMER_EXCLUSIVE_DATA.getTagHexID())){
                                return false;
                            }
                            else if(dberTLV.getTag().getTagHexID().equals(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID())){
                                return false;
                            }
                        }

                        //Ahora buscar si hay tags Constructed TLV y hacer parse para buscar e insertar los que "falten" en el tagData
                        if(dberTLV.getTag().isConstructed()){
                            // The child is turned back into its full TLV bytes so the recursive
                            // call unwraps it like a top-level response and walks its children; a
                            // false at any depth fails the whole response.
                            if(!isValidResponse(dberTLV.toBERTLVByteArray())) return false;
                        } else{
                            // PAN and track 2 must agree in whichever order they arrive: a PAN is
                            // compared with the primary account parsed from stored track 2, and a
                            // track 2 is compared with a stored PAN, just below. A mismatch fails
                            // the response.
                            if(dberTLV.getTag().getTagHexID().equals(EMVTags.PAN.getTagHexID())){
                                if(tagData.containsKey(EMVTags.TRACK_2_EQV_DATA)){
                                    if(!Arrays.equals(dberTLV.getValueBytes(),Track2DataParser.parseTrack2Data((byte[]) tagData.get(EMVTags.TRACK_2_EQV_DATA)).getT2_bPrimaryAccount())){
                                        return false;
                                    }
                                }
                            }

                            if(dberTLV.getTag().getTagHexID().equals(EMVTags.TRACK_2_EQV_DATA.getTagHexID())){
                                if(tagData.containsKey(EMVTags.PAN)){
                                    Track2Data T2 = Track2DataParser.parseTrack2Data(dberTLV.getValueBytes());

                                    if(!Arrays.equals((byte[]) tagData.get(EMVTags.PAN),T2.getT2_bPrimaryAccount())){
                                        return false;
                                    }
                                }
                            }


                            // Both track 2 tags are stored under the track 2 equivalent key as raw
                            // bytes, and only when none is stored yet, which buildCardData relies
                            // on when it casts the value to byte[].
                            if((dberTLV.getTag().equals(EMVTags.TRACK_2_EQV_DATA) || dberTLV.getTag().equals(EMVTags.TRACK2_DATA))
                                    && !tagData.containsKey(EMVTags.TRACK_2_EQV_DATA)){
                                byte[] T2 = dberTLV.getValueBytes();

                                // Track 2 is cut to 19 bytes; at exactly 19 bytes the last nibble
                                // is forced to F. For a last byte of 0x23 the hex text "23" keeps
                                // "2", gains "F" and becomes 0x2F. Shorter values are stored
                                // unchanged.
                                if(T2.length > 19){
                                    T2 = Arrays.copyOf(T2,19);
                                }

                                if(T2.length == 19){
                                    //check last byte
                                    byte lastByte = T2[T2.length - 1];
                                    int lastNibble = (int) (lastByte & 0x0F);

                                    if(lastNibble != 0xF){
                                        //insert F in the last nibble to keep cardNumber format consistently
                                        String cardNumberStr = CustomUtils.leftPad(CustomUtils.byteToHex(lastByte),2,'0');
                                        cardNumberStr = cardNumberStr.substring(0, 1);
                                        cardNumberStr += "F";
                                        T2[T2.length - 1] = CustomUtils.hexToByte(cardNumberStr);
                                        CustomUtils.printLog('I', "ContactlessReaderTAG", "");
                                    }
                                }

                                tagData.put(EMVTags.TRACK_2_EQV_DATA,T2);
                            }
                            else if(dberTLV.getTag().equals(EMVTags.PAN) && !tagData.containsKey(EMVTags.PAN)){
                                // The first PAN is stored as raw bytes, which the track 2
                                // comparison and buildCardData cast to byte[].
                                tagData.put(EMVTags.PAN,dberTLV.getValueBytes());
                            }
                            else if(!dberTLV.getTag().equals(VISATags.FORM_FACTOR_INDICATOR)){
                                // All other primitive tags are stored as upper-case hex text, so
                                // bytes 0x12 0xAB become "12AB"; buildCardData decodes text tags
                                // such as the cardholder name and label back from this form.
                                tagData.put(dberTLV.getTag(),Util.byteArrayToHexString(dberTLV.getValueBytes()).toUpperCase());
                            }
                            else{
                                // The Form Factor Indicator is stored after editing: for values of
                                // at least four bytes, bits 29 to 32 are cleared through
                                // CustomUtils.unSetBit and one bit is set through setBitForEmv, so
                                // the stored value can differ from what the card sent. Shorter
                                // values are stored as received.
                                byte[] VFBytes = dberTLV.getValueBytes();
                                if(VFBytes.length >= 4){
                                    CustomUtils.unSetBit(29,VFBytes);
                                    CustomUtils.unSetBit(30,VFBytes);
                                    CustomUtils.unSetBit(31,VFBytes);
                                    CustomUtils.unSetBit(32,VFBytes);

                                    CustomUtils.setBitForEmv(VFBytes, 4, 8, true);
                                }

                                String strVF = CustomUtils.bytesToHexStr(VFBytes);
                                tagData.put(VISATags.FORM_FACTOR_INDICATOR, strVF);
                            }
                        }
                    }
                }

                return true;
            } else {
                return true;
            }

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseCollectedData Exception: " + ex.getMessage());
        }

        return false;
    }

    /**
     * Works only on tagData and terminal state: derives a cryptogram information value when the
     * card sent none, requires five tags, runs checkCvm and the AAC rule, then builds the ICC data
     * string, encrypted track 2 and display fields into CardData and sends it through the callback
     * before returning OK. From processCard, the tagData parameter is the same map as the field.
     */
    private ProcessCardDataResult buildCardData(Map<Tag, Object> tagData,String PEK, DUKPTAlgorithm algorithm) {
        ProcessCardDataResult processCommandResult = new ProcessCardDataResult();
        try {
            CardData cardData = new CardData();

            // Without a card-sent cryptogram information value, one is derived from the issuer
            // application data, or left at zero, the AAC default, when that data is also absent.
            if(!tagData.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA)){
                byte emptyCard = new Byte("0");
                byte CID = new Byte("0"); //default "00" -> AAC

                if(tagData.containsKey(EMVTags.ISSUER_APPLICATION_DATA)){
                    byte[] CIAC = CustomUtils.hexStringToByteArray(String.valueOf(tagData.get(EMVTags.ISSUER_APPLICATION_DATA)));
                    // Reads the fifth byte of the issuer application data; a value shorter than
                    // five bytes throws and the outer catch returns GENERAL_ERROR.
                    byte CIAC_Byte5 = CIAC[4];

                    // Cryptogram type bits b6-b5 of byte 5 become bits b8-b7 of the CID

                    if(Util.isBitSet(CIAC_Byte5,6)){
                        if(Util.isBitSet(CIAC_Byte5,5)){
                            CID = Util.setBit(CID , 7, true);
                            CID = Util.setBit(CID , 8, true);
                        }
                        else{
                            //ARQC
                            CID = Util.setBit(CID , 7, false);
                            CID = Util.setBit(CID , 8, true);
                        }
                    }
                    else{
                        if(Util.isBitSet(CIAC_Byte5,5)){
                            //TC
                            CID = Util.setBit(CID , 7, true);
                            CID = Util.setBit(CID , 8, false);
                        }
                        else{
                            //AAC
                            CID = Util.setBit(CID , 7, false);
                            CID = Util.setBit(CID , 8, false);
                        }
                    }
                }

                String cid = CustomUtils.byteToHex(CID);
                // Stored as hex text, the same form in which isValidResponse keeps a card-sent
                // value, so the later comparisons with "00" and "80" apply to both sources.
                tagData.put(EMVTags.CRYPTOGRAM_INFORMATION_DATA,cid);
            }

            // Five tags are mandatory: track 2, AIP, issuer application data, application
            // cryptogram and transaction counter. Each missing one gives MISSING_MANDATORY_DATA,
            // which processCard reports as a read error. The derivation above runs before the
            // issuer-data check, so a missing issuer block still ends here.
            if(!tagData.containsKey(EMVTags.TRACK_2_EQV_DATA))
            {
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processCommandResult;
            }

            if(!tagData.containsKey(EMVTags.APPLICATION_INTERCHANGE_PROFILE))
            {
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processCommandResult;
            }

            if(!tagData.containsKey(EMVTags.ISSUER_APPLICATION_DATA))
            {
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processCommandResult;
            }

            if(!tagData.containsKey(EMVTags.APP_CRYPTOGRAM))
            {
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processCommandResult;
            }

            if(!tagData.containsKey(EMVTags.APP_TRANSACTION_COUNTER))
            {
                processCommandResult.setCanContinueProcess(false);
                processCommandResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processCommandResult;
            }

            // checkCvm may set the signature or online PIN flags on cardData; its failure is
            // returned unchanged and processCard reports it as an offline decline.
            processCommandResult = checkCvm(tagData,cardData);

            if(processCommandResult.canContinueProcess() == true) {

                String transactionType = EMVTerminal.getTransactionType();

                if (tagData.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA)) {
                    // By this point the cryptogram information value is always present. A value of
                    // "00" declines the read as CID_AAC unless the terminal transaction type is
                    // "20".
                    if (!transactionType.equals("20") && String.valueOf(tagData.get(EMVTags.CRYPTOGRAM_INFORMATION_DATA)).equals("00")) {
                        processCommandResult.setCanContinueProcess(false);
                        processCommandResult.setProcessResult(ProcessCardDataResult.result.CID_AAC);
                        return processCommandResult;
                    }
                }
            }
            else{
                return processCommandResult;
            }
            Track2Data T2 = new Track2Data();
            StringBuilder tagStr = new StringBuilder();
            // Only tags that EmvTagUtility whitelists for Visa go into the ICC data string, in
            // HashMap iteration order, so tag order is not fixed from one run to the next.
            for (Map.Entry<Tag, Object> bData : tagData.entrySet()) {
                if(EmvTagUtility.isTagInWhiteListForVisa(bData.getKey().getTagHexID())){
                    String bTLV = "";
                    if(bData.getValue() instanceof byte[]){
                        //lo convierto del Map a String
                        bTLV = CustomUtils.bytesToHexStr((byte[])bData.getValue());
                    }
                    else{
                        bTLV = bData.getValue().toString();
                    }

                    if(!CustomUtils.isNullOrBlank(bTLV)){
                        if(bData.getKey().getTagValueType().equals(TagValueType.NUMERIC)){
                            // Numeric values are left-padded to whole bytes, so "123" becomes
                            // "0123".
                            while(bTLV.length() % 2 != 0){
                                bTLV = "0" + bTLV;
                            }
                        }

                        // The length field is looked up in HEX_TABLE by byte count: "0123" is two
                        // bytes and uses entry 2. Blank values are skipped entirely.
                        String resLen = CustomUtils.HEX_TABLE[bTLV.length()/2];

                        tagStr.append(bData.getKey().getTagHexID()).append(resLen).append(bTLV);
                    }
                }
            }


            String TSI = "----";
            if (tagData.containsKey(EMVTags.TRANSACTION_STATUS_INFORMATION) && !CustomUtils.isNullOrBlank(String.valueOf(tagData.get(EMVTags.TRANSACTION_STATUS_INFORMATION))))
                TSI = String.valueOf(tagData.get(EMVTags.TRANSACTION_STATUS_INFORMATION));


            // The whole string is upper-cased, so values taken from terminal properties match the
            // hex text stored from the card.
            tagStr = new StringBuilder(tagStr.toString().toUpperCase());
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Transaction Icc Data T55: " + tagStr);

            String ACDesc = "";
            if (tagData.containsKey(EMVTags.APP_CRYPTOGRAM) && !CustomUtils.isNullOrBlank(String.valueOf(tagData.get(EMVTags.APP_CRYPTOGRAM))))
                ACDesc = String.valueOf(tagData.get(EMVTags.APP_CRYPTOGRAM));

            //default card name
            String CHStr = "--------------------------";
            // The cardholder name was stored as hex text by isValidResponse and is decoded back to
            // characters here.
            if (tagData.containsKey(EMVTags.CARDHOLDER_NAME) && !CustomUtils.isNullOrBlank(String.valueOf(tagData.get(EMVTags.CARDHOLDER_NAME))))
                CHStr = CustomUtils.hexStringToString(String.valueOf(tagData.get(EMVTags.CARDHOLDER_NAME)));

            byte[] T2Bytes = new byte[0];
            if(tagData.containsKey(EMVTags.TRACK_2_EQV_DATA))
                T2Bytes = (byte[]) tagData.get(EMVTags.TRACK_2_EQV_DATA);
            else if(tagData.containsKey(EMVTags.TRACK2_DATA))
                T2Bytes = (byte[]) tagData.get(EMVTags.TRACK2_DATA);

            String EncryptedOfflineData = "";
            // Track 2 parsing and DUKPT encryption failures end with GENERAL_ERROR, and no card
            // data is delivered.
            if(T2Bytes != null && T2Bytes.length > 0){
                try {
                    T2 = Track2DataParser.parseTrack2Data(T2Bytes);
                    // Encrypts the stored track 2 bytes, already cut to 19 bytes and padded by
                    // isValidResponse, with the supplied PEK and algorithm; the parsed copy
                    // supplies the expiry date and the fallback PAN.
                    EncryptedOfflineData = DukptUtility.DUKPTEncryptTrackWithPEK(PEK, T2Bytes, algorithm);
                }
                catch (Exception ex){
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Track2 Exception: " + ex.getMessage());
                    processCommandResult.setCanContinueProcess(false);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
                    return processCommandResult;
                }
            }

            String obfuscatedPAN = "----------------", cardPANBin = "", cardPANTail = ""; //default card number

            byte[] CN = new byte[]{};

            // The PAN tag wins; track 2's primary account is used only when the card sent no PAN.
            if(tagData.containsKey(EMVTags.PAN))
                CN = (byte[]) tagData.get(EMVTags.PAN);
            else
                CN = T2.getT2_bPrimaryAccount ();

            // Any failure while masking or splitting the PAN is dropped, leaving the dash defaults
            // or whatever was set before the throw.
            try {
                if(CN != null && CN.length > 0){
                    obfuscatedPAN = CustomUtils.getObfuscatedPanFromBytes(CN);
                    cardPANBin = CustomUtils.getCardPANBin(CN);
                    cardPANTail = CustomUtils.getCardPANTail(CN);
                }
            }
            catch (Exception ex){}

            obfuscatedPAN = CustomUtils.getObfuscatedPAN(obfuscatedPAN,'F');

            // The AID shown comes from the dedicated file name the card sent in its SELECT answer,
            // stored as hex text, not from app.getAID().
            String AIDStr = (tagData.containsKey(EMVTags.DEDICATED_FILE_NAME) && !CustomUtils.isNullOrBlank(String.valueOf(tagData.get(EMVTags.DEDICATED_FILE_NAME)))  ?
                    String.valueOf(tagData.get(EMVTags.DEDICATED_FILE_NAME)) : "--------------------------" );
            String AppLabelStr = (tagData.containsKey(EMVTags.APPLICATION_LABEL) && !CustomUtils.isNullOrBlank(String.valueOf(tagData.get(EMVTags.APPLICATION_LABEL))) ?
                    CustomUtils.hexStringToString(String.valueOf(tagData.get(EMVTags.APPLICATION_LABEL))) : "--------------------------" );
            String CTQ = "----";
            if(tagData.containsKey(VISATags.CARD_TRANSACTION_QUALIFIERS)){
                if(!CustomUtils.isNullOrBlank(String.valueOf(tagData.get(VISATags.CARD_TRANSACTION_QUALIFIERS)))){
                    CTQ = String.valueOf(tagData.get(VISATags.CARD_TRANSACTION_QUALIFIERS));
                }
            }


            cardData.setCardHolderName(CHStr);
            cardData.setDukptEncryptedTrack(EncryptedOfflineData);
            cardData.setCardObfPan(obfuscatedPAN);
            cardData.setCardPanBin(cardPANBin);
            cardData.setCardPanTail(cardPANTail);
            cardData.setSelectedAID(AIDStr);
            cardData.setSelectedLabel(AppLabelStr);
            cardData.setTransactionIccData(tagStr.toString());
            cardData.setTransactionTSI(TSI);
            cardData.setApplicationCryptogram(ACDesc);
            cardData.setPosEntryMode("071");
            cardData.setCTQ(CTQ);
            // Taken from the parsed track 2; if the stored track 2 bytes were empty, T2 is still
            // the fresh Track2Data created above.
            cardData.setCardExpirationDate(T2.getT2_expirationDate());

            // The CardData is delivered before OK is set; processCard then returns without any
            // further notice.
            callback.onDeviceReadingCardCompleteResponse(cardData);

            processCommandResult.setCanContinueProcess(true);
            processCommandResult.setProcessResult(ProcessCardDataResult.result.OK);

    } catch (Exception ex) {
        // An exception here, including one from the callback after the CardData was sent, gives
        // GENERAL_ERROR and processCard adds a read error.
        CustomUtils.printLog('E', "ContactlessReaderTAG", "ProcessContactlessData Exception: " + ex.getMessage());
        processCommandResult.setCanContinueProcess(false);
        processCommandResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
    }
        return processCommandResult;
    }

    /**
     * Copies terminal-side values into tagData, overwriting any card value under the same tag.
     * TVR, TSI and CVM results are converted to hex here; the rest are stored as EMVTerminal
     * returns them, and the entry capability is a fixed "08".
     */
    private void putTerminalData(EMVApplication app){
        tagData.put(EMVTags.TERMINAL_VERIFICATION_RESULTS, Util.byteArrayToHexString(EMVTerminal.getTerminalVerificationResults().toByteArray()));
        tagData.put(EMVTags.TRANSACTION_STATUS_INFORMATION, Util.byteArrayToHexString(app.getTransactionStatusInformation().getBytes()));
        tagData.put(EMVTags.CVM_RESULTS, Util.byteArrayToHexString(EMVTerminal.getCVMResults().getBytes()));
        tagData.put(EMVTags.TRANSACTION_DATE, EMVTerminal.getTransactionDate());
        tagData.put(EMVTags.TERMINAL_CAPABILITIES, EMVTerminal.getTerminalCapabilities());
        tagData.put(EMVTags.TERMINAL_FLOOR_LIMIT, EMVTerminal.getTerminalFloorLimit());
        tagData.put(EMVTags.AMOUNT_AUTHORISED_NUMERIC, EMVTerminal.getTransactionAmount());
        tagData.put(EMVTags.AMOUNT_OTHER_NUMERIC, EMVTerminal.getAmountOtherNumeric());
        tagData.put(EMVTags.TERMINAL_COUNTRY_CODE, EMVTerminal.getTerminalCountryCode());
        tagData.put(EMVTags.TRANSACTION_CURRENCY_CODE, EMVTerminal.getTransactionCurrencyCode());
        tagData.put(EMVTags.TRANSACTION_TYPE, EMVTerminal.getTransactionType());
        tagData.put(EMVTags.UNPREDICTABLE_NUMBER, EMVTerminal.getTransactionUnpredictableNumber());
        tagData.put(EMVTags.POINT_OF_SERVICE_ENTRY_MODE, EMVTerminal.getProperty(EMVTags.POINT_OF_SERVICE_ENTRY_MODE.getTagHexID()));
        tagData.put(EMVTags.TERMINAL_ENTRY_CAPABILITY, "08");
        tagData.put(EMVTags.TRANSACTION_TIME, EMVTerminal.getProperty(EMVTags.TRANSACTION_TIME.getTagHexID()));
        tagData.put(EMVTags.TERMINAL_TYPE, EMVTerminal.getProperty(EMVTags.TERMINAL_TYPE.getTagHexID()));
    }

    /**
     * Chooses the cardholder verification from the terminal's TTQ and the card's CTQ, recording
     * the choice as signature and online PIN flags on cardData. With a CTQ, the checks run in
     * order: online PIN, consumer device verification, then signature. Without one, the terminal's
     * supported methods are flagged. Returns COULD_NOT_VERIFY_CVM when verification is required
     * and nothing fits. It is static and uses only its arguments and EMVTerminal.
     */
    private static ProcessCardDataResult checkCvm(Map<Tag, Object> tagData,CardData cardData){
        ProcessCardDataResult processCommandResult = new ProcessCardDataResult();
        processCommandResult.setProcessResult(ProcessCardDataResult.result.OK);
        processCommandResult.setCanContinueProcess(true);

        // The TTQ comes from the terminal's property store as hex text and is parsed into its
        // qualifier flags.
        String TTQ = EMVTerminal.getProperty(VISATags.TERMINAL_TRANSACTION_QUALIFIERS.getTagHexID()) ;
        TerminalTransactionQualifiers terminalTQ = new TerminalTransactionQualifiers(CustomUtils.hexStringToByteArray(TTQ));

        if(!tagData.containsKey(VISATags.CARD_TRANSACTION_QUALIFIERS)){
            if(terminalTQ.cvmRequired())
            {
                // When the terminal requires verification without a CTQ, it must support signature
                // or online PIN; otherwise the read fails. If both are supported, both flags are
                // set.
                if(!terminalTQ.signatureSupported() && !terminalTQ.onlinePINsupported()){
                    processCommandResult.setCanContinueProcess(false);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                    return processCommandResult;
                }

                if(terminalTQ.signatureSupported()){
                    cardData.setRequestSignature(true);
                }

                if(terminalTQ.onlinePINsupported()){
                    cardData.setRequestOnlinePIN(true);
                }
            }
        }
        else{
            // A CTQ stored as blank text skips every card-driven rule and goes to the final checks
            // at the end.
            String cardCTQStr = String.valueOf(tagData.get(VISATags.CARD_TRANSACTION_QUALIFIERS));
            if(!CustomUtils.isNullOrBlank(cardCTQStr)){
                // Card Transaction Qualifiers (CTQ) [tag 9F6C]
                CardTransactionQualifiers card = new CardTransactionQualifiers(CustomUtils.hexStringToByteArray(cardCTQStr));

                // A card asking for online PIN wins when the terminal supports it, before any
                // consumer device or signature rule is looked at.
                if(card.onlinePINRequired() && terminalTQ.onlinePINsupported()){
                    cardData.setRequestOnlinePIN(true);

                    processCommandResult.setProcessResult(ProcessCardDataResult.result.OK);
                    processCommandResult.setCanContinueProcess(true);
                    return processCommandResult;
                }

                if(card.consumerDeviceCVMPerformed())
                {
                    //Card Authentication Related Data
                    boolean tag9F69 = false;
                    if(tagData.containsKey(VISATags.CARD_AUTHENTICATION_RELATE_DATA))
                        tag9F69 = true;

                    String AC = "";

                    // Without card authentication related data, consumer device verification is
                    // accepted only when the cryptogram information text is exactly "80"; any
                    // other value fails verification.
                    if(!tag9F69){
                        //Cryptogram Information Data (9F27)
                        if(tagData.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA))
                            AC = String.valueOf(tagData.get(EMVTags.CRYPTOGRAM_INFORMATION_DATA));

                        if(AC.equals("80")){
                            cardData.setRequestSignature(false);
                            cardData.setRequestOnlinePIN(false);

                            processCommandResult.setProcessResult(ProcessCardDataResult.result.OK);
                            processCommandResult.setCanContinueProcess(true);
                            return processCommandResult;
                        }
                        else{
                            processCommandResult.setCanContinueProcess(false);
                            processCommandResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                            return processCommandResult;
                        }
                    }

                    //Yes, got 9F69

                    byte[] cardAuthData = CustomUtils.hexStringToByteArray(String.valueOf(tagData.get(VISATags.CARD_AUTHENTICATION_RELATE_DATA)));

                    // The related data must be exactly seven bytes, with its sixth and seventh
                    // bytes equal to the CTQ's first two. A six-byte value, or a mismatch in
                    // either byte, fails verification.
                    if(cardAuthData.length == 7)
                    {
                        // the last two bytes of tag '9F69' must repeat the CTQ
                        if (card.getBytes()[0] == cardAuthData[5] && card.getBytes()[1] == cardAuthData[6]) {
                            cardData.setRequestSignature(false);
                            cardData.setRequestOnlinePIN(false);

                            processCommandResult.setProcessResult(ProcessCardDataResult.result.OK);
                            processCommandResult.setCanContinueProcess(true);
                            return processCommandResult;
                        }
                    }

                    processCommandResult.setCanContinueProcess(false);
                    processCommandResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                    return processCommandResult;

                }

                // Signature is chosen only when the card asks for it and the terminal supports it.
                if(card.signatureRequired() && terminalTQ.signatureSupported()) {
                    cardData.setRequestSignature(true);

                    processCommandResult.setProcessResult(ProcessCardDataResult.result.OK);
                    processCommandResult.setCanContinueProcess(true);

                    return processCommandResult;
                }
            }
        }

        //No CVM could be chosen above
        if(terminalTQ.cvmRequired() && !cardData.isRequestSignature() && !cardData.isRequestOnlinePIN())
        {
            //fail cvm
            processCommandResult.setCanContinueProcess(false);
            // For example, a terminal that requires verification, and a card CTQ that asks for
            // neither online PIN nor signature without a consumer device result, fails here.
            processCommandResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
            return processCommandResult;
        }

        // When the terminal does not require verification, both flags are cleared and the result
        // stays OK.
        if(!terminalTQ.cvmRequired()){
            cardData.setRequestSignature(false);
            cardData.setRequestOnlinePIN(false);
        }

        return processCommandResult;
    }
}
