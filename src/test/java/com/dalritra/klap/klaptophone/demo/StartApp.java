/*
 * Starts the app under Robolectric from its launcher intent and prints what each activity it
 * reaches shows. The loop builds and sets up the activity named by the current intent, drains the
 * main looper, and prints the visible view tree and the latest toast. It then follows the next
 * intent that activity started, and ends when there is none. A failure during setup is printed
 * with its cause chain instead of failing the test, so the screen reached so far is still printed.
 */
package com.dalritra.klap.klaptophone.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric as the launcher would, and prints what the screen shows.
 * Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Android starts each activity that the current one starts, until none is started.
        while (intent != null) {
            // asSubclass throws ClassCastException if the named class is not an Activity, and this
            // line is outside the try, so that case ends the test.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("== start " + type.getSimpleName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            try {
                // setup runs the create, start, post-create, resume and visible steps; idling the
                // main looper afterwards runs work those steps posted, so the printed tree
                // includes it.
                controller.setup();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                System.out.println("!! the start ended with: " + t);
                for (Throwable c = t.getCause(); c != null; c = c.getCause()) {
                    System.out.println("   caused by: " + c);
                }
            }
            Activity activity = controller.get();
            print(activity.getWindow().getDecorView(), "  ");
            // ShadowToast keeps the toasts shown in the whole test, so a toast from an earlier
            // activity is printed again if the current one shows none.
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Only the oldest intent this activity started is followed; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Walks the tree depth-first in child order. A view that is INVISIBLE or GONE is skipped
     * together with its whole subtree. The indent is passed to children unchanged, so the output
     * is a flat list, not a nested one.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getId() > 0 leaves out View.NO_ID (-1) and an unset id (0).
        String id = view.getId() > 0 && view.getResources() != null ? resourceName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id name nor text, such as plain layouts, are not printed, but
        // their children still are.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    /**
     * getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids that
     * have no resource entry, for example ones from View.generateViewId; such views get no id in
     * the output.
     */
    private static String resourceName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException notNamed) {
            return "";
        }
    }
}
