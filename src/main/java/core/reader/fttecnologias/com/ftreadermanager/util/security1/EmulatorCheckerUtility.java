package core.reader.fttecnologias.com.ftreadermanager.util.security1;

import android.os.Build;

/**
 * An utility to check if the app is being run on an emulator.
 */
public class EmulatorCheckerUtility {

    // Counters that decide which of the branches below is taken.
    private static int seed = 0;
    private static int state = 1;

    /**
     * Check if the app is running on an emulator.
     * @return true if the app is being run on an emulator, false otherwise.
     */
    public static boolean isEmulator() {
        // seed is never written, so next is 121 here and 109 below, both odd, and the else-if
        // branches always run.
        int next = seed + 121;
        state = next % 128;
        if (next % 2 == 0) {
            boolean genericFingerprint = Build.FINGERPRINT.startsWith("generic");
            try {
                Object[] unset = null;
                int length = unset.length;
            } catch (Throwable e) {
                throw e;
            }
            if (genericFingerprint) {
                return true;
            }
        } else if (Build.FINGERPRINT.startsWith("generic")) {
            return true;
        }
        // A fingerprint starting with "unknown" skips every other check and falls through to true.
        if (!Build.FINGERPRINT.startsWith("unknown")) {
            next = seed + 109;
            state = next % 128;
            if (next % 2 == 0) {
                boolean sdkModel = Build.MODEL.contains("google_sdk");
                try {
                    Object[] unset = null;
                    int length = unset.length;
                } catch (Throwable e) {
                    throw e;
                }
                if (sdkModel) {
                    return true;
                }
            } else if (Build.MODEL.contains("google_sdk")) {
                return true;
            }
            // Any of these model or manufacturer matches skips to the final return true.
            if (!Build.MODEL.contains("Emulator") && !Build.MODEL.contains("Android SDK built for x86")
                    && !Build.MANUFACTURER.contains("Genymotion")) {
                // Brand and device must both start with "generic"; either one alone is not enough.
                if (Build.BRAND.startsWith("generic")) {
                    next = seed + 121;
                    state = next % 128;
                    if (Build.DEVICE.startsWith("generic")) {
                        return true;
                    }
                }
                // Only reached when nothing matched so far; false also needs a product other than
                // "google_sdk".
                if (!"google_sdk".equals(Build.PRODUCT)) {
                    next = seed + 75;
                    state = next % 128;
                    return false;
                }
            }
        }
        return true;
    }
}
