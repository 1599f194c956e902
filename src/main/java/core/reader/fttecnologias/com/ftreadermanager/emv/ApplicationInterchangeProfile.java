package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

/**
 * Application Interchange Profile (tag 82, 2 bytes): the functions the card application supports.
 * Byte 2 bits 8 and 1 are the Mastercard contactless meanings.
 */
public class ApplicationInterchangeProfile {
    private final byte[] aip;

    public ApplicationInterchangeProfile(byte firstByte, byte secondByte) {
        this.aip = new byte[]{firstByte, secondByte};
    }

    /** Byte 1, b5 */
    public boolean isCardholderVerificationSupported() {
        return CustomUtils.isBitSetForEmv(aip, 1, 5);
    }

    /** Byte 1, b2 */
    public boolean isOnDeviceCardholderVerificationSupported() {
        return CustomUtils.isBitSetForEmv(aip, 1, 2);
    }

    /** Byte 1, b1 */
    public boolean isCDASupported() {
        return CustomUtils.isBitSetForEmv(aip, 1, 1);
    }

    /** Byte 2, b8 */
    public boolean isEMVModeSupported() {
        return CustomUtils.isBitSetForEmv(aip, 2, 8);
    }

    /** Byte 2, b1: relay resistance protocol */
    public boolean isRRPSupported() {
        return CustomUtils.isBitSetForEmv(aip, 2, 1);
    }

    /**
     * A copy of the two bytes.
     */
    public byte[] getBytes() {
        return new byte[]{aip[0], aip[1]};
    }

    @Override
    public String toString() {
        return "AIP: " + CustomUtils.bytesToHexStr(aip);
    }
}
