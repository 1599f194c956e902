package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Client apps that get a special processing mode (see Constants.getSpecialProcessClient).
 */
public enum SpecialProcessClient {
    NONE,
    NARANJA_X,
    TOTALNET
}
