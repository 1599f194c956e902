/*
 * Holds sale helpers: computing base, tax, discount and total amounts from percentages, and
 * picking a merchant by id either from a plain list or from a logon response.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionTax;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.LogonResponse;

import java.util.List;

public class MposGeneralUtility {
    private static int counter, state = 1;

    /**
     * Percentages arrive as whole numbers (16 means 16%), and the discount applies to the tax, not
     * to the amount. Example without included tax: amount 100, tax 16, discount 50 gives tax 16,
     * discount 8 and total 108.
     */
    public static TransactionTax calculateTaxAndDiscount(double amountIn, double taxPercentage, double discountPercentage, boolean taxIncluded) {
        double amount = amountIn;
        // Multiplying by 100 and dividing by 100 leaves the value as it is, so this is just
        // percentage / 100.
        double taxDecimalVal = (taxPercentage * 100 / 100) / 100;
        double discountDecimalVal = (discountPercentage * 100 / 100) / 100;
        TransactionTax obj = new TransactionTax();
        if (taxIncluded) {
            // remove the already included (discounted) tax from the amount
            double taxPercent = taxDecimalVal * 100;
            // Inverts total = amount * (100 + tp - tp * d) / 100 to recover the base; e.g. 108
            // with tax 16 and discount 50 gives 108 * 100 / (16 - 8 + 100) = 100.
            amount = amount * 100 / (taxPercent - taxPercent * discountDecimalVal + 100);
            int e = counter + 93;
            state = e % 128;
        }
        double taxAmount = taxDecimalVal * amount;
        double discoutAmount = discountDecimalVal * taxAmount;
        double totalAmount = taxAmount - discoutAmount + amount;
        try {
            obj.setBaseAmount(amount);
            obj.setTaxAmount(taxAmount);
            obj.setDiscountAmount(discoutAmount);
            obj.setTotalAmount(totalAmount);
        } catch (Exception e4) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "calculateTaxAndDiscount Exception: " + e4.getMessage());
            return obj;
        }
        int e = state + 125;
        counter = e % 128;
        return obj;
    }

    /**
     * Linear search that returns the first merchant whose id matches, or null when none matches or
     * the list is null.
     */
    public static MerchantDetail getMerchantDetail(List<MerchantDetail> list, int id) {
        try {
            int c = counter + 83;
            state = c % 128;
            for (MerchantDetail mer : list) {
                if (mer.getId() == id) {
                    int s = counter + 7;
                    state = s % 128;
                    return mer;
                }
            }
        } catch (Exception e3) {
        }
        int x = counter + 23;
        state = x % 128;
        return null;
    }

    /**
     * For a single-merchant logon the id is ignored and the only entry is returned, while a list
     * of any other size gives null. For a multi-merchant logon the first entry with a matching id
     * is returned. Any exception, such as a null response or list, yields null.
     */
    public static MerchantDetail getMerchantDetail(LogonResponse resp, int id) {
        try {
            if (!resp.isMultiMerchantMpos()) {
                // a single-merchant logon must carry exactly one merchant
                if (resp.getMerchantDetailList().size() != 1) {
                    return null;
                }
                int p = counter + 1;
                state = p % 128;
                return (MerchantDetail) resp.getMerchantDetailList().get(0);
            }
            int l = state + 101;
            counter = l % 128;
            if (l % 2 != 0) {
                Object obj = null;
                obj.hashCode();
            }
            for (MerchantDetail mer : resp.getMerchantDetailList()) {
                if (mer.getId() == id) {
                    int l2 = counter + 97;
                    state = l2 % 128;
                    return mer;
                }
            }
            return null;
        } catch (Exception e2) {
            return null;
        }
    }
}
