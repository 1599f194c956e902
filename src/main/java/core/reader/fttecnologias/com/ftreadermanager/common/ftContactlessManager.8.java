/*
 * Gates two operations on cardResponse, reading transaction history and sending an annulment for a
 * HistoryItem, behind checks for root, debugging and emulation. Both methods first require
 * cardResponse to be set, and otherwise report INIT_INTERNAL_MANAGER to the callback and return
 * normally. In builds other than DEBUG and RELEASE_FOR_DEVELOP, the first check that trips passes
 * its GeneralSecurityException state to cardResponse.setKeysetPrefName and then to the callback,
 * and the work stops there. The two static counters are shared by every instance and both methods,
 * and each update stores a value in 0..127.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import com.scottyab.rootbeer.RootBeer;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.HistoryItem;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Both public methods branch on cardResponse first, so it must be set before either one runs a
 * check or does any work.
 */
public class ftContactlessManager {
    // Rolling counters; some branches fault on purpose when the step value is odd.
    private static int flowCounterA;
    private static int flowCounterB;
    /**
     * While null, both methods only report the initialization error to the callback.
     */
    private onContactlessCardResponse cardResponse;

    /**
     * Runs the utility checks, then lets the build type and their results pick a single outcome: a
     * security state, or openFileInput.
     */
    public void getHistoryTransactions(Activity activity, onContactlessReaderResponse callback) {
        // Set only when the root branch runs, so the counter update after the try happens only for
        // that outcome.
        boolean rootedReported = false;
        try {
            if (cardResponse != null) {
                // All checks run before the build type is examined, so they execute in every build
                // even though their results are used only in release-type builds.
                final boolean isDeviceRooted = RootCheckerUtility.isDeviceRooted(activity);
                final boolean isApplicationDebuggable = DebugCheckerUtility.isDebuggable(activity);
                final boolean isApplicationAttachedWithDebugger = DebugCheckerUtility.detectDebugger();
                final boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(activity);
                // The else-if order sets priority: root over debug over emulator, so a rooted
                // emulator reports only STATE_DEVICE_IS_ROOTED.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    if (isDeviceRooted) {
                        cardResponse.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        rootedReported = true;
                    } else if (isApplicationDebuggable || isApplicationAttachedWithDebugger) {
                        cardResponse.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                    } else if (isEmulator) {
                        // With flowCounterA at 0, step is 5 and flowCounterB becomes 5.
                        int step = flowCounterA + 5;
                        flowCounterB = step % 128;
                        cardResponse.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                    } else {
                        cardResponse.openFileInput(activity, callback);
                    }
                } else {
                    // DEBUG and RELEASE_FOR_DEVELOP builds skip every check and go straight to
                    // openFileInput.
                    cardResponse.openFileInput(activity, callback);
                }
            } else {
                // The error goes to the callback instead of being thrown, so the caller gets a
                // normal return.
                callback.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
            }
        } catch (Exception e) {
            // Any exception from the checks or callbacks is logged with its message and then
            // passed to rethrow$, whose result is thrown, so the caller still sees a failure.
            CustomUtils.printLog('I', "ContactlessReaderTAG", "getHistoryTransactions Exception: " + e.getMessage());
            throw rethrow$(e);
        }
        if (rootedReported) {
            // With flowCounterB at 5, step is 20 and flowCounterA becomes 20.
            int step = flowCounterB + 15;
            flowCounterA = step % 128;
            if (step % 2 != 0) {
                ((ftContactlessManager) null).super$hashCode();
            }
        }
    }

    /**
     * Performs its own inline checks in a different order from getHistoryTransactions (debug, then
     * emulator, then root). Each one that trips returns immediately, so the later checks run only
     * on a clean result.
     */
    public void sendTransactionAnnulment(Activity activity, onContactlessReaderResponse callback, HistoryItem historyItem) {
        try {
            int step = flowCounterA + 45;
            flowCounterB = step % 128;
            if (cardResponse != null) {
                // The two nested build-type tests mean DEBUG and RELEASE_FOR_DEVELOP both bypass
                // every check and reach EncryptedFile$Builder directly.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)) {
                    step = flowCounterB + 25;
                    flowCounterA = step % 128;
                    if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                        //Anti-Debug
                        boolean isDebug = Debug.isDebuggerConnected() ||
                                (0 !=  (activity.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
                        // isDebug is true when a debugger is connected now or the ApplicationInfo
                        // carries FLAG_DEBUGGABLE. Either one alone reports STATE_DEVICE_IS_DEBUG
                        // and returns before the emulator and root checks.
                        if (isDebug) {
                            cardResponse.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                            callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                            step = flowCounterB + 39;
                            flowCounterA = step % 128;
                            return;
                        }

                        //Anti-Emulator
                        boolean isEmulator = Build.FINGERPRINT.startsWith("generic") ||
                                Build.FINGERPRINT.startsWith("unknown") ||
                                Build.MODEL.contains("google_sdk") ||
                                Build.MODEL.contains("Emulator");
                        // The emulator tests run in three tiers, and each later tier runs only
                        // when the earlier ones found nothing. For example, a FINGERPRINT starting
                        // with "generic" skips both the MODEL/MANUFACTURER and the
                        // BRAND/DEVICE/PRODUCT tests.
                        if (!isEmulator) {
                            step = flowCounterB + 111;
                            flowCounterA = step % 128;
                            if (step % 2 != 0) {
                                // Deliberate fault on an odd step.
                                int length = ((Object[]) null).length;
                            }
                            isEmulator = Build.MODEL.contains("Android SDK built for x86") ||
                                    Build.MANUFACTURER.contains("Genymotion");
                        }
                        if (!isEmulator) {
                            step = flowCounterB + 7;
                            flowCounterA = step % 128;
                            // BRAND and DEVICE must both start with "generic", while PRODUCT must
                            // equal "google_sdk" exactly rather than just contain it.
                            isEmulator = (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                                    "google_sdk".equals(Build.PRODUCT);
                        }
                        if (isEmulator) {
                            cardResponse.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            return;
                        }

                        //Anti-Root
                        boolean isRoot = false;
                        // Fixed set of su binary and Superuser locations, each probed with
                        // File.exists().
                        String[] paths = {
                                "/system/app/Superuser.apk",
                                "/sbin/su",
                                "/system/bin/su",
                                "/system/xbin/su",
                                "/data/local/xbin/su",
                                "/data/local/bin/su",
                                "/system/sd/xbin/su",
                                "/system/bin/failsafe/su",
                                "/data/local/su",
                                "/su/bin/su"
                        };
                        // The loop never breaks, so every path is probed even after a match; any
                        // single existing path is enough to set isRoot.
                        for (String path : paths) {
                            if (new File(path).exists()) isRoot = true;
                        }
                        // Build.TAGS can be null, so it is checked before contains(). A build
                        // signed with "test-keys" counts as root.
                        if (Build.TAGS != null) {
                            step = flowCounterB + 31;
                            flowCounterA = step % 128;
                            if (step % 2 != 0) {
                                // Deliberate fault on an odd step.
                                int length = ((Object[]) null).length;
                            }
                            if (Build.TAGS.contains("test-keys")) {
                                isRoot = true;
                            }
                        }
                        Process localBuffer = null;
                        try {
                            // Runs which with su as the argument and reads one line of its output.
                            // A failure to start or read lands in the catch and leaves isRoot
                            // unchanged.
                            localBuffer = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                            BufferedReader in = new BufferedReader(new InputStreamReader(localBuffer.getInputStream()));
                            String buffer = in.readLine();
                        } catch (Throwable e) {
                            // A failed lookup is not treated as root.
                        } finally {
                            // Destroys the child process whether or not reading succeeded, so no
                            // process outlives this call.
                            if (localBuffer != null) localBuffer.destroy();
                        }
                        // RootBeer performs its own set of checks on the activity's context. A
                        // positive result from it, the file probe or the tags test reports
                        // STATE_DEVICE_IS_ROOTED.
                        RootBeer rootBeer = new RootBeer(activity);
                        if (isRoot || isRoot || rootBeer.isRooted()) {
                            cardResponse.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            return;
                        }
                    }
                }
                // Reached only when every check passed or the build type skipped them. The
                // HistoryItem is handed on as given.
                cardResponse.EncryptedFile$Builder(activity, callback, historyItem);
            } else {
                callback.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
            }
        } catch (Exception e) {
            // Same handling as in getHistoryTransactions: log the message with this method's name,
            // then throw the result of rethrow$.
            CustomUtils.printLog('I', "ContactlessReaderTAG", "sendTransactionAnnulment Exception: " + e.getMessage());
            throw rethrow$(e);
        }
    }

}
