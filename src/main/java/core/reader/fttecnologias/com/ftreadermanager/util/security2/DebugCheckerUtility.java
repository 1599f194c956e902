/*
 * Reports whether a debugger is attached, via Debug.isDebuggerConnected, and whether the
 * application info flags have bit value 2 set. The static counters are written on each call but
 * never affect a result.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security2;

import android.content.Context;
import android.os.Debug;

public class DebugCheckerUtility {

    // Counters updated on each call.
    private static int seed = 0;
    private static int state = 1;

    public static boolean detectDebugger() {
        int next = seed + 13;
        state = next % 128;
        boolean isDebuggerConnected = Debug.isDebuggerConnected();
        next = seed + 111;
        state = next % 128;
        return isDebuggerConnected;
    }

    public static boolean isDebuggable(Context context) {
        int next = state + 115;
        seed = next % 128;
        // Flags with bit value 2 clear return false at once.
        if ((context.getApplicationContext().getApplicationInfo().flags & 2) == 0) {
            return false;
        }
        next = state + 85;
        seed = next % 128;
        next = state + 53;
        seed = next % 128;
        return true;
    }
}
