/*
 * Runs a contactless charge flow that ties a host Activity, a remote web API and the phone's NFC
 * card reader together, and reports outcomes through one onKlapToPayResponse listener. The
 * constructor starts app logon, device ID loading, push token retrieval, location updates and
 * recurrent security. The app token set in onAppLogonResponse gates sign-up, log-in, charge
 * validation and transaction requests. A charge arrives by push into pendingCharges.
 * userPayChargeRequest takes it out and runs device attestation. validateCharge asks the server
 * for a key, and the response starts CardCommandManager reading the card. Card completion produces
 * a confirmation, the host calls doTransaction, the approved response becomes a voucher, and
 * sendVoucherData uploads the signature. transactionData carries the current charge through these
 * callbacks, so the steps must run in that order.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.common;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.interfaces.onGoogleSafetyResponse;
import core.reader.fttecnologias.com.customutils.interfaces.onLocationResponse;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.util.ActivityCheckerUtility;
import core.reader.fttecnologias.com.customutils.util.CacheDataUtility;
import core.reader.fttecnologias.com.customutils.util.CryptoUtility;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.GoogleSafetyUtility;
import core.reader.fttecnologias.com.customutils.util.LocationUtility_OLD;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onRecurrentSecurityResult;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onSafetyDetectResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onSensoryBrandingComplete;
import core.reader.fttecnologias.com.ftreadermanager.core.CardCommandManager;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums.GeneralMessage;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onKlapToPayResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onNewPushNotificationRecived;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onWebApiResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.pushnotification.PushNotificationService;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.ChargeRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.KlapToPayChargeNotificationInfo;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.KlapToPayTransactionAuthorizationRequestData;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.KlapToPayVoucherData;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.AppLogonRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.SignUpRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserDoTransactionRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserLogInRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserRegisterVoucherDataRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserValidateChargeRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.AppLogonResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.SignUpResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserDoTransactionResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserLogInResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserRegisterVoucherDataResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserValidateChargeResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.webapi.WebApiManager;
import core.reader.fttecnologias.com.ftreadermanager.misc.CustomMasterCardSplashDialog;
import core.reader.fttecnologias.com.ftreadermanager.misc.CustomVisaSplashDialog;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardAID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.HistoryItem;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.PresentCardTransactionData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionConfirmation;
import core.reader.fttecnologias.com.ftreadermanager.terminal.NfcAdapterUtils;
import core.reader.fttecnologias.com.ftreadermanager.util.SafetyDetectUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security6.RecurrentSecurity;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Receives callbacks from the location utility, the card reader, recurrent security, the push
 * notification service and the web API. Each callback then forwards a result to the host listener.
 */
