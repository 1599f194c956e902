package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Kind of authorization a transaction asks for.
 */
public enum AuthorizationType {
    NONE,
    SALE,
    REFUND,
    CHECKIN,
    CASH_ADVANCE,
    BALANCE_INQUIRY,
    CASH_OUT,
    REVERSAL
}
