/*
 * Holds the fields of an account sign-up request. The application side is a name, password, serial
 * and version; the user side is an email, first and last name, password, caller id and push token
 * id. All ten are strings that start empty, so an unfilled request reads back "" rather than null.
 * Every getter and setter also advances a pair of static counters modulo 128. The counters are
 * private to this class and shared by all its instances, so the branch a call takes depends on the
 * calls made before it.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

public class SignUpRequest {
    // Counters stepped by every accessor; some parities deliberately fault.
    private static int counterA = 0;
    /**
     * counterB starts at 1 and counterA at 0. Each step adds an odd constant to one counter and
     * stores the result, reduced modulo 128, in the other.
     */
    private static int counterB = 1;
    private String applicationName = "";
    private String applicationPassword = "";
    private String applicationSerial = "";
    private String applicationVersion = "";
    private String userCallerId = "";
    private String userEmail = "";
    private String userFirstName = "";
    private String userLastName = "";
    private String userPassword = "";
    private String userPushTokenId = "";

    public SignUpRequest() {
    }

    public String getApplicationName() {
        int i = counterA + 121;
        counterB = i % 128;
        // The value is captured before the parity test, so the string returned is the one held at
        // entry.
        String str = this.applicationName;
        if (i % 2 == 0) {
            int i2 = 0 / 0;
        }
        return str;
    }

    public void setApplicationName(String str) {
        int i = counterA + 93;
        counterB = i % 128;
        if (i % 2 == 0) {
        }
        // Stored as given; no trimming, validation or null check is applied.
        this.applicationName = str;
        int i2 = counterB + 45;
        counterA = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    public String getApplicationPassword() {
        int i = counterB + 71;
        counterA = i % 128;
        char c = i % 2 != 0 ? ',' : '<';
        // Read before both parity tests, which are driven by counterA and counterB.
        String str = this.applicationPassword;
        if (c != '<') {
            int i2 = 33 / 0;
        }
        int i3 = counterA + 117;
        counterB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 99 / 0;
        }
        return str;
    }

    public void setApplicationPassword(String str) {
        int i = counterA + 43;
        counterB = i % 128;
        if (i % 2 == 0) {
        }
        // The password is stored before counterA is stepped.
        this.applicationPassword = str;
        int i3 = counterB + 79;
        counterA = i3 % 128;
        if (i3 % 2 != 0) {
            int i2 = ((Object[]) null).length;
        }
    }

    public String getUserEmail() {
        int i = counterB + 55;
        counterA = i % 128;
        if (i % 2 == 0) {
        }
        // Returns the stored email; i3 is computed but never read.
        String str = this.userEmail;
        int i2 = counterB + 61;
        counterA = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    public void setUserEmail(String str) {
        int i = counterA + 73;
        counterB = i % 128;
        char c = i % 2 == 0 ? '(' : ',';
        // The email is stored before c is tested, so the field holds the new value even when the
        // test passes.
        this.userEmail = str;
        if (c == '(') {
            int i2 = 79 / 0;
        }
    }

    public String getUserFirstName() {
        int i = counterA + 107;
        counterB = i % 128;
        char c = i % 2 == 0 ? 'L' : '_';
        // The string is read first, and the branch on c affects only what happens after the read.
        String str = this.userFirstName;
        if (c != '_') {
            int i2 = ((Object[]) null).length;
        }
        return str;
    }

    public void setUserFirstName(String str) {
        int i = counterA + 85;
        counterB = i % 128;
        if (i % 2 == 0) {
        }
        // Stored as given; empty and null are both accepted.
        this.userFirstName = str;
        int i2 = counterB + 93;
        counterA = i2 % 128;
        int i3 = i2 % 2;
    }

    public String getUserLastName() {
        int i = counterB + 87;
        counterA = i % 128;
        if (i % 2 == 0) {
        }
        String str = this.userLastName;
        int i2 = counterA + 91;
        counterB = i2 % 128;
        if (i2 % 2 != 0) {
            return str;
        }
        return str;
    }

    public void setUserLastName(String str) {
        int i = counterB + 81;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        // Stored before the second counter step and its parity check.
        this.userLastName = str;
        int i2 = counterA + 67;
        counterB = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        int i3 = ((Object[]) null).length;
    }

    public String getUserPassword() {
        int i = counterA + 69;
        counterB = i % 128;
        if (i % 2 == 0) {
        }
        // Returns the stored user password; the parity i3 is not used.
        String str = this.userPassword;
        int i2 = counterA + 105;
        counterB = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    public void setUserPassword(String str) {
        int i = counterB + 37;
        counterA = i % 128;
        char c = i % 2 != 0 ? '2' : '\\';
        // Stored as given before c is tested.
        this.userPassword = str;
        if (c == '2') {
            int i2 = 20 / 0;
        }
    }

    public String getUserCallerId() {
        int i = counterA + 3;
        counterB = i % 128;
        if (i % 2 == 0) {
        }
        // Returns the caller id unchanged.
        String str = this.userCallerId;
        int i2 = counterA + 43;
        counterB = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    public void setUserCallerId(String str) {
        int i = counterB + 103;
        counterA = i % 128;
        boolean z = i % 2 != 0;
        this.userCallerId = str;
        char c = 19;
        if (z) {
            c = 18;
        }
        if (c != 19) {
            int i2 = 67 / 0;
        }
        int i3 = counterB + 89;
        counterA = i3 % 128;
        if (i3 % 2 != 0) {
            ((SignUpRequest) null).superHashCode();
        }
    }

    public String getApplicationSerial() {
        int i = counterB + 73;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        // Returns the serial unchanged; the parity i4 is computed but not used.
        String str = this.applicationSerial;
        int i3 = counterB + 75;
        counterA = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    public void setApplicationSerial(String str) {
        int i = counterA + 123;
        counterB = i % 128;
        boolean z = i % 2 != 0;
        // The serial is assigned before the parity test on z.
        this.applicationSerial = str;
        if (!z) {
            int i2 = 3 / 0;
        }
    }

    public String getUserPushTokenId() {
        int i = counterB + 11;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        // Returns the push token id, or "" if it was never set.
        String str = this.userPushTokenId;
        int i2 = counterB + 63;
        counterA = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    public void setUserPushTokenId(String str) {
        int i = counterB + 95;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        // The push token id is stored with no check on its content.
        this.userPushTokenId = str;
        int i2 = counterA + 9;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    public String getApplicationVersion() {
        int i = counterA + 55;
        counterB = i % 128;
        if (i % 2 == 0) {
        }
        // Read before the parity test, and both returns give this same string.
        String str = this.applicationVersion;
        int i2 = counterB + 121;
        counterA = i2 % 128;
        boolean z = i2 % 2 != 0;
        if (!z) {
            return str;
        }
        int i3 = ((Object[]) null).length;
        return str;
    }

    public void setApplicationVersion(String str) {
        int i = counterB + 55;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        // The version is stored before counterA is stepped a second time.
        this.applicationVersion = str;
        int i2 = counterB + 11;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
        int i3 = ((Object[]) null).length;
    }

    /**
     * Gives Object's hash for this instance through super.hashCode().
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
