package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Cryptogram type coded in bits b8-b7 of the reference control parameter and of the CID (see
 * ACType): AAC 00, TC 01, ARQC 10, RFU 11.
 */
public enum ApplicationCryptogram {
    AAC,
    TC,
    ARQC,
    RFU
}
