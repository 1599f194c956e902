package core.reader.fttecnologias.com.ftreadermanager.iso7816;

/**
 * Unchecked, so card and parsing errors travel through the readers without throws clauses and
 * end in their catch (Exception) blocks.
 */
public class SmartCardException extends RuntimeException {

    public SmartCardException(String message) {
        super(message);
    }
}
