/*
 * Reports the device as an emulator when any fingerprint, model, manufacturer, brand-and-device or
 * product value from Build matches a known emulator marker, and returns false only when every test
 * misses. The counters are updated between tests but never change the result.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security2;

import android.os.Build;

public class EmulatorCheckerUtility {

    // Counters updated while the checks run.
    private static int seed = 0;
    private static int state = 1;

    public static boolean isEmulator() {
        if (!Build.FINGERPRINT.startsWith("generic") && !Build.FINGERPRINT.startsWith("unknown")) {
            int next = state + 71;
            seed = next % 128;
            if (!Build.MODEL.contains("google_sdk")) {
                next = seed + 13;
                state = next % 128;
                if (!Build.MODEL.contains("Emulator") && !Build.MODEL.contains("Android SDK built for x86")) {
                    next = state + 65;
                    seed = next % 128;
                    // BRAND and DEVICE count only together: both must start with generic for a
                    // match, so a generic brand with any other device name still passes.
                    if (!Build.MANUFACTURER.contains("Genymotion")
                            && (!Build.BRAND.startsWith("generic") || !Build.DEVICE.startsWith("generic"))
                            && !"google_sdk".equals(Build.PRODUCT)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
