package core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces;

import core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums.CardStatus;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums.GeneralMessage;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.KlapToPayChargeNotificationInfo;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.KlapToPayVoucherData;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.SignUpResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserLogInResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.PresentCardTransactionData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionConfirmation;

/**
 * Listener for every event of the klaptopay flow: device id, login and sign-up, charge
 * notifications, NFC card reading and the transaction outcome. Failures arrive through ordinary
 * calls, not exceptions. onVoucherStoreResult carries a success flag and a code, and
 * onGeneralException and onCouldNotProcessCharge carry error data. Because this is an interface,
 * any method added here must be implemented by every listener.
 */
public interface onKlapToPayResponse {

    /**
     *Method to get the deviceId
     */
    void onDeviceIdResponse(String deviceId);
    /**
     *Method to get the validation result for a logged user
     */
    void onUserLoggedOnValidation(boolean isLogged, String email, String data);
    /**
     *Method to get the user signUp result
     */
    void onSignUpResult(SignUpResponse signUpResponse);
    /**
     *Method to get the user logIn result
     */
    void onUserLogInResult(UserLogInResponse userLogInResponse);
    /**
     *Method to get the user logout result
     */
    void onUserLoggedOutResult();
    /**
     *Method to get the API result about the voucher store
     */
    void onVoucherStoreResult(boolean success, String chargeId, String message, String code);
    /**
     *Method to get a new charge notification
     */
    void onNewChargeNotificationReceived(KlapToPayChargeNotificationInfo klapToPayChargeNotificationInfo);
    /**
     *Method to notify that the SDK initialization is complete
     */
    void onSDKInitializedComplete();
    /**
     * Method to request the card to the user
     */
    void onPresentCardRequest(PresentCardTransactionData transactionData);
    /**
     *Method to show the Visa Sensory branding
     */
    void onShowVisaSensoryBranding(long totalWaitingTime);
    /**
     *Method to send some message to the UI to give the user so feedback
     */
    void onProcessing(String msg);
    /**
     *Method to notify that the NFC Hardware in the device is turned OFF
     */
    void onNFCStateOff();
    /**
     *Method to change a message in the main UI
     */
    void onReadCardStatus(CardStatus status);
    /**
     *Method to send the transaction confirmation info
     */
    void onSendTransactionConfirmation(TransactionConfirmation transactionConfirmation);
    /**
     *Method to send the local status of the transaction authorization
     */
    void onSendingTransactionAuthorization();
    /**
     *Method to send the transaction result data
     */
    void onTransactionFinished(KlapToPayVoucherData klapToPayVoucherData);
    /**
     *Method to send the status of the transaction, EXCEPTION or ERROR
     */
    void onGeneralException(GeneralMessage generalMessage, String data);
    /**
     * Method to send result when the charge could not be process
     */
    void onCouldNotProcessCharge(String reference, String code, String errorMessage);
    /**
     * Method to send the reason and the code when the card could not be read
     */
    void onCouldNotReadCard(String message, String code);
}
