/*
 * Launches the app's launcher activity under Robolectric and checks how far start-up gets and what
 * the splash screen shows. The launch intent must resolve to SplashActivity, and setup must end in
 * an IllegalStateException thrown from within ftContactlessManager.initService. The splash views
 * are then checked in their waiting state, with no next activity started.
 */
package com.dalritra.klap.klaptophone.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startShowsSplashAndStopsAtTheHiddenLookupOfInitService() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch);
        try {
            // setup is expected to throw, so reaching the fail call means initService returned
            // normally.
            controller.setup();
            fail("initService should stop at the hidden lookup");
        } catch (IllegalStateException stop) {
            assertTrue(stop.getMessage(), stop.getMessage().startsWith("hidden lookup: setKeysetPrefName"));
            // the device checks ran first: the lookup is reached from initService, past its checks
            assertTrue(stackHas(stop, "initService"));
        }
        // The controller still holds the activity after the exception, so its views can be read in
        // the state that setup left them in.
        SplashActivity splash = controller.get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_movilpos_splash_main).getVisibility());
        assertEquals("V1.0", ((TextView) splash.findViewById(R.id.iv_movilpos_splash_tvAppVer)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_waiting).getVisibility());
        // The waiting indicator shows, the reload control stays hidden, and no next activity was
        // started.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_reload).getVisibility());
        assertNotNull(splash.getSupportActionBar());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Matches on both the method name and a class name ending in ftContactlessManager, so a method
     * called initService on any other class does not count.
     */
    private static boolean stackHas(Throwable t, String method) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getMethodName().equals(method) && e.getClassName().endsWith("ftContactlessManager")) {
                return true;
            }
        }
        return false;
    }
}
