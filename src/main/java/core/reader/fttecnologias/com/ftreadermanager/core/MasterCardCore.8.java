package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalVerificationResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Core engine for processing MasterCard contactless card data.
 */
public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private String available;
    private List<String> EncryptedFile = new ArrayList<>();
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();
    private int close = 0;
    private Map<Integer, String> getLong = new HashMap<>();
    private long getDecryptedObject = 0L;
    private double openFileOutput_2;


    /**
     * Builds the application file locator, reads the applicable contactless
     * transaction limit and then continues either without relay resistance or,
     * when both the kernel and the card support it, with the relay resistance exchange.
     *
     * @param selectedAID_AppProfile the selected Application Interchange Profile
     * @param isoDep                 the IsoDep NFC tag connection
     * @param kernelConfig           the MasterCard kernel config for the selected AID
     * @return ProcessCardDataResult indicating the outcome
     */

    private ProcessCardDataResult EncryptedFile(ApplicationInterchangeProfile selectedAID_AppProfile
            , IsoDep isoDep, MCKernelConfig kernelConfig) {

        // The result starts as OK and continuable. Any exception thrown below, including one
        // leaving openFileOutput, turns it into GENERAL_ERROR with processing stopped.
        ProcessCardDataResult proccessCardResult = new ProcessCardDataResult();
        try {
            proccessCardResult.setCanContinueProcess(true);
            proccessCardResult.setProcessResult(ProcessCardDataResult.result.OK);
            String AFLDOL = EMVTerminal.getPropertyFromCompleteTLVDB(
                    EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());

            byte[] aflBytes =  CustomUtils.hexStringToByteArray(AFLDOL);
            if(aflBytes != null){
                if (aflBytes.length>= 4){
                    int b = 64;
                    // The ternary yields 'c' (99) when the AFL starts with "08010100" and 64
                    // otherwise, so the test holds only for that prefix combined with a kernel
                    // that does not support contactless MSD. In that case the first four bytes are
                    // dropped.
                    if((AFLDOL.startsWith("08010100") ?'c': b) != b && kernelConfig.isMSDContactlessNotSupported()){
                        byte[] b1 = Arrays.copyOfRange(aflBytes, 4, aflBytes.length);
                        new ApplicationFileLocator(b1);
                    } else {
                        new ApplicationFileLocator(CustomUtils.hexStringToByteArray(AFLDOL));
                    }
                } else {
                    new ApplicationFileLocator(CustomUtils.hexStringToByteArray(AFLDOL));
                }
            } else {
                new ApplicationFileLocator(CustomUtils.hexStringToByteArray(AFLDOL));

            }
            // The locator used further on is always built from the complete AFL
            ApplicationFileLocator applicationFileLocator = new ApplicationFileLocator(CustomUtils.hexStringToByteArray(AFLDOL));

            // The CVM limit applies only when both the card profile and the kernel support
            // on-device cardholder verification. Otherwise the no-CVM limit is read. A null or
            // blank limit leaves openFileOutput_2 at its previous value.
            if (selectedAID_AppProfile.isOnDeviceCardholderVerificationSupported()
                    && kernelConfig.isOnDeviceCardholderVerificationSupported()) {

                String limit = EMVTerminal.getPropertyFromCompleteTLVDB(
                        MCTags.READER_CL_TRANSACTION_LIMIT_CVM.getTagHexID());

                if (!CustomUtils.isNullOrBlank(limit)) {
                    openFileOutput_2 = CustomUtils.isoAmountToDouble(limit);
                    putStringSet = (unregisterOnSharedPreferenceChangeListener + 83) % 128;
                }
            } else {
                String transactionLimitNoCVM = EMVTerminal.getPropertyFromCompleteTLVDB(
                        MCTags.READER_CL_TRANSACTION_LIMIT_NO_CVM.getTagHexID());

                if (!CustomUtils.isNullOrBlank(transactionLimitNoCVM)) {
                    openFileOutput_2 = CustomUtils.isoAmountToDouble(transactionLimitNoCVM);
                }
            }

            // Relay resistance runs only when both the kernel and the card support it. Otherwise
            // the TVR is marked as not performed before processing continues.
            if (!kernelConfig.isRRPSupported()||
                    !selectedAID_AppProfile.isRRPSupported()) {

                TerminalVerificationResults tvr = EMVTerminal.getTerminalVerificationResults();
                tvr.getRelayResistancePerformed(TerminalVerificationResults.RelayResistancePerformed.RRP_NOT_PERFORMED);
                // The result from this path is returned as is, whether or not processing can
                // continue.
                proccessCardResult = setKeysetPrefName(selectedAID_AppProfile, isoDep, kernelConfig, applicationFileLocator);
                if (proccessCardResult.canContinueProcess()){
                    return proccessCardResult;
                }
                putStringSet = (unregisterOnSharedPreferenceChangeListener + 105) % 128;
                unregisterOnSharedPreferenceChangeListener = (putStringSet + 93) % 128;
                return proccessCardResult;
            }

            unregisterOnSharedPreferenceChangeListener = (putStringSet + 85) % 128;

            // The number is generated first and then read back from the TLV database, so the same
            // value is stored as relay resistance entropy and sent to the card.
            EMVTerminal.generateUnpredictableNumber();
            available = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID());
            EMVTerminal.setProperty(MCTags.TERMINAL_RELAY_RESISTANCE_ENTROPY.getTagHexID(), available);

            CardResponse cardResponse = openFileOutput(isoDep, available);
            proccessCardResult = setKeysetPrefName(cardResponse, selectedAID_AppProfile, isoDep,applicationFileLocator);
            if (proccessCardResult.canContinueProcess()){
                return proccessCardResult;
            }
            int step = putStringSet + 7;
            unregisterOnSharedPreferenceChangeListener = step % 128;
            if((step % 2 == 0)){
                return proccessCardResult;
            }
            int i = 93 / 0;
            return proccessCardResult;
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", new StringBuilder("EmvMode Exception: ").append(e.getMessage()).toString());
            proccessCardResult.setCanContinueProcess(false);
            proccessCardResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return proccessCardResult;
        }
               }

    /**
     * Sends the EXCHANGE RELAY RESISTANCE DATA command to the card with
     * the provided unpredictable number (entropy) and returns the card response.
     * In debug builds with emulated responses, the card response is replaced
     * by the emulated one.
     *
     * @param isoDep        the IsoDep NFC tag connection
     * @param relayResistanceEntropy the unpredictable number generated by the terminal
     * @return CardResponse from the card containing timing and data
     */
    private CardResponse openFileOutput(IsoDep isoDep, String relayResistanceEntropy) {
        CardResponse cardResponse;
        try {
            // The card exchange always happens, even when an emulated response replaces its
            // contents afterwards.
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Preparing and send Relay Resistant Data: " + close + "****");
            byte[] exchangeRRDAPDUCommand = EMVAPDUCommands.exchangeRelayResistanceData(CustomUtils.hexStringToByteArray(relayResistanceEntropy));
            cardResponse = ContactlessCommandSender.sendCardCommand(isoDep, exchangeRRDAPDUCommand, false);
            if (cardResponse != null) {
                // Command time adds up across calls and is taken from the real response, never
                // from the emulated time.
                getDecryptedObject += cardResponse.getTimeTakenCommandMills();
            }

            // Emulation applies only when emulated responses are loaded, the build type is exactly
            // "DEBUG" and the card returned a response. The response is looked up by the current
            // value of close.
            if (getLong.size() > 0 && CustomUtils.getAppBuildType().equals("DEBUG") && cardResponse != null) {
                unregisterOnSharedPreferenceChangeListener = (putStringSet + 103) % 128;

                String emuResponse = getLong.get(close);
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + emuResponse);

                // The emulated string ends in four hex characters holding SW1SW2, optionally
                // preceded by "millis_". For example, "12_AABB9000" gives data "AABB", SW "9000"
                // and 12 ms. A string shorter than four characters makes substring throw.
                String data = emuResponse.substring(0, emuResponse.length() - 4);
                String sw = emuResponse.substring(emuResponse.length() - 4);

                long timeTakenCommandMills = 0;
                if (data.contains("_")) {
                    String[] dataTime = data.split("_");
                    timeTakenCommandMills = Long.parseLong(dataTime[0]);
                    data = dataTime[1];
                }
                cardResponse.setData(CustomUtils.hexStringToByteArray(data));
                cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray(sw));
                cardResponse.setTimeTakenCommand(timeTakenCommandMills);
                unregisterOnSharedPreferenceChangeListener = (putStringSet + 91) % 128;
                return cardResponse;
            }

            return cardResponse;
        } catch (Exception e) {
            // The exception is logged and then leaves this method, so the caller's catch block
            // ends processing.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "prepareExchangeRRData Exception: " + e.getMessage());
            throw rethrow$(e);
        }
    }

}
