/*
 * Parses BER-TLV byte data, such as EMV card responses, into tags, lengths and values.
 * readTagIdBytes and readTagLength consume the tag identifier and the length field from a
 * ByteArrayInputStream. getNextTLV and getNextSpecialTLV combine them, skip padding and cut out
 * the value into a BERTLV, leaving the stream at the next element. parseTLV calls
 * getNextSpecialTLV in a loop and collects a tag-to-hex-value TreeMap, while parseTagAndLength and
 * getFormattedTagAndLength read lists of tag and length pairs that carry no values. Tags are
 * resolved through EMVTags, either generically or by card brand, and the static methods share two
 * static counters.
 */
package core.reader.fttecnologias.com.ftreadermanager.iso7816;

import android.text.TextUtils;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.webutils.openFileOutput;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 *         <p>
 *         Master class for parsing TLV's
 *         <p>
 */
public class TLVUtil {
    // Control-flow counters; evenCounter always stays even and oddCounter odd
    private static int evenCounter = 0;
    private static int oddCounter = 1;

    /**
     * Resolves raw tag id bytes through the generic EMVTags lookup, with no card brand involved.
     */
    private static Tag getTagFromBytes(byte[] tagIdBytes) {
        int step = oddCounter;
        evenCounter = (step + 97) % 128;
        int branch = (step + 97) % 2 != 0 ? 'B' : '[';
        Tag notNull = EMVTags.getNotNull(tagIdBytes);
        if (branch == 'B') {
            int trap = ((Object[]) null).length;
        }
        return notNull;
    }

    /**
     * Resolves tag id bytes through the brand-specific EMVTags lookup; getNextSpecialTLV always
     * uses it, parseTagAndLength uses it when a brand is given, and getNextTLV uses it when the
     * brand's switch case is 1.
     */
    private static Tag getTagForBrand(byte[] tagData, AIDBrand brand) {
        int step = oddCounter;
        evenCounter = (step + 79) % 128;
        int branch = (step + 79) % 2 != 0 ? '*' : 'N';
        Tag tag = EMVTags.getNotNullSpecificCardBrandTag(tagData, brand);
        if (branch != 'N') {
            int trap = 4 / 0;
        }
        int next = evenCounter;
        oddCounter = (next + 25) % 128;
        if ((next + 25) % 2 == 0) {
            int trap = 50 / 0;
        }
        return tag;
    }

    /**
     * Read a Tag from the provided InputStream
     */
    private static Tag readTag(ByteArrayInputStream inputStream) {
        int step = oddCounter;
        evenCounter = (step + 113) % 128;
        int branch = (step + 113) % 2 != 0 ? 7 : 2;
        // Consumes only the tag identifier, so the caller must read the length field next.
        byte[] tagIdBytes = readTagIdBytes(inputStream);
        Tag tagFromBytes = getTagFromBytes(tagIdBytes);
        if (branch == 7) {
            int trap = 80 / 0;
        }
        int next = evenCounter;
        oddCounter = (next + 95) % 128;
        return tagFromBytes;
    }

    /**
     * Get a formatted String representing a list of tags and lengths. Suitable for debugging.
     */
    public static String getFormattedTagAndLength(byte[] data, int indent) {
        StringBuilder sb = new StringBuilder();
        String spaces = Util.getSpaces(indent);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        boolean first = true;
        // Each pass consumes one tag and its length but no value bytes, so the data must hold only
        // tag and length pairs; for 9F 02 06 5F 2A 02 it produces two lines.
        while (inputStream.available() > 0) {
            int step = oddCounter;
            evenCounter = (step + 125) % 128;
            if ((step + 125) % 2 != 0) {
                int trap = ((Object[]) null).length;
            }
            // A newline goes only between entries, so there is no leading or trailing newline, and
            // empty data gives "".
            if (first) {
                first = false;
            } else {
                sb.append("\n");
                int next = evenCounter;
                oddCounter = (next + 57) % 128;
            }
            sb.append(spaces);
            Tag tag = readTag(inputStream);
            // Throws TLVException if the data ends right after a tag.
            int tagLength = readTagLength(inputStream);
            sb.append(Util.prettyPrintHex(tag.getTagBytes()));
            sb.append(" ");
            sb.append(Util.byteArrayToHexString(Util.intToByteArray(tagLength)));
            sb.append(" -- ");
            sb.append(tag.getName());
        }
        String formatted = sb.toString();
        int step = evenCounter;
        oddCounter = (step + 105) % 128;
        return formatted;
    }

