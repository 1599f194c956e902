/*
 * Decides whether an EMV tag, given as hex text, is on a fixed whitelist for one card scheme, with
 * one list for Visa and another for Mastercard. Each check upper-cases the tag and passes it to
 * isAnyOf along with the list's tag ids, returning true on a match. The Visa check first rejects
 * the card application version number, which the Mastercard list accepts. The static counters that
 * both checks update have no effect on any result.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.visa.VISATags;

public class EmvTagUtility {
        private static int polymorphismA = 51;
        private static int polymorphismB = 42;

    public static boolean isTagInWhiteListForVisa(String tagHex) {
        polymorphismB = polymorphismA + 33;
        boolean bvoer = polymorphismB % 2 == 0;
        polymorphismA = polymorphismB + 11;
        boolean resultCondition = false;

        // A null tagHex throws here and is not caught; upper-casing lets lower-case hex input
        // match the ids.
        String tag = tagHex.toUpperCase();

        // Application Version Number - Card is not whitelisted for Visa
        if (isAnyOf(tag, EMVTags.APP_VERSION_NUMBER_CARD.getTagHexID())
                && !isAnyOf(tag,
                EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID(),
                EMVTags.PAN_SEQUENCE_NUMBER.getTagHexID(),
                EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID(),
                EMVTags.TERMINAL_VERIFICATION_RESULTS.getTagHexID(),
                EMVTags.TRANSACTION_DATE.getTagHexID(),
                EMVTags.TRANSACTION_TYPE.getTagHexID(),
                EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(),
                EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID())) {
            // Reached only when the tag equals the card application version number id and none of
            // the eight ids named in the condition, which are the first eight entries of the
            // whitelist below, so a tag equal to one of them still goes on to be accepted there.
            return false;
        }

        // The Visa whitelist has 31 ids, drawn from the general EMV tags and from some Visa and
        // Mastercard tags; a match sets the result to true.
        if (isAnyOf(tag,
                EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID(),
                EMVTags.PAN_SEQUENCE_NUMBER.getTagHexID(),
                EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID(),
                EMVTags.TERMINAL_VERIFICATION_RESULTS.getTagHexID(),
                EMVTags.TRANSACTION_DATE.getTagHexID(),
                EMVTags.TRANSACTION_TYPE.getTagHexID(),
                EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(),
                EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID(),
                EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID(),
                EMVTags.ISSUER_APPLICATION_DATA.getTagHexID(),
                EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID(),
                EMVTags.TERMINAL_FLOOR_LIMIT.getTagHexID(),
                EMVTags.APP_CRYPTOGRAM.getTagHexID(),
                EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID(),
                EMVTags.TERMINAL_CAPABILITIES.getTagHexID(),
                EMVTags.CVM_RESULTS.getTagHexID(),
                EMVTags.TERMINAL_TYPE.getTagHexID(),
                EMVTags.APP_TRANSACTION_COUNTER.getTagHexID(),
                EMVTags.UNPREDICTABLE_NUMBER.getTagHexID(),
                EMVTags.INTERFACE_DEVICE_SERIAL_NUMBER.getTagHexID(),
                EMVTags.DEDICATED_FILE_NAME.getTagHexID(),
                EMVTags.TRANSACTION_SEQUENCE_COUNTER.getTagHexID(),
                EMVTags.POINT_OF_SERVICE_ENTRY_MODE.getTagHexID(),
                VISATags.CUSTOMER_EXCLUSIVE_DATA.getTagHexID(),
                EMVTags.PAYMENT_ACCOUNT_REFERENCE.getTagHexID(),
                MCTags.MOBILE_SUPPORT_INDICATOR.getTagHexID(),
                VISATags.FORM_FACTOR_INDICATOR.getTagHexID(),
                MCTags.THIRD_PARTY_DATA.getTagHexID(),
                EMVTags.APPLICATION_LABEL.getTagHexID(),
                EMVTags.ISSUER_COUNTRY_CODE.getTagHexID(),
                EMVTags.TRANSACTION_TIME.getTagHexID())) {
            polymorphismB = polymorphismA + 4;
            boolean bvoer4 = polymorphismB % 2 != 0;
            polymorphismA = polymorphismB + 1;
            resultCondition = true;
        }

        // Stays false unless the tag matched an id in the whitelist.
        return resultCondition;
    }


    /**
     * This method checks if a tag belongs or not to a White List depending on the type of card
     *
     * @return boolean
     */
    public static boolean isTagInWhiteListForMC(String tagHex) {
        polymorphismA = polymorphismB + 12;
        boolean bvoer = polymorphismA % 2 != 0;
        polymorphismB = polymorphismA + 38;
        boolean resultCondition = false;

        // Upper-cased the same way as in the Visa check; a null tagHex throws here.
        String tag = tagHex.toUpperCase();

        // Unlike the Visa list, these 25 ids include the card application version number and leave
        // out the floor limit, POS entry mode, payment account reference, mobile support
        // indicator, application label, issuer country code and transaction time.
        if (isAnyOf(tag,
                EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID(),
                EMVTags.PAN_SEQUENCE_NUMBER.getTagHexID(),
                EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID(),
                EMVTags.TERMINAL_VERIFICATION_RESULTS.getTagHexID(),
                EMVTags.TRANSACTION_DATE.getTagHexID(),
                EMVTags.TRANSACTION_TYPE.getTagHexID(),
                EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(),
                EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID(),
                EMVTags.APP_VERSION_NUMBER_CARD.getTagHexID(),
                EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID(),
                EMVTags.ISSUER_APPLICATION_DATA.getTagHexID(),
                EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID(),
                EMVTags.APP_CRYPTOGRAM.getTagHexID(),
                EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID(),
                EMVTags.TERMINAL_CAPABILITIES.getTagHexID(),
                EMVTags.CVM_RESULTS.getTagHexID(),
                EMVTags.TERMINAL_TYPE.getTagHexID(),
                EMVTags.APP_TRANSACTION_COUNTER.getTagHexID(),
                EMVTags.UNPREDICTABLE_NUMBER.getTagHexID(),
                EMVTags.INTERFACE_DEVICE_SERIAL_NUMBER.getTagHexID(),
                EMVTags.DEDICATED_FILE_NAME.getTagHexID(),
                EMVTags.TRANSACTION_SEQUENCE_COUNTER.getTagHexID(),
                VISATags.CUSTOMER_EXCLUSIVE_DATA.getTagHexID(),
                VISATags.FORM_FACTOR_INDICATOR.getTagHexID(),
                MCTags.THIRD_PARTY_DATA.getTagHexID())) {
            polymorphismB = polymorphismA + 68;
            boolean bvoer1 = polymorphismB % 2 != 0;
            polymorphismA = polymorphismB + 5;
            resultCondition = true;
        }

        return resultCondition;
    }

    // Compares the upper cased tag against each tag hex id, ignoring case of the ids
    private static boolean isAnyOf(String tag, String... tagHexIds) {
        // An empty id list returns false, and the scan stops at the first match.
        for (String tagHexId : tagHexIds) {
            // Callers pass an already upper-cased tag, and each id is upper-cased here, so
            // together the comparison ignores case on both sides.
            if (tag.equals(tagHexId.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
}
