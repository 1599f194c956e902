/*
 * Runs device integrity checks on a timer and reacts on the UI thread when one fails.
 * runRecurrentSecurity creates a Timer and schedules a TimerTask that is loaded by reflection and
 * built around this instance, and stopRecurrentSecurity cancels it. Each pass checks for a
 * debugger or debuggable build, then an emulator, then root indicators, and posts a reflectively
 * created Runnable for the first category found. Public static accessors expose the private
 * activity, listener and runChecks to any code that holds an instance, and two static counters
 * shared by all instances only steer branches.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security6;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.scottyab.rootbeer.RootBeer;

import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onRecurrentSecurityResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.EncryptedFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class RecurrentSecurity {
    /**
     * Each write adds an odd number to the other counter, so sequence stays even and nextSequence
     * odd, and every parity test below takes the same branch on each call.
     */
    private static int sequence = 0;
    private static int nextSequence = 1;
    /**
     * Read only through getActivity; runChecks works on the activity passed to it.
     */
    private Activity activity;
    private core.reader.fttecnologias.com.ftreadermanager.Interfaces.onRecurrentSecurityResult listener;
    private Timer timer;

    /**
     * Lets outside code run the private checks on a given instance; with nextSequence odd, i is
     * even, so only the instance call has an effect.
     */
    public static void runChecks(RecurrentSecurity security, Activity activity) {
        int i = nextSequence + 57;
        sequence = i % 128;
        boolean odd = i % 2 != 0;
        security.runChecks(activity);
        if (odd) {
            ((RecurrentSecurity) null).hashCode();
        }
        int i2 = sequence + 97;
        nextSequence = i2 % 128;
    }

    /**
     * sequence is even after the write above, so i2 is odd and the guarded branch is skipped
     * before the stored activity is returned.
     */
    public static Activity getActivity(RecurrentSecurity security) {
        int i = nextSequence + 45;
        sequence = i % 128;
        Activity activity = security.activity;
        int i2 = sequence + 121;
        nextSequence = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 35 / 0;
        }
        return activity;
    }

    public static onRecurrentSecurityResult getListener(RecurrentSecurity security) {
        int i = nextSequence + 37;
        sequence = i % 128;
        onRecurrentSecurityResult listener = security.listener;
        if (i % 2 != 0) {
            int i2 = 37 / 0;
        }
        int i3 = sequence + 51;
        nextSequence = i3 % 128;
        return listener;
    }

    /**
     * Neither argument is checked for null; a null activity only fails later when getActivity's
     * caller uses it.
     */
    public RecurrentSecurity(Activity activity, core.reader.fttecnologias.com.ftreadermanager.Interfaces.onRecurrentSecurityResult listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The task first runs 5 seconds after scheduling and then every 60 seconds on the Timer's
     * background thread.
     */
    public void runRecurrentSecurity() {
        try {
            this.timer = new Timer();
            TimerTask task;
            try {
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                // The Class must have a constructor taking a RecurrentSecurity; reflection wraps
                // constructor failures, so the cause is rethrown when one is present.
                task = (TimerTask) ((Class) EncryptedFile.EncryptedFile$Builder((ViewConfiguration.getJumpTapTimeout() >> 16) + 80, 550 - View.resolveSizeAndState(0, 0, 0), (char) (14054 - Long.signum(elapsedRealtimeNanos)))).getDeclaredConstructor(RecurrentSecurity.class).newInstance(new Object[]{this});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                throw rethrow(cause != null ? cause : th);
            }
            this.timer.schedule(task, 5000L, 60000L);
        } catch (Exception unused) {
            return;
        }
        int i = nextSequence + 43;
        sequence = i % 128;
        if (i % 2 != 0) {
            int i2 = 20 / 0;
        }
    }

    /**
     * If runRecurrentSecurity never ran, timer is null and cancel throws, which the catch below
     * turns into a quiet return.
     */
    public void stopRecurrentSecurity() {
        int i = sequence + 29;
        nextSequence = i % 128;
        if (i % 2 == 0) {
        }
        try {
            this.timer.cancel();
        } catch (Exception unused) {
            return;
        }
        int i2 = sequence + 67;
        nextSequence = i2 % 128;
        if ((i2 % 2 == 0 ? 'I' : 25) != 25) {
            int i3 = 67 / 0;
        }
    }

    /**
     * Checks run in a fixed order, and the first two categories post their runnable and return, so
     * an emulator is judged only when no debugger or debuggable flag is found, and root only when
     * neither applies. Any Exception inside is swallowed, so a failed check ends the pass without
     * a reaction.
     */
    private void runChecks(Activity activity) {
        try {
            boolean debugged = Debug.isDebuggerConnected();
            if (!debugged) {
                int i = nextSequence + 83;
                sequence = i % 128;
                // 2 is ApplicationInfo.FLAG_DEBUGGABLE
                debugged = (activity.getApplicationContext().getApplicationInfo().flags & 2) != 0;
            }
            // Debugger attached or app built as debuggable
            if (debugged) {
                Runnable runnable;
                try {
                    runnable = (Runnable) ((Class) EncryptedFile.EncryptedFile$Builder(80 - KeyEvent.normalizeMetaState(0), 630 - View.MeasureSpec.getMode(0), (char) Color.alpha(0))).getDeclaredConstructor(RecurrentSecurity.class).newInstance(new Object[]{this});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    throw rethrow(cause != null ? cause : th);
                }
                activity.runOnUiThread(runnable);
                return;
            }
            // These are the same build-property tests as EmulatorCheckerUtility, written as one
            // expression with no early returns.
            boolean emulator = Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion");
            if (!emulator) {
                int i2 = nextSequence + 45;
                sequence = i2 % 128;
                if (i2 % 2 != 0) {
                    Build.BRAND.startsWith("generic");
                    ((RecurrentSecurity) null).hashCode();
                }
                // A generic brand counts only together with a generic device, while a google_sdk
                // product counts on its own.
                emulator = (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                        || "google_sdk".equals(Build.PRODUCT);
            }
            // Running on an emulator
            if (emulator) {
                Runnable runnable;
                try {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    runnable = (Runnable) ((Class) EncryptedFile.EncryptedFile$Builder(TextUtils.getTrimmedLength("") + 80, 709 - TextUtils.indexOf("", '0', 0, 0), (char) (49168 - Long.signum(elapsedCpuTime)))).getDeclaredConstructor(RecurrentSecurity.class).newInstance(new Object[]{this});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    throw rethrow(cause != null ? cause : th);
                }
                activity.runOnUiThread(runnable);
                return;
            }
            String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
            int i4 = sequence + 15;
            nextSequence = i4 % 128;
            boolean suFound = false;
            // The loop checks every path without stopping, so suFound is true if any of the ten
            // exists.
            for (int i9 = 0; i9 < 10; i9++) {
                if (new File(paths[i9]).exists()) {
                    suFound = true;
                }
            }
            boolean testKeys = false;
            String tags = Build.TAGS;
            // With nextSequence odd, i5 is even, so a test-keys tag sets testKeys to true.
            if (tags != null && tags.contains("test-keys")) {
                int i5 = nextSequence + 37;
                sequence = i5 % 128;
                testKeys = i5 % 2 == 0;
            }
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            } catch (Throwable unused) {
                if (process != null) {
                    process.destroy();
                }
                process = null;
            }
            // The which process is destroyed on both the failure and success paths; the catch
            // above nulls it after destroying it so it is not destroyed twice.
            if (process != null) {
                int i6 = sequence + 39;
                nextSequence = i6 % 128;
                process.destroy();
                if (i6 % 2 == 0) {
                    int i7 = 93 / 0;
                }
            }
            RootBeer rootBeer = new RootBeer(activity);
            // Root indicators found
            if (suFound || testKeys || rootBeer.isRooted()) {
                Runnable runnable;
                try {
                    // This reaction class comes from the security6
                    // EncryptedFile$Builder.openFileInput rather than EncryptedFile, and it needs
                    // the same RecurrentSecurity constructor.
                    runnable = (Runnable) ((Class) core.reader.fttecnologias.com.ftreadermanager.util.security6.EncryptedFile$Builder.openFileInput((char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 41021), 80 - TextUtils.getTrimmedLength(""), Color.rgb(0, 0, 0) + 16777216)).getDeclaredConstructor(RecurrentSecurity.class).newInstance(new Object[]{this});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    throw rethrow(cause != null ? cause : th);
                }
                activity.runOnUiThread(runnable);
            }
        } catch (Exception unused) {
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable, checked or not, escapes
        // unchanged; callers write throw rethrow(...) only so the statement ends the flow like a
        // throw.
        throw (T) thrown;
    }
}
