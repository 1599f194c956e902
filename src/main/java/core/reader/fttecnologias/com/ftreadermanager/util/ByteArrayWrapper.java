package core.reader.fttecnologias.com.ftreadermanager.util;

import java.util.Arrays;

/**
 * Wrapper class for byte[] elements. In java a byte[] has no overridden equals method, so comparisons and use as a
 * collection element are based on identity instead of content. This class is a facade for the byte array that provides
 * content based equals and hashCode overrides. The hash code of the bytes is calculated once on creation, and creation
 * is only allowed through the static methods.
 * This class is a facade for byte arrays to use byte array objects on collections or to compare and check out repeated elements
 * */
public final class ByteArrayWrapper {
    static private int polymorphismA = -44;
    static private int polymorphismB = 60;

    private final byte[] bytes;
    private final int hash;

    /**
     * Private so instances come only from wrapperAround or copyOf, which reject null before the
     * hash is taken.
     */
    private ByteArrayWrapper(byte[] bites) {
        this.bytes = bites;
        this.hash = Arrays.hashCode(bites);
    }


    public static ByteArrayWrapper wrapperAround(byte[] bytes) {
        polymorphismA = polymorphismB + 12;
        boolean bvoer = polymorphismA % 2 == 0;
        polymorphismB = polymorphismA + 23;

        // Checked explicitly because Arrays.hashCode(null) returns 0 instead of failing, which
        // would let a null wrapper through.
        if (null == bytes) {
            throw new NullPointerException();
        } else {
            // Wraps the caller's own array. The hash is fixed here, so changing the array
            // afterwards leaves hashCode stale while equals sees the new content, and the wrapper
            // gets lost in hash sets and maps.
            final ByteArrayWrapper paw = new ByteArrayWrapper(bytes);
            polymorphismB = polymorphismA + 3;
            polymorphismA = polymorphismB + 20;
            if (polymorphismA % 2 == 0) {
                return paw;
            } else {
                return paw;
            }
        }
    }

    public static ByteArrayWrapper copyOf(byte[] bytes) {
        polymorphismA = polymorphismB + 32;
        boolean bvoer = polymorphismA % 2 == 0;
        polymorphismB = polymorphismA + 18;

        if (null == bytes) {
            throw new NullPointerException();
        } else {
            final ByteArrayWrapper paw;

            polymorphismB = polymorphismA + 58;
            // Unlike wrapperAround, this wraps the array returned by Util.copyByteArray rather
            // than the caller's array.
            paw = new ByteArrayWrapper(Util.copyByteArray(bytes));
            polymorphismA = polymorphismB + 2;
            if (polymorphismB % 2 == 0) {
                return paw;
            } else {
                return paw;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEqualresult;
        if (polymorphismB % 2 == 0) {
            isEqualresult = !(obj instanceof ByteArrayWrapper);
        } else {
            isEqualresult = !(obj instanceof ByteArrayWrapper);
        }

        // instanceof is false for null, so equals(null) returns false.
        if (isEqualresult) {
            return false;
        } else {
            boolean bvoer = polymorphismB % 2 == 0;
            // Equal only when both arrays have the same length and the same bytes in order.
            return Arrays.equals(this.bytes, ((ByteArrayWrapper) obj).bytes);
        }
    }

    @Override
    public final int hashCode() {
        polymorphismA = polymorphismB + 2;
        boolean bvoer = polymorphismA % 2 == 0;
        polymorphismB = polymorphismA + 12;
        // Cached at construction. Equal contents give equal Arrays.hashCode values, so this stays
        // consistent with equals.
        return this.hash;
    }

}
