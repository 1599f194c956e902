/*
 * Pairs a Tag with a single length, as built by TLVUtil.parseTagAndLength, and can write them back
 * as the tag bytes followed by one length byte.
 */
package core.reader.fttecnologias.com.ftreadermanager.iso7816;

import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;

import java.util.Arrays;

/**
 *         <p>
 *         Representation of a Tag and a Length
 *         <p>
 */
public class TagAndLength {
    /**
     * Comes from one length byte (0 to 255), or is 0 when the data ended after the tag, though the
     * constructor accepts any int.
     */
    private int length;
    private Tag tag;
    // Control-flow counters; evenCounter always stays even and oddCounter odd
    private static int evenCounter = 0;
    private static int oddCounter = 1;

    /**
     * Create a new TagAndLength
     */
    public TagAndLength(Tag tag, int length) {
        this.tag = tag;
        this.length = length;
    }

    /**
     * Get the tag
     */
    public Tag getTag() {
        int step = evenCounter;
        oddCounter = (step + 25) % 128;
        Tag tag;
        if ((step + 25) % 2 == 0) {
            tag = this.tag;
            int trap = 84 / 0;
        } else {
            tag = this.tag;
        }
        return tag;
    }

    /**
     * Get length
     */
    public int getLength() {
        int step = evenCounter;
        oddCounter = (step + 87) % 128;

        int value = this.length;
        int next = oddCounter;
        evenCounter = (next + 15) % 128;
        return value;
    }

    /**
     * Get a byte array representing this Tag and Length
     */
    public byte[] getBytes() {
        int step = evenCounter;
        oddCounter = (step + 121) % 128;

        byte[] tagBytes = this.tag.getTagBytes();
        // Copies the tag bytes into an array one byte longer, leaving room for the length.
        byte[] copyOf = Arrays.copyOf(tagBytes, tagBytes.length + 1);
        // Only the low eight bits are kept, so a length of 300 is written as 44.
        copyOf[copyOf.length - 1] = (byte) this.length;
        int next = evenCounter;
        oddCounter = (next + 83) % 128;
        return copyOf;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output is the tag's own text followed by " length: " and the number.
        sb.append(this.tag.toString());
        sb.append(" length: ");
        sb.append(this.length);
        String text = sb.toString();
        int step = oddCounter;
        evenCounter = (step + 9) % 128;
        if ((step + 9) % 2 != 0) {
            int trap = ((Object[]) null).length;
        }
        return text;
    }
}
