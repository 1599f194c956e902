package core.reader.fttecnologias.com.ftreadermanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.scottyab.rootbeer.RootBeer;

import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The checks of security1..5, called as ftContactlessManager calls them, on a Robolectric device. */
@RunWith(RobolectricTestRunner.class)
public class SecurityChecksTest {
    private static final String[] PACKAGES = {"security1", "security2", "security3", "security4", "security5"};
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Object call(String pkg, String cls, String method, Object... args) throws Exception {
        Class<?> c = Class.forName("core.reader.fttecnologias.com.ftreadermanager.util." + pkg + "." + cls);
        for (java.lang.reflect.Method m : c.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(cls + "." + method);
    }

    @Test
    public void plainDeviceIsNoEmulatorNotDebuggableNotTampered() throws Exception {
        boolean rootBeer = new RootBeer(activity).isRooted();
        for (String p : PACKAGES) {
            // nothing of the checks' own finds root here, so the answer is RootBeer's (which sees the host's su)
            assertEquals(p, rootBeer, call(p, "RootCheckerUtility", "isDeviceRooted", activity));
            assertEquals(p, false, call(p, "EmulatorCheckerUtility", "isEmulator"));
            assertEquals(p, false, call(p, "DebugCheckerUtility", "isDebuggable", activity));
            assertEquals(p, false, call(p, "DebugCheckerUtility", "detectDebugger"));
            assertEquals(p, false, call(p, "TamperDetectionUtility", "isAppTampered", activity));
        }
    }

    @Test
    public void testKeysEmulatorBuildAndDebuggableFlagAreFound() throws Exception {
        ShadowBuild.setTags("release-keys,test-keys");
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        for (String p : PACKAGES) {
            assertEquals(p, true, call(p, "RootCheckerUtility", "isDeviceRooted", activity));
            assertEquals(p, true, call(p, "EmulatorCheckerUtility", "isEmulator"));
            assertEquals(p, true, call(p, "DebugCheckerUtility", "isDebuggable", activity));
        }
        ShadowBuild.setFingerprint("robolectric");
        ShadowBuild.setModel("Android SDK built for x86");
        for (String p : PACKAGES) {
            assertEquals(p, true, call(p, "EmulatorCheckerUtility", "isEmulator"));
        }
    }

    @Test
    public void appSignatureMatchesOnlyTheSigningCertificatesHash() throws Exception {
        // the facade's own hash: Robolectric's package is not signed with that certificate
        assertFalse(PrivilegeCheckerUtility.checkIsValidAppSignature(activity, "iZGfdLc6VEiB00fWPNZJWFE8jeE="));

        byte[] cert = {0x30, 0x03, 0x02, 0x01, 0x01};
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        info.signatures = new Signature[] {new Signature("00"), new Signature(cert)};
        shadowOf(activity.getPackageManager()).installPackage(info);
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(cert));

        assertTrue(PrivilegeCheckerUtility.checkIsValidAppSignature((Context) activity, hash + "\n"));
        assertFalse(PrivilegeCheckerUtility.checkIsValidAppSignature(activity, "iZGfdLc6VEiB00fWPNZJWFE8jeE="));
    }
}
