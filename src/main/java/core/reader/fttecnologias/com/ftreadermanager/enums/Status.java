package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Groups the reader statuses of User Interface Request Data.
 */
public class Status {

    /**
     * The reader's status; N_A when there is none.
     */
    public enum eStatus {
        N_A,
        NOT_READY,
        READY_TO_READ,
        PROCESSING,
        CARD_READ_SUCCESSFULLY,
        PROCESSING_ERROR,
        CANCELLED_OR_TIMEOUT,
        MORE_THAN_ONE_CARD_DETECTED,
        NO_RESPONSE_FROM_CARD
    }
}
