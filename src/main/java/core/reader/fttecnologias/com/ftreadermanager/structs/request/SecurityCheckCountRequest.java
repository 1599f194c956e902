/*
 * Holds the fields of a security-check count request: one GeneralSecurityException value and the
 * rest as strings. The constructor presets the message type and processing code and leaves the
 * other strings empty. Callers set fields one at a time and read them back, and no accessor
 * validates or transforms its value, so a stored null comes back as null. Every getter and setter
 * also updates the two static counters shared by all instances, and its branches then depend only
 * on the counters' parity, never on the field values.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;

@SuppressWarnings("ALL")
public class SecurityCheckCountRequest {
    // Parity counters: counterA always stays odd and counterB even, so the throwing branches are never taken.
    private static int counterA = 1;
    /**
     * Each write sets counterA to counterB plus an odd constant, or counterB to counterA plus an
     * odd constant, reduced modulo 128. Both counters stay within 0 to 127 and keep their starting
     * parity. This holds even when threads interleave, because each write is computed from the
     * other counter alone.
     */
    private static int counterB = 0;

    private String messageType;

    private String processingCode;
    private String systemTrace;
    private String jackSerial;
    private String userName;
    private String userPassword;
    private String deviceType;
    private GeneralSecurityException securityMessage;
    private String imeiKsn;

    /**
     * Presets message type "0800", processing code "900000" and securityMessage NONE, and sets the
     * other strings to empty. Getters therefore return non-null values until a setter stores null.
     */
    public SecurityCheckCountRequest() {
        this.messageType = "0800";
        this.processingCode = "900000";
        this.systemTrace = "";
        this.jackSerial = "";
        this.userName = "";
        this.userPassword = "";
        this.deviceType = "";
        this.securityMessage = GeneralSecurityException.NONE;
        this.imeiKsn = "";
    }

    public String getMessageType() {
        // With counterA at 1, i is 16 and counterB becomes 16. The ternary yields 0, which differs
        // from 1, so the first branch returns the field directly.
        int i = counterA + 15;
        counterB = i % 128;
        String str;
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            str = this.messageType;
        } else {
            str = this.messageType;
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setMessageType(String str) {
        // With counterB at 0, i is 77, so counterA becomes 77 and i2 is 5. The store happens
        // before the check. i3 is 109, which selects 17 rather than 69, so the method returns
        // before the null-array access.
        int i = counterB + 77;
        counterA = i % 128;
        int i2 = i % 2 == 0 ? 12 : 5;
        this.messageType = str;
        if (i2 == 12) {
            ((SecurityCheckCountRequest) null).superHashCode();
        }
        int i3 = counterB + 109;
        counterA = i3 % 128;
        if ((i3 % 2 == 0 ? 69 : 17) != 69) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    public String getProcessingCode() {
        int i = counterA + 125;
        counterB = i % 128;
        String str;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            str = this.processingCode;
            int length = ((Object[]) null).length;
        } else {
            str = this.processingCode;
        }
        return str;
    }

    public void setProcessingCode(String str) {
        // With counterA at 1, i is 14 and i2 is 19, so the ArithmeticException branch is skipped.
        // i4 is 40, which is even, so the ternary yields 0 and the method returns early.
        int i = counterA + 13;
        counterB = i % 128;
        int i2 = i % 2 != 0 ? 15 : 19;
        this.processingCode = str;
        if (i2 != 19) {
            int i3 = 96 / 0;
        }
        int i4 = counterA + 39;
        counterB = i4 % 128;
        if ((i4 % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int i5 = 46 / 0;
    }

    public String getSystemTrace() {
        // The if statements here have empty bodies. Only the two counter writes and the field read
        // have any effect.
        int i = counterA + 19;
        counterB = i % 128;
        if (i % 2 != 0) {}
        String str = this.systemTrace;
        int i2 = counterB + 93;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {}
        return str;
    }

    public void setSystemTrace(String str) {
        int i = counterB + 45;
        counterA = i % 128;
        int i2 = i % 2 == 0 ? 0 : 1;
        this.systemTrace = str;
        if (i2 != 1) {
            ((SecurityCheckCountRequest) null).superHashCode();
        }
        int i3 = counterA + 45;
        counterB = i3 % 128;
        if ((i3 % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int i4 = 35 / 0;
    }

    public String getJackSerial() {
        // counterA is odd, so i is even. That selects 78, which differs from 35, and the first
        // branch returns the field without dividing by zero.
        int i = counterA + 61;
        counterB = i % 128;
        String str;
        if ((i % 2 != 0 ? 35 : 78) != 35) {
            str = this.jackSerial;
        } else {
            str = this.jackSerial;
            int i2 = 10 / 0;
        }
        int i3 = counterA + 13;
        counterB = i3 % 128;
        if (i3 % 2 != 0) {}
        return str;
    }

    public void setJackSerial(String str) {
        int i = counterA + 65;
        counterB = i % 128;
        int i2 = i % 2 != 0 ? 61 : 70;
        this.jackSerial = str;
        if (i2 == 61) {
            ((SecurityCheckCountRequest) null).superHashCode();
        }
        int i3 = counterB + 41;
        counterA = i3 % 128;
        if (i3 % 2 == 0) {}
    }

    public String getUserName() {
        int i = counterA + 93;
        counterB = i % 128;
        String str;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            str = this.userName;
        } else {
            str = this.userName;
            int i2 = 42 / 0;
        }
        return str;
    }

    public void setUserName(String str) {
        // This setter makes only one counter update. Because counterB is even, i is odd and i2 is
        // 1, so the call through a null reference is skipped.
        int i = counterB + 123;
        counterA = i % 128;
        int i2 = i % 2 == 0 ? 0 : 1;
        this.userName = str;
        if (i2 == 0) {
            ((SecurityCheckCountRequest) null).superHashCode();
        }
    }

    public String getUserPassword() {
        // Both tests compare against the value an even sum selects, 78 and then 58. With counterA
        // at 1, i is 22 and i3 is 78, so neither guarded statement runs.
        int i = counterA + 21;
        counterB = i % 128;
        String str;
        if ((i % 2 != 0 ? 84 : 78) != 78) {
            str = this.userPassword;
            int i2 = 32 / 0;
        } else {
            str = this.userPassword;
        }
        int i3 = counterA + 77;
        counterB = i3 % 128;
        if ((i3 % 2 != 0 ? 50 : 58) != 58) {
            ((SecurityCheckCountRequest) null).superHashCode();
        }
        return str;
    }

    public void setUserPassword(String str) {
        // The value is stored unconditionally. Because counterB is even, i2 is odd and selects 68,
        // which is not 69, so the method returns before the trailing call.
        int i = counterA + 93;
        counterB = i % 128;
        if (i % 2 != 0) {}
        this.userPassword = str;
        int i2 = counterB + 11;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 69 : 68) != 69) {
            return;
        }
        ((SecurityCheckCountRequest) null).superHashCode();
    }

    public String getDeviceType() {
        int i = counterA + 55;
        counterB = i % 128;
        if (i % 2 != 0) {}
        String str = this.deviceType;
        int i2 = counterB + 69;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 52 : 94) != 94) {
            ((SecurityCheckCountRequest) null).superHashCode();
        }
        return str;
    }

    public void setDeviceType(String str) {
        // Both updates write counterA from counterB, so this setter leaves counterB unchanged. i2
        // is odd, the ternary gives 0, and the method returns before the division.
        int i = counterB + 9;
        counterA = i % 128;
        if (i % 2 == 0) {}
        this.deviceType = str;
        int i2 = counterB + 111;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        int i3 = 86 / 0;
    }

    public GeneralSecurityException getSecurityMessage() {
        // Returns NONE until setSecurityMessage stores another value. counterA is odd, so i is
        // even, the ternary gives 1, and the else branch returns the field.
        int i = counterA + 11;
        counterB = i % 128;
        GeneralSecurityException generalSecurityException;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            generalSecurityException = this.securityMessage;
            ((SecurityCheckCountRequest) null).superHashCode();
        } else {
            generalSecurityException = this.securityMessage;
        }
        return generalSecurityException;
    }

    public void setSecurityMessage(GeneralSecurityException generalSecurityException) {
        int i = counterA + 39;
        counterB = i % 128;
        int i2 = i % 2 != 0 ? 2 : 67;
        this.securityMessage = generalSecurityException;
        if (i2 == 2) {
            int length = ((Object[]) null).length;
        }
        int i3 = counterB + 45;
        counterA = i3 % 128;
        if (i3 % 2 == 0) {}
    }

    public String getImeiKsn() {
        // Unlike most getters, this one reads counterB and writes counterA. With counterB at 0, i
        // is 21, the ternary gives 0, and the first branch returns the field.
        int i = counterB + 21;
        counterA = i % 128;
        String str;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            str = this.imeiKsn;
        } else {
            str = this.imeiKsn;
            ((SecurityCheckCountRequest) null).superHashCode();
        }
        return str;
    }

    public void setImeiKsn(String str) {
        // counterA is odd, so i is even and i2 is 93. The null-receiver call is not made.
        int i = counterA + 9;
        counterB = i % 128;
        int i2 = i % 2 != 0 ? 76 : 93;
        this.imeiKsn = str;
        if (i2 != 93) {
            ((SecurityCheckCountRequest) null).superHashCode();
        }
    }

    /**
     * Returns the identity hash from Object.hashCode, since this class defines no hashCode of its
     * own.
     */
    private int superHashCode() {
        return super.hashCode();
    }

}
