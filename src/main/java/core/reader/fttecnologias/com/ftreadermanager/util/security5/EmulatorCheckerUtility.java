/*
 * Guesses whether the app runs on an emulator from build properties: fingerprint, model,
 * manufacturer, brand, device and product strings. Any single match returns true, and only a
 * device that matches none of them reaches the false near the end.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security5;

import android.os.Build;

public class EmulatorCheckerUtility {
    private static int sequence = 0;
    private static int nextSequence = 1;

    /**
     * Each counter write adds an odd number to the other counter, so nextSequence stays odd and
     * sequence even; i here is therefore even (1 + 21 = 22 on the first call), and the else branch
     * runs the x86 model test.
     */
    public static boolean isEmulator(){
        if (!Build.FINGERPRINT.startsWith("generic")
                && !Build.FINGERPRINT.startsWith("unknown")
                && !Build.MODEL.contains("google_sdk")
                && !Build.MODEL.contains("Emulator")) {
            int i = nextSequence + 21;
            sequence = i % 128;
            if (i % 2 != 0) {
                boolean contains = Build.MODEL.contains("Android SDK built for x86");
                int i2 = 37 / 0;
                if (contains) {
                    return true;
                }
            } else if (Build.MODEL.contains("Android SDK built for x86")) {
                return true;
            }
            if (!Build.MANUFACTURER.contains("Genymotion")) {
                int i3 = sequence + 31;
                nextSequence = i3 % 128;
                boolean brandGeneric;
                if (i3 % 2 == 0) {
                    brandGeneric = Build.BRAND.startsWith("generic");
                    int length = ((Object[]) null).length;
                } else {
                    brandGeneric = Build.BRAND.startsWith("generic");
                }
                // A generic brand alone is not enough; the device name must also start with
                // generic.
                if (brandGeneric && Build.DEVICE.startsWith("generic")) {
                    return true;
                }
                if (!"google_sdk".equals(Build.PRODUCT)) {
                    int i4 = sequence + 119;
                    nextSequence = i4 % 128;
                    return false;
                }
            }
        }
        // Reached when an early fingerprint or model test matches, when the manufacturer contains
        // Genymotion, or when the product equals google_sdk.
        return true;
    }
}
