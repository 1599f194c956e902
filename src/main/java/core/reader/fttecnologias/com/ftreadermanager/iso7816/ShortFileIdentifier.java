package core.reader.fttecnologias.com.ftreadermanager.iso7816;

/**
 * Short File Identifier of an elementary file (EMV uses 1 to 30). The value is kept as given.
 */
public class ShortFileIdentifier {
    private final int value;

    public ShortFileIdentifier(int value) {
        this.value = value;
    }

    /**
     * The byte is read unsigned, so a log entry byte 0x0B gives SFI 11.
     */
    public ShortFileIdentifier(byte value) {
        this(value & 0xFF);
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