    /**
     * Read id bytes of a TLV from the input ByteArrayInputStream
     */
    public static byte[] readTagIdBytes(ByteArrayInputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // On an empty stream read returns -1, which is written as 0xFF; that byte has all five low
        // bits set, the next read ends the loop, and the result is the single byte 0xFF.
        int first = inputStream.read();
        outputStream.write((byte) first);
        // All five low bits set: the tag number continues in the following bytes
        if ((first & 31) == 31) {
            while (true) {
                int read = inputStream.read();
                // End of stream ends the tag and keeps the bytes read so far.
                if (!(read >= 0)) {
                    break;
                }
                int step = evenCounter;
                oddCounter = (step + 103) % 128;
                byte current = (byte) read;
                if ((step + 103) % 2 == 0) {
                    outputStream.write(current);
                    if (!Util.isBitSet(current, 100)) {
                        break;
                    }
                } else {
                    // The byte is kept before the check, so the last byte of a multi-byte tag is
                    // part of the result.
                    outputStream.write(current);
                    if (!Util.isBitSet(current, 8)) {
                        break;
                    }
                }
                // A continuation byte whose low seven bits are all zero ends the tag even when its
                // flag bit is set.
                if (Util.isBitSet(current, 8) && (current & Byte.MAX_VALUE) == 0) {
                    break;
                }
                int next = evenCounter;
                oddCounter = (next + 7) % 128;
            }
        }
        byte[] byteArray = outputStream.toByteArray();
        int step = evenCounter;
        oddCounter = (step + 23) % 128;
        return byteArray;
    }

    /**
     * Read a length value from the input ByteArrayInputStream
     */
    public static int readTagLength(ByteArrayInputStream inputStream) {
        int step = oddCounter;
        evenCounter = (step + 43) % 128;
        // Short form: a first byte from 0x00 to 0x7F is the length itself, for example 0x1A gives
        // 26.
        int length = inputStream.read();
        // read returns -1 only at end of stream, so the message always shows -1.
        if (length < 0) {
            throw new TLVException("Negative length: ".concat(String.valueOf(length)));
        }
        // Long form: the low seven bits give the number of following length bytes; 0x80 is returned as is
        if (length > 127 && length != 128) {
            // Example: 82 01 00 gives two length bytes, and length = ((0 << 8) | 0x01) << 8 | 0x00
            // = 256.
            int numberOfBytes = length & 127;
            length = 0;
            for (int index = 0; index < numberOfBytes; index++) {
                int read = inputStream.read();
                // A length field cut short by the end of data is rejected, not returned partially
                // decoded.
                if (read < 0) {
                    throw new TLVException("EOS when reading length bytes");
                }
                length = (length << 8) | read;
                int next = oddCounter;
                evenCounter = (next + 75) % 128;
            }
        }
        int next = oddCounter;
        evenCounter = (next + 83) % 128;
        if ((next + 83) % 2 != 0) {
            int trap = ((Object[]) null).length;
        }
        return length;
    }

    /**
     * Get next BERTLV from the input ByteArrayInputStream
     *
     * @return the next BERTLV
     */
    public static BERTLV getNextTLV(ByteArrayInputStream inputStream) {
        // Uses brand UNKNOWN; whether the length range is checked depends on the parity of the
        // shared counter when the call is made.
        int step = evenCounter;
        oddCounter = (step + 89) % 128;
        return (step + 89) % 2 == 0 ? getNextTLV(inputStream, AIDBrand.UNKNOWN, true) : getNextTLV(inputStream, AIDBrand.UNKNOWN, false);
    }

