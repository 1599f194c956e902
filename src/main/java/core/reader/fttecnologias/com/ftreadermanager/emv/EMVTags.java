/*
 * Defines the generic EMV tag dictionary as static constants, each stored in an insertion-ordered
 * map keyed by its uppercase hex ID while the class initialises. Lookups turn tag bytes into hex
 * text and search that map. The brand-aware lookups first consult a brand dictionary chosen by
 * AIDBrand, which get() derives from an application's RID. EMVTag holds each entry's format,
 * length range and Mastercard update and template data. A second constructor makes undefined
 * entries for bytes no dictionary knows. Entries compare by their tag bytes, so a made-up
 * undefined entry equals a dictionary entry with the same bytes.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.visa.VISATags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.enums.TagValueType;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The EMV tag dictionary (EMV Book 3 Annex A), with each tag's format and length range and, for
 * the tags the Mastercard kernel knows, who may update it and which templates may carry it. Card
 * brand dictionaries (MCTags, VISATags) are searched first when a brand is given. A tag found in
 * no dictionary is returned as an undefined tag rather than null by the getNotNull lookups.
 */
public class EMVTags {

    /**
     * Lengths of variable-length primitive data objects and of templates.
     */
    private static final int VAR = 255;
    /**
     * 65535 is 0xFFFF, the largest length two length bytes can express. It bounds templates and
     * every undefined tag.
     */
    private static final int TEMPLATE_MAX = 65535;

    /**
     * These update-condition sets are handed to create. Each array is shared by every constant
     * built with it, and EMVTag keeps the reference as given.
     */
    private static final FieldUpdate[] K = {FieldUpdate.K};
    private static final FieldUpdate[] RA = {FieldUpdate.RA};
    private static final FieldUpdate[] K_ACT = {FieldUpdate.K, FieldUpdate.ACT};
    private static final FieldUpdate[] K_ACT_DET = {FieldUpdate.K, FieldUpdate.ACT, FieldUpdate.DET};

    /**
     * Declared before the constants, which register themselves here as they are created.
     */
    private static final Map<String, Tag> tags = new LinkedHashMap<String, Tag>();

