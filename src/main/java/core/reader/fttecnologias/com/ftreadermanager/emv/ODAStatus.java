/*
 * ODAStatus wraps a single status byte and exposes bit 8 of it as the CDA flag, plus a hex form of
 * the byte.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

public class ODAStatus {
    /**
     * One zero byte by default, so isCDA is false until set.
     */
    private byte[] odaByte = new byte[1];

    public ODAStatus() {
    }

    public ODAStatus(byte[] odaByte) {
        if (odaByte.length != 1) {
            throw new SmartCardException("ODA Status must be initialized with 1 bytes. Length=" + odaByte.length);
        }
        // The caller's array is kept, not copied, so later changes through either reference are
        // seen by both.
        this.odaByte = odaByte;
    }

    public void setCDA(boolean state) {
        CustomUtils.setBitForEmv(this.odaByte, 1, 8, state);
    }

    public boolean isCDA() {
        return CustomUtils.isBitSetForEmv(this.odaByte, 1, 8);
    }

    public String getODAStatus() {
        return CustomUtils.bytesToHexStr(this.odaByte);
    }

    @Override
    public String toString() {
        String status = "ODAStatus Byte 1: " + CustomUtils.bytesToHexStr(this.odaByte) + "\nisCDA: " + isCDA();
        return status;
    }
}
