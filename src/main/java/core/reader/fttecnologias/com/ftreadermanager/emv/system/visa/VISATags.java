package core.reader.fttecnologias.com.ftreadermanager.emv.system.visa;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.TagValueType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Visa contactless data objects (also used by Discover). EMVTags searches this dictionary first
 * for Visa and Discover cards. None of them is in the Mastercard data dictionary.
 */
public class VISATags {

    /**
     * Declared before the constants, which register themselves here as they are created.
     */
    private static final Map<String, Tag> tags = new LinkedHashMap<String, Tag>();

    public static final Tag CARD_AUTHENTICATION_RELATE_DATA = create("9F69", "Card Authentication Related Data", TagValueType.BINARY, 0, 16);
    public static final Tag CARD_TRANSACTION_QUALIFIERS = create("9F6C", "Card Transaction Qualifiers (CTQ)", TagValueType.BINARY, 2, 2);
    public static final Tag CUSTOMER_EXCLUSIVE_DATA = create("9F7C", "Customer Exclusive Data (CED)", TagValueType.BINARY, 0, 32);
    public static final Tag FORM_FACTOR_INDICATOR = create("9F6E", "Form Factor Indicator (FFI)", TagValueType.BINARY, 4, 4);
    public static final Tag TERMINAL_TRANSACTION_QUALIFIERS = create("9F66", "Terminal Transaction Qualifiers (TTQ)", TagValueType.BINARY, 4, 4);
    public static final Tag VISA_LOG_ENTRY = create("DF60", "VISA Log Entry", TagValueType.BINARY, 2, 2);

    private VISATags() {
    }

    private static Tag create(String hexId, String name, TagValueType type, int minLength, int maxLength) {
        Tag tag = new EMVTags.EMVTag(hexId, name, type, minLength, maxLength, null);
        tags.put(tag.getTagHexID(), tag);
        return tag;
    }

    /**
     * The Visa data object with these tag bytes, or null when this dictionary lacks it.
     */
    public static Tag get(byte[] tagBytes) {
        return tags.get(CustomUtils.bytesToHexStr(tagBytes));
    }
}
