package core.reader.fttecnologias.com.customutils.util;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * Symmetric crypto helpers for the DUKPT keys: random transport keys, TDEA and AES.
 * The callers pad their data to whole blocks, so no cipher here pads. A bad key or a data length
 * that is not a whole number of blocks throws IllegalArgumentException.
 */
public class CryptoUtility {

    public enum keyLength {
        kl192Bits(24),
        kl256Bits(32);

        private final int bytes;

        keyLength(int bytes) {
            this.bytes = bytes;
        }
    }

    /*
     * Random key of the given length, as upper-case hex (48 digits for 192 bits, 64 for 256).
     */
    public static String generateRandomKey(keyLength length) {
        byte[] key = new byte[length.bytes];
        new SecureRandom().nextBytes(key);
        return CustomUtils.bytesToHexStr(key);
    }

    /*
     * TDEA in CBC mode with a zero IV. A double-length key (K1 K2) is used as K1 K2 K1.
     */
    public static byte[] tripleDESHEXEncryptCBC(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(tripleDESKey(key), "DESede"), new IvParameterSpec(new byte[8]));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /*
     * TDEA decryption in ECB mode of hex data with a hex key; returns hex.
     */
    public static String tripleDESHEXDecrypt(String dataHex, String keyHex) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(tripleDESKey(CustomUtils.hexStringToByteArray(keyHex)), "DESede"));
            return CustomUtils.bytesToHexStr(cipher.doFinal(CustomUtils.hexStringToByteArray(dataHex)));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /*
     * AES in CBC mode. offset: first byte of data to encrypt.
     */
    public static byte[] AESEncrypt(byte[] key, byte[] iv, byte[] data, int offset) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data, offset, data.length - offset);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /*
     * AES decryption in CBC mode of hex data with a hex key and hex IV ("0" is a zero IV); returns
     * hex. offset: first byte of data to decrypt.
     */
    public static String AESDecrypt(String keyHex, String ivHex, String dataHex, int offset) {
        try {
            byte[] data = CustomUtils.hexStringToByteArray(dataHex);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CustomUtils.hexStringToByteArray(keyHex), "AES"),
                    new IvParameterSpec(CustomUtils.hexStringToByteArray(CustomUtils.leftPad(ivHex, 32, '0'))));
            return CustomUtils.bytesToHexStr(cipher.doFinal(data, offset, data.length - offset));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] tripleDESKey(byte[] key) {
        if (key.length != 16) {
            return key;
        }
        byte[] full = new byte[24];
        System.arraycopy(key, 0, full, 0, 16);
        System.arraycopy(key, 0, full, 16, 8);
        return full;
    }
}