    /**
     * Get next BERTLV from the input ByteArrayInputStream
     *
     * @param checkRange whether or not to check if the tag's length is in the right range
     * @return the next BERTLV, or null if fewer than 2 bytes remain after padding
     */
    public static BERTLV getNextTLV(ByteArrayInputStream inputStream, AIDBrand brand, boolean checkRange) {
        // At least two bytes must remain, otherwise the TLVException at the end is thrown.
        if (inputStream.available() >= 2) {
            // Skip 0x00 and 0xFF padding bytes
            inputStream.mark(0);
            int read = inputStream.read();
            while (read != -1) {
                byte current = (byte) read;
                // The scan continues only while the byte is 0x00 or 0xFF.
                if (current != -1 ? current != 0 : false) {
                    break;
                }
                // The mark moves before every read, so the reset below lands on the first byte
                // that isn't padding. ByteArrayInputStream ignores the readAheadLimit, so mark(0)
                // is enough.
                inputStream.mark(0);
                read = inputStream.read();
            }
            inputStream.reset();
            // If padding leaves fewer than two bytes, null is returned instead of an exception.
            if (inputStream.available() >= 2) {
                byte[] tagIdBytes = readTagIdBytes(inputStream);
                // The length field is read once to decode it and measure its size, then rewound
                // and read again as raw bytes for the BERTLV.
                inputStream.mark(0);
                int available = inputStream.available();
                int tagLength = readTagLength(inputStream);
                int availableAfter = inputStream.available();
                inputStream.reset();
                // Example: the field 81 C8 lowers available by 2, so lengthBytes holds two bytes
                // while tagLength is 200.
                byte[] lengthBytes = new byte[(available - availableAfter)];
                if (lengthBytes.length <= 0 || lengthBytes.length > 4) {
                    throw new TLVException("Number of length bytes must be from 1 to 4. Found " + lengthBytes.length);
                }
                inputStream.read(lengthBytes, 0, lengthBytes.length);
                // lengthValue is taken from the raw length bytes, not the decoded length, and is
                // what gets compared with 128 below.
                int lengthValue = Util.byteArrayToInt(lengthBytes);
                int brandCase;
                try {
                    // Switch map over AIDBrand, looked up reflectively
                    brandCase = ((int[]) ((Class<?>) openFileOutput.openFileOutput(63 - TextUtils.indexOf("", "", 0),
                            (char) (android.os.Process.myPid() >> 22), TextUtils.indexOf("", "") + 605))
                            .getDeclaredField("openFileInput").get(null))[brand.ordinal()];
                } catch (Exception e) {
                    // Any failure in the lookup ends parsing with the original exception.
                    throw sneakyThrow(e);
                }
                // Case 1 uses the brand-specific lookup; every other case uses the generic one.
                Tag tag = brandCase != 1 ? brandCase != 2 ? getTagFromBytes(tagIdBytes) : getTagFromBytes(tagIdBytes) : getTagForBrand(tagIdBytes, brand);
                byte[] valueBytes;
                // Indefinite length: the value runs up to the first pair of zero bytes.
                if (lengthValue == 128) {
                    inputStream.mark(0);
                    int count = 0;
                    // previous starts as nonzero, so a single zero at the start can't complete the
                    // terminator.
                    int previous = 1;
                    while (true) {
                        count++;
                        int nextByte = inputStream.read();
                        if (nextByte < 0) {
                            throw new TLVException("Error parsing data. TLV length byte indicated indefinite length, but EOS was reached before 0x0000 was found" + inputStream.available());
                        }
                        // Two consecutive zero bytes end the value
                        if (previous == 0 && nextByte == 0) {
                            // Example: AA BB 00 00 reaches the second zero at count 4, giving
                            // tagLength 2 and value AA BB. The stream then rests on the first
                            // terminator zero, which the padding skip below consumes.
                            tagLength = count - 2;
                            valueBytes = new byte[tagLength];
                            inputStream.reset();
                            inputStream.read(valueBytes, 0, tagLength);
                            break;
                        }
                        previous = nextByte;
                    }
                } else if (inputStream.available() >= tagLength) {
                    valueBytes = new byte[tagLength];
                    inputStream.read(valueBytes, 0, valueBytes.length);
                } else {
                    throw new TLVException("Length byte(s) indicated " + tagLength + " value bytes, but only " + inputStream.available() + " " + (inputStream.available() > 1 ? "are" : "is") + " available");
                }
                // Trailing 0x00 and 0xFF bytes are skipped so the stream stops at the next tag or
                // at the end.
                inputStream.mark(0);
                int trailing = inputStream.read();
                while (trailing != -1) {
                    byte current = (byte) trailing;
                    if (current != -1 ? current != 0 : false) {
                        break;
                    }
                    inputStream.mark(0);
                    trailing = inputStream.read();
                }
                inputStream.reset();
                // The BERTLV gets the decoded length together with the raw length bytes.
                BERTLV bertlv = new BERTLV(tag, tagLength, lengthBytes, valueBytes);
                // With checkRange false, any length is accepted whatever the tag's limits.
                if (checkRange && (tagLength < bertlv.getTag().getTagMinLength() || tagLength > bertlv.getTag().getTagMaxLength())) {
                    throw new TLVException("Error parsing tag: " + bertlv.getTag().getTagHexID() + ", length not in the range specified, length must be between (" + bertlv.getTag().getTagMinLength() + " and " + bertlv.getTag().getTagMaxLength() + ") current length: " + tagLength);
                }
                return bertlv;
            }
            return null;
        }
        StringBuilder sb = new StringBuilder("Error parsing data. Available bytes < 2 . Length=");
        sb.append(inputStream.available());
        throw new TLVException(sb.toString());
    }

