package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Groups the message identifiers of User Interface Request Data.
 */
public class MessageIdentifier {

    /**
     * The message shown to the cardholder; N_A when there is none.
     */
    public enum eMessageIdentifier {
        N_A,
        APPROVED,
        APPROVED_SIGN,
        AUTHORISING_PLEASE_WAIT,
        CANCEL_OR_ENTER,
        CLEAR_DISPLAY,
        DECLINED,
        ENTER_AMMOUNT,
        ENTER_PIN,
        ERROR_OTHER_CARD,
        INCORRECT_PIN,
        INSERT_CARD,
        INSERT_OTHER_CARD,
        INSERT_OR_SWIPE_CARD,
        MULTIPLE_CARD_DETECTED,
        REMOVE_CARD,
        SEE_PHONE,
        TRY_AGAIN
    }
}
