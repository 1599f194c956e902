package core.reader.fttecnologias.com.ftreadermanager.iso7816;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/**
 * One BER-TLV data object as read by TLVUtil: its tag, the decoded length, the length bytes as
 * they appeared in the data and the value bytes.
 */
public class BERTLV {
    private final Tag tag;
    private final int length;
    private final byte[] rawEncodedLengthBytes;
    private final byte[] valueBytes;

    public BERTLV(Tag tag, int length, byte[] rawEncodedLengthBytes, byte[] valueBytes) {
        this.tag = tag;
        this.length = length;
        this.rawEncodedLengthBytes = rawEncodedLengthBytes;
        this.valueBytes = valueBytes;
    }

    public Tag getTag() {
        return tag;
    }

    public int getLength() {
        return length;
    }

    public byte[] getValueBytes() {
        return valueBytes;
    }

    /**
     * A new stream over the value bytes on every call.
     */
    public ByteArrayInputStream getValueStream() {
        return new ByteArrayInputStream(valueBytes);
    }

    /**
     * Tag bytes, the original length bytes and the value bytes, so a constructed object can be
     * parsed again as a whole.
     */
    public byte[] toBERTLVByteArray() {
        byte[] tagBytes = tag.getTagBytes();
        byte[] encoded = Arrays.copyOf(tagBytes, tagBytes.length + rawEncodedLengthBytes.length + valueBytes.length);
        System.arraycopy(rawEncodedLengthBytes, 0, encoded, tagBytes.length, rawEncodedLengthBytes.length);
        System.arraycopy(valueBytes, 0, encoded, tagBytes.length + rawEncodedLengthBytes.length, valueBytes.length);
        return encoded;
    }

    /**
     * The whole object as upper-case hex, e.g. "9F360200A1".
     */
    public String getCurrentTLVString() {
        return CustomUtils.bytesToHexStr(toBERTLVByteArray());
    }

    @Override
    public String toString() {
        return tag.getTagHexID() + " " + CustomUtils.bytesToHexStr(rawEncodedLengthBytes) + " " + CustomUtils.bytesToHexStr(valueBytes);
    }
}
