package core.reader.fttecnologias.com.ftreadermanager.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BrandSplashDialogTest {

    @Test
    public void eachBrandSplashClosesAndReportsDoneOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] done = {0};
        Dialog visa = new CustomVisaSplashDialog(activity, () -> done[0]++);
        Dialog mastercard = new CustomMasterCardSplashDialog(activity, () -> done[0]++);
        visa.show();
        mastercard.show();
        assertTrue(visa.isShowing() && mastercard.isShowing());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertFalse(visa.isShowing());
        assertFalse(mastercard.isShowing());
        assertEquals(2, done[0]);
    }
}
