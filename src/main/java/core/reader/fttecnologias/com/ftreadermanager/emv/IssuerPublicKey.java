/*
 * Holds an issuer RSA key whose modulus is split into a leading part and a remainder, and
 * getModulus joins the two. The getters return copies, while the setters store the given arrays as
 * they are.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

public class IssuerPublicKey {
    private byte[] modulus = new byte[0];
    private byte[] exponent = new byte[0];
    private byte[] remainder = new byte[0];

    public void setExponent(byte[] exponent) {
        this.exponent = exponent;
    }

    public void setModulus(byte[] modulus) {
        this.modulus = modulus;
    }

    public void setRemainder(byte[] remainder) {
        this.remainder = remainder;
    }

    public byte[] getRemainder() {
        return remainder;
    }

    public int getKeyLengthInBytes() {
        // Counts both parts, so 86 modulus bytes plus 42 remainder bytes give 128.
        return modulus.length + remainder.length;
    }

    public byte[] getExponent() {
        byte[] tmp = new byte[exponent.length];
        System.arraycopy(exponent, 0, tmp, 0, exponent.length);
        return tmp;
    }

    public byte[] getModulus() {
        // The remainder is appended after the leading part, giving the full modulus bytes.
        byte[] tmp = new byte[modulus.length + remainder.length];
        System.arraycopy(modulus, 0, tmp, 0, modulus.length);
        System.arraycopy(remainder, 0, tmp, modulus.length, remainder.length);
        return tmp;
    }
}
