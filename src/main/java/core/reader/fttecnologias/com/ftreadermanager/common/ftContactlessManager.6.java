/*
 * Manages stopping and confirming a contactless transaction by handing each request to the stored
 * card-response object once the device passes a set of security checks. Each entry point first
 * requires that object to be set, then runs root, debuggable, debugger, emulator and tamper
 * utilities. Only when the module's compilation type is neither DEBUG nor RELEASE_FOR_DEVELOP do
 * the results matter: the first failing check, in the order rooted, debug and emulator, is passed
 * by reflection to the card-response object and then reported to the caller's listener, and the
 * request goes no further. Otherwise the matching card-response method is called by reflection
 * with the caller's arguments. Two static counters are rewritten on every pass and are shared by
 * all instances.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.AdditionalTransactionInfo;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.TamperDetectionUtility;

/**
 * Holds the card-response object that every request is sent to; both methods need it to be
 * non-null before they do any work.
 */
public class ftContactlessManager {

    /**
     * Static counter shared by every instance and both methods, each time set to (setKeysetAlias +
     * a constant) % 128.
     */
    private static int EncryptedFile$EncryptedFileInputStream;
    /**
     * Static counter paired with the one above, set from it the same way, so the two keep feeding
     * each other.
     */
    private static int setKeysetAlias;

    /**
     * Card-response object that every reflective call targets; while it is null, both methods only
     * report INIT_INTERNAL_MANAGER and return.
     */
    private onContactlessCardResponse EncryptedFile$5b4f579f;

