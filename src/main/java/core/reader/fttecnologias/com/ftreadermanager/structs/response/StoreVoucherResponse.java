/*
 * Holds the reply to a voucher-store request: an approval flag and four strings for trace,
 * response code, reason text and jack serial. Each accessor reads or writes its field and updates
 * two static counters shared by all instances, and several then test a counter's parity. Every
 * update keeps evenCounter even and oddCounter odd, so those tests never choose the throwing path
 * and the accessors act as plain getters and setters.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class StoreVoucherResponse {
    // Guard counters: evenCounter always stays even and oddCounter odd, so the checks below never fail
    private static int evenCounter = 0;
    private static int oddCounter = 1;

    private boolean approved;
    private String systemTrace;
    private String responseCode;
    private String reasonText;
    private String jackSerial;

    //region "Constructor"
    public StoreVoucherResponse() {
        // The defaults are false and empty strings, so getters return non-null values until a
        // setter passes null. Null is stored as given.
        this.approved = false;
        this.systemTrace = "";
        this.responseCode = "";
        this.reasonText = "";
        this.jackSerial = "";
    }
    //endregion

    //region "Getters & Setters"
    public boolean isApproved() {
        // Trace: evenCounter 0 gives oddCounter 65, and evenCounter then becomes (65 + 113) % 128
        // = 50. No test follows, so approved is always returned.
        oddCounter = (evenCounter + 65) % 128;
        boolean bool1 = approved;
        evenCounter = (oddCounter + 113) % 128;
        return bool1;
    }

    public void setApproved(boolean approved) {
        evenCounter = (oddCounter + 23) % 128;
        // The flag is fixed before the store, and approved is written either way.
        boolean bool = evenCounter % 2 != 0;
        this.approved = approved;
        if (bool) {
            try {
                int i = 44 / 0;
            } catch (Throwable r) {
                throw r;
            }
        }
        evenCounter = (oddCounter + 67) % 128;
    }

    public String getSystemTrace() {
        evenCounter = (oddCounter + 71) % 128;
        String s = this.systemTrace;
        evenCounter = (oddCounter + 97) % 128;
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

    public void setSystemTrace(String rx) {
        oddCounter = (evenCounter + 21) % 128;
        // Two parity checks guard this setter. oddCounter is even plus 21 here and even plus 73
        // later, so it is odd both times and neither throwing block runs.
        boolean aux = oddCounter % 2 == 0;
        this.systemTrace = rx;
        if (aux) {
            try {
                int i1 = ((Object[]) null).length;
            } catch (Throwable r) {
                throw r;
            }
        }
        oddCounter = (evenCounter + 73) % 128;
        if (oddCounter % 2 != 0) return;
        try {
            int i2 = ((Object[]) null).length;
        } catch (Throwable r) {
            throw r;
        }
    }

    public String getResponseCode() {
        evenCounter = (oddCounter + 37) % 128;
        String s = this.responseCode;
        evenCounter = (oddCounter + 93) % 128;
        return s;
    }

    public void setResponseCode(String rp) {
        evenCounter = (oddCounter + 75) % 128;
        this.responseCode = rp;
        evenCounter = (oddCounter + 103) % 128;
        // evenCounter is odd plus 103, so it is even and the setter returns right after storing
        // rp.
        if (evenCounter % 2 == 0) return;
        try {
            int i31 = 9 / 0;
        } catch (Throwable r) {
            throw r;
        }
    }

    public String getReasonText() {
        oddCounter = (evenCounter + 101) % 128;
        String s;
        // Both branches read reasonText. Only the even branch adds an access that would throw
        // NullPointerException.
        if (oddCounter % 2 == 0) {
            s = this.reasonText;
            try {
                int i7 = ((Object[]) null).length;
            } catch (Throwable r) {
                throw r;
            }
        } else {
            s = this.reasonText;
        }
        return s;
    }

    public void setReasonText(String rrx) {
        oddCounter = (evenCounter + 101) % 128;
        boolean aux = oddCounter % 2 == 0;
        this.reasonText = rrx;
        if (aux) {
            try {
                int i6 = 1 / 0;
            } catch (Throwable r) {
                throw r;
            }
        }
        oddCounter = (evenCounter + 33) % 128;
    }

    public String getJackSerial() {
        // Trace: oddCounter 1 gives evenCounter 72, so the first branch runs. Then evenCounter
        // becomes (1 + 95) % 128 = 96, which is even, so aux is returned.
        evenCounter = (oddCounter + 71) % 128;
        String aux;
        if (evenCounter % 2 == 0) {
            aux = this.jackSerial;
        } else {
            aux = this.jackSerial;
            try {
                int i46 = ((Object[]) null).length;
            } catch (Throwable r) {
                throw r;
            }
        }
        evenCounter = (oddCounter + 95) % 128;
        if (evenCounter % 2 != 0) {
            try {
                // Had the parity been odd, the division would throw ArithmeticException before the
                // return, and the catch would pass it on.
                int i7 = 20 / 0;
                return aux;
            } catch (Throwable r) {
                throw r;
            }
        }
        return aux;
    }

    public void setJackSerial(String rts) {
        evenCounter = (oddCounter + 85) % 128;
        // No counter update follows this test, so evenCounter keeps the value set here for the
        // next accessor call on any instance.
        boolean aux = evenCounter % 2 != 0;
        this.jackSerial = rts;
        if (aux) {
            try {
                int i22 = ((Object[]) null).length;
            } catch (Throwable r) {
                throw r;
            }
        }
    }
    //endregion
}
