/*
 * Callback contract through which the reader layer reports progress, results and failures to the
 * host app, covering card transactions, annulment, history, settlement, sign-up, onboarding and
 * device or NFC state. It is the listener type that onContactlessCardResponse's history, annulment
 * and security-state methods take, so those requests answer through callbacks here such as
 * onHistoryTransactionsResponse and onAnnulmentResponse. The argument-less methods only signal a
 * stage, while result callbacks pair a success flag with the returned fields.
 */
package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.PresentCardTransactionData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TerminalData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionConfirmation;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionVoucherData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionsHistory;

import java.util.List;

public interface onContactlessReaderResponse {

    /** Provides occurred general exception and his description message. */
    void onGeneralException(GeneralException type, String msg);

    /** Provides status info to read card. */
    void onReadingCardData();

    /** Called when the service has been connected successful. */
    void onServiceConnected(TerminalData terminalData);

    void onSendTransactionConfirmation(TransactionConfirmation transactionConfirmation);

    void onSendingRefundTransactionAuthorization();

    void onSendingTransactionAuthorization();

    void onSendingCheckInTransactionAuthorization();

    void onSendingCheckOutTransactionAuthorization();

    void onSendingCheckInReathorizationTransaction();

    void onHistoryTransactionsResponse(TransactionsHistory transactionsHistory);

    /**
     * The fields come as separate strings in a fixed order after the online flag: authorization,
     * automatic reversal, then reversal transaction id.
     */
    void onAnnulmentResponse(boolean online, String authz, String automaticReversal, String revTransId);

    void onSettlementResponse(boolean areDone, String msg);

    void onSignUpUserResponse(boolean isOK, String res, String accountMask, String email, String phone);

    void onROBResponse(boolean isOK, String res);

    void onROBSendSMSResponse(boolean isOK, String res, String authToken, String rob);

    void onROBResendSMSResponse(boolean isOK, String res);

    /**
     * The only callback here that hands back employee credentials and the merchant category list,
     * delivered once the SMS code check completes.
     */
    void onROBValidateSMSCodeResponse(boolean isOK, String res, boolean isValid, String employeeId, String employeePasswd, List<MerchantCategory> vCat);

    void onUserCardPinCanceled();

    void onUserCardPinRequest();

    void onROBDataException(String res);

    void onDeviceIdResponse(String id);

    void onNewDeviceIdResponse(String id);

    void onPresentCardRequest(PresentCardTransactionData presentCardTransactionData);

    void onShowVisaSensoryBranding(long time);

    void onTransactionFinished(TransactionVoucherData mTransactionVoucherData);

    void onVoucherSent();

    void onTransactionCancelled();

    /**
     * Despite sharing its name with the enum it receives, this is a plain callback that reports a
     * device security state.
     */
    void GeneralSecurityException(GeneralSecurityException type);

    void onOSOrDeviceNotCompatible(String deviceNotCompatibleDescription);

    void onProcessingCommand();

    void onConnectingService();

    void onCouldNotConnectService(String msg);

    void onGPSNeeded();

    void onNFCStateOff();

    void onStoringOfflineAuthorizedTransaction();
}
