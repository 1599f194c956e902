/*
 * Checks on a 30-second Timer whether Build properties suggest an emulator, and on a match hands a
 * Runnable, built by reflection, to the activity's UI thread. runRecurrentSecurity starts the
 * timer with a TimerTask created by reflection, with this object as its only constructor argument,
 * and stopRecurrentSecurity cancels it. The static helpers EncryptedFile$Builder, openFileOutput
 * and setKeysetPrefName give other code the private check, the listener and the activity. The
 * static counter and index fields are shared by all instances and are rewritten modulo 128 by most
 * methods.
 */
package core.reader.fttecnologias.com.pinmanagement.util.recurrentEmulator;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import core.reader.fttecnologias.com.pinmanagement.interfaces.onRecurrentSecurityResult;

import java.util.Timer;
import java.util.TimerTask;

public class RecurrentSecurityEmulator {

    // Obfuscation counters that drive the parity checks below
    private static int counter = 0;
    private static int index = 1;

    /**
     * Set by the constructor and read in this class only by setKeysetPrefName; checkEmulator uses
     * its parameter.
     */
    private Activity activity;
    /**
     * Never invoked here; it is only returned by openFileOutput.
     */
    private onRecurrentSecurityResult resultListener;

    /**
     * Assigned only in runRecurrentSecurity; stopping before any run meets null, and the catch
     * swallows it.
     */
    private Timer recurrentTimer;

