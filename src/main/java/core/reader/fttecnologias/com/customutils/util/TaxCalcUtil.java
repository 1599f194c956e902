/*
 * Splits sale amounts into base, tax, tax discount and total, and hands each figure to an
 * onTaxCalcResponse callback instead of returning it. Exceptions are also passed to the callback,
 * as a message. The first method handles percentage tax with an optional discount on the tax, the
 * second handles a custom tax entry capped against a limit, and the third is a standalone inverse
 * of the tax-inclusive formula.
 */
package core.reader.fttecnologias.com.customutils.util;

import core.reader.fttecnologias.com.customutils.interfaces.onTaxCalcResponse;

public class TaxCalcUtil {

    public static void calculateTaxAndDiscount(onTaxCalcResponse calcResponse, boolean isPostPaid, double amount, double taxPct, double taxDiscPct, boolean isFinalCustomerAmount) {
        try {

            // Without postpaid, the amount passes through as both base and total, with every tax
            // figure zero.
            if(!isPostPaid){
                calcResponse.baseAmountReturn(amount);
                calcResponse.taxAmountReturn(0);
                calcResponse.taxDiscountAmountReturn(0);
                calcResponse.taxDiscountedAmountReturn(0);
                calcResponse.totalAmountReturn(amount);
                return;
            }

            double taxAmountDec = (double) taxPct / 100;
            double discountDec = (double) taxDiscPct / 100;

            // A final customer amount already includes the tax, so the base amount is extracted from it
            double baseAmount = isFinalCustomerAmount ? ((double) (amount * 100) / ((taxAmountDec * 100) - ((taxAmountDec * 100) * discountDec) + 100)) : amount;
            // With taxPct 15, taxDiscPct 20 and a non-final amount 100, the tax is 15, the
            // discount removed is 3, the tax kept is 12 and the total is 112. A final amount of
            // 115 at 15% with no discount gives base 11500 / 115 = 100.
            double taxableAmount = taxAmountDec * baseAmount;
            double discountTaxAmount = taxableAmount * discountDec;
            double taxDiscountAmount = taxableAmount - discountTaxAmount;
            double totalSalesAmount = baseAmount + taxDiscountAmount;

            calcResponse.baseAmountReturn(baseAmount);
            calcResponse.taxAmountReturn(taxableAmount);
            calcResponse.taxDiscountAmountReturn(discountTaxAmount);
            calcResponse.taxDiscountedAmountReturn(taxDiscountAmount);
            calcResponse.totalAmountReturn(totalSalesAmount);

        }catch (Exception e){
            calcResponse.onExceptionReturn(e.getMessage());
        }
    }
    /**
     * A tax entry passes only when it is below 30% of customTaxLimit; otherwise only a message is
     * sent. taxAmountReturn is not called on any path here.
     */
    public static void calculateTotalsFromCustomTaxEntry(onTaxCalcResponse calcResponse, double customIsv, double taxPercent, double isvPercent, double customTaxLimit, double saleTaxAmount){

        try {

            double customtaxIsv = customTaxLimit * 0.30;
            if(saleTaxAmount < customtaxIsv){

                // The base reported here is isvPercent itself. With taxPercent 10, saleTaxAmount
                // 50 and isvPercent 200, 5 is the discount, 45 the remaining tax and 245 the
                // total.
                if(isvPercent <= 0){
                    calcResponse.baseAmountReturn(0);
                    calcResponse.taxDiscountAmountReturn(0);
                    calcResponse.taxDiscountedAmountReturn(0);
                    calcResponse.totalAmountReturn(0);
                }else if(isvPercent > 0 && saleTaxAmount <= 0){
                    calcResponse.baseAmountReturn(isvPercent);
                    calcResponse.taxDiscountAmountReturn(0);
                    calcResponse.taxDiscountedAmountReturn(0);
                    calcResponse.totalAmountReturn(isvPercent);
                }else if(saleTaxAmount > 0 && isvPercent > 0){
                    double taxAmountDec = (double) taxPercent / 100;
                    double taxDiscountAmount = taxAmountDec * saleTaxAmount;
                    double taxDiscount = saleTaxAmount - taxDiscountAmount;
                    calcResponse.baseAmountReturn(isvPercent);
                    calcResponse.taxDiscountAmountReturn(taxDiscountAmount);
                    calcResponse.taxDiscountedAmountReturn(taxDiscount);
                    calcResponse.totalAmountReturn(isvPercent + taxDiscount);
                }

            }else{
                calcResponse.onAdditionalMessageReturn("ISV no puede ser mayor al 30% del monto de la venta");
            }

        }catch (Exception e){
            calcResponse.onExceptionReturn(e.getMessage());
        }
    }

    /**
     * Same base extraction as the final-amount case above, with the discount fixed at zero, so it
     * reduces to total * 100 / (taxPct + 100); 230 at 15% gives 200.
     */
    public static double getBaseAmountFromIvaAmount(double totalBaseAmount, double taxPct){

        double taxAmountDec = (double) taxPct / 100;
        double discountDec = (double) 0;

        return (double) (totalBaseAmount * 100) / ((taxAmountDec * 100) - ((taxAmountDec * 100) * discountDec) + 100);
    }

}
