/*
 * Models a smart-card command response: payload bytes kept apart from the two-byte status word,
 * plus command timing and flags for cancellation, timeout, record reading and record signing. The
 * single-array constructor splits a raw response, while the two-array constructor takes both parts
 * already split. Status-word accessors index sw1sw2 directly, so a status word must have been set
 * before they are called.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.card;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

public class CardResponse {

    private byte[] data;
    private byte[] sw1sw2;
    private boolean timeOutResponse;
    private boolean commandCancelled;
    private long timeTaken;
    private long startTimeMills;
    private long endTimeMills;
    boolean readingRecord;
    boolean recordSigned;

    /**
     * Elapsed time is derived from both ends, e.g. start 1000 and end 1250 give 250; a later
     * setTimeTakenCommand call overwrites this value.
     */
    public void setCommandTimeMills(long startTimeMills, long endTimeMills) {
        this.startTimeMills = startTimeMills;
        this.endTimeMills = endTimeMills;
        this.timeTaken = this.endTimeMills - this.startTimeMills;
    }

    public boolean isCommandCancelled() {
        return commandCancelled;
    }

    public void setCommandCancelled(boolean commandCancelled) {
        this.commandCancelled = commandCancelled;
    }

    public boolean isTimeOutResponse() {
        return timeOutResponse;
    }

    public void setTimeOutResponse(boolean timeOutResponse) {
        this.timeOutResponse = timeOutResponse;
    }

    public long getStartCommandTimeMills() {
        return startTimeMills;
    }

    public long getEndCommandTimeMills() {
        return endTimeMills;
    }

    public long getTimeTakenCommandMills() {
        return timeTaken;
    }

    public void setTimeTakenCommand(long timeTaken) {
        this.timeTaken = timeTaken;
    }

    /**
     * For a 5-byte input, indexes 0–2 become data and indexes 3 and 4 become SW1 and SW2. A null
     * input leaves data and sw1sw2 null, and an input shorter than two bytes throws
     * NegativeArraySizeException.
     */
    public CardResponse(byte[] data) {
        if (data != null) {
            // The last two bytes of the raw response are the status word (SW1, SW2)
            this.data = new byte[data.length - 2];
            System.arraycopy(data, 0, this.data, 0, data.length - 2);
            this.sw1sw2 = new byte[2];
            sw1sw2[0] = data[data.length - 2];
            sw1sw2[1] = data[data.length - 1];
        }
        this.commandCancelled = false;
        this.readingRecord = false;
        this.recordSigned = false;
    }

    /**
     * A null payload becomes an empty array, but SW1SW2 is stored exactly as passed, and the flags
     * keep their default false.
     */
    public CardResponse(byte[] data, byte[] SW1SW2) {
        this.data = (data == null) ? new byte[0] : data;
        this.sw1sw2 = SW1SW2;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
    
    public void setSw1sw2(byte[] sw1sw2) {
        this.sw1sw2 = sw1sw2;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getHexData() {
        return Util.byteArrayToHexString(getData());
    }

    public byte getSW1() {
        return sw1sw2[0];
    }

    public byte getSW2() {
        return sw1sw2[1];
    }

    /**
     * Both bytes are passed to Util.byte2Short, so this throws if sw1sw2 is null, as it is after
     * the raw constructor receives null.
     */
    public short getSW() {
        return Util.byte2Short(sw1sw2[0], sw1sw2[1]);
    }

    public byte[] getSw1sw2() {
        return sw1sw2;
    }

    public String getHexSw1Sw2() {
        return CustomUtils.bytesToHexStr(sw1sw2);
    }

    public boolean isReadingRecord() {
        return readingRecord;
    }

    public void setReadingRecord(boolean readingRecord) {
        this.readingRecord = readingRecord;
    }

    public boolean isRecordSigned() {
        return recordSigned;
    }

    public void setRecordSigned(boolean recordSigned) {
        this.recordSigned = recordSigned;
    }
}
