/*
 * Gates a contactless card-reader component behind an Android version check and a package
 * allowlist, then creates and starts it through reflection. createInstance builds the reader
 * object and keeps it in cardResponse. startService then runs device-integrity checks and passes
 * their results to that stored object by invoking its openFileOutput method, so createInstance
 * must run first. The transaction entry points choose a confirmation mode per caller package,
 * store it in openFileInput and hand off to doTransaction or doTaxTransaction. All callers share
 * the single instance returned by getManager, so the stored reader and mode are global to the
 * process.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.dalritra.klap.fttcustomutils.BuildConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.util.ActivityCheckerUtility;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.TransactionConfirmationMode;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.AdditionalTransactionInfo;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.InternalValidationResult;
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
   * Eagerly created single instance, so every caller of getManager sees the same cardResponse and
   * openFileInput.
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
  private onContactlessCardResponse cardResponse;
  private String openFileOutput = "";
  /**
   * Confirmation mode set by each _doInternal entry point before its transaction starts; defaults
   * to automatic confirmation.
   */
  private TransactionConfirmationMode openFileInput = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;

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
      // cardResponse keeps its previous value.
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
          cardResponse = (onContactlessCardResponse) object;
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
          // on cardResponse. If createInstance has not stored a reader, invoking an instance
          // method on a null target throws NullPointerException.
          Method method = vClass.getDeclaredMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, InternalValidationResult.class);
          method.invoke(cardResponse, activity, onEvent, internalValidationResult);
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
      openFileInput = transactionConfirmationFlag;
    } else {
      openFileInput = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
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
      openFileInput = transactionConfirmationFlag;
    } else {
      openFileInput = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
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
      openFileInput = transactionConfirmationFlag;
    } else {
      openFileInput = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
    }
    doTaxTransaction(activity , onEvent, cardBrand, amount, currencyInfo, planCode, propinaAmount, cashAmount, subplanCode, isPosUCRFull);
  }

  /**
   * Passes the approval decision and additional info straight to EncryptedFile; openFileInput is
   * not read in this method.
   */
  public void transactionConfirmation(final Activity activity, onContactlessReaderResponse onEvent, final boolean isTransactionApproved, final AdditionalTransactionInfo additional) {
    EncryptedFile(activity, onEvent, isTransactionApproved, additional);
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
      // Passes isFullFightTransaction as the sixth argument and sessionId as the seventh; the
      // fourth argument is fixed to false and the version to a single space.
      initService (activity, onEvent, pinDialogStyle, false, " ", isFullFightTransaction, sessionId);
    } catch (Exception ex) {
      CustomUtils.printLog('I', "ContactlessReaderTAG", "initService Exception: " + ex.getMessage());
      throw ex;
    }
  }

}
