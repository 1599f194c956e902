package core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums;

/**
 * Card reading status for onKlapToPayResponse.onReadCardStatus. The SDK names no status yet:
 * reader failures reach the listener through onCouldNotReadCard.
 */
public enum CardStatus {
}
