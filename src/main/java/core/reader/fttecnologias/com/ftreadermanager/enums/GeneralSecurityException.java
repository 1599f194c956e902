package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Device and app integrity states that the SDK reports through GeneralSecurityException.
 */
public enum GeneralSecurityException {
    NONE,
    STATE_DEVICE_IS_DEBUG,
    STATE_DEVICE_IS_ROOTED,
    STATE_DEVICE_IS_EMULATOR,
    STATE_DEVICE_APP_TAMPERED,
    STATE_DEVICE_INVALID_APP_SIGNATURE,
    STATE_DEVICE_INVALID_APP_INSTALLER
}
