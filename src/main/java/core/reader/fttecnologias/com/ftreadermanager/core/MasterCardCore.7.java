package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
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
import core.reader.fttecnologias.com.ftreadermanager.util.Util;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;

public class MasterCardCore   {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private List<String> EncryptedFile = new ArrayList<>();
    private LinkedHashMap<String,String> EncryptedFile$Builder = new LinkedHashMap<>();
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();

    /**
     * Parses the GET PROCESSING OPTIONS response for the Mastercard kernel. Checks run in a fixed
     * order: timeout, then cancel, then status word, then payload. Each failed check returns its
     * own outcome and result code, and only a parsed response with AIP and AFL goes on to
     * EncryptedFile.
     */
    private ProcessCardDataResult setKeysetPrefName(CardResponse GPOResponse, IsoDep Reader){
        ProcessCardDataResult parseResult = new ProcessCardDataResult();
        // Start as OK and continuable. Every early return below overrides both flags.
        parseResult.setCanContinueProcess(true);
        parseResult.setProcessResult(ProcessCardDataResult.result.OK);

        try{
            // With no kernel configuration property, the default MCKernelConfig is used.
            String mcKernelConfValue = EMVTerminal.getProperty(MCTags.KERNEL_CONFIGURATION.getTagHexID());
            MCKernelConfig mcKernelConf_Instance = new MCKernelConfig();
            if(!CustomUtils.isNullOrBlank(mcKernelConfValue))
                mcKernelConf_Instance = new MCKernelConfig(CustomUtils.hexStringToByteArray(mcKernelConfValue));

            // A timeout leads to a restart only when the command was not also cancelled. A
            // cancelled timeout falls through to the cancel branch.
            if(GPOResponse.isTimeOutResponse() && !GPOResponse.isCommandCancelled()){
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.TRY_AGAIN);
                outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.B);
                outcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                outcomeParameterSet.setUIRequestOnOutcomePresent(false);
                outcomeParameterSet.setUIRequestOnRestartPresent(true);
                outcomeParameterSet.setDataRecordPresent(false);
                outcomeParameterSet.setDiscretionaryDataPresent(true);
                outcomeParameterSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                outcomeParameterSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                outcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                // These all-zero strings fill the fixed-width outcome fields for a restart that
                // shows no value or language.
                outcomeParameterSet.setRemovalTimeOut("0");
                outcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                outcomeParameterSet.getErrorIndicationLog().setSW12("0000");
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcomeParameterSet.getUIRD().setHoldTime("000000");
                outcomeParameterSet.getUIRD().setLanguagePreference("0000000000000000");
                outcomeParameterSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
                outcomeParameterSet.getUIRD().setValue("000000000000");
                outcomeParameterSet.getUIRD().setCurrencyCode("0000");
                parseResult.setOutcomeLog(outcomeParameterSet);
                parseResult.setCanContinueProcess(false);
                parseResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return parseResult;
            }

            // A cancel check ends the transaction outright, with no restart and no next
            // application.
            boolean continueProcess = !GPOResponse.isCommandCancelled();
            if(!continueProcess){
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
                parseResult.setOutcomeLog(outcomeParameterSet);
                parseResult.setCanContinueProcess(false);
                parseResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return parseResult;
            }

            // Any status word other than success moves on to the next application, with start C
            // and SW1SW2 kept in the error log.
            continueProcess = GPOResponse.getSW() == SW.SUCCESS.getSW();
            if(!continueProcess){
                OutcomeParameterSet parseErrorOPS = EMVTerminal.getCurrentOutcomeParameterSet();
                parseErrorOPS.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                parseErrorOPS.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                parseErrorOPS.setStart(OutcomeParameterSet.OPSStart.C);
                parseErrorOPS.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                parseErrorOPS.getErrorIndicationLog().setSW12(GPOResponse.getHexSw1Sw2());
                parseResult.setOutcomeLog(parseErrorOPS);
                parseResult.setCanContinueProcess(false);
                parseResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                return parseResult;
            }

            byte[] tlvData = GPOResponse.getData();
            ByteArrayInputStream stream ;
            boolean parsingIsOk = false;
            // Null or empty data, or a first byte other than 80 or 77, leaves parsingIsOk false
            // and ends in the parsing-error outcome.
            if ((tlvData != null) && (tlvData.length > 0))
                try {
                    // Response message template format 1 (tag 80): AIP followed by AFL
                    if (tlvData[0] == (byte)0x80) {
                        stream = new ByteArrayInputStream(tlvData);
                        // At least a tag byte and a length byte are needed before any TLV can be
                        // read.
                        if (stream.available() < 2) {
                            throw new SmartCardException("Error parsing Processing Options. Invalid TLV Length. Data: " + Util.byteArrayToHexString(tlvData));
                        }

                        BERTLV bertlv = null;
                        // A single trailing byte is left unread, because the loop needs two bytes
                        // to start a TLV.
                        while ((stream.available() >= 2)) {
                            bertlv = TLVUtil.getNextTLV(stream, AIDBrand.MASTERCARD, true);
                            if (bertlv != null) {
                                InputStream valueStream = bertlv.getValueStream();
                                // The value must hold at least the two AIP bytes.
                                if (valueStream.available() < 2)
                                    throw new SmartCardException("Error parsing Processing Options: Invalid ValueBytes length: " + valueStream.available());

                                String AIP;
                                String AFL;
                                if(!bertlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1))
                                    throw new SmartCardException("Unexpected tag: " + bertlv.getTag().getTagHexID());

                                AIP = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID());
                                AFL = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());

                                // AIP or AFL already in the TLVDB makes this response invalid. The
                                // throw is caught below and reported as a parsing error.
                                if (mastercardUtilities.isNotEmptyTagInTLVDB(AIP) || mastercardUtilities.isNotEmptyTagInTLVDB(AFL))
                                    throw new SmartCardException("Parsing GPO, already values for AIP or AFL in TLVDB");

                                // Java evaluates arguments left to right, so the first value byte
                                // becomes AIP byte 1 and the second becomes byte 2.
                                ApplicationInterchangeProfile aip = new ApplicationInterchangeProfile((byte) valueStream.read(), (byte) valueStream.read());
                                String aipBytesHex_local = CustomUtils.bytesToHexStr(aip.getBytes());
                                if(CustomUtils.isNullOrBlank(aipBytesHex_local))
                                    throw new SmartCardException("Mandatory Data, null or empty in RESPONSE_MESSAGE_TEMPLATE_1(Tag 80), current tag: "+EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID());
                                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APPLICATION_INTERCHANGE_PROFILE, aipBytesHex_local);

