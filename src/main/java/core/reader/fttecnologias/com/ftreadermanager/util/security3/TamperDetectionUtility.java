package core.reader.fttecnologias.com.ftreadermanager.util.security3;

import android.app.Activity;

public class TamperDetectionUtility {
    private static int result = 0;
    private static int savedIndex = 1;

    // No tampering check is made; the app is always reported as untampered.
    public static boolean isAppTampered(Activity activity) {
        // These counter updates are never read back and do not affect the result.
        int i = savedIndex + 99;
        result = i % 128;
        int i2 = result + 57;
        savedIndex = i2 % 128;
        return false;
    }
}
