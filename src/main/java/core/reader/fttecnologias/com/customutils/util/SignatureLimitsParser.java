/*
 * Splits the text on commas and each non-blank entry on its first two dot-separated parts, so
 * "a.1,b.2" yields {a=1, b=2}. A later duplicate key overwrites the earlier value, and an entry
 * without a dot throws at get(1), which ends parsing and returns only the pairs stored before it.
 */
package core.reader.fttecnologias.com.customutils.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureLimitsParser {
    public static Map<String,String> ParseMposSignatureLimits(String data){
        Map<String,String> ret = new HashMap<>();

        try{
            if(!CustomUtils.isNullOrBlank(data)){
                List<String> items = Arrays.asList(data.split(","));
                for (String s : items){
                    if (!CustomUtils.isNullOrBlank(s)){
                        List<String> kval = Arrays.asList(s.split("\\."));
                        ret.put(kval.get(0),kval.get(1));
                    }
                }
            }
        }catch (Exception e){
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseMultiMerchantData Exception: " + e.getMessage());
        }

        return ret;
    }
}
