package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Status words (SW1 SW2) that the kernels compare card responses against.
 */
public enum SW {
    SUCCESS((byte) 0x90, (byte) 0x00),
    SELECTED_FILE_INVALIDATED((byte) 0x62, (byte) 0x83),
    COMMAND_NOT_ALLOWED_CONDITIONS_OF_USE_NOT_SATISFIED((byte) 0x69, (byte) 0x85),
    COMMAND_NOT_ALLOWED_NO_CURRENT_EF((byte) 0x69, (byte) 0x86);

    private final byte sw1;
    private final byte sw2;

    SW(byte sw1, byte sw2) {
        this.sw1 = sw1;
        this.sw2 = sw2;
    }

    /**
     * SW1 and SW2 as one short, the same way CardResponse.getSW() builds it, so the two compare
     * with ==.
     */
    public short getSW() {
        return (short) (((sw1 & 0xFF) << 8) | (sw2 & 0xFF));
    }

    public byte[] getBytes() {
        return new byte[]{sw1, sw2};
    }
}
