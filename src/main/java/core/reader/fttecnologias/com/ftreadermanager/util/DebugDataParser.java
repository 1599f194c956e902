/*
 * Builds a DebugData from a caret-separated response, setting each field from its fixed position,
 * 0 to 21. Positions 13 to 18 are read as flags. Exceptions raised while parsing do not propagate:
 * the caller gets the same DebugData back, filled up to the first field that could not be read.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;

import java.util.Arrays;
import java.util.List;

public class DebugDataParser {

    private static int polymorphismA = -64;
    private static int polymorphismB = 42;

    public static DebugData ParseDebugData(String messageResponse) {
        DebugData debugData = new DebugData();
        try {
            List<String> parsedCsv = null;
            try {
                // split takes a regular expression, so the caret has to be escaped; a null message
                // throws and returns the untouched object. split also drops trailing empty fields,
                // so a message that ends in empty values gives too few entries.
                parsedCsv = Arrays.asList(messageResponse.split("\\^"));
            } catch (Exception e) {
                return debugData;
            }

            polymorphismB = polymorphismA + 14;

            try {
                // The flag is set before any field is read, so a response that fails at index 0
                // still comes back marked as debug data.
                debugData.setUseDebugData(true);
                // A non-numeric first field throws NumberFormatException, which the catch below
                // handles like any other bad field.
                debugData.setId(Integer.valueOf(parsedCsv.get(0)));
                debugData.setAccountType(parsedCsv.get(1));
                debugData.setAmountAuthNumeric(parsedCsv.get(2));
                debugData.setAmountOtherNumeric(parsedCsv.get(3));
                debugData.setBalanceBeforeAc(parsedCsv.get(4));
                debugData.setBalanceAfterAc(parsedCsv.get(5));
                debugData.setMerchantCustomData(parsedCsv.get(6));
                debugData.setTransactionCategoryCode(parsedCsv.get(7));
                debugData.setTransactionCurrencyCode(parsedCsv.get(8));
                debugData.setTransactionCurrencyExponent(parsedCsv.get(9));
                debugData.setTransactionDate(parsedCsv.get(10));
                debugData.setTransactionTime(parsedCsv.get(11));
                debugData.setTransactionType(parsedCsv.get(12));
                // Only the exact text "1" gives true; "0", "true" or " 1" all give false.
                debugData.setStatusCheckSupport(parsedCsv.get(13).equals("1"));
                debugData.setZeroAmountAllowedCheckSupport(parsedCsv.get(14).equals("1"));
                debugData.setReaderContactlessTransactionLimitCheckSupport(parsedCsv.get(15).equals("1"));
                debugData.setReaderFloorLimitCheckSupport(parsedCsv.get(16).equals("1"));
                debugData.setReaderCVMReqLimitCheckSupport(parsedCsv.get(17).equals("1"));
                debugData.setSignatureSupported(parsedCsv.get(18).equals("1"));
                debugData.setDataSetName(parsedCsv.get(19));
                debugData.setDekdetName(parsedCsv.get(20));
                debugData.setTerminalCountryCode(parsedCsv.get(21));
            } catch (Exception e) {
                // A short or malformed response ends up here; for example, with only 15 fields,
                // indexes 0 to 14 keep their values and the later fields are never set.
                CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseDebugData Exception: " + e.getMessage());
                return debugData;
            }

            return debugData;
        } catch (Exception e) {
            polymorphismA = polymorphismB + 28;
            if (polymorphismA % 2 == 0) {
                return debugData;
            } else {
                return debugData;
            }
        }
    }
}
