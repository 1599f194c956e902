package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * General states that the SDK reports to the app through onGeneralException.
 */
public enum GeneralException {
    INIT_INTERNAL_MANAGER,
    STATE_UNSUPPORTED_OS_VERSION,
    STATE_ESSENTIAL_PERMISSIONS_OK,
    STATE_READING_CARD_ERROR,
    STATE_TRANSACTION_CANCELLED_BY_USER,
    STATE_CONTACTLESS_APPLICATION_NOT_ALLOWED,
    STATE_CAN_NOT_READ_THE_CARD
}
