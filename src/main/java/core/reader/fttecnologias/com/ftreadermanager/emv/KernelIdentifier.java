package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

/**
 * Kernel Identifier (tag 9F2A, 1 to 8 bytes) from a PPSE directory entry. The first byte names the
 * kernel, e.g. 02 for Mastercard.
 */
public class KernelIdentifier {
    private final byte[] kernelIdentifier;

    public KernelIdentifier(byte[] kernelIdentifier) {
        this.kernelIdentifier = kernelIdentifier.clone();
    }

    /**
     * Upper-case hex of all the bytes, e.g. "02" or "0200000000000000".
     */
    public String getHexKernelIdentifier() {
        return CustomUtils.bytesToHexStr(kernelIdentifier);
    }

    @Override
    public String toString() {
        return "Kernel Identifier: " + getHexKernelIdentifier();
    }
}
