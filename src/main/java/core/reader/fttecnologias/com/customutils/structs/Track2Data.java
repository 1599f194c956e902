/*
 * Stores the separate fields of a track 2 record: the primary account as bytes with a separate
 * length, expiration date, service code, pvki, pvv, discretionary data and a clean string. Nothing
 * here parses, validates or formats; each setter stores its argument exactly as given, and each
 * getter returns it unchanged. The constructor starts every field empty or zero, so getters return
 * non-null values until a setter is passed null. Every accessor also advances the two static
 * counters shared across all instances and threads.
 */
package core.reader.fttecnologias.com.customutils.structs;

public class Track2Data {
    // Control-flow counters updated on every accessor call.
    private static int counterA = 0;
    private String discretionaryData;
    private String serviceCode;
    private String expirationDate;
    /**
     * Holds the caller's own array, not a copy, so writes made through either reference are seen
     * by both.
     */
    private byte[] t2_bPrimaryAccount;
    private String pvv;
    /**
     * Set on its own and never compared with t2_bPrimaryAccount.length. If both are needed to
     * agree, callers must set both.
     */
    private int primaryAccountLength;
    private String clean;
    /**
     * The only numeric field besides the length. It starts at 0, which the class cannot tell apart
     * from an explicitly stored 0.
     */
    private int pvki;
    private static int counterB = 1;

    /**
     * Empty strings, an empty array and zeros keep every getter non-null from the start. The
     * length of 0 matches the empty array until either one is changed.
     */
    public Track2Data() {
        this.t2_bPrimaryAccount = new byte[0];
        this.primaryAccountLength = 0;
        this.expirationDate = "";
        this.serviceCode = "";
        this.pvki = 0;
        this.pvv = "";
        this.discretionaryData = "";
        this.clean = "";
    }

    /**
     * Returns the stored array itself, so a caller that changes its bytes changes this object's
     * account data too.
     */
    public byte[] getT2_bPrimaryAccount() {
        int step = counterB + 15;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        byte[] value = this.t2_bPrimaryAccount;
        if (odd) {
            int fail = 58 / 0;
        }
        return value;
    }

    /**
     * Ends up storing primaryAccount itself, so later writes by the caller show through the
     * getter. A null argument throws NullPointerException when its length is read, before anything
     * is stored.
     */
    public void setT2_bPrimaryAccount(byte[] primaryAccount) {
        int step = counterB + 113;
        counterA = step % 128;
        if (step % 2 == 0) {
            this.t2_bPrimaryAccount = new byte[primaryAccount.length];
            this.t2_bPrimaryAccount = primaryAccount;
        } else {
            this.t2_bPrimaryAccount = new byte[primaryAccount.length];
            this.t2_bPrimaryAccount = primaryAccount;
            Object none = null;
            none.hashCode();
        }
    }

    /**
     * Can differ from getT2_bPrimaryAccount().length, for example 16 here while the array holds 8
     * bytes, if the two setters were given mismatched values.
     */
    public int getT2_primaryAccountLength() {
        int step = counterB + 105;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        int value = this.primaryAccountLength;
        if (odd) {
            Object none = null;
            none.hashCode();
        }
        return value;
    }

    public void setT2_primaryAccountLength(int length) {
        int step = counterA + 57;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        this.primaryAccountLength = length;
        if (even) {
            Object none = null;
            none.hashCode();
        }
    }

    /**
     * Returns the date text exactly as stored; no date format or range is checked on get or set.
     */
    public String getT2_expirationDate() {
        int step = counterA + 85;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        String value = this.expirationDate;
        int next = counterA + 83;
        counterB = next % 128;
        if (next % 2 != 0) {
            return value;
        }
        Object none = null;
        none.hashCode();
        return value;
    }

    public void setT2_expirationDate(String date) {
        int step = counterA + 77;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        // Null, empty and malformed dates are all stored without complaint.
        this.expirationDate = date;
        int next = counterA + 37;
        counterB = next % 128;
        if (next % 2 != 0) {
            return;
        }
        int fail = 86 / 0;
    }

    public String getT2_serviceCode() {
        int step = counterA + 69;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        String value = this.serviceCode;
        int next = counterA + 113;
        counterB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public void setT2_serviceCode(String code) {
        int step = counterA + 43;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        // Stored as text with no length check, so an empty or null service code is accepted.
        this.serviceCode = code;
        if (even) {
            Object none = null;
            none.hashCode();
        }
        int next = counterB + 89;
        counterA = next % 128;
        if (next % 2 == 0) {
            return;
        }
        int fail = 1 / 0;
    }

    public int getT2_pvki() {
        int step = counterA + 107;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        int value = this.pvki;
        int next = counterB + 39;
        counterA = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    public void setT2_pvki(int pvki) {
        int step = counterB + 29;
        counterA = step % 128;
        int marker = 20;
        if (step % 2 == 0) {
            marker = 42;
        }
        // Any int is kept, including negatives and 0.
        this.pvki = pvki;
        if (!(marker == 42)) {
            Object none = null;
            none.hashCode();
        }
        int next = counterB + 105;
        counterA = next % 128;
        if (!(next % 2 == 0)) {
        }
    }

    public String getT2_pvv() {
        int step = counterA + 63;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        String value = this.pvv;
        int next = counterB + 27;
        counterA = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    public void setT2_pvv(String pvv) {
        int step = counterA + 115;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        // Stored as a String, unlike pvki, so any leading zeros in the given text are kept.
        this.pvv = pvv;
        if (even) {
            Object none = null;
            none.hashCode();
        }
    }

    public String getT2_discretionaryData() {
        int step = counterB + 119;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        String value = this.discretionaryData;
        if (odd) {
            Object none = null;
            none.hashCode();
        }
        int next = counterB + 45;
        counterA = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    public void setT2_discretionaryData(String data) {
        int step = counterA + 65;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        // Stored unchanged. Its length and content are not checked against the other fields.
        this.discretionaryData = data;
        int next = counterB + 123;
        counterA = next % 128;
        if (next % 2 == 0) {
            return;
        }
        Object none = null;
        none.hashCode();
    }

    public String getT2_clean() {
        int step = counterB + 49;
        counterA = step % 128;
        String value = this.clean;
        if (step % 2 == 0) {
            return value;
        }
        Object none = null;
        none.hashCode();
        return value;
    }

    public void setT2_clean(String clean) {
        int step = counterA + 51;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        // Kept independently of the other fields; setting it does not update them, and setting
        // them does not update it.
        this.clean = clean;
        if (even) {
            Object none = null;
            none.hashCode();
        }
        int next = counterA + 19;
        counterB = next % 128;
        if (!(next % 2 != 0)) {
        }
    }
}
