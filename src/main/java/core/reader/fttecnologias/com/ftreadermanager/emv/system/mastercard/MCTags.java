/*
 * Builds a static dictionary of the Mastercard kernel's data objects, each with its hex tag id,
 * name, value type, allowed length range, field-update sources and, for a few, the templates it
 * may appear in. Every public constant is created through create, which registers it in the
 * insertion-ordered map, so the map lists tags in declaration order and holds the same objects as
 * the constants. Lookups go through get, which turns raw tag bytes into hex and searches that map.
 * The same tag bytes can name a different object in VISATags (9F7C, 9F6E and DF60 do), so the
 * dictionary asked decides the meaning.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.enums.TagValueType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Mastercard contactless kernel's own data objects (EMV Book C-2 data dictionary). EMVTags
 * searches this dictionary first for Mastercard cards.
 */
public class MCTags {

    /**
     * Upper bound given as maxLength to objects whose length varies with no tighter limit, such as
     * C7, Data Needed, Phone Message Table and Tags To Read, which thus accept 0 to 255 bytes.
     */
    private static final int VAR = 255;
    /**
     * Upper bound used only for the four TEMPLATE objects, which hold nested data objects and so
     * get a far wider range than VAR.
     */
    private static final int TEMPLATE_MAX = 65535;

    /**
     * Field-update sets reused across the constants; each array name spells the FieldUpdate
     * members it holds, in that order.
     */
    private static final FieldUpdate[] K = {FieldUpdate.K};
    private static final FieldUpdate[] RA = {FieldUpdate.RA};
    private static final FieldUpdate[] DET = {FieldUpdate.DET};
    /**
     * Taken by objects the terminal may supply through the ACT and DET signals but not as kernel
     * configuration, mostly the data storage (DS) objects.
     */
    private static final FieldUpdate[] ACT_DET = {FieldUpdate.ACT, FieldUpdate.DET};
    private static final FieldUpdate[] K_ACT_DET = {FieldUpdate.K, FieldUpdate.ACT, FieldUpdate.DET};

    /**
     * Declared before the constants, which register themselves here as they are created.
     */
    private static final Map<String, Tag> tags = new LinkedHashMap<String, Tag>();

