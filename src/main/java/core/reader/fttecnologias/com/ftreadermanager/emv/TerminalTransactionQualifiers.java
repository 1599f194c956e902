package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

/**
 * Terminal Transaction Qualifiers (tag 9F66, 4 bytes), sent to Visa and Discover cards in the
 * PDOL data. A new instance has every bit clear.
 */
public class TerminalTransactionQualifiers {
    private final byte[] ttq;

    public TerminalTransactionQualifiers() {
        this.ttq = new byte[4];
    }

    public TerminalTransactionQualifiers(byte[] ttq) {
        // A null array fails on its length here.
        if (ttq.length != 4) {
            throw new SmartCardException("TTQ must be initialized with 4 bytes. Length=" + ttq.length);
        }
        this.ttq = ttq.clone();
    }

    /** Byte 1, b6: contactless EMV (qVSDC) mode */
    public void setContactlessEMVmodeSupported(boolean value) {
        CustomUtils.setBitForEmv(ttq, 1, 6, value);
    }

    /** Byte 1, b4 */
    public boolean readerIsOfflineOnly() {
        return CustomUtils.isBitSetForEmv(ttq, 1, 4);
    }

    public void setReaderIsOfflineOnly(boolean value) {
        CustomUtils.setBitForEmv(ttq, 1, 4, value);
    }

    /** Byte 1, b3 */
    public boolean onlinePINsupported() {
        return CustomUtils.isBitSetForEmv(ttq, 1, 3);
    }

    public void setOnlinePINsupported(boolean value) {
        CustomUtils.setBitForEmv(ttq, 1, 3, value);
    }

    /** Byte 1, b2 */
    public boolean signatureSupported() {
        return CustomUtils.isBitSetForEmv(ttq, 1, 2);
    }

    public void setSignatureSupported(boolean value) {
        CustomUtils.setBitForEmv(ttq, 1, 2, value);
    }

    /** Byte 2, b8 */
    public void setOnlineCryptogramRequired(boolean value) {
        CustomUtils.setBitForEmv(ttq, 2, 8, value);
    }

    /** Byte 2, b7 */
    public boolean cvmRequired() {
        return CustomUtils.isBitSetForEmv(ttq, 2, 7);
    }

    public void setCvmRequired(boolean value) {
        CustomUtils.setBitForEmv(ttq, 2, 7, value);
    }

    /** Byte 3, b7 */
    public void setConsumerDeviceCVMsupported(boolean value) {
        CustomUtils.setBitForEmv(ttq, 3, 7, value);
    }

    /**
     * A copy of the four bytes.
     */
    public byte[] getBytes() {
        return ttq.clone();
    }

    @Override
    public String toString() {
        return "TTQ: " + CustomUtils.bytesToHexStr(ttq);
    }
}
