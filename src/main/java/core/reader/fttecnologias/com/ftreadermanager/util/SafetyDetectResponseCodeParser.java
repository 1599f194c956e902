/*
 * Maps an integer availability result code to a fixed English message: six codes have their own
 * text, and every other value falls back to a message that includes the number.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

/**
 * Text for the codes that HuaweiApiAvailability.isHuaweiMobileServicesAvailable returns. The
 * method keeps the name SafetyDetectUtility calls it by.
 */
public class SafetyDetectResponseCodeParser {

    public static String setKeysetPrefName(int resultCode) {
        switch (resultCode) {
            case 0:
                return "Huawei Mobile Services are available";
            case 1:
                return "Huawei Mobile Services are missing on this device";
            case 2:
                return "The installed version of Huawei Mobile Services is out of date";
            case 3:
                return "Huawei Mobile Services have been disabled on this device";
            case 9:
                return "The version of Huawei Mobile Services installed on this device is not authentic";
            case 21:
                return "This device does not support Huawei Mobile Services";
            // The default keeps the result non-null for any int; for example, 5 gives "Unknown
            // Huawei Mobile Services result code: 5".
            default:
                return "Unknown Huawei Mobile Services result code: " + resultCode;
        }
    }
}