public class InternalKlapToPayMessageManager implements
        onLocationResponse,
        onContactlessCardResponse,
        onRecurrentSecurityResult,
        onNewPushNotificationRecived,
        onWebApiResponse {
    /**
     * Host callback target. Most entry methods overwrite it, and so does hostActivity, so
     * asynchronous responses that arrive later report to whichever caller set it last.
     */
    private onKlapToPayResponse listener;
    private NfcAdapterUtils nfcAdapterUtils;
    private Activity hostActivity;
    private CardCommandManager cardCommandManager;
    /**
     * Installation identifier from loadDeviceId. It is sent as the application serial in sign-up
     * and log-in, and as the product codes in transactions.
     */
    private String deviceId;
    private String deviceType;
    /**
     * Manufacturer name sent in charge validation. It also chooses the attestation service in
     * userPayChargeRequest, and the constructor may rewrite it with an _SN suffix.
     */
    private String deviceManufacturer;
    private String safetyDetectAppId;
    private String applicationName;
    private String applicationPassword;
    private String storedUserName;
    /**
     * Email used in validation, transaction and voucher requests. userLogIn sets it before
     * sending, and onUserLogInResponse persists it on approval or clears it otherwise.
     */
    private String userEmail;
    private String userPassword;
    /**
     * Last non-blank location string received. It is empty when no location is known, and it is
     * copied into transaction requests and vouchers.
     */
    private String globalPosition;
    private LocationUtility_OLD locationUtility;
    /**
     * The single in-flight transaction. validateCharge recreates it, onUserValidateChargeResponse
     * adds merchant, currency and key data, and card completion adds card data. Later steps read
     * it back, so starting a new charge discards the previous one.
     */
    private KlapToPayTransactionAuthorizationRequestData transactionData;
    /**
     * Set only when a transaction response is approved. sendVoucherData reads its signature ID, so
     * a voucher sent before any approved response fails with a null dereference that the catch
     * reports.
     */
    private UserDoTransactionResponse transactionResponse;
    /**
     * Charges received by push, keyed by charge ID and awaiting payment. A second notification
     * with the same ID replaces the stored request, and userPayChargeRequest removes an entry once
     * the host pays it.
     */
    private Map<String, ChargeRequest> pendingCharges;
    private RecurrentSecurity recurrentSecurity;
    /**
     * The constructor argument closeAfterFinish. Besides its own meaning, it decides whether the
     * manufacturer name gets the _SN suffix.
     */
    private boolean closeFlag;
    /**
     * Becomes true only after an approved app logon response. It is never reset to false
     * afterwards.
     */
    private boolean initialized;
    /**
     * Milliseconds to wait after asking the host to show its own branding before the transaction
     * is reported finished.
     */
    private long brandingDelay;
    /**
     * Preference keys under which the encrypted shared preferences hold the installation ID, user
     * name, email, password and logged-on flag.
     */
    private String installationIdKey;
    private String userNameKey;
    private String userEmailKey;
    private String passwordKey;
    private String loggedOnKey;
    private String appVersion;
    /**
     * Filled in asynchronously by the token task in getCurrentPushToken. Sign-up or log-in
     * requests sent before that task completes carry an empty token.
     */
    private String pushToken;
    /**
     * Chooses the KSN counter and session key length in validateCharge, and the key decryption in
     * onUserValidateChargeResponse. It is also passed to the card reader.
     */
    private DUKPTAlgorithm algorithm;
    private boolean sensoryBrandingEnabled;
    /**
     * Passed to every WebApiManager this class creates. It stays null unless loadCertificate
     * actually reads a certificate.
     */
    private Certificate certificate;
    /**
     * Cache key of the counter that GetNextksn advances for triple-DES transactions.
     */
    private static String ksnKey = "FFFFFF000B00114";
    /**
     * Cache key of the separate counter that GetNextAesksn advances for AES transactions.
     */
    private static String aesKsnKey = "FFFFFFF000B00114";
    /**
     * Token returned by an approved app logon. While it is blank, sign-up, log-in, validation and
     * transaction requests are refused with "Invalid internal data...".
     */
    private String appToken;

    public InternalKlapToPayMessageManager(Activity activity,
                                           onKlapToPayResponse responseListener,
                                           PinDialogStyle pinDialogStyle,
                                           boolean closeAfterFinish,
                                           String safetyDetectAppId,
                                           boolean sensoryBranding,
                                           long sbDelay,
                                           String appName,
                                           String appPassword) {
        // Defaults are set first. Several are then overwritten from the parameters or by the
        // start-up calls below, so the passed values take precedence.
        this.closeFlag = false;
        this.safetyDetectAppId = " ";
        this.deviceManufacturer = "";
        this.applicationName = "";
        this.applicationPassword = "";
        this.installationIdKey = "KLAP_TO_PAY_INSTALLATION_ID";
        this.userNameKey = "KLAP_TO_PAY_USER_NAME";
        this.userEmailKey = "KLAP_TO_PAY_USER_EMAIL";
        this.passwordKey = "KLAP_TO_PAY_PASSWORD";
        this.loggedOnKey = "KLAP_TO_PAY_LOGGED_ON";
        this.globalPosition = "";
        this.storedUserName = "";
        this.userEmail = "";
        this.userPassword = "";
        this.deviceId = "";
        // Fixed device type that doTransaction sends with every transaction request.
        this.deviceType = "K2P";
        this.appVersion = "1.0.0";
        this.pushToken = "";
        this.appToken = "";

        this.hostActivity = activity;
        this.listener = responseListener;

        this.closeFlag = closeAfterFinish;
        this.safetyDetectAppId = safetyDetectAppId;
        this.sensoryBrandingEnabled = sensoryBranding;
        this.brandingDelay = sbDelay;

        this.applicationName = appName;
        this.applicationPassword = appPassword;
        this.initialized = false;

        // Starts with an empty transaction and an empty charge map, so callbacks that read them
        // before a charge begins find objects rather than null.
        this.transactionData = new KlapToPayTransactionAuthorizationRequestData();
        this.pendingCharges = new HashMap<>();
        // Any exception here skips the remaining start-up steps and is reported once as
        // STATE_COULD_NOT_INIT_MANAGER.
        try {
            // Registers this object so the push service delivers new charges to
            // onNotificationReceived.
            PushNotificationService.setCallback(this);
            // Sends the logon request asynchronously. The token arrives later in
            // onAppLogonResponse, and until then requests that need appToken are refused.
            this.appLogon();
            this.appVersion = ActivityCheckerUtility.getAppVersion(activity);
            // Loads or creates the installation ID, then reports it to the listener at once.
            this.loadDeviceId(activity, responseListener);
            this.getCurrentPushToken();
            this.locationUtility = new LocationUtility_OLD();
            // Location and GPS state updates come back through onLocationUpdateResponse and
            // onGPSStatusResponse.
            this.locationUtility.startGettingLocation(activity, this);
            this.recurrentSecurity = new RecurrentSecurity(activity, this);
            this.recurrentSecurity.runRecurrentSecurity();
            deviceManufacturer = CustomUtils.getDeviceManufacturer();
            // The manufacturer string is compared in upper case. A match while closeFlag is false
            // appends _SN, and that changes the exact comparison made later in
            // userPayChargeRequest.
            if (deviceManufacturer.toUpperCase().equals("HUAWEI") && !closeFlag)
                deviceManufacturer = "HUAWEI_SN";

            nfcAdapterUtils = new NfcAdapterUtils();
            // The adapter is initialised once here and reused by every CardCommandManager that
            // startReadingCardProcess creates.
            nfcAdapterUtils.initAdapter(hostActivity);

            setCurrentAlgorithm();
            loadCertificate();
            loadUserLoginInfo(hostActivity);
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER, "MposCommandManager Exception: " + ex.getMessage());
        }
    }

    /**
     * Detaches from the push service so notifications stop reaching this instance.
     * validatePendingNotification registers it again.
     */
    void onAppStop() {
        try {
            PushNotificationService.setCallback(null);
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER, "onAppStop Exception: " + ex.getMessage());
        }
    }

    /**
     * Reports whether app logon has been approved, which is the same moment appToken was set.
     */
    boolean isInitialized() {
        return initialized;
    }

    /**
     * Reports the ID loaded at construction without reading storage again. It also rebinds the
     * activity and listener for later callbacks.
     */
    void sendDeviceId(Activity activity, onKlapToPayResponse responseListener) {
        try {
            this.hostActivity = activity;
            this.listener = responseListener;
            responseListener.onDeviceIdResponse(deviceId);
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_COULD_NOT_RETRIEVE_APP_ID, "getApplicationId Exception: " + ex.getMessage());
        }
    }

    /**
     * Reads the logged-on flag from encrypted preferences on every call. The name and email come
     * from the in-memory fields loaded at construction or set by userLogIn.
     */
    void isUserLoggedIn(Activity activity, onKlapToPayResponse responseListener) {
        try {
            this.hostActivity = activity;
            this.listener = responseListener;
            responseListener.onUserLoggedOnValidation(CacheDataUtility.GetBoolEncryptedSharedPreferences(hostActivity, loggedOnKey), storedUserName, userEmail);
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_COULD_NOT_VALIDATE_USER_LOGGED_IN, "_isUserLoggedIn Exception: " + ex.getMessage());
        }
    }

    /**
     * Blanks the stored name, email and password and sets the logged-on flag to false, then
     * confirms to the listener. Any storage failure is reported as a log-out exception.
     */
    void userLogOut(Activity activity, onKlapToPayResponse responseListener) {
        try {
            this.hostActivity = activity;
            this.listener = responseListener;
            CacheDataUtility.SetStringEncryptedSharedPreferences(hostActivity, userNameKey, "");
            CacheDataUtility.SetStringEncryptedSharedPreferences(hostActivity, userEmailKey, "");
            CacheDataUtility.SetStringEncryptedSharedPreferences(hostActivity, passwordKey, "");
            CacheDataUtility.SetBoolEncryptedSharedPreferences(hostActivity, loggedOnKey, false);
            listener.onUserLoggedOutResult();
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_LOG_OUT_REQUEST, "userLogOut Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "userLogOut Exception: " + ex.getMessage());
        }
    }

    /**
     * Looks for a charge that arrived while no callback was attached. If the launching intent has
     * extras, the charge is taken from that intent. Otherwise the service is asked for one it kept
     * internally.
     */
    void validatePendingNotification(Activity activity, onKlapToPayResponse responseListener) {
        try {
            this.hostActivity = activity;
            this.listener = responseListener;
            // Registers again first, so charges that arrive after this check also reach this
            // instance.
            PushNotificationService.setCallback(this);
            if (hostActivity.getIntent().getExtras() != null) {
                ChargeRequest charge = PushNotificationService.getChargeFromIntent(hostActivity.getIntent());
                // Charges already in pendingCharges are skipped, so a charge the host has already
                // been told about is not announced twice.
                if (charge != null)
                    if (!pendingCharges.containsKey(charge.getChargeId())) {
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "Pending notification from Notification Bar");
                        // Hands off to the same path a live push uses, then returns so the "NO
                        // Pending notification" log is not written.
                        onNotificationReceived(charge);
                        return;
                    }
            } else {
                ChargeRequest charge = PushNotificationService.getPendingNotification(this);
                if (charge != null)
                    if (!pendingCharges.containsKey(charge.getChargeId())) {
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "Pending notification from App Internal");
                        onNotificationReceived(charge);
                        return;
                    }

            }
            // Also reached when the intent has extras but no charge, because the internal pending
            // check only runs when there are no extras.
            CustomUtils.printLog('I', "ContactlessReaderTAG", "NO Pending notification");
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_COULD_NOT_VALIDATE_PENDING_NOTIFICATIONS, "validatePendingNotification Exception: " + ex.getMessage());
        }
    }

    /**
     * Pays a charge in two asynchronous stages: device attestation first, then validateCharge with
     * the attestation result. An unknown ID is reported as STATE_INVALID_CHARGE.
     */
    void userPayChargeRequest(Activity activity, onKlapToPayResponse responseListener, String chargeId) {
        try {
            hostActivity = activity;
            listener = responseListener;
            if (pendingCharges.containsKey(chargeId)) {
                listener.onProcessing("Processing Charge, please wait...");
                // The charge is removed before attestation starts. A repeated call with the same
                // ID is therefore rejected, and if attestation fails the charge is no longer
                // pending.
                ChargeRequest request = pendingCharges.remove(chargeId);
                // Exact upper-case match with no suffix. A device renamed with _SN in the
                // constructor (closeFlag false) fails this test and takes the other branch. For
                // example, a manufacturer name that gained the _SN suffix uses GoogleSafetyUtility
                // instead of SafetyDetectUtility.
                if (deviceManufacturer.toUpperCase().equals("HUAWEI")) {
                    // Attestation uses the nonce carried by the charge, so the server can tie the
                    // result to this particular charge.
                    SafetyDetectUtility safetyDetectUtility = new SafetyDetectUtility(hostActivity, request.getNonceId(), safetyDetectAppId,
                            new onSafetyDetectResponse() {
                                @Override
                                public void onSafetyDetectSuccess(String safetyResult, String nonce) {
                                    onSafetyGoogleResponse(true, false, false, safetyResult);
                                }

                                @Override
                                public void onSafetyDetectError(String code, String message) {
                                    onSafetyGoogleResponse(false, false, false, code + ": " + message);
                                }

                                // Both adapter callbacks funnel into this helper. Only success
                                // continues to validateCharge, and a failure reports the code and
                                // message text.
                                public void onSafetyGoogleResponse(boolean success, boolean floorDevice, boolean bootloaderUnlocked, String safetyResult) {
                                    if (success) {
                                        InternalKlapToPayMessageManager.this.validateCharge(request, safetyResult);
                                    } else {
                                        responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_VALIDATING_SECURITY_DATA, "Exception: " + safetyResult);
                                        CustomUtils.printLog('E', "ContactlessReaderTAG", "userPayChargeRequest: Invalid Safety Detect Exception: " + safetyResult);
                                    }
                                }
                            });
                    safetyDetectUtility.sendSafetyDetectRequest();
                } else {
                    // The SafetyNet API key comes from the charge itself, not from this manager's
                    // configuration.
                    GoogleSafetyUtility googleSafetyUtility = new GoogleSafetyUtility(hostActivity, request.getNonceId(), request.getSafetynetApiKey(),
                            new onGoogleSafetyResponse() {
                                @Override
                                public void onGoogleSafetySuccess(String safetyResult, String nonce) {
                                    onSafetyGoogleResponse(true, safetyResult);
                                }

                                @Override
                                public void onGoogleSafetyError(String code, String message) {
                                    onSafetyGoogleResponse(false, code + ": " + message);
                                }

                                // Success forwards the attestation result unchanged to
                                // validateCharge. A failure reports "code: message" as
                                // STATE_EXCEPTION_VALIDATING_SECURITY_DATA.
                                public void onSafetyGoogleResponse(boolean success, String safetyResult) {
                                    if (success) {
                                        InternalKlapToPayMessageManager.this.validateCharge(request, safetyResult);
                                    } else {
                                        responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_VALIDATING_SECURITY_DATA, "Exception: " + safetyResult);
                                        CustomUtils.printLog('E', "ContactlessReaderTAG", "userPayChargeRequest: Invalid Google Safety Exception: " + safetyResult);
                                    }
                                }
                            }, "");
                    googleSafetyUtility.sendSafetyNetRequest();
                }
            } else
                listener.onGeneralException(GeneralMessage.STATE_INVALID_CHARGE, "Charge not found with the provided ID");
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_VALIDATING_SECURITY_DATA, "userPayChargeRequest Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "userPayChargeRequest Exception: " + ex.getMessage());
        }
    }

    /**
     * Finds the installation ID in this order: encrypted preferences, then plain preferences, then
     * a newly generated ID. An ID found in plain preferences is moved into encrypted storage and
     * blanked in plain storage, so later calls find it on the first lookup. Exceptions are
     * rethrown so the constructor reports them.
     */
    void loadDeviceId(Activity activity, onKlapToPayResponse responseListener) {
        try {
            hostActivity = activity;
            listener = responseListener;
            deviceId = "";
            deviceId = CacheDataUtility.GetStringEncryptedSharedPreferences(activity, installationIdKey);
            if (CustomUtils.isNullOrBlank(deviceId)) {
                deviceId = CacheDataUtility.GetStringSharedPreferences(activity, installationIdKey);
                if (!CustomUtils.isNullOrBlank(deviceId)) {
                    CacheDataUtility.SetStringEncryptedSharedPreferences(activity, installationIdKey, deviceId);
                    // Blanking the plain copy, rather than leaving it, keeps the encrypted store
                    // as the single source used from then on.
                    CacheDataUtility.SetStringSharedPreferences(activity, installationIdKey, "");
                }
            }
            if (CustomUtils.isNullOrBlank(deviceId)) {
                // Only reached when both stores were blank. The new ID is persisted at once, so
                // the same ID survives restarts.
                deviceId = CustomUtils.generateDeviceID(activity);
                CacheDataUtility.SetStringEncryptedSharedPreferences(activity, installationIdKey, deviceId);
            }
            responseListener.onDeviceIdResponse(deviceId);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Resets the token, initialises FirebaseApp with the host activity, and asks for the
     * registration token asynchronously. A failed task leaves the token empty. Synchronous errors
     * are logged and rethrown to the constructor.
     */
    private void getCurrentPushToken() {
        try {
            pushToken = "";
            FirebaseApp.initializeApp(hostActivity);
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        pushToken = "";
                        return;
                    }

                    // Get new FCM registration token
                    pushToken = task.getResult();
                }
            });
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "getCurrentPushToken exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Maps an algorithm name to DUKPTAlgorithm: "DES" and any unknown name give THREE_DES, and
     * "AES" gives AES. The name here is the literal "AES", so the switch selects
     * DUKPTAlgorithm.AES.
     */
    private void setCurrentAlgorithm() throws CertificateException, IOException {
        try {
            String currentAlgorithm = "AES".toUpperCase();
            switch (currentAlgorithm) {
                case "DES":
                    algorithm = DUKPTAlgorithm.THREE_DES;
                    break;
                case "AES":
                    algorithm = DUKPTAlgorithm.AES;
                    break;
                default:
                    algorithm = DUKPTAlgorithm.THREE_DES;
                    break;
            }
            CustomUtils.printLog('W', "ContactlessReaderTAG", "Current Algorithm: " + algorithm);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * When the file name is not blank, resolves it as a raw resource of the host package and
     * parses an X.509 certificate from it. That certificate is then passed to every WebApiManager.
     */
    private void loadCertificate() throws CertificateException, IOException {
        String certFileName = "";
        if (!CustomUtils.isNullOrBlank(certFileName)) {
            Resources res = hostActivity.getResources();
            int resourceId = res.getIdentifier(
                    certFileName, "raw", hostActivity.getPackageName());
            InputStream inputStream = res.openRawResource(resourceId);
            InputStream caInput = new BufferedInputStream(inputStream);

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Parses only when the buffered stream reports readable bytes. An empty resource
            // leaves certificate null, but the "loaded" message is still logged.
            if (caInput.available() > 0)
                certificate = cf.generateCertificate(caInput);
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Certificate for pinning loaded.!!");
        }
    }

    /**
     * Restores the saved name, email and password into the fields used by requests and
     * isUserLoggedIn. A failure is only logged, so construction continues with the previous
     * values.
     */
    private void loadUserLoginInfo(Activity activity) {
        try {
            storedUserName = CacheDataUtility.GetStringEncryptedSharedPreferences(activity, userNameKey);
            userEmail = CacheDataUtility.GetStringEncryptedSharedPreferences(activity, userEmailKey);
            userPassword = CacheDataUtility.GetStringEncryptedSharedPreferences(activity, passwordKey);
            CacheDataUtility.GetBoolEncryptedSharedPreferences(activity, loggedOnKey);
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "loadUserLoginInfo Exception: " + ex.getMessage());
        }
    }

    /**
     * Both GPS states go through onGeneralException, told apart by GPS_AVAILABLE and
     * NO_GPS_AVAILABLE. Listeners must therefore not treat every call there as an error.
     */
    @Override
    public void onGPSStatusResponse(boolean gpsON) {
        if (gpsON) {
            listener.onGeneralException(GeneralMessage.GPS_AVAILABLE, "Gps is ON");
        } else {
            listener.onGeneralException(GeneralMessage.NO_GPS_AVAILABLE, "GPS is OFF, cannot retrieve location data...");
        }
    }

    /**
     * A blank location resets the position to empty rather than keeping an old value, so
     * transactions never carry a stale location.
     */
    @Override
    public void onLocationUpdateResponse(String location) {
        if (!CustomUtils.isBlank(location))
            globalPosition = location;
        else
            globalPosition = "";
    }

    /**
     * The only request that needs no appToken. It sends the application credentials, and the
     * approved response supplies the token every other request needs. Without connectivity, no
     * request is sent and NO_NETWORK_AVAILABLE is reported.
     */
    private void appLogon() {
        try {
            if (ActivityCheckerUtility.checkDeviceConnectivity(hostActivity)) {
                listener.onProcessing("Initializing...");

                AppLogonRequest request = new AppLogonRequest();
                request.setApplicationName(applicationName);
                request.setApplicationPassword(applicationPassword);

                WebApiManager waManager = new WebApiManager(hostActivity, this, certificate);
                waManager.AppLogonRequest(request);
            } else
                listener.onGeneralException(GeneralMessage.NO_NETWORK_AVAILABLE, "No Internet Connection");
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_INITIALIZING_APP, "WAAppLogon Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "WAAppLogon Exception: " + ex.getMessage());
        }
    }

    /**
     * Needs connectivity and an appToken. The email and password parameters shadow the fields of
     * the same name, so sign-up sends them without changing the credentials stored for later
     * requests.
     */
    void userSignUp(Activity activity, onKlapToPayResponse responseListener, String userEmail, String userFirstName, String userLastName, String userPassword, String callerId) {
        try {
            hostActivity = activity;
            listener = responseListener;
            if (ActivityCheckerUtility.checkDeviceConnectivity(activity)) {
                if (!CustomUtils.isNullOrBlank(appToken)) {
                    listener.onProcessing("Sending SignUp message...");

                    SignUpRequest request = new SignUpRequest();
                    request.setApplicationName(applicationName);
                    request.setApplicationPassword(applicationPassword);
                    request.setUserEmail(userEmail);
                    request.setUserFirstName(userFirstName);
                    request.setUserLastName(userLastName);
                    request.setUserPassword(userPassword);
                    request.setUserCallerId(callerId);
                    // Device ID, push token and app version identify this installation to the
                    // server.
                    request.setApplicationSerial(deviceId);
                    request.setUserPushTokenId(pushToken);
                    request.setApplicationVersion(appVersion);

                    WebApiManager waManager = new WebApiManager(hostActivity, this, certificate);
                    waManager.UserSignUpRequest(request, appToken);
                } else
                    listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_SIGN_UP_REQUEST, "Invalid internal data...");
            } else
                listener.onGeneralException(GeneralMessage.NO_NETWORK_AVAILABLE, "No Internet Connection");
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_SIGN_UP_REQUEST, "WAUserSignUpRequest Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "WAUserSignUp Exception: " + ex.getMessage());
        }
    }

    /**
     * Stores the credentials in the fields before sending, so onUserLogInResponse can persist them
     * on approval or clear them on rejection.
     */
    void userLogIn(Activity activity, onKlapToPayResponse responseListener, String userEmail, String userPassword) {
        try {
            hostActivity = activity;
            listener = responseListener;
            this.userEmail = userEmail;
            this.userPassword = userPassword;
            if (!ActivityCheckerUtility.checkDeviceConnectivity(activity)) {
                listener.onGeneralException(GeneralMessage.NO_NETWORK_AVAILABLE, "No Internet Connection");
                return;
            }

            if (!CustomUtils.isNullOrBlank(appToken)) {
                listener.onProcessing("Sending SignUp message...");

                UserLogInRequest request = new UserLogInRequest();
                request.setApplicationName(applicationName);
                request.setUserEmail(userEmail);
                request.setUserPassword(userPassword);
                request.setApplicationSerial(deviceId);
                request.setUserPushTokenId(pushToken);

                WebApiManager waManager = new WebApiManager(hostActivity, this, certificate);
                waManager.UserLogInRequest(request, appToken);
            } else
                listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_LOG_IN_REQUEST, "Invalid internal data...");
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_LOG_IN_REQUEST, "WAUserLogInRequest Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "WAUserLogInRequest Exception: " + ex.getMessage());
        }
    }

    /**
     * Starts the card payment once attestation has passed. It draws the next KSN and a random
     * session key for the current algorithm, records them in a fresh transactionData, and sends
     * both to the server. The server's reply is handled in onUserValidateChargeResponse.
     */
    public void validateCharge(ChargeRequest request, String safetyNetResult) {
        try {
            if (!ActivityCheckerUtility.checkDeviceConnectivity(hostActivity)) {
                listener.onGeneralException(GeneralMessage.NO_NETWORK_AVAILABLE, "No Internet Connection");
                return;
            }

            if (!CustomUtils.isNullOrBlank(appToken)) {
                listener.onProcessing("Validating Security Data...");

                String session_key = "";
                String ksn = "";
                // triple-DES uses the DES KSN counter and a 192-bit session key, and AES uses its
                // own counter and a 256-bit key. Any other algorithm value leaves both empty.
                if (algorithm.equals(DUKPTAlgorithm.THREE_DES)) {
                    ksn = CacheDataUtility.GetNextksn(hostActivity, ksnKey);
                    session_key = CryptoUtility.generateRandomKey(CryptoUtility.keyLength.kl192Bits);
                } else if (algorithm.equals(DUKPTAlgorithm.AES)) {
                    ksn = CacheDataUtility.GetNextAesksn(hostActivity, aesKsnKey);
                    session_key = CryptoUtility.generateRandomKey(CryptoUtility.keyLength.kl256Bits);
                }

                // A new object replaces the previous transaction, so data left over from an
                // earlier charge cannot leak into this one.
                transactionData = new KlapToPayTransactionAuthorizationRequestData();
                transactionData.setAuthorizationType(AuthorizationType.SALE);
                transactionData.setTransactionTransportKey(session_key);
                transactionData.setCurrentCharge(request);
                // The charge amount string is parsed as a double, so "1500.50" becomes 1500.5. A
                // non-numeric amount throws, and the catch reports
                // STATE_EXCEPTION_VALIDATING_SECURITY_DATA.
                transactionData.setAmountTransaction(Double.valueOf(request.getChargeAmount()));
                transactionData.setTransactionKSN(ksn);
                // The system trace comes from a persistent counter, so each charge attempt gets
                // the next number.
                transactionData.setSystemTrace(CacheDataUtility.GetNextSystemTrace(hostActivity));

                UserValidateChargeRequest waRequest = new UserValidateChargeRequest();
                waRequest.setApplicationName(applicationName);
                waRequest.setApplicationPassword(applicationPassword);
                waRequest.setUserEmail(userEmail);
                waRequest.setChargeId(request.getChargeId());
                waRequest.setApplicationVersion(appVersion);
                waRequest.setApplicationDeviceManufacturer(deviceManufacturer);
                waRequest.setApplicationSafetyResult(safetyNetResult);
                waRequest.setApplicationTransactionKsn(ksn);
                // The session key travels with the request. onUserValidateChargeResponse later
                // uses the same key, kept in transactionData, to decrypt the key the server
                // returns.
                waRequest.setApplicationTransportKey(session_key);

                WebApiManager waManager = new WebApiManager(hostActivity, this, certificate);
                waManager.UserValidateChargeRequest(waRequest, appToken);
            } else
                listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_VALIDATING_SECURITY_DATA, "Invalid internal data...");
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_VALIDATING_SECURITY_DATA, "WAUserLogInRequest Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "WAUserLogInRequest Exception: " + ex.getMessage());
        }
    }

    /**
     * Sends the authorization after the host has confirmed the card read. The argument must
     * already hold the charge, currency and card data. The response handler builds the voucher
     * from the transactionData field, so the host should pass that same object back.
     */
    public void doTransaction(KlapToPayTransactionAuthorizationRequestData transactionRequestData) {
        try {
            if (!ActivityCheckerUtility.checkDeviceConnectivity(hostActivity)) {
                listener.onGeneralException(GeneralMessage.NO_NETWORK_AVAILABLE, "No Internet Connection");
                return;
            }

            if (!CustomUtils.isNullOrBlank(appToken)) {
                // Tells the host that authorization is being sent before the request is issued.
                listener.onSendingTransactionAuthorization();

                UserDoTransactionRequest transactionRequest = new UserDoTransactionRequest();
                transactionRequest.setApplicationName(applicationName);
                transactionRequest.setApplicationPassword(applicationPassword);
                transactionRequest.setUserEmail(userEmail);
                transactionRequest.setChargeId(transactionRequestData.getCurrentCharge().getChargeId());
                transactionRequest.setAmountTransaction(transactionRequestData.getCurrentCharge().getChargeAmount());
                transactionRequest.setCurrencyCodeTransaction(transactionRequestData.getTransactionCurrency().getCurrencyCode());
                transactionRequest.setSystemTraceNumber(transactionRequestData.getSystemTrace());
                transactionRequest.setPosEntryMode(transactionRequestData.getTransactionCardData().getPosEntryMode());
                // The POS condition code is always "00" for these requests.
                transactionRequest.setPosConditionCode("00");
                // Card data goes out in its reader-encrypted form. The KSN travels in the private
                // data field so the server can derive the matching key.
                transactionRequest.setTrack2Data(transactionRequestData.getTransactionCardData().getDukptEncryptedTrack());
                transactionRequest.setIccSystemRelatedData(transactionRequestData.getTransactionCardData().getTransactionIccData());
                transactionRequest.setPrivateData(transactionRequestData.getTransactionKSN());
                // The installation ID is sent in the product codes field.
                transactionRequest.setProductCodes(deviceId);
                transactionRequest.setDeviceType(deviceType);
                transactionRequest.setGlobalPosition(globalPosition);
                transactionRequest.setApplicationVersion(appVersion);

                WebApiManager waManager = new WebApiManager(hostActivity, this, certificate);
                waManager.UserDoTransactionRequest(transactionRequest, appToken);
            } else
                listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_TRANSACTION_AUTHORIZATION, "Invalid internal data...");
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_TRANSACTION_AUTHORIZATION, "WAUserDoTransactionRequest Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "WAUserDoTransactionRequest Exception: " + ex.getMessage());
        }
    }

    /**
     * Uploads the signature and card details for the last approved transaction. It relies on
     * transactionResponse and the card data in transactionData, and any failure, including those
     * missing, is reported as STATE_EXCEPTION_SENDING_VOUCHER_DATA. Unlike the other requests, it
     * checks neither connectivity nor appToken before sending.
     */
    void sendVoucherData(Activity activity, onKlapToPayResponse responseListener, String signatureData, Queue<String> signatureArray, String signatureComments) {
        try {
            hostActivity = activity;
            listener = responseListener;
            listener.onProcessing("Sending voucher data, please wait...");
            UserRegisterVoucherDataRequest request = new UserRegisterVoucherDataRequest();
            request.setApplicationName(applicationName);
            request.setApplicationPassword(applicationPassword);
            request.setUserEmail(userEmail);
            request.setChargeId(transactionData.getCurrentCharge().getChargeId());
            request.setSignatureId(transactionResponse.getSignatureId());
            request.setSignatureData(signatureData);
            request.setSignatureComments(signatureComments);

            request.setCardholderName(transactionData.getTransactionCardData().getCardHolderName());
            request.setApplicationId(transactionData.getTransactionCardData().getSelectedAID());
            request.setCardLabel(transactionData.getTransactionCardData().getSelectedLabel());
            request.setEmvTsi(transactionData.getTransactionCardData().getTransactionTSI());

            WebApiManager waManager = new WebApiManager(hostActivity, this, certificate);
            waManager.UserRegisterVoucherDataRequest(request, appToken);
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_VOUCHER_DATA, "userSendVoucherData Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "userSendVoucherData Exception: " + ex.getMessage());
        }
    }

    /**
     * The approved path is the only place that sets initialized and appToken. A rejection leaves
     * both unchanged and reports the API status.
     */
    @Override
    public void onAppLogonResponse(AppLogonResponse response) {
        try {
            if (response.isApproved()) {
                initialized = true;
                appToken = response.getTokenApp();
                listener.onSDKInitializedComplete();
            } else
                listener.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER, "Invalid WA Response, ApiStatus: " + response.getApiStatus());
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE, "onAppLogonResponse Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onAppLogonResponse Exception: " + ex.getMessage());
        }
    }

    /**
     * Forwards the sign-up result unchanged. Unlike log-in, it stores nothing locally.
     */
    @Override
    public void onUserSignUpResponse(SignUpResponse response) {
        try {
            listener.onSignUpResult(response);
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE, "onUserSignUpResponse Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onUserSignUpResponse Exception: " + ex.getMessage());
        }
    }

    /**
     * On approval, persists the email, password and logged-on flag. The user name is not written
     * here. On rejection, clears the stored values and the in-memory fields, so later requests
     * carry empty credentials.
     */
    @Override
    public void onUserLogInResponse(UserLogInResponse response) {
        try {
            if (response.isApproved()) {
                CacheDataUtility.SetStringEncryptedSharedPreferences(hostActivity, userEmailKey, userEmail);
                CacheDataUtility.SetStringEncryptedSharedPreferences(hostActivity, passwordKey, userPassword);
                CacheDataUtility.SetBoolEncryptedSharedPreferences(hostActivity, loggedOnKey, true);
            } else {
                CacheDataUtility.SetStringEncryptedSharedPreferences(hostActivity, userEmailKey, "");
                CacheDataUtility.SetStringEncryptedSharedPreferences(hostActivity, passwordKey, "");
                CacheDataUtility.SetBoolEncryptedSharedPreferences(hostActivity, loggedOnKey, false);
                userEmail = "";
                userPassword = "";
            }
            listener.onUserLogInResult(response);
        } catch (Exception ex) {
            // Clearing is best effort. A second storage failure is swallowed so the original
            // exception is still reported.
            try {
                CacheDataUtility.SetStringEncryptedSharedPreferences(hostActivity, userEmailKey, "");
                CacheDataUtility.SetStringEncryptedSharedPreferences(hostActivity, passwordKey, "");
                CacheDataUtility.SetBoolEncryptedSharedPreferences(hostActivity, loggedOnKey, false);
            } catch (Exception ignored) {
            }
            userEmail = "";
            userPassword = "";
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE, "onUserLogInResponse Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onUserLogInResponse Exception: " + ex.getMessage());
        }
    }

    /**
     * On approval, checks that the terminal is active, decrypts the returned key with the session
     * key from validateCharge, and stores merchant and currency data. It then starts the card
     * reader. A rejection reports the server's reason, status and response code.
     */
    @Override
    public void onUserValidateChargeResponse(UserValidateChargeResponse response) {
        try {
            if (response.isApproved()) {
                if (!response.getActiveTerminal()) {
                    // An approved response for an inactive terminal still fails the charge, with
                    // the fixed code "96".
                    listener.onCouldNotProcessCharge("Terminal is not Active", response.getApiStatus(), "96");
                    return;
                }

                String pek = response.getPrimaryEncryptionKey();
                String session_key = transactionData.getTransactionTransportKey();

                String unencryptedPek = "";
                // The decryption must match the algorithm used in validateCharge. triple-DES uses
                // hex decryption under the session key. AES uses the transport key with the fixed
                // extra arguments "0" and 0.
                if (algorithm.equals(DUKPTAlgorithm.THREE_DES))
                    unencryptedPek = CryptoUtility.tripleDESHEXDecrypt(pek, session_key);
                else if (algorithm.equals(DUKPTAlgorithm.AES))
                    unencryptedPek = CryptoUtility.AESDecrypt(transactionData.getTransactionTransportKey(), "0",
                            response.getPrimaryEncryptionKey(), 0);

                CustomUtils.printLog('I', "ContactlessReaderTAG", "enc PEK: " + response.getPrimaryEncryptionKey());

                // transactionData keeps the still-encrypted key. Only the decrypted copy is handed
                // to the card reader.
                transactionData.setEncryptedTransactionPEK(response.getPrimaryEncryptionKey());
                transactionData.setTransactionMerchant(response.getMerchantDetail());
                // Takes the first entry of the merchant's currency list. An empty list throws and
                // is reported as STATE_EXCEPTION_MANAGING_WA_RESPONSE.
                transactionData.setTransactionCurrency((CurrencyInfo) response.getMerchantDetail().getCurrencyInfoList().get(0));

                // Card reading starts only after merchant, currency and key data are in place,
                // because the reader receives them as arguments.
                startReadingCardProcess(transactionData, unencryptedPek);
            } else
                listener.onCouldNotProcessCharge("Could not process the charge reason : " + response.getReasonText(), response.getApiStatus(), response.getResponseCode());
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE, "onUserValidateChargeResponse Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onUserValidateChargeResponse Exception: " + ex.getMessage());
        }
    }

    /**
     * isApproved means the server handled the request. Response code "00" separately marks an
     * approved transaction. Either way, a voucher is built from the response plus the stored
     * transaction, merchant and card data.
     */
    @Override
    public void onUserDoTransactionResponse(UserDoTransactionResponse response) {
        try {
            if (response.isApproved()) {
                KlapToPayVoucherData voucherData = new KlapToPayVoucherData();
                voucherData.setVoucherSignatureId(response.getSignatureId());
                // For example, code "05" produces a voucher with TransactionApproved false, which
                // is reported finished immediately below.
                voucherData.setTransactionApproved(response.getResponseCode().equals("00") ? true : false);
                voucherData.setSignatureNeeded(transactionData.getTransactionCardData().isRequestSignature());
                voucherData.setAuthorizationType(transactionData.getAuthorizationType());
                voucherData.setCardAID(transactionData.getTransactionCardData().getSelectedAID());
                voucherData.setCardLabel(transactionData.getTransactionCardData().getSelectedLabel());
                voucherData.setCardholderName(transactionData.getTransactionCardData().getCardHolderName());
                voucherData.setCardTSI(transactionData.getTransactionCardData().getTransactionTSI());
                voucherData.setCardApplicationCryptogram(transactionData.getTransactionCardData().getApplicationCryptogram());
                voucherData.setCardObfPAN(transactionData.getTransactionCardData().getCardObfPan());
                voucherData.setTransactionAmount(transactionData.getAmountTransaction());
                voucherData.setPosEntryMode(transactionData.getTransactionCardData().getPosEntryMode());
                voucherData.setAuthorizationId(response.getAuthorizationId());
                voucherData.setCardAcquirerName(response.getAcquirerName());
                voucherData.setCardAcquirerId(transactionData.getTransactionMerchant().getCardAcqId());
                voucherData.setTerminalId(transactionData.getTransactionMerchant().getTerminalId());
                voucherData.setSystemTrace(response.getSystemTraceNumber());
                voucherData.setReferenceNumber(response.getRetrievalReferenceNumber());
                voucherData.setTransactionDateTime(response.getDateLocalTrans() + " " + response.getTimeLocalTrans());
                voucherData.setTransactionCurrencyCode(transactionData.getTransactionCurrency().getCurrencyCode());
                voucherData.setTransactionCurrencyCode3(transactionData.getTransactionCurrency().getCurrencyCode3());
                voucherData.setResponseCode(response.getResponseCode());
                voucherData.setReasonText(response.getReasonText());
                voucherData.setResponseCodeDescription("Authorized");
                voucherData.setGlobalPosition(globalPosition);
                voucherData.setCTQ(transactionData.getTransactionCardData().getCTQ());

                transactionResponse = new UserDoTransactionResponse();
                transactionResponse = response;
                // approved transactions go through the card brand splash first
                if (!response.getResponseCode().equals("00")) {
                    listener.onTransactionFinished(voucherData);
                } else {
                    // For an approved transaction, a PAN starting with "4" follows the
                    // onShowVisaSensoryBranding or CustomVisaSplashDialog path, and any other PAN
                    // shows CustomMasterCardSplashDialog. In each case onTransactionFinished waits
                    // until branding completes.
                    if (transactionData.getTransactionCardData().getCardObfPan().startsWith("4")) {
                        // With host branding enabled and brandingDelay 2000, the host is asked to
                        // show branding, and the voucher is reported 2000 ms later.
                        if (sensoryBrandingEnabled) {
                            listener.onShowVisaSensoryBranding(brandingDelay);
                            // A Handler created without arguments binds to the calling thread's
                            // Looper. This callback must therefore run on a thread that has one
                            // for the delayed report to fire.
                            Handler handler = new Handler();
                            handler.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onTransactionFinished(voucherData);
                                        }
                                    },
                                    brandingDelay);
                        } else
                            new CustomVisaSplashDialog(hostActivity, new onSensoryBrandingComplete() {
                                @Override
                                public void onDoneSensoryBranding() {
                                    listener.onTransactionFinished(voucherData);
                                }
                            }).show();
                    } else
                        new CustomMasterCardSplashDialog(hostActivity, new onSensoryBrandingComplete() {
                            @Override
                            public void onDoneSensoryBranding() {
                                listener.onTransactionFinished(voucherData);
                            }
                        }).show();
                }
            } else
                listener.onCouldNotProcessCharge("Could not process the transaction authorization reason : " + response.getReasonText(), response.getApiStatus(), response.getResponseCode());
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE, "onUserDoTransactionResponse Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onUserDoTransactionResponse Exception: " + ex.getMessage());
        }
    }

    /**
     * Passes the approval flag, reason, API status and response code of the voucher upload
     * straight to the host.
     */
    @Override
    public void onUserRegisterVoucherDataResponse(UserRegisterVoucherDataResponse response) {
        try {
            listener.onVoucherStoreResult(response.isApproved(), response.getReasonText(), response.getApiStatus(), response.getResponseCode());
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE, "onUserRegisterVoucherDataResponse Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onUserRegisterVoucherDataResponse Exception: " + ex.getMessage());
        }
    }

    /**
     * Called by the push service and by validatePendingNotification. It records the charge under
     * its ID and sends the host only the fields needed for display.
     */
    @Override
    public void onNotificationReceived(ChargeRequest charge) {
        pendingCharges.put(charge.getChargeId(), charge);

        KlapToPayChargeNotificationInfo info = new KlapToPayChargeNotificationInfo();
        info.setChargeId(charge.getChargeId());
        info.setMerchantName(charge.getMerchantName());
        info.setChargeDescription(charge.getChargeDescription());
        info.setChargeCurrency(charge.getChargeCurrency());
        info.setChargeAmount(charge.getChargeAmount());

        CustomUtils.printLog('I', "ContactlessReaderTAG", "ChargeId: " + charge.getChargeId());
        // Posts to the UI thread because push delivery may happen off the main thread, while
        // listener code usually updates views.
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onNewChargeNotificationReceived(info);
            }
        });
    }

    /**
     * A fresh CardCommandManager is created for each read. It receives the amount, currency,
     * merchant, decrypted key, algorithm and the adapter from the constructor, and reports back
     * through this class's reader callbacks. Failures are rethrown so onUserValidateChargeResponse
     * reports them.
     */
    private void startReadingCardProcess(KlapToPayTransactionAuthorizationRequestData data, String pek) {
        try {
            cardCommandManager = new CardCommandManager();
            cardCommandManager.startReadingCardData(hostActivity, this, data.getAmountTransaction(), data.getTransactionCurrency(),
                    data.getTransactionMerchant(), pek, new DebugData(), nfcAdapterUtils, algorithm);
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "startReadingCardProcess Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Turns reader status values into host calls on the UI thread. PRESENT_CARD asks the host to
     * prompt for a tap, and the failure values report a message with a short code. Status values
     * not listed are ignored.
     */
    @Override
    public void onDeviceReadingCardResponse(CardResponseType result) {
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "onDeviceReadingCardResponse: " + result);
            switch (result) {
                case PRESENT_CARD: {
                    // The prompt shows the authorization type, amount and currency that were
                    // stored during charge validation.
                    PresentCardTransactionData presentCardData = new PresentCardTransactionData();
                    presentCardData.setAuthorizationType(transactionData.getAuthorizationType());
                    presentCardData.setTransactionAmount(transactionData.getAmountTransaction());
                    presentCardData.setTransactionCurrency(transactionData.getTransactionCurrency());
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPresentCardRequest(presentCardData);
                        }
                    });
                    break;
                }
                case CARD_PRESENT_MULTIPLE_CARD:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCouldNotReadCard("CARD PRESENT: Multiple Card", "OC53");
                        }
                    });
                    break;
                case CARD_PRESENT_MULTIPLE_INTERFACE:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCouldNotReadCard("CARD PRESENT: Multiple Interface", "OC29");
                        }
                    });
                    break;
                case CARD_PRESENT_COLLISION:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCouldNotReadCard("CARD PRESENT: Collision", "OC98");
                        }
                    });
                    break;
                case CARD_PRESENT_INVALID_FORMAT:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCouldNotReadCard("CARD PRESENT: Invalid Format", "OC52");
                        }
                    });
                    break;
                case CARD_PRESENT_DUPLICATE_APPLICATION:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCouldNotReadCard("CARD PRESENT: Duplicate Application", "OC58");
                        }
                    });
                    break;
                case CARD_PRESENT_INVALID_CARD:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCouldNotReadCard("CARD PRESENT: Invalid Card", "OC91");
                        }
                    });
                    break;
                case CARD_PRESENT_PCHK_ERROR:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCouldNotReadCard("CARD PRESENT: PChk Error", "OC96");
                        }
                    });
                    break;
                // Shares code "OC91" with CARD_PRESENT_INVALID_CARD, so the host cannot tell these
                // two apart by code alone.
                case CARD_PRESENT_OTHER_ERROR:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCouldNotReadCard("CARD PRESENT: Other Error", "OC91");
                        }
                    });
                    break;
                case CARD_TYPE_UNSUPPORTED:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCouldNotReadCard("CARD TYPE UNSUPPORTED", "OC57");
                        }
                    });
                    break;
                case CARD_REMOVED_FROM_DEVICE:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCouldNotReadCard("CARD REMOVED", "OCXY");
                        }
                    });
                    break;
                case CONNECTION_TIMEOUT:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCouldNotReadCard("CONNECTION TIMEOUT", "99");
                        }
                    });
                    break;
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Switches off the NFC field first, then stores the card data and asks the host to confirm.
     * The null check covers a completion that arrives without a reader created by
     * startReadingCardProcess.
     */
    @Override
    public void onDeviceReadingCardCompleteResponse(CardData cardData) {
        try {
            if (cardCommandManager != null)
                cardCommandManager.disableNFCField();

            transactionData.setTransactionCardData(cardData);

            transactionConfirmation();
        } catch (Exception ex) {
            listener.onGeneralException(GeneralMessage.STATE_EXCEPTION_PROCESSING_THE_CARD, "onDeviceReadingCardCompleteResponse Exception: " + ex.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onDeviceReadingCardCompleteResponse Exception: " + ex.getMessage());
        }
    }

    /**
     * Builds the summary the host shows before authorizing, from the stored amount, currency, card
     * and system trace. The host is expected to answer by calling doTransaction. Errors are logged
     * and rethrown to the completion handler, which reports them.
     */
    private void transactionConfirmation() {
        try {
            TransactionConfirmation transactionConfirmation = new TransactionConfirmation();
            transactionConfirmation.setAuthorizationType(transactionData.getAuthorizationType());
            transactionConfirmation.setTransactionAmount(transactionData.getAmountTransaction());
            transactionConfirmation.setTransactionCurrencyCode(transactionData.getTransactionCurrency().getCurrencyCode());
            transactionConfirmation.setTransactionCurrencyCode3(transactionData.getTransactionCurrency().getCurrencyCode3());
            transactionConfirmation.setCardHolderName(transactionData.getTransactionCardData().getCardHolderName());
            transactionConfirmation.setCardObfPan(transactionData.getTransactionCardData().getCardObfPan());
            transactionConfirmation.setCardAID(transactionData.getTransactionCardData().getSelectedAID());
            transactionConfirmation.setCardLabel(transactionData.getTransactionCardData().getSelectedLabel());
            transactionConfirmation.setSystemTrace(transactionData.getSystemTrace());
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSendTransactionConfirmation(transactionConfirmation);
                }
            });
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "transactionConfirmation Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Only a switched-off interface is reported, and only when a listener exists. Becoming active
     * produces no call.
     */
    @Override
    public void onContactlessInterfaceStatusResponse(boolean active) {
        if (!active && listener != null)
            listener.onNFCStateOff();
    }

    /**
     * Candidate application lists from the reader are accepted and not used.
     */
    @Override
    public void onDeviceApplicationSelectionResponse(List<CardAID> listCandidates) {

    }

    /**
     * Reader log messages are dropped.
     */
    @Override
    public void onLogResponse(String message) {
    }

    /** The card object's history and annulment requests; this manager keeps no history. */
    @Override
    public void setKeysetPrefName(Activity activity, onContactlessReaderResponse listener, GeneralSecurityException state) {
    }

    /**
     * Accepts the call and does nothing.
     */
    @Override
    public void openFileInput(Activity activity, onContactlessReaderResponse listener) {
    }

    /**
     * Accepts the call and does nothing.
     */
    @Override
    public void EncryptedFile$Builder(Activity activity, onContactlessReaderResponse listener, HistoryItem historyItem) {
    }

    /**
     * Leaves pushToken unchanged; only getCurrentPushToken assigns it.
     */
    @Override
    public void onNewTokenGenerated(String token) {
    }

    /**
     * Recurrent security results produce no action or listener call.
     */
    @Override
    public void onRecurrentSecurityResult(GeneralSecurityException result) {
    }
}
