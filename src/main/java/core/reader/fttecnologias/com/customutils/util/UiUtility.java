package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Every method catches and logs exceptions instead of throwing, and the system bar methods do
 * nothing below Lollipop.
 */
public class UiUtility {
    /**
     * Change the color of the status bar, and optionally the icons
     *
     * @param activity      the activity that has the status bar
     * @param backgroundRes the background resource of the status bar
     * @param lightStatus   true if the status bar should use light icons, false otherwise
     */
    public static void changeStatusBarColor(Activity activity, int backgroundRes, boolean lightStatus) {
        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from Lollipop on. The
        // color is applied only with that flag set and the translucent status flag cleared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            try {
                Window window = activity.getWindow();

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // finally change the color
                window.setStatusBarColor(activity.getResources().getColor(backgroundRes));
                // Reads the current visibility flags and changes a single bit, so the other system
                // UI flags stay as they were.
                int flags = window.getDecorView().getSystemUiVisibility();
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR requests dark icons, so light icons mean
                // clearing it.
                if (lightStatus) {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

                window.getDecorView().setSystemUiVisibility(flags);
            }catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "changeStatusBarColor_1 Exception: " + e.getMessage());
            }
        }catch (Exception e){
            CustomUtils.printLog('E', "ContactlessReaderTAG", "changeStatusBarColor_2 Exception: " + e.getMessage());
        }
    }

    /**
     * Modify the action bar of the activity to be transparent
     *
     * @param activity The activity to modify the action bar
     */
    public static void setTransparentActionBar(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Passing the same value as flag and mask turns on translucent navigation and
                // leaves all other window flags unchanged.
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }catch (Exception e){
            CustomUtils.printLog('E', "ContactlessReaderTAG", "setTransparentActionBar_1 Exception: " + e.getMessage());
        }
    }

    /**
     * Change the color of the navigation bar, and optionally the icons
     *
     * @param activity      the activity that has the navigation bar
     * @param backgroundRes the background resource of the navigation bar
     * @param lightNav      true if the navigation bar should use light icons, false otherwise
     */
    public static void changeNavBarColor(Activity activity, int backgroundRes, boolean lightNav) {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.setNavigationBarColor(activity.getResources().getColor(backgroundRes));
                    int flags = window.getDecorView().getSystemUiVisibility();
                    // Same inversion as the status bar: SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR means
                    // dark icons, so it is cleared for light ones.
                    if (lightNav) {
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    } else {
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }

                    window.getDecorView().setSystemUiVisibility(flags);
                }catch (Exception e){
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "changeNavBarColor_1 Exception: " + e.getMessage());
                }
            }
        }catch (Exception e){
            CustomUtils.printLog('E', "ContactlessReaderTAG", "changeNavBarColor_2 Exception: " + e.getMessage());
        }
    }

    // Renders the view into a bitmap, painting it white when the view has no background
    public static Bitmap getBitmapFromView(View v) {

        Bitmap bitmap = null;

        try {
            // Uses the view's current size. A view that has not been laid out yet has width or
            // height 0, which makes createBitmap throw, so null is returned.
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable backgroundDrawable = v.getBackground();
            // The background is drawn first and the view on top of it. A view without a background
            // gets white behind it instead of transparent pixels.
            if (backgroundDrawable != null)  backgroundDrawable.draw(canvas);
            else canvas.drawColor(Color.WHITE);
            v.draw(canvas);
        }catch (Exception e){
            CustomUtils.printLog('E', "ContactlessReaderTAG", "getBitmapFromView Exception: " + e.getMessage());
            // Callers get null on any failure and must check for it.
            return null;
        }

        return bitmap;
    }
}
