/*
 * Decides whether the device is rooted by trying, in order, a test-keys tag in Build.TAGS, ten
 * known su paths, a which su lookup and then RootBeer's isRooted, and returns true at the first
 * hit. All four methods share the static seed and state counters, each reading one and writing the
 * other, so earlier calls decide the branch taken at the parity test.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security1;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * An utility to check if the device is rooted.
 */
public class RootCheckerUtility {

    // Counters that decide which of the branches below is taken.
    private static int seed = 0;
    private static int state = 1;

    /**
     * Check if the device is rooted.
     * @param context The application context.
     * @return true if the device is rooted, false otherwise.
     */
    public static boolean isDeviceRooted(Context context) {
        RootBeer rootBeer = new RootBeer(context);
        // The && chain short-circuits: a true from an earlier check skips the later ones,
        // including the process launch and RootBeer, and falls through to return true.
        if (!hasTestKeys() && !hasSuFile() && !hasSuCommand()) {
            int next = seed + 77;
            state = next % 128;
            // On the first call seed is 50 here, because hasTestKeys leaves it at (1 + 49) % 128.
            // The su checks then either keep it at 50 or reset it to (13 + 115) % 128 = 0, so next
            // is 127 or 77, and both are odd.
            if (next % 2 != 0) {
                if (!rootBeer.isRooted()) {
                    return false;
                }
            } else {
                boolean rooted = rootBeer.isRooted();
                try {
                    Object[] unset = null;
                    int length = unset.length;
                } catch (Throwable e) {
                    throw e;
                }
                if (!rooted) {
                    return false;
                }
            }
        }
        int next = seed + 77;
        state = next % 128;
        return true;
    }

    /**
     * A null Build.TAGS counts as not found instead of failing.
     */
    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        if (tags != null) {
            int next = state + 21;
            seed = next % 128;
            if (tags.contains("test-keys")) {
                return true;
            }
        }
        int next = state + 49;
        seed = next % 128;
        return false;
    }

    private static boolean hasSuFile() {
        int next = seed + 73;
        state = next % 128;
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        next = seed + 91;
        state = next % 128;
        // The loop bound of 10 matches the array length, and the first path that exists returns
        // true without checking the rest.
        for (int index = 0; index < 10; index++) {
            if (new File(paths[index]).exists()) {
                next = state + 105;
                seed = next % 128;
                return true;
            }
        }
        return false;
    }

    /**
     * Runs /system/xbin/which su and treats any first line of output as proof that su is present.
     * An exception while starting the process or reading its output gives false.
     */
    private static boolean hasSuCommand() {
        Process process = null;
        String line;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            line = bufferedReader.readLine();
        } catch (Throwable e) {
            if (process != null) {
                process.destroy();
            }
            int next = seed + 99;
            state = next % 128;
            return false;
        }
        // A null line means the process closed its output without printing anything.
        if (line != null) {
            if (process != null) {
                int next = state + 85;
                seed = next % 128;
                process.destroy();
            }
            int next = state + 95;
            seed = next % 128;
            if (next % 2 == 0) {
                return true;
            }
            try {
                int quotient = 66 / 0;
                return true;
            } catch (Throwable e) {
                throw e;
            }
        }
        if (process != null) {
            int next = state + 115;
            seed = next % 128;
            process.destroy();
        }
        return false;
    }
}
