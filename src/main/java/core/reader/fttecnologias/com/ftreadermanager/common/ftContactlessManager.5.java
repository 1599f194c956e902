/*
 * Guards manual contactless transactions. Each public method first makes sure a card-side handler
 * is present, then runs root, debug, emulator and tamper checks. In build types other than DEBUG
 * and RELEASE_FOR_DEVELOP, it stops at the first positive result after passing that state to the
 * handler's setKeysetPrefName method and to the caller's listener. Otherwise the call goes by
 * reflection to the handler's twelve-parameter EncryptedFile method, where a flag and two amounts
 * tell plain and tax transactions apart. The two static counters are shared by all instances and
 * both methods update them, and exceptions are logged and rethrown rather than reported through
 * the listener.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;

public class ftContactlessManager {
    /**
     * Shared static counter that both methods read and write. Every store into it is a value
     * modulo 128, so after an update it lies between 0 and 127.
     */
    private static int EncryptedFile$EncryptedFileInputStream;
    /**
     * Companion counter to the one above, also kept between 0 and 127. Each update step reads one
     * of the two counters and writes the other.
     */
    private static int setKeysetAlias;
    /**
     * Card-side handler on which every reflective call is invoked. While it is null, both methods
     * report INIT_INTERNAL_MANAGER and do nothing else.
     */
    private onContactlessCardResponse EncryptedFile$5b4f579f;

    /**
     * Runs the device security checks and, when they pass, forwards a manual
     * transaction without tax values to the card-side handler through reflection.
     */
    public void doManualTransaction(Activity activity,
        onContactlessReaderResponse response, double amount, CurrencyInfo currencyInfo,
        int option, String text1, String text2, String text3, String text4
    ) {
        // The outer try catches every Throwable, including checked causes unwrapped from
        // reflection below, passes it to rethrow$ and throws what that returns.
        try {
            // Advances the shared counter. For example, 60 + 99 = 159, and 159 % 128 stores 31 in
            // setKeysetAlias.
            int counter = EncryptedFile$EncryptedFileInputStream + 99;
            setKeysetAlias = counter % 128;
            int parity = counter % 2;
            try {
                // This is tested before any detector runs, so an uninitialized manager produces
                // only the INIT_INTERNAL_MANAGER callback and no security state.
                if (this.EncryptedFile$5b4f579f == null) {
                    response.onGeneralException(
                        GeneralException.INIT_INTERNAL_MANAGER,
                        "Manager is not initialized, first call \"initService\" method"
                    );
                    return;
                }
                // All four detectors and the tamper check run on every initialized call, even in
                // build types where their results are then ignored.
                boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security3.RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security3.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security3.TamperDetectionUtility.isAppTampered(activity);
                // Security checks only apply to release builds
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // The checks run in the order root, debug, emulator, and the first positive
                    // one returns. A rooted emulator is therefore reported only as
                    // STATE_DEVICE_IS_ROOTED.
                    if (isDeviceRooted) {
                        int rootCounter = EncryptedFile$EncryptedFileInputStream + 99;
                        setKeysetAlias = rootCounter % 128;
                        int rootParity = rootCounter % 2;
                        try {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            ((Class) setKeysetPrefName.EncryptedFile((char) (ViewConfiguration.getTouchSlop() >> 8), (ViewConfiguration.getLongPressTimeout() >> 16) + 66, 1 - (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)))).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.EncryptedFile$5b4f579f, activity, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        } catch (Throwable th) {
                            // Reflection wraps an exception thrown inside the invoked method in an
                            // InvocationTargetException. Unwrapping its cause lets the handler's
                            // own exception propagate, while a failure with no cause, such as a
                            // missing method, is rethrown as is.
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        // After the handler has been given the state, the caller's listener
                        // receives the same state directly. The transaction is then not forwarded.
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }
                    if (!isDebuggable) {
                        int debuggerCounter = EncryptedFile$EncryptedFileInputStream + 115;
                        setKeysetAlias = debuggerCounter % 128;
                        if (debuggerCounter % 2 == 0) {
                            // Dereferences null on purpose and throws
                            int length = ((Object[]) null).length;
                        }
                    }
                    // Either the debuggable flag or a detected debugger is enough to stop here
                    // with STATE_DEVICE_IS_DEBUG.
                    if (isDebuggable || detectDebugger) {
                        try {
                            float maxVolume = AudioTrack.getMaxVolume();
                            ((Class) setKeysetPrefName.EncryptedFile((char) View.MeasureSpec.getMode(0), 67 - (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)), ViewConfiguration.getDoubleTapTimeout() >> 16)).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.EncryptedFile$5b4f579f, activity, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }
                    // Both branches below hand STATE_DEVICE_IS_EMULATOR to the handler and then to
                    // the listener. The counter's parity only decides which of the two runs.
                    if (isEmulator) {
                        // This step reads the other counter. For example, setKeysetAlias 31 + 125
                        // = 156 stores 28, and because 156 is even it takes the first branch.
                        int emulatorCounter = setKeysetAlias + 125;
                        EncryptedFile$EncryptedFileInputStream = emulatorCounter % 128;
                        if (emulatorCounter % 2 == 0) {
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) (ViewConfiguration.getScrollDefaultDelay() >> 16), 66 - TextUtils.getOffsetBefore("", 0), -1 - TextUtils.lastIndexOf("", '0'))).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.EncryptedFile$5b4f579f, activity, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            return;
                        }
                        try {
                            ((Class) setKeysetPrefName.EncryptedFile((char) (ViewConfiguration.getWindowTouchSlop() >> 8), Color.blue(0) + 66, TextUtils.getOffsetAfter("", 0))).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.EncryptedFile$5b4f579f, activity, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        // Dereferences null on purpose and throws
                        ((ftContactlessManager) null).super$hashCode();
                        return;
                    }
                }
                // Reached when no check stopped the call, or in DEBUG and RELEASE_FOR_DEVELOP
                // builds where detection results are ignored. The plain path passes option as the
                // leading int and amount as the first double, then false for the Boolean and 0.0
                // for both trailing doubles. invoke unboxes these into the primitive parameters
                // named by Integer.TYPE, Double.TYPE and Boolean.TYPE. getDeclaredMethod finds the
                // method on that class whatever its access, but not one it only inherits.
                try {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    ((Class) setKeysetPrefName.EncryptedFile((char) View.resolveSize(0, 0), (KeyEvent.getMaxKeyCode() >> 16) + 66, 1 - (globalActionKeyTimeout < 0L ? -1 : (globalActionKeyTimeout == 0L ? 0 : 1)))).getDeclaredMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class, Integer.TYPE, Double.TYPE, CurrencyInfo.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Double.TYPE, Double.TYPE).invoke(this.EncryptedFile$5b4f579f, activity, response, Integer.valueOf(option), Double.valueOf(amount), currencyInfo, text1, text2, text3, text4, false, Double.valueOf(0.0d), Double.valueOf(0.0d));
                    return;
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            } catch (Exception e) {
                // Only Exceptions are logged here, with their message, and then rethrown unchanged
                // to the outer catch. Callers therefore see the exception itself rather than a
                // listener callback.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "doManualTransaction Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Runs the device security checks and, when they pass, forwards a manual
     * transaction with tax values to the card-side handler through reflection.
     */
    public void doManualTaxTransaction(Activity activity,
        onContactlessReaderResponse response, double amount, CurrencyInfo currencyInfo,
        int option, String text1, String text2, String text3, String text4, double taxAmount1, double taxAmount2
    ) {
        // Same structure as doManualTransaction, but this counter step starts from setKeysetAlias
        // and writes the other counter. For example, 31 + 35 = 66 stores 66.
        try {
            int counter = setKeysetAlias + 35;
            EncryptedFile$EncryptedFileInputStream = counter % 128;
            int parity = counter % 2;
            try {
                // Same guard as the plain method: without a handler, neither the detectors nor the
                // forward run.
                if (this.EncryptedFile$5b4f579f == null) {
                    response.onGeneralException(
                        GeneralException.INIT_INTERNAL_MANAGER,
                        "Manager is not initialized, first call \"initService\" method"
                    );
                    return;
                }
                boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security3.RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security3.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security3.TamperDetectionUtility.isAppTampered(activity);
                // Security checks only apply to release builds
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // Here the root branch splits on counter parity. For example, 66 + 73 = 139 is
                    // odd, stores 11 and skips to the second reflective call. Either way, the
                    // handler and the listener both receive STATE_DEVICE_IS_ROOTED.
                    if (isDeviceRooted) {
                        int rootCounter = setKeysetAlias + 73;
                        EncryptedFile$EncryptedFileInputStream = rootCounter % 128;
                        if (rootCounter % 2 == 0) {
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) KeyEvent.getDeadChar(0, 0), 66 - Gravity.getAbsoluteGravity(0, 0), ViewConfiguration.getTouchSlop() >> 8)).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.EncryptedFile$5b4f579f, activity, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            return;
                        }
                        try {
                            ((Class) setKeysetPrefName.EncryptedFile((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16), TextUtils.getTrimmedLength("") + 66, MotionEvent.axisFromString("") + 1)).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.EncryptedFile$5b4f579f, activity, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        // Divides by zero on purpose and throws
                        int check = 49 / 0;
                        return;
                    }
                    // Reached only when the device is not rooted. A debuggable flag or an attached
                    // debugger stops the tax transaction with STATE_DEVICE_IS_DEBUG.
                    if (isDebuggable || detectDebugger) {
                        try {
                            float length = PointF.length(0.0F, 0.0F);
                            ((Class) setKeysetPrefName.EncryptedFile((char) TextUtils.indexOf("", "", 0, 0), 66 - (length > 0.0F ? 1 : (length == 0.0F ? 0 : -1)), Color.red(0))).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.EncryptedFile$5b4f579f, activity, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }
                    // Emulator detection is the last check. Its single branch reports
                    // STATE_DEVICE_IS_EMULATOR to the handler, then to the listener, and returns
                    // without forwarding.
                    if (isEmulator) {
                        int emulatorCounter = setKeysetAlias + 89;
                        EncryptedFile$EncryptedFileInputStream = emulatorCounter % 128;
                        int emulatorParity = emulatorCounter % 2;
                        try {
                            ((Class) setKeysetPrefName.EncryptedFile((char) (ViewConfiguration.getTouchSlop() >> 8), 65 - TextUtils.indexOf("", '0', 0, 0), KeyEvent.normalizeMetaState(0))).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.EncryptedFile$5b4f579f, activity, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        return;
                    }
                }
                // Tax path to the same twelve-parameter EncryptedFile target, found here with
                // getMethod, so it must be public and may be inherited. It receives true and the
                // two tax amounts in the slots that the plain path fills with false and 0.0. For
                // example, taxAmount1 12.5 and taxAmount2 3.0 arrive as the last two doubles,
                // after the four strings.
                try {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    ((Class) setKeysetPrefName.EncryptedFile((char) Color.argb(0, 0, 0, 0), Color.argb(0, 0, 0, 0) + 66, (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)) - 1)).getMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class, Integer.TYPE, Double.TYPE, CurrencyInfo.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Double.TYPE, Double.TYPE).invoke(this.EncryptedFile$5b4f579f, activity, response, Integer.valueOf(option), Double.valueOf(amount), currencyInfo, text1, text2, text3, text4, true, Double.valueOf(taxAmount1), Double.valueOf(taxAmount2));
                    return;
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            } catch (Exception e) {
                // Logs under the same tag with this method's name, then rethrows to the outer
                // catch.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "doManualTaxTransaction Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

}
