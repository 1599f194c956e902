package core.reader.fttecnologias.com.ftreadermanager.iso7816;

/**
 * A malformed BER-TLV stream: bad length bytes, or fewer bytes than the length announces.
 */
public class TLVException extends SmartCardException {

    public TLVException(String message) {
        super(message);
    }
}