    /**
     * Each constant is built by create, which also stores it in tags. A null update set marks a
     * tag the Mastercard kernel does not know. Any trailing strings are the template IDs it may
     * sit in; for example 9F42 lists only 70.
     */
    public static final Tag ACQUIRER_IDENTIFIER = create("9F01", "Acquirer Identifier", TagValueType.NUMERIC, 6, 6, K);
    public static final Tag ADDITIONAL_TERMINAL_CAPABILITIES = create("9F40", "Additional Terminal Capabilities", TagValueType.BINARY, 5, 5, K);
    /**
     * The null update set and the empty template list mean isMasterCardTagKnown is false and
     * isMasterCardTagInTemplate is false for every template.
     */
    public static final Tag AID_CARD = create("4F", "Application Identifier (AID) - card", TagValueType.BINARY, 5, 16, null);
    public static final Tag AID_TERMINAL = create("9F06", "Application Identifier (AID) - terminal", TagValueType.BINARY, 5, 16, K);
    public static final Tag AMOUNT_AUTHORISED_BINARY = create("81", "Amount, Authorised (Binary)", TagValueType.BINARY, 4, 4, null);
    public static final Tag AMOUNT_AUTHORISED_NUMERIC = create("9F02", "Amount, Authorised (Numeric)", TagValueType.NUMERIC, 6, 6, K_ACT_DET);
    public static final Tag AMOUNT_OTHER_NUMERIC = create("9F03", "Amount, Other (Numeric)", TagValueType.NUMERIC, 6, 6, K_ACT_DET);
    public static final Tag APPLICATION_CURRENCY_CODE = create("9F42", "Application Currency Code", TagValueType.NUMERIC, 2, 2, RA, "70");
    /**
     * A minimum of 0 means an AFL with no entries still lies inside this tag's length range.
     */
    public static final Tag APPLICATION_FILE_LOCATOR = create("94", "Application File Locator (AFL)", TagValueType.BINARY, 0, 252, RA, "77");
    public static final Tag APPLICATION_INTERCHANGE_PROFILE = create("82", "Application Interchange Profile", TagValueType.BINARY, 2, 2, RA, "77");
    public static final Tag APPLICATION_LABEL = create("50", "Application Label", TagValueType.TEXT, 1, 16, RA, "A5");
    public static final Tag APPLICATION_PRIORITY_INDICATOR = create("87", "Application Priority Indicator", TagValueType.BINARY, 1, 1, RA, "A5");
    public static final Tag APPLICATION_TEMPLATE = create("61", "Application Template", TagValueType.TEMPLATE, 0, TEMPLATE_MAX, null);
    public static final Tag APP_CRYPTOGRAM = create("9F26", "Application Cryptogram", TagValueType.BINARY, 8, 8, RA, "77");
    public static final Tag APP_CURRENCY_EXPONENT = create("9F44", "Application Currency Exponent", TagValueType.NUMERIC, 1, 1, RA, "70");
    public static final Tag APP_DISCRETIONARY_DATA = create("9F05", "Application Discretionary Data", TagValueType.BINARY, 1, 32, null);
    public static final Tag APP_EFFECTIVE_DATE = create("5F25", "Application Effective Date", TagValueType.NUMERIC, 3, 3, RA, "70");
    public static final Tag APP_EXPIRATION_DATE = create("5F24", "Application Expiration Date", TagValueType.NUMERIC, 3, 3, RA, "70");
    public static final Tag APP_PREFERRED_NAME = create("9F12", "Application Preferred Name", TagValueType.TEXT, 1, 16, RA, "A5");
    public static final Tag APP_TRANSACTION_COUNTER = create("9F36", "Application Transaction Counter (ATC)", TagValueType.BINARY, 2, 2, RA, "77");
    public static final Tag APP_USAGE_CONTROL = create("9F07", "Application Usage Control", TagValueType.BINARY, 2, 2, RA, "70");
    public static final Tag APP_VERSION_NUMBER_CARD = create("9F08", "Application Version Number - card", TagValueType.BINARY, 2, 2, RA, "70");
    public static final Tag APP_VERSION_NUMBER_TERMINAL = create("9F09", "Application Version Number - terminal", TagValueType.BINARY, 2, 2, K);
    public static final Tag CARDHOLDER_NAME = create("5F20", "Cardholder Name", TagValueType.TEXT, 2, 26, RA, "70");
    public static final Tag CA_PUBLIC_KEY_INDEX_CARD = create("8F", "Certification Authority Public Key Index - card", TagValueType.BINARY, 1, 1, RA, "70");
    public static final Tag CDOL1 = create("8C", "Card Risk Management Data Object List 1 (CDOL1)", TagValueType.DOL, 0, 252, RA, "70");
    public static final Tag CDOL2 = create("8D", "Card Risk Management Data Object List 2 (CDOL2)", TagValueType.DOL, 0, 252, null);
    public static final Tag CRYPTOGRAM_INFORMATION_DATA = create("9F27", "Cryptogram Information Data", TagValueType.BINARY, 1, 1, RA, "77");
    public static final Tag CVM_LIST = create("8E", "Cardholder Verification Method (CVM) List", TagValueType.BINARY, 8, 252, RA, "70");
    public static final Tag CVM_RESULTS = create("9F34", "Cardholder Verification Method (CVM) Results", TagValueType.BINARY, 3, 3, K);
    public static final Tag DDOL = create("9F49", "Dynamic Data Authentication Data Object List (DDOL)", TagValueType.DOL, 0, 252, null);
    public static final Tag DEDICATED_FILE_NAME = create("84", "Dedicated File (DF) Name", TagValueType.BINARY, 5, 16, RA, "6F");
    public static final Tag FCI_ISSUER_DISCRETIONARY_DATA = create("BF0C", "File Control Information (FCI) Issuer Discretionary Data", TagValueType.TEMPLATE, 0, TEMPLATE_MAX, RA, "A5");
    public static final Tag FCI_PROPRIETARY_TEMPLATE = create("A5", "File Control Information (FCI) Proprietary Template", TagValueType.TEMPLATE, 0, TEMPLATE_MAX, RA, "6F");
    /**
     * Known to Mastercard but given no template IDs, so isMasterCardTagInTemplate is false for
     * every template. The same holds for 70, 80 and 77 below.
     */
    public static final Tag FCI_TEMPLATE = create("6F", "File Control Information (FCI) Template", TagValueType.TEMPLATE, 0, TEMPLATE_MAX, RA);
    public static final Tag ICC_DYNAMIC_NUMBER = create("9F4C", "ICC Dynamic Number", TagValueType.BINARY, 2, 8, K);
    public static final Tag ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_CERT = create("9F2D", "ICC PIN Encipherment Public Key Certificate", TagValueType.BINARY, 0, VAR, null);
    public static final Tag ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_EXP = create("9F2E", "ICC PIN Encipherment Public Key Exponent", TagValueType.BINARY, 1, 3, null);
    public static final Tag ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_REM = create("9F2F", "ICC PIN Encipherment Public Key Remainder", TagValueType.BINARY, 0, VAR, null);
    public static final Tag ICC_PUBLIC_KEY_CERT = create("9F46", "ICC Public Key Certificate", TagValueType.BINARY, 0, VAR, RA, "70");
    public static final Tag ICC_PUBLIC_KEY_EXP = create("9F47", "ICC Public Key Exponent", TagValueType.BINARY, 1, 3, RA, "70");
    public static final Tag ICC_PUBLIC_KEY_REMAINDER = create("9F48", "ICC Public Key Remainder", TagValueType.BINARY, 0, VAR, RA, "70");
    public static final Tag INTERFACE_DEVICE_SERIAL_NUMBER = create("9F1E", "Interface Device (IFD) Serial Number", TagValueType.TEXT, 8, 8, K);
    public static final Tag ISSUER_ACTION_CODE_DEFAULT = create("9F0D", "Issuer Action Code - Default", TagValueType.BINARY, 5, 5, RA, "70");
    public static final Tag ISSUER_ACTION_CODE_DENIAL = create("9F0E", "Issuer Action Code - Denial", TagValueType.BINARY, 5, 5, RA, "70");
    public static final Tag ISSUER_ACTION_CODE_ONLINE = create("9F0F", "Issuer Action Code - Online", TagValueType.BINARY, 5, 5, RA, "70");
    public static final Tag ISSUER_APPLICATION_DATA = create("9F10", "Issuer Application Data", TagValueType.BINARY, 0, 32, RA, "77");
    public static final Tag ISSUER_CODE_TABLE_INDEX = create("9F11", "Issuer Code Table Index", TagValueType.NUMERIC, 1, 1, RA, "A5");
    public static final Tag ISSUER_COUNTRY_CODE = create("5F28", "Issuer Country Code", TagValueType.NUMERIC, 2, 2, RA, "70");
    public static final Tag ISSUER_COUNTRY_CODE_ALPHA3 = create("5F56", "Issuer Country Code (alpha3 format)", TagValueType.TEXT, 3, 3, null);
    public static final Tag ISSUER_IDENTIFICATION_NUMBER = create("42", "Issuer Identification Number (IIN)", TagValueType.NUMERIC, 3, 3, null);
    public static final Tag ISSUER_PUBLIC_KEY_CERT = create("90", "Issuer Public Key Certificate", TagValueType.BINARY, 0, VAR, RA, "70");
    public static final Tag ISSUER_PUBLIC_KEY_EXP = create("9F32", "Issuer Public Key Exponent", TagValueType.BINARY, 1, 3, RA, "70");
    public static final Tag ISSUER_PUBLIC_KEY_REMAINDER = create("92", "Issuer Public Key Remainder", TagValueType.BINARY, 0, VAR, RA, "70");
    public static final Tag KERNEL_IDENTIFIER = create("9F2A", "Kernel Identifier", TagValueType.BINARY, 1, 8, null);
    public static final Tag LANGUAGE_PREFERENCE = create("5F2D", "Language Preference", TagValueType.TEXT, 2, 8, RA, "A5");
    public static final Tag LOG_ENTRY = create("9F4D", "Log Entry", TagValueType.BINARY, 2, 2, RA, "BF0C");
    public static final Tag LOWER_CONSEC_OFFLINE_LIMIT = create("9F14", "Lower Consecutive Offline Limit", TagValueType.BINARY, 1, 1, null);
    public static final Tag MERCHANT_CATEGORY_CODE = create("9F15", "Merchant Category Code", TagValueType.NUMERIC, 2, 2, K);
    public static final Tag MERCHANT_IDENTIFIER = create("9F16", "Merchant Identifier", TagValueType.TEXT, 15, 15, K);
    public static final Tag MERCHANT_NAME_AND_LOCATION = create("9F4E", "Merchant Name and Location", TagValueType.TEXT, 0, VAR, K);
    /**
     * Compressed numeric packs two digits per byte, so the 10-byte maximum allows up to 20 digits.
     */
    public static final Tag PAN = create("5A", "Application Primary Account Number (PAN)", TagValueType.COMPRESSED_NUMERIC, 0, 10, RA, "70");
    public static final Tag PAN_SEQUENCE_NUMBER = create("5F34", "Application Primary Account Number (PAN) Sequence Number", TagValueType.NUMERIC, 1, 1, RA, "70");
    /**
     * The only EMV entry here listed in two templates besides 57; isMasterCardTagInTemplate is
     * true for both 70 and 77.
     */
    public static final Tag PAYMENT_ACCOUNT_REFERENCE = create("9F24", "Payment Account Reference (PAR)", TagValueType.TEXT, 29, 29, RA, "70", "77");
    public static final Tag PDOL = create("9F38", "Processing Options Data Object List (PDOL)", TagValueType.DOL, 0, 252, RA, "A5");
    public static final Tag POINT_OF_SERVICE_ENTRY_MODE = create("9F39", "Point-of-Service (POS) Entry Mode", TagValueType.NUMERIC, 1, 1, K);
    public static final Tag RECORD_TEMPLATE = create("70", "Record Template", TagValueType.TEMPLATE, 0, TEMPLATE_MAX, RA);
    public static final Tag RESPONSE_MESSAGE_TEMPLATE_1 = create("80", "Response Message Template Format 1", TagValueType.BINARY, 0, VAR, RA);
    public static final Tag RESPONSE_MESSAGE_TEMPLATE_2 = create("77", "Response Message Template Format 2", TagValueType.TEMPLATE, 0, TEMPLATE_MAX, RA);
    public static final Tag SDA_TAG_LIST = create("9F4A", "Static Data Authentication Tag List", TagValueType.BINARY, 0, VAR, RA, "70");
    public static final Tag SERVICE_CODE = create("5F30", "Service Code", TagValueType.NUMERIC, 2, 2, RA, "70");
    public static final Tag SFI = create("88", "Short File Identifier (SFI)", TagValueType.BINARY, 1, 1, null);
    public static final Tag SIGNED_DYNAMIC_APPLICATION_DATA = create("9F4B", "Signed Dynamic Application Data", TagValueType.BINARY, 0, VAR, RA, "77");
    public static final Tag SIGNED_STATIC_APP_DATA = create("93", "Signed Static Application Data", TagValueType.BINARY, 0, VAR, null);
    public static final Tag TERMINAL_CAPABILITIES = create("9F33", "Terminal Capabilities", TagValueType.BINARY, 3, 3, K);
    public static final Tag TERMINAL_COUNTRY_CODE = create("9F1A", "Terminal Country Code", TagValueType.NUMERIC, 2, 2, K);
    public static final Tag TERMINAL_ENTRY_CAPABILITY = create("9F53", "Terminal Entry Capability", TagValueType.NUMERIC, 1, 1, null);
    public static final Tag TERMINAL_FLOOR_LIMIT = create("9F1B", "Terminal Floor Limit", TagValueType.BINARY, 4, 4, null);
    public static final Tag TERMINAL_IDENTIFICATION = create("9F1C", "Terminal Identification", TagValueType.TEXT, 8, 8, K);
    public static final Tag TERMINAL_RISK_MANAGEMENT_DATA = create("9F1D", "Terminal Risk Management Data", TagValueType.BINARY, 1, 8, K_ACT_DET);
    public static final Tag TERMINAL_TYPE = create("9F35", "Terminal Type", TagValueType.NUMERIC, 1, 1, K);
    public static final Tag TERMINAL_VERIFICATION_RESULTS = create("95", "Terminal Verification Results", TagValueType.BINARY, 5, 5, K);
    public static final Tag TRACK1_DISCRETIONARY_DATA = create("9F1F", "Track 1 Discretionary Data", TagValueType.TEXT, 0, VAR, RA, "70");
    public static final Tag TRACK2_DATA = create("9F6B", "Track 2 Data", TagValueType.BINARY, 0, 19, RA, "70");
    public static final Tag TRACK2_DISCRETIONARY_DATA = create("9F20", "Track 2 Discretionary Data", TagValueType.COMPRESSED_NUMERIC, 0, VAR, RA, "70");
    public static final Tag TRACK_2_EQV_DATA = create("57", "Track 2 Equivalent Data", TagValueType.BINARY, 0, 19, RA, "70", "77");
    public static final Tag TRANSACTION_CURRENCY_CODE = create("5F2A", "Transaction Currency Code", TagValueType.NUMERIC, 2, 2, K_ACT_DET);
    public static final Tag TRANSACTION_CURRENCY_EXP = create("5F36", "Transaction Currency Exponent", TagValueType.NUMERIC, 1, 1, K_ACT_DET);
    public static final Tag TRANSACTION_DATE = create("9A", "Transaction Date", TagValueType.NUMERIC, 3, 3, K_ACT);
    public static final Tag TRANSACTION_SEQUENCE_COUNTER = create("9F41", "Transaction Sequence Counter", TagValueType.NUMERIC, 2, 4, null);
    public static final Tag TRANSACTION_STATUS_INFORMATION = create("9B", "Transaction Status Information", TagValueType.BINARY, 2, 2, null);
    public static final Tag TRANSACTION_TIME = create("9F21", "Transaction Time", TagValueType.NUMERIC, 3, 3, K_ACT);
    public static final Tag TRANSACTION_TYPE = create("9C", "Transaction Type", TagValueType.NUMERIC, 1, 1, K_ACT_DET);
    public static final Tag UNPREDICTABLE_NUMBER = create("9F37", "Unpredictable Number", TagValueType.BINARY, 4, 4, K);
    public static final Tag UPPER_CONSEC_OFFLINE_LIMIT = create("9F23", "Upper Consecutive Offline Limit", TagValueType.BINARY, 1, 1, null);

