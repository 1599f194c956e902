/*
 * Gates a contactless card-reader component behind an Android version check and a package
 * allowlist, then creates and starts it through reflection. createInstance builds the reader
 * object and keeps it in cardObject. startService then runs device-integrity checks and passes
 * their results to that stored object by invoking its openFileOutput method, so createInstance
 * must run first. The transaction entry points choose a confirmation mode per caller package,
 * store it in confirmationMode and hand off to doTransaction or doTaxTransaction. All callers share
 * the single instance returned by getManager, so the stored reader and mode are global to the
 * process.
 */

/*
 * Entry point for a contactless card reader: initService builds a card-handling object through
 * reflection and hands it the caller's activity, listener and device-check results. doTransaction
 * then runs per-transaction device checks and either forwards the sale to that object or reports a
 * security state to both the object and the listener. stopService forwards to the same object. The
 * object lives in one instance field, so initService must succeed before the other calls do
 * anything. Every reflective call unwraps the wrapped cause so callers see the callee's own
 * exception.
 */

/*
 * Starts contactless card transactions and, before each one, checks the device for root, debugging
 * and emulation. doTransaction needs cardObject to be non-null, runs every check and then lets
 * the module compilation type decide whether the results count. If they count, the first detected
 * state in the order rooted, debug, emulator is reported to both callbacks and the call ends.
 * Otherwise the transaction parameters go to cardObject through a reflective call. Two static
 * counters are advanced mod 128 on every call, and their parity picks between equivalent branches.
 */

/*
 * Gates contactless payment requests behind device-integrity checks and hands accepted requests,
 * by reflection, to a handler object held in cardObject. Each public method first
 * requires that handler to be set, then runs root, debuggable, debugger, emulator and tamper
 * checks. Only in builds that are neither DEBUG nor RELEASE_FOR_DEVELOP does a failed check block
 * the request. A blocked request is reported twice: to the handler's setKeysetPrefName method and
 * to the listener's GeneralSecurityException callback. A passing request goes to a handler method
 * looked up by name on the class returned by setKeysetPrefName.EncryptedFile, together with the
 * confirmation mode. Two static int counters are shared by both methods and are rewritten on each
 * call.
 */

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

/*
 * Gates two operations on cardObject, reading transaction history and sending an annulment for a
 * HistoryItem, behind checks for root, debugging and emulation. Both methods first require
 * cardObject to be set, and otherwise report INIT_INTERNAL_MANAGER to the callback and return
 * normally. In builds other than DEBUG and RELEASE_FOR_DEVELOP, the first check that trips passes
 * its GeneralSecurityException state to cardObject.setKeysetPrefName and then to the callback,
 * and the work stops there. The two static counters are shared by every instance and both methods,
 * and each update stores a value in 0..127.
 */

/*
 * Gates two card-reader requests, settlement and user sign-up, behind device-integrity checks,
 * then forwards them by reflection to the internal card-response object held in
 * cardObject. Both public methods follow the same path. First they refuse with
 * INIT_INTERNAL_MANAGER if that object is absent. Next they run root, debuggability, debugger,
 * emulator and tamper checks. Unless the module's compilation type is DEBUG or
 * RELEASE_FOR_DEVELOP, they report the first failing state twice: through the object's
 * setKeysetPrefName method, then through the listener's GeneralSecurityException callback. When no
 * state stops the request, the target method is looked up on a class returned by
 * setKeysetPrefName.EncryptedFile and invoked with the caller's arguments.
 */

/*
 * Runs the two rapid on-boarding requests for a merchant: each checks that a card response has
 * been stored, probes whether the device is rooted, debuggable, attached to a debugger, an
 * emulator or tampered, and then either reports a device-state problem or forwards the request.
 * Both the problem report and the request itself go to the stored card response by reflection. The
 * target class is resolved at run time by setKeysetPrefName.EncryptedFile, and the method is then
 * found by name and parameter types. Two static counters are updated along the way and shared by
 * every instance.
 */

/*
 * Starts a merchant onboarding SMS send or resend through a handler held in an instance field,
 * after gating the request on the device checks. Both public methods first refuse to run until
 * that handler is set, then run the root, debugger, emulator and tamper detectors. In builds other
 * than DEBUG and RELEASE_FOR_DEVELOP, the first positive result is reported instead of sending, in
 * the order rooted, then debug, then emulator. Each report goes to the handler first and then to
 * the listener. Two static counters shared by every instance are stepped on each call and kept
 * within 0..127 by a modulo.
 */

