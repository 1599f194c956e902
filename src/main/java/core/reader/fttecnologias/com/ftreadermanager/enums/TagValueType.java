package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Format of a tag's value in the EMV tag dictionary.
 */
public enum TagValueType {
    BINARY,
    NUMERIC,
    COMPRESSED_NUMERIC,
    TEXT,
    DOL,
    TEMPLATE
}
