/*
 * Plays the SensoryBrandingView animation in a full-screen dialog and reports its end through
 * onSensoryBrandingComplete. onCreate builds the window and schedules the animation, and the view
 * calls back onComplete when it ends. A finished animation and a failed start both reach the
 * listener through onComplete.
 */
package core.reader.fttecnologias.com.ftreadermanager.misc;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.visa.SensoryBrandingCompletionHandler;
import com.visa.SensoryBrandingView;

import core.reader.fttecnologias.com.customutils.util.DialogUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onSensoryBrandingComplete;
import core.reader.fttecnologias.com.ftreadermanager.R;

/**
 * Full-screen Visa sensory branding shown after an approved Visa transaction. The listener is
 * called once the animation has played and the dialog is closed, or at once if it cannot play.
 */
public class CustomVisaSplashDialog extends Dialog implements SensoryBrandingCompletionHandler
{
    private Activity activity;
    private onSensoryBrandingComplete brandingListener;
    private SensoryBrandingView visaSensoryBrandingView;

    public CustomVisaSplashDialog(Activity con, onSensoryBrandingComplete listener) {
        super(con);
        activity = con;
        brandingListener = listener;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_visa_splash);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        DialogUtils.setDialogFullScreen(activity, this, R.layout.view_visa_splash, layoutParams);

        visaSensoryBrandingView = (SensoryBrandingView) findViewById(R.id.visa_sensory_branding_view);
        visaSensoryBrandingView.setCheckMarkShown(true);

        // The animation starts 250 ms after onCreate, on the UI thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    // Passing this dialog makes its onComplete the completion handler.
                    visaSensoryBrandingView.animate(CustomVisaSplashDialog.this);
                } catch (Exception e) {
                    // An exception while starting counts as completion, so the listener still
                    // fires and the dialog does not stay open.
                    onComplete(null);
                }

            }
        }, 250);
    }

    /**
     * The error argument is ignored, so a failed animation ends the same way as a finished one.
     */
    @Override
    public void onComplete(Error error) {
        dismiss();
        brandingListener.onDoneSensoryBranding();
    }
}
