/*
 * Holds the result of a rapid onboarding request: an approval flag, trace, response and reason
 * codes, a serial, terminal and acquirer identifiers, caller identifier and country code, user
 * name and email, and whether an SMS code must be verified. Every getter and setter reads or
 * writes only its own field. Each accessor also steps two static counters that all instances
 * share, but no stored field value depends on them.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class RapidOnBoardingResponse {
    // Parity counters: evenCounter stays even and oddCounter stays odd, so the throwing branches are never taken.
    private static int evenCounter = 0;
    /**
     * Each update sets one counter to the other plus an odd constant, reduced modulo 128. Because
     * 128 is even, the remainder keeps the parity of the sum, so values stay in 0 to 127 and
     * neither counter ever changes parity, even when threads interleave.
     */
    private static int oddCounter = 1;
    private boolean approved;
    private String systemTrace;
    private String responseCode;
    private String reasonText;
    private String jackSerial;
    private boolean needSmsCodeVerification;
    private String terminalId;
    private String cardAcqId;
    private String userCallerId;
    private String userCallerCountryCode;
    private String userName;
    private String userEmail;

    /**
     * All ten strings start empty and both flags start false, so on a fresh instance no getter
     * returns null until a setter stores null.
     */
    public RapidOnBoardingResponse() {
        this.approved = false;
        this.systemTrace = "";
        this.responseCode = "";
        this.reasonText = "";
        this.jackSerial = "";
        this.needSmsCodeVerification = false;
        this.terminalId = "";
        this.cardAcqId = "";
        this.userName = "";
        this.userEmail = "";
        this.userCallerCountryCode = "";
        this.userCallerId = "";
    }

    public boolean isApproved() {
        // From the starting state (odd 1, even 0): 1 + 79 = 80, so evenCounter becomes 80 and the
        // test 80 % 2 != 0 fails. oddCounter then becomes (80 + 105) % 128 = 57.
        int i = oddCounter + 79;
        evenCounter = i % 128;
        boolean z;
        // Since i is an odd counter plus an odd constant, it is always even, so the arm that
        // dereferences null is skipped and the field is returned.
        if (i % 2 != 0) {
            z = this.approved;
            int length = ((Object[]) null).length;
        } else {
            z = this.approved;
        }
        oddCounter = (evenCounter + 105) % 128;
        return z;
    }

    public void setApproved(boolean approved) {
        // An even counter plus 123 is odd, and that odd result plus 13 is even, so the check on i2
        // never holds and the setter always returns normally.
        int i = evenCounter + 123;
        oddCounter = i % 128;
        this.approved = approved;
        int i2 = oddCounter + 13;
        evenCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getSystemTrace() {
        int i = evenCounter + 25;
        oddCounter = i % 128;
        String str = this.systemTrace;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setSystemTrace(String str) {
        int i = evenCounter + 123;
        oddCounter = i % 128;
        this.systemTrace = str;
        // Dividing by zero would throw ArithmeticException. Here i is an even counter plus 123,
        // which is odd, so this arm is never entered.
        if (i % 2 == 0) {
            int i2 = 66 / 0;
        }
    }

    public String getResponseCode() {
        int i = oddCounter + 1;
        evenCounter = i % 128;
        String str = this.responseCode;
        int i2 = oddCounter + 73;
        evenCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setResponseCode(String str) {
        int i = evenCounter + 49;
        oddCounter = i % 128;
        this.responseCode = str;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = evenCounter + 61;
        oddCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length2 = ((Object[]) null).length;
        }
    }

    public String getReasonText() {
        int i = evenCounter + 85;
        oddCounter = i % 128;
        String str = this.reasonText;
        int i2 = evenCounter + 99;
        oddCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setReasonText(String str) {
        int i = evenCounter + 63;
        oddCounter = i % 128;
        this.reasonText = str;
        // Both checks in this setter add an odd constant to evenCounter, so both sums are odd and
        // neither division runs.
        if (i % 2 == 0) {
            int i2 = 23 / 0;
        }
        int i3 = evenCounter + 35;
        oddCounter = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 70 / 0;
        }
    }

    public String getJackSerial() {
        int i = evenCounter + 3;
        oddCounter = i % 128;
        String str = this.jackSerial;
        // Some accessors advance the counters with no check at all. They only change the values
        // that later accessors test.
        evenCounter = (oddCounter + 81) % 128;
        return str;
    }

    public void setJackSerial(String str) {
        int i = oddCounter + 21;
        evenCounter = i % 128;
        this.jackSerial = str;
        if (i % 2 != 0) {
            int i2 = 68 / 0;
        }
        evenCounter = (oddCounter + 13) % 128;
    }

    public boolean needSmsCodeVerification() {
        // Reads the flag the constructor clears to false. Both counter steps around it add an odd
        // constant to oddCounter, so i is even and the null dereference below is skipped.
        evenCounter = (oddCounter + 63) % 128;
        boolean z2 = this.needSmsCodeVerification;
        int i = oddCounter + 57;
        evenCounter = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return z2;
    }

    public void setNeedSmsCodeVerification(boolean z) {
        evenCounter = (oddCounter + 77) % 128;
        this.needSmsCodeVerification = z;
        evenCounter = (oddCounter + 117) % 128;
    }

    public String getTerminalId() {
        int i = evenCounter + 31;
        oddCounter = i % 128;
        String str = this.terminalId;
        evenCounter = (oddCounter + 51) % 128;
        return str;
    }

    public void setTerminalId(String str) {
        int i = oddCounter + 75;
        evenCounter = i % 128;
        this.terminalId = str;
        if (i % 2 != 0) {
            int i2 = ((Object[]) null).length;
        }
        evenCounter = (oddCounter + 79) % 128;
    }

    public String getCardAcqId() {
        int i = evenCounter + 31;
        oddCounter = i % 128;
        String str = this.cardAcqId;
        evenCounter = (oddCounter + 21) % 128;
        return str;
    }

    public void setCardAcqId(String str) {
        int i = evenCounter + 21;
        oddCounter = i % 128;
        this.cardAcqId = str;
        evenCounter = (oddCounter + 65) % 128;
    }

    public String getUserName() {
        // Both lines set evenCounter from the same oddCounter, so the first write is replaced and
        // only (oddCounter + 59) % 128 remains.
        evenCounter = (oddCounter + 75) % 128;
        String str = this.userName;
        evenCounter = (oddCounter + 59) % 128;
        return str;
    }

    public void setUserName(String str) {
        evenCounter = (oddCounter + 17) % 128;
        this.userName = str;
        // This step reads the evenCounter written just above. For example, oddCounter 57 gives
        // evenCounter 74 and then oddCounter 95.
        oddCounter = (evenCounter + 21) % 128;
    }

    public String getUserEmail() {
        int i = evenCounter + 35;
        oddCounter = i % 128;
        String str = this.userEmail;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setUserEmail(String str) {
        oddCounter = (evenCounter + 67) % 128;
        this.userEmail = str;
        int i = oddCounter + 13;
        evenCounter = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getUserCallerCountryCode() {
        evenCounter = (oddCounter + 1) % 128;
        String str = this.userCallerCountryCode;
        int i = oddCounter + 85;
        evenCounter = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setUserCallerCountryCode(String str) {
        int i = evenCounter + 83;
        oddCounter = i % 128;
        this.userCallerCountryCode = str;
        // evenCounter is not written between the two checks, so both sums (plus 83, plus 75) are
        // odd and neither arm runs.
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = evenCounter + 75;
        oddCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length2 = ((Object[]) null).length;
        }
    }

    public String getUserCallerId() {
        int i = evenCounter + 31;
        oddCounter = i % 128;
        String str = this.userCallerId;
        // oddCounter is written twice from the same evenCounter, so only (evenCounter + 47) % 128
        // is kept.
        oddCounter = (evenCounter + 47) % 128;
        return str;
    }

    public void setUserCallerId(String str) {
        // Trace from evenCounter 0: oddCounter becomes 117, then evenCounter becomes (117 + 61) %
        // 128 = 50.
        oddCounter = (evenCounter + 117) % 128;
        this.userCallerId = str;
        evenCounter = (oddCounter + 61) % 128;
    }
}
