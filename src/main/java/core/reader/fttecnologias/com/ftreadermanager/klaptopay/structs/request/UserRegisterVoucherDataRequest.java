/*
 * Holds the string values of a voucher-registration request (application credentials, user email,
 * charge and signature data, cardholder name, application id, card label and emvTsi) as a mutable
 * bean with one getter and one setter per field. Every accessor also updates the two static
 * counters, which all instances share, and most accessors then test a counter's parity in a branch
 * that throws when the parity is off. With the constants used here, each update keeps counterA
 * even and counterB odd. Setters store whatever they receive, null included, without any checks.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

public class UserRegisterVoucherDataRequest {
    // Guard counters: counterA stays even and counterB odd, so the trap branches are never taken.
    private static int counterA = 0;
    /**
     * Both counters are static, so every instance and every thread writes the same pair. Each
     * update reduces its value modulo 128, which keeps it in 0..127 and, because 128 is even,
     * leaves the parity of the sum unchanged.
     */
    private static int counterB = 1;
    /**
     * Each field starts as an empty string, so a getter called before its setter returns "" rather
     * than null.
     */
    private String applicationName = "";
    private String applicationPassword = "";
    private String userEmail = "";
    private String chargeId = "";
    private String signatureId = "";
    private String signatureData = "";
    private String signatureComments = "";
    private String cardholderName = "";
    private String applicationId = "";
    private String cardLabel = "";
    private String emvTsi = "";

    public String getApplicationName() {
        // From the initial state, 0 + 73 = 73, which is odd, so counterB stays odd, i2 is 1 and
        // the null-array branch below is skipped.
        int i = counterA + 73;
        counterB = i % 128;
        int i2 = i % 2;
        String str = this.applicationName;
        if (i2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setApplicationName(String applicationName) {
        int i = counterA + 67;
        counterB = i % 128;
        int i2 = i % 2;
        this.applicationName = applicationName;
        if (i2 == 0) {
            ((UserRegisterVoucherDataRequest) null).baseHashCode();
        }
        // counterB now holds 67, taken from the first step when counterA is 0, and 67 + 13 = 80 is
        // even, so counterA stays even and the second check is false.
        int i3 = counterB + 13;
        counterA = i3 % 128;
        if (i3 % 2 != 0) {
            ((UserRegisterVoucherDataRequest) null).baseHashCode();
        }
    }

    public String getApplicationPassword() {
        int i = counterA + 9;
        counterB = i % 128;
        if (i % 2 != 0) {
        }
        String str = this.applicationPassword;
        int i2 = counterA + 117;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
            ((UserRegisterVoucherDataRequest) null).baseHashCode();
        }
        return str;
    }

    public void setApplicationPassword(String applicationPassword) {
        // An odd counterB plus the odd 81 gives the even value stored in counterA, so i2 is 0 and
        // the division by zero below is not reached.
        int i = counterB + 81;
        counterA = i % 128;
        int i2 = i % 2;
        this.applicationPassword = applicationPassword;
        if (i2 != 0) {
            int i3 = 48 / 0;
        }
        // Derives counterB again from the even counterA plus an odd constant, so counterB leaves
        // this method odd.
        counterB = (counterA + 107) % 128;
    }

    public String getUserEmail() {
        int i = counterB + 33;
        counterA = i % 128;
        String str = this.userEmail;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        counterB = (counterA + 101) % 128;
        return str;
    }

    public void setUserEmail(String userEmail) {
        int i = counterA + 13;
        counterB = i % 128;
        int i2 = i % 2;
        this.userEmail = userEmail;
        if (i2 == 0) {
            ((UserRegisterVoucherDataRequest) null).baseHashCode();
        }
    }

    public String getChargeId() {
        int i = counterB + 93;
        counterA = i % 128;
        String str = this.chargeId;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setChargeId(String chargeId) {
        int i = counterB + 105;
        counterA = i % 128;
        int i2 = i % 2;
        this.chargeId = chargeId;
        if (i2 != 0) {
            int i3 = 88 / 0;
        }
        // counterB has not changed since the first step, so adding the odd 65 again gives an even
        // counterA and skips the second branch.
        int i4 = counterB + 65;
        counterA = i4 % 128;
        if (i4 % 2 != 0) {
            ((UserRegisterVoucherDataRequest) null).baseHashCode();
        }
    }

    public String getSignatureId() {
        int i = counterA + 15;
        counterB = i % 128;
        String str = this.signatureId;
        if (i % 2 == 0) {
            ((UserRegisterVoucherDataRequest) null).baseHashCode();
        }
        // Refreshes counterA from the odd counterB plus the odd 75, so the next accessor again
        // finds counterA even.
        counterA = (counterB + 75) % 128;
        return str;
    }

    public void setSignatureId(String signatureId) {
        int i = counterA + 9;
        counterB = i % 128;
        int i2 = i % 2;
        this.signatureId = signatureId;
        if (i2 == 0) {
            ((UserRegisterVoucherDataRequest) null).baseHashCode();
        }
        int i3 = counterA + 93;
        counterB = i3 % 128;
        if (i3 % 2 == 0) {
            ((UserRegisterVoucherDataRequest) null).baseHashCode();
        }
    }

    public String getSignatureData() {
        int i = counterA + 51;
        counterB = i % 128;
        String str = this.signatureData;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setSignatureData(String signatureData) {
        int i = counterB + 47;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        this.signatureData = signatureData;
        counterB = (counterA + 3) % 128;
    }

    public String getSignatureComments() {
        int i = counterB + 21;
        counterA = i % 128;
        String str = this.signatureComments;
        // counterA was just set from an odd counterB plus 21, so it is even, and adding 7 makes i2
        // odd, which skips the null-array branch.
        int i2 = counterA + 7;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setSignatureComments(String signatureComments) {
        // This setter has no branch, and the two updates alone keep the parity: an even counterA
        // plus 101 is odd, and an odd counterB plus 37 is even.
        counterB = (counterA + 101) % 128;
        this.signatureComments = signatureComments;
        counterA = (counterB + 37) % 128;
    }

    public String getCardholderName() {
        int i = counterB + 31;
        counterA = i % 128;
        String str = this.cardholderName;
        if (i % 2 != 0) {
            ((UserRegisterVoucherDataRequest) null).baseHashCode();
        }
        return str;
    }

    public void setCardholderName(String cardholderName) {
        counterA = (counterB + 37) % 128;
        this.cardholderName = cardholderName;
        // counterB is unchanged, so counterB + 89 is even. The division by zero below runs only if
        // counterB had turned even.
        int i = counterB + 89;
        counterA = i % 128;
        if (i % 2 != 0) {
            int i2 = 42 / 0;
        }
    }

    public String getApplicationId() {
        int i = counterA + 69;
        counterB = i % 128;
        String str = this.applicationId;
        if (i % 2 == 0) {
            ((UserRegisterVoucherDataRequest) null).baseHashCode();
        }
        return str;
    }

    public void setApplicationId(String applicationId) {
        int i = counterA + 29;
        counterB = i % 128;
        if (i % 2 == 0) {
        }
        this.applicationId = applicationId;
        counterA = (counterB + 119) % 128;
    }

    public String getCardLabel() {
        int i = counterB + 11;
        counterA = i % 128;
        String str = this.cardLabel;
        if (i % 2 != 0) {
            int i2 = 14 / 0;
        }
        return str;
    }

    public void setCardLabel(String cardLabel) {
        // An odd counterB plus 75, for example 1 + 75 = 76, gives an even i, so i2 is 0 and the
        // branch is skipped.
        int i = counterB + 75;
        counterA = i % 128;
        int i2 = i % 2;
        this.cardLabel = cardLabel;
        if (i2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getEmvTsi() {
        int i = counterB + 99;
        counterA = i % 128;
        if (i % 2 == 0) {
        }
        String str = this.emvTsi;
        counterB = (counterA + 91) % 128;
        return str;
    }

    public void setEmvTsi(String emvTsi) {
        int i = counterB + 9;
        counterA = i % 128;
        if (i % 2 == 0) {
        }
        this.emvTsi = emvTsi;
        counterA = (counterB + 119) % 128;
    }

    /**
     * Returns Object's hashCode for this instance, without going through any override.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
