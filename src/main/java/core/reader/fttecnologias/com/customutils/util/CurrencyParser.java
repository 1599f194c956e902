package core.reader.fttecnologias.com.customutils.util;

import android.content.Context;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.ftreadermanager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CurrencyParser {

    /*
     * Parses the currency reference string array in order to get the currency info for the currency
     * codes provided.
     *
     * @param context
     * @param currencyCode
     *
     * @return
     */
    public static List<CurrencyInfo> parseCurrencyData(Context context, List<String> currencyCode) {
        List<CurrencyInfo> retList = new ArrayList<>();

        try {
            for (String code : currencyCode) {
                List<String> stArray = Arrays.asList(context.getResources().getStringArray(R.array.currency_data));
                for (String st : stArray) {
                    CurrencyInfo info = new CurrencyInfo();
                    String [] data = st.split("\\|");
                    // select string data by string code
                    if (data[0].trim().equals(code)) {
                        info.setCurrencyCode(data[0]);
                        info.setCurrencyDescription(data[1]);
                        info.setCurrencyCode3(data[2]);
                        retList.add(info);
                    }
                }
            }
        } catch (Exception e) {
            // return whatever was parsed so far
        }
        return retList;
    }

    /*
     * Return currency info by provided currency code in ISO4217.
     *
     * @param context
     * @param currencyCode ISO4217 currency code
     *
     * @return
     */
    public static CurrencyInfo getCurrencyInfo(Context context, String currencyCode) {
        CurrencyInfo info = new CurrencyInfo();
        try {
            info = parseCurrencyData(context, Arrays.asList(currencyCode)).get(0);
        } catch (Exception e) {
            // no match: keep the empty info
        }

        return info;
    }
}
