/*
 * Tests TaxCalcUtil by recording its callbacks into one string, so each case checks both the
 * values sent and the order of the calls. It also tests MposGeneralUtility's tax result object and
 * its merchant lookups. Amounts are rounded to cents before they are recorded, so floating-point
 * leftovers do not break the string comparison.
 */
package core.reader.fttecnologias.com.customutils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import core.reader.fttecnologias.com.customutils.interfaces.onTaxCalcResponse;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionTax;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.LogonResponse;
import core.reader.fttecnologias.com.ftreadermanager.util.MposGeneralUtility;

import java.util.Arrays;

import org.junit.Test;

/** TaxCalcUtil through its onTaxCalcResponse callbacks, and MposGeneralUtility's tax and merchant lookups. */
public class TaxCalcUtilTest {

    /** Records the callbacks as "name=value;" in call order. */
    static class Recorder implements onTaxCalcResponse {
        final StringBuilder calls = new StringBuilder();

        private void add(String name, Object value) {
            calls.append(name).append('=').append(value).append(';');
        }

        /**
         * Rounding example: 14.9999999 × 100 = 1499.99999, which rounds to 1500 and gives 15.0.
         */
        public void baseAmountReturn(double amount) { add("base", Math.round(amount * 100) / 100.0); }
        public void taxAmountReturn(double amount) { add("tax", Math.round(amount * 100) / 100.0); }
        public void taxDiscountAmountReturn(double amount) { add("discount", Math.round(amount * 100) / 100.0); }
        public void taxDiscountedAmountReturn(double amount) { add("charged", Math.round(amount * 100) / 100.0); }
        public void totalAmountReturn(double amount) { add("total", Math.round(amount * 100) / 100.0); }
        public void onAdditionalMessageReturn(String message) { add("message", message); }
        public void onExceptionReturn(String message) { add("exception", message); }
    }

    /**
     * Runs one calculation with a fresh recorder and returns what it recorded.
     */
    private static String tax(boolean postPaid, double amount, double pct, double disc, boolean finalAmount) {
        Recorder r = new Recorder();
        TaxCalcUtil.calculateTaxAndDiscount(r, postPaid, amount, pct, disc, finalAmount);
        return r.calls.toString();
    }

    private static String custom(double isv, double pct, double isvPct, double limit, double sale) {
        Recorder r = new Recorder();
        TaxCalcUtil.calculateTotalsFromCustomTaxEntry(r, isv, pct, isvPct, limit, sale);
        return r.calls.toString();
    }

    @Test
    public void taxAndDiscount() {
        // When not post-paid, no tax is applied and 100 is all base. When post-paid with
        // finalAmount true, 115 already holds 15% tax: base 115 / 1.15 = 100 and tax 15. A 25%
        // discount on a 16% tax gives tax 16, discount 4 and charged 12. With finalAmount false,
        // 100 is the base and 12 is added; with true, 112 is the total and the base is 112 / 1.12
        // = 100.
        assertEquals("base=100.0;tax=0.0;discount=0.0;charged=0.0;total=100.0;", tax(false, 100, 15, 0, true));
        assertEquals("base=100.0;tax=15.0;discount=0.0;charged=15.0;total=115.0;", tax(true, 115, 15, 0, true));
        assertEquals("base=100.0;tax=16.0;discount=4.0;charged=12.0;total=112.0;", tax(true, 100, 16, 25, false));
        assertEquals("base=100.0;tax=16.0;discount=4.0;charged=12.0;total=112.0;", tax(true, 112, 16, 25, true));
        // The base is the amount divided by (1 + rate/100): 112 / 1.12 = 100.
        assertEquals(100, TaxCalcUtil.getBaseAmountFromIvaAmount(112, 12), 1e-9);
    }

    @Test
    public void customTaxEntryBranches() {
        // Here the discount is 10% of the sale, charged is the sale minus that discount, and the
        // total adds isvPct. For a sale of 200 that gives 20, 180 and 50 + 180 = 230. A zero sale
        // leaves only the 50. A sale of 300 gets just the message callback and no totals. None of
        // these paths records a tax callback.
        assertEquals("base=0.0;discount=0.0;charged=0.0;total=0.0;", custom(0, 10, 0, 1000, 100));
        assertEquals("base=50.0;discount=0.0;charged=0.0;total=50.0;", custom(0, 10, 50, 1000, 0));
        assertEquals("base=50.0;discount=20.0;charged=180.0;total=230.0;", custom(0, 10, 50, 1000, 200));
        assertEquals("message=ISV no puede ser mayor al 30% del monto de la venta;", custom(0, 10, 50, 1000, 300));
    }

    @Test
    public void mposTaxAndMerchantLookup() {
        // These are the inputs of the 112 case above, returned as a TransactionTax instead of
        // callbacks: tax 16 before the discount of 4, and total 112.
        TransactionTax t = MposGeneralUtility.calculateTaxAndDiscount(112, 16, 25, true);
        assertEquals(100, t.getBaseAmount(), 1e-9);
        assertEquals(16, t.getTaxAmount(), 1e-9);
        assertEquals(4, t.getDiscountAmount(), 1e-9);
        assertEquals(112, t.getTotalAmount(), 1e-9);

        MerchantDetail a = new MerchantDetail();
        a.setId(1);
        MerchantDetail b = new MerchantDetail();
        b.setId(2);
        // The list lookup matches on id and returns the same object; an id that is not in the list
        // gives null.
        assertSame(b, MposGeneralUtility.getMerchantDetail(Arrays.asList(a, b), 2));
        assertNull(MposGeneralUtility.getMerchantDetail(Arrays.asList(a, b), 3));

        LogonResponse single = new LogonResponse();
        single.setMultiMerchantMpos(false);
        single.setMerchantDetailList(Arrays.asList(a));
        // When multi-merchant is off and the list holds one merchant, that merchant comes back for
        // any id, here 99. With two merchants in the list, the lookup returns null even for id 1.
        assertSame(a, MposGeneralUtility.getMerchantDetail(single, 99));
        single.setMerchantDetailList(Arrays.asList(a, b));
        assertNull(MposGeneralUtility.getMerchantDetail(single, 1));
    }
}
