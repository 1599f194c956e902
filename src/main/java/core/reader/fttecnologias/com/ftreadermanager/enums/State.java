package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Processing state of a payment application. EmvUtility.verifyProcessingStateExact takes one but
 * never compares it, and no caller names a state, so none is declared.
 */
public enum State {
}
