package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

/**
 * Transaction Status Information (tag 9B, 2 bytes): the functions the terminal performed in the
 * transaction. A new instance has every bit clear.
 */
public class TransactionStatusInformation {
    private final byte[] tsi = new byte[2];

    /** Byte 1, b4 */
    public void setTerminalRiskManagementWasPerformed(boolean value) {
        CustomUtils.setBitForEmv(tsi, 1, 4, value);
    }

    /**
     * Clears every bit, as at the start of a transaction.
     */
    public void reset() {
        tsi[0] = 0;
        tsi[1] = 0;
    }

    /**
     * A copy of the two bytes.
     */
    public byte[] getBytes() {
        return tsi.clone();
    }

    @Override
    public String toString() {
        return "TSI: " + CustomUtils.bytesToHexStr(tsi);
    }
}
