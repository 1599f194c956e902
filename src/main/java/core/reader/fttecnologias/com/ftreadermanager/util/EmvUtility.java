/*
 * Runs the card-side checks of an EMV contactless transaction over an IsoDep link. It confirms
 * that an application is selected and initialized, applies application restrictions, reads the PIN
 * try counter and carries out terminal risk management. Results go either into the passed
 * EMVApplication or into the terminal verification result flags held by EMVTerminal, so all calls
 * share that static terminal state. performTerminalRiskManagement drives the GET DATA and READ
 * RECORD exchanges: it reads the transaction log once per application, compares the amount with
 * the floor limit, then fetches the transaction counters for the consecutive offline limit check.
 * Card responses are accepted only on status 90 00 and are parsed as a single TLV.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import android.nfc.tech.IsoDep;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.LogEntry;
import core.reader.fttecnologias.com.ftreadermanager.emv.LogFormat;
import core.reader.fttecnologias.com.ftreadermanager.emv.TransactionLog;
import core.reader.fttecnologias.com.ftreadermanager.enums.State;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.terminal.TerminalException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class EmvUtility {

    /**
     * Throws SmartCardException when no application is given or when it has not been initialized
     * on the card. The card-reading helpers here call it first, so their commands are only sent
     * for an initialized application.
     */
    public static void verifyAppInitialized(EMVApplication paymentApplication) {
        if (paymentApplication == null) {
            throw new SmartCardException("No application selected. Call selectApplication(Application) and initializeApplicationProcessing() first");
        }
        if (!paymentApplication.isInitializedOnICC()) {
            throw new SmartCardException("Application " + Util.prettyPrintHexNoWrap(paymentApplication.getAID().getAIDBytes()) + " not initialized on ICC initializeApplicationProcessing() first");
        }
    }

    /**
     * Adds the AFL check on top of verifyAppInitialized. The explicit null test repeats the one
     * inside verifyAppInitialized, so the same message is thrown either way.
     */
    public static void verifyAllAppRecordsInAFLRead(EMVApplication paymentApplication) {
        if (paymentApplication == null) {
            throw new SmartCardException("No application selected. Call selectApplication(Application) and initializeApplicationProcessing() first");
        }
        verifyAppInitialized(paymentApplication);
        if (!paymentApplication.isAllAppRecordsInAFLRead()) {
            throw new SmartCardException("Records indicated in the Application File Locator have not been read.");
        }
    }

    // Only checks that an application is selected; the processing state is not compared.
    public static void verifyProcessingStateExact(EMVApplication paymentApplication, State processingState) {
        if (paymentApplication == null) {
            throw new SmartCardException("No application selected. Call selectApplication(Application) and initializeApplicationProcessing() first");
        }
    }

    /**
     * Sets terminal verification flags from the application's data and sends no card commands. A
     * version number of -1 skips the version comparison, and the usage control checks only run
     * when usage control data is present. Example: the terminal supports version 2 and the card
     * reports 3, so the different-versions flag is set.
     */
    public static void processApplicationRestrictions(EMVApplication paymentApplication) throws TerminalException {
        if (paymentApplication.getApplicationVersionNumber() != -1) {
            int supportedApplicationVersionNumber = EMVTerminal.getSupportedApplicationVersionNumber(paymentApplication);
            int applicationVersionNumber = paymentApplication.getApplicationVersionNumber();
            if (supportedApplicationVersionNumber != applicationVersionNumber) {
                EMVTerminal.getTerminalVerificationResults().setICCAndTerminalHaveDifferentApplicationVersions(true);
            }
        }
        if (paymentApplication.getApplicationUsageControl() != null) {
            // An ATM needs the ATM usage bit and any other terminal needs the non-ATM bit; if the
            // needed bit is missing, the service is marked as not allowed.
            if (EMVTerminal.isATM()) {
                if (!paymentApplication.getApplicationUsageControl().validAtATMs()) {
                    EMVTerminal.getTerminalVerificationResults().setRequestedServiceNotAllowedForCardProduct(true);
                }
            } else if (!paymentApplication.getApplicationUsageControl().validAtTerminalsOtherThanATMs()) {
                EMVTerminal.getTerminalVerificationResults().setRequestedServiceNotAllowedForCardProduct(true);
            }
            // The issuer country code is read but not checked against the terminal.
            if (paymentApplication.getIssuerCountryCode() != -1) {
                paymentApplication.getIssuerCountryCode();
            }
        }
        Date currentDate = EMVTerminal.getCurrentDate();
        Date effectiveDate = paymentApplication.getEffectiveDate();
        // The comparisons are strict, so a current date equal to the effective or expiry date sets
        // neither flag, and a null date skips its check.
        if (effectiveDate != null && currentDate.before(effectiveDate)) {
            EMVTerminal.getTerminalVerificationResults().setApplicationNotYetEffective(true);
        }
        Date expirationDate = paymentApplication.getExpirationDate();
        if (expirationDate != null && currentDate.after(expirationDate)) {
            EMVTerminal.getTerminalVerificationResults().setExpiredApplication(true);
        }
    }

    /**
     * Requires an initialized application. On status 90 00 with at least one value byte, the first
     * byte is stored as the counter; any other status or an empty value stores -2, so the counter
     * is always assigned after a normal return.
     */
    public static void readPINTryCounter(EMVApplication paymentApplication, IsoDep isoDep) throws IOException {
        verifyAppInitialized(paymentApplication);
        CustomUtils.printLog('I', "ContactlessReaderTAG", "Send GET DATA command to find the PIN Try Counter");
        CardResponse cardResponse = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.getPINTryConter());
        byte b = cardResponse.getSW1();
        byte b2 = cardResponse.getSW2();
        // SW1 SW2 = 90 00
        if (b == -112 && b2 == 0) {
            byte[] valueBytes = TLVUtil.getNextTLV(new ByteArrayInputStream(cardResponse.getData())).getValueBytes();
            if (valueBytes != null && valueBytes.length >= 1) {
                paymentApplication.setPINTryCounter(valueBytes[0]);
                return;
            }
        }
        paymentApplication.setPINTryCounter(-2);
    }

    /**
     * The finally block marks risk management as performed even if a card command or a
     * SmartCardException aborts it. The offline limit check runs only when both limits are known,
     * that is, not -1.
     */
    public static void performTerminalRiskManagement(EMVApplication paymentApplication, IsoDep isoDep) throws IOException {
        try {
            checkTransactionLogAndFloorLimit(paymentApplication, isoDep);
            if (paymentApplication.getLowerConsecutiveOfflineLimit() != -1
                    && paymentApplication.getUpperConsecutiveOfflineLimit() != -1) {
                checkOfflineLimits(paymentApplication, isoDep);
            }
        } finally {
            paymentApplication.getTransactionStatusInformation().setTerminalRiskManagementWasPerformed(true);
        }
    }

    private static void checkTransactionLogAndFloorLimit(EMVApplication paymentApplication, IsoDep isoDep) throws IOException {
        // Guarding on the processed flag avoids the SmartCardException that
        // checkForTransactionLogRecords throws on a second call.
        if (!paymentApplication.isTransactionLogProcessed()) {
            checkForTransactionLogRecords(paymentApplication, isoDep);
        }
        TransactionLog transactionLog = paymentApplication.getTransactionLog();
        if (transactionLog != null && !transactionLog.isEmpty()) {
            List<TransactionLog.Record> records = transactionLog.getRecords();
            for (int i = records.size() - 1; i >= 0; i--) {
                records.get(i);
            }
        }
        // Both amounts are converted with isoAmountToDouble. For example, 150.00 against a floor
        // limit of 100.00 sets the exceeds-floor-limit flag, while equal amounts do not. Any
        // exception during conversion leaves the flag unchanged.
        try {
            if (CustomUtils.isoAmountToDouble(EMVTerminal.getTransactionAmount()) > CustomUtils.isoAmountToDouble(EMVTerminal.getTerminalFloorLimit())) {
                EMVTerminal.getTerminalVerificationResults().setTransactionExceedsFloorLimit(true);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Works on the counters just read from the card, where -1 is taken as a counter that was not
     * returned.
     */
    private static void checkOfflineLimits(EMVApplication paymentApplication, IsoDep isoDep) throws IOException {
        readApplicationTransactionCounter(paymentApplication, isoDep);
        int atc = paymentApplication.getATC();
        int lastOnlineATC = paymentApplication.getLastOnlineATC();
        // A last online ATC of zero marks the card as new, and the difference check below still
        // runs.
        if (lastOnlineATC == 0) {
            EMVTerminal.getTerminalVerificationResults().setNewCard(true);
        }
        if (atc != -1 && lastOnlineATC != -1 && atc > lastOnlineATC) {
            // The gap is the number of transactions since the last online one. Example: ATC 10 and
            // last online ATC 4 give 6; with limits 5 and 8 only the lower flag is set, while with
            // both limits at 5 both flags would be set. The upper flag is only tested once the
            // lower limit is exceeded.
            int i = atc - lastOnlineATC;
            if (i > paymentApplication.getLowerConsecutiveOfflineLimit()) {
                EMVTerminal.getTerminalVerificationResults().setLowerConsecutiveOfflineLimitExceeded(true);
                if (i > paymentApplication.getUpperConsecutiveOfflineLimit()) {
                    EMVTerminal.getTerminalVerificationResults().setUpperConsecutiveOfflineLimitExceeded(true);
                }
            }
            return;
        }
        // Counters unavailable or inconsistent: treat both limits as exceeded.
        EMVTerminal.getTerminalVerificationResults().setLowerConsecutiveOfflineLimitExceeded(true);
        EMVTerminal.getTerminalVerificationResults().setUpperConsecutiveOfflineLimitExceeded(true);
    }

    /**
     * Sends two GET DATA commands in a fixed order. Each counter is stored only when its status is
     * 90 00 and its value has at least two bytes, which are passed to Util.byteToInt; otherwise
     * the application's earlier value is left as it is.
     */
    private static void readApplicationTransactionCounter(EMVApplication paymentApplication, IsoDep isoDep) throws IOException {
        CustomUtils.printLog('I', "ContactlessReaderTAG", "Send GET DATA command to find the Application Transaction Counter (ATC)");
        CardResponse cardResponse = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.getApplicationTransactionCounter());
        byte b = cardResponse.getSW1();
        byte b2 = cardResponse.getSW2();
        if (b == -112 && b2 == 0) {
            BERTLV nextTLV = TLVUtil.getNextTLV(new ByteArrayInputStream(cardResponse.getData()));
            byte[] atcBytes = nextTLV.getValueBytes();
            if (atcBytes != null && atcBytes.length >= 2) {
                paymentApplication.setATC(Util.byteToInt(atcBytes[0], atcBytes[1]));
            }
        }
        CustomUtils.printLog('I', "ContactlessReaderTAG", "Send GET DATA command to find the Last Online ATC Register");
        CardResponse cardResponse2 = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.getLastOnlineATCRegister());
        byte b3 = cardResponse2.getSW1();
        byte b4 = cardResponse2.getSW2();
        if (b3 == -112 && b4 == 0) {
            BERTLV nextTLV2 = TLVUtil.getNextTLV(new ByteArrayInputStream(cardResponse2.getData()));
            byte[] lastOnlineATCBytes = nextTLV2.getValueBytes();
            if (lastOnlineATCBytes != null && lastOnlineATCBytes.length >= 2) {
                paymentApplication.setLastOnlineATC(Util.byteToInt(lastOnlineATCBytes[0], lastOnlineATCBytes[1]));
            }
        }
    }

    /**
     * The processed flag is set before any command is sent, so a failed or empty lookup still
     * counts as done and a later call throws.
     */
    public static void checkForTransactionLogRecords(EMVApplication paymentApplication, IsoDep isoDep) throws IOException {
        verifyAppInitialized(paymentApplication);
        if (paymentApplication.isTransactionLogProcessed()) {
            throw new SmartCardException("Transaction Log has already been processed");
        }
        paymentApplication.setTransactionLogProcessed();
        CustomUtils.printLog('I', "ContactlessReaderTAG", "Send GET DATA command to find the Log Format");
        CardResponse cardResponse = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.getLogFormat());
        byte b = cardResponse.getSW1();
        byte b2 = cardResponse.getSW2();
        if (b != -112 || b2 != 0) {
            return;
        }
        BERTLV nextTLV = TLVUtil.getNextTLV(new ByteArrayInputStream(cardResponse.getData()));
        // If the application already holds a log entry, the 9F4D lookup is skipped and the records
        // are read straight away.
        paymentApplication.setLogFormat(new LogFormat(nextTLV.getValueBytes()));
        if (paymentApplication.getLogEntry() != null) {
            readLogEntryRecords(paymentApplication, isoDep);
            return;
        }
        CustomUtils.printLog('I', "ContactlessReaderTAG", "Send GET DATA command to find the Log Entry SFI");
        // GET DATA for tag 9F4D (Log Entry)
        CardResponse cardResponse2 = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.getData((byte) -97, (byte) 77));
        byte b3 = cardResponse2.getSW1();
        byte b4 = cardResponse2.getSW2();
        if (b3 != -112 || b4 != 0) {
            return;
        }
        byte[] logEntryData = cardResponse2.getData() == null ? null
                : TLVUtil.getNextTLV(new ByteArrayInputStream(cardResponse2.getData())).getValueBytes();
        // With fewer than two value bytes there is no SFI and record count to take, so no records
        // are read.
        if (logEntryData == null || logEntryData.length < 2) {
            return;
        }
        // Like the log format, this response is parsed as a TLV and its value bytes are used.
        paymentApplication.setLogEntry(new LogEntry(logEntryData[0], logEntryData[1]));
        readLogEntryRecords(paymentApplication, isoDep);
    }

    /**
     * Reads records 1 up to the record count from the log entry's SFI and appends each 90 00 body
     * to the transaction log. The record number only advances on success, and a count of zero
     * sends no command.
     */
    private static void readLogEntryRecords(EMVApplication paymentApplication, IsoDep isoDep) throws IOException {
        LogEntry logEntry = paymentApplication.getLogEntry();
        int value = logEntry.getSFI().getValue();
        int i = 1;
        while (i <= logEntry.getNumberOfRecords()) {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Send READ RECORD to read LOG ENTRY SFI " + value + " record " + i);
            CardResponse cardResponse = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.readRecord(i, logEntry.getSFI().getValue()));
            byte b = cardResponse.getSW1();
            byte b2 = cardResponse.getSW2();
            if (b == -112 && b2 == 0) {
                paymentApplication.addTransactionLogRecord(cardResponse.getData());
                i++;
                continue;
            }
            // SW1 SW2 = 6A 83: record not found, no more log entries
            if (b == 106 && b2 == -125) {
                return;
            }
            // Any status other than 90 00 or 6A 83 aborts with an exception, and records already
            // added stay in the log.
            throw new SmartCardException("Reading application data failed for SFI " + value + " Record Number: " + i);
        }
    }

    /**
     * Tags that EMVTags does not recognize for this application go to the unknown list; recognized
     * tags are kept as unprocessed records.
     */
    public static void checkForProprietaryTagOrAddToUnhandled(EMVApplication paymentApplication, BERTLV berTLV) {
        if (EMVTags.get(paymentApplication, berTLV.getTag()) == null) {
            paymentApplication.addUnknownRecord(berTLV);
            return;
        }
        paymentApplication.addUnprocessedRecord(berTLV);
    }

    // Terminal action analysis is not performed.
    public static void performTerminalActionAnalysis(EMVApplication paymentApplication) throws TerminalException {
    }
}
