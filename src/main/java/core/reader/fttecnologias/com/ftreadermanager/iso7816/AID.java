package core.reader.fttecnologias.com.ftreadermanager.iso7816;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

import java.util.Arrays;

/**
 * Application Identifier (ISO/IEC 7816-5): a 5-byte RID (Registered Application Provider
 * Identifier) followed by a PIX (Proprietary Application Identifier Extension) of up to 11 bytes.
 */
public class AID {
    private final byte[] aidBytes;

    public AID(byte[] aidBytes) {
        // A null array fails on its length here.
        if (aidBytes.length < 5 || aidBytes.length > 16) {
            throw new SmartCardException("AID must be between 5 and 16 bytes. Length=" + aidBytes.length);
        }
        this.aidBytes = Arrays.copyOf(aidBytes, aidBytes.length);
    }

    public byte[] getAIDBytes() {
        return Arrays.copyOf(aidBytes, aidBytes.length);
    }

    /**
     * The first five bytes, e.g. A0 00 00 00 03 for A0000000031010.
     */
    public byte[] getRIDBytes() {
        return Arrays.copyOfRange(aidBytes, 0, 5);
    }

    /**
     * The bytes after the RID; empty for a 5-byte AID.
     */
    public byte[] getPIXBytes() {
        return Arrays.copyOfRange(aidBytes, 5, aidBytes.length);
    }

    /**
     * Upper-case hex with no separators, e.g. "A0000000041010"; the readers store it as the
     * terminal AID property as it is.
     */
    @Override
    public String toString() {
        return CustomUtils.bytesToHexStr(aidBytes);
    }
}
