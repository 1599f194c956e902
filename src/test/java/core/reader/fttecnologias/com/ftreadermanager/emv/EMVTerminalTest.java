/*
 * Checks EMVTerminal, the static TLV store the readers share. It holds terminal properties set by
 * tag hex ID and Mastercard card data kept beside them. A complete-TLV view lets card data hide
 * terminal data, and DOL responses are built from that view. The Mastercard dictionary rules are
 * also read through this store. Because the store is static, each test clears it first, and values
 * such as the unpredictable number persist between calls until the transactional data is cleared.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import org.junit.Before;
import org.junit.Test;

import java.util.Properties;

/**
 * The terminal TLV data: DOL data built from it, the Mastercard card data laid over it, and the
 * data dictionary rules the Mastercard reader asks it about.
 */
public class EMVTerminalTest {

    /**
     * Without these clears, values such as the PAN or an unpredictable number from another test
     * would stay in the static store.
     */
    @Before
    public void clearTerminal() {
        EMVTerminal.clearTerminalTransactionalData();
        EMVTerminal.clearMastercardTransactionData();
    }

    /**
     * Builds a CDOL1 for Mastercard so that brand's tags resolve, and returns in hex the data
     * EMVTerminal fills in for it.
     */
    private static String dolResponse(String dol) {
        return CustomUtils.bytesToHexStr(EMVTerminal.constructDOLResponse(
                new DOL(DOL.Type.CDOL1, CustomUtils.hexStringToByteArray(dol), AIDBrand.MASTERCARD)));
    }