    private EMVTags() {
    }

    /**
     * When no template strings are passed, the varargs array is empty rather than null. A second
     * create with the same hex ID replaces the map entry, but both constants still exist.
     */
    private static Tag create(String hexId, String name, TagValueType type, int minLength, int maxLength,
                              FieldUpdate[] masterCardUpdates, String... masterCardTemplates) {
        Tag tag = new EMVTag(hexId, name, type, minLength, maxLength, masterCardUpdates, masterCardTemplates);
        tags.put(tag.getTagHexID(), tag);
        return tag;
    }

    /**
     * The generic EMV tag for these bytes, or an undefined tag (isCurrentTagDefined() false) when
     * EMV does not define it.
     */
    public static Tag getNotNull(byte[] tagBytes) {
        // A hit needs bytesToHexStr to give the same uppercase text the map keys use: bytes 9F 02
        // give "9F02", which finds AMOUNT_AUTHORISED_NUMERIC. Each miss builds a fresh undefined
        // entry, and equals still matches these entries by bytes.
        Tag tag = tags.get(CustomUtils.bytesToHexStr(tagBytes));
        return tag != null ? tag : new EMVTag(tagBytes);
    }

    /**
     * The tag as the card brand defines it: the brand dictionary first (MCTags for Mastercard,
     * VISATags for Visa and Discover), then the EMV one. Null when neither knows the tag; a null
     * or other brand searches EMV only.
     */
    public static Tag findTagByAIDBrand(byte[] tagBytes, AIDBrand brand) {
        Tag tag = null;
        // AMEX, UNKNOWN or a null brand match neither branch, so only the EMV map is searched for
        // them.
        if (brand == AIDBrand.MASTERCARD) {
            tag = MCTags.get(tagBytes);
        } else if (brand == AIDBrand.VISA || brand == AIDBrand.DISCOVER) {
            tag = VISATags.get(tagBytes);
        }
        // A brand hit wins even when EMV also defines the same bytes; the EMV map is reached only
        // when the brand lookup gave null.
        return tag != null ? tag : tags.get(CustomUtils.bytesToHexStr(tagBytes));
    }

