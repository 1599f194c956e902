/*
 * Holds the result of a transaction PEK request: the approval and user-creation flags, the user's
 * first name and email, the response code, reason text and system trace, the encrypted PEK with
 * its KSN, and a SafetyNet API key and nonce, each read and written through a getter and setter.
 * Every accessor also updates the two static counters, which all instances share, and tests the
 * parity of a sum against them, throwing ArithmeticException or NullPointerException when the test
 * fails. Each update adds an odd constant to the other counter, so the accessors can be called in
 * any order.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class TransactionPEKResponse {

    // Counters updated by every accessor; the throwing branches are only reached if their parity breaks.
    private static int counter = 0;

    /**
     * Starts odd and is only ever set to counter plus an odd constant mod 128; while counter is
     * even this keeps it odd, because reducing mod 128 does not change parity.
     */
    private static int sequence = 1;
    /**
     * Each field starts false or empty, so a response read before any setter is called reports not
     * approved and blank text.
     */
    private boolean approved = false;

    private boolean allowCreateUser = false;

    private String userFirstName = "";

    private String userEmail = "";

    private String responseCode = "";

    private String reasonText = "";

    private String systemTrace = "";

    private String encryptedPek = "";
    private String ksn = "";

    private String safetyNetApiKey = "";

    private String safetyNetNonce = "";

    public boolean isApproved() {
        // With sequence odd, sequence + 83 is even, so counter stays even (84 from the start
        // values) and the null-receiver call below is skipped.
        counter = (sequence + 83) % 128;
        boolean bl = approved;
        if ((sequence + 83) % 2 != 0) {
            ((TransactionPEKResponse) null).superHashCode();
        }
        return bl;
    }

    public void setApproved(boolean approved2) {
        counter = (sequence+25) % 128;
        int i = (sequence+25) % 2;
        // The field is stored before the parity test, so even the throwing branch would leave
        // approved2 written; from the start values, 26 % 2 is 0 and the call just returns.
        this.approved = approved2;
        if (i != 0) {
            try {
                int i2 = 2 / 0;
            } catch (Throwable th) {
                // Rethrows the exception unchanged, so the caller sees the original
                // ArithmeticException.
                throw th;
            }
        }
    }

    public boolean isAllowCreateUser() {
        counter = (sequence+125) % 128;
        boolean bl = allowCreateUser;
        if ((sequence+125) % 2 != 0) {
            ((TransactionPEKResponse) null).superHashCode();
        }
        counter = (sequence+43) % 128;
        return bl;
    }

    public void setAllowCreateUser(boolean allowCreateUser2) {
        counter = (sequence+61) % 128;
        if ((sequence+61) % 2 == 0) {
        }
        this.allowCreateUser = allowCreateUser2;
        counter = (sequence+103) % 128;
        if ((sequence+103) % 2 == 0) {
        }
    }

    public String getUserFirstName() {
        // This getter reads counter rather than sequence: while counter is even, counter + 1 is
        // odd, so the division is skipped; for example, after isApproved has set counter to 84,
        // sequence becomes 85.
        sequence = (counter + 1) % 128;
        String str = userFirstName;
        if ((counter + 1) % 2 == 0) {
            int i2 = 20 / 0;
        }
        // Second update in the same call; counter + 13 is odd, so sequence ends odd and the null
        // call is skipped.
        sequence = (counter + 13) % 128;
        if ((counter + 13) % 2 == 0) {
            ((TransactionPEKResponse) null).superHashCode();
        }
        return str;
    }

    public void setUserFirstName(String userFirstName2) {
        counter = (sequence+57) % 128;
        int i = (sequence+57) % 2 ;
        this.userFirstName = userFirstName2;
        // i is 1 only when sequence is even; with sequence odd, sequence + 57 is even and the null
        // array is not read.
        if (i == 1) {
            try {
                int[] iArr = (int[]) null;
                int i2 = iArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getUserEmail() {
        sequence = (counter + 17) % 128;
        String str = userEmail;
        if ((counter + 17) % 2 == 0) {
            int[] iArr = (int[]) null;
            int i = iArr.length;
        }
        sequence = (counter + 123) % 128;
        if ((counter + 123) % 2 == 0) {
            int[] iArr2 = (int[]) null;
            int i2 = iArr2.length;
        }
        return str;
    }

    public void setUserEmail(String userEmail2) {
        counter = (sequence + 65) % 128;
        int i = (sequence + 65) % 2;
        this.userEmail = userEmail2;
        if (i == 1) {
            try {
                int i2 = 0/0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getReasonText() {
        // Updates both counters with no check in between: counter + 53 makes sequence odd, then
        // sequence + 75 makes counter even again.
        sequence = (counter+53) % 128;
        String str = reasonText;
        counter = (sequence+75) % 128;
        return str;
    }

    public String getResponseCode() {
        sequence = (counter + 33) % 128;
        String str = responseCode;
        if ((counter + 33) % 2 == 0) {
            int i = 64 / 0;
        }
        return str;
    }

    public void setResponseCode(String responseCode2) {
        counter = (sequence+15) % 128;
        int i = (sequence+15) % 2;
        this.responseCode = responseCode2;
        if (i != 0) {
            try {
                int[] iArr = (int[]) null;
                int i2 = iArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public void setReasonText(String reasonText2) {
        // Unlike most setters here, this one moves sequence first and counter second, each built
        // from the other's newest value.
        sequence = (counter+53) % 128;
        if ((counter+53) % 2 == 0) {
        }
        this.reasonText = reasonText2;
        counter = (sequence+115) % 128;
        if ((sequence+115) % 2 == 0) {
        }
    }

    public String getSystemTrace() {
        sequence = (counter+41) % 128;
        String str = systemTrace;
        counter = (sequence+29) % 128;
        return str;
    }

    public void setSystemTrace(String systemTrace2) {
        sequence = (counter+59) % 128;
        // Tests counter's parity: counter + 59 is odd, so i is 1 and the division is skipped.
        int i = (counter+59) % 2 ;
        this.systemTrace = systemTrace2;
        if (i == 0) {
            try {
                int i2 = 64/0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getEncryptedPEK() {
        counter = (sequence+67) % 128;
        String str = encryptedPek;
        if ((sequence+67) % 2 != 0) {
            ((TransactionPEKResponse) null).superHashCode();
        }
        // Uses the counter written a few lines above, so this test sees sequence + 67 + 49 rather
        // than the value counter had on entry.
        sequence = (counter+49) % 128;
        if ((counter+49) % 2 == 0) {
            int i = 34 / 0;
        }
        return str;
    }

    public void setEncryptedPEK(String encryptedPek2) {
        counter = (sequence+73) % 128;
        int i = (sequence+73) % 2 ;
        this.encryptedPek = encryptedPek2;
        if (i != 0) {
            ((TransactionPEKResponse) null).superHashCode();
        }
    }

    public String getKsn() {
        sequence = (counter+55) % 128;
        String str = ksn;
        // sequence is written twice from the same counter; only counter + 37 is kept and tested.
        sequence = (counter+37) % 128;
        if ((counter+37) % 2 == 0) {
            int i2 = 77 / 0;
        }
        return str;
    }

    public void setKsn(String ksn2) {
        counter = (sequence+89) % 128;
        if ((sequence+89) % 2 == 0) {
        }
        this.ksn = ksn2;
        counter = (sequence+105) % 128;
        if ((sequence+105) % 2 == 0) {
        }
    }

    public String getSafetyNetApiKey() {
        sequence = (counter+53) % 128;
        String str = safetyNetApiKey;
        if ((counter+53) % 2 == 0) {
            int[] iArr = (int[]) null;
            int i2 = iArr.length;
        }
        sequence = (counter+125) % 128;
        return str;
    }

    public void setSafetyNetApiKey(String safetyNetApiKey2) {
        sequence = (counter+113) % 128;
        // While counter is even, counter + 113 is odd, so i is 1 and the null array is not read.
        int i = (counter+113) % 2 ;
        this.safetyNetApiKey = safetyNetApiKey2;
        if (i == 0) {
            try {
                int[] iArr = (int[]) null;
                int length = iArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getSafetyNetNonce() {
        counter = (sequence+71) % 128;
        if ((sequence+71) % 2 != 0) {
        }
        String str = safetyNetNonce;
        sequence = (counter+87) % 128;
        if ((counter+87) % 2 == 0) {
        }
        return str;
    }

    public void setSafetyNetNonce(String safetyNetNonce2) {
        counter = (sequence+33) % 128;
        if ((sequence+33) % 2 != 0) {
        }
        this.safetyNetNonce = safetyNetNonce2;
        sequence = (counter+97) % 128;
    }

    /**
     * Invoked only through a null cast in the guarded branches, where the call throws
     * NullPointerException before this body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
