/*
 * Builds a hex TLV string from DEK tag values and DATA_NEEDED entries, and supplies null/empty
 * checks for TLV database values. Null means the tag is absent and "" means it is present but
 * empty.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.mastercard;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;

import java.util.List;
import java.util.Map;

public class mastercardUtilities {

    public static String getDekTLV(Map<String, String> dekMap, List<String> dataNeededList) {
        StringBuilder dekBeforeTLV = new StringBuilder();
        try {
            if (dekMap != null) {
                StringBuilder dekTLVtmp = new StringBuilder();
                // Entries come out in the map's own iteration order, and that order is kept in the
                // output.
                for (Map.Entry<String, String> entry : dekMap.entrySet()) {
                    if (!CustomUtils.isNullOrBlank(entry.getValue())) {
                        String dekValueTmp = entry.getValue();
                        // Byte count is half the hex length. For example, 300 hex characters is
                        // 150 bytes and gets the "81" prefix. Lengths up to 127 get no prefix, and
                        // 256 or more get "82".
                        int tmpLength = dekValueTmp.length() / 2;
                        // BER-TLV long form length prefix
                        String tmpLengthHexString = 127 < tmpLength && tmpLength < 256 ? "81" : 256 <= tmpLength ? "82" : "";
                        // Lengths under 256 are looked up in CustomUtils.HEX_TABLE. Larger ones
                        // use the hex form from intToHexInt, left-padded with zeros to four
                        // characters.
                        String tmpLengthHex = tmpLength < 256 ? CustomUtils.HEX_TABLE[tmpLength] : CustomUtils.leftPad(CustomUtils.intToHexInt(tmpLength), 4, "0");
                        dekTLVtmp.append(entry.getKey()).append(tmpLengthHexString).append(tmpLengthHex).append(dekValueTmp);
                    } else {
                        // A null or blank value is still sent as its tag with a zero length.
                        dekTLVtmp.append(entry.getKey()).append("00");
                    }
                }
                // DATA_TO_SEND wraps all the entry TLVs. Its length is the byte count of the whole
                // concatenated string, so the entries must be fully built first.
                dekBeforeTLV.append(MCTags.DATA_TO_SEND.getTagHexID());
                int dekLength = dekTLVtmp.length() / 2;
                String lengthHexString = 127 < dekLength && dekLength < 256 ? "81" : 256 <= dekLength ? "82" : "";
                // Pad the hex length to an even number of digits
                int padLength = CustomUtils.intToHexInt(dekLength).length();
                while (padLength % 2 != 0) {
                    padLength++;
                }
                String dekLengthHex = CustomUtils.leftPad(CustomUtils.intToHexInt(dekLength), padLength, "0");
                dekBeforeTLV.append(lengthHexString).append(dekLengthHex).append(dekTLVtmp.toString());
            }
            // A null dekMap leaves out DATA_TO_SEND and a null list leaves out DATA_NEEDED, so
            // either part can be present on its own.
            if (dataNeededList != null) {
                StringBuilder dataNeeded = new StringBuilder();
                for (String tmpDNData : dataNeededList) {
                    dataNeeded.append(tmpDNData);
                }
                dekBeforeTLV.append(MCTags.DATA_NEEDED.getTagHexID());
                // Each list item is assumed to be hex, and two characters count as one byte.
                int dataNeededSize = dataNeeded.length() / 2;
                String lengthHexString = 127 < dataNeededSize && dataNeededSize < 256 ? "81" : 256 <= dataNeededSize ? "82" : "";
                String dataNeededSizeHex = dataNeededSize < 256 ? CustomUtils.HEX_TABLE[dataNeededSize] : CustomUtils.leftPad(CustomUtils.intToHexInt(dataNeededSize), 4, "0");
                dekBeforeTLV.append(lengthHexString).append(dataNeededSizeHex).append(dataNeeded.toString());
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "getDekTLV Exception: " + e.getMessage());
        }
        // Upper-casing gives uniform hex no matter which case the map values or helpers used.
        return dekBeforeTLV.toString().toUpperCase();
    }

    public static boolean isPresentTagInTLVDB(String tlvDB) {
        return tlvDB != null;
    }

    public static boolean isNotPresentTagInTLVDB(String tlvDB) {
        return tlvDB == null;
    }

    public static boolean isNotEmptyTagInTLVDB(String tlvDB) {
        return tlvDB != null && !tlvDB.equals("");
    }

    public static boolean isNotEmptyTagInTLVDB(byte[] tlvDB) {
        return tlvDB != null && tlvDB.length > 0;
    }

    /**
     * A null value counts as absent, not empty, so only an actual "" returns true.
     */
    public static boolean isEmptyTagInTLVDB(String tlvDB) {
        if (tlvDB == null) {
            return false;
        }
        return tlvDB.equals("");
    }
}
