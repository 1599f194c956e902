/*
 * Reads a Visa contactless card over an Android IsoDep link and turns its EMV data into a CardData
 * result, which it delivers through an onContactlessCardResponse callback. processVisaCard tries
 * the card's EMV applications in order. For each one it runs SELECT (selectApplication, parseFci),
 * GET PROCESSING OPTIONS (selectAppGPO, parseProcessingOpts) and READ RECORD (readAppRecords,
 * parseApplicationRecord), stopping when an application reaches processing or a result ends the
 * read. Every card response is first flattened by parseCollectedData into the shared tagValues
 * map; the map is reset for each application and later extended by addTerminalData with values
 * from EMVTerminal. processContactlessData then checks mandatory tags, applies checkCvm, builds
 * the ICC data string and encrypts track 2 with DUKPT under the given PEK before handing the
 * result to the callback. Progress and failures are reported as CardResponseType values through
 * the same callback.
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
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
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
import java.util.Iterator;
import java.util.Map;

/**
 * Per-read state lives in instance fields, so each call to processVisaCard replaces the tag map
 * left by the previous one.
 */
public class VisaCore {
    /**
     * Receives every progress, error and completion notice. processVisaCard and
     * processContactlessData are the only methods that call it.
     */
    private onContactlessCardResponse callback;

    public VisaCore(onContactlessCardResponse callback){
        this.callback = callback;
    }
    /**
     * Holds the tags collected from the card for the application being tried, keyed by Tag
     * objects, so lookups depend on Tag equality. parseCollectedData stores most values as
     * uppercase hex strings, but stores PAN and track 2 equivalent data as byte arrays.
     * processContactlessData casts those two back to byte[], so they must keep that type.
     * addTerminalData adds terminal values of whatever type EMVTerminal returns.
     */
    private Map<Tag, Object> tagValues;
    /**
     * Debug hook. When it is non-empty and the build type is DEBUG, selectApplication replaces the
     * card's answer with these hex bytes and a success status; debugGpoResponse does the same for
     * selectAppGPO.
     */
    String debugSelectResponse = "";
    String debugGpoResponse = "";
    /**
     * Debug record data, keyed by the SFI value followed by the record number as text.
     * readAppRecords uses it only in DEBUG builds and only while the table holds at least one
     * entry.
     */
    Map<String, String> debugRecords = new Hashtable<String, String>();


    /**
     * Runs the whole read. For each application it selects, sends GPO, reads the AFL records when
     * the AFL lists files, then processes the data. The first application that reaches
     * processContactlessData ends the read, whatever the outcome. Restart and referral results end
     * the read at once, user cancellation breaks the loop, and SELECT failures and most GPO
     * failures move on to the next application. PEK and dukptAlgorithm are only passed through to
     * the track 2 encryption.
     */
    public void processVisaCard(IsoDep isoDep, String PEK, SmartCard card, DUKPTAlgorithm dukptAlgorithm){
        try {
            int flags = 0;
            tagValues = new HashMap<>();
            for (int appIndex = 0; appIndex < card.getEmvApplications().size(); appIndex++) {
                // The application collection is turned into an array on every pass and indexed, so
                // the order is the collection's iteration order. Because selectApplication stores
                // app as the card's selected application on success, app and selectedApplication
                // are the same object afterwards.
                EMVApplication app = (EMVApplication) card.getEmvApplications().toArray()[appIndex];

                //reset data for AID
                tagValues = new HashMap<>();

                //select app
                ProcessCardDataResult selectResult = selectApplication(app, isoDep,card);
                if(!selectResult.canContinueProcess()){
                    // A lost connection during SELECT restarts the whole transaction instead of
                    // trying the other applications.
                    if(selectResult.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)){
                        callback.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                        return;
                    }
                    // Cancellation stops the loop. Setting flags keeps the check after the loop
                    // from also sending READING_CARD_ERROR.
                    if(selectResult.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)){
                        callback.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                        flags = 1;
                        break;
                    }

                    //next AID
                    callback.onDeviceReadingCardResponse(CardResponseType.SELECT_NEXT_AID);
                    // Any other SELECT failure moves to the next application: bad FCI, no TTQ in
                    // the PDOL, a blocked application, another status word or an exception.
                    // SELECT_NEXT_AID is sent even after the last application; the loop then ends
                    // and the final check reports READING_CARD_ERROR.
                    continue;
                }

                EMVApplication selectedApplication = card.getSelectedApplication();

                //select GPO
                ProcessCardDataResult selectGPOResult = selectAppGPO(selectedApplication,isoDep);

                if(selectGPOResult.canContinueProcess()){
                    //REGULAR FLOW:  READ APP RECORDS
                    if (app.getApplicationFileLocator().getApplicationElementaryFiles().size() > 0) {
                        ProcessCardDataResult readAppResult = readAppRecords(selectedApplication, isoDep);
                        if(readAppResult.canContinueProcess()){
                            // Terminal values are added after all card tags are in. They therefore
                            // overwrite any card value under the same tag before the ICC data is
                            // built.
                            addTerminalData(selectedApplication);
                            // Sent before processing because nothing from here on sends commands
                            // to the card.
                            callback.onDeviceReadingCardResponse(CardResponseType.USER_CAN_REMOVE_CARD);
                            ProcessCardDataResult processCardResp = processContactlessData(tagValues,PEK,dukptAlgorithm);
                            if(!processCardResp.canContinueProcess()){
                                // A CVM failure and a declined cryptogram both become
                                // OFFLINE_DECLINED. Any other processing failure, such as a
                                // missing mandatory tag, is reported as a reading error.
                                if(processCardResp.getProcessResult().equals(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM) || processCardResp.getProcessResult().equals(ProcessCardDataResult.result.CID_AAC)){
                                    callback.onDeviceReadingCardResponse(CardResponseType.OFFLINE_DECLINED);
                                    return;
                                }
                                callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                                return;
                            }


                            //transaction completed
                            return;
                        }else{
                            // canContinueProcess is false on this path, so only restart, cancel or
                            // plain failure can occur. A failed or unparsable record ends with
                            // READING_CARD_ERROR rather than trying another application.
                            if(!readAppResult.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)){
                                if(readAppResult.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)){
                                    callback.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                                    flags = 1;
                                    break;
                                }else{
                                    if(!readAppResult.canContinueProcess()){
                                        callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                                        return;
                                    }
                                }
                            }else{
                                callback.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                                return;
                            }
                        }
                    }

                    //Process the data collected so far
                    addTerminalData(selectedApplication);
                    callback.onDeviceReadingCardResponse(CardResponseType.USER_CAN_REMOVE_CARD);
                    ProcessCardDataResult processCardResp = processContactlessData(tagValues,PEK,dukptAlgorithm);
                    if(!processCardResp.canContinueProcess()){
                        if(processCardResp.getProcessResult().equals(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM) || processCardResp.getProcessResult().equals(ProcessCardDataResult.result.CID_AAC)){
                            callback.onDeviceReadingCardResponse(CardResponseType.OFFLINE_DECLINED);
                            return;
                        }
                        callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                        return;
                    }

