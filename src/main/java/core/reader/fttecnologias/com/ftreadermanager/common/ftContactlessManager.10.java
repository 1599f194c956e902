/*
 * Runs the two rapid on-boarding requests for a merchant: each checks that a card response has
 * been stored, probes whether the device is rooted, debuggable, attached to a debugger, an
 * emulator or tampered, and then either reports a device-state problem or forwards the request.
 * Both the problem report and the request itself go to the stored card response by reflection. The
 * target class is resolved at run time by setKeysetPrefName.EncryptedFile, and the method is then
 * found by name and parameter types. Two static counters are updated along the way and shared by
 * every instance.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.RapidOnBoardingData;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.TamperDetectionUtility;

// Rapid on-boarding entry points: they check the device state and then forward
// the request to the card response through reflection.
public class ftContactlessManager {

    /**
     * Counter written from setKeysetAlias plus a constant, modulo 128; since both counters start
     * at zero and only positive constants are added, it stays in 0..127.
     */
    private static int EncryptedFile$EncryptedFileInputStream;
    /**
     * Partner counter, written from EncryptedFile$EncryptedFileInputStream plus a constant, modulo
     * 128. Updates are not synchronized, so concurrent calls can interleave.
     */
    private static int setKeysetAlias;

    /**
     * Card response that receives every forwarded call; while it is null both entry points report
     * INIT_INTERNAL_MANAGER instead of doing any work.
     */
    private onContactlessCardResponse EncryptedFile$5b4f579f;

    /**
     * The reader response must be non-null because it is called directly on every path. At most
     * one outcome is delivered per call: not initialized, one device-state problem, or the
     * forwarded on-boarding request.
     */
    public void sendMerchantRapidOnBoard(Activity activity, onContactlessReaderResponse onContactlessReaderResponse,
                                         RapidOnBoardingData rapidOnBoardingData) {
        try {
            try {
                // Example: with setKeysetAlias at 11, step is 128,
                // EncryptedFile$EncryptedFileInputStream becomes 0 and the even branch runs.
                int step = setKeysetAlias + 117;
                EncryptedFile$EncryptedFileInputStream = step % 128;
                if (step % 2 == 0) {
                    // Without a stored card response the caller gets onGeneralException and the
                    // method returns normally, without throwing.
                    if (EncryptedFile$5b4f579f == null) {
                        onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                        return;
                    }
                } else {
                    onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                    // Called on a null reference, so this branch ends in a NullPointerException
                    ((ftContactlessManager) null).super$hashCode();
                    if (cardResponse == null) {
                        onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                        return;
                    }
                }
                // All five probes run before the build type is checked, so debug and develop
                // builds still pay for them even though their results are then ignored.
                boolean isDeviceRooted = RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = DebugCheckerUtility.detectDebugger();
                boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(activity);
                // Debug and develop builds skip the device state checks
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                        && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // Checks run in a fixed order: rooted, then debugger, then emulator. Only the
                    // first one that matches is reported, and the method returns before the
                    // request is forwarded.
                    if (isDeviceRooted) {
                        onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                        try {
                            // Arguments must match the reflected signature exactly (Activity,
                            // reader response, GeneralSecurityException), or getMethod throws
                            // NoSuchMethodException, which then goes through the catch below.
                            Object[] args = new Object[]{activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_ROOTED};
                            float minVolume = AudioTrack.getMinVolume();
                            ((Class) setKeysetPrefName.EncryptedFile((char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    Gravity.getAbsoluteGravity(0, 0) + 66, ViewConfiguration.getScrollBarSize() >> 8))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable th) {
                            // Invoke wraps a failure of the target in an exception whose cause is
                            // the real error, so the cause is rethrown to surface that error. Any
                            // other throwable that has a cause is unwrapped the same way.
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        // After the card response has been told, the reader response also receives
                        // the same state code, so the caller learns why on-boarding stopped.
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }
                    // Only advances the counters; the parity it computes is not used.
                    if (!isDebuggable) {
                        int step2 = EncryptedFile$EncryptedFileInputStream + 87;
                        setKeysetAlias = step2 % 128;
                        int parity = step2 % 2;
                    }
                    // Either a debuggable build flag or an attached debugger is enough to stop the
                    // request here; both are reported as STATE_DEVICE_IS_DEBUG.
                    if (isDebuggable || detectDebugger) {
                        onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                        try {
                            Object[] args = new Object[]{activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_DEBUG};
                            char c = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            ((Class) setKeysetPrefName.EncryptedFile(c,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 65,
                                    ViewConfiguration.getScrollDefaultDelay() >> 16))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }
                    // Reached only when the device is neither rooted nor debugged.
                    if (isEmulator) {
                        onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                        try {
                            Object[] args = new Object[]{activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR};
                            ((Class) setKeysetPrefName.EncryptedFile((char) View.MeasureSpec.getSize(0),
                                    Color.argb(0, 0, 0, 0) + 66, ViewConfiguration.getLongPressTimeout() >> 16))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        return;
                    }
                }
                // Reached either when every check passes or when the build is DEBUG or
                // RELEASE_FOR_DEVELOP. getDeclaredMethod finds the method even if it is not
                // public, but the reflected call still has to be allowed to access it.
                onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                try {
                    // The on-boarding data is passed on as it is; this class never reads or checks
                    // it.
                    Object[] args = new Object[]{activity, onContactlessReaderResponse, rapidOnBoardingData};
                    char c = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    ((Class) setKeysetPrefName.EncryptedFile(c,
                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 65,
                            View.resolveSizeAndState(0, 0, 0)))
                            .getDeclaredMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class, RapidOnBoardingData.class)
                            .invoke(cardResponse, args);
                } catch (Throwable th) {
                    // Same unwrapping as in the state branches, so an error raised inside the
                    // forwarded call reaches the catch below.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            } catch (Exception e) {
                // The message is logged with the ContactlessReaderTAG tag and the exception is
                // rethrown, so logging never swallows a failure.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendMerchantRapidOnBoard Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable undeclared) {
            // Throwables that are not Exceptions skip the logging above and arrive here directly,
            // together with the Exceptions rethrown by it. The result of rethrow$ is thrown to the
            // caller.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Follows the same order as sendMerchantRapidOnBoard, except that the initialization check
     * does not depend on the counters. The three strings are forwarded unchanged, in order, and
     * the target method must take exactly three String parameters.
     */
    public void sendMerchantRapidOnBoardingValidateSMSCode(Activity activity, onContactlessReaderResponse onContactlessReaderResponse,
                                                            String str, String str2, String str3) {
        try {
            try {
                // Null card response means not initialized; the caller is told through
                // onGeneralException and nothing is thrown.
                if (EncryptedFile$5b4f579f == null) {
                    onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // The tamper probe runs, but its result does not affect which path is taken.
                boolean isDeviceRooted = RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = DebugCheckerUtility.detectDebugger();
                boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(activity);
                // Debug and develop builds skip the device state checks
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                        && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // Example: with EncryptedFile$EncryptedFileInputStream at 3, step is 68 and
                    // setKeysetAlias becomes 68. The empty parity block has no effect.
                    int step = EncryptedFile$EncryptedFileInputStream + 65;
                    setKeysetAlias = step % 128;
                    if (step % 2 == 0) {
                    }
                    // A rooted device is reported first, even if a debugger or emulator is also
                    // detected.
                    if (isDeviceRooted) {
                        int step2 = setKeysetAlias + 11;
                        EncryptedFile$EncryptedFileInputStream = step2 % 128;
                        int parity = step2 % 2;
                        // The card response is read into a local before the reflective call, and
                        // that same reference is passed to invoke.
                        onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                        try {
                            Object[] args = new Object[]{activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_ROOTED};
                            char c = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                            int offset = View.resolveSize(0, 0) + 66;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            ((Class) setKeysetPrefName.EncryptedFile(c, offset,
                                    1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }
                    // Debuggable flag or live debugger; both lead to STATE_DEVICE_IS_DEBUG.
                    if (isDebuggable || detectDebugger) {
                        onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                        try {
                            Object[] args = new Object[]{activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_DEBUG};
                            char c = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            ((Class) setKeysetPrefName.EncryptedFile(c,
                                    67 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                    Color.argb(0, 0, 0, 0)))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        // The reader response is told only after the reflective call returns
                        // normally; if that call fails, the exception goes up and this report
                        // never happens.
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        // Counter update after reporting; its parity check is empty, and the
                        // method then returns without forwarding the SMS request.
                        int step2 = EncryptedFile$EncryptedFileInputStream + 57;
                        setKeysetAlias = step2 % 128;
                        if (step2 % 2 == 0) {
                        }
                        return;
                    }
                    // Emulator detection is checked last, so it is reported only for a device that
                    // is neither rooted nor debugged.
                    if (isEmulator) {
                        int step2 = EncryptedFile$EncryptedFileInputStream + 113;
                        setKeysetAlias = step2 % 128;
                        int parity = step2 % 2;
                        onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                        try {
                            Object[] args = new Object[]{activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR};
                            char c = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            ((Class) setKeysetPrefName.EncryptedFile(c,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 65,
                                    -1 - TextUtils.lastIndexOf("", '0', 0)))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        return;
                    }
                }
                // Reached after all checks pass, or always in DEBUG and RELEASE_FOR_DEVELOP
                // builds.
                onContactlessCardResponse cardResponse = EncryptedFile$5b4f579f;
                try {
                    // The argument order must match the declared parameters: activity, reader
                    // response, then the three strings in the order received.
                    Object[] args = new Object[]{activity, onContactlessReaderResponse, str, str2, str3};
                    char c = (char) TextUtils.indexOf("", "", 0, 0);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    ((Class) setKeysetPrefName.EncryptedFile(c,
                            67 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                            1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)))
                            .getDeclaredMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class,
                                    String.class, String.class, String.class)
                            .invoke(cardResponse, args);
                } catch (Throwable th) {
                    // Rethrows the cause of a failed reflective call so the outer catch logs the
                    // real error and not its wrapper.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            } catch (Exception e) {
                // The log text names this method, so its failures can be told apart from those of
                // sendMerchantRapidOnBoard under the same tag.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendMerchantRapidOnBoardingValidateSMSCode Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable undeclared) {
            // Anything caught here, whether logged above or not, is passed to rethrow$ and its
            // result is thrown.
            throw rethrow$(undeclared);
        }
    }
}
