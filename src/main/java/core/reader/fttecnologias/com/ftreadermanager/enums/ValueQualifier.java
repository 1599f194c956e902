package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Value qualifier of the User Interface Request Data: what the value field holds.
 */
public enum ValueQualifier {
    NONE,
    AMOUNT,
    BALANCE
}
