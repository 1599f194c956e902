/*
 * Holds transaction and reader settings: strings for amounts, balances, currency, date, time, type
 * and names, plus booleans for which checks are supported, each behind a getter and a setter.
 * Every accessor first advances two static counters that all instances share, each kept in 0..127
 * by modulo 128. Many accessors then throw ArithmeticException or NullPointerException depending
 * on the parity of those counters. Whether a call returns therefore depends on the calls made
 * before it on any instance, not only on its argument. Setters store their argument before any
 * parity check, so a setter that throws has still updated its field.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

public class DebugData {
    // Counters advanced by every accessor; some parity states deliberately raise a runtime exception.
    private static int sequenceIndex;
    /**
     * Partner of sequenceIndex; the static block starts this at 1 and sequenceIndex at 0. An
     * accessor that can throw and whose first step reads sequenceIndex completes only while that
     * counter is even. One whose first step reads this field completes only while this is odd.
     * Because 128 is even, reducing modulo 128 keeps parity, so each outcome follows from the
     * counter's parity alone.
     */
    private static int lastSequence;
    /**
     * False from the constructor; read through useDebugData(), not a get/is accessor.
     */
    private boolean useDebugData;
    /**
     * Set to -1 by the constructor and kept until setId stores another value.
     */
    private int id;
    private String accountType;
    private String amountAuthNumeric;
    private String amountOtherNumeric;
    private String balanceBeforeAc;
    private String balanceAfterAc;
    private String merchantCustomData;
    private String transactionCategoryCode;
    private String transactionCurrencyCode;
    private String transactionCurrencyExponent;
    private String transactionDate;
    private String transactionTime;
    private String transactionType;
    private boolean statusCheckSupport;
    private boolean zeroAmountAllowedCheckSupport;
    private boolean readerContactlessTransactionLimitCheckSupport;
    private boolean readerFloorLimitCheckSupport;
    private boolean readerCVMReqLimitCheckSupport;
    private boolean signatureSupported;
    private String dataSetName;
    private String dekdetName;
    private String terminalCountryCode;

    /**
     * Every string starts empty and every boolean false except signatureSupported, which starts
     * true. The static counters are not touched here.
     */
    public DebugData() {
        this.useDebugData = false;
        this.id = -1;
        this.accountType = "";
        this.amountAuthNumeric = "";
        this.amountOtherNumeric = "";
        this.balanceBeforeAc = "";
        this.balanceAfterAc = "";
        this.merchantCustomData = "";
        this.transactionCategoryCode = "";
        this.transactionCurrencyCode = "";
        this.transactionCurrencyExponent = "";
        this.transactionDate = "";
        this.transactionTime = "";
        this.transactionType = "";
        this.statusCheckSupport = false;
        this.zeroAmountAllowedCheckSupport = false;
        this.readerContactlessTransactionLimitCheckSupport = false;
        this.readerFloorLimitCheckSupport = false;
        this.readerCVMReqLimitCheckSupport = false;
        this.signatureSupported = true;
        this.dataSetName = "";
        this.dekdetName = "";
        this.terminalCountryCode = "";
    }

    /**
     * Never throws; both empty parity checks leave the result unchanged. From the start state (0,
     * 1): step 43 sets lastSequence to 43, then nextStep 96 sets sequenceIndex to 96.
     */
    public boolean useDebugData() {
        int step = sequenceIndex + 43;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        boolean result = this.useDebugData;
        int nextStep = lastSequence + 53;
        sequenceIndex = nextStep % 128;
        if (nextStep % 2 != 0) {}
        return result;
    }

    /**
     * Completes only while lastSequence is odd: step = L+85 must be even to skip the division, and
     * nextStep = L+39 must be even to skip the null-array read. This method writes only
     * sequenceIndex, so both checks see the same L. With L = 1: step 86, nextStep 40, and
     * sequenceIndex ends at 40.
     */
    public void setUseDebugData(boolean useDebugData) {
        int step = lastSequence + 85;
        sequenceIndex = step % 128;
        int parity = step % 2;
        int one = 1;
        int flag = parity != 0 ? 0 : 1;
        this.useDebugData = useDebugData;
        // flag is 0 exactly when step is odd. The constant division by zero then raises
        // ArithmeticException, which the catch rethrows unchanged after the field has already been
        // assigned.
        if (flag == 0) {
            try {
                int trap = 14 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = lastSequence + 39;
        sequenceIndex = nextStep % 128;
        // Reading length through a null array reference always raises NullPointerException, so
        // this branch can only throw.
        if ((nextStep % 2 == 0 ? 0 : one) != 0) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * nextStep is (L+79)%128 + 81, which has the parity of L because 79+81 = 160 is even. An even
     * L therefore ends in NullPointerException. With L = 1: step 80 sets S to 80, nextStep 161
     * sets L to 33, and the id is returned.
     */
    public int getId() {
        int step = lastSequence + 79;
        sequenceIndex = step % 128;
        if (step % 2 != 0) {}
        int result = this.id;
        int nextStep = sequenceIndex + 81;
        lastSequence = nextStep % 128;
        if ((nextStep % 2 == 0 ? 95 : 51) != 51) {
            try {
                int length = ((Object[]) null).length;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * step = S+103 is even only when S is odd; then the id is stored and ArithmeticException
     * follows. With S = 0: step 103 is odd, so the call completes and lastSequence becomes 103.
     */
    public void setId(int id) {
        int step = sequenceIndex + 103;
        lastSequence = step % 128;
        int flag = step % 2 == 0 ? 11 : 57;
        this.id = id;
        if (flag != 57) {
            try {
                int trap = 89 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Never throws. Both steps read sequenceIndex, so the second write replaces the first: with S
     * = 0, lastSequence ends at 115.
     */
    public String getAccountType() {
        int step = sequenceIndex + 81;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        String result = this.accountType;
        int nextStep = sequenceIndex + 115;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return result;
    }

    /**
     * Stores the value, then throws ArithmeticException when S+43 is even, that is when
     * sequenceIndex is odd.
     */
    public void setAccountType(String accountType) {
        int step = sequenceIndex + 43;
        lastSequence = step % 128;
        int flag = step % 2 == 0 ? 0 : 1;
        this.accountType = accountType;
        if (flag != 1) {
            try {
                int trap = 29 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * The first write to lastSequence is overwritten by nextStep = S+13. The value is returned
     * only when that is odd, i.e. when sequenceIndex is even; otherwise the null-array read
     * throws.
     */
    public String getAmountAuthNumeric() {
        int step = sequenceIndex + 103;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        String result = this.amountAuthNumeric;
        int nextStep = sequenceIndex + 13;
        lastSequence = nextStep % 128;
        if ((nextStep % 2 == 0 ? 8 : 90) != 8) {
            return result;
        }
        try {
            int length = ((Object[]) null).length;
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * nextStep = (S+57)%128 + 51 has the parity of S+108, so of S. When S is odd, calling
     * superHashCode on a null reference throws NullPointerException after the field is stored.
     */
    public void setAmountAuthNumeric(String amountAuthNumeric) {
        int step = sequenceIndex + 57;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        this.amountAuthNumeric = amountAuthNumeric;
        int nextStep = lastSequence + 51;
        sequenceIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 83 : 73) != 83) {
            return;
        }
        try {
            ((DebugData) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * step and nextStep are both S+121. The value comes back only when that sum is odd (S even);
     * otherwise NullPointerException.
     */
    public String getAmountOtherNumeric() {
        int step = sequenceIndex + 121;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        String result = amountOtherNumeric;
        int nextStep = sequenceIndex + 121;
        lastSequence = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return result;
        }
        try {
            int length = ((Object[]) null).length;
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * S+113 even (sequenceIndex odd) leads to ArithmeticException. The second half never throws
     * and only moves sequenceIndex to (L+83)%128.
     */
    public void setAmountOtherNumeric(String amountOtherNumeric) {
        int step = sequenceIndex + 113;
        lastSequence = step % 128;
        int flag = step % 2 == 0 ? 0 : 1;
        this.amountOtherNumeric = amountOtherNumeric;
        if (flag != 1) {
            try {
                int trap = 0 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = lastSequence + 83;
        sequenceIndex = nextStep % 128;
        if (nextStep % 2 != 0) {}
    }

    /**
     * Both gates must pass. step = S+109 must be odd to avoid the null-array read, and nextStep =
     * L+99, whose parity equals that of S+208, must be even to avoid the division. Both hold
     * exactly when S is even: with S = 0, step is 109, L becomes 109, nextStep is 208, and S
     * becomes 80.
     */
    public String getBalanceBeforeAc() {
        int step = sequenceIndex + 109;
        lastSequence = step % 128;
        String result;
        if ((step % 2 == 0 ? 71 : 21) != 71) {
            result = this.balanceBeforeAc;
        } else {
            result = this.balanceBeforeAc;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = lastSequence + 99;
        sequenceIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 42 : 92) != 92) {
            try {
                int trap = 29 / 0;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * nextStep = (L+91)%128 + 1 has the parity of L+92. An even lastSequence sends the call into
     * superHashCode on null after the field is stored.
     */
    public void setBalanceBeforeAc(String balanceBeforeAc) {
        int step = lastSequence + 91;
        sequenceIndex = step % 128;
        if (step % 2 != 0) {}
        this.balanceBeforeAc = balanceBeforeAc;
        int nextStep = sequenceIndex + 1;
        lastSequence = nextStep % 128;
        if ((nextStep % 2 == 0 ? 17 : 60) != 17) {
            return;
        }
        try {
            ((DebugData) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * A single gate: step = L+19 odd (lastSequence even) raises ArithmeticException. With L = 1:
     * step 20 sets sequenceIndex to 20 and the value returns.
     */
    public String getBalanceAfterAc() {
        int step = lastSequence + 19;
        sequenceIndex = step % 128;
        String result;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            result = this.balanceAfterAc;
            try {
                int trap = 34 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = this.balanceAfterAc;
        }
        return result;
    }

    /**
     * nextStep has the parity of S+116, so an odd sequenceIndex ends in ArithmeticException after
     * the store.
     */
    public void setBalanceAfterAc(String balanceAfterAc) {
        int step = sequenceIndex + 47;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        this.balanceAfterAc = balanceAfterAc;
        int nextStep = lastSequence + 69;
        sequenceIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 5 : 73) != 73) {
            try {
                int trap = 20 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Both gates read lastSequence (L+5, then L+11) and this method writes only sequenceIndex.
     * Both therefore need L odd, and an even L throws NullPointerException at the first gate.
     */
    public String getMerchantCustomData() {
        int step = lastSequence + 5;
        sequenceIndex = step % 128;
        String result;
        if ((step % 2 != 0 ? 13 : 86) != 86) {
            result = this.merchantCustomData;
            try {
                ((DebugData) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = this.merchantCustomData;
        }
        int nextStep = lastSequence + 11;
        sequenceIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            try {
                ((DebugData) null).superHashCode();
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Never throws. With S = 0: lastSequence becomes 67 and sequenceIndex becomes 106.
     */
    public void setMerchantCustomData(String merchantCustomData) {
        int step = sequenceIndex + 67;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        this.merchantCustomData = merchantCustomData;
        int nextStep = lastSequence + 39;
        sequenceIndex = nextStep % 128;
        if (nextStep % 2 != 0) {}
    }

    /**
     * Only the second gate can throw: nextStep = L+91 odd (lastSequence even) calls superHashCode
     * on null.
     */
    public String getTransactionCategoryCode() {
        int step = lastSequence + 43;
        sequenceIndex = step % 128;
        if (step % 2 != 0) {}
        String result = this.transactionCategoryCode;
        int nextStep = lastSequence + 91;
        sequenceIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 29 : 53) != 53) {
            try {
                ((DebugData) null).superHashCode();
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * L+3 odd (lastSequence even) gives ArithmeticException after the field is stored.
     */
    public void setTransactionCategoryCode(String transactionCategoryCode) {
        int step = lastSequence + 3;
        sequenceIndex = step % 128;
        int flag = step % 2 != 0 ? 29 : 44;
        this.transactionCategoryCode = transactionCategoryCode;
        if (flag == 29) {
            try {
                int trap = 88 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * S+121 even (sequenceIndex odd) throws NullPointerException. Otherwise nextStep = S+61
     * replaces the lastSequence written by step.
     */
    public String getTransactionCurrencyCode() {
        int step = sequenceIndex + 121;
        lastSequence = step % 128;
        String result;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            result = this.transactionCurrencyCode;
            try {
                ((DebugData) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = this.transactionCurrencyCode;
        }
        int nextStep = sequenceIndex + 61;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return result;
    }

    /**
     * nextStep = S+23 even (sequenceIndex odd) leads to the null-array read after the store.
     */
    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        int step = sequenceIndex + 31;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        this.transactionCurrencyCode = transactionCurrencyCode;
        int nextStep = sequenceIndex + 23;
        lastSequence = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * L+77 odd (lastSequence even) raises ArithmeticException; both branches read the same field.
     */
    public String getTransactionCurrencyExponent() {
        int step = lastSequence + 77;
        sequenceIndex = step % 128;
        String result;
        if ((step % 2 != 0 ? 35 : 90) != 35) {
            result = this.transactionCurrencyExponent;
        } else {
            result = this.transactionCurrencyExponent;
            try {
                int trap = 67 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Never throws; it moves lastSequence to (S+25)%128, then sequenceIndex to that plus 105,
     * modulo 128.
     */
    public void setTransactionCurrencyExponent(String transactionCurrencyExponent) {
        int step = sequenceIndex + 25;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        this.transactionCurrencyExponent = transactionCurrencyExponent;
        int nextStep = lastSequence + 105;
        sequenceIndex = nextStep % 128;
        if (nextStep % 2 != 0) {}
    }

    /**
     * nextStep = S+101 even (sequenceIndex odd) raises ArithmeticException before the return.
     */
    public String getTransactionDate() {
        int step = sequenceIndex + 123;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        String result = this.transactionDate;
        int nextStep = sequenceIndex + 101;
        lastSequence = nextStep % 128;
        if ((nextStep % 2 == 0 ? 11 : 45) != 45) {
            try {
                int trap = 78 / 0;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * L+115 odd (lastSequence even) raises ArithmeticException after the date is stored.
     */
    public void setTransactionDate(String transactionDate) {
        int step = lastSequence + 115;
        sequenceIndex = step % 128;
        int flag = step % 2 != 0 ? 34 : 63;
        this.transactionDate = transactionDate;
        if (flag == 34) {
            try {
                int trap = 31 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * L+109 odd (lastSequence even) calls superHashCode on null. With L = 1: step 110,
     * sequenceIndex 110, and the value returns.
     */
    public String getTransactionTime() {
        int step = lastSequence + 109;
        sequenceIndex = step % 128;
        String result;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            result = this.transactionTime;
            try {
                ((DebugData) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = this.transactionTime;
        }
        return result;
    }

    /**
     * Two division gates. step = S+77 must be odd, and nextStep = (S+77)%128 + 37, which has the
     * parity of S+114, must be even. Both hold only for an even sequenceIndex.
     */
    public void setTransactionTime(String transactionTime) {
        int step = sequenceIndex + 77;
        lastSequence = step % 128;
        int flag = step % 2 == 0 ? 0 : 1;
        this.transactionTime = transactionTime;
        if (flag != 1) {
            try {
                int trap = 33 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = lastSequence + 37;
        sequenceIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 26 : 87) != 26) {
            return;
        }
        try {
            int trap = 50 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Never throws; lastSequence ends at (S+27)%128, because the second write replaces the first.
     */
    public String getTransactionType() {
        int step = sequenceIndex + 91;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        String result = this.transactionType;
        int nextStep = sequenceIndex + 27;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return result;
    }

    /**
     * Both gates read lastSequence (L+19, then L+33), so both pass only while it is odd. Either
     * gate throws NullPointerException otherwise.
     */
    public void setTransactionType(String transactionType) {
        int step = lastSequence + 19;
        sequenceIndex = step % 128;
        int flag = step % 2 != 0 ? 87 : 81;
        this.transactionType = transactionType;
        if (flag == 87) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = lastSequence + 33;
        sequenceIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 71 : 83) != 83) {
            try {
                ((DebugData) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * nextStep = S+29 even (sequenceIndex odd) calls superHashCode on null before returning.
     */
    public boolean isStatusCheckSupport() {
        int step = sequenceIndex + 37;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        boolean result = this.statusCheckSupport;
        int nextStep = sequenceIndex + 29;
        lastSequence = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            try {
                ((DebugData) null).superHashCode();
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * step = S+15 and nextStep = S+41 share a parity, so both divisions are skipped exactly when
     * sequenceIndex is even. The local one only feeds the second ternary.
     */
    public void setStatusCheckSupport(boolean statusCheckSupport) {
        int step = sequenceIndex + 15;
        lastSequence = step % 128;
        int parity = step % 2;
        int one = 1;
        int flag = parity == 0 ? 0 : 1;
        this.statusCheckSupport = statusCheckSupport;
        if (flag == 0) {
            try {
                int trap = 79 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = sequenceIndex + 41;
        lastSequence = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : one) != 0) {
            try {
                int trap = 92 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * S+15 even (sequenceIndex odd) throws NullPointerException; both branches read the same
     * field.
     */
    public boolean isZeroAmountAllowedCheckSupport() {
        int step = sequenceIndex + 15;
        lastSequence = step % 128;
        boolean result;
        if ((step % 2 == 0 ? 13 : 18) != 18) {
            result = this.zeroAmountAllowedCheckSupport;
            try {
                ((DebugData) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = this.zeroAmountAllowedCheckSupport;
        }
        return result;
    }

    /**
     * S+43 even (sequenceIndex odd) throws NullPointerException after the flag is stored.
     */
    public void setZeroAmountAllowedCheckSupport(boolean zeroAmountAllowedCheckSupport) {
        int step = sequenceIndex + 43;
        lastSequence = step % 128;
        int flag = step % 2 == 0 ? 0 : 1;
        this.zeroAmountAllowedCheckSupport = zeroAmountAllowedCheckSupport;
        if (flag != 1) {
            try {
                ((DebugData) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * S+125 even (sequenceIndex odd) raises ArithmeticException. Otherwise nextStep = S+25
     * replaces lastSequence.
     */
    public boolean isReaderContactlessTransactionLimitCheckSupport() {
        int step = sequenceIndex + 125;
        lastSequence = step % 128;
        boolean result;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            result = this.readerContactlessTransactionLimitCheckSupport;
        } else {
            result = this.readerContactlessTransactionLimitCheckSupport;
            try {
                int trap = 17 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = sequenceIndex + 25;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return result;
    }

    /**
     * Never throws; sets sequenceIndex from L+13, then lastSequence from that plus 123.
     */
    public void setReaderContactlessTransactionLimitCheckSupport(boolean readerContactlessTransactionLimitCheckSupport) {
        int step = lastSequence + 13;
        sequenceIndex = step % 128;
        if (step % 2 != 0) {}
        this.readerContactlessTransactionLimitCheckSupport = readerContactlessTransactionLimitCheckSupport;
        int nextStep = sequenceIndex + 123;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
    }

    /**
     * L+55 odd (lastSequence even) reads length through null and throws.
     */
    public boolean isReaderFloorLimitCheckSupport() {
        int step = lastSequence + 55;
        sequenceIndex = step % 128;
        boolean result;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            result = this.readerFloorLimitCheckSupport;
        } else {
            result = this.readerFloorLimitCheckSupport;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = sequenceIndex + 85;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return result;
    }

    /**
     * Never throws; sets lastSequence from S+117, then sequenceIndex from that plus 27.
     */
    public void setReaderFloorLimitCheckSupport(boolean readerFloorLimitCheckSupport) {
        int step = sequenceIndex + 117;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        this.readerFloorLimitCheckSupport = readerFloorLimitCheckSupport;
        int nextStep = lastSequence + 27;
        sequenceIndex = nextStep % 128;
        if (nextStep % 2 != 0) {}
    }

    /**
     * S+117 even (sequenceIndex odd) raises ArithmeticException.
     */
    public boolean isReaderCVMReqLimitCheckSupport() {
        int step = sequenceIndex + 117;
        lastSequence = step % 128;
        boolean result;
        if ((step % 2 == 0 ? 0 : 1) != 1) {
            result = this.readerCVMReqLimitCheckSupport;
            try {
                int trap = 62 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = this.readerCVMReqLimitCheckSupport;
        }
        int nextStep = sequenceIndex + 89;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return result;
    }

    /**
     * nextStep has the parity of S+134, so an odd sequenceIndex raises ArithmeticException after
     * the store.
     */
    public void setReaderCVMReqLimitCheckSupport(boolean readerCVMReqLimitCheckSupport) {
        int step = sequenceIndex + 21;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        this.readerCVMReqLimitCheckSupport = readerCVMReqLimitCheckSupport;
        int nextStep = lastSequence + 113;
        sequenceIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 87 : 57) != 57) {
            try {
                int trap = 82 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Never throws; returns true until a setter changes the constructor default.
     */
    public boolean isSignatureSupported() {
        int step = sequenceIndex + 101;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        boolean result = this.signatureSupported;
        int nextStep = sequenceIndex + 87;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return result;
    }

    /**
     * S+103 even (sequenceIndex odd) raises ArithmeticException. nextStep only moves lastSequence.
     */
    public void setSignatureSupported(boolean signatureSupported) {
        int step = sequenceIndex + 103;
        lastSequence = step % 128;
        int flag = step % 2 == 0 ? 74 : 80;
        this.signatureSupported = signatureSupported;
        if (flag == 74) {
            try {
                int trap = 67 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = sequenceIndex + 53;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
    }

    /**
     * nextStep = (S+103)%128 + 1 has the parity of S+104. An odd sequenceIndex leads to the
     * null-array read.
     */
    public String getDataSetName() {
        int step = sequenceIndex + 103;
        lastSequence = step % 128;
        if (step % 2 == 0) {}
        String result = this.dataSetName;
        int nextStep = lastSequence + 1;
        sequenceIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 28 : 93) != 93) {
            try {
                int length = ((Object[]) null).length;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * L+107 odd (lastSequence even) raises ArithmeticException after the name is stored.
     */
    public void setDataSetName(String dataSetName) {
        int step = lastSequence + 107;
        sequenceIndex = step % 128;
        int flag = step % 2 != 0 ? 53 : 77;
        this.dataSetName = dataSetName;
        if (flag != 77) {
            try {
                int trap = 23 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = sequenceIndex + 81;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
    }

    /**
     * Never throws; sets sequenceIndex from L+99, then lastSequence from that plus 83.
     */
    public String getDekdetName() {
        int step = lastSequence + 99;
        sequenceIndex = step % 128;
        if (step % 2 != 0) {}
        String result = this.dekdetName;
        int nextStep = sequenceIndex + 83;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return result;
    }

    /**
     * step = S+5 and nextStep, with the parity of S+90, match in parity. An odd sequenceIndex
     * fails at the first null-array read, and an even one passes both.
     */
    public void setDekdetName(String dekdetName) {
        int step = sequenceIndex + 5;
        lastSequence = step % 128;
        int flag = step % 2 == 0 ? 11 : 47;
        this.dekdetName = dekdetName;
        if (flag == 11) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = lastSequence + 85;
        sequenceIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 42 : 81) != 81) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * L+117 odd (lastSequence even) reads length through null and throws.
     */
    public String getTerminalCountryCode() {
        int step = lastSequence + 117;
        sequenceIndex = step % 128;
        String result;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            result = this.terminalCountryCode;
        } else {
            result = this.terminalCountryCode;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = sequenceIndex + 85;
        lastSequence = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return result;
    }

    /**
     * S+91 even (sequenceIndex odd) raises ArithmeticException. nextStep has the parity of S+144,
     * so the same odd sequenceIndex would also reach the null-array read; an even one completes.
     */
    public void setTerminalCountryCode(String terminalCountryCode) {
        int step = sequenceIndex + 91;
        lastSequence = step % 128;
        int flag = step % 2 == 0 ? 1 : 0;
        this.terminalCountryCode = terminalCountryCode;
        if (flag != 0) {
            try {
                int trap = 70 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = lastSequence + 53;
        sequenceIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 39 : 78) != 39) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Calls Object.hashCode directly. In the shown code it is only ever invoked through a null
     * DebugData reference, so those calls throw NullPointerException before entering it.
     */
    private int superHashCode() {
        return super.hashCode();
    }

    static {
        // With sequenceIndex 0 (even) and lastSequence 1 (odd), the first accessor called on any
        // instance completes, whichever counter it reads.
        sequenceIndex = 0;
        lastSequence = 1;
    }
}
