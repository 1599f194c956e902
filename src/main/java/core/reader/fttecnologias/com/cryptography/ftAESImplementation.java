/*
 * Exposes AES encryption and decryption as static native methods. The static initialiser loads the
 * ft_aes_alg library when the class first initialises, so the methods are bound before any call;
 * if the library is missing, loading throws UnsatisfiedLinkError.
 */
package core.reader.fttecnologias.com.cryptography;

public class ftAESImplementation {
    // Control-flow counters updated while the class is initialised.
    private static int counterB = 1;
    private static int counterA = 0;

    static {
        System.loadLibrary("ft_aes_alg");
        int step = counterB + 75;
        counterA = step % 128;
        if (step % 2 != 0) {
            Object none = null;
            none.hashCode();
        }
    }

    /**
     * Java never reads mode, padding or the explicit lengths; they pass unchanged to the native
     * code along with the arrays.
     */
    public static native byte[] ftAESDecrypt(byte[] data, byte[] key, int dataLength, int keyLength, byte[] iv, int mode, int padding);

    public static native byte[] ftAESDecryptBlock(byte[] data, byte[] key, int dataLength, int keyLength, byte[] iv);

    public static native byte[] ftAESEncrypt(byte[] data, byte[] key, int dataLength, int keyLength, byte[] iv, int mode, int padding);

    public static native byte[] ftAESEncryptBlock(byte[] data, byte[] key, int dataLength, int keyLength, byte[] iv);
}
