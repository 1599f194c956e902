package core.reader.fttecnologias.com.ftreadermanager.emv;

/**
 * Track 2 Equivalent Data (tag 57): PAN, separator D, expiry YYMM, service code and discretionary
 * data, as read from the card.
 */
public class Track2EquivalentData {
    private final byte[] track2Bytes;

    public Track2EquivalentData(byte[] track2Bytes) {
        this.track2Bytes = track2Bytes.clone();
    }
}
