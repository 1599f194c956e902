/*
 * Wraps an internal contactless card manager for client calls that run a refund or send voucher
 * data. Each public method first checks that the manager field is set, and reports
 * INIT_INTERNAL_MANAGER to the listener if it is not. It then gathers root, debug, debugger and
 * emulator results. In a build whose compilation type is neither DEBUG nor RELEASE_FOR_DEVELOP,
 * the first positive result is reported to both the manager and the listener, and the request
 * stops there. Otherwise the request is forwarded to the manager by reflection. Two static
 * counters, advanced modulo 128 along the way, are shared across calls and instances and decide
 * extra branches.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.TamperDetectionUtility;
import java.util.Queue;

public class ftContactlessManager {
    // Step counters shared by the methods of this class; their parity selects the code path.
    private static int EncryptedFile$EncryptedFileInputStream;
    /**
     * Both counters stay in 0..127 because every update stores a sum modulo 128. Being static,
     * they persist between calls and are shared by every instance.
     */
    private static int setKeysetAlias;

    // Internal card manager; calls to it are dispatched by reflection.
    private onContactlessCardResponse EncryptedFile$5b4f579f;

    /**
     * This method allows the client to perform a refund transaction with the reader
     * @param activity          activity that will be supervising all reader's actions.
     * @param readerListener    response listener that client must implement in order to receive reader events.
     * @param amount            amount of the refund transaction.
     * @param currencyInfo      info of the currency that will be processed on the refund transaction.
     * @param transactionID     id of the purchase transaction.
     * @param keysetIndex       index of the keyset.
     */
    public void doRefundTransaction(Activity activity, onContactlessReaderResponse readerListener,
                                    final double amount, final CurrencyInfo currencyInfo,
                                    String transactionID, int keysetIndex){
        // The outer catch takes every Throwable, including checked causes unwrapped below, and
        // throws whatever rethrow$ returns, so the method declares no throws clause.
        try {
            // The inner catch logs only Exception subclasses before rethrowing them; an Error
            // skips the log and goes straight to the outer handler.
            try {
                // A null manager ends the call here, before any security check or forwarding.
                if (EncryptedFile$5b4f579f == null) {
                    readerListener.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    // Example: with setKeysetAlias at 57, the counter becomes (57 + 109) % 128 =
                    // 38.
                    EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 109) % 128;
                    return;
                }
                // Example: a counter of 0 gives step 57, so setKeysetAlias becomes 57 and, being
                // odd, skips the parity branch below; a counter of 7 gives 64, which is even.
                int step = EncryptedFile$EncryptedFileInputStream + 57;
                setKeysetAlias = step % 128;
                // All four checks run before the build type is tested, so they execute even in
                // DEBUG builds, where their results are never acted on.
                boolean isRoot = core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebug = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.isDebuggable(activity);
                boolean isDebuggerAttached = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility.isAppTampered(activity);
                boolean isDebugBuild = EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG);
                if (step % 2 == 0) {
                    // An even step makes the call fail with a NullPointerException.
                    int length = ((Object[]) null).length;
                }
                // Security results are enforced only when the compilation type is neither DEBUG
                // nor RELEASE_FOR_DEVELOP. The checks are tested in a fixed order, so a device
                // that is both rooted and an emulator is reported only as rooted.
                if (!isDebugBuild && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // RELEASE
                    EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 13) % 128;
                    if (isRoot) {
                        // The failure state is first passed to the three-argument
                        // setKeysetPrefName on the class returned by
                        // setKeysetPrefName.EncryptedFile, found with getMethod, which sees only
                        // public methods. The listener is told only if that call returns normally.
                        try {
                            ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, activity, readerListener,
                                            GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        } catch (Throwable t) {
                            // Method.invoke wraps an exception from the target in
                            // InvocationTargetException, so the cause is rethrown to keep its
                            // original type. Lookup failures such as NoSuchMethodException
                            // normally carry no cause and are rethrown as they are.
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        // The return after the listener call means the refund is never forwarded
                        // once a rooted device is reported.
                        readerListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    } else if (isDebug || isDebuggerAttached) {
                        // Either debug flag alone blocks the refund with STATE_DEVICE_IS_DEBUG.
                        try {
                            ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, activity, readerListener,
                                            GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        readerListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    } else if (isEmulator) {
                        try {
                            ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, activity, readerListener,
                                            GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        readerListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        // Only this blocking branch advances the counter before returning; for
                        // example, setKeysetAlias 70 gives (70 + 61) % 128 = 3.
                        EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 61) % 128;
                        return;
                    }
                }
                // Forwarding uses getDeclaredMethod, so the six-argument setKeysetPrefName must be
                // declared on that class itself rather than inherited. The double and int
                // arguments are boxed for invoke. Amount, currency, transaction ID and keyset
                // index are not validated here and reach the manager as given.
                try {
                    ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                            .getDeclaredMethod("setKeysetPrefName", Activity.class,
                                    onContactlessReaderResponse.class, double.class, CurrencyInfo.class,
                                    String.class, int.class)
                            .invoke(EncryptedFile$5b4f579f, activity, readerListener, amount, currencyInfo,
                                    transactionID, keysetIndex);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            } catch (Exception e) {
                // If the exception message is null, string concatenation logs the text "null". The
                // same exception object is then rethrown unchanged.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "doRefundTransaction Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * This method allows the client to send data to print a voucher.
     * @param activity          activity that will be supervising all reader's actions.
     * @param cResponse         response listener that client must implement in order to receive reader events.
     * @param terminalID        ID of the Payment Processing Terminal (PPT).
     * @param keysetIndexList   list of available keyset index.
     * @param providerID        ID of the provider.
     */
    public void sendVoucherData(Activity activity, onContactlessReaderResponse cResponse, String terminalID, Queue<String> keysetIndexList, String providerID){
        // Follows the same structure as doRefundTransaction, but uses the checkers from the
        // security1 package and nests the build-type tests differently.
        try {
            try {
                // Unlike the refund path, a null manager leaves both counters unchanged.
                if (EncryptedFile$5b4f579f == null) {
                    cResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // As in the refund path, all checks run before the build type is known.
                boolean isRoot = RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebug = DebugCheckerUtility.isDebuggable(activity);
                boolean isDebuggerAttached = DebugCheckerUtility.detectDebugger();
                boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(activity);
                // Passing this test updates setKeysetAlias even in RELEASE_FOR_DEVELOP builds,
                // where no check is enforced; for example, a counter of 50 gives (50 + 89) % 128 =
                // 11.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)){
                    setKeysetAlias = (EncryptedFile$EncryptedFileInputStream + 89) % 128;
                    if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                        // RELEASE
                        int step = EncryptedFile$EncryptedFileInputStream + 13;
                        setKeysetAlias = step % 128;
                        if (step % 2 == 0) {
                            // An even step makes the call fail with a NullPointerException.
                            int length = ((Object[]) null).length;
                        }
                        // Same priority as the refund path: root first, then either debug flag,
                        // then emulator.
                        if (isRoot) {
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(EncryptedFile$5b4f579f, activity, cResponse,
                                                GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            cResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            return;
                        } else if (isDebug || isDebuggerAttached) {
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(EncryptedFile$5b4f579f, activity, cResponse,
                                                GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            cResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                            return;
                        } else if (isEmulator) {
                            // This branch writes the other counter before calling the manager; for
                            // example, setKeysetAlias 24 gives 39, so
                            // EncryptedFile$EncryptedFileInputStream becomes 39.
                            int emulatorStep = setKeysetAlias + 15;
                            EncryptedFile$EncryptedFileInputStream = emulatorStep % 128;
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(EncryptedFile$5b4f579f, activity, cResponse,
                                                GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            // The listener is notified before the parity test, so it receives the
                            // emulator state whichever way the step falls.
                            cResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            // The unreduced sum and the stored counter always share parity because
                            // 128 is even; for example, 39 is odd and 40 is even.
                            if (emulatorStep % 2 == 0) {
                                return;
                            }
                            // An odd step makes the call fail with an ArithmeticException.
                            int quotient = 4 / 0;
                            return;
                        }
                    }
                }
                // Voucher data goes to the manager's five-argument openFileOutput, found by
                // getDeclaredMethod. Terminal ID, keyset index queue and provider ID are passed as
                // given, and the Queue is passed by reference, not copied here.
                try {
                    ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                            .getDeclaredMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class,
                                    String.class, Queue.class, String.class)
                            .invoke(EncryptedFile$5b4f579f, activity, cResponse, terminalID, keysetIndexList,
                                    providerID);
                } catch (Throwable t) {
                    // The target's own exception is unwrapped from InvocationTargetException, as
                    // in the refund path, so callers see its original type.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            } catch (Exception e){
                // Logs under the same tag as the refund path, prefixed with this method's name,
                // and rethrows the same exception.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendVoucherData Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable undeclared) {
            // Checked throwables unwrapped above reach this catch and leave through rethrow$,
            // keeping the method signature free of checked exceptions.
            throw rethrow$(undeclared);
        }
    }
}
