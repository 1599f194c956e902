/*
 * Walks a hex string of TLV records, such as EMV field 55 data, from left to right, cutting off
 * one tag, one length byte and its value on each pass until nothing is left. A tag is four hex
 * characters when it starts with 5F or 9F and two otherwise, and the length is always read as a
 * single byte (two hex characters). getParsedT55Log turns the records into a readable log with tag
 * names, getParsedTLV collects them into a map, and getTagList reads bare tags that have no length
 * or value between them.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class IccDataTLVParser {
    private static int counter, seed = 1;


    /**
     * Returns the log built by parseT55, or an empty string if that call throws; parseT55 catches
     * its own parse errors, so a failure inside the loop shows up as a final log line instead.
     */
    public static String getParsedT55Log(String t55) {
        int e = seed + 67;
        counter = e % 128;
        String result;
        try {
            result = parseT55(t55);
        } catch (Exception e2) {
            return "";
        }
        e = counter + 7;
        seed = e % 128;
        return result;
    }

    private static String parseT55(String t55) {

        String data;
        String tag;
        StringBuilder log = new StringBuilder();
        String length;
        String rest;
        String val;
        try {
            // Upper-casing lets the 5F/9F prefix test match lowercase input; a null argument
            // throws here and ends in the catch below.
            String data2 = t55.toUpperCase().trim();
            int e = counter + 65;
            seed = e % 128;
            while (true) {
                if (CustomUtils.isNullOrBlank(data2)) {
                    break;
                }
                // 5F and 9F tags are two bytes long
                if (data2.startsWith("5F") || data2.startsWith("9F")) {
                    tag = data2.substring(0, 4);
                } else {
                    tag = data2.substring(0, 2);
                    e = seed + 75;
                    counter = e % 128;
                }
                data = data2.substring(tag.length());
                // The length byte gives the value size in bytes, and each byte is two hex
                // characters, hence the doubling; e.g. 9F0206000000001000 gives tag 9F02, length
                // 06, l = 6 and a 12-character value.
                length = data.substring(0, 2);
                int l = CustomUtils.hexIntToInt(length);
                rest = data.substring(2);
                int len = l * 2;
                // A value shorter than its declared length makes substring throw, so the log keeps
                // the records already parsed plus the exception line.
                val = rest.substring(0, len);
                data2 = rest.substring(len);
                // Tag names are always looked up for the Mastercard brand, whatever card produced
                // the data.
                String name = EMVTags.findTagByAIDBrand(CustomUtils.hexStringToByteArray(tag), AIDBrand.MASTERCARD).getName();
                log.append("\n**************************************************");
                log.append("\n*|" + "TagName: " + name);
                log.append("\n*| " + tag + " " + length + " " + val);
            }
        } catch (Exception e2) {

            log.append("Exception parsing t55 field " + e2.getMessage());
        }
        return log.toString();
    }

    /**
     * Returns a tag-to-value map of hex strings; the Hashtable keeps no record order, and a tag
     * that appears twice keeps its last value. On a parse error the records read so far are
     * returned after the error is logged.
     */
    public static Map<String, String> getParsedTLV(String tlv) {
        Map<String, String> kvMap = new Hashtable<>();
        String tag;
        try {
            String data = tlv.toUpperCase().trim();
            while (!CustomUtils.isNullOrBlank(data)) {
                int a = seed + 59;
                counter = a % 128;
                if (a % 2 != 0) {
                    Object[] none = null;
                    int n = none.length;
                }
                // 5F and 9F tags are two bytes long
                if (data.startsWith("5F") || data.startsWith("9F")) {
                    tag = data.substring(0, 4);
                } else {
                    tag = data.substring(0, 2);
                }
                // Same arithmetic as parseT55: two hex characters of length after the tag, then
                // length * 2 characters of value, so 5A08 is followed by 16 value characters.
                int length = CustomUtils.hexIntToInt(data.substring(tag.length()).substring(0, 2));
                String value = data.substring(tag.length()).substring(2).substring(0, length * 2);
                // What follows the tag, the length byte and the value becomes the next record to
                // parse.
                data = data.substring(tag.length()).substring(2).substring(value.length());
                kvMap.put(tag, value);

                int y = seed + 11;
                counter = y % 128;
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception parsing TLV field " + e.getMessage());
        }
        return kvMap;
    }

    /**
     * Splits a run of bare tags, with no lengths or values, using the same width rule; e.g.
     * 9F025F2A82 gives 9F02, 5F2A and 82.
     */
    public static List<String> getTagList(String data) {
        List<String> list = new ArrayList<>();
        String tag;
        try {
            String hex = data.toUpperCase().trim();
            while (!CustomUtils.isNullOrBlank(hex)) {
                int y = seed + 57;
                counter = y % 128;
                if (y % 2 != 0) {
                    int j = y / 0;
                }
                if (hex.startsWith("5F")) {
                    tag = hex.substring(0, 4);
                } else if (hex.startsWith("9F")) {
                    tag = hex.substring(0, 4);
                } else {
                    tag = hex.substring(0, 2);
                }
                // A single leftover character makes the next two-character substring throw, so the
                // tags found before it are returned after logging.
                hex = hex.substring(tag.length()); //next
                list.add(tag);
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception parsing TLV field " + e.getMessage());
        }

        int z = seed + 43;
        counter = z % 128;
        if (z % 2 != 0) {
            int j = z / 0;

        }

        return list;
    }
}
