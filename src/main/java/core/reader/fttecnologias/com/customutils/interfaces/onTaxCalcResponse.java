package core.reader.fttecnologias.com.customutils.interfaces;

/**
 * TaxCalcUtil callback: one method per computed figure, plus a message and an exception report.
 */
public interface onTaxCalcResponse {
    void baseAmountReturn(double amount);

    void taxAmountReturn(double amount);

    void taxDiscountAmountReturn(double amount);

    void taxDiscountedAmountReturn(double amount);

    void totalAmountReturn(double amount);

    void onAdditionalMessageReturn(String message);

    void onExceptionReturn(String message);
}
