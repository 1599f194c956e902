package core.reader.fttecnologias.com.customutils.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import core.reader.fttecnologias.com.ftreadermanager.BuildConfig;

/**
 * Static helpers shared by the reader, EMV kernels, ISO 8583 packing and PIN code: logging,
 * null-safe string handling, hex/binary conversions, EMV bit access, amount conversions and
 * PAN masking.
 *
 * Conventions used throughout:
 * - Hex output is always upper case, two characters per byte.
 * - EMV bit numbering: bytes are numbered from 1, and inside a byte b8 is the most significant
 *   bit and b1 the least significant one (b8 = 0x80, b1 = 0x01).
 * - ISO amounts are 12 decimal digits in minor units (two implied decimals): 12.50 is
 *   "000000001250".
 */
public final class CustomUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /** Byte value to two upper-case hex characters: HEX_TABLE[0] is "00", HEX_TABLE[255] is "FF". */
    public static final String[] HEX_TABLE = buildHexTable();

    private CustomUtils() {
    }

    private static String[] buildHexTable() {
        String[] table = new String[256];
        for (int i = 0; i < table.length; i++) {
            table[i] = "" + HEX_DIGITS[i >>> 4] + HEX_DIGITS[i & 0x0F];
        }
        return table;
    }

    // ------------------------------------------------------------------ logging / environment

    /**
     * Logs msg under tag at the level named by logLevel ('V', 'D', 'I', 'W', 'E' or 'A' for assert,
     * case-insensitive; anything else logs at debug level). Never throws.
     */
    public static void printLog(char logLevel, String tag, String msg) {
        try {
            int priority;
            switch (Character.toUpperCase(logLevel)) {
                case 'V':
                    priority = Log.VERBOSE;
                    break;
                case 'I':
                    priority = Log.INFO;
                    break;
                case 'W':
                    priority = Log.WARN;
                    break;
                case 'E':
                    priority = Log.ERROR;
                    break;
                case 'A':
                    priority = Log.ASSERT;
                    break;
                case 'D':
                default:
                    priority = Log.DEBUG;
                    break;
            }
            Log.println(priority, tag == null ? "" : tag, msg == null ? "null" : msg);
        } catch (Throwable ignored) {
            // Logging must never break the caller (e.g. no android.util.Log on a plain JVM).
        }
    }

    /** The module build type in upper case, e.g. "DEBUG" or "RELEASE". */
    public static String getAppBuildType() {
        return BuildConfig.BUILD_TYPE.toUpperCase(Locale.ROOT);
    }

    /** The package name of the given context's application, or "" when it cannot be read. */
    public static String getApplicationPackage(Context context) {
        try {
            String packageName = context.getPackageName();
            return packageName == null ? "" : packageName;
        } catch (Exception e) {
            printLog('E', "ContactlessReaderTAG", "getApplicationPackage Exception: " + e.getMessage());
            return "";
        }
    }

    /** The device manufacturer (Build.MANUFACTURER), never null. */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /** A new random installation id (UUID text); the caller is responsible for persisting it. */
    public static String generateDeviceID(Context context) {
        return UUID.randomUUID().toString();
    }

    // ------------------------------------------------------------------ null-safe strings

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True for null, empty or whitespace-only text; never calls a method on a null argument. */
    public static boolean isNullOrBlank(CharSequence str) {
        return str == null || isBlank(str);
    }

    /** str.trim(), or null for null. */
    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    /** str with every occurrence of remove taken out; null and empty inputs are returned as given. */
    public static String remove(String str, String remove) {
        if (str == null || str.isEmpty() || remove == null || remove.isEmpty()) {
            return str;
        }
        return str.replace(remove, "");
    }

    /**
     * Null-safe substring: null gives null, negative indexes count from the end, and indexes are
     * clamped to the text, so an out-of-range end never throws ("1234", 2, 10 gives "34").
     */
    public static String substring(String str, int start, int end) {
        if (str == null) {
            return null;
        }
        int length = str.length();
        if (start < 0) {
            start += length;
        }
        if (end < 0) {
            end += length;
        }
        start = Math.max(0, Math.min(start, length));
        end = Math.max(0, Math.min(end, length));
        return start >= end ? "" : str.substring(start, end);
    }

    /** Left-pads str with padChar up to size characters ("13", 6, '0' gives "000013"); longer text is kept; null gives null. */
    public static String leftPad(String str, int size, char padChar) {
        return leftPad(str, size, String.valueOf(padChar));
    }

    /** Left-pads str with (repetitions of) padStr up to size characters; null or empty padStr pads with spaces. */
    public static String leftPad(String str, int size, String padStr) {
        if (str == null) {
            return null;
        }
        int pads = size - str.length();
        if (pads <= 0) {
            return str;
        }
        return repeatTo(padStr, pads) + str;
    }

    /** Right-pads str with padChar up to size characters ("1234", 14, 'F' gives "1234FFFFFFFFFF"); null gives null. */
    public static String rightPad(String str, int size, char padChar) {
        return rightPad(str, size, String.valueOf(padChar));
    }

    /** Right-pads str with (repetitions of) padStr up to size characters; null or empty padStr pads with spaces. */
    public static String rightPad(String str, int size, String padStr) {
        if (str == null) {
            return null;
        }
        int pads = size - str.length();
        if (pads <= 0) {
            return str;
        }
        return str + repeatTo(padStr, pads);
    }

    private static String repeatTo(String padStr, int count) {
        String pad = (padStr == null || padStr.isEmpty()) ? " " : padStr;
        StringBuilder sb = new StringBuilder(count);
        while (sb.length() < count) {
            sb.append(pad);
        }
        sb.setLength(count);
        return sb.toString();
    }

    /** str without control and other non-printable characters; null gives "". */
    public static String removeNonPrintableChars(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            int type = Character.getType(c);
            if (Character.isISOControl(c) || type == Character.FORMAT || type == Character.UNASSIGNED
                    || type == Character.PRIVATE_USE || type == Character.SURROGATE || c == '\uFFFD') {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** True when value is odd. */
    public static boolean odd(int value) {
        return value % 2 != 0;
    }

    // ------------------------------------------------------------------ hex / binary conversions

    /** Upper-case hex of all bytes ({0x9F, 0x02} gives "9F02"); null gives "". */
    public static String bytesToHexStr(byte[] data) {
        return data == null ? "" : bytesToHexStr(data, 0, data.length);
    }

    /** Upper-case hex of length bytes of data starting at offset; null data gives "". */
    public static String bytesToHexStr(byte[] data, int offset, int length) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            sb.append(HEX_DIGITS[(data[i] >>> 4) & 0x0F]).append(HEX_DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    /** Two upper-case hex characters for one byte ((byte) 0x80 gives "80"). */
    public static String byteToHex(byte value) {
        return HEX_TABLE[value & 0xFF];
    }

    /**
     * Hex text to bytes ("9000" gives {0x90, 0x00}); case-insensitive. An odd-length text gets a
     * trailing 'F' nibble (track 2 padding), "D1" + "2" gives {0xD1, 0x2F}. A null text throws
     * NullPointerException and a non-hex character throws IllegalArgumentException.
     */
    public static byte[] hexStringToByteArray(String hex) {
        String text = hex.length() % 2 != 0 ? hex + "F" : hex;
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Invalid hex string: " + hex);
            }
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }

    /** One byte from its hex text ("5F" gives 0x5F). Throws for null or non-hex text. */
    public static byte hexToByte(String hex) {
        return (byte) Integer.parseInt(hex.trim(), 16);
    }

    /** Hex text to int ("0A" gives 10, "00001" gives 1). Throws for null or non-hex text. */
    public static int hexIntToInt(String hex) {
        return Integer.parseInt(hex.trim(), 16);
    }

    /** int to upper-case hex text without padding (10 gives "A", 300 gives "12C"). */
    public static String intToHexInt(int value) {
        return Integer.toHexString(value).toUpperCase(Locale.ROOT);
    }

    /** Binary digits to upper-case hex without padding ("00011010" gives "1A", "00000000" gives "0"). */
    public static String binaryToHex(String binary) {
        return Integer.toHexString(Integer.parseInt(binary.trim(), 2)).toUpperCase(Locale.ROOT);
    }

    /** A value 0..15 as one upper-case hex digit (12 gives 'C'). */
    public static char decDigitToHex(int value) {
        if (value < 0 || value > 15) {
            throw new IllegalArgumentException("Not a single hex digit: " + value);
        }
        return HEX_DIGITS[value];
    }

    /** One hex digit as its value ('C' or 'c' gives 12). */
    public static int hexDigitToDec(char hexDigit) {
        int value = Character.digit(hexDigit, 16);
        if (value < 0) {
            throw new IllegalArgumentException("Not a hex digit: " + hexDigit);
        }
        return value;
    }

    /** Hex of the ISO-8859-1 bytes of text ("AB" gives "4142"); null gives "". */
    public static String stringToHexString(String text) {
        return text == null ? "" : bytesToHexStr(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Text from hex of ISO-8859-1 bytes ("56495341" gives "VISA"). */
    public static String hexStringToString(String hex) {
        return new String(hexStringToByteArray(hex.trim()), StandardCharsets.ISO_8859_1);
    }

    /** Number of bytes needed for digitCount BCD digits (16 gives 8, 15 gives 8). */
    public static int bytesToCut(int digitCount) {
        return (digitCount + 1) / 2;
    }

    // ------------------------------------------------------------------ byte array logic

    /** Byte-wise AND; the result has the longer length and missing bytes count as 0. A null array counts as empty. */
    public static byte[] logicalArrayAND(byte[] a, byte[] b) {
        byte[] x = a == null ? new byte[0] : a;
        byte[] y = b == null ? new byte[0] : b;
        byte[] result = new byte[Math.max(x.length, y.length)];
        for (int i = 0; i < result.length; i++) {
            int vx = i < x.length ? x[i] : 0;
            int vy = i < y.length ? y[i] : 0;
            result[i] = (byte) (vx & vy);
        }
        return result;
    }

    /** Byte-wise OR; the result has the longer length and missing bytes count as 0. A null array counts as empty. */
    public static byte[] logicalArrayOR(byte[] a, byte[] b) {
        byte[] x = a == null ? new byte[0] : a;
        byte[] y = b == null ? new byte[0] : b;
        byte[] result = new byte[Math.max(x.length, y.length)];
        for (int i = 0; i < result.length; i++) {
            int vx = i < x.length ? x[i] : 0;
            int vy = i < y.length ? y[i] : 0;
            result[i] = (byte) (vx | vy);
        }
        return result;
    }

    /**
     * AND of two hex texts as upper-case hex ("000810" and "000800" give "000800"); the result has
     * the longer byte length, missing bytes count as 0, and null or blank text counts as empty.
     */
    public static String logicalHexAND(String hexA, String hexB) {
        byte[] a = isBlank(hexA) ? new byte[0] : hexStringToByteArray(hexA.trim());
        byte[] b = isBlank(hexB) ? new byte[0] : hexStringToByteArray(hexB.trim());
        return bytesToHexStr(logicalArrayAND(a, b));
    }

    /** XORs source into target in place, over the shorter of the two lengths. */
    public static void arrayXOR(byte[] target, byte[] source) {
        int length = Math.min(target.length, source.length);
        for (int i = 0; i < length; i++) {
            target[i] = (byte) (target[i] ^ source[i]);
        }
    }

    // ------------------------------------------------------------------ EMV bits

    /** True when bit bitNumber (8 = MSB, 1 = LSB) of byte byteNumber (1-based) of data is set. */
    public static boolean isBitSetForEmv(byte[] data, int byteNumber, int bitNumber) {
        checkEmvPosition(data, byteNumber, bitNumber);
        return (data[byteNumber - 1] & (1 << (bitNumber - 1))) != 0;
    }

    /** Sets or clears bit bitNumber (8 = MSB, 1 = LSB) of byte byteNumber (1-based) of data, in place. */
    public static void setBitForEmv(byte[] data, int byteNumber, int bitNumber, boolean value) {
        checkEmvPosition(data, byteNumber, bitNumber);
        int mask = 1 << (bitNumber - 1);
        if (value) {
            data[byteNumber - 1] = (byte) (data[byteNumber - 1] | mask);
        } else {
            data[byteNumber - 1] = (byte) (data[byteNumber - 1] & ~mask);
        }
    }

    private static void checkEmvPosition(byte[] data, int byteNumber, int bitNumber) {
        if (byteNumber < 1 || byteNumber > data.length || bitNumber < 1 || bitNumber > 8) {
            throw new IllegalArgumentException("Invalid EMV bit position: byte " + byteNumber
                    + " bit " + bitNumber + " for " + data.length + " bytes");
        }
    }

    /**
     * Clears bit bitNumber of data in place, counting the bits of the whole array from 1 at the
     * MSB of the first byte: bits 1-8 are byte 1 b8..b1, and bits 29-32 are byte 4 b4..b1.
     */
    public static void unSetBit(int bitNumber, byte[] data) {
        if (bitNumber < 1 || bitNumber > data.length * 8) {
            throw new IllegalArgumentException("Invalid bit number " + bitNumber + " for " + data.length + " bytes");
        }
        int index = (bitNumber - 1) / 8;
        int mask = 0x80 >>> ((bitNumber - 1) % 8);
        data[index] = (byte) (data[index] & ~mask);
    }

    // ------------------------------------------------------------------ amounts

    /**
     * Amount to the ISO 8583 / EMV numeric form: 12 digits in minor units, rounded half-up to
     * cents (12.5 gives "000000001250", 0 gives "000000000000"). Negative amounts are rejected.
     */
    public static String doubleAmountToIso(double amount) {
        if (amount < 0) {
            throw new IllegalArgumentException("Negative amount: " + amount);
        }
        BigDecimal minorUnits = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).movePointRight(2);
        return leftPad(minorUnits.toBigInteger().toString(), 12, '0');
    }

    /** ISO numeric amount in minor units to a double ("000000001250" gives 12.5). Throws for null or non-numeric text. */
    public static double isoAmountToDouble(String isoAmount) {
        return new BigDecimal(isoAmount.trim()).movePointLeft(2).doubleValue();
    }

    /**
     * Amount with two decimals and thousands grouping, e.g. formatAmount(",", ".", 1234567.5)
     * gives "1,234,567.50".
     */
    public static String formatAmount(String groupingSeparator, String decimalSeparator, double amount) {
        BigDecimal value = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
        String sign = value.signum() < 0 ? "-" : "";
        String plain = value.abs().toPlainString();
        int dot = plain.indexOf('.');
        String integerPart = plain.substring(0, dot);
        String decimals = plain.substring(dot + 1);
        String grouping = groupingSeparator == null ? "" : groupingSeparator;
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < integerPart.length(); i++) {
            if (i > 0 && (integerPart.length() - i) % 3 == 0) {
                grouped.append(grouping);
            }
            grouped.append(integerPart.charAt(i));
        }
        return sign + grouped + (decimalSeparator == null ? "" : decimalSeparator) + decimals;
    }

    /** Masks every digit of an amount text with '*', keeping separators ("1234.56" gives "****.**"); null gives "". */
    public static String obfuscateAmount(String amount) {
        return amount == null ? "" : amount.replaceAll("[0-9]", "*");
    }

    // ------------------------------------------------------------------ PAN / PIN

    /** PAN digits of BCD PAN bytes: the hex text up to the first 'F' pad or 'D' separator. */
    private static String panDigits(byte[] panBytes) {
        String hex = bytesToHexStr(panBytes);
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            if (c == 'F' || c == 'D') {
                return hex.substring(0, i);
            }
        }
        return hex;
    }

    /** Masked PAN from BCD PAN bytes: first 6 and last 4 digits kept, the rest '*' ("4111111111111111" gives "411111******1111"). */
    public static String getObfuscatedPanFromBytes(byte[] panBytes) {
        String pan = panDigits(panBytes);
        int keepStart = pan.length() > 10 ? 6 : 0;
        int keepEnd = Math.min(4, pan.length());
        StringBuilder sb = new StringBuilder(pan.length());
        sb.append(pan, 0, keepStart);
        for (int i = keepStart; i < pan.length() - keepEnd; i++) {
            sb.append('*');
        }
        return sb.append(pan.substring(pan.length() - keepEnd)).toString();
    }

    /** The obfuscated PAN without the trailing padChar padding ("374245*****1000F", 'F' gives "374245*****1000"); null gives "". */
    public static String getObfuscatedPAN(String obfuscatedPan, char padChar) {
        if (obfuscatedPan == null) {
            return "";
        }
        int end = obfuscatedPan.length();
        while (end > 0 && obfuscatedPan.charAt(end - 1) == padChar) {
            end--;
        }
        return obfuscatedPan.substring(0, end);
    }

    /** First 6 PAN digits (the BIN) of BCD PAN bytes. */
    public static String getCardPANBin(byte[] panBytes) {
        String pan = panDigits(panBytes);
        return pan.substring(0, Math.min(6, pan.length()));
    }

    /** PAN digits 7 and 8 (the extension of an 8-digit BIN) of BCD PAN bytes, never overlapping the last 4 digits. */
    public static String getCardPANAdditional(byte[] panBytes) {
        String pan = panDigits(panBytes);
        int end = Math.min(8, pan.length() - 4);
        return end > 6 ? pan.substring(6, end) : "";
    }

    /** Last 4 PAN digits of BCD PAN bytes. */
    public static String getCardPANTail(byte[] panBytes) {
        String pan = panDigits(panBytes);
        return pan.substring(Math.max(0, pan.length() - 4));
    }

    /**
     * The 12 right-most PAN digits excluding the check digit, as used by the ISO 9564 format 0 PIN
     * block ("4111111111111111" gives "111111111111"); shorter PANs are left-padded with '0'.
     */
    public static String get12RightMostFromPAN(String pan) {
        String digits = pan.trim();
        String withoutCheckDigit = digits.isEmpty() ? "" : digits.substring(0, digits.length() - 1);
        String last12 = withoutCheckDigit.substring(Math.max(0, withoutCheckDigit.length() - 12));
        return leftPad(last12, 12, '0');
    }

    /**
     * PIN digits packed two per byte (BCD) into size bytes; unused nibbles take the low nibble of
     * pad and unused bytes the whole pad byte. {'1','2','3','4'}, 7, (byte) 0 gives
     * 12 34 00 00 00 00 00; with (byte) 0xFF the tail is FF.
     */
    public static byte[] getPaddedCharArrayForPin(char[] pin, int size, byte pad) {
        byte[] result = new byte[size];
        Arrays.fill(result, pad);
        int digits = Math.min(pin.length, size * 2);
        for (int i = 0; i < digits; i++) {
            int value = hexDigitToDec(pin[i]);
            int index = i / 2;
            if (i % 2 == 0) {
                result[index] = (byte) ((value << 4) | (pad & 0x0F));
            } else {
                result[index] = (byte) ((result[index] & 0xF0) | value);
            }
        }
        return result;
    }
}
