/*
 * Holds the string values of a charge-validation request (application name and password, user
 * email, charge id, and the application's version, device manufacturer, safety result, transaction
 * KSN and transport key) as a mutable bean with one getter and one setter per field. Like its
 * sibling, each accessor updates a pair of static counters and most accessors test their parity.
 * This pair belongs to this class alone. Fields start as empty strings, and setters store their
 * argument unchecked.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

public class UserValidateChargeRequest {
    // Guard counters: counterA stays even and counterB odd, so the trap branches are never taken.
    private static int counterA = 0;
    /**
     * These counters start at 0 and 1 and are shared by every instance of this class, but not with
     * the other request class.
     */
    private static int counterB = 1;
    private String applicationName = "";
    private String applicationPassword = "";
    private String userEmail = "";
    private String chargeId = "";
    private String applicationVersion = "";
    private String applicationDeviceManufacturer = "";
    private String applicationSafetyResult = "";
    private String applicationTransactionKsn = "";
    private String applicationTransportKey = "";

    public String getApplicationName() {
        int i = counterB + 21;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        String str = this.applicationName;
        // counterB is still odd, so counterB + 47 is even and the early return is taken. The
        // division by zero after the if is reached only when that sum is odd.
        int i2 = counterB + 47;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {
            return str;
        }
        int i3 = 39 / 0;
        return str;
    }

    public void setApplicationName(String applicationName) {
        // An odd counterB plus 87 is even, so i2 is 0 and the assignment completes without
        // reaching the division.
        int i = counterB + 87;
        counterA = i % 128;
        int i2 = i % 2;
        this.applicationName = applicationName;
        if (i2 != 0) {
            int i3 = 88 / 0;
        }
    }

    public String getApplicationPassword() {
        int i = counterB + 87;
        counterA = i % 128;
        String str = this.applicationPassword;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setApplicationPassword(String applicationPassword) {
        // An even counterA plus 19 is odd, so counterB stays odd and the check below is false.
        int i = counterA + 19;
        counterB = i % 128;
        int i2 = i % 2;
        this.applicationPassword = applicationPassword;
        if (i2 == 0) {
            int i3 = 48 / 0;
        }
    }

    public String getUserEmail() {
        int i = counterA + 65;
        counterB = i % 128;
        String str = this.userEmail;
        if (i % 2 == 0) {
            ((UserValidateChargeRequest) null).baseHashCode();
        }
        return str;
    }

    public void setUserEmail(String userEmail) {
        int i = counterB + 117;
        counterA = i % 128;
        int i2 = i % 2;
        this.userEmail = userEmail;
        if (i2 != 0) {
            int length = ((Object[]) null).length;
        }
        // Sets counterB again from the even counterA plus 123, keeping it odd for later calls.
        counterB = (counterA + 123) % 128;
    }

    public String getChargeId() {
        int i = counterA + 13;
        counterB = i % 128;
        String str = this.chargeId;
        if (i % 2 == 0) {
            ((UserValidateChargeRequest) null).baseHashCode();
        }
        return str;
    }

    public void setChargeId(String chargeId) {
        int i = counterB + 55;
        counterA = i % 128;
        int i2 = i % 2;
        this.chargeId = chargeId;
        if (i2 != 0) {
            int length = ((Object[]) null).length;
        }
        // counterB is untouched since the first step, so adding 123 again gives an even counterA
        // and skips the division.
        int i3 = counterB + 123;
        counterA = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 92 / 0;
        }
    }

    public String getApplicationVersion() {
        int i = counterA + 121;
        counterB = i % 128;
        String str = this.applicationVersion;
        // This overwrites the counterB set two lines above; both sums add an odd constant to an
        // even counterA, so i2 is odd and the division is skipped.
        int i2 = counterA + 65;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 54 / 0;
        }
        return str;
    }

    public void setApplicationVersion(String applicationVersion) {
        int i = counterA + 11;
        counterB = i % 128;
        if (i % 2 != 0) {
        }
        this.applicationVersion = applicationVersion;
        int i2 = counterA + 111;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
            ((UserValidateChargeRequest) null).baseHashCode();
        }
    }

    public String getApplicationDeviceManufacturer() {
        int i = counterA + 105;
        counterB = i % 128;
        String str = this.applicationDeviceManufacturer;
        if (i % 2 == 0) {
            int i2 = 34 / 0;
        }
        return str;
    }

    public void setApplicationDeviceManufacturer(String applicationDeviceManufacturer) {
        int i = counterA + 97;
        counterB = i % 128;
        int i2 = i % 2;
        this.applicationDeviceManufacturer = applicationDeviceManufacturer;
        if (i2 == 0) {
            ((UserValidateChargeRequest) null).baseHashCode();
        }
    }

    public String getApplicationSafetyResult() {
        int i = counterA + 105;
        counterB = i % 128;
        if (i % 2 != 0) {
        }
        String str = this.applicationSafetyResult;
        // The odd counterB plus 123 gives an even counterA again before the value is returned.
        counterA = (counterB + 123) % 128;
        return str;
    }

    public void setApplicationSafetyResult(String applicationSafetyResult) {
        int i = counterB + 111;
        counterA = i % 128;
        int i2 = i % 2;
        this.applicationSafetyResult = applicationSafetyResult;
        if (i2 != 0) {
            ((UserValidateChargeRequest) null).baseHashCode();
        }
        counterB = (counterA + 33) % 128;
    }

    public String getApplicationTransactionKsn() {
        int i = counterB + 117;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        String str = this.applicationTransactionKsn;
        // counterA was just set even from counterB + 117, so adding 125 makes counterB odd and
        // skips the branch.
        int i2 = counterA + 125;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
            ((UserValidateChargeRequest) null).baseHashCode();
        }
        return str;
    }

    public void setApplicationTransactionKsn(String applicationTransactionKsn) {
        int i = counterB + 87;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        this.applicationTransactionKsn = applicationTransactionKsn;
        int i2 = counterB + 123;
        counterA = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getApplicationTransportKey() {
        int i = counterB + 105;
        counterA = i % 128;
        String str = this.applicationTransportKey;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setApplicationTransportKey(String applicationTransportKey) {
        // Sets counterB from the even counterA plus 75 first, so that counterB + 59 is even and
        // the division by zero is skipped.
        counterB = (counterA + 75) % 128;
        this.applicationTransportKey = applicationTransportKey;
        int i = counterB + 59;
        counterA = i % 128;
        if (i % 2 != 0) {
            int i2 = 70 / 0;
        }
    }

    /**
     * Returns Object's hashCode for this instance, without going through any override.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
