/*
 * Shows a transparent full-screen dialog that plays a SensoryBrandingView animation 250 ms after
 * it is created. When the animation finishes, or fails to start, the dialog dismisses itself and
 * passes the result to the handler given at construction. The dialog is its own completion
 * handler, so success and failure both go through onComplete.
 */
package com.dalritra.klap.klaptophone.demo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.visa.SensoryBrandingCompletionHandler;
import com.visa.SensoryBrandingView;

import core.reader.fttecnologias.com.customutils.util.DialogUtils;

public class CustomVisaSplashExternalDialog extends Dialog implements SensoryBrandingCompletionHandler
{
    private Activity activity;
    private SensoryBrandingCompletionHandler visaBrandingHandler;
    private SensoryBrandingView visaSensoryBrandingView;

    /**
     * The activity is kept because DialogUtils.setDialogFullScreen needs it in onCreate.
     */
    public CustomVisaSplashExternalDialog(Activity con, SensoryBrandingCompletionHandler handler) {
        super(con);
        activity = con;
        visaBrandingHandler = handler;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_visa_splash_external);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        DialogUtils.setDialogFullScreen(activity, this, R.layout.view_visa_splash_external, layoutParams);

        visaSensoryBrandingView = (SensoryBrandingView) findViewById(R.id.visa_sensory_branding_view);
        visaSensoryBrandingView.setCheckMarkShown(true);

        // The Handler is created on the thread running onCreate, so the animation starts on that
        // thread after 250 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    visaSensoryBrandingView.animate(CustomVisaSplashExternalDialog.this);
                } catch (Exception e) {
                    // Wraps a startup failure in an Error so the caller sees it through the same
                    // completion path as a finished animation.
                    onComplete(new Error(e));
                }

            }
        }, 250);
    }

    @Override
    public void onComplete(Error error) {
        // Dismisses before notifying, so the handler runs after the dialog is already closed.
        dismiss();
        visaBrandingHandler.onComplete(error);
    }
}