                                // Each AFL entry is 4 bytes. For example, a 10-byte value gives 2
                                // AIP bytes plus 8 AFL bytes, which is two entries. A 9-byte value
                                // fails here. A zero-byte remainder passes this check.
                                if(valueStream.available() % 4 != 0)
                                    throw new SmartCardException("Error parsing Processing Options: Invalid AFL length: " + valueStream.available());

                                byte[] aflBytes_local = new byte[valueStream.available()];
                                valueStream.read(aflBytes_local, 0, aflBytes_local.length);
                                String aflBytesHex_local = CustomUtils.bytesToHexStr(aflBytes_local);
                                if(CustomUtils.isNullOrBlank(aflBytesHex_local))
                                    throw new SmartCardException("Mandatory Data, null or empty in RESPONSE_MESSAGE_TEMPLATE_1(Tag 80), current tag: "+EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());
                                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APPLICATION_FILE_LOCATOR, aflBytesHex_local);
                            }
                        }
                        // Reached only if no TLV in the template threw an exception.
                        parsingIsOk = true;
                    } else if (tlvData[0] == (byte)0x77) {
                        // Response message template format 2 (tag 77)
                        parsingIsOk = EncryptedFile$Builder(tlvData, null);
                    }
                } catch (Exception ex) {
                    // Any parse failure, including the SmartCardExceptions above, is turned into
                    // the parsing-error outcome here rather than GENERAL_ERROR.
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "parseGPOResponse intern Exception: " + ex.getMessage());
                    parsingIsOk = false;
                }

            // A parsing error ends the application instead of trying the next one.
            if(!parsingIsOk){
                OutcomeParameterSet parseErrorOPS = EMVTerminal.getCurrentOutcomeParameterSet();
                parseErrorOPS.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                parseErrorOPS.setUIRequestOnOutcomePresent(true);
                parseErrorOPS.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                parseErrorOPS.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                parseErrorOPS.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                parseErrorOPS.getUIRD().setStatus(Status.eStatus.NOT_READY);
                parseResult.setOutcomeLog(parseErrorOPS);
                parseResult.setCanContinueProcess(false);
                parseResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return parseResult;
            }

            // Both formats leave AIP and AFL only in the TLVDB, so they are read back from there
            // instead of from the parse locals.
            String parsedAFL = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());
            String parsedAIP = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID());

            // Both tags must be present. If either is missing, the card-data-missing outcome below
            // is used.
            if (mastercardUtilities.isNotEmptyTagInTLVDB(parsedAFL) && mastercardUtilities.isNotEmptyTagInTLVDB(parsedAIP)) {
                byte[] aipBytes = CustomUtils.hexStringToByteArray(parsedAIP);
                // Only the first two bytes of the stored AIP are used.
                ApplicationInterchangeProfile aip = new ApplicationInterchangeProfile(aipBytes[0], aipBytes[1]);
                // Only EMV mode continues. A card without it is rejected as magstripe not
                // supported, with no next-application attempt.
                if (aip.isEMVModeSupported()) {
                    // The result of EncryptedFile replaces parseResult as it is, including its
                    // continue flag.
                    parseResult = EncryptedFile(aip, Reader, mcKernelConf_Instance);
                    return parseResult;
                } else {
                    OutcomeParameterSet parseErrorOPS = EMVTerminal.getCurrentOutcomeParameterSet();
                    parseErrorOPS.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    parseErrorOPS.setUIRequestOnOutcomePresent(true);
                    parseErrorOPS.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    parseErrorOPS.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.MAGSTRIPE_NOT_SUPPORTED);
                    parseErrorOPS.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    parseErrorOPS.getUIRD().setStatus(Status.eStatus.NOT_READY);
                    parseResult.setOutcomeLog(parseErrorOPS);
                    parseResult.setCanContinueProcess(false);
                    parseResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                    return parseResult;
                }
            }

            // Reached when parsing succeeded but AIP or AFL is still absent from the TLVDB.
            OutcomeParameterSet parseErrorOPS = EMVTerminal.getCurrentOutcomeParameterSet();
            parseErrorOPS.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
            parseErrorOPS.setUIRequestOnOutcomePresent(true);
            parseErrorOPS.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            parseErrorOPS.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
            parseErrorOPS.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            parseErrorOPS.getUIRD().setStatus(Status.eStatus.NOT_READY);
            parseResult.setOutcomeLog(parseErrorOPS);
            parseResult.setCanContinueProcess(false);
            parseResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
            return parseResult;

        }catch (Exception ex){
            // An exception thrown before any outcome was built ends with GENERAL_ERROR, and no
            // outcome log is attached on this path.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parseGPOResponse Exception: "+ex.getMessage());
            parseResult.setCanContinueProcess(false);
            parseResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return parseResult;
    }

}
