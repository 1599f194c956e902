/*
 * Decides whether the device is rooted by trying cheap local checks first and the RootBeer library
 * last. isDeviceRooted stops at the first positive result: a test-keys build tag, a known su path
 * on disk, a which su lookup that prints output, and finally RootBeer's own check. The private
 * helpers share two counters with it, and those counters only pick branches.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security5;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootCheckerUtility {
    private static int sequence = 0;
    private static int nextSequence = 1;

    /**
     * Each counter write adds an odd number to the other counter, so sequence stays even and
     * nextSequence odd; i2 below is therefore even, and the else branch makes the plain RootBeer
     * call.
     */
    public static boolean isDeviceRooted(Context context) {
        RootBeer rootBeer = new RootBeer(context);
        if (!isTagTestKeys() && !hasSuBinary()) {
            int i = nextSequence + 5;
            sequence = i % 128;
            if (i % 2 != 0) {
            }
            if (!hasWhichSu()) {
                int i2 = nextSequence + 75;
                sequence = i2 % 128;
                if (i2 % 2 != 0) {
                    boolean isRooted = rootBeer.isRooted();
                    try {
                        int length = ((Object[]) null).length;
                        if (isRooted) {
                            return true;
                        }
                    } catch (Throwable th) {
                        throw th;
                    }
                } else if (rootBeer.isRooted()) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Only a non-null Build.TAGS that contains test-keys counts; with sequence even, i3 is odd and
     * the method returns true.
     */
    private static boolean isTagTestKeys() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            int i3 = sequence + 97;
            nextSequence = i3 % 128;
            return i3 % 2 != 0;
        }
        int i5 = sequence + 1;
        nextSequence = i5 % 128;
        return false;
    }

    /**
     * Probes ten fixed paths for an su binary or Superuser.apk; the first path that exists ends
     * the search with true, and the loop bound of 10 matches the array length.
     */
    private static boolean hasSuBinary() {
        int i = sequence + 59;
        nextSequence = i % 128;
        if (i % 2 == 0) {
        }
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        int i2 = 0;
        while (i2 < 10) {
            if (!(new File(paths[i2]).exists())) {
                i2++;
                continue;
            }
            int i3 = sequence + 37;
            nextSequence = i3 % 128;
            return true;
        }
        // With nextSequence odd, i4 is even, so the branch below is skipped and the method returns
        // false.
        int i4 = nextSequence + 5;
        sequence = i4 % 128;
        if (i4 % 2 != 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        return false;
    }

    /**
     * Runs /system/xbin/which su and treats any first line of output as a sign of root; a failed
     * exec or read returns false instead of throwing.
     */
    private static boolean hasWhichSu() {
        Process process = null;
        boolean hasOutput;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            hasOutput = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
        } catch (Throwable unused) {
            if (process != null) {
                process.destroy();
            }
            return false;
        }
        // The process is destroyed on every path before returning, whether or not output was read.
        if (!hasOutput) {
            if (process != null) {
                process.destroy();
                int i3 = nextSequence + 69;
                sequence = i3 % 128;
                if (i3 % 2 != 0) {
                }
            }
            return false;
        }
        if (process != null) {
            int i4 = sequence + 31;
            nextSequence = i4 % 128;
            process.destroy();
        }
        return true;
    }
}
