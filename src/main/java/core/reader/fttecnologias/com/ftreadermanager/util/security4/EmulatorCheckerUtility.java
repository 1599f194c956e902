package core.reader.fttecnologias.com.ftreadermanager.util.security4;

import android.os.Build;

public class EmulatorCheckerUtility {
    // Branch counters; the odd/even branches that throw are only reached when they fall out of step.
    private static int result = 0;
    private static int savedIndex = 1;

    public static boolean isEmulator() {
        int i = savedIndex + 3;
        result = i % 128;
        if (!Build.FINGERPRINT.startsWith("generic") && !Build.FINGERPRINT.startsWith("unknown")) {
            int result2 = result + 7;
            savedIndex = result2 % 128;
            if (!Build.MODEL.contains("google_sdk")) {
                int result4 = savedIndex + 35;
                result = result4 % 128;
                if (result4 % 2 != 0) {
                    boolean contains = Build.MODEL.contains("Emulator");
                    try {
                        int trap = 57 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (contains) {
                        return true;
                    }
                } else if (Build.MODEL.contains("Emulator")) {
                    return true;
                }
                if (!Build.MODEL.contains("Android SDK built for x86") && !Build.MANUFACTURER.contains("Genymotion")) {
                    // A generic brand alone is not enough; the device name must also start with
                    // "generic".
                    if (Build.BRAND.startsWith("generic")) {
                        int result9 = savedIndex + 35;
                        result = result9 % 128;
                        if (result9 % 2 == 0) {
                            if (Build.DEVICE.startsWith("generic")) {
                                return true;
                            }
                        } else {
                            boolean startsWith = Build.DEVICE.startsWith("generic");
                            try {
                                int trap = 18 / 0;
                            } catch (Throwable th) {
                                throw th;
                            }
                            if (startsWith) {
                                return true;
                            }
                        }
                    }
                    // Reached when brand and device are not both generic. The product name is the
                    // last test.
                    if (!"google_sdk".equals(Build.PRODUCT)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
