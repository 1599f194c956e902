package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Reader status of the User Interface Request Data, with the hex codes of the contactless
 * specifications. Statuses without a code are only set by the kernels, never read from a card.
 */
public class Status {

    public enum eStatus {
        NOT_READY("00"),
        READY_TO_READ("02"),
        PROCESSING("03"),
        CARD_READ_SUCCESSFULLY("04"),
        PROCESSING_ERROR("05"),
        CANCELLED_OR_TIMEOUT(null),
        MORE_THAN_ONE_CARD_DETECTED(null),
        NO_RESPONSE_FROM_CARD(null),
        N_A("FF");

        private final String hex;

        eStatus(String hex) {
            this.hex = hex;
        }
    }

    /**
     * The status for a one-byte hex code, case ignored; an unknown code gives N_A.
     */
    public static eStatus geteStatusFormHex(String hex) {
        for (eStatus status : eStatus.values()) {
            if (status.hex != null && status.hex.equalsIgnoreCase(hex)) {
                return status;
            }
        }
        return eStatus.N_A;
    }
}
