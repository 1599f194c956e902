/*
 * Starts a merchant onboarding SMS send or resend through a handler held in an instance field,
 * after gating the request on the device checks. Both public methods first refuse to run until
 * that handler is set, then run the root, debugger, emulator and tamper detectors. In builds other
 * than DEBUG and RELEASE_FOR_DEVELOP, the first positive result is reported instead of sending, in
 * the order rooted, then debug, then emulator. Each report goes to the handler first and then to
 * the listener. Two static counters shared by every instance are stepped on each call and kept
 * within 0..127 by a modulo.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;

public class ftContactlessManager {

    /**
     * Static counter shared across all instances, written alternately with setKeysetAlias. Each
     * step adds a constant to the other counter and stores the sum modulo 128.
     */
    private static int EncryptedFile$EncryptedFileInputStream;
    private static int setKeysetAlias;
    /**
     * Handler that receives every reflective call in this class. While it is null, both public
     * methods report INIT_INTERNAL_MANAGER to the listener and return without running any check.
     */
    private onContactlessCardResponse EncryptedFile$5b4f579f;

    public void sendMerchantRapidOnBoardSendSMS(final Activity activity, final onContactlessReaderResponse listener, final String phoneNumber, final String embosedName) {
        try {
            // Starting from the default 0, state is 107, so setKeysetAlias becomes 107, which is
            // odd.
            int state = EncryptedFile$EncryptedFileInputStream + 107;
            setKeysetAlias = state % 128;
            try {
                if (state % 2 == 0) {
                    // Opaque trap: always throws NullPointerException
                    Object[] trap = null;
                    int length = trap.length;
                }
                // The initialization guard runs before any detector, so an uninitialized manager
                // never probes the device.
                if (EncryptedFile$5b4f579f == null) {
                    listener.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // All four detectors run here, before the build type is read. They therefore also
                // run in DEBUG builds, even though those builds ignore the results.
                boolean isRooted = core.reader.fttecnologias.com.ftreadermanager.util.security4.RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.isDebuggable(activity);
                boolean isDebugged = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security4.EmulatorCheckerUtility.isEmulator();
                // The tamper result is discarded, so it never changes which branch is taken.
                core.reader.fttecnologias.com.ftreadermanager.util.security4.TamperDetectionUtility.isAppTampered(activity);
                // DEBUG builds skip every check and go straight to the send dispatch at the bottom
                // of this try.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)) {
                    int checkState = EncryptedFile$EncryptedFileInputStream + 123;
                    setKeysetAlias = checkState % 128;
                    if (checkState % 2 == 0) {
                        // Opaque trap: always throws ArithmeticException
                        int trap = 60 / 0;
                    }
                    // RELEASE_FOR_DEVELOP also skips the checks. Only the remaining build types
                    // report device states.
                    if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                        // Root is checked first, so a rooted device that is also debuggable or an
                        // emulator is reported only as rooted.
                        if (isRooted) {
                            // Reflective dispatch to the card response handler
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(EncryptedFile$5b4f579f, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            } catch (Throwable failure) {
                                // When invoke wraps an exception thrown by the handler, the cause
                                // is rethrown, so callers see the handler's own exception rather
                                // than the reflection wrapper. Without a cause, the reflection
                                // failure itself propagates.
                                Throwable cause = failure.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw failure;
                            }
                            // The listener is told only after the handler call returns normally.
                            // If the handler throws, the listener receives nothing.
                            listener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            return;
                        }
                        if (!isDebuggable) {
                            // This only advances the counter. For example, setKeysetAlias 107 plus
                            // 101 gives 208, stored as 80.
                            int debugState = setKeysetAlias + 101;
                            EncryptedFile$EncryptedFileInputStream = debugState % 128;
                        }
                        // A debuggable app or an attached debugger yields the same DEBUG state,
                        // since either flag is enough.
                        if (isDebuggable || isDebugged) {
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(EncryptedFile$5b4f579f, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                            } catch (Throwable failure) {
                                Throwable cause = failure.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw failure;
                            }
                            listener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                            return;
                        }
                        if (isEmulator) {
                            // For example, with setKeysetAlias 107 the sum is 150, stored as 22.
                            int emulatorState = setKeysetAlias + 43;
                            EncryptedFile$EncryptedFileInputStream = emulatorState % 128;
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(EncryptedFile$5b4f579f, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            } catch (Throwable failure) {
                                Throwable cause = failure.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw failure;
                            }
                            listener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            if (emulatorState % 2 != 0) {
                                // Opaque trap: always throws NullPointerException
                                Object[] trap = null;
                                int length = trap.length;
                            }
                            return;
                        }
                    }
                }
                // This is reached when no state was reported or the build skipped the checks. The
                // phone number and embossed name go to the handler's openFileInput unchanged.
                try {
                    ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                            .getDeclaredMethod("openFileInput", Activity.class, onContactlessReaderResponse.class,
                                    String.class, String.class)
                            .invoke(EncryptedFile$5b4f579f, activity, listener, phoneNumber, embosedName);
                    return;
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            } catch (Exception ex) {
                // Exceptions, including a handler cause rethrown above, are logged with their
                // message and then rethrown. A cause that is an Error is not an Exception, so it
                // skips this log and goes straight to the outer catch.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendMerchantRapidOnBoardSendSMS Exception: " + ex.getMessage());
                throw ex;
            }
        } catch (Throwable undeclared) {
            // Any throwable that reaches this point is passed to rethrow$, and its return value is
            // thrown.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Mirrors the send flow but dispatches to openFileOutput, and here the build-type test decides
     * before any state is reported. A debug-state report and a root report fall through to the
     * counter updates after the try instead of returning.
     */
    public void sendMerchantRapidOnBoardResendSMS(final Activity activity, final onContactlessReaderResponse listener, final String phoneNumber, final String embosedName) {
        try {
            // This flag records the root report so that the code after the try can choose the +93
            // counter step instead of +107.
            boolean rootedReported = false;
            try {
                if (EncryptedFile$5b4f579f == null) {
                    listener.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // Unlike the send method, the counter steps only after the initialization guard
                // passes. From 0 it gives 111.
                int state = EncryptedFile$EncryptedFileInputStream + 111;
                setKeysetAlias = state % 128;
                boolean isRooted = core.reader.fttecnologias.com.ftreadermanager.util.security4.RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.isDebuggable(activity);
                boolean isDebugged = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security4.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security4.TamperDetectionUtility.isAppTampered(activity);
                // The build type is read after all detectors have already run, so DEBUG builds
                // still invoke them.
                boolean isDebugBuild = EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG);
                if (state % 2 == 0) {
                    // Opaque trap: always throws NullPointerException
                    ((ftContactlessManager) null).super$hashCode();
                }
                // DEBUG and RELEASE_FOR_DEVELOP builds resend right away and never report a device
                // state.
                if (isDebugBuild || EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    try {
                        ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                .getDeclaredMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class,
                                        String.class, String.class)
                                .invoke(EncryptedFile$5b4f579f, activity, listener, phoneNumber, embosedName);
                        return;
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                }
                // The else-if chain means only the first matching state is reported: rooted first,
                // then debug, then emulator.
                if (isRooted) {
                    // Reflective dispatch to the card response handler
                    try {
                        ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                .getMethod("setKeysetPrefName", Activity.class,
                                        onContactlessReaderResponse.class, GeneralSecurityException.class)
                                .invoke(EncryptedFile$5b4f579f, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    listener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                    // No return follows the root report, so control leaves the try and reaches the
                    // +93 counter update.
                    rootedReported = true;
                } else if (isDebuggable || isDebugged) {
                    try {
                        ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                .getMethod("setKeysetPrefName", Activity.class,
                                        onContactlessReaderResponse.class, GeneralSecurityException.class)
                                .invoke(EncryptedFile$5b4f579f, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    // The debug report has no return either, so it continues past the try to the
                    // +107 counter update.
                    listener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                } else if (isEmulator) {
                    try {
                        ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                .getMethod("setKeysetPrefName", Activity.class,
                                        onContactlessReaderResponse.class, GeneralSecurityException.class)
                                .invoke(EncryptedFile$5b4f579f, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    // The emulator report returns directly, so neither counter update after the
                    // try runs on this path.
                    listener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                    return;
                } else {
                    // The resend dispatch is reached only when no detector fired. It returns right
                    // away, which skips the trailing counter updates.
                    try {
                        ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                .getDeclaredMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class,
                                        String.class, String.class)
                                .invoke(EncryptedFile$5b4f579f, activity, listener, phoneNumber, embosedName);
                        return;
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                }
            } catch (Exception ex) {
                // Same log-and-rethrow as in the send method, with this method's name in the
                // message.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendMerchantRapidOnBoardResendSMS Exception: " + ex.getMessage());
                throw ex;
            }
            // Counter update after a reported state; these traps are not logged
            if (rootedReported) {
                // For example, with setKeysetAlias 111 the sum is 204, stored as 76.
                int next = setKeysetAlias + 93;
                EncryptedFile$EncryptedFileInputStream = next % 128;
                if (next % 2 != 0) {
                    // Opaque trap: always throws NullPointerException
                    Object[] trap = null;
                    int length = trap.length;
                }
                return;
            }
            // Only the debug-report path reaches here. With setKeysetAlias 111 the sum is 218,
            // stored as 90.
            int next = setKeysetAlias + 107;
            EncryptedFile$EncryptedFileInputStream = next % 128;
            if (next % 2 != 0) {
                // Opaque trap: always throws ArithmeticException
                int trap = 17 / 0;
            }
        } catch (Throwable undeclared) {
            // Throwables from the trailing counter code reach this handler as well, without being
            // logged.
            throw rethrow$(undeclared);
        }
    }

}
