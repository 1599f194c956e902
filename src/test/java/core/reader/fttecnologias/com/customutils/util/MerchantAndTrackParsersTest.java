/*
 * Checks how merchant records are read into MerchantDetail, how signature rules come from one of
 * those records, and how packed track 2 bytes are split into their fields. Records are separated
 * by "|" and their fields by "^". Each getter is tied to a field position, which the first
 * record's distinct values make visible. The second record is cut short to show what a partial
 * record yields.
 */
package core.reader.fttecnologias.com.customutils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.customutils.structs.Track2Data;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MultiMerchantParser (with SignatureLimitsParser and cvmUtility on its result) and Track2DataParser. */
@RunWith(RobolectricTestRunner.class)
public class MerchantAndTrackParsersTest {

    @Test
    public void multiMerchantRecords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String full = "7^T0001^ACQ01^Shop^340^340^E0F8C8^E0F0C8^E0B8C8^000000010000^000000000000^000000050000"
                + "^3,6,12^840^1^0^15^^1^1^^^^0^340.000000020000,840.000000000500^1^^X^1";
        // The second record has only eight fields, the last three of them empty.
        List<MerchantDetail> list = MultiMerchantParser.ParseMultiMerchantData(activity, full + "|8^T0002^ACQ02^Other^840^^^");
        assertEquals(2, list.size());

        MerchantDetail m = list.get(0);
        assertEquals(7, m.getId());
        assertEquals("T0001", m.getTerminalId());
        // Fields are read by position: the ninth field (E0B8C8) is the above-CVM capabilities and
        // the twelfth the forced-contact amount.
        assertEquals("E0B8C8", m.getTerminalCapabilitiesAboveCVM());
        assertEquals("000000050000", m.getForceContactAmount());
        // The quotas field is split on "," into strings in their original order.
        assertEquals(Arrays.asList("3", "6", "12"), m.getQuotasData());
        // The currency codes 340 and 840 in the record come back with their three-letter codes HNL
        // and USD, in that order.
        assertEquals(2, m.getCurrencyInfoList().size());
        assertEquals("HNL", m.getCurrencyInfoList().get(0).getCurrencyCode3());
        assertEquals("USD", m.getCurrencyInfoList().get(1).getCurrencyCode3());
        assertTrue(m.isAllowManualEntry());
        assertFalse(m.requestCVC());
        // The tax rate field "15" is read as a plain number, 15.0.
        assertEquals(15.0, m.getTaxRate(), 0);
        assertTrue(m.applyTaxToTransaction());
        assertEquals(0.0, m.getTaxReturnRate(), 0);
        assertTrue(m.isTaxAmountIncluded());
        assertTrue(m.isRequestCardPIN());
        assertEquals("000000000000", m.getRequestPINAmount());
        assertFalse(m.isForceGeolocation());
        // The field "340.000000020000,840.000000000500" becomes a map from currency code to a
        // 12-digit amount string.
        assertEquals("000000020000", m.getSignatureLimits().get("340"));
        assertTrue(m.isAllowSettlement());
        assertFalse(m.isAllowRefund());
        assertEquals("X", m.getIndi());
        assertTrue(m.isAllowCheckIn());

        // signature above the currency's limit (200.00 HNL), and always for a currency without one
        assertFalse(cvmUtility.isSignatureNeeded(m, 150.0, "340"));
        assertTrue(cvmUtility.isSignatureNeeded(m, 250.0, "340"));
        assertTrue(cvmUtility.isSignatureNeeded(m, 0.01, "978"));
        // The 840 limit comes back as the stored 12-digit string.
        assertEquals("000000000500", cvmUtility.getSignatureIsoAmount(m, 1, "840"));

        // a short record stops at its first missing field and keeps what was read
        MerchantDetail shortOne = list.get(1);
        assertEquals(8, shortOne.getId());
        assertEquals("840", shortOne.getCountryCode());
        // Fields that are empty or missing read as "", not null.
        assertEquals("", shortOne.getTerminalCapabilities());
        // Null input gives an empty list rather than null.
        assertEquals(0, MultiMerchantParser.ParseMultiMerchantData(activity, null).size());
    }

    @Test
    public void signatureLimits() {
        // An empty entry between commas is skipped without ending the parse. A repeated currency
        // keeps its last value: 840.1 and then 840.2 leave "2".
        Map<String, String> limits = SignatureLimitsParser.ParseMposSignatureLimits("320.000000010000,,840.1,840.2");
        assertEquals(2, limits.size());
        assertEquals("000000010000", limits.get("320"));
        assertEquals("2", limits.get("840"));
        // an entry without '.' ends the parse with what was read before it
        assertEquals(1, SignatureLimitsParser.ParseMposSignatureLimits("320.5,bad,840.1").size());
    }

    @Test
    public void track2Fields() {
        // The digits before the D separator are the PAN. After it come a four-digit expiry (2212),
        // a three-digit service code (201), a one-digit PVKI (1), a four-digit PVV (1438), and the
        // rest as discretionary data.
        Track2Data t2 = Track2DataParser.parseTrack2Data(CustomUtils.hexStringToByteArray("4761739001010119D22122011143804400000F"));
        assertEquals("4761739001010119", CustomUtils.bytesToHexStr(t2.getT2_bPrimaryAccount()));
        // The length counts PAN digits (16), not the eight bytes that hold them.
        assertEquals(16, t2.getT2_primaryAccountLength());
        assertEquals("2212", t2.getT2_expirationDate());
        assertEquals("201", t2.getT2_serviceCode());
        assertEquals(1, t2.getT2_pvki());
        assertEquals("1438", t2.getT2_pvv());
        assertEquals("04400000F", t2.getT2_discretionaryData());

        // an odd-length PAN gets an F in the low nibble of its last byte unless told otherwise
        byte[] odd = CustomUtils.hexStringToByteArray("4012345678909D2512201000012300F");
        // 4012345678909 has 13 digits, so its seventh byte holds the last digit together with the
        // D separator. With false that byte stays 9D, and by default it becomes 9F.
        assertEquals("4012345678909D", CustomUtils.bytesToHexStr(Track2DataParser.parseTrack2Data(odd, false).getT2_bPrimaryAccount()));
        assertEquals("4012345678909F", CustomUtils.bytesToHexStr(Track2DataParser.parseTrack2Data(odd).getT2_bPrimaryAccount()));
    }
}
