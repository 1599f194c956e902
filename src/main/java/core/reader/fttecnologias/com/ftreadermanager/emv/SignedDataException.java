package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

/**
 * Signed data (certificate or dynamic signature) that does not verify, or that cannot be checked.
 */
public class SignedDataException extends SmartCardException {

    public SignedDataException(String message) {
        super(message);
    }

    public SignedDataException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