    /**
     * Like findTagByAIDBrand, but an unknown tag comes back as an undefined tag instead of null.
     */
    public static Tag getNotNullSpecificCardBrandTag(byte[] tagBytes, AIDBrand brand) {
        Tag tag = findTagByAIDBrand(tagBytes, brand);
        return tag != null ? tag : new EMVTag(tagBytes);
    }

    /**
     * The dictionary entry for the tag as the application's card brand (taken from its RID)
     * defines it; null when the tag is not known for that brand.
     */
    public static Tag get(EMVApplication application, Tag tag) {
        // Stays UNKNOWN when the application or its AID is null, or the RID matches none of the
        // listed values; the lookup then searches EMV only.
        AIDBrand brand = AIDBrand.UNKNOWN;
        if (application != null && application.getAID() != null) {
            // Example: AID A0000000041010 has RID A000000004, which selects MASTERCARD, so MCTags
            // is searched first. AMEX is set here, but findTagByAIDBrand has no AMEX dictionary,
            // so it behaves like UNKNOWN.
            String rid = CustomUtils.bytesToHexStr(application.getAID().getRIDBytes());
            if (rid.equals("A000000003")) {
                brand = AIDBrand.VISA;
            } else if (rid.equals("A000000004") || rid.equals("A000000005")) {
                brand = AIDBrand.MASTERCARD;
            } else if (rid.equals("A000000152") || rid.equals("A000000324")) {
                brand = AIDBrand.DISCOVER;
            } else if (rid.equals("A000000025")) {
                brand = AIDBrand.AMEX;
            }
        }
        // The tag argument must not be null. Only its bytes are used, so the result can be the
        // brand's own entry for those bytes rather than the object passed in; it is null when
        // neither dictionary knows them.
        return findTagByAIDBrand(tag.getTagBytes(), brand);
    }

