/*
 * Maps the SIM's country ISO code to a dialing code by scanning the DialingCountryCode array. It
 * returns the first field of the first entry whose second field matches, or null when none does.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import core.reader.fttecnologias.com.ftreadermanager.R;

public class CallerIdCountryCodeUtility {

    public static String getCountryDialCode( Activity activity ){

        String countryId = null;
        String countryDialCode = null;

        TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Uppercased so it can match the array's ISO field. An empty ISO, as with no SIM, matches
        // no entry that has a country, so the method returns null.
        countryId = telephonyManager.getSimCountryIso().toUpperCase();
        // Entries are "dialCode,countryIso"
        String[] arrContryCode=activity.getResources().getStringArray(R.array.DialingCountryCode);
        for(int i=0; i < arrContryCode.length; i++ ){
            String[] arrDial = arrContryCode[i].split(",");
            // For example, an entry "52,MX" with SIM ISO "mx" returns "52". The dial field is
            // returned untrimmed.
            if(arrDial[1].trim().equals(countryId.trim())){
                countryDialCode = arrDial[0];
                break;
            }
        }
        return countryDialCode;
    }
}
