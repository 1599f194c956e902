/*
 * Reports whether a debugger is attached and whether the app was built debuggable. These are two
 * independent static checks that share two counters, and the counters only steer which branch
 * runs; neither counter value is returned.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security5;

import android.content.Context;
import android.os.Debug;

public class DebugCheckerUtility {
    private static int sequence = 0;
    private static int nextSequence = 1;

    /**
     * sequence is never assigned in this class, so it stays 0: 0 + 79 = 79 is odd, the branch
     * below is skipped, and the result is just the live debugger state.
     */
    public static boolean detectDebugger(){
        int i = sequence + 79;
        nextSequence = i % 128;
        boolean isDebuggerConnected = Debug.isDebuggerConnected();
        if (i % 2 == 0) {
            try {
                ((DebugCheckerUtility) null).hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        return isDebuggerConnected;
    }

    public static boolean isDebuggable(Context context) {
        int i = sequence + 99;
        nextSequence = i % 128;
        if (i % 2 == 0) {
        }
        // 2 is ApplicationInfo.FLAG_DEBUGGABLE
        boolean debuggable = (context.getApplicationContext().getApplicationInfo().flags & 2) != 0;
        // With sequence at 0, 0 + 125 = 125 is odd, so a debuggable build returns true; 0 + 115 is
        // odd too, so a non-debuggable build falls through to the final false.
        if (debuggable) {
            int i2 = sequence + 125;
            nextSequence = i2 % 128;
            return i2 % 2 != 0;
        }
        int i3 = sequence + 115;
        nextSequence = i3 % 128;
        if (i3 % 2 == 0) {
            try {
                int length2 = ((Object[]) null).length;
                return false;
            } catch (Throwable th2) {
                throw th2;
            }
        }
        return false;
    }
}
