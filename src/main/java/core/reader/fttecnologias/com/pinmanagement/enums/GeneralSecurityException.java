package core.reader.fttecnologias.com.pinmanagement.enums;

/**
 * Device states that stop a PIN entry, reported through onPINEntryResponse. No code of the project
 * names a state, so none is declared.
 */
public enum GeneralSecurityException {
}
