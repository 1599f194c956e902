/*
 * Holds the result of one card payment transaction (approval flags, card and terminal data,
 * amounts and response texts) as mutable fields, each read and written through a getter and setter
 * pair. Every accessor also updates two static counters shared by all instances. Each update sets
 * one counter to the other plus an odd constant, modulo 128, and branches on the parity of that
 * sum. Since the counters start at 0 and 1 and every update keeps their parities, each parity test
 * always has the same outcome, and the accessor goes on to store or return its field. Fields start
 * at false, zero, empty text or AuthorizationType.NONE, except signatureNeeded, which starts true.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;

/**
 * Each instance holds its own transaction values; only the two counters below are static, so they
 * are shared by every instance.
 */
public class TransactionVoucherData {
    // Counters driving the parity checks in the accessors; stateA always stays even, stateB always odd
    private static int stateA = 0;
    /**
     * Because both counters are static, a call on any instance advances the same pair. With stateB
     * starting at 1, the first accessor call already sees an odd stateB.
     */
    private static int stateB  = 1;
    // ------------------ Bandera de transaccion aprobada?
    private boolean transactionApproved = false;
    // ------------------ Bandera de transaccion reversada?
    private boolean transactionReversed = false;
    // ------------------ Bandera de tipo de autorizacion
    private AuthorizationType authorizationType = AuthorizationType.NONE;
    // ------------------ Bandera de exige firma?
    private boolean signatureNeeded = true;
    // ------------------ Bandera para saber si se trata de una transaccion aprobada sin conexion (EMV offline approved)
    private boolean transactionOfflineApproved = false;
    /**
     * Text fields start empty rather than null, so a getter called before its setter returns an
     * empty string. The setters store their argument unchanged with no null or format check, so a
     * null passed in is returned later as null.
     */
    private String cardAID = "";
    private String cardLabel = "";
    private String cardholderName = "";
    /**
     * Starts at zero; setQuotas stores any int, including negative values, without a range check.
     */
    private int quotas = 0;
    private String cardTSI = "";
    private String cardApplicationCryptogram = "";
    private String cardObfPAN = "";
    /**
     * Amounts are plain doubles stored and returned exactly as set, with no rounding, currency
     * scaling or range check anywhere in this class.
     */
    private double transactionAmount = 0;
    private String posEntryMode = "";
    private String authorizationId = "";
    private String cardAcquirerName = "";
    private String cardAcquirerId = "";
    private String terminalId = "";
    private String systemTrace = "";
    private String batchNumber = "";
    private String referenceNumber = "";
    private String transactionDateTime = "";
    private String transactionCurrencyCode = "";
    private String transactionCurrencyCode3 = "";
    private String responseCode = "";
    private String reasonText = "";
    private String responseCodeDescription = ""; // Descripcion del responseCode
    private String globalPosition = "";
    /**
     * Read and written without this in getCTQ and setCTQ, but it is the same instance field as the
     * others.
     */
    private String CTQ = "";
    private boolean isTransactionWithTax = false;
    /**
     * The tax-related amounts are independent fields; nothing in this class derives one from
     * another or checks that they are consistent.
     */
    private double baseAmount = 0.0;
    private double taxAmount = 0.0;
    private double taxAmountDiscounted = 0.0;
    private double taxAmountDiscount = 0.0;
    private int extrafinancing = 0;
    
    private boolean isLoyaltyTransaction = false;
    private double miscellaneousAmount = 0.0;

    private String folioNumber = "";

    public boolean isTransactionApproved() {
        // Taking the sum modulo 128 keeps each counter in 0..127. Since 128 is even, the remainder
        // has the same parity as the sum, so the sums never overflow and their parity survives the
        // reduction.
        int i = stateB + 95;
        stateA = i % 128;
        boolean odd = false;
        // stateB is odd, so stateB + 95 is even. With the initial stateB of 1 this gives 96,
        // stateA becomes 96, odd stays false and the stored flag is returned unchanged.
        if (i % 2 != 0) {
            odd = true;
        }
        boolean value = this.transactionApproved;
        if (odd) {
            Object[] obj = null;
            int length = obj.length;
        }

        // stateA was just set to an even value, so stateA + 13 is odd (96 + 13 = 109). stateB
        // becomes 109 and stays odd for the next accessor.
        int i2 = stateA + 13;
        stateB = i2 % 128;
        int i3 = i2 % 2;
        return value;
    }

