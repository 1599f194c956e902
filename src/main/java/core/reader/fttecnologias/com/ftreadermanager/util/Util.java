package core.reader.fttecnologias.com.ftreadermanager.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Byte, bit and hex helpers of the EMV code. Bits are numbered 1 (least significant) to 8, as in
 * the EMV specifications; multi-byte numbers are big-endian and unsigned.
 */
public class Util {

    /**
     * Upper-case hex of all bytes, no separators ({0x9F, 0x02} gives "9F02").
     */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Upper-case hex with a space after each byte and a line break after every 16 bytes.
     */
    public static String prettyPrintHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(i % 16 == 0 ? "\n" : " ");
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Upper-case hex with one space between bytes, on one line.
     */
    public static String prettyPrintHexNoWrap(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(" ");
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String getSpaces(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * Printable ASCII (0x20 to 0x7E) is kept; every other byte becomes '.'.
     */
    public static String getSafePrintChars(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            sb.append(b >= 0x20 && b <= 0x7E ? (char) b : '.');
        }
        return sb.toString();
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static int byteToInt(byte first, byte second) {
        return ((first & 0xFF) << 8) | (second & 0xFF);
    }

    public static short byte2Short(byte first, byte second) {
        return (short) byteToInt(first, second);
    }

    /**
     * Big-endian unsigned value of the bytes; an empty array gives 0.
     */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * The fewest big-endian bytes that hold the value, at least one (5 gives {0x05}, 256 gives
     * {0x01, 0x00}).
     */
    public static byte[] intToByteArray(int value) {
        int length = 1;
        while (length < 4 && (value >>> (length * 8)) != 0) {
            length++;
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[length - 1 - i] = (byte) (value >>> (i * 8));
        }
        return bytes;
    }

    /**
     * Numeric (n) data read as decimal digits: "0840" gives 840.
     */
    public static int binaryHexCodedDecimalToInt(String bcd) {
        return Integer.parseInt(bcd);
    }

    public static boolean isBitSet(byte value, int bitPosition) {
        return ((value >> (bitPosition - 1)) & 1) == 1;
    }

    public static byte setBit(byte value, int bitPosition, boolean on) {
        int mask = 1 << (bitPosition - 1);
        return (byte) (on ? value | mask : value & ~mask);
    }

    public static byte[] calculateSHA1(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-1").digest(data);
    }

    /**
     * Raw RSA: data ^ exponent mod modulus, left-padded with zeros to the modulus length, as the
     * EMV certificate recovery needs it.
     */
    public static byte[] performRSA(byte[] data, byte[] exponent, byte[] modulus) {
        BigInteger result = new BigInteger(1, data).modPow(new BigInteger(1, exponent), new BigInteger(1, modulus));
        byte[] bytes = result.toByteArray();
        byte[] out = new byte[modulus.length];
        // toByteArray may add a leading sign byte or give fewer bytes than the modulus.
        int copy = Math.min(bytes.length, out.length);
        System.arraycopy(bytes, bytes.length - copy, out, out.length - copy, copy);
        return out;
    }
}
