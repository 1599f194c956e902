/*
 * Checks how EMVTags turns tag bytes into Tag constants. Some tag numbers mean different things
 * per card brand, so lookups take an AIDBrand, or an EMVApplication whose AID gives the brand.
 * getNotNull returns an undefined Tag for unknown bytes. Tags compare and hash by their bytes, so
 * an undefined tag still finds a value stored under the brand constant. The Mastercard data
 * dictionary answers which update path a tag takes and which templates it may appear in.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.visa.VISATags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tag dictionary as the readers look tags up: by bytes, by card brand, and as map keys.
 */
public class EMVTagsTest {

    private static byte[] bytes(String hex) {
        return CustomUtils.hexStringToByteArray(hex);
    }

    @Test
    public void aTagMeansWhatTheCardBrandDefines() {
        // 9F6E is third-party data for Mastercard but the form factor indicator for Visa.
        assertSame(MCTags.THIRD_PARTY_DATA, EMVTags.findTagByAIDBrand(bytes("9F6E"), AIDBrand.MASTERCARD));
        assertSame(VISATags.FORM_FACTOR_INDICATOR, EMVTags.findTagByAIDBrand(bytes("9F6E"), AIDBrand.VISA));
        // Discover resolves 9F66 to the Visa TTQ constant, while Mastercard has no entry for it
        // and gets null.
        assertSame(VISATags.TERMINAL_TRANSACTION_QUALIFIERS, EMVTags.findTagByAIDBrand(bytes("9F66"), AIDBrand.DISCOVER));
        // Tags shared by all brands, such as 5A, resolve to the common EMVTags constant.
        assertSame(EMVTags.PAN, EMVTags.findTagByAIDBrand(bytes("5A"), AIDBrand.MASTERCARD));
        assertNull(EMVTags.findTagByAIDBrand(bytes("9F66"), AIDBrand.MASTERCARD));

        // a DOL read for Mastercard resolves the brand's tags
        List<TagAndLength> dol = TLVUtil.parseTagAndLength(bytes("9F53019F6E05"), AIDBrand.MASTERCARD);
        // parseTagAndLength passes the brand through, so 9F53 and 9F6E become MCTags constants.
        assertSame(MCTags.TRANSACTION_CATEGORY_CODE, dol.get(0).getTag());
        assertSame(MCTags.THIRD_PARTY_DATA, dol.get(1).getTag());

        EMVApplication visa = new EMVApplication();
        visa.setAID(new AID(bytes("A0000000031010")));
        // The Visa AID makes 9F6C the CTQ; the other AID has no mapping for it and gets null.
        assertSame(VISATags.CARD_TRANSACTION_QUALIFIERS, EMVTags.get(visa, EMVTags.getNotNull(bytes("9F6C"))));
        EMVApplication amex = new EMVApplication();
        amex.setAID(new AID(bytes("A00000002501")));
        assertNull(EMVTags.get(amex, EMVTags.getNotNull(bytes("9F6C"))));
    }

    @Test
    public void unknownTagsAreUndefinedButStillWorkAsKeys() {
        // getNotNull gives an undefined Tag rather than null, so callers can use the result
        // without a null check.
        Tag unknown = EMVTags.getNotNull(bytes("9F6C"));
        assertFalse(unknown.isCurrentTagDefined());
        assertFalse(unknown.isMasterCardTagKnown());
        assertTrue(EMVTags.PAN.isCurrentTagDefined());

        // a tag read generically finds the value stored under the brand constant
        Map<Tag, Object> tagValues = new HashMap<Tag, Object>();
        tagValues.put(VISATags.CARD_TRANSACTION_QUALIFIERS, "8000");
        // Equality and hashing go by the tag bytes, so the generic 9F6C finds the value stored
        // under the Visa constant, and compareTo returns 0.
        assertEquals("8000", tagValues.get(unknown));
        assertEquals(0, unknown.compareTo(VISATags.CARD_TRANSACTION_QUALIFIERS));
        // For a tag no brand defines, the brand lookup and the generic lookup give equal tags.
        assertEquals(EMVTags.getNotNullSpecificCardBrandTag(bytes("DF7F"), AIDBrand.VISA), EMVTags.getNotNull(bytes("DF7F")));
    }

    @Test
    public void mastercardDictionarySaysWhoUpdatesATagAndWhereItMayAppear() {
        // The PAN is updated through RA and may appear in the record template but not in response
        // template 2, where the application cryptogram belongs.
        assertTrue(EMVTags.PAN.isMasterCardTagUpdatedThrough(FieldUpdate.RA));
        assertTrue(EMVTags.PAN.isMasterCardTagInTemplate(EMVTags.RECORD_TEMPLATE));
        assertFalse(EMVTags.PAN.isMasterCardTagInTemplate(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2));
        assertTrue(EMVTags.APP_CRYPTOGRAM.isMasterCardTagInTemplate(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2));
        assertTrue(EMVTags.DEDICATED_FILE_NAME.isMasterCardTagInTemplate(EMVTags.FCI_TEMPLATE));
        assertFalse(EMVTags.AMOUNT_AUTHORISED_NUMERIC.isMasterCardTagUpdatedThrough(FieldUpdate.RA));
        assertTrue(MCTags.BALANCE_READ_BEFORE_GEN_AC.isMasterCardTagUpdatedThrough(FieldUpdate.DET));
        // Tags outside the Mastercard dictionary, such as signed static data and the Visa CTQ,
        // report as unknown.
        assertFalse(EMVTags.SIGNED_STATIC_APP_DATA.isMasterCardTagKnown());
        assertFalse(VISATags.CARD_TRANSACTION_QUALIFIERS.isMasterCardTagKnown());
    }
}