    @Test
    public void dolDataIsFittedToEachRequestedLengthByFormat() {
        // The amount is six bytes; asked for as four, it loses the two leftmost bytes, leaving
        // 00001250.
        EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(), "000000001250");
        EMVTerminal.setProperty(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID(), "0152");
        // resetTVR starts from an all-zero TVR; the floor-limit flag then sets the fourth byte to
        // 80.
        EMVTerminal.resetTVR();
        EMVTerminal.getTerminalVerificationResults().setTransactionExceedsFloorLimit(true);
        // The PAN is stored as card data and reached through the complete view. Its eight bytes,
        // asked for as ten under 5A, get FF FF appended because the format is compressed numeric.
        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.PAN, CustomUtils.hexStringToByteArray("5413330089010012"));

        // numeric: leading bytes dropped (9F02 asked as 4) or zeros added in front (5F2A as 3)
        assertEquals("00001250", dolResponse("9F0204"));
        // 5F2A holds 0152 in two bytes; asked for as three, it gets one zero byte in front.
        assertEquals("000152", dolResponse("5F2A03"));
        // binary: trailing bytes dropped or zeros added after; the TVR is the current one
        assertEquals("000000", dolResponse("9503"));
        // Asked for as three bytes, the TVR keeps its first three, all zero; asked for as six, its
        // five bytes get one 00 after them.
        assertEquals("000000800000", dolResponse("9506"));
        // compressed numeric is padded with F
        assertEquals("5413330089010012FFFF", dolResponse("5A0A"));
        // absent, unknown and constructed data objects give zeros
        assertEquals("0000" + "000000" + "0000", dolResponse("9F4502" + "DF7F03" + "7002"));
        // the entries follow the DOL order
        assertEquals("0152" + "000000001250", dolResponse("5F2A02" + "9F0206"));
    }

    @Test
    public void anUnpredictableNumberIsMadeOnceAndReusedUntilRegenerated() {
        // The first DOL request for 9F37 makes a four-byte number, eight hex digits, and the
        // second request gets the same one.
        String first = dolResponse("9F3704");
        assertEquals(8, first.length());
        assertEquals(first, dolResponse("9F3704"));
        // The number is stored in the complete TLV view, so anything reading 9F37 sees it.
        assertEquals(first, EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID()));

        EMVTerminal.clearTerminalTransactionalData();
        // Clearing the transactional data removes it, so the next request makes a new one.
        assertNull(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID()));
    }

    @Test(expected = SmartCardException.class)
    public void aDolWithATagButNoLengthIsRejected() {
        // After 9F66 04, the single byte 95 is a tag with no length byte, so the DOL is rejected.
        new DOL(DOL.Type.PDOL, CustomUtils.hexStringToByteArray("9F660495"));
    }

    @Test
    public void cardDataHidesTerminalDataAndKeepsTrackTwoAndPanAsBytesForField55() {
        byte[] track2 = CustomUtils.hexStringToByteArray("5413330089010012D2512201000000000000F");
        byte[] pan = CustomUtils.hexStringToByteArray("5413330089010012");
        // The terminal value 11111111 and the card value A6C7DCD0 share tag 9F37; the card value
        // wins in the complete view.
        EMVTerminal.setProperty(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID(), "11111111");
        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.UNPREDICTABLE_NUMBER, "A6C7DCD0");
        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRACK_2_EQV_DATA, track2);
        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.PAN, pan);
        // Stored empty, to show the difference from the absent 9F21 below.
        EMVTerminal.setProperty(EMVTags.TRANSACTION_DATE.getTagHexID(), "");

        assertEquals("A6C7DCD0", EMVTerminal.getPropertyFromCompleteTLVDB("9F37"));
        assertEquals(CustomUtils.bytesToHexStr(track2), EMVTerminal.getPropertyFromCompleteTLVDB("57"));
        // present but empty reads "", absent reads null
        assertEquals("", EMVTerminal.getPropertyFromCompleteTLVDB("9A"));
        assertNull(EMVTerminal.getPropertyFromCompleteTLVDB("9F21"));

        // The field 55 data keeps track 2 and the PAN as byte arrays, as they were stored, while
        // 9F37 stays a string.
        Properties field55 = EMVTerminal.getAllMastercardDataFor55Field();
        assertArrayEquals(track2, (byte[]) field55.get("57"));
        assertArrayEquals(pan, (byte[]) field55.get("5A"));
        assertEquals("A6C7DCD0", field55.get("9F37"));

        // A null value removes the tag instead of failing.
        EMVTerminal.setProperty(MCTags.READER_CL_TRANSACTION_LIMIT_CVM.getTagHexID(), null);
        assertNull(EMVTerminal.getProperty(MCTags.READER_CL_TRANSACTION_LIMIT_CVM.getTagHexID()));
    }

    @Test
    public void aRemovedOrClearedTerminalValueFallsBackOnItsDefault() {
        // After removal the getter returns the default 00, not the removed 20.
        EMVTerminal.setProperty(EMVTags.TRANSACTION_TYPE.getTagHexID(), "20");
        EMVTerminal.removeProperty(EMVTags.TRANSACTION_TYPE.getTagHexID());
        assertEquals("00", EMVTerminal.getTransactionType());
        EMVTerminal.setProperty(EMVTags.TERMINAL_FLOOR_LIMIT.getTagHexID(), "000000005000");
        // Clearing the transactional data also drops the floor limit, so the getter falls back to
        // twelve zeros.
        EMVTerminal.clearTerminalTransactionalData();
        assertEquals("000000000000", EMVTerminal.getTerminalFloorLimit());
    }

    @Test
    public void mastercardUpdateRulesComeFromTheDataDictionary() {
        // DET updates cover TAGS_TO_READ and the amount 9F02, but not the PAN or a tag outside the
        // dictionary.
        assertTrue(EMVTerminal.updateConditionsOfTagIncludeDET(MCTags.TAGS_TO_READ.getTagHexID()));
        assertTrue(EMVTerminal.updateConditionsOfTagIncludeDET("9F02"));
        assertFalse(EMVTerminal.updateConditionsOfTagIncludeDET("5A"));
        assertFalse(EMVTerminal.updateConditionsOfTagIncludeDET("DF7F"));
        // GET DATA is allowed for 9F50 and not for the ATC 9F36.
        assertTrue(EMVTerminal.isMasterCardTagAllowedForGetData("9F50"));
        assertFalse(EMVTerminal.isMasterCardTagAllowedForGetData("9F36"));
    }
}
