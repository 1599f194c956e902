/*
 * Gates two card-reader requests, settlement and user sign-up, behind device-integrity checks,
 * then forwards them by reflection to the internal card-response object held in
 * EncryptedFile$5b4f579f. Both public methods follow the same path. First they refuse with
 * INIT_INTERNAL_MANAGER if that object is absent. Next they run root, debuggability, debugger,
 * emulator and tamper checks. Unless the module's compilation type is DEBUG or
 * RELEASE_FOR_DEVELOP, they report the first failing state twice: through the object's
 * setKeysetPrefName method, then through the listener's GeneralSecurityException callback. When no
 * state stops the request, the target method is looked up on a class returned by
 * setKeysetPrefName.EncryptedFile and invoked with the caller's arguments.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security3.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security3.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security3.TamperDetectionUtility;

public class ftContactlessManager {
    /**
     * Starts at 0 and is only ever assigned the other counter plus a positive constant, taken
     * modulo 128, so it always stays within 0..127 and the sums (at most 127 + 119 = 246) never
     * overflow.
     */
    private static int EncryptedFile$EncryptedFileInputStream;
    /**
     * Paired with the previous counter, and each write derives one from the other. For example,
     * with this at 0, sendUserSignUp sets the other counter to 37, then this one to (37 + 119) %
     * 128 = 28.
     */
    private static int setKeysetAlias;
    /**
     * Both methods refuse to proceed while this is null, and every reflective setKeysetPrefName,
     * openFileOutput and openFileInput call is invoked on it.
     */
    private onContactlessCardResponse EncryptedFile$5b4f579f;

    /**
     * Forwards the settlement request by calling openFileOutput(activity, responseListener) on the
     * card-response object when no check stops it. A root or debug finding ends the call after
     * reporting. An emulator finding is reported but leaves through the trailing counter update
     * without forwarding.
     */
    public void sendSettlement(Activity activity, onContactlessReaderResponse responseListener) {
        try {
            // Set once the emulator state has been reported, so the forwarding block below is
            // skipped and control falls out of the inner try.
            boolean emulatorReported = false;
            try {
                // Checked before any integrity check runs, so an uninitialized manager produces
                // only the INIT_INTERNAL_MANAGER callback and no security report.
                if (EncryptedFile$5b4f579f == null) {
                    responseListener.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // All checks here come from the security3 utilities and run whatever the
                // compilation type; only the reporting below depends on the build type.
                boolean isDeviceRooted = RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = DebugCheckerUtility.detectDebugger();
                boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(activity);
                // For DEBUG and RELEASE_FOR_DEVELOP builds the whole reporting block is skipped,
                // so even a rooted or emulated device goes straight to the forward call.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    int state = setKeysetAlias + 1;
                    EncryptedFile$EncryptedFileInputStream = state % 128;
                    if (state % 2 != 0) {
                        // throws ArithmeticException
                        int unused = 82 / 0;
                    }
                    // Root takes precedence: a rooted device that is also debuggable or an
                    // emulator is reported only as STATE_DEVICE_IS_ROOTED.
                    if (isDeviceRooted) {
                        state = EncryptedFile$EncryptedFileInputStream + 71;
                        setKeysetAlias = state % 128;
                        // reflective call to setKeysetPrefName on the card response
                        try {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            ((Class) setKeysetPrefName.EncryptedFile((char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                                    65 - (byte) KeyEvent.getModifierMetaStateMask(),
                                    MotionEvent.axisFromString("") + 1))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_ROOTED});
                        } catch (Throwable thrown) {
                            // Method.invoke wraps an exception thrown by the target in
                            // InvocationTargetException, whose cause is the original. Unwrapping
                            // it lets callers see the target's own failure, while lookup errors
                            // with no cause are rethrown unchanged.
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // The listener is told only after the card-response object has been
                        // notified; if the reflective call throws, this callback never happens.
                        responseListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }
                    // Either signal, an app marked debuggable or an attached debugger, yields the
                    // same STATE_DEVICE_IS_DEBUG report.
                    if (isDebuggable || detectDebugger) {
                        try {
                            ((Class) setKeysetPrefName.EncryptedFile((char) (-1 - ExpandableListView.getPackedPositionChild(0L)),
                                    KeyEvent.getDeadChar(0, 0) + 66, KeyEvent.getDeadChar(0, 0)))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_DEBUG});
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        responseListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }
                    if (isEmulator) {
                        try {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            ((Class) setKeysetPrefName.EncryptedFile((char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 65,
                                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR});
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        responseListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        // Unlike the root and debug branches there is no return here, so this flag
                        // alone keeps the request from being forwarded.
                        emulatorReported = true;
                    }
                }
                // Reached when no check failed, and also on every path in DEBUG and
                // RELEASE_FOR_DEVELOP builds, whatever the checks found.
                if (!emulatorReported) {
                    // getDeclaredMethod searches only methods declared by the resolved class
                    // itself, not inherited ones. The parameter types must match exactly or
                    // NoSuchMethodException is raised and rethrown.
                    try {
                        float minVolume = AudioTrack.getMinVolume();
                        ((Class) setKeysetPrefName.EncryptedFile((char) (TextUtils.indexOf("", '0', 0) + 1),
                                66 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                ViewConfiguration.getScrollDefaultDelay() >> 16))
                                .getDeclaredMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class)
                                .invoke(EncryptedFile$5b4f579f, new Object[]{activity, responseListener});
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // Returning here keeps a forwarded request from reaching the trailing counter
                    // update.
                    return;
                }
            } catch (Exception ex) {
                // Exceptions are logged under ContactlessReaderTAG and rethrown unchanged. Errors
                // and other non-Exception throwables bypass this log and go straight to the outer
                // handler.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendSettlement Exception: " + ex.getMessage());
                throw ex;
            }
            // reached only after the emulator state was reported
            int state = setKeysetAlias + 109;
            // Only emulator reports get here; with setKeysetAlias at 0 this counter becomes 109.
            EncryptedFile$EncryptedFileInputStream = state % 128;
            if (state % 2 != 0) {
                ((ftContactlessManager) null).super$hashCode();
            }
        } catch (Throwable thrown) {
            // Any throwable, including the checked causes rethrown from the reflective blocks, is
            // passed to rethrow$ and its result is thrown, so the method needs no throws clause.
            throw rethrow$(thrown);
        }
    }

    /**
     * Runs the same gate as sendSettlement, but with the security4 utilities. It forwards to
     * openFileInput with the sign-up status and the six holder and card strings, in the order
     * received. Here a debug finding is reported without a return, while root and emulator
     * findings end the call.
     */
    public void sendUserSignUp(Activity activity, onContactlessReaderResponse responseListener, int signUpStatus, String numberTelephone, String numDocUser, String emailHolderUser, String cvcCard, String zipCodeCard, String cardholderNameCard) {
        try {
            // The counter pair is advanced before the initialization check, so it changes even
            // when the manager is uninitialized, e.g. from setKeysetAlias 0 to 37.
            int state = setKeysetAlias + 37;
            EncryptedFile$EncryptedFileInputStream = state % 128;
            // Set only in the debug branch. It skips the forwarding block, so the method exits
            // through the trailing counter update.
            boolean debugReported = false;
            try {
                // As in sendSettlement, nothing else runs while the object is missing, not even
                // the integrity checks.
                if (EncryptedFile$5b4f579f == null) {
                    responseListener.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                state = EncryptedFile$EncryptedFileInputStream + 119;
                setKeysetAlias = state % 128;
                // These checks come from the security4 package rather than the security3 utilities
                // that sendSettlement uses.
                boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security4.RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security4.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security4.TamperDetectionUtility.isAppTampered(activity);
                // The same build-type gate as in sendSettlement: DEBUG and RELEASE_FOR_DEVELOP
                // builds skip every report and go straight to forwarding.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    state = setKeysetAlias + 85;
                    EncryptedFile$EncryptedFileInputStream = state % 128;
                    if (state % 2 != 0) {
                        // throws ArithmeticException
                        int unused = 95 / 0;
                    }
                    // Root is tested first and returns immediately, so a rooted device that is
                    // also debuggable reports only STATE_DEVICE_IS_ROOTED.
                    if (isDeviceRooted) {
                        // reflective call to setKeysetPrefName on the card response
                        try {
                            char c = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            ((Class) setKeysetPrefName.EncryptedFile(c,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 65,
                                    TextUtils.getOffsetBefore("", 0)))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_ROOTED});
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        responseListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }
                    if (!isDebuggable) {
                        state = EncryptedFile$EncryptedFileInputStream + 67;
                        setKeysetAlias = state % 128;
                        if (state % 2 == 0) {
                            ((ftContactlessManager) null).super$hashCode();
                        }
                    }
                    // Because the emulator test sits in the else branch, a debuggable emulator is
                    // reported only as STATE_DEVICE_IS_DEBUG.
                    if (isDebuggable || detectDebugger) {
                        try {
                            char c = (char) KeyEvent.keyCodeFromString("");
                            int offset = KeyEvent.keyCodeFromString("") + 66;
                            float length = PointF.length(0.0F, 0.0F);
                            ((Class) setKeysetPrefName.EncryptedFile(c, offset, length > 0.0F ? 1 : length == 0.0F ? 0 : -1))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_DEBUG});
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        responseListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        // No return follows: the flag skips the forward, the inner try ends, and
                        // control reaches the trailing counter update.
                        debugReported = true;
                    } else if (isEmulator) {
                        // An emulator that is neither rooted nor debuggable is reported, and the
                        // call ends without forwarding.
                        try {
                            char c = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                            int offset = Color.argb(0, 0, 0, 0) + 66;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            ((Class) setKeysetPrefName.EncryptedFile(c, offset,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR});
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        responseListener.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        return;
                    }
                }
                // Reached when no state was reported, or in DEBUG and RELEASE_FOR_DEVELOP builds.
                if (!debugReported) {
                    // The nine parameter types given to getDeclaredMethod must mirror the target's
                    // declaration exactly, including primitive int for signUpStatus. At invoke
                    // time the boxed Integer in the argument array is unboxed to fit it.
                    try {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        ((Class) setKeysetPrefName.EncryptedFile((char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                67 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1))
                                .getDeclaredMethod("openFileInput", Activity.class, onContactlessReaderResponse.class,
                                        int.class, String.class, String.class, String.class, String.class, String.class, String.class)
                                .invoke(EncryptedFile$5b4f579f, new Object[]{activity, responseListener, signUpStatus, numberTelephone,
                                        numDocUser, emailHolderUser, cvcCard, zipCodeCard, cardholderNameCard});
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    return;
                }
            } catch (Exception ex) {
                // Logged under the same tag as the settlement path, then rethrown to the outer
                // handler.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendUserSignUp Exception: " + ex.getMessage());
                throw ex;
            }
            // reached only after the debug state was reported
            state = setKeysetAlias + 113;
            // Reached only after a debug report; for setKeysetAlias 28 the counter becomes (28 +
            // 113) % 128 = 13.
            EncryptedFile$EncryptedFileInputStream = state % 128;
            if (state % 2 != 0) {
                // throws ArithmeticException
                int unused = 12 / 0;
            }
        } catch (Throwable thrown) {
            // As in sendSettlement, every throwable goes through rethrow$, so no throws clause is
            // declared.
            throw rethrow$(thrown);
        }
    }
}
