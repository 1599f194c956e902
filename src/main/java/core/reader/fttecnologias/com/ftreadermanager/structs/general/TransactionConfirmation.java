/*
 * Holds the outcome of a confirmed card transaction as a mutable bean: authorization type, amount
 * and currency codes, card data, tax figures and a loyalty flag. Callers build it with the
 * no-argument constructor, which fills neutral defaults, then write fields through setters and
 * read them through getters. No method computes or checks anything, so the tax fields and
 * transactionAmount stay consistent only if the caller keeps them so.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;

public class TransactionConfirmation {
    /**
     * Starts as AuthorizationType.NONE from the constructor, so getAuthorizationType returns null
     * only if null is passed to the setter.
     */
    private AuthorizationType authorizationType;
    public AuthorizationType getAuthorizationType() {
        return authorizationType;
    }

    public void setAuthorizationType(AuthorizationType authorizationType) {
        this.authorizationType = authorizationType;
    }

    /**
     * The only field the constructor leaves unset, so getSystemTrace returns null until
     * setSystemTrace is called, unlike the string fields below, which start as empty strings.
     */
    private String systemTrace;
    /**
     * Plain double with no rounding or sign check, so binary fractions carry through; for example,
     * 0.1 + 0.2 passed in reads back as 0.30000000000000004.
     */
    private double transactionAmount;
    /**
     * Two currency code strings kept side by side; both start empty, and neither setter checks
     * length or format, so either may be set without the other.
     */
    private String transactionCurrencyCode;
    private String transactionCurrencyCode3;
    /**
     * Starts at 0; the setter accepts any int, including negatives.
     */
    private int quotas;
    private String cardHolderName;
    private String cardObfPan;
    private String cardPanBIN;
    private String cardPanAdditional;
    private String cardPanTail;
    private String cardAID;
    private String cardLabel;


    /**
     * Independent of baseAmount and taxAmount: nothing here sets it when they change, so the
     * caller must keep the flag and the amounts in step.
     */
    private boolean isTransactionWithTax; //whether the transaction has tax information
    private double baseAmount; //base amount
    private double taxAmount; //tax amount
    /**
     * Stored separately from taxAmount with no computed link between them; both start at 0.0.
     */
    private double taxAmountDiscounted;
    private int extrafinancing;

    private boolean isLoyaltyTransaction; //Loyalty transactions

    /**
     * Gives every field except systemTrace a neutral value (NONE, empty string, zero or false), so
     * a fresh instance can be read without null checks on those fields.
     */
    public TransactionConfirmation() {
        super();
        authorizationType = AuthorizationType.NONE;
        transactionAmount = 0.0;
        transactionCurrencyCode = "";
        transactionCurrencyCode3 = "";
        quotas = 0;
        cardHolderName = "";
        cardObfPan = "";
        cardPanBIN = "";
        cardPanAdditional = "";
        cardPanTail = "";
        cardAID = "";
        cardLabel = "";
        isTransactionWithTax = false;
        baseAmount = 0.0;
        taxAmount = 0.0;
        taxAmountDiscounted = 0.0;
        extrafinancing = 0;
        isLoyaltyTransaction = false;
    }

    public double getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        this.transactionCurrencyCode = transactionCurrencyCode;
    }

    public String getTransactionCurrencyCode3() {
        return transactionCurrencyCode3;
    }

    public void setTransactionCurrencyCode3(String transactionCurrencyCode3) {
        this.transactionCurrencyCode3 = transactionCurrencyCode3;
    }

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public int getQuotas() {
        return quotas;
    }

    public void setQuotas(int quotas) {
        this.quotas = quotas;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardObfPan() {
        return cardObfPan;
    }

    public void setCardObfPan(String cardObfPan) {
        this.cardObfPan = cardObfPan;
    }

    public String getCardPanBIN() {
        return cardPanBIN;
    }

    public void setCardPanBIN(String cardPanBIN) {
        this.cardPanBIN = cardPanBIN;
    }

    public String getCardPanAdditional() {
        return cardPanAdditional;
    }

    public void setCardPanAdditional(String cardPanAdditional) {
        this.cardPanAdditional = cardPanAdditional;
    }

    public String getCardPanTail() {
        return cardPanTail;
    }

    public void setCardPanTail(String cardPanTail) {
        this.cardPanTail = cardPanTail;
    }

    public String getCardAID() {
        return cardAID;
    }

    public void setCardAID(String cardAID) {
        this.cardAID = cardAID;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public boolean isTransactionWithTax() {
        return isTransactionWithTax;
    }

    /**
     * The boolean setters drop the "is" prefix of their fields, so setTransactionWithTax writes
     * isTransactionWithTax.
     */
    public void setTransactionWithTax(boolean transactionWithTax) {
        isTransactionWithTax = transactionWithTax;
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

    public double getTaxAmountDiscounted() {
        return taxAmountDiscounted;
    }

    public void setTaxAmountDiscounted(double taxAmountDiscounted) {
        this.taxAmountDiscounted = taxAmountDiscounted;
    }

    public int getExtrafinancing() {
        return extrafinancing;
    }

    public void setExtrafinancing(int extrafinancing) {
        this.extrafinancing = extrafinancing;
    }

    public boolean isLoyaltyTransaction() {
        return isLoyaltyTransaction;
    }

    /**
     * Only stores the flag; no other field changes with it.
     */
    public void setLoyaltyTransaction(boolean loyaltyTransaction) {
        isLoyaltyTransaction = loyaltyTransaction;
    }
}
