/*
 * Checks the running Android app against expected values: whether one of its signing certificates
 * hashes to a given string, and whether the package that installed it starts with a given prefix.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import android.content.Context;
import android.content.pm.Signature;
import android.util.Base64;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

import java.security.MessageDigest;

public class PrivilegeCheckerUtility {
    private static int seed, counter = 1;

    /**
     * Fetches the package signatures (flag 64 is PackageManager.GET_SIGNATURES), hashes each with
     * SHA-1 and Base64-encodes the digest, returning true for the first one equal to m. Both sides
     * are trimmed because Base64.DEFAULT ends its output with a newline. Any exception, including
     * a null m, is logged and gives false.
     */
    public static boolean checkIsValidAppSignature(Context context, String m) {
        int x = seed + 73;
        counter = x % 128;
        if ((x % 2 != 0 ? '#' : '8') != '#') {
        }
        try {
            for (Signature signature : context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures) {
                int t = counter + 67;
                seed = t % 128;
                if (t % 2 != 0) {
                }
                MessageDigest md;
                String ss;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                ss = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                if ((!m.trim().equals(ss.trim()) ? 'A' : ':') != ':') {
                    int f = counter + 53;
                    seed = f % 128;
                    if ((f % 2 != 0 ? 'c' : 1) == 'c') {
                    }
                } else {
                    int x2 = seed + 37;
                    counter = x2 % 128;
                    if ((x2 % 2 != 0 ? '[' : 11) == '[') {
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('e', "ContactlessReaderTAG", "checkIsValidAppSignature Exception: " + e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * Returns true only when the installer package name is known and begins with str; a null
     * installer name, meaning none is recorded, gives false.
     */
    public static boolean verifyInstaller(Context context, String str) {
        int c = counter + 23;
        seed = c % 128;
        if (!(c % 2 == 0)) {
        }
        String packageName = context.getPackageName();
        String installer = context.getPackageManager().getInstallerPackageName(packageName);
        if ((installer != null ? '9' : '\"') != '\"') {
            int t = seed + 37;
            counter = t % 128;
            if (t % 2 == 0) {
                Object obj = null;
                obj.hashCode();
            }
            if (installer.startsWith(str)) {
                return true;
            }
        }
        int q = seed + 11;
        counter = q % 128;
        if ((q % 2 == 0 ? 5 : 2) == 5) {
            Object obj = null;
            obj.hashCode();
        }
        return false;
    }
}
