package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

/**
 * Additional Terminal Capabilities (tag 9F40, 5 bytes). A new instance has every bit clear.
 */
public class AdditionalTerminalCapabilities {
    private byte[] capabilities = new byte[5];

    public AdditionalTerminalCapabilities() {
    }

    public AdditionalTerminalCapabilities(byte[] capabilities) {
        // A null array fails on its length here.
        if (capabilities.length != 5) {
            throw new SmartCardException("Additional Terminal Capabilities must be initialized with 5 bytes. Length=" + capabilities.length);
        }
        this.capabilities = capabilities.clone();
    }

    /** Byte 1, b8: the terminal can dispense cash */
    public boolean isCash() {
        return CustomUtils.isBitSetForEmv(capabilities, 1, 8);
    }

    @Override
    public String toString() {
        return "Additional Terminal Capabilities: " + CustomUtils.bytesToHexStr(capabilities);
    }
}
