package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.enums.TagValueType;

/**
 * A BER-TLV tag as the EMV tag dictionaries (EMVTags, MCTags, VISATags) describe it. Two tags are
 * equal when their tag bytes are, and they sort by their hex ID, so tags work as keys of hash and
 * tree maps whichever dictionary returned them.
 */
public interface Tag extends Comparable<Tag> {

    /**
     * Class of the tag, bits 8-7 of its first byte.
     */
    enum Class {
        UNIVERSAL,
        APPLICATION,
        CONTEXT_SPECIFIC,
        PRIVATE
    }

    byte[] getTagBytes();

    /**
     * Upper-case hex of the tag bytes, e.g. "9F02".
     */
    String getTagHexID();

    String getName();

    TagValueType getTagValueType();

    Class getTagClass();

    /**
     * Bit 6 of the first byte: the value holds further TLV objects.
     */
    boolean isConstructed();

    int getTagMinLength();

    int getTagMaxLength();

    /**
     * False for a tag no dictionary knows; such tags are created as they are read.
     */
    boolean isCurrentTagDefined();

    /**
     * True when the tag is in the Mastercard kernel's data dictionary.
     */
    boolean isMasterCardTagKnown();

    /**
     * True when the Mastercard data dictionary lets the given source update the tag.
     */
    boolean isMasterCardTagUpdatedThrough(FieldUpdate fieldUpdate);

    /**
     * True when the Mastercard data dictionary allows the tag inside the given template.
     */
    boolean isMasterCardTagInTemplate(Tag template);
}