                    //transaction completed
                    return;
                }else{
                    // STOP_THE_CURRENT_TRANSACTION comes from GPO data that does not parse or a
                    // status word with no mapping. It ends the read with a reading error; the
                    // other GPO results are handled below.
                    if(!selectGPOResult.getProcessResult().equals(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION)){
                        if(selectGPOResult.getProcessResult().equals(ProcessCardDataResult.result.REFER_CARDHOLDER_TO_PAYMENT_DEVICE)){
                            callback.onDeviceReadingCardResponse(CardResponseType.VISA_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE);
                            return;
                        }
                        if(selectGPOResult.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)){
                            callback.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                            return;
                        }
                        if(selectGPOResult.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)){
                            callback.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                            flags = 1;
                            break;
                        }
                        // The remaining GPO failures fall through to the next application:
                        // conditions of use not satisfied, an application already initialized, a
                        // null application or an exception. At the last application the loop
                        // breaks and the final check reports READING_CARD_ERROR.
                        if(appIndex < card.getEmvApplications().size() - 1){
                            callback.onDeviceReadingCardResponse(CardResponseType.SELECT_NEXT_AID);
                            continue;
                        }else{
                            //no more applications
                            break;
                        }
                    }else{
                        callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                        return;
                    }
                }
            }
            // flags becomes 1 when the user cancels at SELECT, GPO or record reading. Every other
            // way out of the loop, such as all AIDs tried, reports READING_CARD_ERROR here. An
            // empty application list reports it too.
            if (card.getEmvApplications().size() == 0 || flags == 0) {
                callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                return;
            }
        }catch (Exception ex){
            // Any unexpected exception in the read ends it with a reading error, including one
            // thrown by a callback inside the try.
            callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG","processCard Exception: " + ex.getMessage());
            return;
        }
    }

    //Method used to process select EMVapplication
    private ProcessCardDataResult selectApplication(EMVApplication app, IsoDep card,SmartCard card1) {
        // Sends SELECT for the AID of app and sorts the answer into a ProcessCardDataResult.
        // Success needs three things: status SUCCESS, an FCI that parseFci accepts, and a PDOL
        // that lists the terminal transaction qualifiers tag. Only then is canContinueProcess true
        // with OK. The status word is copied into the result whenever a card answer arrives, and
        // any exception becomes GENERAL_ERROR.
        ProcessCardDataResult processResult = new ProcessCardDataResult();

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG","Select APPLICATION: " + app.getAID().toString());
            if (null == app) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "App to select Is NULL");
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.INVALID_APP_TO_SELECT_OR_NULL);
                return processResult;
            }
            //Build the Select APP APDU
            AID aid = app.getAID();
            // The AID goes into the EMVTerminal property store in upper case, under the terminal
            // AID tag, before the command is sent. It stays set even when the SELECT then fails.
            EMVTerminal.setProperty(EMVTags.AID_TERMINAL.getTagHexID(), aid.toString().toUpperCase());
            CardResponse cardResponse = ContactlessCommandSender.sendCardCommand(card, EMVAPDUCommands.selectAPP(aid.getAIDBytes()));

            // A timeout counts as a lost card only when the command was not cancelled. A cancelled
            // command falls to the next check and stops the transaction instead.
            if (cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Lost Card Connection, restarting transaction...");
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return processResult;
            }


            if (cardResponse.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Command was cancelled, stop the transaction...");
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return processResult;
            }

            // In DEBUG builds a non-empty debugSelectResponse replaces whatever the card answered,
            // with status 9000, so the parsing below runs on the canned bytes.
            if (!debugSelectResponse.equals("") && CustomUtils.getAppBuildType().equals("DEBUG")) {
                cardResponse = new CardResponse(CustomUtils.hexStringToByteArray(debugSelectResponse), CustomUtils.hexStringToByteArray("9000"));
            }

            // The status word is recorded before branching, so callers see it on every path that
            // got a card answer.
            processResult.setSW(cardResponse.getSw1sw2());

            if (cardResponse.getSW() == SW.SUCCESS.getSW()) {
                //Parse response and add data into the emv application
                if (false == parseFci(cardResponse.getData(), app)) {
                    processResult.setCanContinueProcess(false);
                    processResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                    return processResult;
                }

                // The card's selected application is set before the TTQ check, so it changes even
                // when this SELECT is then rejected for missing TTQ.
                card1.setSelectedApplication(app);

                //Check TTQ
                boolean hasTTQ = false;
                // Searches the PDOL entries for the TTQ tag by hex ID. No PDOL, or a PDOL with no
                // entry list, counts as no TTQ.
                if (app.getPDOL() != null) {
                    if (app.getPDOL().getTagAndLengthList() != null) {
                        for (TagAndLength item : app.getPDOL().getTagAndLengthList()) {

                            if (item.getTag().getTagHexID().equals(VISATags.TERMINAL_TRANSACTION_QUALIFIERS.getTagHexID())) {
                                hasTTQ = true;
                                break;
                            }
                        }
                    }
                }

                if (hasTTQ == true) {
                    processResult.setCanContinueProcess(true);
                    processResult.setProcessResult(ProcessCardDataResult.result.OK);
                    return processResult;
                }

                CustomUtils.printLog('I', "ContactlessReaderTAG", "Response not request the TTQ (Mandatory)");
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processResult;

            } else {
                // BLOCKED_APPLICATION is a separate result, but processVisaCard treats it like any
                // other SELECT failure and moves to the next application.
                if (cardResponse.getSW() == SW.SELECTED_FILE_INVALIDATED.getSW()) {
                    processResult.setCanContinueProcess(false);
                    processResult.setProcessResult(ProcessCardDataResult.result.BLOCKED_APPLICATION);
                    return processResult;
                }
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                return processResult;
            }


        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "selectApplication Exception: " + ex.getMessage());
            processResult.setCanContinueProcess(false);
            processResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return processResult;
        }
    }
    /**
     * Parse The FCI (File Control Information) data returned by the Select App response
     */
    private boolean parseFci(byte[] fciData, EMVApplication app) {
        // Set when an FCI proprietary template is met. Success needs this template and a DF name
        // in tagValues.
        boolean proprietaryTemplateFound = false;

        //Parse the TLV data from the selectAPP ISO/IEC 7816-4 method
        if (false == parseCollectedData(fciData)) {
            return false;
        }

        //Validate Data
        if (fciData == null || fciData.length < 2) {
            return false;
        }

        // Only the first TLV of the response is examined. If it is not the FCI template, it is
        // passed to checkForProprietaryTagOrAddToUnhandled and the FCI is rejected.
        BERTLV tlv = TLVUtil.getNextTLV(new ByteArrayInputStream(fciData));
        //verify if is valid TLV
        if (tlv == null) {
            return false;
        }
        //verify if is FCI Template
        if (!tlv.getTag().equals(EMVTags.FCI_TEMPLATE)) {
            EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, tlv);
            return false;
        }
        //Parse the FCI Response Data
        ByteArrayInputStream valueBytes = tlv.getValueStream();
        BERTLV subTLV = null;
        // Children are read while at least two bytes remain, the smallest tag plus length.
        while (valueBytes.available() >= 2) {
            subTLV = TLVUtil.getNextTLV(valueBytes);

            if (null == subTLV) {
                continue;
            }

            if (subTLV.getTag().equals(EMVTags.DEDICATED_FILE_NAME)) {
                // The DF name replaces the AID of app, so later logging and processing use the
                // name the card reports.
                app.setAID(new AID(subTLV.getValueBytes()));

                CustomUtils.printLog('I', "ContactlessReaderTAG", "ADDED AID to app. AID after set: " + Util.prettyPrintHexNoWrap(app.getAID().getAIDBytes()) + " - AID in FCI: " + Util.prettyPrintHexNoWrap(subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.FCI_PROPRIETARY_TEMPLATE)) {
                proprietaryTemplateFound = true;
                ByteArrayInputStream issuerCountryCodeStream = subTLV.getValueStream();
                int total = issuerCountryCodeStream.available();
                int length = subTLV.getLength();
                // Reads until length bytes have been consumed, that is while more than total minus
                // length bytes remain. When the stream holds exactly the value, total equals
                // length; for example total 20 and length 20 keeps the loop running until the
                // stream is empty.
                while (issuerCountryCodeStream.available() > (total - length)) {
                    BERTLV proprietaryTLV = TLVUtil.getNextTLV(issuerCountryCodeStream);
                    if (null == proprietaryTLV) {
                        continue;
                    }

                    if (proprietaryTLV.getTag().equals(EMVTags.APPLICATION_LABEL)) {
                        app.setLabel(Util.getSafePrintChars(proprietaryTLV.getValueBytes()));
                    } else if (proprietaryTLV.getTag().equals(EMVTags.PDOL)) {
                        app.setPDOL(new DOL(DOL.Type.PDOL, proprietaryTLV.getValueBytes()));
                    } else if (proprietaryTLV.getTag().equals(EMVTags.LANGUAGE_PREFERENCE)) {
                        app.setLanguagePreference(new LanguagePreference(proprietaryTLV.getValueBytes()));
                    } else if (proprietaryTLV.getTag().equals(EMVTags.APP_PREFERRED_NAME)) {
                        app.setPreferredName(Util.getSafePrintChars(proprietaryTLV.getValueBytes()));
                    } else if (proprietaryTLV.getTag().equals(EMVTags.ISSUER_CODE_TABLE_INDEX)) {
                        app.setIssuerCodeTableIndex(Util.byteArrayToInt(proprietaryTLV.getValueBytes()));
                    } else if (proprietaryTLV.getTag().equals(EMVTags.APPLICATION_PRIORITY_INDICATOR)) {
                        // Only the first value byte is used.
                        app.setApplicationPriorityIndicator(new ApplicationPriorityIndicator(proprietaryTLV.getValueBytes()[0]));
                    } else if (proprietaryTLV.getTag().equals(EMVTags.FCI_ISSUER_DISCRETIONARY_DATA)) {
                        ByteArrayInputStream fciIssuerDiscretionaryDataStream = proprietaryTLV.getValueStream();
                        int discretionaryTotal = fciIssuerDiscretionaryDataStream.available();
                        int discretionaryLength = proprietaryTLV.getLength();
                        // Uses the same consumed-length bound as the proprietary template loop
                        // above.
                        while (fciIssuerDiscretionaryDataStream.available() > (discretionaryTotal - discretionaryLength)) {
                            BERTLV issuerDiscretionaryDataTLV = TLVUtil.getNextTLV(fciIssuerDiscretionaryDataStream);
                            if (null == issuerDiscretionaryDataTLV) {
                                continue;
                            }

                            if (issuerDiscretionaryDataTLV.getTag().equals(EMVTags.LOG_ENTRY)) {
                                // The log entry is built from the first two value bytes. parseFci
                                // has no try, so an exception from a shorter value reaches the
                                // catch in selectApplication as GENERAL_ERROR.
                                app.setLogEntry(new LogEntry(issuerDiscretionaryDataTLV.getValueBytes()[0], issuerDiscretionaryDataTLV.getValueBytes()[1]));
                            } else if (issuerDiscretionaryDataTLV.getTag().equals(VISATags.VISA_LOG_ENTRY)) {
                                //ignored
                            } else if (issuerDiscretionaryDataTLV.getTag().equals(EMVTags.ISSUER_IDENTIFICATION_NUMBER)) {
                                app.setIssuerIdentificationNumber(new IssuerIdentificationNumber(issuerDiscretionaryDataTLV.getValueBytes()));
                            } else if (issuerDiscretionaryDataTLV.getTag().equals(EMVTags.ISSUER_COUNTRY_CODE_ALPHA3)) {
                                app.setIssuerCountryCodeAlpha3(Util.getSafePrintChars(issuerDiscretionaryDataTLV.getValueBytes()));
                            } else {
                                EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, issuerDiscretionaryDataTLV);
                            }
                        }
                    } else {
                        EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, proprietaryTLV);
                    }
                }

            }
        }
        // The FCI is accepted only if a proprietary template was seen and parseCollectedData
        // stored the DF name. A proprietary template without a DF name still fails.
        if (proprietaryTemplateFound) {
            //The DF Name must have been collected
            if (!tagValues.containsKey(EMVTags.DEDICATED_FILE_NAME)) {
                return false;
            }
            return true;
        } else {
            return false;
        }

    }
    /**
     * The GPO (GetProcessingOptions) is sent to the card
     * If the card does not respond, it is necessary to restart the transaction
     * If the GPO response status is "SUCCESS" the data will be parsed
     */
    private ProcessCardDataResult selectAppGPO(EMVApplication application, IsoDep card) {
        // Sends GET PROCESSING OPTIONS for the selected application and maps the answer to a
        // result. OK requires status SUCCESS and a GPO response that parseProcessingOpts accepts;
        // only then is the application marked initialized on the card. Timeouts, cancellation and
        // specific status words each map to their own result, and exceptions become GENERAL_ERROR.
        ProcessCardDataResult processResult = new ProcessCardDataResult();

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Select GPO");

            if (application == null) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.INVALID_APP_TO_SELECT_OR_NULL);
                return processResult;
            }

            // A second GPO on an application that already had one is refused. The flag is set only
            // after a successful parse at the end of this method.
            if (application.isInitializedOnICC()) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.APP_ALREADY_INITIALIZED_ON_ICC);
                return processResult;
            }

            // TVR and TSI are cleared before the command, so the values that addTerminalData later
            // copies belong to this attempt.
            EMVTerminal.resetTVR();
            application.getTransactionStatusInformation().reset();

            // The GPO command is built from the PDOL read at SELECT time and from the application.
            CardResponse cardResponse = ContactlessCommandSender.sendCardCommand(card, EMVAPDUCommands.getProcessingOpts(application.getPDOL(), application));
            if (cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled()) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return processResult;
            }
            if (cardResponse.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Command was cancelled, stop the transaction...");
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return processResult;
            }

            // In DEBUG builds a non-empty debugGpoResponse replaces the card's answer, with status
            // 9000.
            if (false == debugGpoResponse.equals("") && CustomUtils.getAppBuildType().equals("DEBUG")) {
                cardResponse = new CardResponse(CustomUtils.hexStringToByteArray(debugGpoResponse), CustomUtils.hexStringToByteArray("9000"));
            }

            processResult.setSW(cardResponse.getSw1sw2());
            if (cardResponse.getSW() == SW.SUCCESS.getSW()) {
                // A parse failure gives STOP_THE_CURRENT_TRANSACTION. processVisaCard reports it
                // as a reading error and does not try other applications.
                if (false == parseProcessingOpts(cardResponse.getData(), application)) {
                    processResult.setCanContinueProcess(false);
                    processResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                    return processResult;
                }

            } else {
                // Maps to REFER_CARDHOLDER_TO_PAYMENT_DEVICE, which processVisaCard reports at
                // once.
                if (cardResponse.getSW() == SW.COMMAND_NOT_ALLOWED_NO_CURRENT_EF.getSW()) {
                    processResult.setCanContinueProcess(false);
                    processResult.setProcessResult(ProcessCardDataResult.result.REFER_CARDHOLDER_TO_PAYMENT_DEVICE);
                    return processResult;
                }

                // With this result processVisaCard moves on to the next application, if there is
                // one.
                if (cardResponse.getSW() == SW.COMMAND_NOT_ALLOWED_CONDITIONS_OF_USE_NOT_SATISFIED.getSW()) {
                    processResult.setCanContinueProcess(false);
                    processResult.setProcessResult(ProcessCardDataResult.result.COMMAND_NOT_ALLOWED_CONDITIONS_OF_USE_NOT_SATISFIED);
                    return processResult;
                }

                // Every other status word stops the read.
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return processResult;
            }

            // Marked only after a full successful parse, so a failed GPO leaves the application
            // free for another attempt.
            application.setInitializedOnICC();
            processResult.setCanContinueProcess(true);
            processResult.setProcessResult(ProcessCardDataResult.result.OK);
            return processResult;

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SelectAppGPO Exception: " + ex.getMessage());
            processResult.setCanContinueProcess(false);
            processResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return processResult;
        }
    }


    /**
     * Checks and unpacks a GPO response. Tags go into tagValues first. The top-level TLV must then
     * be Response Message Template Format 2, and its AIP and AFL children are set on app. Returns
     * false on short data, another template or any exception, and true when no TLV can be read at
     * all.
     */
    private boolean parseProcessingOpts(byte[] processingOptsData, EMVApplication app) {
        try {
            //Collect the TLV data from the GPO response
            if (false == parseCollectedData(processingOptsData)) {
                return false;
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(processingOptsData);
            if (bais.available() < 2) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Processing Options. Invalid TLV Length. Data: " + Util.byteArrayToHexString(processingOptsData));
                return false;
            }

            // A response of two or more bytes with no readable TLV counts as success, with nothing
            // set on app.
            BERTLV bertlv = TLVUtil.getNextTLV(bais);
            if (bertlv == null) {
                return true;
            }

            //Only the Response Message Template Format 2 is accepted
            if (false == bertlv.getTag().getTagHexID().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2.getTagHexID())) {
                return false;
            }

            ByteArrayInputStream templateStream = bertlv.getValueStream();
            // The template value must hold at least two bytes.
            if (templateStream.available() < 2) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Processing Options: Invalid ValueBytes length: " + templateStream.available());
                return false;
            }

            if (bertlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1)) {
                byte aip1 = (byte) templateStream.read();
                byte aip2 = (byte) templateStream.read();
                app.setApplicationInterchangeProfile(new ApplicationInterchangeProfile(aip1, aip2));
                if ((templateStream.available() % 4) != 0) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Processing Options: Invalid AFL length: " + templateStream.available());
                    return false;
                }
                byte[] afl = new byte[templateStream.available()];
                templateStream.read(afl, 0, afl.length);
                app.setApplicationFileLocator(new ApplicationFileLocator(afl));
            } else if (bertlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2)) {
                // Children are read while at least a tag and a length remain. Tags other than AIP
                // and AFL go to checkForProprietaryTagOrAddToUnhandled.
                while (templateStream.available() >= 2) {
                    BERTLV subTLV = TLVUtil.getNextTLV(templateStream);
                    if (null == subTLV) {
                        continue;
                    }

                    if (subTLV.getTag().equals(EMVTags.APPLICATION_INTERCHANGE_PROFILE)) {
                        byte[] aipResponse = subTLV.getValueBytes();
                        Util.byteArrayToHexString(aipResponse);
                        // The AIP is taken from the first two value bytes. A shorter value throws,
                        // and the catch returns false.
                        app.setApplicationInterchangeProfile(new ApplicationInterchangeProfile(aipResponse[0], aipResponse[1]));
                    } else if (subTLV.getTag().equals(EMVTags.APPLICATION_FILE_LOCATOR)) {
                        // The AFL is replaced only when the application's current locator lists no
                        // files, so an AFL that already holds files is kept.
                        if (app.getApplicationFileLocator().getApplicationElementaryFiles().size() == 0) {
                            byte[] aflNoTemplate = subTLV.getValueBytes();
                            app.setApplicationFileLocator(new ApplicationFileLocator(aflNoTemplate));
                        }
                    } else {
                        EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, subTLV);
                    }
                }
            } else {
                EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, bertlv);
            }

            return true;

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parseProcessingOpts Exception: " + ex.getMessage());

            return false;
        }
    }

    /**
     * Read the application records listed in the AFL
     */
    private ProcessCardDataResult readAppRecords(EMVApplication element, IsoDep card) {
        // Reads every record the AFL names, in AFL order: file by file, and from the start to the
        // end record number inclusive within each file. Each successful record is parsed and
        // stored in its AEF. The first timeout, cancellation, non-success status or parse failure
        // ends the method, and only a full pass marks all AFL records as read.
        ProcessCardDataResult processResult = new ProcessCardDataResult();
        Iterator iterator = null;
        int startRecordNumber = 0;
        int endRecordNumber = 0;

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Read App Records");

            //Make and Send the Read the app records commands
            iterator = element.getApplicationFileLocator().getApplicationElementaryFiles().iterator();

            while (iterator.hasNext()) {
                ApplicationElementaryFile aef = (ApplicationElementaryFile) iterator.next();

                startRecordNumber = aef.getStartRecordNumber();
                endRecordNumber = aef.getEndRecordNumber();

                for (int counter = startRecordNumber; counter <= endRecordNumber; counter++) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Send READ RECORD to read SFI " + aef.getSFI().getValue() + " record " + counter);
                    // The READ RECORD command takes the record number and the SFI of the current
                    // file.
                    CardResponse recordResponse = ContactlessCommandSender.sendCardCommand(card, EMVAPDUCommands.readRecord(counter, aef.getSFI().getValue()));
                    // Timeout without cancellation asks for a restart; cancellation stops the
                    // transaction. The same order of checks as SELECT and GPO is used.
                    if (recordResponse.isTimeOutResponse() && !recordResponse.isCommandCancelled()) {
                        processResult.setCanContinueProcess(false);
                        processResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                        return processResult;
                    }
                    if (recordResponse.isCommandCancelled()) {
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "Command was cancelled, stop the transaction...");
                        processResult.setCanContinueProcess(false);
                        processResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                        return processResult;
                    }

                    // In DEBUG builds with a non-empty table, every card answer is replaced. The
                    // key is the SFI value and the record number joined as text, so SFI 1 and
                    // record 3 give "13". A missing or blank entry is replaced with a fixed canned
                    // record.
                    if (CustomUtils.getAppBuildType().equals("DEBUG") && debugRecords.size() > 0) {
                        String key = aef.getSFI().getValue() + "" + counter;
                        String debugData = debugRecords.get(key);
                        boolean debugDataLoaded = CustomUtils.isNullOrBlank(debugData) ? false : true;

                        if (false == debugDataLoaded) {
                            debugData = "70009000";
                        }

                        recordResponse = new CardResponse(CustomUtils.hexStringToByteArray(debugData), CustomUtils.hexStringToByteArray("9000"));
                    }


                    processResult.setSW(recordResponse.getSw1sw2());

                    if (recordResponse.getSW() == SW.SUCCESS.getSW()) {
                        //Parse response and store the record in the Application Elementary File
                        if (false == parseApplicationRecord(recordResponse.getData(), element)) {
                            processResult.setCanContinueProcess(false);
                            processResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                            return processResult;
                        }

                        boolean recordInvolvedInOfflineDataAuthentication = true; //false when the record is not involved in offline data authentication

                        // Only the first N records of each file are marked for offline data
                        // authentication, N being the count from the AEF. For example, with start
                        // 2 and N equal to 1, record 2 gives (2−2)+1 = 1, which is not above 1, so
                        // it is marked. Record 3 gives 2, which is above 1, so it is not.
                        if ((counter - startRecordNumber) + 1 > aef.getNumRecordsInvolvedInOfflineDataAuthentication()) {
                            recordInvolvedInOfflineDataAuthentication = false;
                        }

                        // The raw response bytes are kept as a Record under its number, alongside
                        // the fields parsed into the application.
                        aef.setRecord(counter, new Record(recordResponse.getData(), counter, recordInvolvedInOfflineDataAuthentication));
                    } else {
                        processResult.setCanContinueProcess(false);
                        // Any non-success status word, for example a record the card does not
                        // hold, stops the whole read.
                        processResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                        return processResult;
                    }
                }
            }

            // Reached only after every record of every file succeeded.
            element.setAllAppRecordsInAFLRead();
            processResult.setCanContinueProcess(true);
            processResult.setProcessResult(ProcessCardDataResult.result.OK);
            return processResult;

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "readAppRecords Exception: " + ex.getMessage());
            processResult.setCanContinueProcess(false);
            processResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return processResult;
        }
    }

    /**
     * Parses one READ RECORD answer. Tags are collected into tagValues first; then the top-level
     * TLV must be the record template, and each child sets the matching field of app. Returns
     * false on short data, a failed collection or another top-level tag, and true when no TLV is
     * readable. There is no try here, so an exception reaches readAppRecords and becomes
     * GENERAL_ERROR.
     */
    private boolean parseApplicationRecord(byte[] data, EMVApplication app) {
        if (false == parseCollectedData(data)) {
            return false;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        if (bais.available() < 2) {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Application Record. Data: " + Util.byteArrayToHexString(data));
            return false;
        }

        BERTLV bertlv = TLVUtil.getNextTLV(bais);
        if (bertlv == null) {
            return true;
        }

        // Compared by hex ID. Any other top-level tag rejects the record, although its tags may
        // already be in tagValues.
        if (false == bertlv.getTag().getTagHexID().equals(EMVTags.RECORD_TEMPLATE.getTagHexID())) {
            return false;
        }

        ByteArrayInputStream templateStream = new ByteArrayInputStream(bertlv.getValueBytes());

        while (templateStream.available() >= 2) {
            BERTLV subTLV = TLVUtil.getNextTLV(templateStream);
            if (null == subTLV) {
                continue;
            }

            if (subTLV.getTag().equals(EMVTags.CARDHOLDER_NAME)) {
                app.setCardholderName(Util.getSafePrintChars(subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.TRACK1_DISCRETIONARY_DATA)) {
                app.setTrack1DiscretionaryData(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.TRACK2_DISCRETIONARY_DATA)) {
                app.setTrack2DiscretionaryData(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.TRACK_2_EQV_DATA)) {
                app.setTrack2EquivalentData(new Track2EquivalentData(subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.APP_EXPIRATION_DATE)) {
                app.setExpirationDate(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.APP_EFFECTIVE_DATE)) {
                app.setEffectiveDate(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.PAN)) {
                app.setPAN(new PAN(subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.PAN_SEQUENCE_NUMBER)) {
                // Only the first value byte is used for the PAN sequence number.
                app.setPANSequenceNumber(subTLV.getValueBytes()[0]);
            } else if (subTLV.getTag().equals(EMVTags.APP_USAGE_CONTROL)) {
                // Application usage control is built from the first two value bytes.
                app.setApplicationUsageControl(new ApplicationUsageControl(subTLV.getValueBytes()[0], subTLV.getValueBytes()[1]));
            } else if (subTLV.getTag().equals(EMVTags.CVM_LIST)) {
                app.setCVMList(new CVMList(subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.LANGUAGE_PREFERENCE)) {
                app.setLanguagePreference(new LanguagePreference(subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.ISSUER_ACTION_CODE_DEFAULT)) {
                app.setIssuerActionCodeDefault(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.ISSUER_ACTION_CODE_DENIAL)) {
                app.setIssuerActionCodeDenial(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.ISSUER_ACTION_CODE_ONLINE)) {
                app.setIssuerActionCodeOnline(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.ISSUER_COUNTRY_CODE)) {
                // The value bytes become a hex string, which is read through
                // binaryHexCodedDecimalToInt. Currency code, currency exponent and service code
                // use the same conversion.
                app.setIssuerCountryCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(subTLV.getValueBytes())));
            } else if (subTLV.getTag().equals(EMVTags.APPLICATION_CURRENCY_CODE)) {
                app.setApplicationCurrencyCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(subTLV.getValueBytes())));
            } else if (subTLV.getTag().equals(EMVTags.APP_CURRENCY_EXPONENT)) {
                app.setApplicationCurrencyExponent(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(subTLV.getValueBytes())));
            } else if (subTLV.getTag().equals(EMVTags.APP_VERSION_NUMBER_CARD)) {
                // Version number, the offline limits and the CA key index use byteArrayToInt on
                // the raw bytes instead.
                app.setApplicationVersionNumber(Util.byteArrayToInt(subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.CDOL1)) {
                app.setCDOL1(new DOL(DOL.Type.CDOL1, subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.CDOL2)) {
                app.setCDOL2(new DOL(DOL.Type.CDOL2, subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.LOWER_CONSEC_OFFLINE_LIMIT)) {
                app.setLowerConsecutiveOfflineLimit(Util.byteArrayToInt(subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.UPPER_CONSEC_OFFLINE_LIMIT)) {
                app.setUpperConsecutiveOfflineLimit(Util.byteArrayToInt(subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.SERVICE_CODE)) {
                app.setServiceCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(subTLV.getValueBytes())));
            } else if (subTLV.getTag().equals(EMVTags.SDA_TAG_LIST)) {
                app.setStaticDataAuthenticationTagList(new StaticDataAuthenticationTagList(subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.CA_PUBLIC_KEY_INDEX_CARD)) {
                // Certificate objects are created on the first related tag. The CA key index,
                // certificate, exponent and remainder can therefore arrive in any order and in
                // different records.
                IssuerPublicKeyCertificate issuerPublicKeyCertificate = app.getIssuerPublicKeyCertificate();
                if (issuerPublicKeyCertificate == null) {
                    issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                    app.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                }
                issuerPublicKeyCertificate.setCAPublicKeyIndex(Util.byteArrayToInt(subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_CERT)) {
                IssuerPublicKeyCertificate issuerPublicKeyCertificate = app.getIssuerPublicKeyCertificate();
                if (issuerPublicKeyCertificate == null) {
                    issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                    app.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                }
                issuerPublicKeyCertificate.setSignedBytes(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_EXP)) {
                IssuerPublicKeyCertificate issuerPublicKeyCertificate = app.getIssuerPublicKeyCertificate();
                if (issuerPublicKeyCertificate == null) {
                    issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                    app.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                }
                issuerPublicKeyCertificate.getIssuerPublicKey().setExponent(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_REMAINDER)) {
                IssuerPublicKeyCertificate issuerPublicKeyCertificate = app.getIssuerPublicKeyCertificate();
                if (issuerPublicKeyCertificate == null) {
                    issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                    app.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                }
                issuerPublicKeyCertificate.getIssuerPublicKey().setRemainder(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.SIGNED_STATIC_APP_DATA)) {
                SignedStaticApplicationData ssad = app.getSignedStaticApplicationData();
                if (ssad == null) {
                    ssad = new SignedStaticApplicationData(app);
                    app.setSignedStaticApplicationData(ssad);
                }
                ssad.setSignedBytes(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.ICC_PUBLIC_KEY_CERT)) {
                ICCPublicKeyCertificate iccPublicKeyCertificate = app.getICCPublicKeyCertificate();
                if (iccPublicKeyCertificate == null) {
                    // A new ICC certificate receives whatever issuer certificate app holds at the
                    // moment it is created.
                    iccPublicKeyCertificate = new ICCPublicKeyCertificate(app.getIssuerPublicKeyCertificate());
                    app.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                }
                iccPublicKeyCertificate.setSignedBytes(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.ICC_PUBLIC_KEY_EXP)) {
                ICCPublicKeyCertificate iccPublicKeyCertificate = app.getICCPublicKeyCertificate();
                if (iccPublicKeyCertificate == null) {
                    iccPublicKeyCertificate = new ICCPublicKeyCertificate(app.getIssuerPublicKeyCertificate());
                    app.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                }
                iccPublicKeyCertificate.getICCPublicKey().setExponent(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.ICC_PUBLIC_KEY_REMAINDER)) {
                ICCPublicKeyCertificate iccPublicKeyCertificate = app.getICCPublicKeyCertificate();
                if (iccPublicKeyCertificate == null) {
                    iccPublicKeyCertificate = new ICCPublicKeyCertificate(app.getIssuerPublicKeyCertificate());
                    app.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                }
                iccPublicKeyCertificate.getICCPublicKey().setRemainder(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_CERT)) {
                ICCPinEnciphermentPublicKeyCertificate iccPinEnciphermentPublicKeyCertificate = app.getICCPinEnciphermentPublicKeyCertificate();
                if (iccPinEnciphermentPublicKeyCertificate == null) {
                    // Built with both the application and whatever issuer certificate app holds at
                    // the moment it is created.
                    iccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(app, app.getIssuerPublicKeyCertificate());
                    app.setICCPinEnciphermentPublicKeyCertificate(iccPinEnciphermentPublicKeyCertificate);
                }
                iccPinEnciphermentPublicKeyCertificate.setSignedBytes(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_EXP)) {
                ICCPinEnciphermentPublicKeyCertificate iccPinEnciphermentPublicKeyCertificate = app.getICCPinEnciphermentPublicKeyCertificate();
                if (iccPinEnciphermentPublicKeyCertificate == null) {
                    iccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(app, app.getIssuerPublicKeyCertificate());
                    app.setICCPinEnciphermentPublicKeyCertificate(iccPinEnciphermentPublicKeyCertificate);
                }
                iccPinEnciphermentPublicKeyCertificate.getICCPublicKey().setExponent(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_REM)) {
                ICCPinEnciphermentPublicKeyCertificate iccPinEnciphermentPublicKeyCertificate = app.getICCPinEnciphermentPublicKeyCertificate();
                if (iccPinEnciphermentPublicKeyCertificate == null) {
                    iccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(app, app.getIssuerPublicKeyCertificate());
                    app.setICCPinEnciphermentPublicKeyCertificate(iccPinEnciphermentPublicKeyCertificate);
                }
                iccPinEnciphermentPublicKeyCertificate.getICCPublicKey().setRemainder(subTLV.getValueBytes());
            } else if (subTLV.getTag().equals(EMVTags.DDOL)) {
                app.setDDOL(new DOL(DOL.Type.DDOL, subTLV.getValueBytes()));
            } else if (subTLV.getTag().equals(EMVTags.APP_DISCRETIONARY_DATA)) {
                app.setDiscretionaryData(subTLV.getValueBytes());
            } else {
                // Every tag not listed above is left to EmvUtility, which either handles it as
                // proprietary or records it as unhandled on app.
                EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, subTLV);
            }
        }


        return true;
    }

    /**
     * Validates the data returned by the card.
     * Storing this data in the tag values map
     */
    private boolean parseCollectedData(byte[] data) {
        // Takes the first TLV of data and walks its children. Constructed children are parsed
        // again through their full encoding; primitive children are stored. Any rule failure or
        // exception returns false, possibly after earlier children were already stored.
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);

            // Fewer than two bytes is invalid. Null data throws inside the try and also yields
            // false.
            if (bais.available() < 2) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Response Data (invalid length): " + Util.byteArrayToHexString(data));
                return false;
            }

            BERTLV bertlv = TLVUtil.getNextTLV(bais);
            if (bertlv == null) {
                // Data with no readable TLV counts as success with nothing stored.
                return true;
            }

            // The value of the first TLV itself is not stored; only its children are.
            ByteArrayInputStream templateStream = new ByteArrayInputStream(bertlv.getValueBytes());

            while (templateStream.available() >= 2) {
                BERTLV subTLV = null;
                subTLV = TLVUtil.getNextTLV(templateStream);

                if (null == subTLV) {
                    continue;
                }


                // A repeat of AFL, track 2 equivalent data, cardholder name, form factor
                // indicator, customer exclusive data or AIP fails the whole response; other
                // repeated tags are overwritten. The map is reset only per application, so a
                // repeat across the SELECT, GPO and record responses also counts.
                if (tagValues.containsKey(subTLV.getTag())) {
                    if (subTLV.getTag().getTagHexID().equals(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID())
                            || subTLV.getTag().getTagHexID().equals(EMVTags.TRACK_2_EQV_DATA.getTagHexID()) || subTLV.getTag().getTagHexID().equals(EMVTags.CARDHOLDER_NAME.getTagHexID())
                            || subTLV.getTag().getTagHexID().equals(VISATags.FORM_FACTOR_INDICATOR.getTagHexID())
                            || subTLV.getTag().getTagHexID().equals(VISATags.CUSTOMER_EXCLUSIVE_DATA.getTagHexID())
                            || subTLV.getTag().getTagHexID().equals(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID())) {
                        return false; //These tags must not be repeated
                    }
                }

                if (subTLV.getTag().isConstructed()) {
                    // toBERTLVByteArray gives the child with its own tag and length. The recursive
                    // call therefore treats the child as the template whose children it walks.
                    if (false == parseCollectedData(subTLV.toBERTLVByteArray())) {
                        return false;
                    }
                } else {

                    // PAN and track 2 must agree. A new PAN is compared with the account number
                    // parsed from the stored track 2, and new track 2 data with the stored PAN,
                    // using byte equality. A mismatch either way rejects the response.
                    if (subTLV.getTag().getTagHexID().equals(EMVTags.PAN.getTagHexID())
                            && tagValues.containsKey(EMVTags.TRACK_2_EQV_DATA)) {
                        if (false == Arrays.equals(subTLV.getValueBytes(),
                                Track2DataParser.parseTrack2Data((byte[]) tagValues.get(EMVTags.TRACK_2_EQV_DATA)).getT2_bPrimaryAccount())) {
                            return false;
                        }
                    } else if (subTLV.getTag().getTagHexID().equals(EMVTags.TRACK_2_EQV_DATA.getTagHexID())
                            && tagValues.containsKey(EMVTags.PAN) == true) {
                        Track2Data track2Data =  Track2DataParser.parseTrack2Data(subTLV.getValueBytes());
                        if (false == Arrays.equals((byte[]) tagValues.get(EMVTags.PAN), track2Data.getT2_bPrimaryAccount())) {
                            return false;
                        }
                    }

                    // Only the first track 2 value is kept. It is stored as byte[] under
                    // TRACK_2_EQV_DATA, even when it arrived as TRACK2_DATA. A later TRACK2_DATA
                    // falls to the generic branch below.
                    if ((subTLV.getTag().equals(EMVTags.TRACK_2_EQV_DATA) || subTLV.getTag().equals(EMVTags.TRACK2_DATA))
                            && tagValues.containsKey(EMVTags.TRACK_2_EQV_DATA) == false) {
                        //Track 2 data longer than 19 bytes is truncated to 19 bytes
                        byte[] trackBytes = subTLV.getValueBytes();
                        // For example, a 21-byte value keeps bytes 0 to 18.
                        if (trackBytes.length > 19) {
                            trackBytes = Arrays.copyOf(trackBytes, 19) ;
                        }
                        //Pad the last nibble with F
                        if(trackBytes.length ==19){
                            byte LonNibble=trackBytes[trackBytes.length-1];
                            int temp=(int)LonNibble&15;
                            if(temp!=15){
                                String Temp1=CustomUtils.byteToHex(LonNibble);
                                Temp1=CustomUtils.leftPad(Temp1,2,'0');
                                String Temp2=Temp1.substring(0,1);
                                Temp2=Temp2+"F";
                                LonNibble=CustomUtils.hexToByte(Temp2);
                                trackBytes[trackBytes.length-1]=LonNibble;
                                CustomUtils.printLog('I', "ContactlessReaderTAG", "");
                            }
                        }

                        tagValues.put(EMVTags.TRACK_2_EQV_DATA, trackBytes);
                    }
                    else{
                        // Only the first PAN is stored, as raw bytes. continue skips the generic
                        // hex-string storage.
                        if(subTLV.getTag().equals(EMVTags.PAN) && tagValues.containsKey(EMVTags.PAN) == false){
                            tagValues.put(EMVTags.PAN, subTLV.getValueBytes());
                            continue;
                        }
                        // The form factor indicator is changed before storing. For values of four
                        // or more bytes, bits 29 to 32 are cleared and the bit chosen by
                        // setBitForEmv(value, 4, 8, true) is set, using the numbering of those
                        // CustomUtils helpers. Shorter values are stored unchanged.
                        if (subTLV.getTag().equals(VISATags.FORM_FACTOR_INDICATOR)) {
                            byte[] value = subTLV.getValueBytes();
                            if (value.length >= 4) {
                                CustomUtils.unSetBit(29, value);
                                CustomUtils.unSetBit(30, value);
                                CustomUtils.unSetBit(31, value);
                                CustomUtils.unSetBit(32, value);
                            }

                            if (value.length >= 4) {

                                CustomUtils.setBitForEmv(value, 4, 8, true);
                            }
                            tagValues.put(VISATags.FORM_FACTOR_INDICATOR, CustomUtils.bytesToHexStr(value));
                            continue;
                        }
                        // Every other primitive tag is stored as an uppercase hex string and
                        // replaces any earlier value under the same tag.
                        String temp=Util.byteArrayToHexString(subTLV.getValueBytes());
                        tagValues.put(subTLV.getTag(), temp.toUpperCase());
                    }
                }
            }

            return true;

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseCollectedData Exception: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Add Additional terminal data info to TagValues hashTable
     */
    private void addTerminalData(EMVApplication app) {
        // Copies terminal-side values into tagValues, replacing any card value under the same tag.
        // TVR, TSI and CVM results are stored as hex strings of their bytes; the rest are stored
        // as EMVTerminal returns them. It must run after the card tags are collected and before
        // processContactlessData, which builds the ICC data from this map. Terminal entry
        // capability is a fixed value rather than a property.
        tagValues.put(EMVTags.TERMINAL_VERIFICATION_RESULTS, Util.byteArrayToHexString(EMVTerminal.getTerminalVerificationResults().toByteArray()));
        tagValues.put(EMVTags.TRANSACTION_STATUS_INFORMATION, Util.byteArrayToHexString(app.getTransactionStatusInformation().getBytes()));
        tagValues.put(EMVTags.CVM_RESULTS, Util.byteArrayToHexString(EMVTerminal.getCVMResults().getBytes()));
        tagValues.put(EMVTags.TRANSACTION_DATE, EMVTerminal.getTransactionDate());
        tagValues.put(EMVTags.TERMINAL_CAPABILITIES, EMVTerminal.getTerminalCapabilities());
        tagValues.put(EMVTags.TERMINAL_FLOOR_LIMIT, EMVTerminal.getTerminalFloorLimit());
        tagValues.put(EMVTags.AMOUNT_AUTHORISED_NUMERIC, EMVTerminal.getTransactionAmount());
        tagValues.put(EMVTags.AMOUNT_OTHER_NUMERIC, EMVTerminal.getAmountOtherNumeric());
        tagValues.put(EMVTags.TERMINAL_COUNTRY_CODE, EMVTerminal.getTerminalCountryCode());
        tagValues.put(EMVTags.TRANSACTION_CURRENCY_CODE, EMVTerminal.getTransactionCurrencyCode());
        tagValues.put(EMVTags.TRANSACTION_TYPE, EMVTerminal.getTransactionType());
        tagValues.put(EMVTags.UNPREDICTABLE_NUMBER, EMVTerminal.getTransactionUnpredictableNumber());
        tagValues.put(EMVTags.POINT_OF_SERVICE_ENTRY_MODE, EMVTerminal.getProperty(EMVTags.POINT_OF_SERVICE_ENTRY_MODE.getTagHexID()));
        tagValues.put(EMVTags.TERMINAL_ENTRY_CAPABILITY, "08");
        tagValues.put(EMVTags.TRANSACTION_TIME, EMVTerminal.getProperty(EMVTags.TRANSACTION_TIME.getTagHexID()));
        tagValues.put(EMVTags.TERMINAL_TYPE, EMVTerminal.getProperty(EMVTags.TERMINAL_TYPE.getTagHexID()));
    }

    private ProcessCardDataResult processContactlessData(Map<Tag, Object> tagValues, String PEK,DUKPTAlgorithm dukptAlgorithm) {
        // Turns the collected tags into CardData and sends it to the callback. Steps in order:
        // derive the CID if missing, require the mandatory tags, run checkCvm, reject a declined
        // cryptogram, build the ICC TLV string, then fill the display and encrypted fields. The
        // tagValues parameter is the map passed in by processVisaCard. The callback is called only
        // on success; failures return MISSING_MANDATORY_DATA, COULD_NOT_VERIFY_CVM, CID_AAC or
        // GENERAL_ERROR.
        ProcessCardDataResult processResult = new ProcessCardDataResult();

        try {

            CardData data = new CardData();

            // When the card gave no CID, one is built from the fifth byte of the issuer
            // application data. Bits 6 and 5 of that byte become bits 8 and 7 of the CID, in
            // Util's bit numbering, and all other bits stay clear. Without issuer application data
            // the CID is zero. From here on the CID key is always present.
            if (tagValues.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA) == false) {
                //Build the CID from the Issuer Application Data
                Byte result = new Byte("0");
                Byte cid = new Byte("0");
                if (tagValues.containsKey(EMVTags.ISSUER_APPLICATION_DATA)) {
                    String issuerAppData=String.valueOf(tagValues.get(EMVTags.ISSUER_APPLICATION_DATA));
                    byte[] bytes=CustomUtils.hexStringToByteArray(issuerAppData);
                    cid=bytes[4];
                    result=Util.setBit(result, 8, Util.isBitSet(cid,6));
                    result=Util.setBit(result,7, Util.isBitSet(cid,5));
                }
                tagValues.put(EMVTags.CRYPTOGRAM_INFORMATION_DATA, CustomUtils.byteToHex(result));

            }
            // Placeholder texts used when PAN, cardholder name, DF name or label are unavailable.
            final String rawCharBlock ="----------------";
            final String emptyFieldBlock ="--------------------------";

            //Adding Track 2 im the Card Object
            String dukptEncryptedBlock = "";
            Track2Data dukPkTrackData = new Track2Data();

            String cardObfuscatedPan = rawCharBlock, cardPanBin = "", cardPanAdditionalNums = "", cardPanTail = "";
            String dfName = "", label = "", ttq = "", appCryptogram = "";
            String transactionTSIData = "";
            String cardholderName = emptyFieldBlock;



            // Track 2 equivalent data, AIP, issuer application data, application cryptogram and
            // transaction counter are all mandatory. Any missing one returns
            // MISSING_MANDATORY_DATA, which processVisaCard reports as a reading error.
            if (tagValues.containsKey(EMVTags.TRACK_2_EQV_DATA) == false) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processResult;
            }

            if (tagValues.containsKey(EMVTags.APPLICATION_INTERCHANGE_PROFILE) == false) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processResult;
            }

            if (tagValues.containsKey(EMVTags.ISSUER_APPLICATION_DATA) == false) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processResult;
            }
            if(tagValues.containsKey(EMVTags.APP_CRYPTOGRAM)==false) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processResult;
            }
            if(tagValues.containsKey(EMVTags.APP_TRANSACTION_COUNTER)==false){
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processResult;
            }
            // checkCvm sets the signature and online PIN requests on data and may stop with
            // COULD_NOT_VERIFY_CVM. Its result replaces processResult.
            processResult = checkCvm(tagValues,data);

            if(processResult.canContinueProcess()==false){
                return processResult;
            }
            String transType = EMVTerminal.getTransactionType();
            boolean tagsSet=tagValues.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA);
            if(tagsSet){
                // For any transaction type other than "20", a CID string of "00" stops with
                // CID_AAC, which processVisaCard reports as OFFLINE_DECLINED. Type "20" continues
                // with that CID.
                if(transType.equals("20")==false&&String.valueOf(tagValues.get(EMVTags.CRYPTOGRAM_INFORMATION_DATA)).equals("00")){
                    processResult.setCanContinueProcess(false);
                    processResult.setProcessResult(ProcessCardDataResult.result.CID_AAC);
                    return processResult;
                }
            }


            //Build the ICC data from the white listed tags
            StringBuilder iccData = new StringBuilder();
            // Only white-listed tags enter the ICC data. Each is written as its tag hex ID, then a
            // length entry from HEX_TABLE indexed by the value's byte count, then the value.
            // Entries follow HashMap iteration order, so the tag order is not fixed. Blank values
            // are skipped.
            for (Map.Entry<Tag, Object> entry : tagValues.entrySet()) {
                boolean isTagOK = EmvTagUtility.isTagInWhiteListForVisa(entry.getKey().getTagHexID());
                if (isTagOK == false) {
                    continue;
                }
                String valueStr = null;
                // PAN and track 2 are byte arrays and are hex-encoded here; other values use their
                // string form.
                if (entry.getValue() instanceof byte[]) {
                    valueStr = CustomUtils.bytesToHexStr((byte[]) entry.getValue());
                } else {
                    valueStr = entry.getValue().toString();
                }
                if (CustomUtils.isNullOrBlank(valueStr) == false) {
                    //Convert the value to HEX BYTE (prepend 0)
                    if (entry.getKey().getTagValueType().equals(TagValueType.NUMERIC)) {
                        while (valueStr.length() % 2 != 0) {
                            valueStr = "0" + valueStr;
                        }
                    }
                    String valueLength = CustomUtils.HEX_TABLE[valueStr.length() / 2];
                    iccData.append(entry.getKey().getTagHexID());
                    iccData.append(valueLength);
                    iccData.append(valueStr);
                }
            }

            // The whole string is upper-cased, so hex values stored in lower case still come out
            // uniform.
            String transactionIccData = iccData.toString().toUpperCase();
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Transaction Icc Data T55 built, length: " + transactionIccData.length());

            // TSI falls back to "----" and the cryptogram to empty when missing or blank.
            transactionTSIData = tagValues.containsKey(EMVTags.TRANSACTION_STATUS_INFORMATION) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(EMVTags.TRANSACTION_STATUS_INFORMATION))) ? String.valueOf(tagValues.get(EMVTags.TRANSACTION_STATUS_INFORMATION)) : "----";
            appCryptogram = tagValues.containsKey(EMVTags.APP_CRYPTOGRAM) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(EMVTags.APP_CRYPTOGRAM))) ? String.valueOf(tagValues.get(EMVTags.APP_CRYPTOGRAM)) : "";
            // parseCollectedData stores the cardholder name as hex, so it is converted back to
            // text here.
            cardholderName = (tagValues.containsKey(EMVTags.CARDHOLDER_NAME) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(EMVTags.CARDHOLDER_NAME)))) ? CustomUtils.hexStringToString(String.valueOf(tagValues.get(EMVTags.CARDHOLDER_NAME))) : emptyFieldBlock;

            //Encrypt the track 2 data
            byte[] track2Bytes = new byte[0];
            if (tagValues.containsKey(EMVTags.TRACK_2_EQV_DATA)) {
                // The mandatory check above guarantees this entry, and parseCollectedData stores
                // it as byte[].
                track2Bytes = (byte[]) tagValues.get(EMVTags.TRACK_2_EQV_DATA);
            } else if (tagValues.containsKey(EMVTags.TRACK2_DATA)) {
                track2Bytes = (byte[]) tagValues.get(EMVTags.TRACK2_DATA);
            }

            if (track2Bytes != null) {
                if (track2Bytes.length > 0) {
                    // If track parsing or DUKPT encryption throws, the read ends with
                    // GENERAL_ERROR.
                    try {
                        // Parsing comes first so that the parsed track supplies the PAN fallback
                        // and the expiration date below. The raw track bytes, not the parsed
                        // fields, are DUKPT-encrypted under PEK with the chosen algorithm.
                        dukPkTrackData = Track2DataParser.parseTrack2Data(track2Bytes);

                        dukptEncryptedBlock = DukptUtility.DUKPTEncryptTrackWithPEK(PEK, track2Bytes, dukptAlgorithm);
                    } catch (Exception ex) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "ProcessContactlessData track 2 Exception: " + ex.getMessage());
                        processResult.setCanContinueProcess(false);
                        processResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
                        return processResult;
                    }
                }
            }

            byte[] PANBytes = new byte[0];

            // The PAN tag is preferred; otherwise the PAN is taken from the parsed track 2.
            if (tagValues.containsKey(EMVTags.PAN)) {
                PANBytes = (byte[]) tagValues.get(EMVTags.PAN);
            } else {
                // An exception here leaves PANBytes empty, so the placeholder PAN and empty BIN
                // fields remain.
                try{
                    PANBytes = dukPkTrackData.getT2_bPrimaryAccount();
                }
                catch(Exception e){
                }
            }

            if (PANBytes != null) {
                try {
                    if(PANBytes.length > 0) {
                        // Each derived PAN form comes from a CustomUtils helper. If one throws,
                        // that field and the ones after it keep their earlier values.
                        cardObfuscatedPan = CustomUtils.getObfuscatedPanFromBytes(PANBytes);
                        cardPanBin = CustomUtils.getCardPANBin(PANBytes);
                        cardPanAdditionalNums = CustomUtils.getCardPANAdditional(PANBytes);
                        cardPanTail = CustomUtils.getCardPANTail(PANBytes);
                    }
                } catch (Exception ex) {
                    // do nothing
                }
            }

            cardObfuscatedPan = CustomUtils.getObfuscatedPAN(cardObfuscatedPan, 'F');
            // The DF name is kept as hex; the label is converted from hex to text. Either falls
            // back to the placeholder when missing or blank.
            dfName = tagValues.containsKey(EMVTags.DEDICATED_FILE_NAME) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(EMVTags.DEDICATED_FILE_NAME))) ? String.valueOf(tagValues.get(EMVTags.DEDICATED_FILE_NAME)) : emptyFieldBlock;
            label = (tagValues.containsKey(EMVTags.APPLICATION_LABEL) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(EMVTags.APPLICATION_LABEL)))) ? CustomUtils.hexStringToString(String.valueOf(tagValues.get(EMVTags.APPLICATION_LABEL))) : emptyFieldBlock;
            // ttq is filled from the card transaction qualifiers tag, falling back to "----", and
            // is later passed to setCTQ.
            ttq = (tagValues.containsKey(VISATags.CARD_TRANSACTION_QUALIFIERS) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(VISATags.CARD_TRANSACTION_QUALIFIERS)))) ? String.valueOf(tagValues.get(VISATags.CARD_TRANSACTION_QUALIFIERS)) : "----";


            data.setCardHolderName(cardholderName);
            data.setDukptEncryptedTrack(dukptEncryptedBlock);
            data.setCardObfPan(cardObfuscatedPan);
            data.setCardPanBin(cardPanBin);
            data.setCardPanAdditional(cardPanAdditionalNums);
            data.setCardPanTail(cardPanTail);
            data.setSelectedAID(dfName);
            data.setSelectedLabel(label);
            data.setTransactionIccData(transactionIccData);
            data.setTransactionTSI(transactionTSIData);
            data.setApplicationCryptogram(appCryptogram);


            TerminalCapabilities terminalCapabilities = null;
            try{
                // Terminal capabilities are read from the property store. A failure is logged and
                // then treated as unknown capabilities.
                String value = EMVTerminal.getProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID());
                terminalCapabilities = new TerminalCapabilities(CustomUtils.hexStringToByteArray(value));

            }
            catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "ProcessContactlessData load terminalCapabilities Exception: " + ex.getMessage());
            }

            // POS entry mode "072" is used only when the capabilities are known and lack
            // enciphered online PIN. Known capabilities with that feature, or unknown
            // capabilities, give "071".
            if(terminalCapabilities != null) {
                boolean terminalHasEncipherPinCapability = terminalCapabilities.isEncipheredPinForOnlineVerification();
                if (terminalHasEncipherPinCapability == false) {
                    data.setPosEntryMode("072");
                } else {
                    data.setPosEntryMode("071");
                }
            } else {
                data.setPosEntryMode("071");
            }

            data.setCTQ(ttq);
            // The expiration date comes from the parsed track 2.
            data.setCardExpirationDate(dukPkTrackData.getT2_expirationDate());

            // The callback receives the data before OK is returned. processVisaCard has already
            // sent USER_CAN_REMOVE_CARD by this point.
            callback.onDeviceReadingCardCompleteResponse(data);

            processResult.setCanContinueProcess(true);
            processResult.setProcessResult(ProcessCardDataResult.result.OK);
            return processResult;

        } catch (Exception ex) {
            // Any other exception ends processing with GENERAL_ERROR, and the callback does not
            // get a CardData.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ProcessContactlessData Exception: " + ex.getMessage());
            processResult.setCanContinueProcess(false);
            processResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return processResult;
        }
    }

    /*** Method that contains the final resolution that apply CVM***/
    private static ProcessCardDataResult checkCvm(Map<Tag, Object> tagValues,CardData data){
        // Decides cardholder verification from two inputs: the terminal transaction qualifiers in
        // the EMVTerminal property store and the card transaction qualifiers tag. The outcome is
        // recorded as request flags on data. The result starts as OK and becomes
        // COULD_NOT_VERIFY_CVM when no acceptable method remains. The method is static and reads
        // only its arguments and EMVTerminal.
        ProcessCardDataResult processResult = new ProcessCardDataResult();
        processResult.setProcessResult(ProcessCardDataResult.result.OK);
        processResult.setCanContinueProcess(true);
        //region checkCVM
        String terminalCtq = EMVTerminal.getProperty(VISATags.TERMINAL_TRANSACTION_QUALIFIERS.getTagHexID());
        TerminalTransactionQualifiers termTQ = new TerminalTransactionQualifiers(CustomUtils.hexStringToByteArray(terminalCtq));

        // Without a CTQ, and with the terminal requiring CVM, each supported method among
        // signature and online PIN is requested; with neither supported the transaction ends.
        // Without a CVM requirement nothing is set here, and the final block clears both flags.
        if (!tagValues.containsKey(VISATags.CARD_TRANSACTION_QUALIFIERS)) {
            if (termTQ.cvmRequired()) {
                if (termTQ.signatureSupported() || termTQ.onlinePINsupported()) {
                    if (termTQ.signatureSupported()) {
                        data.setRequestSignature(true);
                    }
                    if (termTQ.onlinePINsupported()) {
                        data.setRequestOnlinePIN(true);
                    }
                } else {
                    //end transaction
                    processResult.setCanContinueProcess(false);
                    processResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                    return processResult;
                }
            }
        } else {

            String ctqString = String.valueOf(tagValues.get(VISATags.CARD_TRANSACTION_QUALIFIERS));
            // A blank CTQ skips every card rule and goes straight to the final terminal check.
            if (!CustomUtils.isNullOrBlank(ctqString)) {
                CardTransactionQualifiers cardTransactionQualifier = new CardTransactionQualifiers(CustomUtils.hexStringToByteArray(ctqString));
                // Online PIN is chosen when the card requires it and the terminal supports it.
                // Otherwise the code goes on to the device CVM and signature rules.
                if (cardTransactionQualifier.onlinePINRequired()) {
                    if (termTQ.onlinePINsupported()) {
                        data.setRequestOnlinePIN(true);

                        processResult.setProcessResult(ProcessCardDataResult.result.OK);
                        processResult.setCanContinueProcess(true);
                        return processResult;
                    }
                }
                // When the card reports a consumer device CVM, the transaction passes without
                // further CVM only if that is confirmed. Otherwise it ends with
                // COULD_NOT_VERIFY_CVM, with no fallback to signature.
                if (cardTransactionQualifier.consumerDeviceCVMPerformed()) {
                    if (tagValues.containsKey(VISATags.CARD_AUTHENTICATION_RELATE_DATA)) {
                        byte[] cardAuthenticationRelatedData = CustomUtils.hexStringToByteArray(String.valueOf(tagValues.get(VISATags.CARD_AUTHENTICATION_RELATE_DATA)));
                        boolean validCardAuthenticationRelatedData = false;
                        // Confirmation needs exactly 7 bytes of card authentication related data,
                        // with byte 5 equal to CTQ byte 0 and byte 6 equal to CTQ byte 1. A
                        // different length, or a mismatch in either byte, fails.
                        if (cardAuthenticationRelatedData.length == 7) {
                            if (cardAuthenticationRelatedData[5] == cardTransactionQualifier.getBytes()[0]) {
                                validCardAuthenticationRelatedData = true;
                            }

                            if (validCardAuthenticationRelatedData) {
                                if (cardAuthenticationRelatedData[6] == cardTransactionQualifier.getBytes()[1]) {
                                    //OK: no further CVM needed
                                    data.setRequestSignature(false);
                                    data.setRequestOnlinePIN(false);

                                    processResult.setProcessResult(ProcessCardDataResult.result.OK);
                                    processResult.setCanContinueProcess(true);
                                    return processResult;
                                }
                            }
                        }
                        //ERROR: Could not Verify CVM
                        processResult.setCanContinueProcess(false);
                        processResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                        return processResult;

                    } else {
                        //Accepted only when the CID is 80
                        if ((tagValues.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA) ? String.valueOf(tagValues.get(EMVTags.CRYPTOGRAM_INFORMATION_DATA)) : "").equals("80")) {
                            //OK: no further CVM needed
                            data.setRequestSignature(false);
                            data.setRequestOnlinePIN(false);

                            processResult.setProcessResult(ProcessCardDataResult.result.OK);
                            processResult.setCanContinueProcess(true);
                            return processResult;
                        }

                        //ERROR: Could not Verify CVM
                        processResult.setCanContinueProcess(false);
                        processResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                        return processResult;
                    }
                } else if (cardTransactionQualifier.signatureRequired()) {
                    if (termTQ.signatureSupported()) {
                        data.setRequestSignature(true);

                        processResult.setProcessResult(ProcessCardDataResult.result.OK);
                        processResult.setCanContinueProcess(true);
                        return processResult;
                    }
                }
            }
        }

        // Reached when no rule above returned. If the terminal requires CVM and neither flag was
        // set, the transaction ends. For example, a CTQ requiring online PIN on a terminal without
        // it, and with no device CVM or signature rule, ends here. If CVM is not required, both
        // flags are cleared, so no CVM is requested even when the card asked for one.
        if (termTQ.cvmRequired()) {
            if (!data.isRequestSignature()) {
                if (!data.isRequestOnlinePIN()) {
                    //end transaction
                    processResult.setCanContinueProcess(false);
                    processResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                    return processResult;
                }
            }
        } else {
            data.setRequestOnlinePIN(false);
            data.setRequestSignature(false);
        }
        //endregion
        return processResult;
    }


}
