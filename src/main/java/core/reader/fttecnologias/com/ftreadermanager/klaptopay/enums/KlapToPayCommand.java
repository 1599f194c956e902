package core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums;

/**
 * The web API request in flight; WebApiManager dispatches the reply by this constant's ordinal.
 */
public enum KlapToPayCommand {
    SEND_APP_LOGON_REQUEST,
    SEND_USER_SIGN_UP_REQUEST,
    SEND_USER_LOG_IN_REQUEST,
    SEND_USER_VALIDATE_CHARGE_REQUEST,
    SEND_USER_DO_TRANSACTION_REQUEST,
    SEND_USER_STORE_VOUCHER_DATA_REQUEST
}
