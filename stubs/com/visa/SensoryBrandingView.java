/*
 * Stand-in for the Visa Sensory Branding SDK's view, which no package registry serves. The real
 * view plays the branding animation (a renderer, not rebuilt here); this one draws nothing and
 * completes at once: animate(handler) calls the handler with no error on the next frame.
 */
package com.visa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SensoryBrandingView extends View {

    public SensoryBrandingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in draws nothing, so there is no check mark to show. */
    public void setCheckMarkShown(boolean shown) {
    }

    public void animate(final SensoryBrandingCompletionHandler handler) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(null);
            }
        });
    }
}
