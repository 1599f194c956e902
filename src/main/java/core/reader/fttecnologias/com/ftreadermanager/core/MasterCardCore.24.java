package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.ApplicationCapabilitiesInformation;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.UIRDLog;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private String build;
    private boolean setKeysetAlias;
    private List<String> EncryptedFile = new ArrayList<>();
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    private TreeMap<String, String> skip = new TreeMap<>();
    private TreeMap<String, String> EncryptedFile$EncryptedFileInputStream = new TreeMap<>();
    private long encryptKey = 0L;
    private long isReservedKey = 0L;
    private onContactlessCardResponse openFileInput;

    // ======== State 15: Parse Put Data Response after Generate AC ========
    private ProcessCardDataResult openFileOutput(CardResponse response, IsoDep isoDep) {
        // Defaults to OK and continue. The catch below returns this default, so an exception does
        // not stop processing.
        ProcessCardDataResult result = new ProcessCardDataResult();
        result.setCanContinueProcess(true);
        result.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            if (response.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
            } else if (response != null && response.getSw1sw2() != null && response.getSW() == SW.SUCCESS.getSW()) {

                // Entries are still pending: send the next one and parse its response
                if (EncryptedFile$EncryptedFileInputStream.size() > 0)
                    return openFileOutput(EncryptedFile(isoDep, setKeysetAlias()), isoDep);

                // Reached only on a success status once no entries are pending, so the status is
                // recorded after the last response.
                build = "80";
                EMVTerminal.setMastercardTransactionTagAndValue(MCTags.POST_GEN_AC_PUT_DATA_STATUS, build);
            }

            // This path ends the read: the card may be removed and the outcome carries a UI
            // request. The path below instead asks for a restart.
            if (!skip()) {
                UIRDLog log = new UIRDLog();
                log.setMessageIdentifier(MessageIdentifier.eMessageIdentifier.CLEAR_DISPLAY);
                log.setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
                log.setHoldTime("000000");
                openFileInput.onLogResponse(log.toString());
                openFileInput.onDeviceReadingCardResponse(CardResponseType.USER_CAN_REMOVE_CARD);
                // Converted to milliseconds so the difference with encryptKey is in milliseconds.
                // It is only meaningful if encryptKey was taken from the same nanoTime-based
                // clock.
                isReservedKey = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Total process Time until nfcdeactivation: " + (isReservedKey - encryptKey));
                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                outcome.setUIRequestOnOutcomePresent(true);
                outcome.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                result.setOutcomeLog(outcome);
                return result;
            }

            UIRDLog currentUIRD = EMVTerminal.getCurrentUIRD();
            currentUIRD.setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
            openFileInput.onLogResponse(currentUIRD.toString());
            OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
            outcome.setUIRequestOnRestartPresent(true);
            outcome.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
            outcome.getUIRD().setHoldTime("000000");
            outcome.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
            result.setOutcomeLog(outcome);
            // Restart outcome: processing must stop here, and the UI status returns to
            // READY_TO_READ with no hold time.
            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
            return result;

        } catch (Exception exception) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state15ParsePutDataResponseAfterAC Exception: " + exception.getMessage());
        }
        return result;
    }

    // ======== Procedure BR2: Prepare Balance Reading Post Gen AC ========
    private void EncryptedFile$Builder(IsoDep isoDep) {
        try {
            String appCapInfoStr = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
            if (!mastercardUtilities.isNotEmptyTagInTLVDB(appCapInfoStr)) return;
            ApplicationCapabilitiesInformation appCapInfo = new ApplicationCapabilitiesInformation();
            // On a parse failure the default-constructed instance above is kept, so its
            // getSupportBalanceReading result decides whether reading goes on.
            try {
                appCapInfo = new ApplicationCapabilitiesInformation(CustomUtils.hexStringToByteArray(appCapInfoStr));
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, Exception: " + e.getMessage());
            }
            if (!appCapInfo.getSupportBalanceReading()) return;

            // Balance is read only when BALANCE_READ_AFTER_GEN_AC already exists in the TLV
            // database, because state 17 overwrites that same tag with the card's value.
            if (!mastercardUtilities.isPresentTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID()))) return;

            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Balance Reading Post-GenAC****");
            CardResponse cardResponse = EncryptedFile(isoDep, MCTags.OFFLINE_ACCUMULATOR_BALANCE.getTagHexID(), false);
            // The returned result is not used; the outcome is carried only by the tag written
            // inside.
            EncryptedFile(cardResponse);
        } catch (Exception exception) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedureBR2PrepareBalanceReadingPostGenAC Exception: " + exception.getMessage());
        }
    }

    // ======== State 17: Parse Balance Reading Post Gen AC Response ========
    private static ProcessCardDataResult EncryptedFile(CardResponse response) {
        ProcessCardDataResult result = new ProcessCardDataResult();
        result.setCanContinueProcess(true);
        result.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            // A non-success status word leaves the previously stored tag untouched.
            if (response.getSW() == SW.SUCCESS.getSW()) {
                byte[] balanceDO = response.getData();
                try {
                    // The value must be 12 hex characters, i.e. 6 bytes. Any other total data
                    // length is ignored and the stored tag is left as it was.
                    if (balanceDO.length != 9) return result;

                    String balance = (String) TLVUtil.parseTLV(balanceDO, AIDBrand.MASTERCARD, false).get(MCTags.OFFLINE_ACCUMULATOR_BALANCE);
                    if (balance == null) return result;

                    int balanceLength = balance.length();
                    // Only a 6-byte balance (12 hex characters) replaces the
                    // BALANCE_READ_AFTER_GEN_AC value. Shorter or longer values are dropped
                    // silently.
                    if (balanceLength == 12) {
                        EMVTerminal.setMastercardTransactionTagAndValue(MCTags.BALANCE_READ_AFTER_GEN_AC, balance);
                    }
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "state17ParseBalanceReadingPostGenACResponse intern Exception: " + e.getMessage());
                }
            }
        } catch (Exception exception) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state17ParseBalanceReadingPostGenACResponse Exception: " + exception.getMessage());
        }
        return result;
    }

}
