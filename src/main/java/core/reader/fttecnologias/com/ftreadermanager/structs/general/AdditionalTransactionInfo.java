/*
 * Holds optional installment-plan and net-total details of one transaction as plain fields. The
 * constructor fills them with empty or zero defaults, and getters and setters read or replace them
 * without validating or copying. Every getter and setter also rewrites the two static counters,
 * which are shared by all instances and threads. Each write to counterA adds an odd constant to
 * counterB, and each write to counterB adds one to counterA, so counterA stays even and counterB
 * odd under any interleaving. Every guarded branch tests that parity. Two setters write the same
 * final-amount field, and two getters read the same government-plan flag.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.ftreadermanager.enums.SpecialProcessClient;

public class AdditionalTransactionInfo {

    // Control-flow counters: counterA always holds an even value and counterB an odd one,
    // so the guarded trap branches below are never taken.
    private static int counterA = 0;
    /**
     * Both counters stay within 0..127, because every sum is non-negative and reduced by % 128,
     * which keeps parity. Changing any added constant to an even number would flip a parity and
     * send that accessor down its throwing branch.
     */
    private static int counterB = 1;

    /** OPTIONAL
     * An optional ID that links an installment plan to a transaction.
     */
    private String installmentPlanId;
    /** OPTIONAL
     * Number of quotas in the transaction installment plan.
     */
    private String installmentPlanQuotas;
    /** OPTIONAL
     * Original amount from the installment plan transaction.
     */
    private double installmentOriginalAmount;
    /** OPTIONAL
     * Indicates if the amount is part of Government Plan.
     */
    private boolean installmentIsGovernmentPlan;
    /** OPTIONAL
     * Indicate which client uses the special process
     */
    private SpecialProcessClient specialProcessClient;
    /** OPTIONAL
     * Sum of the final authorization of the transaction.
     */
    private double totalNetFinalTransactionAmountValue;
    /** OPTIONAL
     * Invoice amount of the transaction.
     */
    private double totalNetInvoiceAmount;
    /** OPTIONAL
     * Tip value applied in the transaction.
     */
    private double totalNetTipAmount;
    /** OPTIONAL
     * Total NET INDI.
     */
    private String totalNetINDI;

    /** OPTIONAL
     * Total Taxed Amount
     */
    private double totalNetTaxedAmount;

    /** OPTIONAL
     * Total NET Invoice No
     */
    private String totalNetInvoiceNo;

    /** OPTIONAL
     * Total Discount Amount
     */
    private double totalNetDiscountAmount;

    /** OPTIONAL
     * Total Discount Points.
     */
    private String totalNetDiscountPoints;

    /** OPTIONAL
     * Total NET LawLimit Applied.
     */
    private String totalNetLawLimitApplied;

    /**
     * Every string starts empty, every number at zero and the client at NONE, so getters return no
     * null unless a setter was given null.
     */
    public AdditionalTransactionInfo() {
        this.installmentPlanId = "";
        this.installmentPlanQuotas = "";
        this.installmentOriginalAmount = 0;
        this.installmentIsGovernmentPlan = false;
        this.specialProcessClient = SpecialProcessClient.NONE;
        this.totalNetFinalTransactionAmountValue = 0;
        this.totalNetInvoiceAmount = 0;
        this.totalNetTipAmount = 0;
        this.totalNetINDI = "";
        this.totalNetTaxedAmount = 0;
        this.totalNetInvoiceNo = "";
        this.totalNetDiscountAmount = 0;
        this.totalNetDiscountPoints = "";
        this.totalNetLawLimitApplied = "";
    }

    /**
     * Example with counterB at 1: step is 34 and counterA becomes 34. An even step selects 69, so
     * the comparison with 69 fails and the else branch returns the field; an odd step would reach
     * the division by zero.
     */
    public String getInstallmentPlanId() {
        int step = counterB + 33;
        counterA = step % 128;
        String result;
        if ((step % 2 != 0 ? 0 : 69) != 69) {
            result = installmentPlanId;
            int trap = 73 / 0;
        } else {
            result = installmentPlanId;
        }
        // Stores a second even value in counterA before returning; the empty parity test has no
        // effect.
        int nextStep = counterB + 85;
        counterA = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
        return result;
    }

    /**
     * Stores the id as given, then derives counterB from counterA. With counterB at 1: step 70,
     * counterA 70, nextStep 173, counterB 45. The odd nextStep gives 74, which differs from 83, so
     * the method returns.
     */
    public void setInstallmentPlanId(String installmentPlanId) {
        int step = counterB + 69;
        counterA = step % 128;
        if (step % 2 != 0) {
        }
        this.installmentPlanId = installmentPlanId;
        int nextStep = counterA + 103;
        counterB = nextStep % 128;
        if ((nextStep % 2 == 0 ? 83 : 74) != 83) {
            return;
        }
        // Reached only if counterA were odd, which no write produces.
        int trap = ((Object[]) null).length;
    }

    /**
     * Both parity tests are empty, so the counter updates are the only side effect besides reading
     * the field.
     */
    public String getInstallmentPlanQuotas() {
        int step = counterA + 15;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        String installmentPlanQuotas = this.installmentPlanQuotas;
        int nextStep = counterB + 73;
        counterA = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
        return installmentPlanQuotas;
    }

    /**
     * The flag is computed before the store but tested after it, so the field is assigned on
     * either path. An odd counterB makes step even and the flag 35, so the division is skipped.
     */
    public void setInstallmentPlanQuotas(String installmentPlanQuotas) {
        int step = counterB + 57;
        counterA = step % 128;
        int flag = step % 2 != 0 ? 83 : 35;
        this.installmentPlanQuotas = installmentPlanQuotas;
        if (flag == 83) {
            int trap = 94 / 0;
        }

        int nextStep = counterA + 67;
        counterB = nextStep % 128;
        // An even counterA makes nextStep odd, so the ternary gives 57 and the call through a null
        // reference is skipped.
        if ((nextStep % 2 == 0 ? 59 : 57) != 57) {
            ((AdditionalTransactionInfo) null).superHashCode();
        }
    }

    /**
     * Both writes go to counterB from counterA, so only the second survives. With counterA 0,
     * nextStep is 85 and counterB becomes 85; 84 differs from 95, so the amount is returned early.
     */
    public double getInstallmentOriginalAmount() {
        int step = counterA + 21;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        double installmentOriginalAmount = this.installmentOriginalAmount;
        int nextStep = counterA + 85;
        counterB = nextStep % 128;
        if ((nextStep % 2 == 0 ? 95 : 84) != 95) {
            return installmentOriginalAmount;
        }
        // Needs counterA plus 85 to be even, meaning an odd counterA.
        int trap = ((Object[]) null).length;
        return installmentOriginalAmount;
    }

    /**
     * The amount is stored unchecked, so negative values or NaN pass through. With an even
     * counterA the step is odd and the flag is 1, so the division is skipped.
     */
    public void setInstallmentOriginalAmount(double installmentOriginalAmount) {
        int step = counterA + 3;
        counterB = step % 128;
        int flag = step % 2 == 0 ? 0 : 1;
        this.installmentOriginalAmount = installmentOriginalAmount;
        if (flag != 1) {
            int trap = 7 / 0;
        }
    }

    /**
     * Reads the same field as isInstallmentIsGovernmentPlan; the two differ only in their counter
     * constants. An even step yields 73, so the plain branch runs.
     */
    public boolean getInstallmentIsGovernmentPlan() {
        int step = counterB + 123;
        counterA = step % 128;
        boolean installmentIsGovernmentPlan;
        if ((step % 2 != 0 ? 86 : 73) != 73) {
            installmentIsGovernmentPlan = this.installmentIsGovernmentPlan;
            int trap = ((Object[]) null).length;
        } else {
            installmentIsGovernmentPlan = this.installmentIsGovernmentPlan;
        }
        return installmentIsGovernmentPlan;
    }

    /**
     * The flag is 0 only for an even step, but counterA plus 117 is odd, so the call on null is
     * skipped.
     */
    public void setInstallmentIsGovernmentPlan(boolean installmentIsGovernmentPlan) {
        int step = counterA + 117;
        counterB = step % 128;
        int flag = step % 2 == 0 ? 0 : 1;
        this.installmentIsGovernmentPlan = installmentIsGovernmentPlan;
        if (flag == 0) {
            ((AdditionalTransactionInfo) null).superHashCode();
        }
    }

    /**
     * Here the first branch is the one taken: counterA plus 111 is odd, so the ternary gives 1,
     * which differs from 0. It returns NONE unless a setter replaced it, or null if null was set.
     */
    public SpecialProcessClient getSpecialProcessClient() {
        int step = counterA + 111;
        counterB = step % 128;
        SpecialProcessClient specialProcessClient;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            specialProcessClient = this.specialProcessClient;
        } else {
            specialProcessClient = this.specialProcessClient;
            ((AdditionalTransactionInfo) null).superHashCode();
        }
        return specialProcessClient;
    }

    /**
     * Accepts any enum value, or null, without checks. The odd step gives flag 65, so the
     * null-array access is skipped.
     */
    public void setSpecialProcessClient(SpecialProcessClient specialProcessClient) {
        int step = counterA + 9;
        counterB = step % 128;
        int flag = step % 2 == 0 ? 79 : 65;
        this.specialProcessClient = specialProcessClient;
        if (flag == 79) {
            int trap = ((Object[]) null).length;
        }
    }

    /**
     * Returns whatever either final-amount setter stored last. An even step gives 73, which
     * differs from 29, so the first branch is taken.
     */
    public double getTotalNetFinalTransactionAmountValue() {
        int step = counterB + 87;
        counterA = step % 128;
        double totalNetFinalTransactionAmountValue;
        if ((step % 2 != 0 ? 29 : 73) != 29) {
            totalNetFinalTransactionAmountValue = this.totalNetFinalTransactionAmountValue;
        } else {
            totalNetFinalTransactionAmountValue = this.totalNetFinalTransactionAmountValue;
            int trap = ((Object[]) null).length;
        }
        return totalNetFinalTransactionAmountValue;
    }

    /**
     * Writes the same field as setTotalNetFinalTransactionAmountValue. With counterB 1: step 6,
     * counterA 6, nextStep 7, counterB 7. The odd value gives 0, which differs from 1, so the
     * method returns before the division.
     */
    public void setFinalTransactionAuthorizationAmountValue(double totalNetFinalTransactionAmountValue) {
        int step = counterB + 5;
        counterA = step % 128;
        if (step % 2 != 0) {
        }
        this.totalNetFinalTransactionAmountValue = totalNetFinalTransactionAmountValue;
        int nextStep = counterA + 1;
        counterB = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        int trap = 86 / 0;
    }

    /**
     * A boolean-style accessor for the government-plan flag. Both parity checks are empty, so it
     * only updates the counters and returns the field.
     */
    public boolean isInstallmentIsGovernmentPlan() {
        int step = counterB + 65;
        counterA = step % 128;
        if (step % 2 != 0) {
        }
        boolean installmentIsGovernmentPlan = this.installmentIsGovernmentPlan;
        int nextStep = counterA + 21;
        counterB = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
        return installmentIsGovernmentPlan;
    }

    /**
     * Both counter writes go to counterB from counterA, so the first is overwritten; neither
     * branch has a body.
     */
    public void setTotalNetFinalTransactionAmountValue(double totalNetFinalTransactionAmountValue) {
        int step = counterA + 73;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        this.totalNetFinalTransactionAmountValue = totalNetFinalTransactionAmountValue;
        int nextStep = counterA + 41;
        counterB = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
    }

    /**
     * An even step gives 71, which equals 71, so the else branch returns the amount.
     */
    public double getTotalNetInvoiceAmount() {
        int step = counterB + 11;
        counterA = step % 128;
        double totalNetInvoiceAmount;
        if ((step % 2 != 0 ? 13 : 71) != 71) {
            totalNetInvoiceAmount = this.totalNetInvoiceAmount;
            int trap = 63 / 0;
        } else {
            totalNetInvoiceAmount = this.totalNetInvoiceAmount;
        }
        return totalNetInvoiceAmount;
    }

    /**
     * With counterB 1: step 110, counterA 110, nextStep 115, counterB 115. The odd value yields 1,
     * so the method returns before the division.
     */
    public void setTotalNetInvoiceAmount(double totalNetInvoiceAmount) {
        int step = counterB + 109;
        counterA = step % 128;
        if (step % 2 != 0) {
        }
        this.totalNetInvoiceAmount = totalNetInvoiceAmount;
        int nextStep = counterA + 5;
        counterB = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        int trap = 16 / 0;
    }

    public double getTotalNetTipAmount() {
        int step = counterA + 107;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        double totalNetTipAmount = this.totalNetTipAmount;
        int nextStep = counterA + 9;
        counterB = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
        return totalNetTipAmount;
    }

    /**
     * An even counterA gives an odd step and flag 0, so the call on null is skipped.
     */
    public void setTotalNetTipAmount(double totalNetTipAmount) {
        int step = counterA + 91;
        counterB = step % 128;
        int flag = step % 2 == 0 ? 1 : 0;
        this.totalNetTipAmount = totalNetTipAmount;
        if (flag != 0) {
            ((AdditionalTransactionInfo) null).superHashCode();
        }
    }

    /**
     * The odd step from counterA picks 26, so the plain else branch reads the field. The later
     * even nextStep has an empty test.
     */
    public String getTotalNetINDI() {
        int step = counterA + 121;
        counterB = step % 128;
        String totalNetINDI;
        if ((step % 2 == 0 ? 95 : 26) != 26) {
            totalNetINDI = this.totalNetINDI;
            ((AdditionalTransactionInfo) null).superHashCode();
        } else {
            totalNetINDI = this.totalNetINDI;
        }
        int nextStep = counterB + 35;
        counterA = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
        return totalNetINDI;
    }

    /**
     * Both guards need an odd step from counterB. Since counterB plus 71 and plus 13 are both
     * even, the flag is 0 and the later ternary gives 0, so the method returns.
     */
    public void setTotalNetINDI(String totalNetINDI) {
        int step = counterB + 71;
        counterA = step % 128;
        int flag = step % 2 != 0 ? 1 : 0;
        this.totalNetINDI = totalNetINDI;
        if (flag != 0) {
            int trap = ((Object[]) null).length;
        }

        int nextStep = counterB + 13;
        counterA = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int trap = ((Object[]) null).length;
    }

    /**
     * The odd step gives 35, so the else branch returns the taxed amount.
     */
    public double getTotalNetTaxedAmount() {
        int step = counterA + 75;
        counterB = step % 128;
        double taxedAmount;
        if ((step % 2 == 0 ? 49 : 35) != 35) {
            taxedAmount = this.totalNetTaxedAmount;
            int trap = ((Object[]) null).length;
        } else {
            taxedAmount = this.totalNetTaxedAmount;
        }
        return taxedAmount;
    }

    /**
     * The odd step gives flag 46, so the call on null is skipped.
     */
    public void setTotalNetTaxedAmount(double taxedAmount) {
        int step = counterA + 77;
        counterB = step % 128;
        int flag = step % 2 == 0 ? 7 : 46;
        this.totalNetTaxedAmount = taxedAmount;
        if (flag == 7) {
            ((AdditionalTransactionInfo) null).superHashCode();
        }
    }

    /**
     * With counterB odd, step is even and the ternary gives 1. That equals 1, so the else branch
     * is used.
     */
    public String getTotalNetInvoiceNo() {
        int step = counterB + 1;
        counterA = step % 128;
        String totalNetInvoiceNo;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            totalNetInvoiceNo = this.totalNetInvoiceNo;
            int trap = ((Object[]) null).length;
        } else {
            totalNetInvoiceNo = this.totalNetInvoiceNo;
        }
        return totalNetInvoiceNo;
    }

    /**
     * nextStep, counterA plus 121, is odd, so the ternary gives 81 and no call on null occurs.
     */
    public void setTotalNetInvoiceNo(String totalNetInvoiceNo) {
        int step = counterB + 109;
        counterA = step % 128;
        if (step % 2 != 0) {
        }
        this.totalNetInvoiceNo = totalNetInvoiceNo;
        int nextStep = counterA + 121;
        counterB = nextStep % 128;
        if ((nextStep % 2 == 0 ? 4 : 81) != 81) {
            ((AdditionalTransactionInfo) null).superHashCode();
        }
    }

    /**
     * The odd step gives 0, which differs from 1, so the first branch reads the field. counterA
     * plus 7 is odd too, giving 79 and skipping the second guard.
     */
    public double getTotalNetDiscountAmount() {
        int step = counterA + 95;
        counterB = step % 128;
        double totalNetDiscountAmount;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            totalNetDiscountAmount = this.totalNetDiscountAmount;
        } else {
            totalNetDiscountAmount = this.totalNetDiscountAmount;
            int trap = ((Object[]) null).length;
        }
        int nextStep = counterA + 7;
        counterB = nextStep % 128;
        if ((nextStep % 2 == 0 ? 34 : 79) != 79) {
            ((AdditionalTransactionInfo) null).superHashCode();
        }
        return totalNetDiscountAmount;
    }

    /**
     * Stores the discount unchecked; both counter writes target counterB, and the parity tests are
     * empty.
     */
    public void setTotalNetDiscountAmount(double totalNetDiscountAmount) {
        int step = counterA + 77;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        this.totalNetDiscountAmount = totalNetDiscountAmount;
        int nextStep = counterA + 73;
        counterB = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
    }

    /**
     * Both steps are built from odd counterB plus an odd constant, so they are even and pick 1 and
     * 25, skipping both guarded calls.
     */
    public String getTotalNetDiscountPoints() {
        int step = counterB + 99;
        counterA = step % 128;
        String totalNetDiscountPoints;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            totalNetDiscountPoints = this.totalNetDiscountPoints;
            ((AdditionalTransactionInfo) null).superHashCode();
        } else {
            totalNetDiscountPoints = this.totalNetDiscountPoints;
        }
        int nextStep = counterB + 87;
        counterA = nextStep % 128;
        if ((nextStep % 2 != 0 ? 78 : 25) != 25) {
            ((AdditionalTransactionInfo) null).superHashCode();
        }
        return totalNetDiscountPoints;
    }

    /**
     * The even step gives flag 61, so the null-array access is skipped.
     */
    public void setTotalNetDiscountPoints(String totalNetDiscountPoints) {
        int step = counterB + 93;
        counterA = step % 128;
        int flag = step % 2 != 0 ? 28 : 61;
        this.totalNetDiscountPoints = totalNetDiscountPoints;
        if (flag != 61) {
            int trap = ((Object[]) null).length;
        }
    }

    /**
     * The even step gives 0, so the else branch returns the value without the division.
     */
    public String getTotalNetLawLimitApplied() {
        int step = counterB + 109;
        counterA = step % 128;
        String totalNetLawLimitApplied;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            totalNetLawLimitApplied = this.totalNetLawLimitApplied;
            int trap = 27 / 0;
        } else {
            totalNetLawLimitApplied = this.totalNetLawLimitApplied;
        }
        return totalNetLawLimitApplied;
    }

    /**
     * counterB plus 11 is even, so the flag is 0 and the call on null is skipped.
     */
    public void setTotalNetLawLimitApplied(String totalNetLawLimitApplied) {
        int step = counterB + 11;
        counterA = step % 128;
        int flag = step % 2 != 0 ? 1 : 0;
        this.totalNetLawLimitApplied = totalNetLawLimitApplied;
        if (flag != 0) {
            ((AdditionalTransactionInfo) null).superHashCode();
        }
    }

    /**
     * Returns the hash from Object, the direct superclass. Its only callers sit on branches whose
     * guards the parity rule keeps false.
     */
    private int superHashCode() {
        return super.hashCode();
    }

}
