/*
 * Holds the inputs for one card-payment authorization request: the charge, amount, card data,
 * currency, merchant, authorization type, and the key-related strings (KSN, encrypted PEK,
 * transport key) plus a system trace value. Callers fill an instance through the setters and read
 * it back through the getters. Each field starts at a non-null default (a fresh object, an empty
 * string, 0.0 or AuthorizationType.NONE), so a getter called before its setter returns that
 * default. Every accessor also advances two static counters that all instances of this class
 * share. Each new counter value is reduced modulo 128, so which branch a call takes depends on
 * every earlier accessor call in the process.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;

public class KlapToPayTransactionAuthorizationRequestData {
    // Counters stepped by every accessor; some parities deliberately fault.
    private static int counterA = 0;
    /**
     * counterB starts one ahead of counterA. Each accessor reads one counter, adds an odd constant
     * and writes the other, so state carries from call to call. The read-modify-write on these
     * static ints has no synchronization, so calls on different threads interleave their updates.
     */
    private static int counterB = 1;
    /**
     * Stays AuthorizationType.NONE until setAuthorizationType is called.
     */
    private AuthorizationType authorizationType = AuthorizationType.NONE;
    /**
     * getCurrentCharge hands out this same object. A caller that changes it changes the request
     * held here.
     */
    private ChargeRequest charge = new ChargeRequest();
    /**
     * Stays 0.0 until setAmountTransaction stores a value.
     */
    private double transactionAmount = 0.0d;
    private CardData transactionCardData = new CardData();
    private CurrencyInfo transactionCurrency = new CurrencyInfo();
    /**
     * The key and trace strings start empty rather than null. A request that was never filled in
     * still yields "" from its getters.
     */
    private String transactionKSN = "";
    private MerchantDetail transactionMerchant = new MerchantDetail();
    private String transactionPEK = "";
    private String transactionSystemTrace = "";
    private String transactionTransportKey = "";

    public KlapToPayTransactionAuthorizationRequestData() {
    }

    public ChargeRequest getCurrentCharge() {
        // Starting from the initial counters, the first call computes 1 + 87 = 88, so counterA
        // becomes 88 and the parity is even.
        int i = counterB + 87;
        // Stored counters stay in 0..127 and the largest constant added here is 123. The sum
        // therefore stays at most 250, cannot overflow, and the modulo brings it back below 128.
        counterA = i % 128;
        int i2 = i % 2;
        // The field is read before the parity test, so the returned reference is the one held when
        // the call began.
        ChargeRequest chargeRequest = this.charge;
        if (i2 != 0) {
            ((KlapToPayTransactionAuthorizationRequestData) null).superHashCode();
        }
        return chargeRequest;
    }

    public void setCurrentCharge(ChargeRequest chargeRequest) {
        int i = counterA + 55;
        counterB = i % 128;
        char c = i % 2 == 0 ? 'N' : 17;
        // The reference is stored as given, null included, and getCurrentCharge later returns
        // exactly it.
        this.charge = chargeRequest;
        if (c != 17) {
            int i2 = ((Object[]) null).length;
        }
    }

    public double getAmountTransaction() {
        int i = counterB + 47;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        double d = this.transactionAmount;
        int i2 = counterA + 61;
        counterB = i2 % 128;
        if (i2 % 2 != 0) {
            return d;
        }
        return d;
    }

    public void setAmountTransaction(double d) {
        int i = counterA + 47;
        counterB = i % 128;
        if (i % 2 != 0) {
        }
        // No range check is made: a negative, zero or NaN amount is stored unchanged.
        this.transactionAmount = d;
        int i2 = counterB + 97;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
        ((KlapToPayTransactionAuthorizationRequestData) null).superHashCode();
    }

    public String getTransactionKSN() {
        int i = counterB + 117;
        counterA = i % 128;
        char c = i % 2 != 0 ? 'X' : 'U';
        // The getter captures the KSN before the counter checks that follow, so the value returned
        // does not depend on them.
        String str = this.transactionKSN;
        if (c == 'X') {
            int i2 = ((Object[]) null).length;
        }
        int i3 = counterA + 59;
        counterB = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    public void setTransactionKSN(String str) {
        int i = counterB + 109;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        // The assignment happens before the second counter step, so the new KSN is already in
        // place when that step runs.
        this.transactionKSN = str;
        int i2 = counterB + 85;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
        int i3 = 24 / 0;
    }

    public String getSystemTrace() {
        int i = counterB + 43;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        // Reads the trace that setSystemTrace stored, or "" if it was never set.
        String str = this.transactionSystemTrace;
        int i2 = counterB + 35;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {
            return str;
        }
        ((KlapToPayTransactionAuthorizationRequestData) null).superHashCode();
        return str;
    }

    public void setSystemTrace(String str) {
        int i = counterB + 97;
        counterA = i % 128;
        boolean z = i % 2 == 0;
        // The new trace is stored before the parity test on z is evaluated.
        this.transactionSystemTrace = str;
        if (!z) {
            int i2 = 90 / 0;
        }
        int i3 = counterA + 25;
        counterB = i3 % 128;
        int i4 = i3 % 2;
    }

    public CardData getTransactionCardData() {
        int i = counterB + 91;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        // Returns the same CardData object that was stored, not a copy.
        CardData cardData = this.transactionCardData;
        int i2 = counterB + 3;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {
            return cardData;
        }
        int i3 = ((Object[]) null).length;
        return cardData;
    }

    public void setTransactionCardData(CardData cardData) {
        int i = counterB + 41;
        counterA = i % 128;
        char c = i % 2 != 0 ? 'c' : '%';
        // Stored before either parity test runs.
        this.transactionCardData = cardData;
        if (c != '%') {
            int i2 = ((Object[]) null).length;
        }
        int i3 = counterB + 115;
        counterA = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 62 / 0;
        }
    }

    public String getTransactionTransportKey() {
        int i = counterA + 23;
        counterB = i % 128;
        if (i % 2 != 0) {
        }
        String str = this.transactionTransportKey;
        int i2 = counterB + 71;
        counterA = i2 % 128;
        if (i2 % 2 != 0) {
            return str;
        }
        return str;
    }

    public void setTransactionTransportKey(String str) {
        int i = counterB + 61;
        counterA = i % 128;
        int i2 = i % 2;
        // The parity value i2 is computed but never read. Only the counter side effects and this
        // assignment matter.
        this.transactionTransportKey = str;
        int i3 = counterB + 95;
        counterA = i3 % 128;
        if (i3 % 2 != 0) {
        }
    }

    public String getEncryptedTransactionPEK() {
        int i = counterA + 53;
        counterB = i % 128;
        if (i % 2 == 0) {
        }
        // Returns the PEK string exactly as stored by setEncryptedTransactionPEK.
        String str = this.transactionPEK;
        int i2 = counterA + 67;
        counterB = i2 % 128;
        if (i2 % 2 != 0) {
            return str;
        }
        int i3 = ((Object[]) null).length;
        return str;
    }

    public void setEncryptedTransactionPEK(String str) {
        int i = counterB + 63;
        counterA = i % 128;
        char c = i % 2 == 0 ? 'G' : 'W';
        // The assignment comes before the test on c, so the PEK is updated whichever character was
        // chosen.
        this.transactionPEK = str;
        if (c != 'G') {
            int i3 = 7 / 0;
        }
        int i4 = counterB + 17;
        counterA = i4 % 128;
        if (i4 % 2 != 0) {
        }
    }

    public MerchantDetail getTransactionMerchant() {
        int i = counterB + 123;
        counterA = i % 128;
        boolean z = i % 2 != 0;
        // The merchant reference is captured before the branch on z; the branch only decides which
        // return is reached.
        MerchantDetail merchantDetail = this.transactionMerchant;
        if (!z) {
            return merchantDetail;
        }
        int i2 = ((Object[]) null).length;
        return merchantDetail;
    }

    public void setTransactionMerchant(MerchantDetail merchantDetail) {
        int i = counterA + 55;
        counterB = i % 128;
        char c = i % 2 == 0 ? ',' : '&';
        // Stores the caller's MerchantDetail reference directly; later changes to that object show
        // through the getter.
        this.transactionMerchant = merchantDetail;
        if (c != '&') {
            int i2 = ((Object[]) null).length;
        }
        int i3 = counterA + 57;
        counterB = i3 % 128;
        if (i3 % 2 != 0) {
        }
    }

    public CurrencyInfo getTransactionCurrency() {
        int i = counterA + 31;
        counterB = i % 128;
        if (i % 2 != 0) {
        }
        // Reads the currency object that setTransactionCurrency last stored, or the default
        // CurrencyInfo.
        CurrencyInfo currencyInfo = this.transactionCurrency;
        int i2 = counterA + 85;
        counterB = i2 % 128;
        if (i2 % 2 != 0) {
            return currencyInfo;
        }
        ((KlapToPayTransactionAuthorizationRequestData) null).superHashCode();
        return currencyInfo;
    }

    public void setTransactionCurrency(CurrencyInfo currencyInfo) {
        int i = counterB + 117;
        counterA = i % 128;
        boolean z = i % 2 != 0;
        // Stored before both parity tests.
        this.transactionCurrency = currencyInfo;
        if (z) {
            int i2 = ((Object[]) null).length;
        }
        int i3 = counterB + 93;
        counterA = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 22 / 0;
        }
    }

    public AuthorizationType getAuthorizationType() {
        int i = counterA + 91;
        counterB = i % 128;
        if (i % 2 != 0) {
        }
        // Returns the current type, which is NONE until a setter call replaces it.
        AuthorizationType type = this.authorizationType;
        int i2 = counterA + 3;
        counterB = i2 % 128;
        if (i2 % 2 != 0) {
            return type;
        }
        ((KlapToPayTransactionAuthorizationRequestData) null).superHashCode();
        return type;
    }

    public void setAuthorizationType(AuthorizationType authorizationType) {
        int i = counterA + 5;
        counterB = i % 128;
        if (i % 2 != 0) {
        }
        // Null is stored as given and would then be returned by getAuthorizationType.
        this.authorizationType = authorizationType;
        int i2 = counterA + 123;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
            ((KlapToPayTransactionAuthorizationRequestData) null).superHashCode();
        }
    }

    /**
     * Gives Object's hash for this instance through super.hashCode().
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
