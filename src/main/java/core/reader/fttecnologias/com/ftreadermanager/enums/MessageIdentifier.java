package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Message identifiers of the User Interface Request Data, with the hex codes of the contactless
 * specifications. Identifiers without a code are only set by the kernels, never read from a card.
 */
public class MessageIdentifier {

    public enum eMessageIdentifier {
        APPROVED("03"),
        CANCEL_OR_ENTER("05"),
        DECLINED("07"),
        ENTER_AMMOUNT("08"),
        ENTER_PIN("09"),
        INCORRECT_PIN("0A"),
        REMOVE_CARD("10"),
        INSERT_OR_SWIPE_CARD("18"),
        MULTIPLE_CARD_DETECTED("19"),
        APPROVED_SIGN("1A"),
        AUTHORISING_PLEASE_WAIT("1B"),
        ERROR_OTHER_CARD("1C"),
        INSERT_CARD("1D"),
        CLEAR_DISPLAY("1E"),
        SEE_PHONE("20"),
        TRY_AGAIN("21"),
        INSERT_OTHER_CARD(null),
        N_A("FF");

        private final String hex;

        eMessageIdentifier(String hex) {
            this.hex = hex;
        }

        /**
         * The one-byte hex code, or null for an identifier without one.
         */
        public String getHex() {
            return hex;
        }
    }

    /**
     * The identifier for a one-byte hex code, case ignored; an unknown code gives N_A.
     */
    public static eMessageIdentifier getMessageIdFormHex(String hex) {
        for (eMessageIdentifier id : eMessageIdentifier.values()) {
            if (id.hex != null && id.hex.equalsIgnoreCase(hex)) {
                return id;
            }
        }
        return eMessageIdentifier.N_A;
    }
}
