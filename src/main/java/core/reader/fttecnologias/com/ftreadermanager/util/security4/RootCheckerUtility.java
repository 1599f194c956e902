/*
 * Decides whether the device is rooted by checking, in order, for test-keys release tags, known su
 * paths, a "which su" lookup and the RootBeer library. It stops at the first positive and returns
 * false only when all four miss. The helpers step the shared counters, so each one's parity checks
 * depend on the calls made before it.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security4;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootCheckerUtility {
    // Branch counters; the odd/even branches that throw are only reached when they fall out of step.
    private static int result = 0;
    private static int savedIndex = 1;

    public static boolean isDeviceRooted(Context context) {
        RootBeer rootBeer = new RootBeer(context);
        if (!hasTestKeys()) {
            int result2 = savedIndex + 37;
            result = result2 % 128;
            // The && stops at the first helper that finds su, so RootBeer runs only after both su
            // tests miss.
            if (!hasSuFile() && !hasSuViaWhich()) {
                int result3 = savedIndex + 89;
                result = result3 % 128;
                if (!rootBeer.isRooted()) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean hasTestKeys() {
        // On a first call savedIndex is 1, so i is 50, which is even, and the tag test runs
        // directly.
        int i = savedIndex + 49;
        result = i % 128;
        String tags = Build.TAGS;
        if (i % 2 != 0) {
            try {
                int trap = 69 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        // Null tags count as not signed with test keys.
        if (tags == null) {
            return false;
        }
        if (tags.contains("test-keys")) {
            int i2 = savedIndex + 81;
            result = i2 % 128;
            if (i2 % 2 != 0) {
                try {
                    int result2 = 55 / 0;
                    return true;
                } catch (Throwable th2) {
                    throw th2;
                }
            }
            return true;
        }
        return false;
    }

    private static boolean hasSuFile() {
        int i = savedIndex + 107;
        result = i % 128;
        // Ten common locations for su or the Superuser app. The loop bound of 10 must match this
        // array's length.
        String[] strArr = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        int i2 = 0;
        while (i2 < 10) {
            if (!new File(strArr[i2]).exists()) {
                i2++;
                continue;
            }
            int result6 = savedIndex + 65;
            result = result6 % 128;
            return true;
        }
        return false;
    }

    /**
     * Runs /system/xbin/which su. A non-null first output line means su was found on the search
     * path.
     */
    private static boolean hasSuViaWhich() {
        Process process = null;
        String readLine;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            readLine = bufferedReader.readLine();
        } catch (Throwable th2) {
            if (process != null) {
                process.destroy();
                int result2 = result + 103;
                savedIndex = result2 % 128;
            }
            return false;
        }
        if (readLine != null) {
            if (process != null) {
                int i = result + 125;
                savedIndex = i % 128;
                if (i % 2 == 0) {
                    process.destroy();
                    try {
                        int trap = 36 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                } else {
                    process.destroy();
                }
            }
            return true;
        }
        if (process != null) {
            process.destroy();
        }
        return false;
    }
}