    /**
     * Parse a list of tags and lengths out of the provided option
     *
     * @param tagAndLengthData TLV data with Tag and Length only
     * @return a list of TagAndLengths
     */
    public static List<TagAndLength> parseTagAndLength(byte[] tagAndLengthData) {
        int step = evenCounter;
        oddCounter = (step + 45) % 128;
        boolean evenStep = (step + 45) % 2 == 0;
        // A null brand selects the generic tag lookup for every entry.
        List<TagAndLength> tagAndLength = parseTagAndLength(tagAndLengthData, null);
        if (evenStep) {
            int trap = ((Object[]) null).length;
        }
        return tagAndLength;
    }

    /**
     * Each entry is a tag followed by exactly one length byte, with no long-form decoding and no
     * value bytes. Example: 9F 02 06 9F 03 gives 9F02 with length 6 and 9F03 with length 0.
     */
    public static List<TagAndLength> parseTagAndLength(byte[] data, AIDBrand brand) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        List<TagAndLength> tagAndLengths = new ArrayList<TagAndLength>();
        while (inputStream.available() > 0) {
            int step = evenCounter;
            oddCounter = (step + 69) % 128;
            // Throws SmartCardException when a single byte is left where an entry should start.
            if (inputStream.available() >= 2) {
                byte[] tagIdBytes = readTagIdBytes(inputStream);
                Tag tag;
                // A non-null brand selects the brand-specific lookup.
                if ((brand != null ? 'X' : 0xf) != 0xf) {
                    int next = oddCounter;
                    evenCounter = (next + 21) % 128;
                    tag = getTagForBrand(tagIdBytes, brand);
                } else {
                    tag = getTagFromBytes(tagIdBytes);
                }
                // A tag at the very end of the data gets length 0.
                if (inputStream.available() > 0) {
                    int tagLength = inputStream.read();
                    TagAndLength tagAndLength = new TagAndLength(tag, tagLength);
                    tagAndLengths.add(tagAndLength);
                } else {
                    tagAndLengths.add(new TagAndLength(tag, 0));
                }
            } else {
                StringBuilder stringBuilder = new StringBuilder("Data length < 2 : ");
                stringBuilder.append(inputStream.available());
                throw new SmartCardException(stringBuilder.toString());
            }
        }
        return tagAndLengths;
    }

    /**
     * Maps each tag to its value as hex text. The TreeMap orders entries by Tag, and a repeated
     * tag overwrites the earlier value.
     */
    public static TreeMap<Tag, String> parseTLV(byte[] data, AIDBrand brand, boolean checkRange) {
        TreeMap<Tag, String> treeMap = new TreeMap<>();
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            // Data shorter than two bytes throws here and ends in the empty map below.
            BERTLV nextSpecialTLV = getNextSpecialTLV(inputStream, brand);
            while (nextSpecialTLV != null) {
                treeMap.put(nextSpecialTLV.getTag(), CustomUtils.bytesToHexStr(nextSpecialTLV.getValueBytes()));
                // Stops once fewer than two bytes remain, before getNextSpecialTLV would throw on
                // them.
                if (inputStream.available() < 2) {
                    break;
                }
                int step = evenCounter;
                oddCounter = (step + 5) % 128;
                nextSpecialTLV = getNextSpecialTLV(inputStream, brand);
                if ((step + 5) % 2 == 0) {
                    int trap = ((Object[]) null).length;
                }
                int next = oddCounter;
                evenCounter = (next + 13) % 128;
            }
        } catch (Exception e) {
            // Any exception discards the entries already parsed and returns an empty map.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "addCardReturnedDataToCollectedData Exception: " + e.getMessage());
            return new TreeMap<>();
        }
        int step = evenCounter;
        oddCounter = (step + 31) % 128;
        if ((step + 31) % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
        return treeMap;
    }

    /**
     * Works like getNextTLV, but it skips only 0x00 padding, always uses the brand lookup, and has
     * no range check.
     */
    public static BERTLV getNextSpecialTLV(ByteArrayInputStream inputStream, AIDBrand brand) {
        if (inputStream.available() >= 2) {
            // Skip 0x00 padding bytes
            int read;
            do {
                inputStream.mark(0);
                read = inputStream.read();
                if (read == -1) {
                    break;
                }
            } while (((byte) read) == (byte) 0);
            inputStream.reset();
            if (inputStream.available() >= 2) {
                byte[] tagIdBytes = readTagIdBytes(inputStream);
                inputStream.mark(0);
                int available = inputStream.available();
                int tagLength = readTagLength(inputStream);
                int availableAfter = inputStream.available();
                inputStream.reset();
                byte[] lengthBytes = new byte[(available - availableAfter)];
                if (lengthBytes.length <= 0 || lengthBytes.length > 4) {
                    throw new TLVException("Number of length bytes must be from 1 to 4. Found " + lengthBytes.length);
                }
                inputStream.read(lengthBytes, 0, lengthBytes.length);
                byte[] valueBytes;
                int lengthValue = Util.byteArrayToInt(lengthBytes);
                // The brand lookup is used whatever the brand.
                Tag tag = getTagForBrand(tagIdBytes, brand);
                if (lengthValue == 128) {
                    inputStream.mark(0);
                    int count = 0;
                    int previous = 1;
                    while (true) {
                        count++;
                        int nextByte = inputStream.read();
                        if (nextByte < 0) {
                            throw new TLVException("Error parsing data. TLV length byte indicated indefinite length, but EOS was reached before 0x0000 was found" + inputStream.available());
                        }
                        // Two consecutive zero bytes end the value
                        if (previous == 0 && nextByte == 0) {
                            // Same terminator handling as getNextTLV: AA BB 00 00 gives a two-byte
                            // value.
                            tagLength = count - 2;
                            valueBytes = new byte[tagLength];
                            inputStream.reset();
                            inputStream.read(valueBytes, 0, tagLength);
                            break;
                        }
                        previous = nextByte;
                    }
                } else if (inputStream.available() >= tagLength) {
                    valueBytes = new byte[tagLength];
                    inputStream.read(valueBytes, 0, valueBytes.length);
                } else {
                    StringBuilder stringBuilder = new StringBuilder("Length byte(s) indicated ");
                    stringBuilder.append(tagLength);
                    stringBuilder.append(" value bytes, but only ");
                    stringBuilder.append(inputStream.available());
                    stringBuilder.append(" ");
                    stringBuilder.append(inputStream.available() > 1 ? "are" : "is");
                    stringBuilder.append(" available");
                    throw new TLVException(stringBuilder.toString());
                }
                // A mark followed at once by reset leaves the position unchanged, so trailing
                // zeros are skipped as leading padding on the next call.
                inputStream.mark(0);
                inputStream.reset();
                return new BERTLV(tag, tagLength, lengthBytes, valueBytes);
            }
            return null;
        }
        StringBuilder stringBuilder2 = new StringBuilder("Error parsing data. Available bytes < 2 . Length=");
        stringBuilder2.append(inputStream.available());
        throw new TLVException(stringBuilder2.toString());
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at run time, so a checked exception leaves undeclared. The
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees that branch end.
        throw (T) thrown;
    }
}
