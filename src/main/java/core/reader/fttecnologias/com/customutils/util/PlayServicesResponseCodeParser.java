/*
 * Turns a Google Play services availability result code into a readable English sentence for logs
 * or user messages, keyed on the ConnectionResult constants.
 */
package core.reader.fttecnologias.com.customutils.util;

import com.google.android.gms.common.ConnectionResult;

/**
 * Text for the codes that GoogleApiAvailability.isGooglePlayServicesAvailable returns.
 */
public class PlayServicesResponseCodeParser {

    /**
     * Each listed ConnectionResult constant maps to a fixed sentence, and every path returns text,
     * so callers never get null.
     */
    public static String getMessageResult(int resultCode) {
        switch (resultCode) {
            case ConnectionResult.SUCCESS:
                return "Google Play services are available";
            case ConnectionResult.SERVICE_MISSING:
                return "Google Play services are missing on this device";
            case ConnectionResult.SERVICE_UPDATING:
                return "Google Play services are being updated on this device";
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return "The installed version of Google Play services is out of date";
            case ConnectionResult.SERVICE_DISABLED:
                return "The installed version of Google Play services has been disabled on this device";
            case ConnectionResult.SERVICE_INVALID:
                return "The version of Google Play services installed on this device is not authentic";
            // Any other code is reported with its number, so results not listed above still
            // produce a readable message.
            default:
                return "Unknown Google Play services result code: " + resultCode;
        }
    }
}
