/*
 * Holds a settlement request's fields as strings. The constructor presets message type, processing
 * code, POS entry mode and POS condition code, and leaves the rest empty. Message type and
 * processing code have only getters in this class, so they keep their presets after construction.
 * Every other field has a getter and setter that store and return the value as given, null
 * included. Each accessor also updates two static counters shared by all instances and branches
 * only on their parity.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

@SuppressWarnings("ALL")
public class SettlementRequest {
    // Parity counters: counterA always stays odd and counterB even, so the throwing branches are never taken.
    private static int counterB = 0;
    /**
     * counterA is only ever written as counterB plus an odd constant modulo 128, and counterB only
     * as counterA plus an odd constant. This keeps both within 0 to 127 and fixes their parity
     * from these starting values.
     */
    private static int counterA = 1;

    private String messageType;

    private String processingCode;
    private String systemTrace;
    private String posEntryMode;
    private String posConditionCode;
    private String jackSerial;
    private String userName;
    private String userPassword;
    private String deviceType;
    private String imeiKsn;


    /**
     * systemTrace, jackSerial, the user credentials, deviceType and imeiKsn start as empty strings
     * rather than null.
     */
    public SettlementRequest() {
        this.messageType = "0500";
        this.processingCode = "000000";
        this.systemTrace = "";
        this.posEntryMode = "051";
        this.posConditionCode = "00";
        this.jackSerial = "";
        this.userName = "";
        this.userPassword = "";
        this.deviceType = "";
        this.imeiKsn = "";
    }

    public String getSystemTrace() {
        // With counterB at 0, i2 is 1, which is odd and selects 99. The division is skipped and
        // the field read earlier is returned.
        int i = counterB + 59;
        counterA = i % 128;
        if (i % 2 == 0) {}
        String str = this.systemTrace;
        int i2 = counterB + 1;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 69 : 99) != 99) {
            int i3 = 79 / 0;
        }
        return str;
    }

    public void setSystemTrace(String str) {
        // With counterA at 1, i is 72, so i2 is 25 and the division by zero is skipped. counterB
        // is then set to 120.
        int i = counterA + 71;
        counterB = i % 128;
        int i2 = i % 2 != 0 ? 37 : 25;
        this.systemTrace = str;
        if (i2 == 37) {
            int i3 = 8 / 0;
        }
        int i4 = counterA + 119;
        counterB = i4 % 128;
        if (i4 % 2 != 0) {}
    }

    public String getJackSerial() {
        // Both updates add 113 to counterB, so they write the same odd value to counterA. An odd
        // i2 selects 90, and the method returns before the division.
        int i = counterB + 113;
        counterA = i % 128;
        if (i % 2 == 0) {}
        String str = this.jackSerial;
        int i2 = counterB + 113;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 48 : 90) != 48) {
            return str;
        }
        int i3 = 5 / 0;
        return str;
    }

    public void setJackSerial(String str) {
        // counterA becomes odd, so i2 is even, the ternary gives 0, and the null-array access is
        // skipped.
        int i = counterB + 69;
        counterA = i % 128;
        if (i % 2 == 0) {}
        this.jackSerial = str;
        int i2 = counterA + 55;
        counterB = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getUserName() {
        // Both updates derive counterB from counterA. With counterA at 1, i2 is 96, which selects
        // 23 and skips the division.
        int i = counterA + 87;
        counterB = i % 128;
        if (i % 2 != 0) {}
        String str = this.userName;
        int i2 = counterA + 95;
        counterB = i2 % 128;
        if ((i2 % 2 != 0 ? 35 : 23) != 23) {
            int i3 = 18 / 0;
        }
        return str;
    }

    public void setUserName(String str) {
        int i = counterA + 23;
        counterB = i % 128;
        if (i % 2 != 0) {}
        this.userName = str;
        int i2 = counterB + 49;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 1) {
            int i3 = 68 / 0;
        }
    }

    public String getUserPassword() {
        int i = counterA + 45;
        counterB = i % 128;
        if (i % 2 != 0) {}
        String str = this.userPassword;
        int i2 = counterB + 95;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {}
        return str;
    }

    public void setUserPassword(String str) {
        int i = counterA + 51;
        counterB = i % 128;
        if (i % 2 != 0) {}
        this.userPassword = str;
        int i2 = counterB + 19;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    public String getDeviceType() {
        // counterB is even, so i and i3 are both odd and each ternary yields 0. The else branch
        // reads the field, and the null-array access after it is skipped.
        int i = counterB + 89;
        counterA = i % 128;
        String str;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            str = this.deviceType;
            int i2 = 71 / 0;
        } else {
            str = this.deviceType;
        }
        int i3 = counterB + 109;
        counterA = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setDeviceType(String str) {
        int i = counterB + 3;
        counterA = i % 128;
        int i2 = i % 2 == 0 ? 50 : 27;
        this.deviceType = str;
        if (i2 == 50) {
            ((SettlementRequest) null).superHashCode();
        }
        int i3 = counterA + 19;
        counterB = i3 % 128;
        if (i3 % 2 != 0) {}
    }

    public String getMessageType() {
        // Always returns "0500", since no setter in this class changes it. With counterA at 1, i2
        // is 48, which selects 15 and skips the division.
        int i = counterA + 99;
        counterB = i % 128;
        if (i % 2 != 0) {}
        String str = this.messageType;
        int i2 = counterA + 47;
        counterB = i2 % 128;
        if ((i2 % 2 != 0 ? 61 : 15) != 15) {
            int i3 = 2 / 0;
        }
        return str;
    }

    public String getProcessingCode() {
        int i = counterA + 95;
        counterB = i % 128;
        if (i % 2 != 0) {}
        String str = this.processingCode;
        int i2 = counterB + 25;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {}
        return str;
    }

    public String getPosEntryMode() {
        int i = counterA + 15;
        counterB = i % 128;
        if (i % 2 != 0) {}
        String str = this.posEntryMode;
        int i2 = counterB + 53;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {}
        return str;
    }

    public String getPosConditionCode() {
        int i = counterA + 119;
        counterB = i % 128;
        if (i % 2 != 0) {}
        String str = this.posConditionCode;
        int i2 = counterB + 113;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 45 : 29) != 29) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setPosEntryMode(String str) {
        // Here the early return depends on an even sum. counterA has just been made odd, so i2 =
        // counterA + 121 is even, the ternary gives 1, and the method returns before the
        // null-array access.
        int i = counterB + 123;
        counterA = i % 128;
        if (i % 2 == 0) {}
        this.posEntryMode = str;
        int i2 = counterA + 121;
        counterB = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    public void setPosConditionCode(String str) {
        // No guarded branch follows the store. Only the two counter writes accompany it.
        int i = counterB + 113;
        counterA = i % 128;
        if (i % 2 == 0) {}
        this.posConditionCode = str;
        int i2 = counterA + 65;
        counterB = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public String getImeiKsn() {
        // Both checks use counterB plus an odd constant, so each ternary gives 0. The field is
        // returned from the first branch and again before the final division.
        int i = counterB + 47;
        counterA = i % 128;
        String str;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            str = this.imeiKsn;
        } else {
            str = this.imeiKsn;
            ((SettlementRequest) null).superHashCode();
        }
        int i2 = counterB + 97;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 1) {
            return str;
        }
        int i3 = 45 / 0;
        return str;
    }

    public void setImeiKsn(String str) {
        // counterB is even, so i is odd and i2 is 1, and the null-receiver call is skipped.
        int i = counterB + 117;
        counterA = i % 128;
        int i2 = i % 2 == 0 ? 0 : 1;
        this.imeiKsn = str;
        if (i2 != 1) {
            ((SettlementRequest) null).superHashCode();
        }
        int i3 = counterA + 75;
        counterB = i3 % 128;
        if (i3 % 2 != 0) {}
    }

    /**
     * Returns the identity hash from Object.hashCode, as this class does not override it.
     */
    private int superHashCode() {
        return super.hashCode();
    }

}
