/*
 * Reports whether a debugger is attached and whether the app was built with the debuggable flag.
 * The two static checks are independent but share the counter fields.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security3;

import android.content.Context;
import android.os.Debug;

public class DebugCheckerUtility {
    // Branch counters; the odd/even branches that throw are only reached when they fall out of step.
    private static int savedIndex = 0;
    private static int result = 1;

    /**
     * Returns Debug.isDebuggerConnected(). While result is odd, as it starts, step is even, so the
     * else branch supplies the value.
     */
    public static boolean detectDebugger() {
        int step = result + 59;
        savedIndex = step % 128;
        boolean detected;
        if (step % 2 != 0) {
            detected = Debug.isDebuggerConnected();
            try {
                int trap = 87 / 0;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            detected = Debug.isDebuggerConnected();
        }
        int nextStep = result + 19;
        savedIndex = nextStep % 128;
        return detected;
    }

    public static boolean isDebuggable(Context context) {
        int step = result + 57;
        savedIndex = step % 128;
        boolean oddStep = step % 2 != 0;
        int flags = context.getApplicationContext().getApplicationInfo().flags;
        if (oddStep ? (flags | 4) == 0 : (flags & 2) == 0) {
            int nextStep = savedIndex + 77;
            result = nextStep % 128;
            if (nextStep % 2 == 0) {
                try {
                    int length = ((Object[]) null).length;
                    return false;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return false;
        }
        return true;
    }
}
