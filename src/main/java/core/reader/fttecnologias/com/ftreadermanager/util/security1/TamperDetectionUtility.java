package core.reader.fttecnologias.com.ftreadermanager.util.security1;

import android.app.Activity;

/**
 * An utility meant to detect if the app has been tampered with.
 */
public class TamperDetectionUtility {

    // Counters updated on each call.
    private static int seed = 0;
    private static int state = 1;

    /**
     * Tamper check entry point; no check is performed.
     * @param activity The current activity.
     * @return always false.
     */
    public static boolean isAppTampered(Activity activity) {
        // The activity is never read; only the counters change before returning.
        int next = seed + 45;
        state = next % 128;
        next = seed + 3;
        state = next % 128;
        return false;
    }
}
