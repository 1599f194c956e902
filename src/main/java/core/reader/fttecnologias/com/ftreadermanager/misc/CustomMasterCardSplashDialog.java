/*
 * Shows a full-screen, untitled, transparent-backed splash and hands control back to the caller
 * through onSensoryBrandingComplete. The constructor only stores the activity and the listener.
 * The work starts in onCreate when the dialog is shown, which posts a timer that later closes the
 * dialog.
 */
package core.reader.fttecnologias.com.ftreadermanager.misc;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import core.reader.fttecnologias.com.customutils.util.DialogUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onSensoryBrandingComplete;
import core.reader.fttecnologias.com.ftreadermanager.R;

/**
 * Full-screen Mastercard brand splash shown after an approved Mastercard transaction. No
 * Mastercard branding SDK is part of the SDK: the dialog shows the brand name for SPLASH_TIME
 * milliseconds, closes and calls the listener.
 */
public class CustomMasterCardSplashDialog extends Dialog
{
    /**
     * In milliseconds, as postDelayed reads it, so the splash stays up for one and a half seconds.
     */
    private static final long SPLASH_TIME = 1500;

    private Activity activity;
    private onSensoryBrandingComplete brandingListener;

    public CustomMasterCardSplashDialog(Activity con, onSensoryBrandingComplete listener) {
        super(con);
        activity = con;
        brandingListener = listener;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_mastercard_splash);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        DialogUtils.setDialogFullScreen(activity, this, R.layout.view_mastercard_splash, layoutParams);

        // The Handler uses the looper of the thread running onCreate, so dismiss and the listener
        // run on the UI thread. Dismiss comes first so the splash is gone before the caller goes
        // on.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismiss();
                brandingListener.onDoneSensoryBranding();
            }
        }, SPLASH_TIME);
    }
}
