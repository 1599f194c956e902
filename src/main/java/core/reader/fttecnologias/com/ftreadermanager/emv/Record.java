/*
 * Record pairs the bytes of one record with its record number and a flag saying whether it is
 * involved in offline data authentication.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import java.util.Arrays;

public class Record {
    private boolean involvedInOda = false;
    private byte[] data;
    private int recordNumber;

    public Record(byte[] data, int recordNumber, boolean involvedInODA) {
        // The array is stored without copying, while getRawData hands out copies.
        this.data = data;
        this.recordNumber = recordNumber;
        this.involvedInOda = involvedInODA;
    }

    public byte[] getRawData() {
        // A copy, so callers cannot change the stored bytes; a null data array throws here.
        return Arrays.copyOf(this.data, this.data.length);
    }

    public boolean isInvolvedInOfflineDataAuthentication() {
        return this.involvedInOda;
    }

    public int getRecordNumber() {
        return this.recordNumber;
    }
}
