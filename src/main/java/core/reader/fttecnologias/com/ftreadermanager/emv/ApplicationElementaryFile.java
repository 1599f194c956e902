package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.ShortFileIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

/**
 * One AFL entry: byte 1 b8-b4 the SFI, byte 2 the first record, byte 3 the last record, byte 4
 * how many records from the first one take part in offline data authentication.
 */
public class ApplicationElementaryFile {
    private final ShortFileIdentifier sfi;
    private final int startRecordNumber;
    private final int endRecordNumber;
    private final int numRecordsInvolvedInOfflineDataAuthentication;
    /**
     * Record numbers not yet read, in order; the Mastercard reader takes them one by one.
     */
    private final Queue<Integer> pendingRecordsToRead = new ArrayDeque<Integer>();
    private final Map<Integer, Record> records = new LinkedHashMap<Integer, Record>();

    /**
     * Entries that EMV calls invalid throw: SFI 0 or 31, first record 0, last record before the
     * first, or more ODA records than the file has.
     */
    public ApplicationElementaryFile(byte[] aflEntry) {
        int sfiValue = (aflEntry[0] & 0xFF) >>> 3;
        startRecordNumber = aflEntry[1] & 0xFF;
        endRecordNumber = aflEntry[2] & 0xFF;
        numRecordsInvolvedInOfflineDataAuthentication = aflEntry[3] & 0xFF;
        if (sfiValue < 1 || sfiValue > 30 || startRecordNumber == 0 || endRecordNumber < startRecordNumber
                || numRecordsInvolvedInOfflineDataAuthentication > endRecordNumber - startRecordNumber + 1) {
            throw new SmartCardException("Invalid AFL entry: SFI " + sfiValue + " records " + startRecordNumber + "-" + endRecordNumber
                    + " ODA records " + numRecordsInvolvedInOfflineDataAuthentication);
        }
        sfi = new ShortFileIdentifier(sfiValue);
        for (int recordNumber = startRecordNumber; recordNumber <= endRecordNumber; recordNumber++) {
            pendingRecordsToRead.add(recordNumber);
        }
    }

    public ShortFileIdentifier getSFI() {
        return sfi;
    }

    public int getStartRecordNumber() {
        return startRecordNumber;
    }

    public int getEndRecordNumber() {
        return endRecordNumber;
    }

    public int getNumRecordsInvolvedInOfflineDataAuthentication() {
        return numRecordsInvolvedInOfflineDataAuthentication;
    }

    /**
     * The queue itself, so poll() marks a record as taken.
     */
    public Queue<Integer> getPendingRecordsToRead() {
        return pendingRecordsToRead;
    }

    public boolean havePendingRecordsToRead() {
        return !pendingRecordsToRead.isEmpty();
    }

    /**
     * Stores the record read under its number; a second read of the same number replaces it.
     */
    public void setRecord(int recordNumber, Record record) {
        records.put(recordNumber, record);
    }

    @Override
    public String toString() {
        return "SFI " + sfi.getValue() + " records " + startRecordNumber + "-" + endRecordNumber
                + " (" + numRecordsInvolvedInOfflineDataAuthentication + " for ODA)";
    }
}
