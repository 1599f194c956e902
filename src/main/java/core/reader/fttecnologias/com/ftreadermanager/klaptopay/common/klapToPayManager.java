/*
 * Exposes a single shared entry point that gates startup of the payment SDK on device and app
 * integrity checks, then forwards user operations to one internal message manager. Callers get the
 * instance through getManager and call initService to run the checks and build the message
 * manager. Only after that do the device, session, sign-up, login, charge and voucher methods do
 * work. Until a manager exists, each of those methods reports a must-init-first state through the
 * callback, and it turns any exception into a log line plus a callback state.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.common;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums.GeneralMessage;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onKlapToPayResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.InternalValidationResult;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.PrivilegeCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.TamperDetectionUtility;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

import java.util.Queue;

/**
 * Internal Class that defines the SDK to started.
 * */
public class klapToPayManager {


    /**
     * Created eagerly when the class loads, so every getManager call returns this same object, and
     * the message manager it holds is shared by all callers.
     */
    private static final klapToPayManager instance = new klapToPayManager();

    /**
     * Returns the shared instance. When the compilation type equals the string DEBUG, it first
     * reassigns the expected signature that initService later checks the app against.
     */
    public static klapToPayManager getManager(){
        if (EnvironmentVariablesManager.getModuleCompilationType().equals("DEBUG"))
            expectedSignature  = "iZGfdLc6VEiB00fWPNZJWFE8jeE=";

        return instance;
    }

    /**
     * The value the running app's signature is compared with in initService. It is static, so a
     * reassignment in getManager applies to the single instance.
     */
    private static String expectedSignature  = "iZGfdLc6VEiB00fWPNZJWFE8jeE=";

    // Message manager, created by initService
    private InternalKlapToPayMessageManager messageManager;