    /**
     * Static entry that runs checkEmulator for the given instance against the given activity.
     */
    public static void EncryptedFile$Builder(RecurrentSecurityEmulator emulator, Activity activity) {
        int i = counter + 29;
        index = i % 128;
        emulator.checkEmulator(activity);
        int i2 = counter + 41;
        index = i2 % 128;
        if (i2 % 2 == 0) {
            // Even path deliberately throws
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Static accessor for the private listener of the given instance.
     */
    public static onRecurrentSecurityResult openFileOutput(RecurrentSecurityEmulator emulator) {
        int i = counter + 43;
        index = i % 128;
        onRecurrentSecurityResult result = emulator.resultListener;
        int i2 = counter + 93;
        index = i2 % 128;
        if (i2 % 2 == 0) {
            // Even path deliberately throws
            int length = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * Static accessor returning the activity stored at construction.
     */
    public static Activity setKeysetPrefName(RecurrentSecurityEmulator emulator) {
        int i = counter + 81;
        index = i % 128;
        Activity result = emulator.activity;
        int i2 = index + 97;
        counter = i2 % 128;
        return result;
    }

    public RecurrentSecurityEmulator(Activity activity, onRecurrentSecurityResult resultListener) {
        this.activity = activity;
        this.resultListener = resultListener;
    }

    /**
     * Each call replaces recurrentTimer with a new Timer without cancelling the earlier one.
     */
    public void runRecurrentSecurity() {
        try {
            try {
                recurrentTimer = new Timer();
                TimerTask task;
                try {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    // The task class comes from EncryptedFile$Builder.openFileInput and must
                    // declare a constructor taking RecurrentSecurityEmulator, which receives this
                    // object.
                    task = (TimerTask) ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.util.security6.EncryptedFile$Builder.openFileInput((char) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 18154), 94 - (KeyEvent.getMaxKeyCode() >> 16), TextUtils.getCapsMode("", 0, 0) + 601)).getDeclaredConstructor(RecurrentSecurityEmulator.class).newInstance(this);
                } catch (Throwable t) {
                    // Unwrap reflection wrappers
                    Throwable cause = t.getCause();
                    // Unwraps reflective wrappers such as InvocationTargetException so that the
                    // real cause is rethrown.
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // First run immediately, then one every 30000 ms on the timer's background thread.
                recurrentTimer.schedule(task, 0L, 30000L);
            } catch (Exception e) {
                // An Exception from building or scheduling the task ends the call silently.
                return;
            }
            int i = counter + 1;
            index = i % 128;
            if (i % 2 == 0) {
                // Even path deliberately throws
                ((RecurrentSecurityEmulator) null).hashCode();
            }
        } catch (Throwable t) {
            // Errors and other non-Exception Throwables are rethrown undeclared through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    public void stopRecurrentSecurity() {
        int i = counter + 13;
        index = i % 128;
        try {
            // Cancelling stops later runs, but a run in progress completes.
            recurrentTimer.cancel();
        } catch (Exception e) {
            return;
        }
        int i2 = index + 7;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            // Odd path deliberately throws
            ((RecurrentSecurityEmulator) null).hashCode();
        }
    }

    /**
     * Emulator detection is a chain of Build tests, each consulted only while the earlier ones
     * found nothing: fingerprint prefix, then model and manufacturer substrings, then brand
     * together with device prefix, then an exact product match.
     */
    private void checkEmulator(Activity activity) {
        try {
            try {
                // A FINGERPRINT beginning with "generic" or "unknown" is a match, and all later
                // tests are skipped.
                boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown");
                if (!emulator) {
                    int i = index + 67;
                    counter = i % 128;
                    boolean modelIsSdk = Build.MODEL.contains("google_sdk");
                    if (i % 2 != 0) {
                        // Odd path deliberately throws
                        int unused = 10 / 0;
                    }
                    // These are substring tests, so a MODEL of "My Emulator X" matches just as
                    // "Emulator" alone does.
                    emulator = modelIsSdk
                            || Build.MODEL.contains("Emulator")
                            || Build.MODEL.contains("Android SDK built for x86")
                            || Build.MANUFACTURER.contains("Genymotion");
                    if (!emulator) {
                        int i2 = index + 29;
                        counter = i2 % 128;
                        // With BRAND "generic_x86" but a DEVICE not starting with "generic",
                        // emulator stays false and the product test decides.
                        boolean brandGeneric = Build.BRAND.startsWith("generic");
                        if (i2 % 2 != 0) {
                            // Odd path deliberately throws
                            int length = ((Object[]) null).length;
                        }
                        // A generic brand only counts together with a generic device
                        if (brandGeneric) {
                            int i3 = index + 45;
                            counter = i3 % 128;
                            boolean deviceGeneric = Build.DEVICE.startsWith("generic");
                            if (i3 % 2 != 0) {
                                // Odd path deliberately throws
                                int unused = 75 / 0;
                            }
                            emulator = deviceGeneric;
                        }
                        if (!emulator) {
                            // This is an exact comparison, unlike the substring test on MODEL for
                            // the same text.
                            emulator = "google_sdk".equals(Build.PRODUCT);
                        }
                    }
                }
                // With no match, nothing is scheduled on the UI thread.
                if (!emulator) {
                    return;
                }
            } catch (Exception e) {
                // Any Exception during the checks, for example from a null Build field, counts as
                // no match.
                return;
            }
            try {
                Runnable runnable;
                try {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    long nanos = SystemClock.elapsedRealtimeNanos();
                    // The reaction class is resolved by EncryptedFile$Builder.openFileInput and
                    // constructed with this instance.
                    runnable = (Runnable) ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.util.security6.EncryptedFile$Builder.openFileInput((char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), 95 - (nanos < 0L ? -1 : nanos == 0L ? 0 : 1), 695 - View.MeasureSpec.makeMeasureSpec(0, 0))).getDeclaredConstructor(RecurrentSecurityEmulator.class).newInstance(this);
                } catch (Throwable t) {
                    // Unwrap reflection wrappers
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // Runs the Runnable at once on the main thread, or posts it there when called from
                // another thread, such as the timer's.
                activity.runOnUiThread(runnable);
            } catch (Exception e) {
                // A failure to build or post the reaction ends the check silently.
                return;
            }
            int i4 = index + 25;
            counter = i4 % 128;
            if (i4 % 2 != 0) {
                // Odd path deliberately throws
                ((RecurrentSecurityEmulator) null).hashCode();
            }
        } catch (Throwable t) {
            // Throwables that are not Exceptions leave undeclared through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * The unchecked cast to the type parameter lets checked Throwables pass without a throws
     * clause; the return type only allows "throw sneakyThrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
