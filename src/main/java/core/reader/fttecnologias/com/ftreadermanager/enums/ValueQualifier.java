package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * What the value of a User Interface Request Data line holds.
 */
public enum ValueQualifier {
    NONE,
    AMOUNT,
    BALANCE
}
