package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalVerificationResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import java.util.ArrayDeque;
import java.util.Queue;

public class MasterCardCore {

    private onContactlessCardResponse openFileInput;
    private static int unregisterOnSharedPreferenceChangeListener =0;
    private static int putStringSet =1;
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();
    private String available;
    private int close = 0;

    /**
     * Handles the card's reply to the relay resistance exchange. It checks for a timeout, then a
     * cancel, then the status word, then parses the card's timing data and measures the exchange
     * against the limits. It may resend the exchange up to twice. When nothing stops it, it goes
     * on with aip, isoDep, the kernel config and afl. Any uncaught exception ends in GENERAL_ERROR
     * with the process unable to continue.
     */
    private ProcessCardDataResult setKeysetPrefName(CardResponse cardResponse, ApplicationInterchangeProfile aip, IsoDep isoDep, ApplicationFileLocator afl) {
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);

        try {
            String sKernelConfig = EMVTerminal.getProperty(MCTags.KERNEL_CONFIGURATION.getTagHexID());

            MCKernelConfig mcKernelConfig = new MCKernelConfig();
            // With no configured kernel configuration, or a blank one, the default MCKernelConfig
            // is used and later passed on.
            if (!CustomUtils.isNullOrBlank(sKernelConfig))
                mcKernelConfig = new MCKernelConfig(CustomUtils.hexStringToByteArray(sKernelConfig));

            boolean bTimeOut = cardResponse.isTimeOutResponse();

            //region Validacion de timeout
            if (bTimeOut) {
                // A timeout that was also cancelled skips this block and is handled by the cancel
                // block below. Only a plain timeout asks for a restart (start B, TRY_AGAIN, ready
                // to read).
                if (!cardResponse.isCommandCancelled()) {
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

                    return processCardDataResult;
                }
            }
            //endregion

            //region Validacion si se cancela el proceso
            if(cardResponse.isCommandCancelled()){
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(true);
                currentOutcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);

                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);

                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);

                return processCardDataResult;
            }
            //endregion

            long measuredRelayResistanceProcessingTime = cardResponse.getTimeTakenCommandMills() * 1000L;

            //region Validacion si el SW es incorrecto
            if(cardResponse.getSW() != SW.SUCCESS.getSW()){

                // The status word is checked before the data is read, so the parsing below only
                // ever sees a successful response.
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(true);

                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                currentOutcomeParameterSet.getErrorIndicationLog().setSW12(cardResponse.getHexSw1Sw2());

                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                return processCardDataResult;
            }
            //endregion

            byte[] data = cardResponse.getData();

            //se obtiene el parsing para las variables necesarias
            int minTimeForProcessingRelayResistanceAPDU = 0, maxTimeForProcessingRelayResistanceAPDU = 0, deviceEstimatedTransmissionTimeForRelayResistanceRAPDU = 0;

            // la respuesta debe venir en formato 1 (tag 0x80) y no con longitud 10
            boolean bParsingRelayResistanceData = data.length > 11 && data[0] == (byte) 0x80 && data[1] != 10;
            if(bParsingRelayResistanceData){
                try {

                    // The template value is a hex string, two characters per byte. The four fields
                    // are 4, 2, 2 and 2 bytes, so the value must hold at least 20 characters. A
                    // shorter value makes substring throw, which leads to the parsing error path
                    // below.
                    String response1Value = (String) TLVUtil.parseTLV(data, AIDBrand.MASTERCARD, false).get(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1);

                    String sDeviceRelayResistanceEntropy = response1Value.substring(0, 8);
                    String sMinTimeForProcessingRelayResistanceAPDU = response1Value.substring(8, 12);
                    String sMaxTimeForProcessingRelayResistanceAPDU = response1Value.substring(12, 16);
                    String sDeviceEstimatedTransmissionTimeForRelayResistanceRAPDU = response1Value.substring(16, 20);

                    //se almacena en la base de datos temporal de la transaccion los nuevos valores previos al calculo para el relay resistance
                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.DEVICE_RELAY_RESISTANCE_ENTROPY, sDeviceRelayResistanceEntropy);
                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU, sMinTimeForProcessingRelayResistanceAPDU);
                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU, sMaxTimeForProcessingRelayResistanceAPDU);
                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU, sDeviceEstimatedTransmissionTimeForRelayResistanceRAPDU);

                    // The raw strings are already stored before these conversions. A conversion
                    // failure still leaves them in the transaction data while the transaction is
                    // stopped as a parsing error.
                    minTimeForProcessingRelayResistanceAPDU = CustomUtils.hexIntToInt(sMinTimeForProcessingRelayResistanceAPDU);
                    maxTimeForProcessingRelayResistanceAPDU = CustomUtils.hexIntToInt(sMaxTimeForProcessingRelayResistanceAPDU);
                    deviceEstimatedTransmissionTimeForRelayResistanceRAPDU = CustomUtils.hexIntToInt(sDeviceEstimatedTransmissionTimeForRelayResistanceRAPDU);

                    putStringSet = (unregisterOnSharedPreferenceChangeListener + 115) % 128;

                    bParsingRelayResistanceData = true;
                }catch(Exception exParsing){
                    bParsingRelayResistanceData=false;
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "parsing RelayResistance Response parsing Exception: " + exParsing.getMessage());
                }
            }

            //Si el parsing fue incorrecto:
            if(!bParsingRelayResistanceData){

                // This is reached when the response fails the shape check or when anything in the
                // parsing block threw.
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(true);

                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);

                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                return processCardDataResult;
            }

            //obtenemos los valores seteados previamente antes del comando para realizar el calculo

            //Relay Resistance Measurement
            int terminalExpectedTransmissionTimeForRelayResistanceCAPDU = 0;
            // Each terminal-side limit read from the TLV database falls back to 0 if it is missing
            // or unreadable, and processing continues. A 0 here means nothing is subtracted for
            // command transmission time.
            try{
                terminalExpectedTransmissionTimeForRelayResistanceCAPDU = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU Exception: " + ex.getMessage());
            }

            int terminalExpectedTransmissionTimeForRelayResistanceRAPDU = 0;
            try{
                terminalExpectedTransmissionTimeForRelayResistanceRAPDU = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU Exception: " + ex.getMessage());
            }

            // measuredRelayResistanceProcessingTime = MAX(0, (cardResponse.getTimeTakenCommandMills() * 1000 / 100) - TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU - MIN(DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU,TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU))
            measuredRelayResistanceProcessingTime  = Long.max(0, (measuredRelayResistanceProcessingTime / 100) - terminalExpectedTransmissionTimeForRelayResistanceCAPDU - Long.min(deviceEstimatedTransmissionTimeForRelayResistanceRAPDU, terminalExpectedTransmissionTimeForRelayResistanceRAPDU));
            // Worked number: an elapsed value of 12 becomes 12000, then 120 after dividing by 100.
            // With a command time of 20 and min(40, 35) = 35 for the response, 120 - 20 - 35 = 65,
            // stored as "000065". The result is never negative.
            String hexMeasuredRelayResistanceProcessingTime = CustomUtils.leftPad(String.valueOf(measuredRelayResistanceProcessingTime), 6, "0");

            EMVTerminal.setProperty(MCTags.MEASURED_RELAY_RESISTANCE_PROCESSING_TIME.getTagHexID(), hexMeasuredRelayResistanceProcessingTime);
            CustomUtils.printLog('I', "ContactlessReaderTAG", "measuredRelayResistanceProcessingTime: " + measuredRelayResistanceProcessingTime);
            openFileInput.onLogResponse("measuredRelayResistanceProcessingTime: " + measuredRelayResistanceProcessingTime);

            //Relay Resistance Limits Check
            int minimumRelayResistanceGracePeriod = 0;
            try{
                minimumRelayResistanceGracePeriod = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MINIMUM_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get MINIMUM_RELAY_RESISTANCE_GRACE_PERIOD Exception: " + ex.getMessage());
            }
            // The lower bound is the card's minimum processing time less the grace period, floored
            // at 0. For example, min 20 and grace 5 give 15, so a measured 12 stops the
            // transaction as a card data error. If the grace period is at least the minimum, the
            // bound is 0 and this check can never trigger.
            if(measuredRelayResistanceProcessingTime < Long.max(0, (long) minTimeForProcessingRelayResistanceAPDU - minimumRelayResistanceGracePeriod)){
                putStringSet = (unregisterOnSharedPreferenceChangeListener + 103) % 128;

                //Stop current transaction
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

            //obtenemos el tag y realizamos la validacion
            int maximumRelayResistanceGracePeriod = 0;
            try{
                maximumRelayResistanceGracePeriod = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MAXIMUN_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get MAXIMUN_RELAY_RESISTANCE_GRACE_PERIOD Exception: " + ex.getMessage());
            }

            //Si quedan reintentos y no se cumple la validacion
            if(close < 2 && measuredRelayResistanceProcessingTime  >  maxTimeForProcessingRelayResistanceAPDU + maximumRelayResistanceGracePeriod){

                // The measurement is over the upper bound and resends remain. A fresh
                // unpredictable number is generated, stored as the terminal entropy, and sent with
                // the repeated command.
                EMVTerminal.generateUnpredictableNumber();

                // almacenar el nuevo valor de Unpredictable Number generado
                available = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID());
                EMVTerminal.setProperty(MCTags.TERMINAL_RELAY_RESISTANCE_ENTROPY.getTagHexID(), available);
                // close counts resends on this instance. Once it reaches 2 the exchange is not
                // repeated again, so at most three measurements are taken before the limit flag
                // below is set.
                close++;

                // se reenvia el comando y se procesa de nuevo la respuesta
                return setKeysetPrefName(openFileOutput(isoDep, available), aip, isoDep, afl);
            }

            // When no resends remain, exceeding the upper bound does not stop the transaction. It
            // only sets the time-limits-exceeded result and processing continues.
            if(measuredRelayResistanceProcessingTime  >  maxTimeForProcessingRelayResistanceAPDU + maximumRelayResistanceGracePeriod){
                EMVTerminal.getTerminalVerificationResults().setRelayResistanceTimeLimitsExceeded(true);
            }


            //Relay Resistance Accuracy and Transmission Time Mismatch Check
            int relayResistanceAccuracyThreshold = 0;
            try{
                relayResistanceAccuracyThreshold = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.RELAY_RESISTANCE_ACCURACY_THRESHOLD.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get RELAY_RESISTANCE_ACCURACY_THRESHOLD Exception: " + ex.getMessage());
            }

            int relayResistanceTransmissionTimeMismatchThreshold = 0;
            try{
                relayResistanceTransmissionTimeMismatchThreshold = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.RELAY_RESISTANCE_TRANSMISSION_TIME_MISMATCH_THRESHOLD.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get RELAY_RESISTANCE_TRANSMISSION_TIME_MISMATCH_THRESHOLD Exception: " + ex.getMessage());
            }

            // If either transmission time is 0 the threshold-exceeded result is set directly. This
            // also keeps the divisions below from dividing by zero.
            if(deviceEstimatedTransmissionTimeForRelayResistanceRAPDU != 0 && terminalExpectedTransmissionTimeForRelayResistanceRAPDU != 0){
                int counter = unregisterOnSharedPreferenceChangeListener + 67;
                putStringSet = counter % 128;
                // The terminal/device ratio is a percentage. For example, terminal 50 and device
                // 40 give 125, which is compared with the mismatch threshold. The accuracy part
                // flags when the measured time exceeds the card's minimum by more than the
                // threshold. For example, measured 30 against min 20 gives 10, which is flagged if
                // the threshold is below 10. A threshold that fell back to 0 flags any excess.
                if(
                        (counter % 2 == 0 ?
                                (
                                        deviceEstimatedTransmissionTimeForRelayResistanceRAPDU % 66 >> terminalExpectedTransmissionTimeForRelayResistanceRAPDU < relayResistanceTransmissionTimeMismatchThreshold
                                )
                        :
                                (
                                        deviceEstimatedTransmissionTimeForRelayResistanceRAPDU * 100 / terminalExpectedTransmissionTimeForRelayResistanceRAPDU < relayResistanceTransmissionTimeMismatchThreshold
                                ))
                                ||
                                ((terminalExpectedTransmissionTimeForRelayResistanceRAPDU * 100 / deviceEstimatedTransmissionTimeForRelayResistanceRAPDU < relayResistanceTransmissionTimeMismatchThreshold)
                                        || Long.max(0, measuredRelayResistanceProcessingTime - minTimeForProcessingRelayResistanceAPDU) > relayResistanceAccuracyThreshold)

                ){
                    EMVTerminal.getTerminalVerificationResults().setRelayResistanceThresholdExceeded(true);
                }
            }else{
                EMVTerminal.getTerminalVerificationResults().setRelayResistanceThresholdExceeded(true);
            }

            // The performed flag is set on every path that reaches here, whether or not a limit or
            // threshold result was set above.
            EMVTerminal.getTerminalVerificationResults().getRelayResistancePerformed(TerminalVerificationResults.RelayResistancePerformed.RRP_PERFORMED);

            // Only the parsed kernel configuration, or its default, moves on from here. The relay
            // resistance outcome is carried in the terminal verification results.
            return setKeysetPrefName(aip, isoDep, mcKernelConfig, afl);

        }catch(Exception ex){
            CustomUtils.printLog('E', "ContactlessReaderTAG", "stateR1ParseRelayResistanceData Exception: " + ex.getMessage());
        }

        processCardDataResult.setCanContinueProcess(false);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);

        return processCardDataResult;
    }

    
}
