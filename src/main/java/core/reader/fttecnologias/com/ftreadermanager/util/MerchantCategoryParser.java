/*
 * Turns a delimited string of merchant categories into MerchantCategory objects: entries are
 * separated by '|', and each entry holds a code and a name separated by '^'.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MerchantCategoryParser {
    private static int counter, seed = 1;

    /**
     * Example: 5411^Grocery|5812^Restaurants yields two items. A null input returns an empty list.
     * An entry without a '^' is still added, with only its code set, after the error is logged.
     */
    public static List<MerchantCategory> ParseMerchantCategory(String input) {
        List<MerchantCategory> list = new ArrayList<>();
        List<String> tagsList, innerTagsList;
        try {
            // split takes a regular expression, so '|' here and '^' below are escaped to be
            // matched literally.
            tagsList = Arrays.asList(input.split("\\|"));
            int l = counter + 13;
            seed = l % 128;

        } catch (Exception e6) {
            return list;
        }

        for (String tag : tagsList) {
            MerchantCategory item = new MerchantCategory();
            try {
                innerTagsList = Arrays.asList(tag.split("\\^"));
                item.setMerchantCategoryCode(innerTagsList.get(0));
                item.setMerchantCategoryName(innerTagsList.get(1));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseMultiMerchantData Exception: " + ex.getMessage());
            }
            list.add(item);
        }

        return list;
    }

}