    /**
     * Runs the integrity checks, may stop with a failure callback, and otherwise builds the
     * message manager on the first success. Every failure path reports through the callback, so it
     * must not be null: a null callback would throw from the catch block out of this method.
     */
    public void initService(Activity context, onKlapToPayResponse callback, PinDialogStyle pinDialogStyle,
                            boolean showLoginSignUpUI, String SDKServerResource,
                            boolean showExceptionAlerts, long timeoutInSeconds, String applicationSecretKey,
                            String applicationKey){

        try {

            // Every check runs before any decision, even in DEBUG builds where the results are
            // then ignored. A check that throws lands in the catch below and reports the
            // could-not-init state.
            boolean mSignedState = PrivilegeCheckerUtility.checkIsValidAppSignature(context,expectedSignature);
            boolean mRooted = RootCheckerUtility.isDeviceRooted(context);
            boolean mDebug = DebugCheckerUtility.isDebuggable(context);
            boolean mDebugger = DebugCheckerUtility.detectDebugger();
            boolean mEmulator = EmulatorCheckerUtility.isEmulator();
            TamperDetectionUtility.isAppTampered(context);

            InternalValidationResult result = new InternalValidationResult();

            // Outside DEBUG compilation, the results are copied into the validation result and
            // judged. For example, a rooted device in a release build fails below, while the same
            // device in a DEBUG build skips this block and initialization continues.
            if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)) {
                result.setDebug(mDebug);
                result.setDebuggerConnected(mDebugger);
                result.setEmulator(mEmulator);
                result.setRooted(mRooted);
                result.setValidSignature(mSignedState);

                // As in the card reader facade, development builds go on despite the results.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)
                        && (mDebug || mDebugger || mEmulator || mRooted || !mSignedState)) {
                    // Any single failed check, or a signature mismatch, is enough to stop.
                    // Returning here leaves messageManager as it was, so if no earlier call built
                    // it, later calls keep answering must-init-first.
                    callback.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER,
                            "initService: device or application integrity validation failed");
                    return;
                }
            }


            // Built only once. A later initService that passes the checks keeps the first manager,
            // so a new callback, style, server resource, timeout or keys passed afterwards are not
            // applied.
            if (messageManager == null) {
                messageManager = new InternalKlapToPayMessageManager(context, callback, pinDialogStyle, showLoginSignUpUI,
                       SDKServerResource, showExceptionAlerts, timeoutInSeconds, applicationSecretKey, applicationKey);
            }
        }catch (Exception e){
            // Logged at info level, unlike the error level the other methods use, before the
            // failure is reported.
            CustomUtils.printLog('I',"ContactlessReaderTAG",
                    "initService Exception: " + e.getMessage());
            callback.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER,
                    "initService Exception: "+ e.getMessage());
        }
    }

    /**
     * False until initService has built the manager. After that, readiness is whatever the manager
     * reports, so a built manager can still answer not ready.
     */
    public boolean isSDKReady(){
        if (messageManager != null){
            return messageManager.isInitialized();
        }

        return false;
    }

    /**
     * Forwards the device id request to the manager along with the callback. An exception here is
     * reported with the could-not-init state rather than an operation-specific one.
     */
    public void getDeviceId(Activity context, onKlapToPayResponse callback) {
        try {
            if (messageManager != null) {
                messageManager.sendDeviceId(context, callback);
            } else {
                callback.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
            }
        }catch (Exception e){
            CustomUtils.printLog('E',"ContactlessReaderTAG",
                    "getDeviceId Exception: " + e.getMessage());
            callback.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER,
                    "getDeviceId Exception: "+ e.getMessage());
        }
    }

    /**
     * Same delegation and error mapping as getDeviceId, used for checking pending notifications.
     */
    public void validatePendingNotification(Activity context, onKlapToPayResponse callback) {
        try {
            if (messageManager != null) {
                messageManager.validatePendingNotification(context, callback);
            } else {
                callback.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
            }
        }catch (Exception e){
            CustomUtils.printLog('E',"ContactlessReaderTAG",
                    "validatePendingNotification Exception: " + e.getMessage());
            callback.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER,
                    "validatePendingNotification Exception: "+ e.getMessage());
        }
    }

    /**
     * Tells the manager the app is stopping. The callback is used only for errors, and the context
     * is not passed on.
     */
    public void onAppStop(Activity context, onKlapToPayResponse callback){
        try{
            CustomUtils.printLog('I',"ContactlessReaderTAG", "onAppStop");

            if (messageManager != null){
                messageManager.onAppStop();
            }else{
                callback.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
            }

        }catch (Exception e){
            CustomUtils.printLog('E',"ContactlessReaderTAG",
                    "onAppStop Exception: " + e.getMessage());
            callback.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER,
                    "onAppStop Exception: "+ e.getMessage());
        }
    }

    /**
     * Asks the manager whether a user session exists. Exceptions map to the
     * could-not-validate-logged-in state, and the log text names isUserLoggedOn.
     */
    public void isUserLoggedIn(Activity context, onKlapToPayResponse callback){
        try {
            if (messageManager != null) {
                messageManager.isUserLoggedIn(context, callback);
            } else {
                callback.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
            }
        }catch (Exception e){
            CustomUtils.printLog('E',"ContactlessReaderTAG",
                    "isUserLoggedOn Exception: " + e.getMessage());
            callback.onGeneralException(GeneralMessage.STATE_COULD_NOT_VALIDATE_USER_LOGGED_IN,
                    "isUserLoggedOn Exception: "+ e.getMessage());
        }
    }

    /**
     * Passes the sign-up fields to the manager unchanged and in the same order. No field is
     * checked here, so empty or null values reach the manager as given.
     */
    public void userSignUp(Activity context, onKlapToPayResponse callback,
                           String userId, String Name, String lastName, String Password, String phoneNumber){
        try {
            if (messageManager != null) {
                messageManager.userSignUp(context, callback, userId, Name, lastName, Password, phoneNumber);
            } else {
                callback.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
            }
        }catch (Exception e){
            CustomUtils.printLog('E',"ContactlessReaderTAG",
                    "userSignUp Exception: " + e.getMessage());
            callback.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_SIGN_UP_REQUEST,
                    "userSignUp Exception: "+ e.getMessage());
        }
    }

    /**
     * Delegates login to the manager's userLogIn. On an exception, the callback is notified before
     * the error is logged, the reverse of the other methods.
     */
    public void userLogin(Activity context, onKlapToPayResponse callback, String userID, String Password){
        try {
            if (messageManager != null) {
                messageManager.userLogIn(context, callback, userID, Password);
            } else {
                callback.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
            }
        }catch (Exception e){
            callback.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_LOG_IN_REQUEST,
                    "userLogin Exception: "+ e.getMessage());

            CustomUtils.printLog('E',"ContactlessReaderTAG",
                    "userLogin Exception: " + e.getMessage());
        }
    }

    /**
     * Ends the user session through the manager, mapping exceptions to the log-out request state.
     */
    public void userLogOut(Activity context, onKlapToPayResponse callback){
        try {
            if (messageManager != null) {
                messageManager.userLogOut(context, callback);
            } else {
                callback.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
            }
        }catch (Exception e){
            CustomUtils.printLog('E',"ContactlessReaderTAG",
                    "userLogOut Exception: " + e.getMessage());
            callback.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_LOG_OUT_REQUEST,
                    "userLogOut Exception: "+ e.getMessage());
        }
    }

    /**
     * Requests a charge for the given card UID, which is forwarded without validation; exceptions
     * map to the pay-charge request state.
     */
    public void userPayChargeRequest(Activity context, onKlapToPayResponse callback, String cardUID){
        try{
            if (messageManager != null) {
                messageManager.userPayChargeRequest(context, callback, cardUID);
            } else {
                callback.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
            }
        }catch (Exception e){
            CustomUtils.printLog('E',"ContactlessReaderTAG",
                    "userPayChargeRequest Exception: " + e.getMessage());
            callback.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_PAY_CHARGE_REQUEST,
                    "userPayChargeRequest Exception: "+ e.getMessage());
        }
    }

    /**
     * Hands the same voucher queue object, with the card UID and operation id, to the manager's
     * sendVoucherData. Exceptions map to the voucher-data state.
     */
    public void userSendVoucherData(Activity context, onKlapToPayResponse callback,
                                    String cardUID, Queue<String> vouchers, String operationId){

        try {
            if (messageManager != null) {
                messageManager.sendVoucherData(context, callback, cardUID, vouchers ,operationId);
            } else {
                callback.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
            }
        }catch (Exception e){
            CustomUtils.printLog('E',"ContactlessReaderTAG",
                    "userSendVoucherData Exception: " + e.getMessage());
            callback.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_VOUCHER_DATA,
                    "userSendVoucherData Exception: "+ e.getMessage());
        }
    }
}
