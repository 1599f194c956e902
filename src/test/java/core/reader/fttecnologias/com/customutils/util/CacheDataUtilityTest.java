/*
 * Checks the plain shared-preferences store behind CacheDataUtility: reading and writing strings
 * and booleans, and the counters that read a stored value, step it and write it back. A
 * Robolectric Activity supplies the Context, and Robolectric resets app storage between tests, so
 * each test starts with nothing stored.
 */
package core.reader.fttecnologias.com.customutils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The plain FT_CACHED_DATA file. The encrypted variants need the AndroidKeyStore, which
 * Robolectric does not have (README), so they are not tested here.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDataUtilityTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void setAndGet() {
        // An unset string key reads as "" and an unset boolean as false.
        assertEquals("", CacheDataUtility.GetStringSharedPreferences(activity, "token"));
        CacheDataUtility.SetStringSharedPreferences(activity, "token", "abc");
        assertEquals("abc", CacheDataUtility.GetStringSharedPreferences(activity, "token"));

        assertFalse(CacheDataUtility.GetBoolSheredPreferences(activity, "logged"));
        CacheDataUtility.SetBoolSheredPreferences(activity, "logged", true);
        assertTrue(CacheDataUtility.GetBoolSheredPreferences(activity, "logged"));
        // Reading the MyPREFERENCES file directly shows the flag is stored there under the same
        // key "logged".
        assertTrue(activity.getSharedPreferences(CacheDataUtility.MyPREFERENCES, Context.MODE_PRIVATE).getBoolean("logged", false));
    }

    @Test
    public void countersStepAndWrap() {
        // The first call gives 000002 on an empty store. Values are padded to six digits, and a
        // stored 999999 wraps to 000001, not 000000.
        assertEquals("000002", CacheDataUtility.GetNextSystemTrace(activity));
        assertEquals("000003", CacheDataUtility.GetNextSystemTrace(activity));
        CacheDataUtility.SetStringSharedPreferences(activity, "SYSTEM_TRACE", "999999");
        assertEquals("000001", CacheDataUtility.GetNextSystemTrace(activity));

        // GetNextCounter pads to the width it is given (4) and keeps its value under the given
        // key; 9999 wraps to 0001.
        assertEquals("0002", CacheDataUtility.GetNextCounter(activity, 4, "batch"));
        CacheDataUtility.SetStringSharedPreferences(activity, "batch", "9999");
        assertEquals("0001", CacheDataUtility.GetNextCounter(activity, 4, "batch"));

        // A five-digit counter is appended to the prefix passed in: FFFF9876543210 + 00001. The
        // second call, with an empty prefix, gives 00002, so the counter is shared whatever the
        // prefix, and an empty or null prefix returns the counter alone.
        assertEquals("FFFF987654321000001", CacheDataUtility.GetNextksn(activity, "FFFF9876543210"));
        assertEquals("00002", CacheDataUtility.GetNextksn(activity, ""));
        CacheDataUtility.SetStringSharedPreferences(activity, "KSN", "FFFFF");
        assertEquals("00001", CacheDataUtility.GetNextksn(activity, null));

        // The AesKSN counter has eight characters and steps in hex: A + 00000001, and 7FFFFFFE
        // steps to 7FFFFFFF.
        assertEquals("A00000001", CacheDataUtility.GetNextAesksn(activity, "A"));
        CacheDataUtility.SetStringSharedPreferences(activity, "AesKSN", "7FFFFFFE");
        assertEquals("7FFFFFFF", CacheDataUtility.GetNextAesksn(activity, ""));
    }
}
