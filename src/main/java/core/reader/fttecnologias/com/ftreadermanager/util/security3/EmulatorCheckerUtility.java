/*
 * Guesses whether the app runs on an emulator by matching Build fingerprint, model, manufacturer,
 * brand, device and product against known emulator values. The counter updates do not change the
 * answer.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security3;

import android.os.Build;

public class EmulatorCheckerUtility {
    private static int savedIndex = 0;
    private static int result = 1;

    public static boolean isEmulator() {
        // Any single match falls through to the final return true. Brand and device must both
        // start with "generic" to count as a match.
        if (!Build.FINGERPRINT.startsWith("generic") && !Build.FINGERPRINT.startsWith("unknown")
                && !Build.MODEL.contains("google_sdk") && !Build.MODEL.contains("Emulator")
                && !Build.MODEL.contains("Android SDK built for x86")) {
            int step = result + 83;
            savedIndex = step % 128;
            if (!Build.MANUFACTURER.contains("Genymotion")) {
                int nextStep = savedIndex + 117;
                result = nextStep % 128;
                if ((!Build.BRAND.startsWith("generic") || !Build.DEVICE.startsWith("generic"))
                        && !"google_sdk".equals(Build.PRODUCT)) {
                    return false;
                }
            }
        }
        int step = result + 79;
        savedIndex = step % 128;
        return true;
    }
}
