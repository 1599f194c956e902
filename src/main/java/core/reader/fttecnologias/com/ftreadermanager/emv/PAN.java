package core.reader.fttecnologias.com.ftreadermanager.emv;

/**
 * Application Primary Account Number (tag 5A, cn up to 19 digits, padded with F), as read from
 * the card.
 */
public class PAN {
    private final byte[] panBytes;

    public PAN(byte[] panBytes) {
        this.panBytes = panBytes.clone();
    }
}
