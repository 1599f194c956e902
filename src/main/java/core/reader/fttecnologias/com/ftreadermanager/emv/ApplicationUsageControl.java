package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

/**
 * Application Usage Control (tag 9F07, 2 bytes): the issuer's restrictions on where and for what
 * the application may be used. A clear bit means the use is not allowed.
 */
public class ApplicationUsageControl {
    private final byte[] auc;

    public ApplicationUsageControl(byte firstByte, byte secondByte) {
        this.auc = new byte[]{firstByte, secondByte};
    }

    /** Byte 1, b8 */
    public boolean validForDomesticCashTransactions() {
        return CustomUtils.isBitSetForEmv(auc, 1, 8);
    }

    /** Byte 1, b7 */
    public boolean validForInternationalCashTransactions() {
        return CustomUtils.isBitSetForEmv(auc, 1, 7);
    }

    /** Byte 1, b6 */
    public boolean validForDomesticGoods() {
        return CustomUtils.isBitSetForEmv(auc, 1, 6);
    }

    /** Byte 1, b5 */
    public boolean validForInternationalGoods() {
        return CustomUtils.isBitSetForEmv(auc, 1, 5);
    }

    /** Byte 1, b4 */
    public boolean validForDomesticServices() {
        return CustomUtils.isBitSetForEmv(auc, 1, 4);
    }

    /** Byte 1, b3 */
    public boolean validForInternationalServices() {
        return CustomUtils.isBitSetForEmv(auc, 1, 3);
    }

    /** Byte 1, b2 */
    public boolean validAtATMs() {
        return CustomUtils.isBitSetForEmv(auc, 1, 2);
    }

    /** Byte 1, b1 */
    public boolean validAtTerminalsOtherThanATMs() {
        return CustomUtils.isBitSetForEmv(auc, 1, 1);
    }

    /** Byte 2, b8 */
    public boolean domesticCashbackAllowed() {
        return CustomUtils.isBitSetForEmv(auc, 2, 8);
    }

    /** Byte 2, b7 */
    public boolean internationalCashbackAllowed() {
        return CustomUtils.isBitSetForEmv(auc, 2, 7);
    }

    @Override
    public String toString() {
        return "AUC: " + CustomUtils.bytesToHexStr(auc);
    }
}
