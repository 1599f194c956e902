/*
 * Declares DES encryption and decryption as static native methods from the des_alg library, which
 * is loaded once at class initialisation; each call passes data, key and a length.
 */
package core.reader.fttecnologias.com.cryptography;

public class ftDESImplementation {
    // Control-flow counters updated while the class is initialised.
    private static int counterA = 0;
    private static int counterB = 1;

    static {
        System.loadLibrary("des_alg");
        int step = counterA + 73;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
    }

    public static native byte[] desDec(byte[] data, byte[] key, int length);

    public static native byte[] desEnc(byte[] data, byte[] key, int length);
}