/*
 * Gates access to device information behind security checks, reports the core version, builds and
 * requests the library's runtime permissions, reacts to permission results, and keeps a
 * transaction tag. Device-id and version requests go to a delegate object held in a field: a class
 * is resolved at run time through setKeysetPrefName.EncryptedFile, and a method on it is looked up
 * by name and invoked by reflection. Two static counters are updated on almost every call with
 * modulo 128 arithmetic and read by branch tests, so they are state shared by every instance.
 * getDeviceId and getCoreVersion need the delegate field to be non-null; otherwise one reports an
 * init error and the other returns an empty string.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.dalritra.klap.fttcustomutils.BuildConfig;
import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Queue;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.util.ActivityCheckerUtility;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onCertificationLog;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.enums.TransactionConfirmationMode;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.AdditionalTransactionInfo;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.HistoryItem;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.InternalValidationResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.RapidOnBoardingData;
import core.reader.fttecnologias.com.ftreadermanager.util.Constants;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.PrivilegeCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.TamperDetectionUtility;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

import lombok.SneakyThrows;

public class ftContactlessManager {

  /**
   * Eagerly created single instance, so every caller of getManager sees the same cardObject and
   * confirmationMode.
   */
  private static final ftContactlessManager instance = new ftContactlessManager();

  /**
   * Expected signature hash passed to PrivilegeCheckerUtility.checkIsValidAppSignature in
   * startService; it is static, so all callers share it.
   */
  private static String appSignatureHash = "iZGfdLc6VEiB00fWPNZJWFE8jeE=";

  /**
   * Returns the shared instance; the compile-type check only reassigns appSignatureHash before
   * returning.
   */
  public static ftContactlessManager getManager() {
    if (EnvironmentVariablesManager.getModuleCompilationType().equals("DEBUG")) {
      appSignatureHash = "iZGfdLc6VEiB00fWPNZJWFE8jeE=";
    }
    return instance;
  }

  /**
   * Reader object built reflectively in createInstance and used as the target of the reflective
   * openFileOutput call in startService; it stays null until createInstance succeeds for an
   * allowed package.
   */
    /**
     * Holds the reflectively built card object; it is null until the constructor call in
     * initService succeeds, and doTransaction and stopService test it before use.
     */
    /**
     * A null value makes doTransaction report INIT_INTERNAL_MANAGER instead of running any check.
     * When non-null, it is the receiver of every reflective invoke.
     */
	/**
	 * Handler instance that receives every reflective call; while it is null, both methods report
	 * INIT_INTERNAL_MANAGER and return.
	 */
    /**
     * Card-side handler on which every reflective call is invoked. While it is null, both methods
     * report INIT_INTERNAL_MANAGER and do nothing else.
     */
    /**
     * Card-response object that every reflective call targets; while it is null, both methods only
     * report INIT_INTERNAL_MANAGER and return.
     */
    // Internal card manager; calls to it are dispatched by reflection.
    /**
     * While null, both methods only report the initialization error to the callback.
     */
    /**
     * Both methods refuse to proceed while this is null, and every reflective setKeysetPrefName,
     * openFileOutput and openFileInput call is invoked on it.
     */
    /**
     * Card response that receives every forwarded call; while it is null both entry points report
     * INIT_INTERNAL_MANAGER instead of doing any work.
     */
    /**
     * Handler that receives every reflective call in this class. While it is null, both public
     * methods report INIT_INTERNAL_MANAGER to the listener and return without running any check.
     */
    /**
     * Delegate that every reflective call is invoked on; null means the manager is not
     * initialized.
     */
  private onContactlessCardResponse cardObject;
    /**
     * Transaction tag kept by setTransactionTAG and returned by getTransactionTAG; it starts
     * empty.
     */
  private String openFileOutput = "";
  /**
   * Confirmation mode set by each _doInternal entry point before its transaction starts; defaults
   * to automatic confirmation.
   */
    /**
     * Defaults to AUTOMATIC_CONFIRMATION; its value is logged and passed as the twelfth argument
     * of every transaction call below.
     */
    /**
     * Starts as automatic confirmation; only the _doInternal entry points reassign it. doTransaction logs
     * it and passes it to the card callback as argument index 11.
     */
	/**
	 * Confirmation mode passed unchanged as the TransactionConfirmationMode argument of each
	 * forwarded request and echoed in the warning log.
	 */
  private TransactionConfirmationMode confirmationMode = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;

  /**
   * SneakyThrows lets the rethrown cause, which may be a checked Throwable, leave a method that
   * declares no exceptions.
   */
  @SneakyThrows
  public void createInstance( final Activity activity, final onContactlessReaderResponse onEvent,
                              final PinDialogStyle pinDialogStyle, boolean isFullFightTransaction, String version, boolean isAndroidPay,
                              long sessionId) {
    try {
      // Below API 26 the caller is told through onGeneralException and nothing is created, so
      // cardObject keeps its previous value.
      if (Build.VERSION.SDK_INT < 26) {
        final String errorMsg = "Unsupported Android OS version, current Android SDK version = " + Build.VERSION.SDK_INT
                + " minimum supported Android SDK version = 26";
        onEvent.onGeneralException(GeneralException.STATE_UNSUPPORTED_OS_VERSION, errorMsg);
        CustomUtils.printLog('W', "ContactlessReaderTAG", errorMsg);
        return;
      }

      final String packageName = CustomUtils.getApplicationPackage(activity);

      // The package name is upper-cased before lookup, so it is matched against upper-case
      // allowlist entries; a package not in the list gets INIT_INTERNAL_MANAGER instead of a
      // reader.
      if (Constants.getAllowedPackagesForSpecialMode().contains(packageName.toUpperCase())) {
        CustomUtils.printLog('I', "ContactlessReaderTAG", "Package allowed for specialMode");

        try {
          // The card reader implementation class is resolved at runtime
          Class<?> vClass = (Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0);
          // The constructor is looked up by exact parameter types in this order; the primitive
          // boolean and long classes must match the declared constructor, or
          // getDeclaredConstructor throws NoSuchMethodException.
          Constructor<?> constructor = vClass.getDeclaredConstructor(Activity.class, onContactlessReaderResponse.class, PinDialogStyle.class, boolean.class,
                  String.class, boolean.class, long.class);
          Object object = constructor.newInstance(activity, onEvent, pinDialogStyle, isFullFightTransaction, version, isAndroidPay, sessionId);
          // The cast assumes the resolved class implements onContactlessCardResponse; if it does
          // not, the ClassCastException is caught below.
          cardObject = (onContactlessCardResponse) object;
        } catch (Throwable t) {
          if (t.getCause() != null) {
            throw t.getCause();
          }
          throw t;
        }
      } else {
        onEvent.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Must call \"initService\"");
      }
    } catch (Exception ex) {
      // Logs and rethrows, so the caller still receives the failure.
      CustomUtils.printLog('I', "ContactlessReaderTAG", "createSIngleSingleInstance Exception: " + ex.getMessage());
      throw ex;
    }
  }

  @SneakyThrows
  public void startService(final Activity activity, final onContactlessReaderResponse onEvent) {
    try {
      if (Build.VERSION.SDK_INT < 26) {
        final String errorMsg = "Unsupported Android OS version, current Android SDK version = " + Build.VERSION.SDK_INT
                + " minimum supported Android SDK version = 26";
        onEvent.onGeneralException(GeneralException.STATE_UNSUPPORTED_OS_VERSION, errorMsg);
        CustomUtils.printLog('W', "ContactlessReaderTAG", errorMsg);
        return;
      }

      final String packageName = CustomUtils.getApplicationPackage(activity);

      // Same allowlist rule as createInstance; only allowed packages get integrity checks and a
      // started reader.
      if (Constants.getAllowedPackagesForSpecialMode().contains(packageName.toUpperCase())) {
        CustomUtils.printLog('I', "ContactlessReaderTAG", "Package allowed for specialMode");

        // Every check runs for each allowed package, even in builds where its result is not copied
        // into internalValidationResult below.
        boolean hasValidSignature = PrivilegeCheckerUtility.checkIsValidAppSignature(activity, appSignatureHash);
        boolean isRooted = RootCheckerUtility.isDeviceRooted(activity);
        boolean isDebuggable = DebugCheckerUtility.isDebuggable(activity);
        boolean isDebuggerConnected = DebugCheckerUtility.detectDebugger();
        boolean isEmulator = EmulatorCheckerUtility.isEmulator();
        // Its return value is not kept, so it never feeds into the validation result.
        TamperDetectionUtility.isAppTampered(activity);
        InternalValidationResult internalValidationResult = new InternalValidationResult();
        // Validation results are only reported outside of debug and develop builds
        if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) &&
                !(EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP))) {
          internalValidationResult.setDebug(isDebuggable);
          internalValidationResult.setDebuggerConnected(isDebuggerConnected);
          internalValidationResult.setEmulator(isEmulator);
          internalValidationResult.setRooted(isRooted);
          internalValidationResult.setValidSignature(hasValidSignature);
        }

        try {
          Class<?> vClass = (Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0);
          // Looks up openFileOutput on the resolved class by exact parameter types and invokes it
          // on cardObject. If createInstance has not stored a reader, invoking an instance
          // method on a null target throws NullPointerException.
          Method method = vClass.getDeclaredMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, InternalValidationResult.class);
          method.invoke(cardObject, activity, onEvent, internalValidationResult);
        } catch (Throwable t) {
          if (t.getCause() != null) {
            throw t.getCause();
          }
          throw t;
        }

        // When SAVE_LOG is on and write-storage permission is missing, the permission is requested
        // with request code 123.
        if ((BuildConfig.SAVE_LOG) && (!ActivityCheckerUtility.checkPermissionsGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
          ActivityCheckerUtility.requestAppPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
      } else {
        // Unlisted packages get the same INIT_INTERNAL_MANAGER error as in createInstance, and no
        // checks run.
        onEvent.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Must call \"initService\"");
      }
    } catch (Exception ex) {
      CustomUtils.printLog('I', "ContactlessReaderTAG", "initService Exception: " + ex.getMessage());
      throw ex;
    }
  }

  /**
   * Chooses the confirmation mode before calling doTransaction. Allowed packages use the flag they
   * pass, while any other package always gets AUTOMATIC_CONFIRMATION. For example, an unlisted
   * package passing any other mode still runs with automatic confirmation.
   */
  public void _doInternalTransaction(final Activity activity, final onContactlessReaderResponse onEvent,final double amount, final CurrencyInfo currencyInfo, final int transactionType, TransactionConfirmationMode transactionConfirmationFlag) {
    final String packageName;
    packageName = CustomUtils.getApplicationPackage(activity);
    if (Constants.getAllowedPackagesForSpecialMode().contains(packageName.toUpperCase())) {
      confirmationMode = transactionConfirmationFlag;
    } else {
      confirmationMode = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
    }
    doTransaction(activity, onEvent, amount, currencyInfo, transactionType);

  }

  /**
   * Same confirmation-mode rule as the overload above, for the variant with card brand, plan and
   * subplan codes.
   */
  public void _doInternalTransaction(Activity activity, onContactlessReaderResponse onEvent, final int cardBrand, final double amount, final CurrencyInfo currencyInfo,
                                     final int planCode, final int subplanCode, final boolean isPosUCRFull, TransactionConfirmationMode transactionConfirmationFlag) {
    final String packageName;
    packageName = CustomUtils.getApplicationPackage(activity);
    if (Constants.getAllowedPackagesForSpecialMode().contains(packageName.toUpperCase())) {
      confirmationMode = transactionConfirmationFlag;
    } else {
      confirmationMode = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
    }
    doTransaction(activity ,
            onEvent, cardBrand, amount, currencyInfo, planCode, subplanCode, isPosUCRFull);
  }

  /**
   * Same rule, computed inline, before doTaxTransaction receives propinaAmount, cashAmount and the
   * plan values unchanged.
   */
  public void _doInternalTaxTransaction(Activity activity, onContactlessReaderResponse onEvent, final int cardBrand, final double amount,
                                        final CurrencyInfo currencyInfo, final int planCode, final double propinaAmount,
                                        final double cashAmount, final int subplanCode, final boolean isPosUCRFull, TransactionConfirmationMode transactionConfirmationFlag) {
    boolean isSpecialMode = Constants.getAllowedPackagesForSpecialMode().contains(CustomUtils.getApplicationPackage(activity).toUpperCase());
    if (isSpecialMode) {
      confirmationMode = transactionConfirmationFlag;
    } else {
      confirmationMode = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
    }
    doTaxTransaction(activity , onEvent, cardBrand, amount, currencyInfo, planCode, propinaAmount, cashAmount, subplanCode, isPosUCRFull);
  }

  /**
   * Passes the approval decision and additional info straight to confirmTransaction; confirmationMode is
   * not read in this method.
   */
  public void transactionConfirmation(final Activity activity, onContactlessReaderResponse onEvent, final boolean isTransactionApproved, final AdditionalTransactionInfo additional) {
    confirmTransaction(activity, onEvent, isTransactionApproved, additional);
  }

  /**
   * Convenience overload that fills in false for both flags, a single-space version string and
   * session id 0, then delegates to the seven-argument initService.
   */
  public void initService( final Activity activity, final onContactlessReaderResponse onEvent, final PinDialogStyle pinDialogStyle) {
    try {
      initService (activity, onEvent, pinDialogStyle, false, " ", false, 0L);
    } catch (Exception ex) {
      CustomUtils.printLog('I', "ContactlessReaderTAG", "initService Exception: " + ex.getMessage());
      throw ex;
    }
  }

  public void initService( final Activity activity, final onContactlessReaderResponse onEvent, final PinDialogStyle pinDialogStyle,
                           boolean isFullFightTransaction, long sessionId) {
    try {
      // Passes isFullFightTransaction as the fourth argument and sessionId as the seventh; the
      // sixth argument is fixed to false and the version to a single space.
      initService (activity, onEvent, pinDialogStyle, isFullFightTransaction, " ", false, sessionId);
    } catch (Exception ex) {
      CustomUtils.printLog('I', "ContactlessReaderTAG", "initService Exception: " + ex.getMessage());
      throw ex;
    }
  }

	/**
	 * Static counter written modulo 128 from trapCounterB, so it always stays in 0..127; it is
	 * shared across all instances and both methods.
	 */
    /**
     * Shared static counter that both methods read and write. Every store into it is a value
     * modulo 128, so after an update it lies between 0 and 127.
     */
    /**
     * Static counter shared by every instance and both methods, each time set to (trapCounterB +
     * a constant) % 128.
     */
    // Step counters shared by the methods of this class; their parity selects the code path.
    /**
     * Starts at 0 and is only ever assigned the other counter plus a positive constant, taken
     * modulo 128, so it always stays within 0..127 and the sums (at most 127 + 119 = 246) never
     * overflow.
     */
    /**
     * Counter written from trapCounterB plus a constant, modulo 128; since both counters start
     * non-negative and only positive constants are added, it stays in 0..127.
     */
    /**
     * Static counter shared across all instances, written alternately with trapCounterB. Each
     * step adds a constant to the other counter and stores the sum modulo 128.
     */
    // Counters that drive the branch predicates below
    private static int trapCounterA;
	/**
	 * Static counter paired with the one above, each being recomputed from the other plus a
	 * constant.
	 */
    /**
     * Companion counter to the one above, also kept between 0 and 127. Each update step reads one
     * of the two counters and writes the other.
     */
    /**
     * Static counter paired with the one above, set from it the same way, so the two keep feeding
     * each other.
     */
    /**
     * Both counters stay in 0..127 because every update stores a sum modulo 128. Being static,
     * they persist between calls and are shared by every instance.
     */
    /**
     * Paired with the previous counter, and each write derives one from the other. For example,
     * with this at 0, sendUserSignUp sets the other counter to 37, then this one to (37 + 119) %
     * 128 = 28.
     */
    /**
     * Partner counter, written from trapCounterA plus a constant, modulo
     * 128. Updates are not synchronized, so concurrent calls can interleave.
     */
    /**
     * Both counters stay in 0..127 because every update is taken modulo 128. Each update reads the
     * other counter, so a call on any instance changes the parity that later calls see.
     */
    private static int trapCounterB = 1;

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
                boolean isValidAppSignature = PrivilegeCheckerUtility.checkIsValidAppSignature(mActivity, appSignatureHash);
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
                    cardObject = (onContactlessCardResponse) ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getDeclaredConstructor(Activity.class, onContactlessReaderResponse.class, PinDialogStyle.class, boolean.class, String.class, boolean.class, long.class)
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
                    ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, InternalValidationResult.class).invoke(cardObject, mActivity, onContactlessReaderResponse, internalValidationResult);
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
            if (cardObject != null) {
                try {
                    ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getDeclaredMethod("openFileInput").invoke(cardObject);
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
                if (cardObject == null) {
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

                    CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + confirmationMode);
                    // Argument order differs from this overload's parameters: mSessionId goes
                    // before mAmount. The six values after currencyInfo are fixed at 0, false, 0d,
                    // 0d, 0 and false, followed by the confirmation mode and transactionInfo.
                    try {
                        ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getDeclaredMethod("EncryptedFile",
                                Activity.class, onContactlessReaderResponse.class, int.class, double.class, CurrencyInfo.class, int.class,
                                boolean.class, double.class, double.class, int.class, boolean.class, TransactionConfirmationMode.class, String.class)
                                .invoke(cardObject, mActivity, onContactlessReaderResponse, mSessionId, mAmount, currencyInfo,
                                        0, false, 0d, 0d, 0, false, confirmationMode, transactionInfo);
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
                                    Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(cardObject, mActivity, onContactlessReaderResponse,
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
                                    Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(cardObject, mActivity, onContactlessReaderResponse,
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
                                    Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(cardObject, mActivity, onContactlessReaderResponse,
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
                    CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + confirmationMode);
                    try {
                        ((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0)).getDeclaredMethod("EncryptedFile",
                                Activity.class, onContactlessReaderResponse.class, int.class, double.class, CurrencyInfo.class, int.class,
                                boolean.class, double.class, double.class, int.class, boolean.class, TransactionConfirmationMode.class, String.class)
                                .invoke(cardObject, mActivity, onContactlessReaderResponse, mSessionId, mAmount, currencyInfo,
                                        0, false, 0d, 0d, 0, false, confirmationMode, transactionInfo);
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
                if (cardObject != null) {
                    // All four probes run before the compilation type is read, so they execute
                    // even in builds that ignore their results.
                    boolean _isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility.isDeviceRooted(activity);
                    boolean _isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.isDebuggable(activity);
                    boolean _detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.detectDebugger();
                    boolean _isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility.isEmulator();
                    core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility.isAppTampered(activity);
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
                            onContactlessCardResponse cardResponse = this.cardObject;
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
                            onContactlessCardResponse cardResponse3 = this.cardObject;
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
                                onContactlessCardResponse cardResponse4 = this.cardObject;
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
                                onContactlessCardResponse cardResponse5 = this.cardObject;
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
                    onContactlessCardResponse cardResponse6 = this.cardObject;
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
                // Reached only when cardObject is null. The caller is told to initialize first,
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

	public void doTaxTransaction(final Activity activity, onContactlessReaderResponse onContactlessReaderResponse, int slot,
								 final double amount, final CurrencyInfo currency, final int cashBack, final double taxPercentage,
								 final double taxValue, int ivaType, boolean withServiceCharge,
								 final String message) {
		try {
			// Example: if trapCounterB is 100, i becomes 131 and the other counter becomes 131 %
			// 128 = 3.
			int i = trapCounterB + 31;
			trapCounterA = i % 128;
			int n = i % 2;
			boolean emulatorDetected = false;
			int l = 0;
			try {
				// Precondition: the handler must be set before any check runs, otherwise the
				// listener gets INIT_INTERNAL_MANAGER and nothing else happens.
				if (cardObject == null) {
					onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
							"Manager is not initialized, first call \"initService\" method");
					return;
				}
				int j = trapCounterA + 125;
				trapCounterB = j % 128;
				int k = j % 2;
				final boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility.isDeviceRooted(activity);
				final boolean isDeviceABugger = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.isDebuggable(activity);
				final boolean debuggerDetected = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.detectDebugger();
				final boolean emulator = core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility.isEmulator();
				core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility.isAppTampered(activity);
				int n2;
				// n2 is 54 only in DEBUG builds, which sends control to the unchecked forwarding
				// branch further down; example: in a RELEASE_FOR_DEVELOP build n2 is 33 but the
				// second condition still skips the checks.
				if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)) {
					n2 = 33;
				} else {
					n2 = 54;
				}
				// Security checks only run outside debug and develop builds
				if (n2 == 33 && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
					// Checks are tested in a fixed order, rooted first, then debuggable or
					// debugger, then emulator, so a rooted device is always reported as ROOTED
					// even if the other checks would also fail.
					if (isDeviceRooted) {
						// The card response handler is invoked reflectively
						try {
							((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
									.getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class,
											GeneralSecurityException.class)
									.invoke(cardObject, activity, onContactlessReaderResponse,
											GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
						} catch (Throwable throwable) {
							Throwable cause = throwable.getCause();
							if (cause != null) {
								throw cause;
							}
							throw throwable;
						}
						// The listener is notified only after the handler call returns normally,
						// and the return keeps the transaction from being forwarded.
						onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
						int m = trapCounterB + 35;
						trapCounterA = m % 128;
						return;
					} else {
						// Either a debuggable app or an attached debugger is enough to take the
						// STATE_DEVICE_IS_DEBUG branch.
						if (!isDeviceABugger && !debuggerDetected) {
							if (emulator) {
								try {
									((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
											.getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class,
													GeneralSecurityException.class)
											.invoke(cardObject, activity, onContactlessReaderResponse,
													GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
								} catch (Throwable throwable) {
									Throwable cause = throwable.getCause();
									if (cause != null) {
										throw cause;
									}
									throw throwable;
								}
								// Unlike the other failures there is no return here; the flag set
								// below makes control leave the check chain without forwarding the
								// transaction.
								onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
								l = trapCounterB + 83;
								trapCounterA = l % 128;
								emulatorDetected = true;
							} else {
								// Reached only when every check passes, so this is the normal
								// release path.
								CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + confirmationMode);
								// The argument list must match the parameter type list in order
								// and kind, because getMethod resolves by exact signature; the
								// boolean after cashBack is always passed as true from this
								// method.
								try {
									((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
											.getMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class,
													int.class, double.class, CurrencyInfo.class, int.class, boolean.class,
													double.class, double.class, int.class, boolean.class,
													TransactionConfirmationMode.class, String.class)
											.invoke(cardObject, activity, onContactlessReaderResponse, slot, amount,
													currency, cashBack, true, taxPercentage, taxValue, ivaType,
													withServiceCharge, confirmationMode, message);
								} catch (Throwable throwable) {
									// A handler exception arrives wrapped by Method.invoke, so its
									// cause is rethrown to give callers the original exception; a
									// throwable without a cause is rethrown as is.
									Throwable cause = throwable.getCause();
									if (cause != null) {
										throw cause;
									}
									throw throwable;
								}
								return;
							}
						} else {
							try {
								((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
										.getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class,
												GeneralSecurityException.class)
										.invoke(cardObject, activity, onContactlessReaderResponse,
												GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
							} catch (Throwable throwable) {
								Throwable cause = throwable.getCause();
								if (cause != null) {
									throw cause;
								}
								throw throwable;
							}
							onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
							return;
						}
					}
				} else {
					// Reached in DEBUG and RELEASE_FOR_DEVELOP builds; the request is forwarded
					// with the same arguments as the checked path, but without any integrity gate.
					CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + confirmationMode);
					try {
						((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
								.getMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class,
										int.class, double.class, CurrencyInfo.class, int.class, boolean.class,
										double.class, double.class, int.class, boolean.class,
										TransactionConfirmationMode.class, String.class)
								.invoke(cardObject, activity, onContactlessReaderResponse, slot, amount,
										currency, cashBack, true, taxPercentage, taxValue, ivaType,
										withServiceCharge, confirmationMode, message);
					} catch (Throwable throwable) {
						Throwable cause = throwable.getCause();
						if (cause != null) {
							throw cause;
						}
						throw throwable;
					}
				}
			} catch (final Exception e) {
				// Only Exception subclasses are logged here before being rethrown; Errors and
				// other Throwables bypass the log and go straight to the outer handler.
				CustomUtils.printLog('I', "ContactlessReaderTAG", "doTransaction Exception: " + e.getMessage());
				throw e;
			}
			if (emulatorDetected && l % 2 != 0) {
				int m = 85 / 0;
			}
		} catch (Throwable undeclared$) {
			// Any throwable, checked or not, leaves the method as whatever rethrow$ returns, which
			// lets the method throw without declaring checked exceptions.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Same gating as doTaxTransaction, but it forwards to a check-in handler method with
	 * AuthorizationType.CHECKIN and the ecrTransNumber instead of cash-back and tax-type values.
	 */
	public void doCheckInTransaction(final Activity activity, onContactlessReaderResponse onContactlessReaderResponse, int slot,
									 final double amount, final CurrencyInfo currency, boolean withServiceCharge,
									 final double taxPercentage, final double taxValue, String ecrTransNumber,
									 final String message) {
		try {
			boolean debugDetected = false;
			int l = 0;
			try {
				// Precondition: the handler must be set, otherwise the listener gets
				// INIT_INTERNAL_MANAGER and no check or call runs.
				if (cardObject == null) {
					onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
							"Manager is not initialized, first call \"initService\" method");
					return;
				}
				boolean isDeviceComprised = core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility.isDeviceRooted(activity);
				boolean isDeviceABugger = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.isDebuggable(activity);
				boolean debuggerDetected = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.detectDebugger();
				boolean emulator = core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility.isEmulator();
				core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility.isAppTampered(activity);
				// j is 45 only in DEBUG builds, which skips the whole check block and falls
				// through to the forwarding step further down.
				int j = !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)?75:45;
				if (j != 45) {
					int k = trapCounterA + 87;
					trapCounterB = k % 128;
					int p = k % 2;
					// In RELEASE_FOR_DEVELOP builds this is false, so control also falls through
					// to that unchecked forwarding step.
					if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
						int q = trapCounterB + 45;
						trapCounterA = q % 128;
						int r;
						// r is 22 for a rooted device, which selects the ROOTED report branch
						// further down.
						if (isDeviceComprised) {
							r = 22;
						} else {
							r = 89;
						}
						if (r != 22) {
							if (!isDeviceABugger && !debuggerDetected) {
								int m;
								// m is 26 for an emulator, which selects the emulator report; 8
								// means the request is forwarded.
								if (!emulator) {
									m = 8;
								} else {
									m = 26;
								}
								if (m != 26) {
									CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + confirmationMode);
									// getDeclaredMethod only finds methods declared by that class
									// itself, not inherited ones, so EncryptedFile$Builder must be
									// declared on the resolved class with exactly this parameter
									// list.
									try {
										((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
												.getDeclaredMethod("EncryptedFile$Builder", Activity.class,
														onContactlessReaderResponse.class, int.class, double.class,
														CurrencyInfo.class, boolean.class, double.class, double.class,
														TransactionConfirmationMode.class, String.class,
														AuthorizationType.class, String.class)
												.invoke(cardObject, activity, onContactlessReaderResponse, slot,
														amount, currency, withServiceCharge, taxPercentage, taxValue,
														confirmationMode, ecrTransNumber, AuthorizationType.CHECKIN, message);
									} catch (Throwable throwable) {
										Throwable cause = throwable.getCause();
										if (cause != null) {
											throw cause;
										}
										throw throwable;
									}
									return;
								} else {
									try {
										((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
												.getMethod("setKeysetPrefName", Activity.class,
														onContactlessReaderResponse.class, GeneralSecurityException.class)
												.invoke(cardObject, activity, onContactlessReaderResponse,
														GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
									} catch (Throwable throwable) {
										Throwable cause = throwable.getCause();
										if (cause != null) {
											throw cause;
										}
										throw throwable;
									}
									onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
									return;
								}
							} else {
								// After the DEBUG report there is no return; debugDetected is set
								// so the forwarding step below is skipped.
								try {
									((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
											.getMethod("setKeysetPrefName", Activity.class,
													onContactlessReaderResponse.class, GeneralSecurityException.class)
											.invoke(cardObject, activity, onContactlessReaderResponse,
													GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
								} catch (Throwable throwable) {
									Throwable cause = throwable.getCause();
									if (cause != null) {
										throw cause;
									}
									throw throwable;
								}
								onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
								l = trapCounterA + 47;
								trapCounterB = l % 128;
								debugDetected = true;
							}
						} else {
							// Rooted branch: the handler and then the listener are told
							// STATE_DEVICE_IS_ROOTED, and the method returns without forwarding.
							int n = trapCounterA + 121;
							trapCounterB = n % 128;
							int o = n % 2;
							try {
								((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
										.getMethod("setKeysetPrefName", Activity.class,
												onContactlessReaderResponse.class, GeneralSecurityException.class)
										.invoke(cardObject, activity, onContactlessReaderResponse,
												GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
							} catch (Throwable throwable) {
								Throwable cause = throwable.getCause();
								if (cause != null) {
									throw cause;
								}
								throw throwable;
							}
							onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
							return;
						}
					}
				}
				// Reached in DEBUG or RELEASE_FOR_DEVELOP builds, where the request is forwarded,
				// or after a debug report, where debugDetected blocks forwarding.
				if (!debugDetected) {
					CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + confirmationMode);
					try {
						((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
								.getDeclaredMethod("EncryptedFile$Builder", Activity.class,
										onContactlessReaderResponse.class, int.class, double.class,
										CurrencyInfo.class, boolean.class, double.class, double.class,
										TransactionConfirmationMode.class, String.class,
										AuthorizationType.class, String.class)
								.invoke(cardObject, activity, onContactlessReaderResponse, slot,
										amount, currency, withServiceCharge, taxPercentage, taxValue,
										confirmationMode, ecrTransNumber, AuthorizationType.CHECKIN, message);
					} catch (Throwable throwable) {
						Throwable cause = throwable.getCause();
						if (cause != null) {
							throw cause;
						}
						throw throwable;
					}
				}
			} catch (final Exception e) {
				// Uses the same log text as doTaxTransaction, so log lines from the two methods
				// look identical; the exception is rethrown after logging.
				CustomUtils.printLog('I', "ContactlessReaderTAG", "doTransaction Exception: " + e.getMessage());
				throw e;
			}
			if (debugDetected && l % 2 == 0) {
				int length = ((Object[]) null).length;
			}
		} catch (Throwable undeclared$) {
			// Every throwable from this method leaves as the result of rethrow$, just as in
			// doTaxTransaction.
			throw rethrow$(undeclared$);
		}
	}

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
            // trapCounterB.
            int counter = trapCounterA + 99;
            trapCounterB = counter % 128;
            int parity = counter % 2;
            try {
                // This is tested before any detector runs, so an uninitialized manager produces
                // only the INIT_INTERNAL_MANAGER callback and no security state.
                if (this.cardObject == null) {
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
                        int rootCounter = trapCounterA + 99;
                        trapCounterB = rootCounter % 128;
                        int rootParity = rootCounter % 2;
                        try {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            ((Class) setKeysetPrefName.EncryptedFile((char) (ViewConfiguration.getTouchSlop() >> 8), (ViewConfiguration.getLongPressTimeout() >> 16) + 66, 1 - (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)))).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.cardObject, activity, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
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
                        int debuggerCounter = trapCounterA + 115;
                        trapCounterB = debuggerCounter % 128;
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
                            ((Class) setKeysetPrefName.EncryptedFile((char) View.MeasureSpec.getMode(0), 67 - (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)), ViewConfiguration.getDoubleTapTimeout() >> 16)).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.cardObject, activity, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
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
                        // This step reads the other counter. For example, trapCounterB 31 + 125
                        // = 156 stores 28, and because 156 is even it takes the first branch.
                        int emulatorCounter = trapCounterB + 125;
                        trapCounterA = emulatorCounter % 128;
                        if (emulatorCounter % 2 == 0) {
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) (ViewConfiguration.getScrollDefaultDelay() >> 16), 66 - TextUtils.getOffsetBefore("", 0), -1 - TextUtils.lastIndexOf("", '0'))).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.cardObject, activity, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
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
                            ((Class) setKeysetPrefName.EncryptedFile((char) (ViewConfiguration.getWindowTouchSlop() >> 8), Color.blue(0) + 66, TextUtils.getOffsetAfter("", 0))).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.cardObject, activity, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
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
                    ((Class) setKeysetPrefName.EncryptedFile((char) View.resolveSize(0, 0), (KeyEvent.getMaxKeyCode() >> 16) + 66, 1 - (globalActionKeyTimeout < 0L ? -1 : (globalActionKeyTimeout == 0L ? 0 : 1)))).getDeclaredMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class, Integer.TYPE, Double.TYPE, CurrencyInfo.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Double.TYPE, Double.TYPE).invoke(this.cardObject, activity, response, Integer.valueOf(option), Double.valueOf(amount), currencyInfo, text1, text2, text3, text4, false, Double.valueOf(0.0d), Double.valueOf(0.0d));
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
        // Same structure as doManualTransaction, but this counter step starts from trapCounterB
        // and writes the other counter. For example, 31 + 35 = 66 stores 66.
        try {
            int counter = trapCounterB + 35;
            trapCounterA = counter % 128;
            int parity = counter % 2;
            try {
                // Same guard as the plain method: without a handler, neither the detectors nor the
                // forward run.
                if (this.cardObject == null) {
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
                        int rootCounter = trapCounterB + 73;
                        trapCounterA = rootCounter % 128;
                        if (rootCounter % 2 == 0) {
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) KeyEvent.getDeadChar(0, 0), 66 - Gravity.getAbsoluteGravity(0, 0), ViewConfiguration.getTouchSlop() >> 8)).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.cardObject, activity, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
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
                            ((Class) setKeysetPrefName.EncryptedFile((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16), TextUtils.getTrimmedLength("") + 66, MotionEvent.axisFromString("") + 1)).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.cardObject, activity, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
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
                            ((Class) setKeysetPrefName.EncryptedFile((char) TextUtils.indexOf("", "", 0, 0), 66 - (length > 0.0F ? 1 : (length == 0.0F ? 0 : -1)), Color.red(0))).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.cardObject, activity, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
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
                        int emulatorCounter = trapCounterB + 89;
                        trapCounterA = emulatorCounter % 128;
                        int emulatorParity = emulatorCounter % 2;
                        try {
                            ((Class) setKeysetPrefName.EncryptedFile((char) (ViewConfiguration.getTouchSlop() >> 8), 65 - TextUtils.indexOf("", '0', 0, 0), KeyEvent.normalizeMetaState(0))).getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(this.cardObject, activity, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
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
                    ((Class) setKeysetPrefName.EncryptedFile((char) Color.argb(0, 0, 0, 0), Color.argb(0, 0, 0, 0) + 66, (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)) - 1)).getMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class, Integer.TYPE, Double.TYPE, CurrencyInfo.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Double.TYPE, Double.TYPE).invoke(this.cardObject, activity, response, Integer.valueOf(option), Double.valueOf(amount), currencyInfo, text1, text2, text3, text4, true, Double.valueOf(taxAmount1), Double.valueOf(taxAmount2));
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

/**
 * Holds the card-response object that every request is sent to; both methods need it to be
 * non-null before they do any work.
 */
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
                    if (cardObject == null) {
                        contactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
                                "Manager is not initialized, first call \"initService\" method");
                        return;
                    }
                    int check = trapCounterB + 11;
                    trapCounterA = check % 128;
                    // All checks run on every call whatever the build type; their results are only
                    // read inside the compilation-type gate below.
                    boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security4.RootCheckerUtility.isDeviceRooted(activity);
                    boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.isDebuggable(activity);
                    boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.detectDebugger();
                    boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security4.EmulatorCheckerUtility.isEmulator();
                    core.reader.fttecnologias.com.ftreadermanager.util.security4.TamperDetectionUtility.isAppTampered(activity);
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
                        int counter = trapCounterB + 37;
                        trapCounterA = counter % 128;
                        // Rooted is tested first, so a device that is both rooted and an emulator
                        // is reported only as STATE_DEVICE_IS_ROOTED.
                        if (isDeviceRooted) {
                            onContactlessCardResponse cardResponse = cardObject;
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
                            onContactlessCardResponse cardResponse = cardObject;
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
                            int emulatorCounter = trapCounterB + 73;
                            trapCounterA = emulatorCounter % 128;
                            onContactlessCardResponse cardResponse = cardObject;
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
                    onContactlessCardResponse cardResponse = cardObject;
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
            int counter = trapCounterA + 119;
            trapCounterB = counter % 128;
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
    private void confirmTransaction(Activity activity, onContactlessReaderResponse responseListener, boolean willContinue, AdditionalTransactionInfo addInfo) {
        // Follows the same steps as stopTransaction but uses the security5 utilities and, when no
        // check fails, calls openFileInput with the confirmation data.
        try {
            int check = trapCounterB + 37;
            trapCounterA = check % 128;
            try {
                if (check % 2 != 0) {
                    int quotient = 85 / 0;
                }
                // Must come before the security checks and the reflective calls, which all use
                // this field as the target.
                if (cardObject == null) {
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
                    int counter = trapCounterA + 115;
                    trapCounterB = counter % 128;
                    // Same priority as in stopTransaction: rooted, then debug, then emulator, with
                    // only the first match reported before the method returns.
                    if (isDeviceRooted) {
                        int rootedCounter = trapCounterB + 53;
                        trapCounterA = rootedCounter % 128;
                        onContactlessCardResponse cardResponse = cardObject;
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
                        onContactlessCardResponse cardResponse = cardObject;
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
                        onContactlessCardResponse cardResponse = cardObject;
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
                onContactlessCardResponse cardResponse = cardObject;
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
                if (cardObject == null) {
                    readerListener.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    // Example: with trapCounterB at 57, the counter becomes (57 + 109) % 128 =
                    // 38.
                    trapCounterA = (trapCounterB + 109) % 128;
                    return;
                }
                // Example: a counter of 0 gives step 57, so trapCounterB becomes 57 and, being
                // odd, skips the parity branch below; a counter of 7 gives 64, which is even.
                int step = trapCounterA + 57;
                trapCounterB = step % 128;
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
                    trapCounterA = (trapCounterB + 13) % 128;
                    if (isRoot) {
                        // The failure state is first passed to the three-argument
                        // setKeysetPrefName on the class returned by
                        // setKeysetPrefName.EncryptedFile, found with getMethod, which sees only
                        // public methods. The listener is told only if that call returns normally.
                        try {
                            ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardObject, activity, readerListener,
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
                                    .invoke(cardObject, activity, readerListener,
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
                                    .invoke(cardObject, activity, readerListener,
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
                        // example, trapCounterB 70 gives (70 + 61) % 128 = 3.
                        trapCounterA = (trapCounterB + 61) % 128;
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
                            .invoke(cardObject, activity, readerListener, amount, currencyInfo,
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
                if (cardObject == null) {
                    cResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // As in the refund path, all checks run before the build type is known.
                boolean isRoot = RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebug = DebugCheckerUtility.isDebuggable(activity);
                boolean isDebuggerAttached = DebugCheckerUtility.detectDebugger();
                boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(activity);
                // Passing this test updates trapCounterB even in RELEASE_FOR_DEVELOP builds,
                // where no check is enforced; for example, a counter of 50 gives (50 + 89) % 128 =
                // 11.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)){
                    trapCounterB = (trapCounterA + 89) % 128;
                    if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                        // RELEASE
                        int step = trapCounterA + 13;
                        trapCounterB = step % 128;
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
                                        .invoke(cardObject, activity, cResponse,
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
                                        .invoke(cardObject, activity, cResponse,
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
                            // example, trapCounterB 24 gives 39, so
                            // trapCounterA becomes 39.
                            int emulatorStep = trapCounterB + 15;
                            trapCounterA = emulatorStep % 128;
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(cardObject, activity, cResponse,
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
                            .invoke(cardObject, activity, cResponse, terminalID, keysetIndexList,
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

    // Rolling counters; some branches fault on purpose when the step value is odd.
    private static int flowCounterA;
    private static int flowCounterB = 1;

/**
 * Both public methods branch on cardObject first, so it must be set before either one runs a
 * check or does any work.
 */
    /**
     * Runs the utility checks, then lets the build type and their results pick a single outcome: a
     * security state, or openFileInput.
     */
    public void getHistoryTransactions(Activity activity, onContactlessReaderResponse callback) {
        // Set only when the root branch runs, so the counter update after the try happens only for
        // that outcome.
        boolean rootedReported = false;
        try {
            if (cardObject != null) {
                // All checks run before the build type is examined, so they execute in every build
                // even though their results are used only in release-type builds.
                final boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility.isDeviceRooted(activity);
                final boolean isApplicationDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.isDebuggable(activity);
                final boolean isApplicationAttachedWithDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.detectDebugger();
                final boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility.isAppTampered(activity);
                // The else-if order sets priority: root over debug over emulator, so a rooted
                // emulator reports only STATE_DEVICE_IS_ROOTED.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    if (isDeviceRooted) {
                        cardObject.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        rootedReported = true;
                    } else if (isApplicationDebuggable || isApplicationAttachedWithDebugger) {
                        cardObject.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                    } else if (isEmulator) {
                        // With flowCounterA at 0, step is 5 and flowCounterB becomes 5.
                        int step = flowCounterA + 5;
                        flowCounterB = step % 128;
                        cardObject.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                    } else {
                        cardObject.openFileInput(activity, callback);
                    }
                } else {
                    // DEBUG and RELEASE_FOR_DEVELOP builds skip every check and go straight to
                    // openFileInput.
                    cardObject.openFileInput(activity, callback);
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
            if (cardObject != null) {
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
                            cardObject.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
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
                            cardObject.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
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
                            cardObject.setKeysetPrefName(activity, callback, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            return;
                        }
                    }
                }
                // Reached only when every check passed or the build type skipped them. The
                // HistoryItem is handed on as given.
                cardObject.EncryptedFile$Builder(activity, callback, historyItem);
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
                if (cardObject == null) {
                    responseListener.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // All checks here come from the security3 utilities and run whatever the
                // compilation type; only the reporting below depends on the build type.
                boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security3.RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security3.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security3.TamperDetectionUtility.isAppTampered(activity);
                // For DEBUG and RELEASE_FOR_DEVELOP builds the whole reporting block is skipped,
                // so even a rooted or emulated device goes straight to the forward call.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    int state = trapCounterB + 1;
                    trapCounterA = state % 128;
                    if (state % 2 != 0) {
                        // throws ArithmeticException
                        int unused = 82 / 0;
                    }
                    // Root takes precedence: a rooted device that is also debuggable or an
                    // emulator is reported only as STATE_DEVICE_IS_ROOTED.
                    if (isDeviceRooted) {
                        state = trapCounterA + 71;
                        trapCounterB = state % 128;
                        // reflective call to setKeysetPrefName on the card response
                        try {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            ((Class) setKeysetPrefName.EncryptedFile((char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                                    65 - (byte) KeyEvent.getModifierMetaStateMask(),
                                    MotionEvent.axisFromString("") + 1))
                                    .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardObject, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_ROOTED});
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
                                    .invoke(cardObject, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_DEBUG});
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
                                    .invoke(cardObject, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR});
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
                                .invoke(cardObject, new Object[]{activity, responseListener});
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
            int state = trapCounterB + 109;
            // Only emulator reports get here; with trapCounterB at 0 this counter becomes 109.
            trapCounterA = state % 128;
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
            // when the manager is uninitialized, e.g. from trapCounterB 0 to 37.
            int state = trapCounterB + 37;
            trapCounterA = state % 128;
            // Set only in the debug branch. It skips the forwarding block, so the method exits
            // through the trailing counter update.
            boolean debugReported = false;
            try {
                // As in sendSettlement, nothing else runs while the object is missing, not even
                // the integrity checks.
                if (cardObject == null) {
                    responseListener.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                state = trapCounterA + 119;
                trapCounterB = state % 128;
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
                    state = trapCounterB + 85;
                    trapCounterA = state % 128;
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
                                    .invoke(cardObject, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_ROOTED});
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
                        state = trapCounterA + 67;
                        trapCounterB = state % 128;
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
                                    .invoke(cardObject, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_DEBUG});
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
                                    .invoke(cardObject, new Object[]{activity, responseListener, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR});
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
                                .invoke(cardObject, new Object[]{activity, responseListener, signUpStatus, numberTelephone,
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
            state = trapCounterB + 113;
            // Reached only after a debug report; for trapCounterB 28 the counter becomes (28 +
            // 113) % 128 = 13.
            trapCounterA = state % 128;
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

// Rapid on-boarding entry points: they check the device state and then forward
// the request to the card response through reflection.
    /**
     * The reader response must be non-null because it is called directly on every path. At most
     * one outcome is delivered per call: not initialized, one device-state problem, or the
     * forwarded on-boarding request.
     */
    public void sendMerchantRapidOnBoard(Activity activity, onContactlessReaderResponse onContactlessReaderResponse,
                                         RapidOnBoardingData rapidOnBoardingData) {
        try {
            try {
                // Example: with trapCounterB at 11, step is 128,
                // trapCounterA becomes 0 and the even branch runs.
                int step = trapCounterB + 117;
                trapCounterA = step % 128;
                if (step % 2 == 0) {
                    // Without a stored card response the caller gets onGeneralException and the
                    // method returns normally, without throwing.
                    if (cardObject == null) {
                        onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                        return;
                    }
                } else {
                    onContactlessCardResponse cardResponse = cardObject;
                    // Called on a null reference, so this branch ends in a NullPointerException
                    ((ftContactlessManager) null).super$hashCode();
                    if (cardResponse == null) {
                        onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                        return;
                    }
                }
                // All five probes run before the build type is checked, so debug and develop
                // builds still pay for them even though their results are then ignored.
                boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security4.RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security4.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security4.TamperDetectionUtility.isAppTampered(activity);
                // Debug and develop builds skip the device state checks
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                        && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // Checks run in a fixed order: rooted, then debugger, then emulator. Only the
                    // first one that matches is reported, and the method returns before the
                    // request is forwarded.
                    if (isDeviceRooted) {
                        onContactlessCardResponse cardResponse = cardObject;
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
                        int step2 = trapCounterA + 87;
                        trapCounterB = step2 % 128;
                        int parity = step2 % 2;
                    }
                    // Either a debuggable build flag or an attached debugger is enough to stop the
                    // request here; both are reported as STATE_DEVICE_IS_DEBUG.
                    if (isDebuggable || detectDebugger) {
                        onContactlessCardResponse cardResponse = cardObject;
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
                        onContactlessCardResponse cardResponse = cardObject;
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
                onContactlessCardResponse cardResponse = cardObject;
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
                if (cardObject == null) {
                    onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // The tamper probe runs, but its result does not affect which path is taken.
                boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security4.RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security4.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security4.TamperDetectionUtility.isAppTampered(activity);
                // Debug and develop builds skip the device state checks
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                        && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // Example: with trapCounterA at 3, step is 68 and
                    // trapCounterB becomes 68. The empty parity block has no effect.
                    int step = trapCounterA + 65;
                    trapCounterB = step % 128;
                    if (step % 2 == 0) {
                    }
                    // A rooted device is reported first, even if a debugger or emulator is also
                    // detected.
                    if (isDeviceRooted) {
                        int step2 = trapCounterB + 11;
                        trapCounterA = step2 % 128;
                        int parity = step2 % 2;
                        // The card response is read into a local before the reflective call, and
                        // that same reference is passed to invoke.
                        onContactlessCardResponse cardResponse = cardObject;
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
                        onContactlessCardResponse cardResponse = cardObject;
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
                        int step2 = trapCounterA + 57;
                        trapCounterB = step2 % 128;
                        if (step2 % 2 == 0) {
                        }
                        return;
                    }
                    // Emulator detection is checked last, so it is reported only for a device that
                    // is neither rooted nor debugged.
                    if (isEmulator) {
                        int step2 = trapCounterA + 113;
                        trapCounterB = step2 % 128;
                        int parity = step2 % 2;
                        onContactlessCardResponse cardResponse = cardObject;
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
                onContactlessCardResponse cardResponse = cardObject;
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

    public void sendMerchantRapidOnBoardSendSMS(final Activity activity, final onContactlessReaderResponse listener, final String phoneNumber, final String embosedName) {
        try {
            // Starting from the default 0, state is 107, so trapCounterB becomes 107, which is
            // odd.
            int state = trapCounterA + 107;
            trapCounterB = state % 128;
            try {
                if (state % 2 == 0) {
                    // Opaque trap: always throws NullPointerException
                    Object[] trap = null;
                    int length = trap.length;
                }
                // The initialization guard runs before any detector, so an uninitialized manager
                // never probes the device.
                if (cardObject == null) {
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
                    int checkState = trapCounterA + 123;
                    trapCounterB = checkState % 128;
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
                                        .invoke(cardObject, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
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
                            // This only advances the counter. For example, trapCounterB 107 plus
                            // 101 gives 208, stored as 80.
                            int debugState = trapCounterB + 101;
                            trapCounterA = debugState % 128;
                        }
                        // A debuggable app or an attached debugger yields the same DEBUG state,
                        // since either flag is enough.
                        if (isDebuggable || isDebugged) {
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(cardObject, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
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
                            // For example, with trapCounterB 107 the sum is 150, stored as 22.
                            int emulatorState = trapCounterB + 43;
                            trapCounterA = emulatorState % 128;
                            try {
                                ((Class) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
                                        .getMethod("setKeysetPrefName", Activity.class,
                                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(cardObject, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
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
                            .invoke(cardObject, activity, listener, phoneNumber, embosedName);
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
                if (cardObject == null) {
                    listener.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // Unlike the send method, the counter steps only after the initialization guard
                // passes. From 0 it gives 111.
                int state = trapCounterA + 111;
                trapCounterB = state % 128;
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
                                .invoke(cardObject, activity, listener, phoneNumber, embosedName);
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
                                .invoke(cardObject, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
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
                                .invoke(cardObject, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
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
                                .invoke(cardObject, activity, listener, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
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
                                .invoke(cardObject, activity, listener, phoneNumber, embosedName);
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
                // For example, with trapCounterB 111 the sum is 204, stored as 76.
                int next = trapCounterB + 93;
                trapCounterA = next % 128;
                if (next % 2 != 0) {
                    // Opaque trap: always throws NullPointerException
                    Object[] trap = null;
                    int length = trap.length;
                }
                return;
            }
            // Only the debug-report path reaches here. With trapCounterB 111 the sum is 218,
            // stored as 90.
            int next = trapCounterB + 107;
            trapCounterA = next % 128;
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

/**
 * The delegate, tag and confirmation mode belong to each instance, while the two counters below
 * are static and shared by all instances.
 */
    // Get info about the device
    // Params Activity + onContactlessReaderResponse
    public void getDeviceId(Activity activity, onContactlessReaderResponse onContactlessReaderResponse) {
        try {
            try {
                // Checked before any security probe runs, so an uninitialized manager only gets
                // the INIT_INTERNAL_MANAGER callback and returns.
                if (cardObject == null) {
                    /*** Manager not initialized ***/
                    onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // Example: with the other counter at 0 this gives 71, which is odd, so oddStep is
                // true.
                trapCounterB = (trapCounterA + 71) % 128;
                boolean oddStep = trapCounterB % 2 != 0;
                /*** Check for the device rooted state ***/
                boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security5.RootCheckerUtility.isDeviceRooted(activity);
                /*** Check for the app debuggable state ***/
                boolean isDebugState = core.reader.fttecnologias.com.ftreadermanager.util.security5.DebugCheckerUtility.isDebuggable(activity);
                /*** Check for the attached debugger state ***/
                boolean isDebuggedState = core.reader.fttecnologias.com.ftreadermanager.util.security5.DebugCheckerUtility.detectDebugger();
                /*** Check for the device emulator state ***/
                boolean isDeviceEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security5.EmulatorCheckerUtility.isEmulator();
                /*** Check for the app tampering state ***/
                core.reader.fttecnologias.com.ftreadermanager.util.security5.TamperDetectionUtility.isAppTampered(activity);
                // Compilation type is read once here; the develop-release type is compared
                // separately on the next condition.
                boolean isDebugBuild = EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG);
                if (!oddStep) {
                    int unused = 93 / 0;
                }
                /*** Security states are only reported outside debug and develop builds ***/
                if (!isDebugBuild && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    trapCounterA = (trapCounterB + 55) % 128;
                    if (trapCounterA % 2 != 0) {
                        ((ftContactlessManager) null).super$hashCode();
                    }
                    // The checks form a priority chain: root beats debug, and debug beats
                    // emulator. Only the first matching state is reported, so a rooted emulator
                    // yields only STATE_DEVICE_IS_ROOTED.
                    if (isDeviceRooted) {
                        /*** Device is rooted ***/
                        Object[] args = {activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_ROOTED};
                        // The delegate's setKeysetPrefName method is called with the activity, the
                        // callback and the detected state. The method is found by name on the
                        // class that setKeysetPrefName.EncryptedFile returns.
                        try {
                            char keyChar = (char) KeyEvent.getDeadChar(0, 0);
                            int keyOffset = 66 - TextUtils.indexOf("", "", 0);
                            float maxVolume = AudioTrack.getMaxVolume();
                            ((Class) setKeysetPrefName.EncryptedFile(keyChar, keyOffset,
                                    1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardObject, args);
                        } catch (Throwable throwable) {
                            // Reflection wraps an exception thrown by the target in another
                            // throwable, so the cause is rethrown to surface the delegate's own
                            // exception. A throwable with no cause, such as a failed lookup, is
                            // rethrown unchanged.
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        // After the delegate is told, the caller's callback also receives the same
                        // state directly. The return then skips the device-id call.
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    } else if ((isDebugState || isDebuggedState)) {
                        /*** App is debuggable or a debugger is attached ***/
                        Object[] args = {activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_DEBUG};
                        try {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            ((Class) setKeysetPrefName.EncryptedFile((char) (complexToFraction > 0.0F ? 1
                                    : complexToFraction == 0.0F ? 0 : -1), View.resolveSizeAndState(0, 0, 0) + 66,
                                    Color.red(0)))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardObject, args);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    } else if (isDeviceEmulator) {
                        /*** Device is emulated ***/
                        Object[] args = {activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR};
                        try {
                            ((Class) setKeysetPrefName.EncryptedFile((char) Color.green(0),
                                    114 - AndroidCharacter.getMirror('0'), TextUtils.indexOf("", "")))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardObject, args);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        return;
                    }
                }
                /*** Device passed the checks ***/
                Object[] args = {activity, onContactlessReaderResponse};
                // Passing path: getDeclaredMethod finds methods declared on the resolved class at
                // any access level, but not inherited ones. Only the activity and callback are
                // passed, and the result reaches the caller through that callback rather than
                // through a return value.
                try {
                    ((Class) setKeysetPrefName.EncryptedFile((char) KeyEvent.getDeadChar(0, 0),
                            TextUtils.indexOf("", "", 0, 0) + 66, ViewConfiguration.getDoubleTapTimeout() >> 16))
                            .getDeclaredMethod("EncryptedFile$Builder", Activity.class,
                                    onContactlessReaderResponse.class)
                            .invoke(cardObject, args);
                    return;
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
            } catch (Exception exception) {
                // Only Exception subclasses are logged here; Errors and other throwables go
                // straight to the outer catch without a log line.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "getJackSerial Exception: " + exception.getMessage());
                throw exception;
            }
        } catch (Throwable throwable) {
            // rethrow$ never returns normally; the throw keyword only satisfies the compiler, so
            // checked throwables escape without a throws clause.
            throw rethrow$(throwable);
        }
    }

    // Get Core version
    public String getCoreVersion() {
        try {
            trapCounterB = (trapCounterA + 3) % 128;
            if (trapCounterB % 2 == 0) {
                int unused = 21 / 0;
            }
            // Unlike getDeviceId, a null delegate gives an empty string and no callback, so
            // callers cannot tell an uninitialized manager from an empty version.
            if (cardObject == null) {
                trapCounterB = (trapCounterA + 71) % 128;
                return "";
            }
            try {
                // Invokes the public no-argument method EncryptedFile on the delegate and casts
                // its result to String; a non-String result would fail the cast and be rethrown
                // unchecked.
                return (String) ((Class) setKeysetPrefName.EncryptedFile((char) TextUtils.indexOf("", ""),
                        66 - KeyEvent.getDeadChar(0, 0), ViewConfiguration.getTouchSlop() >> 8))
                        .getMethod("EncryptedFile", null).invoke(cardObject, null);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    public String[] retrieveLibPermissions() {
        trapCounterB = (trapCounterA + 105) % 128;
        // The empty array is returned only if building the list below throws.
        String[] permissions = new String[]{};
        try {

            // A fixed list: network access plus coarse and fine location, the same on every call.
            permissions = new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        } catch (java.lang.Exception exception) {
        }
        trapCounterA = (trapCounterB + 57) % 128;
        if (trapCounterA % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return permissions;

    }

    // Request the library permissions on API 23 and above
    private void openFileInput(Activity activity) {
        // Runtime permission requests exist only from API 23; on older versions permissions are
        // granted at install, so this method does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            trapCounterA = (trapCounterB + 125) % 128;
            // The permissions requested are always the full list from retrieveLibPermissions,
            // whichever permission triggered the request.
            ActivityCheckerUtility.requestAppPermissions(activity, retrieveLibPermissions());
            trapCounterA = (trapCounterB + 111) % 128;
        }
    }

    // Permission management
    public void InternalRequestPermissionsResult(Activity activity, onContactlessReaderResponse onContactlessReaderResponse, int requestCode, String[] permissions, int[] grantResults) {
        trapCounterA = (trapCounterB + 79) % 128;
        if (trapCounterA % 2 != 0) {
            int resultCount = grantResults.length;
            ((ftContactlessManager) null).super$hashCode();
            if (resultCount <= 0) {
                return;
            }
        } else if (grantResults.length <= 0) {
            return;
        }
        // permissions and grantResults are read as parallel arrays: index i in one must describe
        // the same permission in the other.
        int permissionCount = permissions.length;
        trapCounterB = (trapCounterA + 93) % 128;

        // Only READ_PHONE_STATE entries are acted on and every other entry is skipped. A repeated
        // entry is handled each time it appears, so the callback or a new request can fire more
        // than once.
        for (int i = 0; i < permissionCount; i++) {

            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {

                trapCounterA = (trapCounterB + 17) % 128;
                int grantResult = grantResults[i];
                if (trapCounterA % 2 != 0) {
                    int length = ((Object[]) null).length;
                }

                // A denial triggers a fresh request through openFileInput. A grant reports
                // STATE_ESSENTIAL_PERMISSIONS_OK with an empty message, through onGeneralException
                // even though it is a success state.
                if ((grantResult == PackageManager.PERMISSION_DENIED)) {

                    trapCounterA = (trapCounterB + 49) % 128;
                    if (trapCounterA % 2 != 0) {
                        openFileInput(activity);
                        int unused = 80 / 0;
                    } else {
                        openFileInput(activity);
                    }
                } else {
                    onContactlessReaderResponse.onGeneralException(GeneralException.STATE_ESSENTIAL_PERMISSIONS_OK, "");
                }

            }

        }
    }

    // Utility to manage the transaction
    public String getTransactionTAG() {
        trapCounterA = (trapCounterB + 85) % 128;
        // Returns the stored tag as it is: empty before any set, and null if null was set.
        String interResult = openFileOutput;
        if (trapCounterA % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        trapCounterA = (trapCounterB + 49) % 128;
        if (trapCounterA % 2 != 0) {
            int unused = 40 / 0;
        }
        return interResult;

    }

    public void setTransactionTAG(String tag) {
        trapCounterA = (trapCounterB + 1) % 128;
        if (trapCounterA % 2 != 0) {
            openFileOutput = tag;
            int unused = 73 / 0;
        } else {
            // The tag is stored without any check, so null or an empty string replaces the
            // previous value.
            openFileOutput = tag;
        }
        trapCounterB = (trapCounterA + 97) % 128;

    }

    // The log callback is not stored
    public void setLogCallback(onCertificationLog callback) {
        // Only the shared counter changes here, so calling this has no effect on logging by this
        // class.
        trapCounterA = (trapCounterB + 81) % 128;
        if (trapCounterA % 2 != 0) {
            int unused = 37 / 0;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the throwable is thrown unchanged
        // whatever its type. The RuntimeException return type lets callers write throw
        // rethrow$(t).
        throw (T) thrown;
    }

    private int super$hashCode() {
        return super.hashCode();
    }

}