    /**
     * One dictionary entry. Tags equal each other when their bytes do, whichever dictionary made
     * them.
     */
    public static final class EMVTag implements Tag {
        private final byte[] tagBytes;
        private final String hexId;
        private final String name;
        private final TagValueType type;
        private final int minLength;
        private final int maxLength;
        private final boolean defined;
        /**
         * Null when the Mastercard kernel does not know the tag.
         */
        private final FieldUpdate[] masterCardUpdates;
        private final String[] masterCardTemplates;

        /**
         * @param masterCardUpdates   the Mastercard update conditions, or null for a tag the
         *                            Mastercard kernel does not know
         * @param masterCardTemplates hex IDs of the templates the tag may appear in
         */
        public EMVTag(String hexId, String name, TagValueType type, int minLength, int maxLength,
                      FieldUpdate[] masterCardUpdates, String... masterCardTemplates) {
            // The hex ID is uppercased so that map keys and compareTo always work on one letter
            // case.
            this.tagBytes = CustomUtils.hexStringToByteArray(hexId);
            this.hexId = hexId.toUpperCase();
            this.name = name;
            this.type = type;
            this.minLength = minLength;
            this.maxLength = maxLength;
            this.defined = true;
            this.masterCardUpdates = masterCardUpdates;
            this.masterCardTemplates = masterCardTemplates;
        }