    public void setTransactionApproved(boolean transactionApproved) {
        // Both counter updates in this setter write stateA from stateB, so stateB is left
        // unchanged and remains odd.
        int i = stateB + 125;
        stateA = i % 128;
        if (i % 2 != 0) {}
        this.transactionApproved = transactionApproved;
        int i2 = stateB + 95;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public boolean isTransactionReversed() {
        int i = stateA + 21;
        stateB = i % 128;
        boolean value = this.transactionReversed;
        // stateA is even, so stateA + 21 is odd, the i % 2 == 0 test fails and the stored flag is
        // returned.
        if (i % 2 == 0) {
            ((TransactionVoucherData) null).superHashCode();
        }
        int i2 = stateA + 47;
        stateB = i2 % 128;
        if (i2 % 2 == 0) {}
        return value;
    }

    public void setTransactionReversed(boolean transactionReversed) {
        int i = stateA + 17;
        stateB = i % 128;
        // stateA + 17 is odd, so even is false and the method ends right after the field write.
        boolean even = i % 2 == 0;
        this.transactionReversed = transactionReversed;
        if (even) {
            ((TransactionVoucherData) null).superHashCode();
        }
    }

    public boolean isSignatureNeeded() {
        // Each counter step here adds an odd constant to the even stateA, giving an odd sum, so
        // the parity tests have no effect on which value is returned.
        int i = stateA + 55;
        stateB = i % 128;
        if (i % 2 == 0) {}
        boolean value = this.signatureNeeded;
        int i2 = stateA + 51;
        stateB = i2 % 128;
        int i3 = i2 % 2;
        return value;
    }

    public void setSignatureNeeded(boolean signatureNeeded) {
        // stateA is set again from stateB + 37 after stateB was set from stateA + 53. This keeps
        // stateA even and stateB odd, which the parity tests in every other accessor depend on.
        int i = stateA + 53;
        stateB = i % 128;
        if (i % 2 == 0) {}
        this.signatureNeeded = signatureNeeded;
        int i2 = stateB + 37;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public boolean isTransactionOfflineApproved() {
        int i = stateB + 77;
        stateA = i % 128;
        boolean odd = false;
        // stateB + 77 is even, so odd stays false. Control skips the first block and returns the
        // flag from the second read.
        if (i % 2 != 0) {
            odd = true;
        }
        if (odd) {
            boolean value = this.transactionOfflineApproved;
            int i2 = 47 / 0;
            return value;
        }
        boolean value = this.transactionOfflineApproved;
        int i3 = stateB + 9;
        stateA = i3 % 128;
        int i4 = i3 % 2;
        return value;
    }

    public void setTransactionOfflineApproved(boolean transactionOfflineApproved) {
        int i = stateA + 97;
        stateB = i % 128;
        if (i % 2 == 0) {}
        this.transactionOfflineApproved = transactionOfflineApproved;
        int i2 = stateB + 55;
        stateA = i2 % 128;
        int i3 = i2 % 2;
    }

    public AuthorizationType getAuthorizationType() {
        // The result is the enum reference held in the field; it is NONE until
        // setAuthorizationType is called.
        int i = stateB + 95;
        stateA = i % 128;
        int i2 = i % 2;
        AuthorizationType value = this.authorizationType;
        int i3 = stateA + 41;
        stateB = i3 % 128;
        if (i3 % 2 == 0) {}
        return value;
    }

    public void setAuthorizationType(AuthorizationType authorizationType) {
        int i = stateB + 9;
        stateA = i % 128;
        // stateB + 9 and, later, stateB + 5 are both even, so both odd checks fail and the method
        // leaves at the early return after storing the value.
        boolean odd = i % 2 != 0;
        this.authorizationType = authorizationType;
        if (odd) {
            ((TransactionVoucherData) null).superHashCode();
        }
        int i2 = stateB + 5;
        stateA = i2 % 128;
        boolean odd2 = false;
        if (i2 % 2 != 0) {
            odd2 = true;
        }
        if (!odd2) {
            return;
        }
        ((TransactionVoucherData) null).superHashCode();
    }

    public String getCardAID() {
        int i = stateA + 25;
        stateB = i % 128;
        boolean even = false;
        // stateA + 25 is odd, so even stays false and the stored AID is kept as the result.
        if (i % 2 == 0) {
            even = true;
        }
        String value = this.cardAID;
        if (even) {
            ((TransactionVoucherData) null).superHashCode();
        }
        int i2 = stateA + 71;
        stateB = i2 % 128;
        // stateA + 71 is odd, so the conditional yields 20. Compared with 'C' (67) the test holds
        // and value is returned here.
        if ((i2 % 2 == 0 ? 'C' : 20) != 'C') {
            return value;
        }
        ((TransactionVoucherData) null).superHashCode();
        return value;
    }

    public void setCardAID(String cardAID) {
        int i = stateB + 49;
        stateA = i % 128;
        // stateB + 49 is even, so odd is false and the setter finishes with one more stateA update
        // from stateB.
        boolean odd = i % 2 != 0;
        this.cardAID = cardAID;
        if (odd) {
            Object[] obj = null;
            int length = obj.length;
        }
        int i2 = stateB + 83;
        stateA = i2 % 128;
        int i3 = i2 % 2;
    }

    public String getCardLabel() {
        // A getter with no branches: the two counter steps only move the counters, and the stored
        // label is returned as is.
        int i = stateA + 91;
        stateB = i % 128;
        int i2 = i % 2;
        String value = this.cardLabel;
        int i3 = stateA + 79;
        stateB = i3 % 128;
        int i4 = i3 % 2;
        return value;
    }

    public void setCardLabel(String cardLabel) {
        int i = stateA + 81;
        stateB = i % 128;
        if (i % 2 == 0) {}
        this.cardLabel = cardLabel;
        int i2 = stateB + 45;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public String getCardholderName() {
        int i = stateA + 65;
        stateB = i % 128;
        if (i % 2 == 0) {}
        String value = this.cardholderName;
        int i2 = stateB + 37;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {}
        return value;
    }

    public void setCardholderName(String cardholderName) {
        // The first step writes stateA from stateB and the second writes stateB from the new
        // stateA. The cross-update keeps stateA even and stateB odd.
        int i = stateB + 125;
        stateA = i % 128;
        if (i % 2 != 0) {}
        this.cardholderName = cardholderName;
        int i2 = stateA + 101;
        stateB = i2 % 128;
        int i3 = i2 % 2;
    }

    public int getQuotas() {
        int i = stateB + 93;
        stateA = i % 128;
        // stateB + 93 is even, so i2 is 0, the guarded block is skipped and the stored quota count
        // is returned.
        int i2 = i % 2;
        int value = this.quotas;
        if (i2 != 0) {
            int i5 = 94 / 0;
        }
        int i4 = stateB + 41;
        stateA = i4 % 128;
        if (i4 % 2 != 0) {}
        return value;
    }

    public void setQuotas(int quotas) {
        int i = stateA + 87;
        stateB = i % 128;
        // stateA + 87 is odd, so even is false and only the field write and the counter step
        // follow.
        boolean even = i % 2 == 0;
        this.quotas = quotas;
        if (even) {
            Object[] obj = null;
            int length = obj.length;
        }
        int i2 = stateA + 67;
        stateB = i2 % 128;
        int i3 = i2 % 2;
    }

    public String getCardTSI() {
        int i = stateA + 47;
        stateB = i % 128;
        int i2 = i % 2;
        String value = this.cardTSI;
        int i3 = stateA + 31;
        stateB = i3 % 128;
        // stateA + 31 is odd, so the i3 % 2 == 0 test fails and the stored TSI text is returned.
        if (i3 % 2 == 0) {
            int i4 = 67 / 0;
        }
        return value;
    }

    public void setCardTSI(String cardTSI) {
        int i = stateA + 21;
        stateB = i % 128;
        if (i % 2 == 0) {}
        this.cardTSI = cardTSI;
        int i2 = stateB + 19;
        stateA = i2 % 128;
        int i3 = i2 % 2;
    }

    public String getCardApplicationCryptogram() {
        int i = stateB + 121;
        stateA = i % 128;
        int i2 = i % 2;
        String value = this.cardApplicationCryptogram;
        int i3 = stateB + 43;
        stateA = i3 % 128;
        // stateB + 43 is even here, so the odd test fails and the cryptogram text is returned as
        // stored.
        if (i3 % 2 != 0) {
            ((TransactionVoucherData) null).superHashCode();
        }
        return value;
    }

    public void setCardApplicationCryptogram(String cardApplicationCryptogram) {
        int i = stateA + 5;
        stateB = i % 128;
        boolean even = i % 2 == 0;
        this.cardApplicationCryptogram = cardApplicationCryptogram;
        if (even) {
            ((TransactionVoucherData) null).superHashCode();
        }
        int i2 = stateA + 123;
        stateB = i2 % 128;
        int i3 = i2 % 2;
    }

    public String getCardObfPAN() {
        int i = stateA + 79;
        stateB = i % 128;
        boolean even = false;
        // stateA + 79 is odd, so even stays false. Later stateA + 95 is odd too, so the negated
        // test holds and value is returned at the early return.
        if (i % 2 == 0) {
            even = true;
        }
        String value = this.cardObfPAN;
        if (even) {
            Object[] obj = null;
            int length = obj.length;
        }

        int i2 = stateA + 95;
        stateB = i2 % 128;
        if (!(i2 % 2 == 0)) {
            return value;
        }
        ((TransactionVoucherData) null).superHashCode();
        return value;
    }

    public void setCardObfPAN(String cardObfPAN) {
        int i = stateB + 37;
        stateA = i % 128;
        if (i % 2 != 0) {}
        this.cardObfPAN = cardObfPAN;
        int i2 = stateB + 9;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public double getTransactionAmount() {
        int i = stateB + 53;
        stateA = i % 128;
        if (i % 2 != 0) {}
        double value = this.transactionAmount;
        int i2 = stateB + 71;
        stateA = i2 % 128;
        // stateB + 71 is even, so the negated test holds and the amount is returned before the
        // last statement.
        if (!(i2 % 2 != 0)) {
            return value;
        }
        int i3 = 79 / 0;
        return value;
    }

    public void setTransactionAmount(double transactionAmount) {
        int i = stateB + 99;
        stateA = i % 128;
        int i2 = i % 2;
        this.transactionAmount = transactionAmount;
        // stateB + 99 is even, so i2 is 0 and the setter ends after storing the amount.
        if (i2 != 0) {
            ((TransactionVoucherData) null).superHashCode();
        }
    }

    public String getPosEntryMode() {
        int i = stateA + 37;
        stateB = i % 128;
        if (i % 2 == 0) {}
        String value = this.posEntryMode;
        int i2 = stateA + 31;
        stateB = i2 % 128;
        if (i2 % 2 == 0) {
            ((TransactionVoucherData) null).superHashCode();
        }
        return value;
    }

    public void setPosEntryMode(String posEntryMode) {
        int i = stateA + 65;
        stateB = i % 128;
        // stateA + 65 is odd, so even is false; this setter changes only stateB among the
        // counters.
        boolean even = i % 2 == 0;
        this.posEntryMode = posEntryMode;
        if (even) {
            int i2 = 85 / 0;
        }
    }

    public String getAuthorizationId() {
        int i = stateA + 7;
        stateB = i % 128;
        // stateA + 7 is odd, so the conditional picks '4' (52). That differs from 23, so the field
        // is returned from the first branch without reaching the later statements.
        if ((i % 2 == 0 ? (char) 23 : '4') != 23) {
            return this.authorizationId;
        }
        String value = this.authorizationId;
        Object[] obj = null;
        int length = obj.length;

        return value;
    }

    public void setAuthorizationId(String authorizationId) {
        int i = stateA + 53;
        stateB = i % 128;
        if (i % 2 == 0) {}
        this.authorizationId = authorizationId;
        int i2 = stateA + 109;
        stateB = i2 % 128;
        boolean even = false;
        // stateA + 109 is odd, so even stays false and the method returns right after the stored
        // id.
        if (i2 % 2 == 0) {
            even = true;
        }
        if (!even) {
            return;
        }
        ((TransactionVoucherData) null).superHashCode();
    }

    public String getCardAcquirerName() {
        int i = stateA + 97;
        stateB = i % 128;
        if (i % 2 == 0) {}
        String value = this.cardAcquirerName;
        int i2 = stateA + 3;
        stateB = i2 % 128;
        // stateA + 3 is odd, so the negated test holds and the acquirer name is returned early.
        if (!(i2 % 2 == 0)) {
            return value;
        }
        int i3 = 79 / 0;
        return value;
    }

    public void setCardAcquirerName(String cardAcquirerName) {
        int i = stateB + 97;
        stateA = i % 128;
        // stateB + 97 is even, so odd is false and the setter goes on to its second counter step.
        boolean odd = i % 2 != 0;
        this.cardAcquirerName = cardAcquirerName;
        if (odd) {
            int i2 = 27 / 0;
        }
        int i3 = stateB + 111;
        stateA = i3 % 128;
        int i4 = i3 % 2;
    }

    public String getCardAcquirerId() {
        int i = stateA + 33;
        stateB = i % 128;
        // stateA + 33 is odd, so the conditional gives '(' and the inequality is false. Control
        // moves on to the second read, which also updates stateA from stateB.
        if ((i % 2 == 0 ? 28 : '(') != '(') {
            String value = this.cardAcquirerId;
            ((TransactionVoucherData) null).superHashCode();
            return value;
        }
        String value = this.cardAcquirerId;
        int i2 = stateB + 65;
        stateA = i2 % 128;
        int i3 = i2 % 2;
        return value;
    }

    public void setCardAcquirerId(String cardAcquirerId) {
        int i = stateA + 85;
        stateB = i % 128;
        // stateA + 85 is odd, so even is false and the acquirer id is simply stored.
        boolean even = i % 2 == 0;
        this.cardAcquirerId = cardAcquirerId;
        if (even) {
            int i2 = 29 / 0;
        }
        int i3 = stateB + 13;
        stateA = i3 % 128;
        int i4 = i3 % 2;
    }

    public String getTerminalId() {
        int i = stateA + 119;
        stateB = i % 128;
        if (i % 2 == 0) {}
        String value = this.terminalId;
        int i2 = stateB + 119;
        stateA = i2 % 128;
        // stateB was just set from stateA + 119 and is odd, so stateB + 119 is even. The
        // conditional yields (char) 1, which differs from 18, so value is returned here.
        if ((i2 % 2 == 0 ? (char) 1 : 18) != 18) {
            return value;
        }
        ((TransactionVoucherData) null).superHashCode();
        return value;
    }

    public void setTerminalId(String terminalId) {
        int i = stateA + 41;
        stateB = i % 128;
        if (i % 2 == 0) {}
        this.terminalId = terminalId;
        int i2 = stateA + 109;
        stateB = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    public String getSystemTrace() {
        int i = stateB + 53;
        stateA = i % 128;
        // stateB + 53 is even, so odd is false and the trace text is returned; this getter updates
        // only stateA.
        boolean odd = i % 2 != 0;
        String value = this.systemTrace;
        if (odd) {
            ((TransactionVoucherData) null).superHashCode();
        }
        return value;
    }

    public void setSystemTrace(String systemTrace) {
        int i = stateA + 47;
        stateB = i % 128;
        if (i % 2 == 0) {}
        this.systemTrace = systemTrace;
        int i2 = stateB + 5;
        stateA = i2 % 128;
        int i3 = i2 % 2;
    }

    public String getBatchNumber() {
        int i = stateB + 35;
        stateA = i % 128;
        if (i % 2 != 0) {}
        String value = this.batchNumber;
        int i2 = stateB + 25;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {}
        return value;
    }

    public void setBatchNumber(String batchNumber) {
        int i = stateA + 25;
        stateB = i % 128;
        int i2 = i % 2;
        this.batchNumber = batchNumber;
        int i3 = stateA + 107;
        stateB = i3 % 128;
        if (i3 % 2 == 0) {}
    }

    public String getReferenceNumber() {
        int i = stateA + 87;
        stateB = i % 128;
        // stateA + 87 is odd, so the conditional picks 9, which is not 15. The block is skipped
        // and the reference number is returned.
        if ((i % 2 == 0 ? (char) 15 : 9) == 15) {
            Object[] obj = null;
            int length = obj.length;
        }
        String value = this.referenceNumber;
        return value;
    }

    public void setReferenceNumber(String referenceNumber) {
        int i = stateB + 51;
        stateA = i % 128;
        // stateB + 51 is even, so odd is false and the setter ends after the field write.
        boolean odd = i % 2 != 0;
        this.referenceNumber = referenceNumber;
        if (odd) {
            int i2 = 55 / 0;
        }
    }

    public String getTransactionDateTime() {
        int i = stateB + 79;
        stateA = i % 128;
        // stateB + 79 is even, so the first branch is passed over and the field is returned
        // directly.
        if (i % 2 != 0) {
            String value = this.transactionDateTime;
            ((TransactionVoucherData) null).superHashCode();
            return value;
        }
        return this.transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        int i = stateB + 11;
        stateA = i % 128;
        boolean odd = false;
        // stateB + 11 is even, so odd stays false. The following stateB step adds 93 to the even
        // stateA, keeping stateB odd.
        if (i % 2 != 0) {
            odd = true;
        }
        this.transactionDateTime = transactionDateTime;
        if (odd) {
            Object[] obj = null;
            int length = obj.length;
        }
        int i2 = stateA + 93;
        stateB = i2 % 128;
        int i3 = i2 % 2;
    }

    public String getTransactionCurrencyCode() {
        int i = stateA + 1;
        stateB = i % 128;
        int i2 = i % 2;
        String value = this.transactionCurrencyCode;
        int i3 = stateA + 47;
        stateB = i3 % 128;
        // stateA + 47 is odd, so the conditional picks '\n'. It equals '\n', and value is returned
        // at the early return.
        if ((i3 % 2 == 0 ? 0 : '\n') == '\n') {
            return value;
        }
        Object[] obj = null;
        int length = obj.length;

        return value;
    }

    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        int i = stateA + 103;
        stateB = i % 128;
        // stateA + 103 is odd, so even is false; the next step writes stateA from the now odd
        // stateB, keeping stateA even.
        boolean even = i % 2 == 0;
        this.transactionCurrencyCode = transactionCurrencyCode;
        if (even) {
            ((TransactionVoucherData) null).superHashCode();
        }
        int i2 = stateB + 73;
        stateA = i2 % 128;
        int i3 = i2 % 2;
    }

    public String getTransactionCurrencyCode3() {
        int i = stateA + 71;
        stateB = i % 128;
        if (i % 2 == 0) {}
        String value = this.transactionCurrencyCode3;
        int i2 = stateA + 25;
        stateB = i2 % 128;
        if (i2 % 2 == 0) {}
        return value;
    }

    public void setTransactionCurrencyCode3(String transactionCurrencyCode3) {
        int i = stateB + 103;
        stateA = i % 128;
        // stateB + 103 is even, so even is true and the !even test keeps the block from running.
        boolean even = i % 2 == 0;
        this.transactionCurrencyCode3 = transactionCurrencyCode3;
        if (!even) {
            int i2 = 50 / 0;
        }
    }

    public String getResponseCode() {
        int i = stateB + 89;
        stateA = i % 128;
        if (i % 2 != 0) {}
        String value = this.responseCode;
        int i2 = stateB + 123;
        // Only stateA changed since the first step, so stateB is still odd and stateB + 123 is
        // even.
        stateA = i2 % 128;
        // With i2 even, the conditional yields 14, the test against 14 fails and the final return
        // gives the response code.
        if ((i2 % 2 != 0 ? (char) 20 : 14) != 14) {
            Object[] obj = null;
            int length = obj.length;

            return value;
        }
        return value;
    }

    public void setResponseCode(String responseCode) {
        int i = stateA + 65;
        stateB = i % 128;
        if (i % 2 == 0) {}
        this.responseCode = responseCode;
        int i2 = stateB + 37;
        stateA = i2 % 128;
        // stateB was just set from stateA + 65 and is odd, so stateB + 37 is even. odd stays false
        // and the method returns early.
        boolean odd = false;
        if (i2 % 2 != 0) {
            odd = true;
        }
        if (!odd) {
            return;
        }
        ((TransactionVoucherData) null).superHashCode();
    }

    public String getReasonText() {
        int i = stateA + 83;
        stateB = i % 128;
        if (i % 2 == 0) {}
        String value = this.reasonText;
        int i2 = stateB + 73;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {}
        return value;
    }

    public void setReasonText(String reasonText) {
        int i = stateA + 47;
        stateB = i % 128;
        // stateA + 47 is odd, so even is false; stateA + 11 is also odd, so the conditional gives
        // 26 and the later test fails too.
        boolean even = i % 2 == 0;
        this.reasonText = reasonText;
        if (even) {
            int i2 = 20 / 0;
        }
        int i3 = stateA + 11;
        stateB = i3 % 128;
        if ((i3 % 2 == 0 ? 'P' : 26) != 26) {
            ((TransactionVoucherData) null).superHashCode();
        }
    }

    public String getResponseCodeDescription() {
        int i = stateB + 29;
        stateA = i % 128;
        boolean even = false;
        // stateB + 29 is even, so the conditional yields 15 and the test fails. Control skips the
        // first branch and reads the description in the second path.
        if ((i % 2 == 0 ? 15 : 'M') != 15) {
            String value = this.responseCodeDescription;
            int i4 = 32 / 0;

            return value;
        }
        String value = this.responseCodeDescription;
        int i2 = stateA + 49;
        stateB = i2 % 128;
        // stateA + 49 is odd, so even stays false and value is returned at the early return.
        if (i2 % 2 == 0) {
            even = true;
        }
        if (!even) {
            return value;
        }
        int i3 = 7 / 0;
        return value;
    }

    public void setResponseCodeDescription(String responseCodeDescription) {
        int i = stateA + 21;
        stateB = i % 128;
        // stateA + 21 is odd, so even is false; the following step writes stateA from the new odd
        // stateB.
        boolean even = i % 2 == 0;
        this.responseCodeDescription = responseCodeDescription;
        if (even) {
            ((TransactionVoucherData) null).superHashCode();
        }
        int i2 = stateB + 119;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public String getGlobalPosition() {
        int i = stateB + 35;
        stateA = i % 128;
        String value = this.globalPosition;
        // stateB + 35 is even, so the block is skipped and the stored position text is returned.
        if (i % 2 != 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        return value;
    }

    public void setGlobalPosition(String globalPosition) {
        int i = stateA + 63;
        stateB = i % 128;
        if (i % 2 == 0) {}
        this.globalPosition = globalPosition;
        int i2 = stateA + 109;
        stateB = i2 % 128;
        int i3 = i2 % 2;
    }

    public String getCTQ() {
        int i = stateB + 113;
        stateA = i % 128;
        if (i % 2 != 0) {}
        String value = CTQ;
        int i2 = stateB + 91;
        stateA = i2 % 128;
        // stateB has not changed since the first step, so stateB + 91 is even; odd is false and
        // value is returned early.
        boolean odd = i2 % 2 != 0;
        if (!odd) {
            return value;
        }
        int i3 = 9 / 0;
        return value;
    }

    public void setCTQ(String ctq) {
        int i = stateB + 61;
        stateA = i % 128;
        // stateB + 61 is even, so odd is false and the setter ends after storing the value.
        boolean odd = i % 2 != 0;
        CTQ = ctq;
        if (odd) {
            int i2 = 9 / 0;
        }
    }

    public boolean isTransactionWithTax() {
        int i = stateA + 35;
        stateB = i % 128;
        if (i % 2 == 0) {}
        boolean value = this.isTransactionWithTax;
        int i2 = stateA + 3;
        stateB = i2 % 128;
        int i3 = i2 % 2;
        return value;
    }

    public void setTransactionWithTax(boolean transactionWithTax) {
        int i = stateB + 123;
        stateA = i % 128;
        // stateB + 123 is even, so odd is false; stateB is then set from the even stateA + 91,
        // which keeps it odd.
        boolean odd = i % 2 != 0;
        this.isTransactionWithTax = transactionWithTax;
        if (odd) {
            int i2 = 35 / 0;
        }
        int i3 = stateA + 91;
        stateB = i3 % 128;
        int i4 = i3 % 2;
    }

    public double getBaseAmount() {
        int i = stateB + 125;
        stateA = i % 128;
        // stateB + 125 is even, so the conditional gives 'W' (87). That differs from 30, so the
        // base amount is returned at once.
        if ((i % 2 != 0 ? (char) 30 : 'W') != 30) {
            return this.baseAmount;
        }
        double value = this.baseAmount;
        Object[] obj = null;
        int length = obj.length;

        return value;
    }

    public void setBaseAmount(double baseAmount) {
        int i = stateA + 23;
        stateB = i % 128;
        // stateA + 23 is odd, so even is false and the setter ends after the field write.
        boolean even = i % 2 == 0;
        this.baseAmount = baseAmount;
        if (even) {
            Object[] obj = null;
            int length = obj.length;
        }
    }

    public double getTaxAmount() {
        int i = stateA + 27;
        stateB = i % 128;
        // stateA + 27 is odd, so even is false and the tax amount is returned unchanged.
        boolean even = i % 2 == 0;
        double value = this.taxAmount;
        if (even) {
            ((TransactionVoucherData) null).superHashCode();
        }
        return value;
    }

    public void setTaxAmount(double taxAmount) {
        int i = stateB + 107;
        stateA = i % 128;
        if (i % 2 != 0) {}
        this.taxAmount = taxAmount;
        int i2 = stateB + 97;
        stateA = i2 % 128;
        // stateB + 107 and stateB + 97 are both even, so odd stays false and the setter ends after
        // the second counter step.
        boolean odd = false;
        if (i2 % 2 != 0) {
            odd = true;
        }
        if (odd) {
            int i3 = 78 / 0;
        }
    }

    public double getTaxAmountDiscounted() {
        int i = stateA + 19;
        stateB = i % 128;
        int i2 = i % 2;
        double value = this.taxAmountDiscounted;
        int i3 = stateA + 37;
        stateB = i3 % 128;
        if (i3 % 2 == 0) {}
        return value;
    }

    public void setTaxAmountDiscounted(double taxAmountDiscounted) {
        int i = stateB + 31;
        stateA = i % 128;
        // stateB + 31 and stateB + 119 are both even, so neither odd test holds and the setter
        // only stores the value and moves stateA.
        boolean odd = i % 2 != 0;
        this.taxAmountDiscounted = taxAmountDiscounted;
        if (odd) {
            int i2 = 46 / 0;
        }
        int i3 = stateB + 119;
        stateA = i3 % 128;
        boolean odd2 = i3 % 2 != 0;
        if (odd2) {
            Object[] obj = null;
            int length = obj.length;
        }
    }

    public double getTaxAmountDiscount() {
        int i = stateB + 95;
        stateA = i % 128;
        int i2 = i % 2;
        double value = this.taxAmountDiscount;
        int i3 = stateB + 37;
        stateA = i3 % 128;
        // stateB + 37 is even, so the conditional gives 'W'. That differs from 31, and value is
        // returned early.
        if ((i3 % 2 != 0 ? 31 : 'W') != 31) {
            return value;
        }
        Object[] obj = null;
        int length = obj.length;

        return value;
    }

    public void setTaxAmountDiscount(double taxAmountDiscount) {
        int i = stateB + 101;
        stateA = i % 128;
        // stateB + 101 is even, so odd is false and only the field and stateA change.
        boolean odd = i % 2 != 0;
        this.taxAmountDiscount = taxAmountDiscount;
        if (odd) {
            ((TransactionVoucherData) null).superHashCode();
        }
    }

    public int getExtrafinancing() {
        int i = stateA + 51;
        stateB = i % 128;
        // stateA + 51 is odd, so the conditional yields '?' and the inequality fails. Control
        // continues to the second path, which returns the stored count.
        if ((i % 2 == 0 ? 11 : '?') != '?') {
            int value = this.extrafinancing;
            int i5 = 75 / 0;

            return value;
        }
        int value = this.extrafinancing;
        int i4 = stateA + 35;
        stateB = i4 % 128;
        if (i4 % 2 == 0) {}
        return value;
    }

    public void setExtrafinancing(int extrafinancing) {
        int i = stateA + 49;
        stateB = i % 128;
        if (i % 2 == 0) {}
        this.extrafinancing = extrafinancing;
        int i2 = stateB + 57;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public boolean isLoyaltyTransaction() {
        int i = stateA + 71;
        stateB = i % 128;
        int i2 = i % 2;
        boolean value = this.isLoyaltyTransaction;
        // stateA + 71 is odd, so i2 is 1 and the block is skipped. stateA + 123 is odd as well, so
        // the negated test holds and value is returned early.
        if (i2 == 0) {
            int i3 = 51 / 0;
        }
        int i4 = stateA + 123;
        stateB = i4 % 128;
        if (!(i4 % 2 == 0)) {
            return value;
        }
        ((TransactionVoucherData) null).superHashCode();
        return value;
    }

    public void setLoyaltyTransaction(boolean loyaltyTransaction) {
        int i = stateA + 1;
        stateB = i % 128;
        // stateA + 1 is odd, so even is false and the setter ends after storing the flag.
        boolean even = i % 2 == 0;
        this.isLoyaltyTransaction = loyaltyTransaction;
        if (even) {
            int i2 = 34 / 0;
        }
    }

    public double getMiscellaneousAmount() {
        int i = stateA + 3;
        stateB = i % 128;
        int i2 = i % 2;
        double value = this.miscellaneousAmount;
        int i3 = stateA + 85;
        stateB = i3 % 128;
        // stateA + 85 is odd, so the conditional yields 23. That differs from 17, so value is
        // returned at the early return.
        if ((i3 % 2 == 0 ? 17 : 23) != 17) {
            return value;
        }
        ((TransactionVoucherData) null).superHashCode();
        return value;
    }

    public void setMiscellaneousAmount(double miscellaneousAmount) {
        int i = stateB + 105;
        stateA = i % 128;
        // stateB + 105 and stateB + 75 are both even. odd is false, and the second conditional
        // gives '(', so neither guarded block runs.
        boolean odd = i % 2 != 0;
        this.miscellaneousAmount = miscellaneousAmount;
        if (odd) {
            int i2 = 41 / 0;
        }
        int i3 = stateB + 75;
        stateA = i3 % 128;
        if ((i3 % 2 != 0 ? (char) 25 : '(') != '(') {
            ((TransactionVoucherData) null).superHashCode();
        }
    }

    public String getFolioNumber() {
        int i = stateA + 87;
        stateB = i % 128;
        String value = this.folioNumber;
        // stateA + 87 is odd, so the block is skipped. The second step keeps stateB odd by adding
        // 9 to the even stateA.
        if (i % 2 == 0) {
            int i4 = 79 / 0;
        }
        int i2 = stateA + 9;
        stateB = i2 % 128;
        int i3 = i2 % 2;
        return value;
    }

    public void setFolioNumber(String folioNumber) {
        int i = stateA + 81;
        stateB = i % 128;
        if (i % 2 == 0) {}
        this.folioNumber = folioNumber;
        int i2 = stateB + 85;
        stateA = i2 % 128;
        // stateB was just set from stateA + 81 and is odd, so stateB + 85 is even. The conditional
        // yields 'E' and the inequality fails.
        if ((i2 % 2 != 0 ? '\f' : 'E') != 'E') {
            Object[] obj2 = null;
            int length = obj2.length;
        }
    }

    /**
     * Returns the hash computed by Object.hashCode for this instance. Within this class it is
     * called only inside blocks guarded by the counter parity tests.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
