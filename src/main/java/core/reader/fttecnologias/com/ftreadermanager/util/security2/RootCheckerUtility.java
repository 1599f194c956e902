/*
 * Decides whether the device is rooted by checking, in order, the test-keys tag in Build.TAGS, ten
 * known su paths, a which su lookup and RootBeer's isRooted. It returns true at the first hit and
 * false only when all four miss. All four methods share the static seed and state counters, each
 * reading one and writing the other, so the branch taken in one method depends on earlier calls.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security2;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootCheckerUtility {

    // Counters that decide which of the branches below is taken.
    private static int seed = 0;
    private static int state = 1;

    public static boolean isDeviceRooted(Context context) {
        RootBeer rootBeer = new RootBeer(context);
        // A test-keys match skips every other check and goes straight to return true.
        if (!hasTestKeys()) {
            int next = seed + 85;
            state = next % 128;
            if (next % 2 == 0) {
                boolean suFileFound = hasSuFile();
                try {
                    Object[] unset = null;
                    int length = unset.length;
                } catch (Throwable e) {
                    throw e;
                }
                if (suFileFound) {
                    return true;
                }
            } else if (hasSuFile()) {
                return true;
            }
            // The su command lookup and RootBeer run only when neither test keys nor an su file
            // were found.
            if (!hasSuCommand()) {
                next = state + 43;
                seed = next % 128;
                if (!rootBeer.isRooted()) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean hasTestKeys() {
        // A null Build.TAGS skips the match and returns false.
        String tags = Build.TAGS;
        if (tags != null) {
            int next = state + 49;
            seed = next % 128;
            boolean odd = next % 2 != 0;
            boolean contains = tags.contains("test-keys");
            if (odd) {
                try {
                    Object[] unset = null;
                    int length = unset.length;
                } catch (Throwable e) {
                    throw e;
                }
                if (contains) {
                    return true;
                }
            } else if (contains) {
                return true;
            }
        }
        int next = seed + 57;
        state = next % 128;
        return false;
    }

    private static boolean hasSuFile() {
        int next = state + 35;
        seed = next % 128;
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        // The first path that exists returns true at once. Each miss updates the counters before
        // the next of the ten paths is tried.
        for (int index = 0; index < 10; index++) {
            if (new File(paths[index]).exists()) {
                return true;
            }
            next = seed + 47;
            state = next % 128;
        }
        return false;
    }

    /**
     * Runs /system/xbin/which su, and a first output line of any content counts as found. No
     * output, or any exception while starting the process or reading from it, gives false.
     */
    private static boolean hasSuCommand() {
        Process process = null;
        boolean found;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            found = bufferedReader.readLine() != null;
        } catch (Throwable e) {
            if (process != null) {
                process.destroy();
            }
            return false;
        }
        // Once the process has started, it is destroyed on each exit path before the result is
        // returned.
        if (!found) {
            if (process != null) {
                process.destroy();
            }
            return false;
        }
        int next = seed + 33;
        state = next % 128;
        if (process != null) {
            next = seed + 99;
            state = next % 128;
            if (next % 2 != 0) {
                process.destroy();
            } else {
                process.destroy();
                try {
                    Object[] unset = null;
                    int length = unset.length;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        return true;
    }
}
