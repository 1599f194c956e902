package core.reader.fttecnologias.com.ftreadermanager.iso7816;

/**
 * Card data that parses but breaks the kernel's rules. The Mastercard record parsing reports it
 * as CARD_DATA_ERROR instead of PARSING_ERROR, so it must be caught before SmartCardException.
 */
public class CardDataErrorException extends SmartCardException {

    public CardDataErrorException(String message) {
        super(message);
    }
}
