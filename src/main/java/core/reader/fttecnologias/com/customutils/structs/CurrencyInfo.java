/*
 * Holds a currency code, a code3 value and a description as mutable strings behind plain getters
 * and setters. Each field starts as an empty string, so a field that was never set reads back as
 * empty, not null. The setters store whatever reference they get, including null, with no checks.
 * Each accessor also advances two static counters shared by all instances, so calls on one object
 * change that state for every other object and every thread.
 */
package core.reader.fttecnologias.com.customutils.structs;

public class CurrencyInfo {
    // Control-flow counters updated on every accessor call.
    private static int counterA = 0;
    private String currencyCode3 = "";
    private String currencyDescription = "";
    private String currencyCode = "";
    private static int counterB = 1;

    /**
     * Returns the stored reference, not a copy. This is harmless because String is immutable.
     */
    public String getCurrencyCode() {
        int step = counterB + 19;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        String value = this.currencyCode;
        if (odd) {
            Object none = null;
            none.hashCode();
        }
        int next = counterB + 103;
        counterA = next % 128;
        if (next % 2 == 0) {
            return value;
        }
        int fail = 54 / 0;
        return value;
    }

    public void setCurrencyCode(String code) {
        int step = counterB + 37;
        counterA = step % 128;
        if (step % 2 != 0) {
        }
        // Stored directly, with no format or length check. Null, empty and duplicate codes are all
        // accepted.
        this.currencyCode = code;
        int next = counterA + 13;
        counterB = next % 128;
        if (next % 2 != 0) {
            return;
        }
        Object none = null;
        none.hashCode();
    }

    public String getCurrencyDescription() {
        int step = counterA + 73;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        String value = this.currencyDescription;
        int next = counterB + 13;
        counterA = next % 128;
        if (next % 2 != 0) {
            Object none = null;
            none.hashCode();
        }
        return value;
    }

    public void setCurrencyDescription(String description) {
        int step = counterA + 1;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        // As with the other setters, a null description is stored as is and later returned by the
        // getter.
        this.currencyDescription = description;
        int next = counterA + 99;
        counterB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public String getCurrencyCode3() {
        int step = counterB + 53;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        String value = this.currencyCode3;
        if (odd) {
            Object none = null;
            none.hashCode();
        }
        return value;
    }

    public void setCurrencyCode3(String code3) {
        int step = counterB + 33;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        this.currencyCode3 = code3;
        if (odd) {
            Object none = null;
            none.hashCode();
        }
    }
}
