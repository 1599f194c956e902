package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Card reading states that the card kernels report through onDeviceReadingCardResponse.
 */
public enum CardResponseType {
    PRESENT_CARD,
    READING_CARD_DATA,
    READING_CARD_ERROR,
    CAN_NOT_READ_THE_CARD,
    CONTACTLESS_APPLICATION_NOT_ALLOWED,
    TRANSACTION_CANCELLED_BY_USER,
    USER_CAN_REMOVE_CARD,
    RESTART_TRANSACTION,
    SELECT_NEXT_AID,
    OFFLINE_DECLINED,
    VISA_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE,
    MASTERCARD_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE
}
