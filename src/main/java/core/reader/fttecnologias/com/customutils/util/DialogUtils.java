package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog configurations.
 *
 */

public class DialogUtils {

    /*
     * Set Dialog Size with resource inflate view.
     *
     * @param activity
     * @param dialog
     * @param view
     */
    public static void setDialogFullScreen(Activity activity, Dialog dialog, int view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        try {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            setDialogFullScreen(activity, dialog, view, params);
        } catch (Exception e) {
            // ignored
        }
    }

    /*
     * Set Dialog Size using the width and height of the provided layout params.
     *
     * @param activity
     * @param dialog
     * @param view
     * @param params
     */
    public static void setDialogFullScreen(Activity activity, Dialog dialog, int view, WindowManager.LayoutParams params) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        try {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(view, null);

            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = params.width;
            lp.height = params.height;
            window.setAttributes(lp);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", e.getMessage());
        }
    }

    /*
     * Set Dialog Size by percentage of parent(screen) in width.
     *
     * @param activity
     * @param dialog
     * @param percentage
     */
    public static void setDialogFullScreenByPercentage(Activity activity, Dialog dialog, int percentage) {
        double percent = (double) percentage / 100;
        try {
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            int width = (int) ((double) activity.getResources().getDisplayMetrics().widthPixels * percent);
            dialog.getWindow().setLayout(width, height);
        } catch (Exception e) {
            // log it
            CustomUtils.printLog('E', "ContactlessReaderTAG", e.getMessage());
        }
    }
}
