package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

/**
 * Terminal Capabilities (tag 9F33, 3 bytes): byte 1 card data input, byte 2 CVM, byte 3
 * security capabilities.
 */
public class TerminalCapabilities {
    private final byte[] capabilities;

    public TerminalCapabilities(byte[] capabilities) {
        // A null array fails on its length here.
        if (capabilities.length != 3) {
            throw new SmartCardException("Terminal Capabilities must be initialized with 3 bytes. Length=" + capabilities.length);
        }
        this.capabilities = capabilities.clone();
    }

    public TerminalCapabilities(byte cardDataInputCapability, byte cvmCapability, byte securityCapability) {
        this.capabilities = new byte[]{cardDataInputCapability, cvmCapability, securityCapability};
    }

    /** Byte 1, b6 */
    public boolean isIcWithContacts() {
        return CustomUtils.isBitSetForEmv(capabilities, 1, 6);
    }

    /** Byte 2, b8 */
    public boolean isPlaintextPinForIccVerification() {
        return CustomUtils.isBitSetForEmv(capabilities, 2, 8);
    }

    /** Byte 2, b7 */
    public boolean isEncipheredPinForOnlineVerification() {
        return CustomUtils.isBitSetForEmv(capabilities, 2, 7);
    }

    public void setEncipheredPinForOnlineVerification(boolean value) {
        CustomUtils.setBitForEmv(capabilities, 2, 7, value);
    }

    /** Byte 2, b6 */
    public boolean isSignaturePaper() {
        return CustomUtils.isBitSetForEmv(capabilities, 2, 6);
    }

    /** Byte 2, b5 */
    public boolean isEncipheredPinForOfflineVerification() {
        return CustomUtils.isBitSetForEmv(capabilities, 2, 5);
    }

    /** Byte 2, b4 */
    public boolean isNoCvmRequired() {
        return CustomUtils.isBitSetForEmv(capabilities, 2, 4);
    }

    /** Byte 3, b4 */
    public boolean isCDA() {
        return CustomUtils.isBitSetForEmv(capabilities, 3, 4);
    }

    public byte getTerminalCapabilitiesB1() {
        return capabilities[0];
    }

    public byte getTerminalCapabilitiesB3() {
        return capabilities[2];
    }

    /**
     * The three bytes as upper-case hex, the form kept in the terminal TLV data, e.g. "0028C8".
     */
    public String getTerminalCapabilities() {
        return CustomUtils.bytesToHexStr(capabilities);
    }

    @Override
    public String toString() {
        return "Terminal Capabilities: " + getTerminalCapabilities();
    }
}
