package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Card brand picked from the RID of the first candidate application; UNKNOWN when none matches.
 */
public enum AIDBrand {
    UNKNOWN,
    VISA,
    MASTERCARD,
    DISCOVER,
    AMEX
}
