/*
 * Always reports the app as untampered: seed is never written here, so next is 91, which is odd,
 * '9' is picked and the comparison with 'C' is false.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security2;

import android.app.Activity;

public class TamperDetectionUtility {

    // Counters that decide the returned value.
    private static int seed = 0;
    private static int state = 1;

    public static boolean isAppTampered(Activity activity) {
        int next = seed + 91;
        state = next % 128;
        return (next % 2 == 0 ? 'C' : '9') == 'C';
    }
}
