package core.reader.fttecnologias.com.customutils.enums;

/**
 * Cipher of the DUKPT keys: THREE_DES (TDEA, 8-byte blocks) or AES (16-byte blocks).
 */
public enum DUKPTAlgorithm {
    THREE_DES,
    AES
}
