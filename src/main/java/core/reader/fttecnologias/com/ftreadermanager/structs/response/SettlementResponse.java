/*
 * Holds the result of a settlement request: an approval flag plus trace, response code, reason
 * text and jack serial strings, each with a getter and a setter. Besides touching its field, every
 * accessor updates two static counters shared by all instances, and most then test a counter's
 * parity. Each update keeps those counters' parity, so the tests fall through and every accessor
 * acts as a plain read or write. The accessors can be called in any order.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class SettlementResponse {
    // Guard counters: evenCounter always stays even and oddCounter odd, so the checks below never fail
    private static int evenCounter = 0;
    /**
     * Each update sets one counter to the other plus an odd constant, modulo 128. Because 128 is
     * even, the remainder keeps the sum's parity: even plus odd gives odd, and odd plus odd gives
     * even.
     */
    private static int oddCounter = 1;

    private boolean approved;
    private String systemTrace;
    private String responseCode;
    private String reasonText;
    private String jackSerial;

    //region "Constructor"
    public SettlementResponse() {
        // All strings start empty rather than null, so getters return non-null values until a
        // setter stores null. Setters accept null without checking.
        this.approved = false;
        this.systemTrace = "";
        this.responseCode = "";
        this.reasonText = "";
        this.jackSerial = "";
    }
    //endregion

    //region "Getters & Setters"
    public boolean isApproved() {
        // Trace from the starting values: evenCounter 0 gives oddCounter (0 + 1) % 128 = 1. Then
        // evenCounter becomes (1 + 11) % 128 = 12, which is even, so the block below is skipped
        // and approved is returned.
        oddCounter = (evenCounter + 1) % 128;
        boolean aux = approved;
        evenCounter = (oddCounter + 11) % 128;
        if (evenCounter % 2 != 0) {
            try {
                // Integer division by zero throws ArithmeticException, and the catch rethrows it
                // unchanged. If a constant above were made even, a call would end with that
                // exception instead of a value.
                int i = 79 / 0;
                return aux;
            } catch (Throwable r) {
                throw r;
            }
        }
        return aux;
    }

    public void setApproved(boolean approved) {
        oddCounter = (evenCounter + 11) % 128;
        this.approved = approved;
        oddCounter = (evenCounter + 41) % 128;
        // oddCounter is an even value plus 41, so it is odd and the method returns here after the
        // store. If the added number were even, the null-array access below would run and throw
        // NullPointerException.
        if (oddCounter % 2 != 0) return;
        try {
            int i = ((Object[]) null).length;
        } catch (Throwable r) {
            throw r;
        }
    }

    public String getSystemTrace() {
        evenCounter = (oddCounter + 93) % 128;
        String s = this.systemTrace;
        evenCounter = (oddCounter + 7) % 128;
        if (evenCounter % 2 != 0) {
            try {
                int i = 10 / 0;
                return s;
            } catch (Throwable r) {
                throw r;
            }
        }
        return s;
    }

    public void setSystemTrace(String systemTrace) {
        evenCounter = (oddCounter + 19) % 128;
        this.systemTrace = systemTrace;
        oddCounter = (evenCounter + 27) % 128;
        if (oddCounter % 2 != 0) return;
        try {
            int i4 = 66 / 0;
        } catch (Throwable r) {
            throw r;
        }
    }

    public String getResponseCode() {
        evenCounter = (oddCounter + 49) % 128;
        String s = this.responseCode;
        evenCounter = (oddCounter + 41) % 128;
        if (evenCounter % 2 != 0) {
            try {
                int i3 = ((Object[]) null).length;
                return s;
            } catch (Throwable r) {
                throw r;
            }
        }
        return s;
    }

    public void setResponseCode(String responseCode) {
        oddCounter = (evenCounter + 57) % 128;
        // The parity flag is taken before the store, but the field is written on both paths. Only
        // whether an exception follows would differ.
        boolean aux = oddCounter % 2 == 0;
        this.responseCode = responseCode;
        if (aux) {
            try {
                int i2 = 88 / 0;
            } catch (Throwable r) {
                throw r;
            }
        }
    }

    public String getReasonText() {
        oddCounter = (evenCounter + 29) % 128;
        String s;
        // Both branches read the same field. The even branch adds only an array access that would
        // throw NullPointerException.
        if (oddCounter % 2 != 0) {
            s = this.reasonText;
        } else {
            s = this.reasonText;
            try {
                int i1 = ((Object[]) null).length;
            } catch (Throwable r) {
                throw r;
            }
        }
        evenCounter = (oddCounter + 65) % 128;
        if (evenCounter % 2 == 0) return s;
        try {
            int i2 = ((Object[]) null).length;
            return s;
        } catch (Throwable r) {
            throw r;
        }
    }

    public void setReasonText(String reasonText) {
        oddCounter = (evenCounter + 49) % 128;
        this.reasonText = reasonText;
        // No parity test follows these updates, so this setter has no throwing path.
        oddCounter = (evenCounter + 9) % 128;
    }

    public String getJackSerial() {
        oddCounter = (evenCounter + 11) % 128;
        String s = this.jackSerial;
        evenCounter = (oddCounter + 117) % 128;
        // evenCounter is odd plus 117, so it is even and the field is returned here.
        if (evenCounter % 2 == 0) return s;
        try {
            int i = ((Object[]) null).length;
            return s;
        } catch (Throwable r) {
            throw r;
        }
    }

    public void setJackSerial(String jackSerial) {
        evenCounter = (oddCounter + 27) % 128;
        boolean aux = evenCounter % 2 != 0;
        this.jackSerial = jackSerial;
        if (aux) {
            try {
                int i10 = ((Object[]) null).length;
            } catch (Throwable r) {
                throw r;
            }
        }
    }
    //endregion
}
