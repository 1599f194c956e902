/*
 * Decides whether the device is rooted by trying four tests in turn: test-keys release tags, known
 * su paths, a "which su" lookup and the RootBeer library. The first positive test ends the chain
 * with true. False comes only after all four miss. Each helper steps the shared counters, so the
 * parity checks here depend on what earlier helpers wrote.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security3;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootCheckerUtility {
    // Branch counters; the odd/even branches that throw are only reached when they fall out of step.
    private static int savedIndex = 0;
    private static int result = 1;

    public static boolean isDeviceRooted(Context context) {
        RootBeer rootBeer = new RootBeer(context);
        if (!hasTestKeys()) {
            // Example, on a first call with no test-keys tag: result 1 gives step 118, which is
            // even, so the plain hasSuFile branch runs.
            int step = result + 117;
            savedIndex = step % 128;
            if (step % 2 == 0) {
                if (hasSuFile()) {
                    return true;
                }
            } else {
                boolean suFile = hasSuFile();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
                if (suFile) {
                    return true;
                }
            }
            if (!hasSuViaWhich()) {
                // Continuing the example: a miss in hasSuFile leaves savedIndex at 120. That makes
                // nextStep 221, which is odd, so the else branch asks RootBeer directly.
                int nextStep = savedIndex + 101;
                result = nextStep % 128;
                if (nextStep % 2 == 0) {
                    boolean rooted = rootBeer.isRooted();
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (rooted) {
                        return true;
                    }
                } else if (rootBeer.isRooted()) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            int step = savedIndex + 117;
            result = step % 128;
            int nextStep = result + 17;
            savedIndex = nextStep % 128;
            if (nextStep % 2 == 0) {
                return true;
            }
            try {
                int trap = 84 / 0;
                return true;
            } catch (Throwable th) {
                throw th;
            }
        }
        return false;
    }

    /**
     * Checks ten places where su or the Superuser app is commonly installed. The loop bound of 10
     * must match the array length.
     */
    private static boolean hasSuFile() {
        String[] strArr = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        int index = 0;
        while (index < 10) {
            if (new File(strArr[index]).exists()) {
                int step = result + 83;
                savedIndex = step % 128;
                return true;
            }
            index++;
        }
        // With result 1 this is 120, which is even, so the not-found case reaches the plain return
        // false.
        int step = result + 119;
        savedIndex = step % 128;
        if (step % 2 != 0) {
            try {
                int trap = 25 / 0;
                return false;
            } catch (Throwable th) {
                throw th;
            }
        }
        return false;
    }

    /**
     * Runs /system/xbin/which su and treats any first line of output as proof that su is on the
     * search path.
     */
    private static boolean hasSuViaWhich() {
        Process process = null;
        boolean found;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            found = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
        } catch (Throwable th2) {
            if (process != null) {
                process.destroy();
            }
            return false;
        }
        // Each path that started a process destroys it before returning.
        if (!found) {
            if (process != null) {
                int step = savedIndex + 71;
                result = step % 128;
                if (step % 2 == 0) {
                    process.destroy();
                    try {
                        ((RootCheckerUtility) null).superHashCode();
                    } catch (Throwable th) {
                        throw th;
                    }
                } else {
                    process.destroy();
                }
            }
            return false;
        }
        if (process != null) {
            int step = result + 71;
            savedIndex = step % 128;
            process.destroy();
            int nextStep = result + 23;
            savedIndex = nextStep % 128;
        }
        return true;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
