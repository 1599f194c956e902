package core.reader.fttecnologias.com.ftreadermanager.emv;

import java.util.ArrayList;
import java.util.List;

/**
 * The records read from the card's transaction log file, in the order they were read.
 */
public class TransactionLog {

    /**
     * One log record as the card returned it; its layout is given by the Log Format.
     */
    public static class Record {
        private final byte[] rawRecord;

        public Record(byte[] rawRecord) {
            this.rawRecord = rawRecord;
        }
    }

    private final List<Record> records = new ArrayList<Record>();

    public void addRecord(byte[] rawRecord) {
        records.add(new Record(rawRecord));
    }

    public boolean isEmpty() {
        return records.isEmpty();
    }

    /**
     * The internal list itself.
     */
    public List<Record> getRecords() {
        return records;
    }
}