    /**
     * Stops the current transaction.
     *
     * @param activity                  - activity that requests to stop the transaction
     * @param contactlessReaderResponse - callback that receives the statuses
     */
    public void stopTransaction(Activity activity, onContactlessReaderResponse contactlessReaderResponse) {
        // The outer try sends any Throwable, checked ones included, through rethrow$, so the
        // method declares no checked exceptions even though reflection and the unwrapped causes
        // can throw them.
        try {
            rootedReport:
            {
                try {
                    // This guard must come before the security checks and the reflective calls,
                    // because all of them use this field as the invocation target.
                    if (EncryptedFile$5b4f579f == null) {
                        contactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
                                "Manager is not initialized, first call \"initService\" method");
                        return;
                    }
                    int check = setKeysetAlias + 11;
                    EncryptedFile$EncryptedFileInputStream = check % 128;
                    // All checks run on every call whatever the build type; their results are only
                    // read inside the compilation-type gate below.
                    boolean isDeviceRooted = RootCheckerUtility.isDeviceRooted(activity);
                    boolean isDebuggable = DebugCheckerUtility.isDebuggable(activity);
                    boolean detectDebugger = DebugCheckerUtility.detectDebugger();
                    boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                    TamperDetectionUtility.isAppTampered(activity);
                    boolean debugBuild = EnvironmentVariablesManager.getModuleCompilationType()
                            .equals(CompilationType.DEBUG);
                    if (check % 2 != 0) {
                        int length = ((Object[]) null).length;
                    }
                    // security checks only apply to builds that are neither DEBUG nor RELEASE_FOR_DEVELOP
                    if (!debugBuild && !EnvironmentVariablesManager.getModuleCompilationType()
                            .equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                        // Example: with compilation type DEBUG the gate is skipped, so a rooted
                        // device still falls through to the plain stop call at the end.
                        int counter = setKeysetAlias + 37;
                        EncryptedFile$EncryptedFileInputStream = counter % 128;
                        // Rooted is tested first, so a device that is both rooted and an emulator
                        // is reported only as STATE_DEVICE_IS_ROOTED.
                        if (isDeviceRooted) {
                            onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                            // The class is obtained from setKeysetPrefName.EncryptedFile with
                            // three arguments computed from platform calls; the cast to Class
                            // means any other kind of result fails before the method lookup.
                            try {
                                Object[] args = new Object[]{activity, contactlessReaderResponse,
                                        GeneralSecurityException.STATE_DEVICE_IS_ROOTED};
                                long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                                char classKey = (char) (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1);
                                int classOffset = 66 - (android.os.Process.myTid() >> 22);
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                // reflective call of setKeysetPrefName on the card manager
                                ((Class<?>) setKeysetPrefName.EncryptedFile(classKey, classOffset,
                                        fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(cardResponse, args);
                            } catch (Throwable invocationError) {
                                // Method.invoke wraps an exception thrown by the called method in
                                // one with a cause, so rethrowing the cause lets the card-response
                                // object's own exception reach the caller; lookup failures such as
                                // a missing method have no cause and are rethrown as they are.
                                Throwable cause = invocationError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw invocationError;
                            }
                            // The listener is told only after the card-response call returns
                            // normally; if that call throws, this report is skipped.
                            contactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            // Leaves the labelled block instead of returning, so control goes on
                            // to the counter update after it and then returns.
                            break rootedReport;
                        }
                        // Either a debuggable app or an attached debugger is enough to report
                        // STATE_DEVICE_IS_DEBUG.
                        if (isDebuggable || detectDebugger) {
                            onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                            try {
                                Object[] args = new Object[]{activity, contactlessReaderResponse,
                                        GeneralSecurityException.STATE_DEVICE_IS_DEBUG};
                                char classKey = (char) (TextUtils.indexOf("", '0') + 1);
                                long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                                ((Class<?>) setKeysetPrefName.EncryptedFile(classKey,
                                        (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) + 65,
                                        ExpandableListView.getPackedPositionChild(0L) + 1))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(cardResponse, args);
                            } catch (Throwable invocationError) {
                                Throwable cause = invocationError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw invocationError;
                            }
                            contactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                            return;
                        }
                        // Checked last, so it is reported only when the device is neither rooted
                        // nor in a debug state.
                        if (isEmulator) {
                            int emulatorCounter = setKeysetAlias + 73;
                            EncryptedFile$EncryptedFileInputStream = emulatorCounter % 128;
                            onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                            try {
                                Object[] args = new Object[]{activity, contactlessReaderResponse,
                                        GeneralSecurityException.STATE_DEVICE_IS_EMULATOR};
                                ((Class<?>) setKeysetPrefName.EncryptedFile((char) View.resolveSize(0, 0),
                                        66 - ExpandableListView.getPackedPositionType(0L),
                                        KeyEvent.getMaxKeyCode() >> 16))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(cardResponse, args);
                            } catch (Throwable invocationError) {
                                Throwable cause = invocationError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw invocationError;
                            }
                            contactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            return;
                        }
                    }

                    // Reached when the checks are skipped because of the build type or when none
                    // of them failed; this is the only path that passes the stop request on to the
                    // card-response object.
                    onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                    try {
                        // Only two arguments, matching the two-parameter lookup below; unlike the
                        // security calls this uses getDeclaredMethod, which finds only methods
                        // declared directly on that class but of any access level.
                        Object[] args = new Object[]{activity, contactlessReaderResponse};
                        long elapsed = SystemClock.elapsedRealtime();
                        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                        ((Class<?>) setKeysetPrefName.EncryptedFile(
                                (char) (1 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1)),
                                67 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1),
                                ViewConfiguration.getWindowTouchSlop() >> 8))
                                .getDeclaredMethod("setKeysetPrefName", Activity.class,
                                        onContactlessReaderResponse.class)
                                .invoke(cardResponse, args);
                        // The stop call's result is not used; the method ends as soon as the call
                        // returns.
                        return;
                    } catch (Throwable invocationError) {
                        Throwable cause = invocationError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw invocationError;
                    }
                } catch (Exception e) {
                    // Exceptions are logged with their message and rethrown, so callers still see
                    // them; Errors are not logged here and go straight to the outer catch.
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "stopTransaction Exception: " + e.getMessage());
                    throw e;
                }
            }
            // reached only after the rooted device has been reported
            int counter = EncryptedFile$EncryptedFileInputStream + 119;
            setKeysetAlias = counter % 128;
            if (counter % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            // Returns normally, so a rooted device ends the call the same way as the debug and
            // emulator cases.
            return;
        } catch (Throwable thrown) {
            // Throws whatever rethrow$ returns for the caught Throwable.
            throw rethrow$(thrown);
        }
    }

    /**
     * Sends the transaction confirmation.
     *
     * @param activity         - activity that requests the confirmation
     * @param responseListener - callback that receives the statuses
     * @param willContinue     - flag passed on to the card manager
     * @param addInfo          - additional transaction information
     */
    private void EncryptedFile(Activity activity, onContactlessReaderResponse responseListener, boolean willContinue, AdditionalTransactionInfo addInfo) {
        // Follows the same steps as stopTransaction but uses the security5 utilities and, when no
        // check fails, calls openFileInput with the confirmation data.
        try {
            int check = setKeysetAlias + 37;
            EncryptedFile$EncryptedFileInputStream = check % 128;
            try {
                if (check % 2 != 0) {
                    int quotient = 85 / 0;
                }
                // Must come before the security checks and the reflective calls, which all use
                // this field as the target.
                if (EncryptedFile$5b4f579f == null) {
                    responseListener.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
                            "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // These are the security5 versions of the checks, not the security4 ones imported
                // above; the tamper check is run but its result is not read.
                boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security5.RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security5.DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security5.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security5.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security5.TamperDetectionUtility.isAppTampered(activity);
                // security checks only apply to builds that are neither DEBUG nor RELEASE_FOR_DEVELOP
                if (!(EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                        || EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP))) {
                    // Gate is true only for compilation types other than DEBUG and
                    // RELEASE_FOR_DEVELOP; for those two types, control goes straight to the
                    // openFileInput call.
                    int counter = EncryptedFile$EncryptedFileInputStream + 115;
                    setKeysetAlias = counter % 128;
                    // Same priority as in stopTransaction: rooted, then debug, then emulator, with
                    // only the first match reported before the method returns.
                    if (isDeviceRooted) {
                        int rootedCounter = setKeysetAlias + 53;
                        EncryptedFile$EncryptedFileInputStream = rootedCounter % 128;
                        onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                        try {
                            Object[] args = new Object[]{activity, responseListener,
                                    GeneralSecurityException.STATE_DEVICE_IS_ROOTED};
                            // Class and method are resolved again on every call; nothing is cached
                            // between calls.
                            char classKey = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            float complexValue = TypedValue.complexToFloat(0);
                            // reflective call of setKeysetPrefName on the card manager
                            ((Class<?>) setKeysetPrefName.EncryptedFile(classKey,
                                    (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 66,
                                    MotionEvent.axisFromString("") + 1))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable invocationError) {
                            // Unwraps the invocation wrapper so the card-response object's own
                            // exception propagates; failures with no cause are rethrown unchanged.
                            Throwable cause = invocationError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invocationError;
                        }
                        // Reported only if the card-response call above returned normally.
                        responseListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }
                    // Reports STATE_DEVICE_IS_DEBUG when either the app is debuggable or a
                    // debugger is detected.
                    if (isDebuggable || detectDebugger) {
                        onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                        try {
                            Object[] args = new Object[]{activity, responseListener,
                                    GeneralSecurityException.STATE_DEVICE_IS_DEBUG};
                            long elapsed = SystemClock.elapsedRealtime();
                            ((Class<?>) setKeysetPrefName.EncryptedFile(
                                    (char) (1 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1)),
                                    MotionEvent.axisFromString("") + 67,
                                    ViewConfiguration.getPressedStateDuration() >> 16))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable invocationError) {
                            Throwable cause = invocationError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invocationError;
                        }
                        responseListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }
                    // Reached only when the device is neither rooted nor in a debug state.
                    if (isEmulator) {
                        onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                        try {
                            Object[] args = new Object[]{activity, responseListener,
                                    GeneralSecurityException.STATE_DEVICE_IS_EMULATOR};
                            ((Class<?>) setKeysetPrefName.EncryptedFile((char) TextUtils.indexOf("", "", 0, 0),
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 66,
                                    ViewConfiguration.getPressedStateDuration() >> 16))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable invocationError) {
                            Throwable cause = invocationError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invocationError;
                        }
                        responseListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        return;
                    }
                }

                // Normal path: the confirmation is passed to the card-response object only after
                // every enabled check has passed.
                onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                try {
                    // Argument order must match the parameter types in the lookup below;
                    // willContinue is boxed into the array and unboxed again by invoke for the
                    // boolean parameter, and addInfo may be passed as null since reflection does
                    // not check it.
                    Object[] args = new Object[]{activity, responseListener, willContinue, addInfo};
                    // reflective call of openFileInput on the card manager
                    ((Class<?>) setKeysetPrefName.EncryptedFile((char) View.MeasureSpec.makeMeasureSpec(0, 0),
                            View.resolveSize(0, 0) + 66, ViewConfiguration.getWindowTouchSlop() >> 8))
                            .getDeclaredMethod("openFileInput", Activity.class, onContactlessReaderResponse.class,
                                    boolean.class, AdditionalTransactionInfo.class)
                            .invoke(cardResponse, args);
                    return;
                } catch (Throwable invocationError) {
                    // Same unwrapping as the security calls, so an exception from openFileInput
                    // reaches the caller as itself.
                    Throwable cause = invocationError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invocationError;
                }
            } catch (Exception e) {
                // The log text uses the name sendTransactionConfirmation; the exception is still
                // rethrown after logging.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendTransactionConfirmation Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable thrown) {
            // Any Throwable, including the unwrapped causes, leaves through rethrow$, just as in
            // stopTransaction.
            throw rethrow$(thrown);
        }
    }
}