        /**
         * An undefined tag, made for bytes no dictionary knows: binary, any length.
         */
        EMVTag(byte[] tagBytes) {
            // The array is cloned, so later changes to the caller's array do not alter this entry.
            this.tagBytes = tagBytes.clone();
            this.hexId = CustomUtils.bytesToHexStr(tagBytes);
            this.name = "[UNHANDLED TAG]";
            this.type = TagValueType.BINARY;
            this.minLength = 0;
            // Any length from 0 to 65535 counts as in range for an unknown tag.
            this.maxLength = TEMPLATE_MAX;
            this.defined = false;
            this.masterCardUpdates = null;
            // An empty template list, so isMasterCardTagInTemplate is false for every template.
            this.masterCardTemplates = new String[0];
        }

        @Override
        public byte[] getTagBytes() {
            // Returns a fresh copy on each call, so callers cannot change the bytes that equals
            // and hashCode depend on.
            return tagBytes.clone();
        }

        @Override
        public String getTagHexID() {
            return hexId;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public TagValueType getTagValueType() {
            return type;
        }

        @Override
        public Class getTagClass() {
            // The byte is sign-extended before the shift, so the mask keeps just bits 8 and 7.
            // Example: 0x9F becomes 0xFFFFFF9F, shifts to 0x03FFFFFE, and masks to 2, giving
            // CONTEXT_SPECIFIC. 0x5F gives 1, APPLICATION. An empty byte array throws
            // ArrayIndexOutOfBoundsException here and in isConstructed.
            switch ((tagBytes[0] >>> 6) & 0x03) {
                case 0:
                    return Class.UNIVERSAL;
                case 1:
                    return Class.APPLICATION;
                case 2:
                    return Class.CONTEXT_SPECIFIC;
                default:
                    return Class.PRIVATE;
            }
        }

        @Override
        public boolean isConstructed() {
            // Bit 6 of the first byte: 0x6F, 0x70 and 0xA5 have it set, while 0x9F and 0x5A do
            // not.
            return (tagBytes[0] & 0x20) != 0;
        }

        @Override
        public int getTagMinLength() {
            return minLength;
        }

        @Override
        public int getTagMaxLength() {
            return maxLength;
        }

        @Override
        public boolean isCurrentTagDefined() {
            return defined;
        }

        @Override
        public boolean isMasterCardTagKnown() {
            // True for any non-null update set, even one with no elements.
            return masterCardUpdates != null;
        }

        @Override
        public boolean isMasterCardTagUpdatedThrough(FieldUpdate fieldUpdate) {
            // AMOUNT_AUTHORISED_NUMERIC, built with K_ACT_DET, returns true for FieldUpdate.DET.
            // APPLICATION_LABEL, built with RA, returns false for FieldUpdate.K.
            return masterCardUpdates != null && Arrays.asList(masterCardUpdates).contains(fieldUpdate);
        }

        @Override
        public boolean isMasterCardTagInTemplate(Tag template) {
            // Matching is by hex text, so the template IDs given to create must be uppercase to
            // match. LOG_ENTRY lists "BF0C", so it returns true for FCI_ISSUER_DISCRETIONARY_DATA.
            return template != null && Arrays.asList(masterCardTemplates).contains(template.getTagHexID());
        }

        @Override
        public boolean equals(Object other) {
            // Compares against any Tag implementation by bytes only; name, format, lengths and the
            // defined flag are ignored. An undefined entry can therefore equal a dictionary entry.
            return other instanceof Tag && Arrays.equals(tagBytes, ((Tag) other).getTagBytes());
        }

        @Override
        public int hashCode() {
            // Built from the same bytes equals uses, so equal entries share a hash code and work
            // as map keys.
            return Arrays.hashCode(tagBytes);
        }

        @Override
        public int compareTo(Tag other) {
            // Orders by hex text, not by number. "9A" sorts before "9F02", and "9F02" before "A5",
            // because '9' comes before 'A'.
            return hexId.compareTo(other.getTagHexID());
        }

        /**
         * Hex ID and name, e.g. "9F02 Amount, Authorised (Numeric)".
         */
        @Override
        public String toString() {
            return hexId + " " + name;
        }
    }
}
