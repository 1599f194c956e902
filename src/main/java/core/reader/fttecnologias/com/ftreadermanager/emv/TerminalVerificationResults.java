package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

/**
 * Terminal Verification Results (tag 95, 5 bytes). A new instance has every bit clear. Byte 5
 * b4-b1 carry the Mastercard relay resistance results.
 */
public class TerminalVerificationResults {

    /**
     * Byte 5, b2-b1: 00 not supported, 01 not performed, 10 performed, 11 RFU.
     */
    public enum RelayResistancePerformed {
        RRP_NOT_SUPPORTED,
        RRP_NOT_PERFORMED,
        RRP_PERFORMED,
        RFU
    }

    private final byte[] tvr = new byte[5];

    /** Byte 1, b8 */
    public void setOfflineDataAuthenticationWasNotPerformed(boolean value) {
        CustomUtils.setBitForEmv(tvr, 1, 8, value);
    }

    /** Byte 1, b6 */
    public void setICCDataMissing(boolean value) {
        CustomUtils.setBitForEmv(tvr, 1, 6, value);
    }

    /** Byte 1, b3 */
    public void setCDAFailed(boolean value) {
        CustomUtils.setBitForEmv(tvr, 1, 3, value);
    }

    public boolean cdaFailed() {
        return CustomUtils.isBitSetForEmv(tvr, 1, 3);
    }

    /** Byte 2, b8 */
    public void setICCAndTerminalHaveDifferentApplicationVersions(boolean value) {
        CustomUtils.setBitForEmv(tvr, 2, 8, value);
    }

    /** Byte 2, b7 */
    public void setExpiredApplication(boolean value) {
        CustomUtils.setBitForEmv(tvr, 2, 7, value);
    }

    /** Byte 2, b6 */
    public void setApplicationNotYetEffective(boolean value) {
        CustomUtils.setBitForEmv(tvr, 2, 6, value);
    }

    /** Byte 2, b5 */
    public void setRequestedServiceNotAllowedForCardProduct(boolean value) {
        CustomUtils.setBitForEmv(tvr, 2, 5, value);
    }

    /** Byte 2, b4 */
    public void setNewCard(boolean value) {
        CustomUtils.setBitForEmv(tvr, 2, 4, value);
    }

    /** Byte 3, b8 */
    public void setCardholderVerificationWasNotSuccessful(boolean value) {
        CustomUtils.setBitForEmv(tvr, 3, 8, value);
    }

    /** Byte 3, b7 */
    public void setUnrecognisedCVM(boolean value) {
        CustomUtils.setBitForEmv(tvr, 3, 7, value);
    }

    /** Byte 3, b3 */
    public void setOnlinePINEntered(boolean value) {
        CustomUtils.setBitForEmv(tvr, 3, 3, value);
    }

    /** Byte 4, b8 */
    public void setTransactionExceedsFloorLimit(boolean value) {
        CustomUtils.setBitForEmv(tvr, 4, 8, value);
    }

    /** Byte 4, b7 */
    public void setLowerConsecutiveOfflineLimitExceeded(boolean value) {
        CustomUtils.setBitForEmv(tvr, 4, 7, value);
    }

    /** Byte 4, b6 */
    public void setUpperConsecutiveOfflineLimitExceeded(boolean value) {
        CustomUtils.setBitForEmv(tvr, 4, 6, value);
    }

    /** Byte 5, b4 */
    public void setRelayResistanceThresholdExceeded(boolean value) {
        CustomUtils.setBitForEmv(tvr, 5, 4, value);
    }

    /** Byte 5, b3 */
    public void setRelayResistanceTimeLimitsExceeded(boolean value) {
        CustomUtils.setBitForEmv(tvr, 5, 3, value);
    }

    /**
     * Despite the name this writes byte 5 b2-b1; the Mastercard kernel calls it to record whether
     * relay resistance was performed.
     */
    public void getRelayResistancePerformed(RelayResistancePerformed relayResistancePerformed) {
        int ordinal = relayResistancePerformed.ordinal();
        CustomUtils.setBitForEmv(tvr, 5, 2, (ordinal & 2) != 0);
        CustomUtils.setBitForEmv(tvr, 5, 1, (ordinal & 1) != 0);
    }

    public RelayResistancePerformed getRelayResistancePerformed() {
        return RelayResistancePerformed.values()[tvr[4] & 3];
    }

    /**
     * A copy of the five bytes, e.g. 00 00 00 80 00 once only the floor limit bit is set.
     */
    public byte[] toByteArray() {
        return tvr.clone();
    }

    @Override
    public String toString() {
        return "TVR: " + CustomUtils.bytesToHexStr(tvr);
    }
}
