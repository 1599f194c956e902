/*
 * Re-arms a single timer per object, and each tick runs the root check on the timer's background
 * thread. A tick either stops the timer because the activity is finishing or checks the device.
 * Only a positive result crosses to the UI thread, so the listener never sees a "not rooted"
 * answer, and a failed check stays silent.
 */
package core.reader.fttecnologias.com.pinmanagement.util.recurrentRoot;

import android.app.Activity;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

import core.reader.fttecnologias.com.pinmanagement.dialog.PinEntryActivity;
import core.reader.fttecnologias.com.pinmanagement.interfaces.onRecurrentSecurityResult;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every 30 s, looks for su binaries, a test-keys build or what RootBeer reports. On a match, it
 * reports STATE_DEVICE_IS_ROOTED to the listener on the activity's UI thread.
 */
public class RecurrentSecurityRoot {

    private Activity activity;
    private onRecurrentSecurityResult resultListener;

    /**
     * Timer of the latest runRecurrentSecurity call; null until the first call.
     */
    private Timer recurrentTimer;

    public RecurrentSecurityRoot(Activity activity, onRecurrentSecurityResult resultListener) {
        this.activity = activity;
        this.resultListener = resultListener;
    }

    public void runRecurrentSecurity() {
        // Cancels the previous timer so that calling runRecurrentSecurity again never leaves two
        // checks running at once.
        if (recurrentTimer != null) {
            recurrentTimer.cancel();
        }
        // Captured as a final local so the task cancels its own timer, even after a later call has
        // replaced recurrentTimer.
        final Timer timer = new Timer();
        recurrentTimer = timer;
        // Runs once with no delay and then every 30000 ms, on the timer's thread rather than the
        // UI thread.
        recurrentTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ends the timer once the activity is finishing; without this the timer thread
                // keeps checking after the screen is closed.
                if (activity.isFinishing()) {
                    timer.cancel();
                    return;
                }
                checkRoot(activity);
            }
        }, 0L, 30000L);
    }

    private void checkRoot(Activity activity) {
        try {
            String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
            boolean rooted = Build.TAGS != null && Build.TAGS.contains("test-keys");
            for (String path : paths) {
                // Once a match is found, the OR short-circuits and no further File objects are
                // checked.
                rooted = rooted || new File(path).exists();
            }
            // RootBeer only runs when neither the build tags nor any su path matched.
            if (!rooted && !new RootBeer(activity).isRooted()) {
                return;
            }
        } catch (Exception e) {
            // An exception during detection is treated as a device that is not rooted.
            return;
        }
        // Posting is needed because checkRoot runs on the timer thread, while the listener is
        // driven from the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultListener.onRecurrentSecurityResult(PinEntryActivity.STATE_DEVICE_IS_ROOTED, "Device is rooted");
            }
        });
    }
}
