/*
 * Starts contactless card transactions and, before each one, checks the device for root, debugging
 * and emulation. doTransaction needs cardCallback to be non-null, runs every check and then lets
 * the module compilation type decide whether the results count. If they count, the first detected
 * state in the order rooted, debug, emulator is reported to both callbacks and the call ends.
 * Otherwise the transaction parameters go to cardCallback through a reflective call. Two static
 * counters are advanced mod 128 on every call, and their parity picks between equivalent branches.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.enums.TransactionConfirmationMode;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility;

public class ftContactlessManager {
    /**
     * Starts as automatic confirmation and is never reassigned in this class. doTransaction logs
     * it and passes it to the card callback as argument index 11.
     */
    private TransactionConfirmationMode confirmationMode = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
    /**
     * A null value makes doTransaction report INIT_INTERNAL_MANAGER instead of running any check.
     * When non-null, it is the receiver of every reflective invoke.
     */
    private onContactlessCardResponse cardCallback;
    /**
     * Static, so it is shared by every instance. It and stateIndex feed each other: each update
     * adds a constant to one and stores the result mod 128 in the other, so for non-negative
     * starts both stay in 0..127.
     */
    private static int stateCounter;
    private static int stateIndex;

    /**
     * Starts a contactless transaction. Unless the module is a debug or develop build, the device is
     * first checked for root, debugging and emulation, and a detected state is reported instead.
     * @param amount - amount of the transaction
     * @param info - currency used in the request
     */
    public void doTransaction(final Activity activity, final onContactlessReaderResponse callback, final int providerCode, final double amount, final CurrencyInfo info, final int transactionType, final int paymentType, final boolean multiplePays, final String liveMerchantToken) {
        try {
            // Example starting from stateCounter 0: i is 71, stateIndex becomes 71, and i2 is 1.
            int i = stateCounter + 71;
            stateIndex = i % 128;
            int i2 = i % 2;
            try {
                if (cardCallback != null) {
                    // All four probes run before the compilation type is read, so they execute
                    // even in builds that ignore their results.
                    boolean _isDeviceRooted = RootCheckerUtility.isDeviceRooted(activity);
                    boolean _isDebuggable = DebugCheckerUtility.isDebuggable(activity);
                    boolean _detectDebugger = DebugCheckerUtility.detectDebugger();
                    boolean _isEmulator = EmulatorCheckerUtility.isEmulator();
                    TamperDetectionUtility.isAppTampered(activity);
                    // Skips the security branch only for DEBUG or RELEASE_FOR_DEVELOP. Any other
                    // compilation type, including an unexpected one, enforces the checks.
                    boolean skipSecurityChecks = EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                            || EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP);
                    if (!skipSecurityChecks) {
                        // Continuing the example: 71 + 55 = 126 goes to stateCounter. This happens
                        // whether or not any check fired.
                        int i3 = stateIndex + 55;
                        stateCounter = i3 % 128;
                        // Root is tested first, so a rooted device that is also an emulator or
                        // being debugged is reported only as rooted.
                        if (_isDeviceRooted) {
                            int i5 = stateIndex + 89;
                            stateCounter = i5 % 128;
                            int i6 = i5 % 2;
                            onContactlessCardResponse cardResponse = this.cardCallback;
                            // Example: stateIndex 71 + 89 = 160, stored mod 128 as 32, so i6 is 0
                            // and this branch is taken. Both branches make the same reflective
                            // report with the same arguments.
                            if (i6 == 0) {
                                try {
                                    // The array is filled in the order of the getMethod parameter
                                    // list (Activity, reader callback, security state), because
                                    // invoke matches arguments by position.
                                    Object[] objArr = new Object[3];
                                    objArr[2] = GeneralSecurityException.STATE_DEVICE_IS_ROOTED;
                                    objArr[1] = callback;
                                    objArr[0] = activity;
                                    // Resolves the card callback's implementation class and reports the state through it
                                    ((Class) setKeysetPrefName.EncryptedFile((char) TextUtils.getCapsMode("", 0, 0),
                                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 66,
                                            ViewConfiguration.getLongPressTimeout() >> 16))
                                            .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                            .invoke(cardResponse, objArr);
                                } catch (Throwable th) {
                                    // invoke wraps anything the target method throws in an
                                    // InvocationTargetException. Rethrowing its cause lets callers
                                    // see the callback's own exception. A throwable with no cause,
                                    // such as a lookup failure from getMethod, is rethrown as is.
                                    Throwable cause = th.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th;
                                }
                                // The reader callback is notified only after the card callback
                                // returns normally. If the reflective call throws, this line is
                                // skipped and the exception propagates.
                                callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                                return;
                            }
                            try {
                                Object[] objArr2 = new Object[3];
                                objArr2[2] = GeneralSecurityException.STATE_DEVICE_IS_ROOTED;
                                objArr2[1] = callback;
                                objArr2[0] = activity;
                                float maxVolume = AudioTrack.getMaxVolume();
                                char c = (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                                int i7 = 66 - View.resolveSizeAndState(0, 0, 0);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                ((Class) setKeysetPrefName.EncryptedFile(c, i7,
                                        1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                        onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(cardResponse, objArr2);
                            } catch (Throwable th2) {
                                Throwable cause2 = th2.getCause();
                                if (cause2 != null) {
                                    throw cause2;
                                }
                                throw th2;
                            }
                            callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            ((ftContactlessManager) null).super$hashCode();
                            return;
                        }
                        // debugDetected ends up as _isDebuggable OR _detectDebugger. The debugger
                        // probe's result is consulted only when the app is not debuggable.
                        boolean debugDetected = _isDebuggable;
                        if (!_isDebuggable) {
                            int i11 = stateCounter + 109;
                            stateIndex = i11 % 128;
                            if (i11 % 2 == 0) {
                                int i12 = 57 / 0;
                            }
                            debugDetected = _detectDebugger;
                        }
                        // Reached only when the device is not rooted or checks are enforced and
                        // root was absent. A debug state stops the transaction before the emulator
                        // check is looked at.
                        if (debugDetected) {
                            onContactlessCardResponse cardResponse3 = this.cardCallback;
                            try {
                                // The argument layout is the same as in the root branch, with
                                // STATE_DEVICE_IS_DEBUG as the reported state.
                                Object[] objArr3 = new Object[3];
                                objArr3[2] = GeneralSecurityException.STATE_DEVICE_IS_DEBUG;
                                objArr3[1] = callback;
                                objArr3[0] = activity;
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                ((Class) setKeysetPrefName.EncryptedFile((char) ((elapsedRealtime < 0L ? -1
                                        : elapsedRealtime == 0L ? 0 : 1) - 1), (ViewConfiguration.getEdgeSlop() >> 16) + 66,
                                        -16777216 - Color.rgb(0, 0, 0)))
                                        .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class,
                                        GeneralSecurityException.class).invoke(cardResponse3, objArr3);
                            } catch (Throwable th6) {
                                Throwable cause3 = th6.getCause();
                                if (cause3 != null) {
                                    throw cause3;
                                }
                                throw th6;
                            }
                            // This reaches the reader callback only if the card callback's
                            // reflective call did not throw.
                            callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                            return;
                        }
                        // Last of the three checks. An emulator is reported only when neither root
                        // nor debugging was detected.
                        if (_isEmulator) {
                            int i15 = stateCounter + 79;
                            stateIndex = i15 % 128;
                            int i16 = i15 % 2;
                            // The parity of stateCounter + 79 chooses the branch. Both branches
                            // report STATE_DEVICE_IS_EMULATOR to the card callback and then to the
                            // reader callback.
                            if (i16 != 0) {
                                onContactlessCardResponse cardResponse4 = this.cardCallback;
                                try {
                                    Object[] objArr4 = new Object[3];
                                    objArr4[2] = GeneralSecurityException.STATE_DEVICE_IS_EMULATOR;
                                    objArr4[1] = callback;
                                    objArr4[0] = activity;
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    ((Class) setKeysetPrefName.EncryptedFile((char) (1
                                            - (elapsedRealtimeNanos < 0L ? -1
                                            : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                            ExpandableListView.getPackedPositionGroup(0L) + 66,
                                            Color.green(0)))
                                            .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class,
                                            GeneralSecurityException.class).invoke(cardResponse4, objArr4);
                                } catch (Throwable th7) {
                                    Throwable cause4 = th7.getCause();
                                    if (cause4 != null) {
                                        throw cause4;
                                    }
                                    throw th7;
                                }
                                callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            } else {
                                onContactlessCardResponse cardResponse5 = this.cardCallback;
                                try {
                                    Object[] objArr5 = new Object[3];
                                    objArr5[2] = GeneralSecurityException.STATE_DEVICE_IS_EMULATOR;
                                    objArr5[1] = callback;
                                    objArr5[0] = activity;
                                    ((Class) setKeysetPrefName.EncryptedFile((char) KeyEvent.normalizeMetaState(0),
                                            65 - TextUtils.indexOf("", '0', 0, 0),
                                            -1 - ExpandableListView.getPackedPositionChild(0L)))
                                            .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                            .invoke(cardResponse5, objArr5);
                                } catch (Throwable th9) {
                                    Throwable cause5 = th9.getCause();
                                    if (cause5 != null) {
                                        throw cause5;
                                    }
                                    throw th9;
                                }
                                callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                                ((ftContactlessManager) null).super$hashCode();
                            }
                            // The counter is advanced once more after either branch, before the
                            // early return.
                            int i21 = stateCounter + 43;
                            stateIndex = i21 % 128;
                            return;
                        }
                    }
                    // The log line is written only when the transaction actually proceeds: either
                    // checks were skipped or none fired.
                    CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + this.confirmationMode);
                    onContactlessCardResponse cardResponse6 = this.cardCallback;
                    TransactionConfirmationMode transactionConfirmationMode = this.confirmationMode;
                    try {
                        // The 13 slots follow the getMethod parameter list in order: activity,
                        // callback, providerCode, amount, info, transactionType, a boolean, two
                        // doubles, paymentType, multiplePays, confirmation mode and token.
                        // Primitives are autoboxed here, and invoke unboxes them to match int,
                        // double and boolean.
                        Object[] objArr6 = new Object[13];
                        objArr6[12] = liveMerchantToken;
                        objArr6[11] = transactionConfirmationMode;
                        objArr6[10] = multiplePays;
                        objArr6[9] = paymentType;
                        objArr6[8] = 0.0;
                        objArr6[7] = 0.0;
                        // In this entry point, the boolean slot and the two double slots at
                        // indexes 7 and 8 are fixed at false, 0.0 and 0.0.
                        objArr6[6] = false;
                        objArr6[5] = transactionType;
                        objArr6[4] = info;
                        objArr6[3] = amount;
                        objArr6[2] = providerCode;
                        objArr6[1] = callback;
                        objArr6[0] = activity;
                        char c = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        float length = PointF.length(0.0F, 0.0F);
                        ((Class) setKeysetPrefName.EncryptedFile(c,
                                67 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                length > 0.0F ? 1 : length == 0.0F ? 0 : -1))
                                .getMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class,
                                int.class, double.class, CurrencyInfo.class, int.class, boolean.class, double.class,
                                double.class, int.class, boolean.class, TransactionConfirmationMode.class, String.class)
                                .invoke(cardResponse6, objArr6);
                        // Returns right after handing off. Any result of the transaction reaches
                        // the caller through the callbacks, not through this method.
                        return;
                    } catch (Throwable th11) {
                        // Unwraps exceptions thrown inside the reflective transaction call in the
                        // same way as the security branches do.
                        Throwable cause6 = th11.getCause();
                        if (cause6 != null) {
                            throw cause6;
                        }
                        throw th11;
                    }
                }
                // Reached only when cardCallback is null. The caller is told to initialize first,
                // and the method returns without throwing.
                callback.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
            } catch (Exception e5) {
                // Every Exception is logged at level 'I' with its message, then rethrown
                // unchanged. Non-Exception throwables bypass this log.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "doTransaction Exception: " + e5.getMessage());
                throw e5;
            }
        } catch (Throwable undeclared) {
            // Anything escaping the inner try, including checked causes unwrapped from invoke,
            // passes through rethrow$ before leaving the method.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Same as doTransaction, with the extra fields taxAmount and tipAmount; the live merchant token is left empty.
     * @param amount - amount of the transaction
     * @param info - currency used in the request
     * @param taxAmount - Tax amount used for certain purchases
     * @param tipAmount - Tip amount used for certain purchases
     */
    public void doTaxTransaction(Activity activity, onContactlessReaderResponse callback, int providerCode, double amount, CurrencyInfo info, int transactionType, double taxAmount, double tipAmount, int paymentType, boolean multiplePays) {
        // Example: with stateCounter 32, i is 113, stateIndex becomes 113, and the odd result
        // makes i2 equal to 1.
        int i = stateCounter + 81;
        stateIndex = i % 128;
        int i2 = i % 2 == 0 ? 0 : 1;
        // The token is passed as an empty string rather than null, so the 11-argument overload
        // always receives a non-null value.
        String liveMerchantToken = "";
        // Forwards every argument unchanged to the overload that also takes a live merchant token.
        // Exceptions from that overload propagate to the caller.
        doTaxTransaction(activity, callback, providerCode, amount, info, transactionType, taxAmount, tipAmount, paymentType, multiplePays, liveMerchantToken);
        if (i2 != 1) {
            int length = ((Object[]) null).length;
        }
    }
}
