/*
 * Persists counters and flags in the private preferences file MyPREFERENCES, and string or boolean
 * values in the encrypted file MyEncPREFERENCES. The counter methods read a stored string,
 * increment it, wrap it at a fixed width, log it and commit it back before returning, so each call
 * consumes one value. All methods share the static sharedpreferences field and reassign it on
 * entry. SetBoolSheredPreferences, and SetStringSharedPreferences with a null activity, write to
 * whichever instance an earlier call left there. Encrypted access rebuilds the
 * EncryptedSharedPreferences and its AES256_GCM master key on each call.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class CacheDataUtility {
    public static final String MyPREFERENCES = "FT_CACHED_DATA";
    public static final String MyEncPREFERENCES = "ENC_FT_CACHED_DATA";
    private static final String traceTAG = "SYSTEM_TRACE";
    private static final String ksnTAG = "KSN";
    private static final String ksnAesTAG = "AesKSN";
    /**
     * Holds whichever file, plain or encrypted, was opened most recently.
     */
    private static SharedPreferences sharedpreferences;

    /**
     * Seeds the trace with "000001" when the key is absent, so the first call returns trace 2. The
     * new number is committed synchronously, so it is on disk before the caller uses it.
     */
    public static String GetNextSystemTrace( Activity activity ) {
        String TAG = "ContactlessReaderTAG";
        String mSystemTraceNumber = "";

        int mSystemTraceCounter;
        sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (!sharedpreferences.contains(traceTAG)) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(traceTAG, "000001");
            editor.commit();
        }

        mSystemTraceCounter = Integer.parseInt(sharedpreferences.getString(traceTAG, "000001"));
        mSystemTraceCounter += 1;
        // Wraps to 1 rather than 0: 999999 + 1 = 1000000 exceeds the limit, so the trace restarts
        // at 000001.
        if( mSystemTraceCounter > 999999 )
            mSystemTraceCounter = 1;

        mSystemTraceNumber = CustomUtils.leftPad(String.valueOf(mSystemTraceCounter), 6, "0");

        if (CustomUtils.isBlank(TAG))
            TAG = "FT_TAG";

        CustomUtils.printLog('I', TAG, "New System Trace: " + mSystemTraceNumber);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(traceTAG, mSystemTraceNumber);
        editor.commit();

        return mSystemTraceNumber;
    }

    /**
     * Same scheme as GetNextSystemTrace, but with a caller-chosen key and width. size sets both
     * the padding and the wrap ceiling, and the seed is 1, so the first call for a new key yields
     * 2.
     */
    public static String GetNextCounter( Activity activity, int size, String keyCounter ) {
        String TAG = "ContactlessReaderTAG";
        String mCounterNumber = "";

        int mCounter;
        sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (!sharedpreferences.contains(keyCounter)) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(keyCounter, CustomUtils.leftPad("1", size, "0"));
            editor.commit();
        }

        mCounter = Integer.parseInt(sharedpreferences.getString(keyCounter, CustomUtils.leftPad("1", size, "0")));
        mCounter += 1;
        // The ceiling is parsed from the string that CustomUtils.leftPad builds from an empty
        // string and '9' at this width, so the ceiling grows with size. A counter that passes it
        // restarts at 1.
        if (mCounter > Integer.parseInt(CustomUtils.leftPad("", size, "9")))
            mCounter = 1;

        mCounterNumber = CustomUtils.leftPad(String.valueOf(mCounter), size, "0");

        if (CustomUtils.isBlank(TAG))
            TAG = "FT_TAG";

        CustomUtils.printLog('I', TAG, "New Counter: " + mCounterNumber);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(keyCounter, mCounterNumber);
        editor.commit();

        return mCounterNumber;

    }

    /**
     * Keeps a 5-hex-digit counter under KSN, seeded at 0, so the first call returns counter 00001.
     * Only the counter is stored. The caller's ksn, when it is not blank, is prepended to the
     * returned value alone.
     */
    public static String GetNextksn( Activity activity, String ksn ) {
        String TAG = "ContactlessReaderTAG";
        String ksnCounter = "";

        sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (!sharedpreferences.contains(ksnTAG)) {

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(ksnTAG, CustomUtils.leftPad(CustomUtils.intToHexInt(0), 5, '0'));
            editor.commit();
        }

        int ksnValInt = 0;

        ksnValInt = CustomUtils.hexIntToInt(sharedpreferences.getString(ksnTAG, "00001"));
        ++ksnValInt;

        // Wrap around once the counter no longer fits in 5 hex digits
        String ksnTmp = CustomUtils.intToHexInt(ksnValInt);
        // For example, "FFFFF" is 1048575; adding one gives 1048576, which is "100000" in hex, six
        // digits long, so the counter restarts at 1.
        if( ksnTmp.length() > 5) {
            ksnTmp = CustomUtils.intToHexInt(1);
        }

        ksnCounter = CustomUtils.leftPad(ksnTmp, 5, '0');

        if (CustomUtils.isBlank(TAG))
            TAG = "FT_TAG";

        CustomUtils.printLog('I', TAG, "KSN Counter: " + ksnCounter );

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(ksnTAG, ksnCounter);
        editor.commit();

        if (!CustomUtils.isBlank(ksn))
            ksnCounter = ksn + ksnCounter;

        CustomUtils.printLog('I', TAG, "KSN: " + ksnCounter );

        return ksnCounter;
    }

    /**
     * Same as GetNextksn, but with an 8-hex-digit counter under AesKSN, seeded at 0, so the first
     * call returns 00000001. The aesKSN prefix is added only to the returned value, never to the
     * stored one.
     */
    public static String GetNextAesksn( Activity activity, String aesKSN ) {
        String TAG = "ContactlessReaderTAG";

        String ksnCounter = "";

        sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (!sharedpreferences.contains(ksnAesTAG)) {

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(ksnAesTAG, CustomUtils.leftPad(CustomUtils.intToHexInt(0), 8, '0'));
            editor.commit();
        }

        int ksnValInt = 0;

        ksnValInt = CustomUtils.hexIntToInt(sharedpreferences.getString(ksnAesTAG, "00000001"));
        ++ksnValInt;

        // Wrap around once the counter no longer fits in 8 hex digits
        String ksnTmp = CustomUtils.intToHexInt(ksnValInt);
        if( ksnTmp.length() > 8) {
            ksnTmp = CustomUtils.intToHexInt(1);
        }

        ksnCounter = CustomUtils.leftPad(ksnTmp, 8, '0');

        if (CustomUtils.isBlank(TAG))
            TAG = "FT_TAG";

        CustomUtils.printLog('I', TAG, "AES KSN Counter: " + ksnCounter );

        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putString(ksnAesTAG, ksnCounter );
        editor.commit();

        if (!CustomUtils.isBlank(aesKSN))
            ksnCounter = aesKSN + ksnCounter;

        CustomUtils.printLog('I', TAG, "AES KSN: " + ksnCounter );
        return ksnCounter;

    }

    /**
     * Reading creates the key: a missing flag is committed as false before it is returned, so
     * later contains checks find it.
     */
    public static boolean GetBoolSheredPreferences( Activity activity, String keyValue ) {
        sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (!sharedpreferences.contains(keyValue)) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean(keyValue, false);
            editor.commit();
        }

        boolean value = sharedpreferences.getBoolean(keyValue, false);
        return value;
    }

    public static void SetBoolSheredPreferences( Activity activity, String keyValue, boolean value ) {
        // Loads the plain preferences and ensures the key exists
        GetBoolSheredPreferences(activity, keyValue);

        // Relies on the call above having left the plain file in sharedpreferences, so the edit
        // goes to MyPREFERENCES.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(keyValue, value);
        editor.commit();
    }

    /**
     * Unlike the boolean getter, this never writes. A missing key yields the empty string.
     */
    public static String GetStringSharedPreferences( Activity activity, String keyValue ) {
        String value = "";
        sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (sharedpreferences.contains(keyValue))
            value = sharedpreferences.getString(keyValue, "");

        return value;
    }

    public static void SetStringSharedPreferences( Activity activity, String keyValue, String value ) {
        // With a null activity, the write goes to whatever instance the last call stored, which
        // may be the encrypted file.
        if (activity != null)
            sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(keyValue, value);
        editor.commit();
    }

    /**
     * Key names are encrypted deterministically with AES256_SIV, so contains and lookup work on
     * them; values use AES256_GCM under the default master key alias. Any failure, including a
     * key-store error, is logged and yields the empty string, the same result as a missing key.
     */
    public static String GetStringEncryptedSharedPreferences( Activity activity, String keyValue ) {
        String value = "";
        try {
            sharedpreferences = EncryptedSharedPreferences.create(
                    activity,
                    MyEncPREFERENCES,
                    new MasterKey.Builder(activity, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

            if (!sharedpreferences.contains(keyValue))
                return value;

            value = sharedpreferences.getString(keyValue, "");
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "GetStringEncryptedSharedPreferences exception: " + e.getMessage()  );
        }

        return value;
    }

    public static void SetStringEncryptedSharedPreferences( Activity activity, String keyValue, String value ) {
        try {
            sharedpreferences = EncryptedSharedPreferences.create(
                    activity,
                    MyEncPREFERENCES,
                    new MasterKey.Builder(activity, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

            // Calls both apply and commit; commit blocks until the write reaches disk, and its
            // result is ignored.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(keyValue, value);
            editor.apply();
            editor.commit();
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SetStringEncryptedSharedPreferences exception: " + e.getMessage()  );
        }
    }

    /**
     * Unlike the string variants, this logs failures and then rethrows them, so callers must
     * handle GeneralSecurityException and IOException. A missing key returns false.
     */
    public static Boolean GetBoolEncryptedSharedPreferences( Activity activity, String keyValue ) throws GeneralSecurityException, IOException {
        Boolean value = false;
        try {
            sharedpreferences = EncryptedSharedPreferences.create(
                    activity,
                    MyEncPREFERENCES,
                    new MasterKey.Builder(activity, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

            if (!sharedpreferences.contains(keyValue))
                return value;

            value = sharedpreferences.getBoolean(keyValue, false);

        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "GetBoolEncryptedSharedPreferences exception: " + e.getMessage()  );
            throw e;
        }
        return value;
    }

    /**
     * Writes the same way as SetStringEncryptedSharedPreferences, but rethrows any failure after
     * logging it.
     */
    public static void SetBoolEncryptedSharedPreferences( Activity activity, String keyValue, Boolean value ) throws GeneralSecurityException, IOException {
        try {
            sharedpreferences = EncryptedSharedPreferences.create(
                    activity,
                    MyEncPREFERENCES,
                    new MasterKey.Builder(activity, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean(keyValue, value);
            editor.apply();
            editor.commit();
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SetStringEncryptedSharedPreferences exception: " + e.getMessage()  );
            throw e;
        }
    }
}
