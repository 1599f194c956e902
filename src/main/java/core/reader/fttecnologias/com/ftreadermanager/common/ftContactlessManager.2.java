/*
 * Entry point for a contactless card reader: initService builds a card-handling object through
 * reflection and hands it the caller's activity, listener and device-check results. doTransaction
 * then runs per-transaction device checks and either forwards the sale to that object or reports a
 * security state to both the object and the listener. stopService forwards to the same object. The
 * object lives in one instance field, so initService must succeed before the other calls do
 * anything. Every reflective call unwraps the wrapped cause so callers see the callee's own
 * exception.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.dalritra.klap.fttcustomutils.BuildConfig;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.util.ActivityCheckerUtility;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.enums.TransactionConfirmationMode;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.InternalValidationResult;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.PrivilegeCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.TamperDetectionUtility;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

public class ftContactlessManager {

    private static int EncryptedFile$EncryptedFileInputStream;
    private static int setKeysetAlias;
    private static String setKeysetPrefName_3;
    /**
     * Holds the reflectively built card object; it is null until the constructor call in
     * initService succeeds, and doTransaction and stopService test it before use.
     */
    private onContactlessCardResponse EncryptedFile$5b4f579f;
    /**
     * Defaults to AUTOMATIC_CONFIRMATION; its value is logged and passed as the twelfth argument
     * of every transaction call below.
     */
    private TransactionConfirmationMode openFileInput = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;

    public void initService(final Activity mActivity,
                            final onContactlessReaderResponse onContactlessReaderResponse,
                            PinDialogStyle pinDialogStyle,
                            boolean showLogs,
                            String logsDirectory,
                            boolean autoStartUpdate,
                            long maximumCardConnectionTimeout) {
        try {
            try {
                // Build.VERSION_CODES.O is API 26. For example, a device on API 25 gets
                // STATE_UNSUPPORTED_OS_VERSION and the method returns before any checks run, so
                // the card field stays null and later doTransaction calls report
                // INIT_INTERNAL_MANAGER.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                    String errorMessage = "Unsupported Android OS version, " +
                            "current Android SDK version = " + Build.VERSION.SDK_INT + " " +
                            "minimum supported Android SDK version = " + Build.VERSION_CODES.O;
                    onContactlessReaderResponse.onGeneralException(GeneralException.STATE_UNSUPPORTED_OS_VERSION, errorMessage);
                    CustomUtils.printLog('W', "ContactlessReaderTAG", errorMessage);
                    return;
                }
                // These checks run for every compilation type, but their results are copied into
                // the validation result only outside the two development types tested below.
                boolean isValidAppSignature = PrivilegeCheckerUtility.checkIsValidAppSignature(mActivity, setKeysetPrefName_3);
                boolean isDeviceRooted = RootCheckerUtility.isDeviceRooted(mActivity);
                boolean isDebug = DebugCheckerUtility.isDebuggable(mActivity);
                boolean isDebuggerConnected = DebugCheckerUtility.detectDebugger();
                boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(mActivity);
                InternalValidationResult internalValidationResult = new InternalValidationResult();
                // In DEBUG or RELEASE_FOR_DEVELOP builds the result object is passed on with
                // whatever values its constructor gives it, so the card object never sees this
                // device's check results there.
                if (!(EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                        || EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP))) {
                    internalValidationResult.setDebug(isDebug);
                    internalValidationResult.setDebuggerConnected(isDebuggerConnected);
                    internalValidationResult.setEmulator(isEmulator);
                    internalValidationResult.setRooted(isDeviceRooted);
                    internalValidationResult.setValidSignature(isValidAppSignature);
                }

                // the card manager class is resolved at runtime; reflective failures rethrow their cause
                try {
                    // The seven constructor parameter types must match, in order, the seven
                    // initService arguments passed to newInstance; a change to either list needs
                    // the same change to the other.
                    EncryptedFile$5b4f579f = (onContactlessCardResponse) ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getDeclaredConstructor(Activity.class, onContactlessReaderResponse.class, PinDialogStyle.class, boolean.class, String.class, boolean.class, long.class)
                            .newInstance(mActivity, onContactlessReaderResponse, pinDialogStyle, showLogs, logsDirectory, autoStartUpdate, maximumCardConnectionTimeout);
                } catch (Throwable e) {
                    // newInstance and invoke wrap a callee's exception in an
                    // InvocationTargetException, so taking getCause surfaces the original; a
                    // throwable without a cause is rethrown unchanged.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // Runs only after the field was assigned above, since it is invoked on that new
                // instance. If construction threw, this step is skipped and the field keeps its
                // previous value.
                try {
                    ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, InternalValidationResult.class).invoke(EncryptedFile$5b4f579f, mActivity, onContactlessReaderResponse, internalValidationResult);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // With SAVE_LOG on, storage write permission is requested only when it is not yet
                // granted; the request does not block, so initialization finishes before the user
                // answers.
                if (BuildConfig.SAVE_LOG) {
                    boolean isPermissionGranted = ActivityCheckerUtility.checkPermissionsGranted(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!isPermissionGranted) {
                        ActivityCheckerUtility.requestAppPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    }
                }

            } catch (Exception e) {
                // Only Exception subclasses are logged here; an Error passes straight to the outer
                // catch unlogged.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "initService Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable thrown) {
            // Checked throwables rethrown as causes above reach this catch; whatever rethrow$
            // returns is thrown, which lets the method declare no throws clause.
            throw rethrow$(thrown);
        }
    }


    /**
     * Does nothing when initService never built the card object. The field is not cleared
     * afterwards, so a later doTransaction still passes its null check.
     */
    public void stopService() {
        try {
            if (EncryptedFile$5b4f579f != null) {
                try {
                    ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getDeclaredMethod("openFileInput").invoke(EncryptedFile$5b4f579f);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void doTransaction(Activity mActivity,
                              onContactlessReaderResponse onContactlessReaderResponse,
                              double mAmount,
                              CurrencyInfo currencyInfo,
                              int mSessionId) {
        // Forwards to the six-argument overload with an empty string as transactionInfo.
        doTransaction(mActivity, onContactlessReaderResponse, mAmount, currencyInfo, mSessionId, "");
    }

    public void doTransaction(Activity mActivity,
                              onContactlessReaderResponse onContactlessReaderResponse,
                              double mAmount,
                              CurrencyInfo currencyInfo,
                              int mSessionId,
                              String transactionInfo) {
        try {
            try {
                // An uninitialized manager is reported through the listener and the method returns
                // normally instead of throwing.
                if (EncryptedFile$5b4f579f == null) {
                    onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // These checks come from the security2 package, separate from the security1 checks
                // in initService, and run again on every transaction.
                boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility.isDeviceRooted(mActivity);
                boolean isDebug = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.isDebuggable(mActivity);
                boolean isDebuggerConnected = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility.isAppTampered(mActivity);

                // Development builds skip the root, debug and emulator gates below and go straight
                // to the transaction call.
                if (EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                        || EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {

                    CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + openFileInput);
                    // Argument order differs from this overload's parameters: mSessionId goes
                    // before mAmount. The six values after currencyInfo are fixed at 0, false, 0d,
                    // 0d, 0 and false, followed by the confirmation mode and transactionInfo.
                    try {
                        ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getDeclaredMethod("EncryptedFile",
                                Activity.class, onContactlessReaderResponse.class, int.class, double.class, CurrencyInfo.class, int.class,
                                boolean.class, double.class, double.class, int.class, boolean.class, TransactionConfirmationMode.class, String.class)
                                .invoke(EncryptedFile$5b4f579f, mActivity, onContactlessReaderResponse, mSessionId, mAmount, currencyInfo,
                                        0, false, 0d, 0d, 0, false, openFileInput, transactionInfo);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                } else {
                    // Gates are tested in order root, then debug or debugger, then emulator, and
                    // the first match returns. For example, a rooted emulator reports only
                    // STATE_DEVICE_IS_ROOTED and never STATE_DEVICE_IS_EMULATOR.
                    if (isDeviceRooted) {

                        try {
                            ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getDeclaredMethod("setKeysetPrefName",
                                    Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(EncryptedFile$5b4f579f, mActivity, onContactlessReaderResponse,
                                    GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The listener is told only after the card object accepted the same state;
                        // if that reflective call throws, this callback is skipped.
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }
                    // Either a debuggable build or an attached debugger is enough to block the
                    // transaction with STATE_DEVICE_IS_DEBUG.
                    if (isDebug || isDebuggerConnected) {

                        try {
                            ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getMethod("setKeysetPrefName",
                                    Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(EncryptedFile$5b4f579f, mActivity, onContactlessReaderResponse,
                                    GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }

                    // Reached only when the device is neither rooted nor flagged for debugging, so
                    // emulator blocking is the last gate.
                    if (isEmulator) {
                        try {
                            ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getMethod("setKeysetPrefName",
                                    Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(EncryptedFile$5b4f579f, mActivity, onContactlessReaderResponse,
                                    GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        return;
                    }

                    // Same call as the development path, reached only when all three gates are
                    // false.
                    CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + openFileInput);
                    try {
                        ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getDeclaredMethod("EncryptedFile",
                                Activity.class, onContactlessReaderResponse.class, int.class, double.class, CurrencyInfo.class, int.class,
                                boolean.class, double.class, double.class, int.class, boolean.class, TransactionConfirmationMode.class, String.class)
                                .invoke(EncryptedFile$5b4f579f, mActivity, onContactlessReaderResponse, mSessionId, mAmount, currencyInfo,
                                        0, false, 0d, 0d, 0, false, openFileInput, transactionInfo);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            } catch (Exception e) {
                // Mirrors initService: an Exception is logged with the method name and rethrown
                // for the outer catch to pass through rethrow$.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "doTransaction Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Here mSessionId comes before mAmount, unlike the five-argument overload. The call forwards
     * to a nine-argument overload, adding an empty string as the last argument.
     */
    public void doTransaction(Activity mActivity,
                              onContactlessReaderResponse onContactlessReaderResponse,
                              int mSessionId,
                              double mAmount,
                              CurrencyInfo currencyInfo,
                              int firstExtraValue,
                              int secondExtraValue,
                              boolean extraFlag) {
        doTransaction(mActivity, onContactlessReaderResponse, mSessionId, mAmount, currencyInfo, firstExtraValue, secondExtraValue, extraFlag, "");
    }

}
