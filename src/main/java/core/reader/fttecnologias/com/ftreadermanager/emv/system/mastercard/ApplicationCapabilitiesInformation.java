package core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

/**
 * Mastercard Application Capabilities Information (tag 9F5D, 3 bytes). A new instance has every
 * bit clear, so it supports neither field off detection nor balance reading.
 */
public class ApplicationCapabilitiesInformation {

    /**
     * Byte 2, b1.
     */
    public enum CDAIndicator {
        CDA_SUPPORTED_AS_IN_EMV,
        CDA_SUPPORTED_OVER_TC_ARQC_AND_AAC
    }

    private byte[] information = new byte[3];

    public ApplicationCapabilitiesInformation() {
    }

    public ApplicationCapabilitiesInformation(byte[] information) {
        // A null array fails on its length here.
        if (information.length != 3) {
            throw new SmartCardException("Application Capabilities Information must be initialized with 3 bytes. Length=" + information.length);
        }
        this.information = information.clone();
    }

    /** Byte 2, b3 */
    public boolean getSupportFieldOffDetection() {
        return CustomUtils.isBitSetForEmv(information, 2, 3);
    }

    /** Byte 2, b2 */
    public boolean getSupportBalanceReading() {
        return CustomUtils.isBitSetForEmv(information, 2, 2);
    }

    public CDAIndicator getCDAIndicator() {
        return CustomUtils.isBitSetForEmv(information, 2, 1) ? CDAIndicator.CDA_SUPPORTED_OVER_TC_ARQC_AND_AAC : CDAIndicator.CDA_SUPPORTED_AS_IN_EMV;
    }

    @Override
    public String toString() {
        return "Application Capabilities Information: " + CustomUtils.bytesToHexStr(information);
    }
}
