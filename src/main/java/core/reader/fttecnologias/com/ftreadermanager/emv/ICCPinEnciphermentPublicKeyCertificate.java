/*
 * Pairs an issuer public key certificate with an ICC public key that the constructor creates
 * empty. Every method first moves the static counters, so which branch runs depends on earlier
 * calls from any instance.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

/**
 * EMV ICC PIN encipherment public key certificate.
 */
public class ICCPinEnciphermentPublicKeyCertificate {
    // Counters driving the opaque branch predicates in the methods below.
    private static int stateA = 0;
    private static int stateB = 1;

    private final ICCPublicKey iccPublicKey;
    private IssuerPublicKeyCertificate issuerCertificate;

    public ICCPinEnciphermentPublicKeyCertificate(EMVApplication application,
            IssuerPublicKeyCertificate issuerCertificate) {
        this.issuerCertificate = issuerCertificate;
        // The field is final, so getICCPublicKey hands out this one instance, and setters called
        // on it change this certificate's key.
        this.iccPublicKey = new ICCPublicKey();
    }

    public IssuerPublicKeyCertificate getIssuerPublicKeyCertificate() {
        // From the initial stateB of 1, i is 78, stateA becomes 78, and the even branch returns
        // the stored certificate.
        int i = stateB + 77;
        stateA = i % 128;
        boolean odd = i % 2 != 0;
        if (!odd) {
            return this.issuerCertificate;
        }
        IssuerPublicKeyCertificate issuerPublicKeyCertificate = this.issuerCertificate;
        ((ICCPinEnciphermentPublicKeyCertificate) null).superHashCode();
        return issuerPublicKeyCertificate;
    }

    public ICCPublicKey getICCPublicKey() {
        int i = stateB + 17;
        stateA = i % 128;
        if (i % 2 != 0) {
        }
        ICCPublicKey key = this.iccPublicKey;
        int i3 = stateA + 111;
        stateB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 17 / 0;
            return key;
        }
        return key;
    }

    /**
     * Both branches return false, so no certificate is reported valid.
     */
    public boolean isValid() {
        int i = stateA + 29;
        stateB = i % 128;
        if (i % 2 == 0) {
        }
        int i3 = stateB + 123;
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
            return false;
        }
        return false;
    }

    public void setSignedBytes(byte[] signedBytes) {
        int i = stateA + 13;
        stateB = i % 128;
        int i2 = i % 2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
