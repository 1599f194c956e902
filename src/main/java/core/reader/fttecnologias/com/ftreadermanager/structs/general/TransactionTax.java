/*
 * Holds a tax breakdown as four independent double amounts, all zero after construction, each read
 * and written through its own getter and setter.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

public class TransactionTax {

    private double baseAmount;
    private double taxAmount;
    private double discountAmount;
    private double totalAmount;

    public TransactionTax() {
        super();
        baseAmount = 0.0;
        taxAmount = 0.0;
        discountAmount = 0.0;
        totalAmount = 0.0;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * Returns the stored value, not a sum: setting base, tax or discount leaves totalAmount
     * unchanged, so it reads 0.0 until setTotalAmount is called.
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
