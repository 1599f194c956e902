/*
 * Reports whether a debugger is attached and whether the app carries the debuggable flag. Both
 * methods also step the shared counters.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security4;

import android.content.Context;
import android.os.Debug;

public class DebugCheckerUtility {
    // Branch counters; the odd/even branches that throw are only reached when they fall out of step.
    private static int result = 0;
    private static int savedIndex = 1;

    public static boolean detectDebugger() {
        int result2 = savedIndex + 109;
        result = result2 % 128;
        boolean z = Debug.isDebuggerConnected();
        int result3 = savedIndex + 31;
        result = result3 % 128;
        if (result3 % 2 != 0) {
            try {
                int result4 = 26 / 0;
                return z;
            } catch (Throwable th) {
                throw th;
            }
        }
        return z;
    }

    /**
     * Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE. Example: savedIndex 1 gives i 98, which
     * is even, so the mask is tested. A clear bit gives result3 2 and returns false.
     */
    public static boolean isDebuggable(Context context) {
        int i = savedIndex + 97;
        result = i % 128;
        boolean evenStep = i % 2 == 0;
        int flags = context.getApplicationContext().getApplicationInfo().flags;
        if (evenStep ? (flags & 2) == 0 : (flags | 3) == 0) {
            int result3 = savedIndex + 1;
            result = result3 % 128;
            if (result3 % 2 == 0) {
                return false;
            }
            try {
                int result4 = 14 / 0;
                return false;
            } catch (Throwable th2) {
                throw th2;
            }
        }
        // When the bit is set, result is even here, so result2 is odd and true is returned.
        // savedIndex moves by 18 per such call and stays odd.
        int result2 = result + 49;
        savedIndex = result2 % 128;
        return result2 % 2 != 0;
    }
}
