/*
 * Checks on a 30-second Timer whether a debugger is attached or the app is built debuggable, and
 * on a positive result hands a Runnable, built by reflection, to the activity's UI thread.
 * runRecurrentSecurity starts the timer with a TimerTask created by reflection, with this object
 * as its only constructor argument, and stopRecurrentSecurity cancels that timer. The static
 * helpers let other code read the stored activity and listener and run the private checkDebugger.
 * The static index and counter fields are shared by all instances and are rewritten modulo 128 by
 * most methods.
 */
package core.reader.fttecnologias.com.pinmanagement.util.recurrentDebug;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Debug;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import core.reader.fttecnologias.com.pinmanagement.interfaces.onRecurrentSecurityResult;

import java.util.Timer;
import java.util.TimerTask;

public class RecurrentSecurityDebug {

    // Obfuscation counters that drive the parity checks below
    private static int index = 0;
    private static int counter = 1;

    /**
     * Set by the constructor and read in this class only by setKeysetPrefName; checkDebugger uses
     * its own parameter instead.
     */
    private Activity activity;
    /**
     * Never invoked here; it is only returned by openFileInput(RecurrentSecurityDebug).
     */
    private onRecurrentSecurityResult resultListener;

    /**
     * Assigned only by runRecurrentSecurity, so calling stopRecurrentSecurity first hits null, and
     * its catch swallows the NullPointerException.
     */
    private Timer recurrentTimer;

    /**
     * Static accessor for the private listener of the given instance.
     */
    public static onRecurrentSecurityResult openFileInput(RecurrentSecurityDebug debug) {
        int i = counter + 39;
        index = i % 128;
        onRecurrentSecurityResult listener = debug.resultListener;
        int i2 = index + 121;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            return listener;
        }
        // Even path deliberately throws
        int unused = 15 / 0;
        return listener;
    }

    /**
     * Static entry that runs the private debugger check for the given instance against the given
     * activity.
     */
    public static void openFileInput(RecurrentSecurityDebug debug, Activity activity) {
        int i = counter + 23;
        index = i % 128;
        debug.checkDebugger(activity);
        int i2 = counter + 59;
        index = i2 % 128;
    }

    /**
     * Static accessor returning the activity stored at construction.
     */
    public static Activity setKeysetPrefName(RecurrentSecurityDebug debug) {
        int i = index + 23;
        counter = i % 128;
        Activity result = debug.activity;
        int i2 = index + 1;
        counter = i2 % 128;
        return result;
    }

    public RecurrentSecurityDebug(Activity activity, onRecurrentSecurityResult resultListener) {
        this.activity = activity;
        this.resultListener = resultListener;
    }

    /**
     * Each call replaces recurrentTimer with a new Timer, and this method does not cancel an
     * earlier one.
     */
    public void runRecurrentSecurity() {
        try {
            try {
                recurrentTimer = new Timer();
                TimerTask task;
                try {
                    float length = PointF.length(0.0F, 0.0F);
                    // The task class comes from EncryptedFile$Builder.openFileInput with three
                    // computed arguments and must declare a constructor taking
                    // RecurrentSecurityDebug, which receives this object.
                    task = (TimerTask) ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.util.security6.EncryptedFile$Builder.openFileInput((char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)), 88 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), (ViewConfiguration.getEdgeSlop() >> 16) + 425)).getDeclaredConstructor(RecurrentSecurityDebug.class).newInstance(this);
                } catch (Throwable t) {
                    // Unwrap reflection wrappers
                    Throwable cause = t.getCause();
                    // Reflective failures arrive wrapped, for example in
                    // InvocationTargetException, so the underlying cause is rethrown instead of
                    // the wrapper.
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // Runs the task at once (delay 0), then every 30000 ms on the Timer's background
                // thread.
                recurrentTimer.schedule(task, 0L, 30000L);
            } catch (Exception e) {
                // Any Exception from building or scheduling the task ends the call silently, and
                // the timer may be left unscheduled.
                return;
            }
            int i = counter + 57;
            index = i % 128;
        } catch (Throwable t) {
            // Throwables that are not Exceptions, such as Errors from the reflective lookup,
            // escape through sneakyThrow without being declared.
            throw sneakyThrow(t);
        }
    }

    public void stopRecurrentSecurity() {
        int i = index + 45;
        counter = i % 128;
        try {
            // Timer.cancel stops future runs, but a run already in progress finishes.
            recurrentTimer.cancel();
        } catch (Exception e) {
            return;
        }
        int i2 = index + 7;
        counter = i2 % 128;
    }

    private void checkDebugger(Activity activity) {
        try {
            int i = index + 105;
            counter = i % 128;
            try {
                // Continues if a debugger is connected or the debuggable bit is set in the
                // application flags; either one is enough.
                boolean debuggerConnected = Debug.isDebuggerConnected();
                if (i % 2 == 0) {
                    // Even path deliberately throws
                    int unused = 83 / 0;
                }
                // 2 is ApplicationInfo.FLAG_DEBUGGABLE
                if (!debuggerConnected && (activity.getApplicationContext().getApplicationInfo().flags & 2) == 0) {
                    return;
                }
            } catch (Exception e) {
                // Exceptions during the check, such as from a null activity, count as no finding.
                return;
            }
            try {
                Runnable runnable;
                try {
                    // The reaction is another class from EncryptedFile$Builder.openFileInput,
                    // built with this instance as its constructor argument.
                    runnable = (Runnable) ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.util.security6.EncryptedFile$Builder.openFileInput((char) KeyEvent.normalizeMetaState(0), View.MeasureSpec.getSize(0) + 88, ((android.os.Process.getThreadPriority(0) + 20) >> 6) + 513)).getDeclaredConstructor(RecurrentSecurityDebug.class).newInstance(this);
                } catch (Throwable t) {
                    // Unwrap reflection wrappers
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // runOnUiThread runs the Runnable at once when already on the main thread;
                // otherwise it posts it to the main thread's queue.
                activity.runOnUiThread(runnable);
            } catch (Exception e) {
                return;
            }
            int i2 = index + 23;
            counter = i2 % 128;
            if (i2 % 2 == 0) {
                // Even path deliberately throws
                int length = ((Object[]) null).length;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Casting to the unchecked type parameter lets a checked Throwable be thrown without a throws
     * clause; the RuntimeException return type only permits the "throw sneakyThrow(t)" form.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
