/*
 * Holds a response carrying an approval flag, trace, response and reason codes, a serial, and a
 * caller identifier with its country code. The constructor stores empty strings and false, so
 * getters do not return null until a setter stores null. Each accessor also advances this class's
 * own pair of static counters, which are separate from the other response class's counters. The
 * branch tests on those counters never hold, so every accessor simply reads or writes its field.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class RapidOnBoardingSendSMSResponse {
    // Parity counters: evenCounter stays even and oddCounter stays odd, so the throwing branches are never taken.
    private static int evenCounter = 0;
    /**
     * Each update sets one counter to the other plus an odd constant modulo 128. The counters
     * therefore stay in 0 to 127 and keep their starting parity.
     */
    private static int oddCounter = 1;
    private boolean approved;
    private String systemTrace;
    private String responseCode;
    private String reasonText;
    private String jackSerial;
    private String userCallerId;
    private String userCallerCountryCode;

    public RapidOnBoardingSendSMSResponse() {
        this.approved = false;
        this.systemTrace = "";
        this.responseCode = "";
        this.reasonText = "";
        this.jackSerial = "";
        this.userCallerCountryCode = "";
        this.userCallerId = "";
    }

    public boolean isApproved() {
        // From the starting state: 0 + 117 = 117, so oddCounter becomes 117 and 117 % 2 == 0
        // fails. evenCounter then becomes (117 + 125) % 128 = 114.
        int i2 = evenCounter + 117;
        oddCounter = i2 % 128;
        boolean z2 = this.approved;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i3 = oddCounter + 125;
        evenCounter = i3 % 128;
        return z2;
    }

    public void setApproved(boolean z) {
        int i = evenCounter + 13;
        oddCounter = i % 128;
        this.approved = z;
        evenCounter = (oddCounter + 117) % 128;
    }

    public String getSystemTrace() {
        int i = evenCounter + 59;
        oddCounter = i % 128;
        String str = this.systemTrace;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setSystemTrace(String str) {
        int i = oddCounter + 89;
        evenCounter = i % 128;
        this.systemTrace = str;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getResponseCode() {
        int i = evenCounter + 89;
        oddCounter = i % 128;
        String str = this.responseCode;
        evenCounter = (oddCounter + 31) % 128;
        return str;
    }

    public void setResponseCode(String str) {
        int i = oddCounter + 89;
        evenCounter = i % 128;
        this.responseCode = str;
        // The evenCounter just written is odd plus 89, which is even, so i2 = even + 99 is odd and
        // the check fails.
        int i2 = evenCounter + 99;
        oddCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getReasonText() {
        int i2 = evenCounter + 61;
        oddCounter = i2 % 128;
        String str = this.reasonText;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        // The two checks test opposite parities: the first sum is even plus 61 (odd, tested for
        // even), the second is odd plus 29 (even, tested for odd). Neither holds.
        int i3 = oddCounter + 29;
        evenCounter = i3 % 128;
        if (i3 % 2 != 0) {
            int length2 = ((Object[]) null).length;
        }
        return str;
    }

    public void setReasonText(String str) {
        int i2 = oddCounter + 123;
        evenCounter = i2 % 128;
        this.reasonText = str;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getJackSerial() {
        int i = evenCounter + 109;
        oddCounter = i % 128;
        String str = this.jackSerial;
        if (i % 2 == 0) {
            int i2 = 41 / 0;
        }
        // i3 is read from the unchanged evenCounter, and it overwrites the oddCounter written
        // above.
        int i3 = evenCounter + 89;
        oddCounter = i3 % 128;
        return str;
    }

    public void setJackSerial(String str) {
        int i2 = evenCounter + 93;
        oddCounter = i2 % 128;
        this.jackSerial = str;
        if (i2 % 2 == 0) {
            int i = 26 / 0;
        }
        // Trace with evenCounter 114: oddCounter becomes (114 + 93) % 128 = 79, then evenCounter
        // becomes (79 + 93) % 128 = 44, which is even, so the check fails.
        int i3 = oddCounter + 93;
        evenCounter = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 78 / 0;
        }
    }

    public String getUserCallerId() {
        // Straight read with two counter steps and no check, so this getter can never throw.
        oddCounter = (evenCounter + 33) % 128;
        String str = this.userCallerId;
        evenCounter = (oddCounter + 31) % 128;
        return str;
    }

    public void setUserCallerId(String str) {
        int i = evenCounter + 97;
        oddCounter = i % 128;
        this.userCallerId = str;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = evenCounter + 81;
        oddCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length2 = ((Object[]) null).length;
        }
    }

    public String getUserCallerCountryCode() {
        int i = oddCounter + 71;
        evenCounter = i % 128;
        String str = this.userCallerCountryCode;
        // i is odd plus 71, which is even, so the division by zero never runs and the stored code
        // is returned.
        if (i % 2 != 0) {
            int i2 = 88 / 0;
        }
        evenCounter = (oddCounter + 123) % 128;
        return str;
    }

    public void setUserCallerCountryCode(String str) {
        oddCounter = (evenCounter + 113) % 128;
        this.userCallerCountryCode = str;
        // oddCounter was just set to even plus 113, which is odd, so i is even and the null
        // dereference is skipped.
        int i = oddCounter + 109;
        evenCounter = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }
}
