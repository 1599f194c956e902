package core.reader.fttecnologias.com.ftreadermanager.emv;

/**
 * A certification authority public key of one payment system, named by its index (tag 8F on the
 * card) within the RID.
 */
public class CAPublicKey {
    private final String index;
    private final byte[] modulus;
    private final byte[] exponent;

    /**
     * @param index    the key index as two upper-case hex digits, e.g. "05"
     * @param modulus  the modulus bytes
     * @param exponent the exponent bytes, 03 or 01 00 01
     */
    public CAPublicKey(String index, byte[] modulus, byte[] exponent) {
        this.index = index;
        this.modulus = modulus.clone();
        this.exponent = exponent.clone();
    }

    /**
     * In the form the TLV data holds tag 8F, so the two compare with equals.
     */
    public String getIndex() {
        return index;
    }

    public byte[] getModulus() {
        return modulus.clone();
    }

    public byte[] getExponent() {
        return exponent.clone();
    }

    @Override
    public String toString() {
        return "CA Public Key index " + index + " (" + modulus.length + " bytes)";
    }
}
