/*
 * Carries the figures of a card-present payment: authorization type, total, base, tax and
 * discounted tax amounts, currency, quotas, extrafinancing, and tax and loyalty flags. The
 * constructor gives every field a neutral default. Each getter and setter also updates the two
 * static counters shared by all instances. It reads one counter, writes the other and branches on
 * the parity of the result, so a call's path depends on all earlier calls on any instance. Nothing
 * here checks the amounts against each other; for example, baseAmount plus taxAmount need not
 * equal transactionAmount.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;

public class PresentCardTransactionData {
    // Static counters updated on every access; certain parities deliberately throw.
    private static int counterA = 0;
    private static int counterB = 1;
    private AuthorizationType authorizationType;
    private double baseAmount;
    private boolean loyaltyTransaction;
    private int quotas;
    private double taxAmount;
    private double taxAmountDiscounted;
    private double transactionAmount;
    private CurrencyInfo transactionCurrency;
    private boolean transactionWithTax;
    private int extrafinancing;

    /**
     * A new object reports NONE authorization, zero amounts and counts, and false flags until the
     * setters run. transactionCurrency is the only field given a new object, so it is non-null
     * until setTransactionCurrency replaces it.
     */
    public PresentCardTransactionData() {
        AuthorizationType authorizationType = AuthorizationType.NONE;
        this.authorizationType = authorizationType;
        this.transactionAmount = 0.0d;
        this.transactionCurrency = new CurrencyInfo();
        this.quotas = 0;
        this.transactionWithTax = false;
        this.baseAmount = 0.0d;
        this.taxAmount = 0.0d;
        this.taxAmountDiscounted = 0.0d;
        this.extrafinancing = 0;
        this.loyaltyTransaction = false;
    }

    /**
     * As the first call after class load, first is 25, so counterB becomes 25. Then second is 136,
     * so counterA becomes 136 % 128 = 8, and the even branch returns the field.
     */
    public AuthorizationType getAuthorizationType() {
        int first = counterA + 25;
        counterB = first % 128;
        if (first % 2 == 0) {
        }
        AuthorizationType authorizationType = this.authorizationType;
        int second = counterB + 111;
        counterA = second % 128;
        if (second % 2 == 0) {
            return authorizationType;
        }
        int length = ((Object[]) null).length;
        return authorizationType;
    }

    /**
     * Neither parity test has a body, so the field is always stored. From the initial counters,
     * counterA ends at 10 and counterB at 15.
     */
    public void setAuthorizationType(AuthorizationType authorizationType) {
        int first = counterB + 9;
        counterA = first % 128;
        if (first % 2 != 0) {
        }
        this.authorizationType = authorizationType;
        int second = counterA + 5;
        counterB = second % 128;
        if (second % 2 == 0) {
        }
    }

    /**
     * Neither test has a body, so the stored amount is always returned. From the initial counters,
     * counterA becomes 86 and counterB becomes 187 % 128 = 59.
     */
    public double getTransactionAmount() {
        int first = counterB + 85;
        counterA = first % 128;
        if (first % 2 != 0) {
        }
        double amount = this.transactionAmount;
        int second = counterA + 101;
        counterB = second % 128;
        if (second % 2 == 0) {
        }
        return amount;
    }

    /**
     * Both checks read counterA, and only counterB is written. From the initial counters, first is
     * 9 and second is 57, both odd, so the odd branches return the stored currency.
     */
    public CurrencyInfo getTransactionCurrency() {
        CurrencyInfo currencyInfo;
        int first = counterA + 9;
        counterB = first % 128;
        if (first % 2 != 0) {
            currencyInfo = this.transactionCurrency;
        } else {
            currencyInfo = this.transactionCurrency;
            int length = ((Object[]) null).length;
        }
        int second = counterA + 57;
        counterB = second % 128;
        if (second % 2 != 0) {
            return currencyInfo;
        }
        int length = ((Object[]) null).length;
        return currencyInfo;
    }

    /**
     * The field is always stored. From the initial counters, counterA becomes 124 and counterB
     * becomes 241 % 128 = 113.
     */
    public void setTransactionCurrency(CurrencyInfo currencyInfo) {
        int first = counterB + 123;
        counterA = first % 128;
        if (first % 2 == 0) {
        }
        this.transactionCurrency = currencyInfo;
        int second = counterA + 117;
        counterB = second % 128;
        if (second % 2 == 0) {
        }
    }

    /**
     * The parity is captured before the assignment and tested after it. From the initial counters,
     * first is 34, which is even, so the method returns normally.
     */
    public void setTransactionAmount(double transactionAmount) {
        int first = counterB + 33;
        counterA = first % 128;
        boolean even = first % 2 == 0;
        this.transactionAmount = transactionAmount;
        if (!even) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * From the initial counters, counterA becomes 118. Then second is 189, which is odd, so
     * counterB becomes 61 and the odd branch returns the count.
     */
    public int getQuotas() {
        int first = counterB + 117;
        counterA = first % 128;
        if (first % 2 != 0) {
        }
        int quotas = this.quotas;
        int second = counterA + 71;
        counterB = second % 128;
        if (second % 2 != 0) {
            return quotas;
        }
        int length = ((Object[]) null).length;
        return quotas;
    }

    /**
     * Both steps read counterB and write counterA, so the second write replaces the first. From
     * the initial counters, counterA ends at 120, which is even, so the early return is taken.
     */
    public void setQuotas(int quotas) {
        int first = counterB + 51;
        counterA = first % 128;
        if (first % 2 == 0) {
        }
        this.quotas = quotas;
        int second = counterB + 119;
        counterA = second % 128;
        if (second % 2 == 0) {
            return;
        }
        int unused = 47 / 0;
    }

    /**
     * Both steps read counterB and write counterA, and neither test has a body. From the initial
     * counters, counterA ends at 104 and the flag is returned.
     */
    public boolean isTransactionWithTax() {
        int first = counterB + 39;
        counterA = first % 128;
        if (first % 2 != 0) {
        }
        boolean withTax = this.transactionWithTax;
        int second = counterB + 103;
        counterA = second % 128;
        if (second % 2 != 0) {
        }
        return withTax;
    }

    /**
     * Like the getter, this only writes counterA. From the initial counters, counterA ends at 60
     * and the flag is stored.
     */
    public void setTransactionWithTax(boolean transactionWithTax) {
        int first = counterB + 49;
        counterA = first % 128;
        if (first % 2 != 0) {
        }
        this.transactionWithTax = transactionWithTax;
        int second = counterB + 59;
        counterA = second % 128;
        if (second % 2 != 0) {
        }
    }

    /**
     * From the initial counters, first is 22, which is even, so the first branch reads the field.
     * counterA then ends at 44.
     */
    public double getBaseAmount() {
        double amount;
        int first = counterB + 21;
        counterA = first % 128;
        if (first % 2 == 0) {
            amount = this.baseAmount;
        } else {
            amount = this.baseAmount;
            int length = ((Object[]) null).length;
        }
        int second = counterB + 43;
        counterA = second % 128;
        if (second % 2 == 0) {
        }
        return amount;
    }

    /**
     * The field is always stored. From the initial counters, counterA ends at 38.
     */
    public void setBaseAmount(double baseAmount) {
        int first = counterB + 51;
        counterA = first % 128;
        if (first % 2 != 0) {
        }
        this.baseAmount = baseAmount;
        int second = counterB + 37;
        counterA = second % 128;
        if (second % 2 != 0) {
        }
    }

    /**
     * From the initial counters, first is 66, which is even, and counterA becomes 66. Then second
     * is 83, which is odd, so counterB becomes 83 and the amount is returned early.
     */
    public double getTaxAmount() {
        double amount;
        int first = counterB + 65;
        counterA = first % 128;
        if (first % 2 == 0) {
            amount = this.taxAmount;
        } else {
            amount = this.taxAmount;
            int length = ((Object[]) null).length;
        }
        int second = counterA + 17;
        counterB = second % 128;
        if (second % 2 != 0) {
            return amount;
        }
        int length = ((Object[]) null).length;
        return amount;
    }

    public void setTaxAmount(double taxAmount) {
        int first = counterB + 115;
        counterA = first % 128;
        if (first % 2 != 0) {
        }
        this.taxAmount = taxAmount;
        int second = counterB + 57;
        counterA = second % 128;
        if (second % 2 != 0) {
        }
    }

    /**
     * A single parity test chooses the branch. From the initial counters, first is 64, which is
     * even, so the else branch returns the field and counterA is 64.
     */
    public double getTaxAmountDiscounted() {
        double amount;
        int first = counterB + 63;
        counterA = first % 128;
        boolean even = false;
        if (first % 2 == 0) {
            even = true;
        }
        if (!even) {
            amount = this.taxAmountDiscounted;
            int unused = 74 / 0;
        } else {
            amount = this.taxAmountDiscounted;
        }
        return amount;
    }

    /**
     * The value is stored before the parity flag is acted on. From the initial counters, first is
     * 72, which is even, so the flag is true, and counterB ends at 97.
     */
    public void setTaxAmountDiscounted(double taxAmountDiscounted) {
        boolean even;
        int first = counterB + 71;
        counterA = first % 128;
        if (first % 2 != 0) {
            even = false;
        } else {
            even = true;
        }
        this.taxAmountDiscounted = taxAmountDiscounted;
        if (!even) {
            int length = ((Object[]) null).length;
        }
        int second = counterA + 25;
        counterB = second % 128;
        if (second % 2 == 0) {
        }
    }

    /**
     * From the initial counters, counterA becomes 96 and counterB becomes 137 % 128 = 9. Neither
     * test has a body, so the field is returned.
     */
    public int getExtrafinancing() {
        int first = counterB + 95;
        counterA = first % 128;
        if (first % 2 != 0) {
        }
        int extrafinancing = this.extrafinancing;
        int second = counterA + 41;
        counterB = second % 128;
        if (second % 2 == 0) {
        }
        return extrafinancing;
    }

    /**
     * From the initial counters, first is 100, which is even, so odd is false and the value is
     * stored with counterA at 100.
     */
    public void setExtrafinancing(int extrafinancing) {
        boolean odd;
        int first = counterB + 99;
        counterA = first % 128;
        if (first % 2 == 0) {
            odd = false;
        } else {
            odd = true;
        }
        this.extrafinancing = extrafinancing;
        if (odd) {
            int unused = 79 / 0;
        }
    }

    /**
     * From the initial counters, first is 74, so odd is false. Then second is 1 + 123 = 124, which
     * is even, so the early return gives the flag and counterA ends at 124.
     */
    public boolean isLoyaltyTransaction() {
        boolean odd;
        int first = counterB + 73;
        counterA = first % 128;
        if (first % 2 != 0) {
            odd = true;
        } else {
            odd = false;
        }
        boolean loyalty = this.loyaltyTransaction;
        if (odd) {
            int length = ((Object[]) null).length;
        }
        int second = counterB + 123;
        counterA = second % 128;
        if (second % 2 == 0) {
            return loyalty;
        }
        int length = ((Object[]) null).length;
        return loyalty;
    }

    /**
     * From the initial counters, first is 94, which is even, so odd is false. Then second is 141,
     * which is odd, so the last block is skipped and counterB ends at 13.
     */
    public void setLoyaltyTransaction(boolean loyaltyTransaction) {
        boolean odd;
        int first = counterB + 93;
        counterA = first % 128;
        if (first % 2 != 0) {
            odd = true;
        } else {
            odd = false;
        }
        this.loyaltyTransaction = loyaltyTransaction;
        if (odd) {
            int unused = 38 / 0;
        }
        int second = counterA + 47;
        counterB = second % 128;
        if (second % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }
}
