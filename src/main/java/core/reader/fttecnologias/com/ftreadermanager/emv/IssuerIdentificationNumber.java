package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

/**
 * Issuer Identification Number (tag 42, n 6 in 3 bytes): the leading digits of the PAN that name
 * the issuer.
 */
public class IssuerIdentificationNumber {
    private final byte[] iin;

    public IssuerIdentificationNumber(byte[] iin) {
        this.iin = iin.clone();
    }

    /**
     * The digits, e.g. "412345".
     */
    @Override
    public String toString() {
        return CustomUtils.bytesToHexStr(iin);
    }
}
