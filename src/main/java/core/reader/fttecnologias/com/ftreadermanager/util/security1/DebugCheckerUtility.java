/*
 * Reports whether a debugger is attached, via Debug.isDebuggerConnected, and whether the
 * application info flags have bit value 2 set. Only seed is read here and it is never written, so
 * it stays 0 and each call takes the same branch.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security1;

import android.content.Context;
import android.os.Debug;

public class DebugCheckerUtility {

    // Counters that decide which of the branches below is taken.
    private static int seed = 0;
    private static int state = 1;

    public static boolean detectDebugger() {
        int next = seed + 21;
        state = next % 128;
        // With seed at 0, next is 21, which is odd, so ':' is picked, the comparison is false and
        // control goes to the else branch.
        if ((next % 2 == 0 ? '\"' : ':') != ':') {
            boolean isDebuggerConnected = Debug.isDebuggerConnected();
            try {
                Object[] unset = null;
                int length = unset.length;
                return isDebuggerConnected;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            return Debug.isDebuggerConnected();
        }
    }

    public static boolean isDebuggable(Context context) {
        int next = seed + 79;
        state = next % 128;
        int parity = next % 2;
        int flags = context.getApplicationContext().getApplicationInfo().flags;
        // With seed at 0, next is 79 and parity is 1, so the mask test (flags & 2) == 0 applies
        // and flags with that bit clear return false.
        if (parity == 0 ? (flags ^ 2) == 0 : (flags & 2) == 0) {
            return false;
        }
        next = seed + 5;
        state = next % 128;
        return true;
    }
}
