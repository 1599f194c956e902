/*
 * Reports the app as untampered: both return paths give false, and the counters only choose
 * between them.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security5;

import android.app.Activity;

public class TamperDetectionUtility {
    private static int sequence = 0;
    private static int nextSequence = 1;

    // No tamper check is performed; the app is always reported as untampered.
    public static boolean isAppTampered(Activity activity) {
        // nextSequence is never written here, so it stays 1: 1 + 89 = 90 is even, the char is 'D',
        // and the final return runs.
        int i = nextSequence + 93;
        sequence = i % 128;
        int i2 = nextSequence + 89;
        sequence = i2 % 128;
        if ((i2 % 2 != 0 ? 'S' : 'D') != 'D') {
            try {
                ((TamperDetectionUtility) null).hashCode();
            } catch (Throwable th) {
                throw th;
            }
            return false;
        }
        return false;
    }
}
