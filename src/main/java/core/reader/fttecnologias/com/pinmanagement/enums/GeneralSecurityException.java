package core.reader.fttecnologias.com.pinmanagement.enums;

/**
 * Device states that stop a PIN entry, reported through onPINEntryResponse.
 */
public enum GeneralSecurityException {
    STATE_DEVICE_IS_DEBUG,
    STATE_DEVICE_IS_ROOTED,
    STATE_DEVICE_IS_EMULATOR
}