    /**
     * Constants run in declaration order during class initialization, and each one is registered
     * as it is created. Equal minimum and maximum lengths, as here 1 and 1, mark a fixed-length
     * object.
     */
    public static final Tag ACCOUNT_TYPE = create("5F57", "Account Type", TagValueType.NUMERIC, 1, 1, K_ACT_DET);
    /**
     * The arguments after the update set are the templates the object may be found in: 9F5D may
     * come inside BF0C or 70. Only this entry, POS Cardholder Interaction Information and Third
     * Party Data pass templates; the others leave the varargs empty.
     */
    public static final Tag APPLICATION_CAPABILITIES_INFORMATION = create("9F5D", "Application Capabilities Information", TagValueType.BINARY, 3, 3, RA, "BF0C", "70");
    public static final Tag BALANCE_READ_AFTER_GEN_AC = create("DF8104", "Balance Read After Gen AC", TagValueType.NUMERIC, 6, 6, DET);
    public static final Tag BALANCE_READ_BEFORE_GEN_AC = create("DF8105", "Balance Read Before Gen AC", TagValueType.NUMERIC, 6, 6, DET);
    /**
     * A minimum of 0 lets the value be empty, e.g. C7 accepts any length from 0 up to VAR.
     */
    public static final Tag C7 = create("C7", "Proprietary Data C7", TagValueType.BINARY, 0, VAR, DET);
    public static final Tag CARD_DATA_INPUT_CAPABILITY = create("DF8117", "Card Data Input Capability", TagValueType.BINARY, 1, 1, K);
    public static final Tag CVM_CAPABILITY_CMV_REQUIRED = create("DF8118", "CVM Capability - CVM Required", TagValueType.BINARY, 1, 1, K);
    public static final Tag CVM_CAPABILITY_NO_CMV_REQUIRED = create("DF8119", "CVM Capability - No CVM Required", TagValueType.BINARY, 1, 1, K);
    public static final Tag DATA_NEEDED = create("DF8106", "Data Needed", TagValueType.BINARY, 0, VAR, K);
    /**
     * Data To Send is a template the kernel builds from K data, so its range runs from empty up to
     * TEMPLATE_MAX.
     */
    public static final Tag DATA_TO_SEND = create("FF8104", "Data To Send", TagValueType.TEMPLATE, 0, TEMPLATE_MAX, K);
    public static final Tag DEFAULT_UDOL = create("DF811A", "Default UDOL", TagValueType.DOL, 3, 3, K);
    public static final Tag DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU = create("DF8305", "Device Estimated Transmission Time For Relay Resistance R-APDU", TagValueType.BINARY, 2, 2, K);
    public static final Tag DEVICE_RELAY_RESISTANCE_ENTROPY = create("DF8302", "Device Relay Resistance Entropy", TagValueType.BINARY, 4, 4, K);
    public static final Tag DS_AC_TYPE = create("DF8108", "DS AC Type", TagValueType.BINARY, 1, 1, ACT_DET);
    public static final Tag DS_INPUT_CARD = create("DF60", "DS Input (Card)", TagValueType.BINARY, 8, 8, ACT_DET);
    public static final Tag DS_INPUT_TERM = create("DF8109", "DS Input (Term)", TagValueType.BINARY, 8, 8, ACT_DET);
    public static final Tag DS_ODS_INFO = create("DF62", "DS ODS Info", TagValueType.BINARY, 1, 1, ACT_DET);
    public static final Tag DS_ODS_INFO_FOR_READER = create("DF810A", "DS ODS Info For Reader", TagValueType.BINARY, 1, 1, ACT_DET);
    /**
     * Unlike the other variable objects, DS ODS Term has its own cap of 160 bytes instead of VAR.
     */
    public static final Tag DS_ODS_TERM = create("DF63", "DS ODS Term", TagValueType.BINARY, 0, 160, ACT_DET);
    public static final Tag DS_REQUESTED_OPERATOR_ID = create("9F5C", "DS Requested Operator ID", TagValueType.BINARY, 8, 8, ACT_DET);
    /**
     * A range of 8 to 16 bytes, one of the few objects here whose minimum is above zero but below
     * its maximum.
     */
    public static final Tag DS_SUMMARY_3 = create("DF8101", "DS Summary 3", TagValueType.BINARY, 8, 16, K);
    public static final Tag DS_SUMMARY_STATUS = create("DF810B", "DS Summary Status", TagValueType.BINARY, 1, 1, K);
    public static final Tag ERROR_INDICATION = create("DF8115", "Error Indication", TagValueType.BINARY, 6, 6, K);
    public static final Tag HOLD_TIME_VALUE = create("DF8130", "Hold Time Value", TagValueType.BINARY, 1, 1, K);
    public static final Tag KERNEL_CONFIGURATION = create("DF811B", "Kernel Configuration", TagValueType.BINARY, 1, 1, K);
    public static final Tag KERNEL_ID = create("DF810C", "Kernel ID", TagValueType.BINARY, 1, 1, K);
    public static final Tag MAG_STRIPE_APP_VERSION_NUMBER_READER = create("9F6D", "Mag-stripe Application Version Number (Reader)", TagValueType.BINARY, 2, 2, K);
    public static final Tag MAG_STRIPE_CMV_CAPABILITY_CMV_REQUIRED = create("DF811E", "Mag-stripe CVM Capability - CVM Required", TagValueType.BINARY, 1, 1, K);
    public static final Tag MAG_STRIPE_CMV_CAPABILITY_NO_CMV_REQ = create("DF812C", "Mag-stripe CVM Capability - No CVM Required", TagValueType.BINARY, 1, 1, K);
    public static final Tag MAXIMUN_RELAY_RESISTANCE_GRACE_PERIOD = create("DF8133", "Maximum Relay Resistance Grace Period", TagValueType.BINARY, 2, 2, K);
    public static final Tag MAX_LIFETIME_TORN_TRANSACTION_LOG_REC = create("DF811C", "Max Lifetime of Torn Transaction Log Record", TagValueType.BINARY, 2, 2, K);
    public static final Tag MAX_NUMBER_TORN_TRANSACTION_LOG_REC = create("DF811D", "Max Number of Torn Transaction Log Records", TagValueType.BINARY, 1, 1, K);
    public static final Tag MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU = create("DF8304", "Max Time For Processing Relay Resistance APDU", TagValueType.BINARY, 2, 2, K);
    public static final Tag MEASURED_RELAY_RESISTANCE_PROCESSING_TIME = create("DF8306", "Measured Relay Resistance Processing Time", TagValueType.BINARY, 2, 2, K);
    /**
     * Same tag bytes as Customer Exclusive Data in VISATags, but here fixed at 20 bytes where Visa
     * allows 0 to 32.
     */
    public static final Tag MERCHANT_CUSTOM_DATA = create("9F7C", "Merchant Custom Data", TagValueType.BINARY, 20, 20, K_ACT_DET);
    public static final Tag MESSAGE_HOLD_TIME = create("DF812D", "Message Hold Time", TagValueType.NUMERIC, 3, 3, K);
    public static final Tag MINIMUM_RELAY_RESISTANCE_GRACE_PERIOD = create("DF8132", "Minimum Relay Resistance Grace Period", TagValueType.BINARY, 2, 2, K);
    public static final Tag MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU = create("DF8303", "Min Time For Processing Relay Resistance APDU", TagValueType.BINARY, 2, 2, K);
    public static final Tag MOBILE_SUPPORT_INDICATOR = create("9F7E", "Mobile Support Indicator", TagValueType.BINARY, 1, 1, K_ACT_DET);
    /**
     * NUMERIC with 6 bytes, the same length as the Balance Read objects and the reader limits
     * below.
     */
    public static final Tag OFFLINE_ACCUMULATOR_BALANCE = create("9F50", "Offline Accumulator Balance", TagValueType.NUMERIC, 6, 6, RA);
    public static final Tag PHONE_MESSAGE_TABLE = create("DF8131", "Phone Message Table", TagValueType.BINARY, 0, VAR, K);
    public static final Tag POST_GEN_AC_PUT_DATA_STATUS = create("DF810E", "Post-Gen AC Put Data Status", TagValueType.BINARY, 1, 1, K);
    /**
     * Comes from the card (RA) and may be found only inside template 77.
     */
    public static final Tag POS_CARDHOLDER_INTERACTION_INFORMATION = create("DF4B", "POS Cardholder Interaction Information", TagValueType.BINARY, 3, 3, RA, "77");
    public static final Tag PRE_GEN_AC_PUT_DATA_STATUS = create("DF810F", "Pre-Gen AC Put Data Status", TagValueType.BINARY, 1, 1, K);
    public static final Tag PROCEED_TO_WRITE_FIRST_FLAG = create("DF8110", "Proceed To First Write Flag", TagValueType.BINARY, 1, 1, ACT_DET);
    public static final Tag READER_CL_TRANSACTION_LIMIT_CVM = create("DF8125", "Reader Contactless Transaction Limit (On-device CVM)", TagValueType.NUMERIC, 6, 6, K);
    public static final Tag READER_CL_TRANSACTION_LIMIT_NO_CVM = create("DF8124", "Reader Contactless Transaction Limit (No On-device CVM)", TagValueType.NUMERIC, 6, 6, K);
    public static final Tag READER_CONTACTLESS_FLOOR_LIMIT = create("DF8123", "Reader Contactless Floor Limit", TagValueType.NUMERIC, 6, 6, K);
    public static final Tag READER_CVM_REQUIRED_LIMIT = create("DF8126", "Reader CVM Required Limit", TagValueType.NUMERIC, 6, 6, K);
    public static final Tag RELAY_RESISTANCE_ACCURACY_THRESHOLD = create("DF8136", "Relay Resistance Accuracy Threshold", TagValueType.BINARY, 2, 2, K);
    public static final Tag RELAY_RESISTANCE_TRANSMISSION_TIME_MISMATCH_THRESHOLD = create("DF8137", "Relay Resistance Transmission Time Mismatch Threshold", TagValueType.BINARY, 1, 1, K);
    public static final Tag SECURITY_CAPABILITY = create("DF811F", "Security Capability", TagValueType.BINARY, 1, 1, K);
    public static final Tag TAGS_TO_READ = create("DF8112", "Tags To Read", TagValueType.BINARY, 0, VAR, ACT_DET);
    public static final Tag TAGS_TO_WRITE_AFTER_GEN_AC = create("FF8103", "Tags To Write After Gen AC", TagValueType.TEMPLATE, 0, TEMPLATE_MAX, ACT_DET);
    public static final Tag TAGS_TO_WRITE_BEFORE_GEN_AC = create("FF8102", "Tags To Write Before Gen AC", TagValueType.TEMPLATE, 0, TEMPLATE_MAX, ACT_DET);
    public static final Tag TERMINAL_ACTION_CODE_DEFAULT = create("DF8120", "Terminal Action Code - Default", TagValueType.BINARY, 5, 5, K);
    public static final Tag TERMINAL_ACTION_CODE_DENIAL = create("DF8121", "Terminal Action Code - Denial", TagValueType.BINARY, 5, 5, K);
    public static final Tag TERMINAL_ACTION_CODE_ONLINE = create("DF8122", "Terminal Action Code - Online", TagValueType.BINARY, 5, 5, K);
    public static final Tag TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU = create("DF8134", "Terminal Expected Transmission Time For Relay Resistance C-APDU", TagValueType.BINARY, 2, 2, K);
    public static final Tag TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU = create("DF8135", "Terminal Expected Transmission Time For Relay Resistance R-APDU", TagValueType.BINARY, 2, 2, K);
    public static final Tag TERMINAL_RELAY_RESISTANCE_ENTROPY = create("DF8301", "Terminal Relay Resistance Entropy", TagValueType.BINARY, 4, 4, K);
    /**
     * Shares tag 9F6E with the Visa Form Factor Indicator, which is fixed at 4 bytes; here the
     * range is 5 to 32 bytes inside BF0C or 70.
     */
    public static final Tag THIRD_PARTY_DATA = create("9F6E", "Third Party Data", TagValueType.BINARY, 5, 32, RA, "BF0C", "70");
    public static final Tag TIME_OUT_VALUE = create("DF8127", "Time Out Value", TagValueType.BINARY, 2, 2, K);
    public static final Tag TORN_RECORD = create("FF8101", "Torn Record", TagValueType.TEMPLATE, 0, TEMPLATE_MAX, K);
    /**
     * The only TEXT object in this dictionary.
     */
    public static final Tag TRANSACTION_CATEGORY_CODE = create("9F53", "Transaction Category Code", TagValueType.TEXT, 1, 1, K_ACT_DET);

    /**
     * No instances: the dictionary is reached only through the static constants and get.
     */
    private MCTags() {
    }

    /**
     * Builds the tag and files it under the id the tag itself reports, so the map key and the
     * constant always refer to the same object. A second call with the same id would replace the
     * first entry in the map while the earlier constant kept its own object.
     */
    private static Tag create(String hexId, String name, TagValueType type, int minLength, int maxLength,
                              FieldUpdate[] updates, String... templates) {
        // VISATags passes null updates and no templates to this constructor; here every entry
        // passes a non-null update set and a templates array, empty for most.
        Tag tag = new EMVTags.EMVTag(hexId, name, type, minLength, maxLength, updates, templates);
        tags.put(tag.getTagHexID(), tag);
        return tag;
    }

    /**
     * The Mastercard data object with these tag bytes, or null when this dictionary lacks it.
     */
    public static Tag get(byte[] tagBytes) {
        // The bytes are converted with bytesToHexStr, so {0x9F, 0x5D} becomes "9F5D" and returns
        // APPLICATION_CAPABILITIES_INFORMATION, while any tag not created above, such as a
        // Visa-only 9F66, gives null.
        return tags.get(CustomUtils.bytesToHexStr(tagBytes));
    }
}
