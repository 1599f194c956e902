package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * How a transaction is confirmed: automatically, or by the app through transactionConfirmation.
 */
public enum TransactionConfirmationMode {
    AUTOMATIC_CONFIRMATION
}
