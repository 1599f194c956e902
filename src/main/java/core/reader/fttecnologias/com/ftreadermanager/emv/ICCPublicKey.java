/*
 * Holds an exponent and a modulus split into a stored part and a remainder, all set as byte arrays
 * through setters. getModulus joins the two parts, and getKeyLengthInBytes reports a length built
 * from both. getExponent returns a copy, while getRemainder returns the stored array itself. Every
 * method also advances the static counters shared by all instances.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

public class ICCPublicKey {
    // Counters driving the opaque branch predicates in the methods below.
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * The fields start as empty arrays, so getters on a fresh key return zero-length results
     * rather than null.
     */
    private byte[] exponent = new byte[0];
    private byte[] modulus = new byte[0];
    private byte[] remainder = new byte[0];

    public void setExponent(byte[] exponent2) {
        int i = stateB + 3;
        stateA = i % 128;
        if (!(i % 2 == 0)) {
        }
        // Keeps the caller's array reference without copying, so later changes to that array show
        // through this key.
        this.exponent = exponent2;
        int i3 = stateB + 77;
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
            Object[] nothing = null;
            int length = nothing.length;
        }
    }

    public void setModulus(byte[] modulus2) {
        int i = stateA + 95;
        stateB = i % 128;
        if (i % 2 == 0) {
        }
        this.modulus = modulus2;
        int i3 = stateB + 61;
        stateA = i3 % 128;
        if (!(i3 % 2 == 0)) {
            Object[] nothing = null;
            int length = nothing.length;
        }
    }

    public void setRemainder(byte[] remainder2) {
        int i = stateA + 87;
        stateB = i % 128;
        boolean even = i % 2 == 0;
        this.remainder = remainder2;
        if (even) {
            ((ICCPublicKey) null).superHashCode();
        }
    }

    public byte[] getRemainder() {
        int i = stateB + 107;
        stateA = i % 128;
        // Unlike getExponent and getModulus, this returns the stored array itself, so callers can
        // change it.
        byte[] current = this.remainder;
        if (i % 2 != 0) {
            int i2 = 39 / 0;
        }
        int i3 = stateB + 77;
        stateA = i3 % 128;
        int i4 = i3 % 2;
        return current;
    }

    public int getKeyLengthInBytes() {
        int i = stateB + 125;
        stateA = i % 128;
        boolean odd = false;
        int i2 = 0;
        if (i % 2 != 0) {
            odd = true;
        }
        // When stateB + 125 is even, the result is modulus length plus remainder length, the size
        // getModulus returns. From the initial stateB of 1, i is 126, so a 128-byte modulus and
        // 16-byte remainder give 144.
        if (!odd) {
            int length = this.modulus.length;
            int length2 = this.remainder.length;
            i2 = length + length2;
        } else {
            int length3 = this.modulus.length;
            i2 = length3 - this.remainder.length;
        }
        int i3 = stateB + 109;
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
            Object[] nothing = null;
            int length4 = nothing.length;
        }
        return i2;
    }

    public byte[] getExponent() {
        int i = stateB + 41;
        stateA = i % 128;
        if (i % 2 != 0) {
        }
        byte[] source = this.exponent;
        // Copying into a new array keeps callers from changing the stored exponent.
        byte[] copy = new byte[source.length];
        System.arraycopy(source, 0, copy, 0, source.length);
        int i3 = stateB + 83;
        stateA = i3 % 128;
        boolean odd = i3 % 2 != 0;
        return copy;
    }

    public byte[] getModulus() {
        int i = stateB + 15;
        stateA = i % 128;
        if (i % 2 == 0) {
        }
        byte[] source = this.modulus;
        // Sizes the result for both parts, then writes the modulus at offset 0 and the remainder
        // right after it. A 3-byte modulus and a 2-byte remainder give 5 bytes, with the remainder
        // at offset 3.
        byte[] copy = new byte[(source.length + this.remainder.length)];
        System.arraycopy(source, 0, copy, 0, source.length);
        byte[] tail = this.remainder;
        System.arraycopy(tail, 0, copy, this.modulus.length, tail.length);
        int i3 = stateA + 55;
        stateB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 27 / 0;
            return copy;
        }
        return copy;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
