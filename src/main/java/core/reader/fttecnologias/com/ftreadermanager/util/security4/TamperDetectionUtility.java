package core.reader.fttecnologias.com.ftreadermanager.util.security4;

import android.app.Activity;

/**
 * Answers the tampering query with a constant false; the method only steps the counters.
 */
public class TamperDetectionUtility {
    private static int result = 0;
    private static int savedIndex = 1;

    // No tampering check is made; the app is always reported as untampered.
    public static boolean isAppTampered(Activity activity) {
        int savedIndex2 = savedIndex + 55;
        result = savedIndex2 % 128;
        int i = savedIndex + 45;
        result = i % 128;
        if (i % 2 == 0) {
            return false;
        }
        try {
            int length = ((Object[]) null).length;
            return false;
        } catch (Throwable th) {
            throw th;
        }
    }
}
