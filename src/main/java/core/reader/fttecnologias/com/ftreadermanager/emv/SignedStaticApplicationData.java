package core.reader.fttecnologias.com.ftreadermanager.emv;

/**
 * Signed Static Application Data (tag 93) of an application, kept for static data
 * authentication.
 */
public class SignedStaticApplicationData {
    private final EMVApplication application;
    private byte[] signedBytes;

    public SignedStaticApplicationData(EMVApplication application) {
        this.application = application;
    }

    /**
     * Kept by reference; a later record with the same tag replaces it.
     */
    public void setSignedBytes(byte[] signedBytes) {
        this.signedBytes = signedBytes;
    }
}
