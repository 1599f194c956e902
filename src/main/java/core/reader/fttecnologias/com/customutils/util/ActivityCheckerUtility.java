/*
 * Static helpers for an Activity: they read the app's requested permissions, check and request
 * runtime permissions on API 23 and above, test for an active network and format the app version.
 * Each method catches its own failures and returns a fixed fallback instead of throwing.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class ActivityCheckerUtility {
    /**
     * Asks PackageManager for this package with GET_PERMISSIONS. A failure leaves the empty array,
     * but the platform gives null when the manifest requests nothing, so callers may still see
     * null.
     */
    public static String[] retrieveAllPermissions( Context context ) {
        String[] requestedPermissions = new String[0];

        try {
            PackageInfo arrPackage = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            requestedPermissions = arrPackage.requestedPermissions;
        } catch (Exception e) {
        }

        return requestedPermissions;

    }

    /**
     * Below API 23 permissions are granted at install, so this returns true. An exception also
     * yields true, so false comes only from a completed check that finds the permission denied.
     */
    public static boolean checkPermissionsGranted( Activity activity, String permission ) {
        try {
            if( !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) )
                return true;

            if( activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23 )
                return false;
        } catch (Exception e) {
            return true;
        }

        return true;
    }

    public static void requestAppPermissions( Activity activity, String[] permission ) {
        try {
            if( !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) )
                return;

            if( Build.VERSION.SDK_INT >= 23 ) {
                // Uses the fixed request code 4, which is the code the activity's
                // onRequestPermissionsResult receives.
                ActivityCompat.requestPermissions(activity, permission, 4);
            }

        } catch (Exception e) {
            return;
        }
    }

    public static void requestAppPermissions( Activity activity, String[] permission, int REQUEST_CODE ) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                ActivityCompat.requestPermissions(activity, permission, REQUEST_CODE);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns true whenever an active NetworkInfo exists, without consulting its connected state.
     * Any failure gives false.
     */
    public static boolean checkDeviceConnectivity( Activity activity ) {
        try {
            NetworkInfo activeNetwork = ((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null;
            return isConnected;
        } catch (Exception e) {
        }
        return false;
    }

    public static String getAppVersion( Activity activity ) {
        String VERSION = "V0.0.0";

        try {
            // String.valueOf turns a null versionName into "null", which gives "Vnull". Only
            // NameNotFoundException leaves "V0.0.0".
            VERSION = "V" + String.valueOf(activity.getPackageManager().getPackageInfo( activity.getPackageName(), 0 ).versionName);
        } catch (final PackageManager.NameNotFoundException e) {
        }

        return VERSION;
    }
}
