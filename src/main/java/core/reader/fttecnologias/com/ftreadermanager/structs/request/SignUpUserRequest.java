/*
 * Holds the fields of a sign-up request: a message type and processing code fixed by the
 * constructor, and trace, serial, user name, contact, question, answer, device type and imeiKsn
 * strings that callers fill through setters. Each getter and setter also adds an odd constant to
 * one of two static counters, stores the result modulo 128 in a counter, and tests its parity
 * before or after touching its field. The counters are shared by every instance, so the outcome of
 * each test depends on all accessor calls made earlier on any instance of this class.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class SignUpUserRequest {
    // Parity counters driving the checks in every accessor.
    private static int slotA = 0;
    /**
     * Both counters stay in 0..127 because every update is taken modulo 128. Every constant added
     * in this class is odd, so each new value has the opposite parity of the counter it was
     * computed from.
     */
    private static int slotB = 1;
    private String messageType;
    private String processingCode;
    private String systemTrace;
    private String jackSerial;
    private String userName;
    private String userLastName;
    private String userEmail;
    private String userPhone;
    private String userQuestion;
    private String userAnswer;
    private String deviceType;
    private String imeiKsn;

    /**
     * There are no setters for messageType and processingCode, so "0800" and "970000" stay fixed
     * for the life of the object. The other fields start as empty strings rather than null, so a
     * getter returns "" until its setter runs.
     */
    public SignUpUserRequest() {
        this.messageType = "0800";
        this.processingCode = "970000";
        this.systemTrace = "";
        this.jackSerial = "";
        this.userName = "";
        this.userLastName = "";
        this.userEmail = "";
        this.userPhone = "";
        this.userQuestion = "";
        this.userAnswer = "";
        this.deviceType = "";
        this.imeiKsn = "";
    }

    /**
     * Trace from the initial state slotA=0, slotB=1: i2=49, so slotB becomes 49 and the even test
     * fails; i3=49+39=88, so slotA becomes 88 and the odd test fails. The stored string is
     * returned.
     */
    public String getMessageType() {
        int i2 = slotA + 49;
        slotB = i2 % 128;
        String str = this.messageType;
        if (i2 % 2 == 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        int i3 = slotB + 39;
        slotA = i3 % 128;
        if (i3 % 2 != 0) {
            Object[] obj2 = null;
            int length = obj2.length;
        }
        return str;
    }

    /**
     * The second step reads the slotB value written just above, so the two updates chain: net
     * slotA=(slotA+47+53)%128.
     */
    public String getProcessingCode() {
        int i2 = slotA + 47;
        slotB = i2 % 128;
        String str = this.processingCode;
        int i3 = slotB + 53;
        slotA = i3 % 128;
        if (i3 % 2 != 0) {
            ((SignUpUserRequest) null).superHashCode();
        }
        return str;
    }

    public String getSystemTrace() {
        int i2 = slotB + 43;
        slotA = i2 % 128;
        String str = this.systemTrace;
        if (i2 % 2 != 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        return str;
    }

    /**
     * Stores the argument as given, null included; no length or format check is made here.
     */
    public void setSystemTrace(String str) {
        int i2 = slotB + 63;
        slotA = i2 % 128;
        this.systemTrace = str;
        int i3 = slotB + 105;
        slotA = i3 % 128;
        if (i3 % 2 != 0) {
            Object[] obj = null;
            int length = obj.length;
        }
    }

    public String getJackSerial() {
        int i2 = slotA + 13;
        slotB = i2 % 128;
        String str = this.jackSerial;
        if (i2 % 2 == 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        return str;
    }

    public void setJackSerial(String str) {
        int i2 = slotA + 69;
        slotB = i2 % 128;
        this.jackSerial = str;
        int i3 = slotB + 55;
        slotA = i3 % 128;
    }

    /**
     * Example with slotB=1: i2=98 sets slotA to 98 (even, test fails); i3=98+105=203 sets slotB to
     * 203%128=75.
     */
    public String getUserName() {
        int i2 = slotB + 97;
        slotA = i2 % 128;
        String str = this.userName;
        if (i2 % 2 != 0) {
            int i4 = 49 / 0;
        }
        int i3 = slotA + 105;
        slotB = i3 % 128;
        if (i3 % 2 == 0) {
            int i5 = 8 / 0;
        }
        return str;
    }

    public void setUserName(String str) {
        int i2 = slotA + 109;
        slotB = i2 % 128;
        this.userName = str;
        int i3 = slotA + 35;
        slotB = i3 % 128;
        if (i3 % 2 == 0) {
            Object[] obj = null;
            int length = obj.length;
        }
    }

    public String getUserLastName() {
        int i2 = slotB + 83;
        slotA = i2 % 128;
        String str = this.userLastName;
        int i3 = slotA + 27;
        slotB = i3 % 128;
        if (i3 % 2 == 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        return str;
    }

    /**
     * Both steps compute from the unchanged slotB and write slotA, so the second write replaces
     * the first: net slotA=(slotB+111)%128.
     */
    public void setUserLastName(String str) {
        int i2 = slotB + 93;
        slotA = i2 % 128;
        this.userLastName = str;
        int i3 = slotB + 111;
        slotA = i3 % 128;
    }

    public String getUserEmail() {
        int i2 = slotB + 99;
        slotA = i2 % 128;
        String str = this.userEmail;
        if (i2 % 2 != 0) {
            ((SignUpUserRequest) null).superHashCode();
        }
        int i3 = slotA + 5;
        slotB = i3 % 128;
        if (i3 % 2 == 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        return str;
    }

    public void setUserEmail(String str) {
        int i2 = slotB + 9;
        slotA = i2 % 128;
        this.userEmail = str;
        // The parity of i2 is tested only after the field has been assigned, so the new value is
        // already stored whichever way the test goes.
        if (i2 % 2 != 0) {
            int i3 = 22 / 0;
        }
    }

    public String getUserPhone() {
        int i2 = slotB + 43;
        slotA = i2 % 128;
        String str = this.userPhone;
        if (i2 % 2 != 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        return str;
    }

    public void setUserPhone(String str) {
        int i2 = slotB + 43;
        slotA = i2 % 128;
        this.userPhone = str;
        int i3 = slotB + 93;
        slotA = i3 % 128;
    }

    public String getUserQuestion() {
        int i2 = slotB + 9;
        slotA = i2 % 128;
        String str = this.userQuestion;
        if (i2 % 2 != 0) {
            ((SignUpUserRequest) null).superHashCode();
        }
        int i3 = slotB + 123;
        slotA = i3 % 128;
        if (i3 % 2 != 0) {
            ((SignUpUserRequest) null).superHashCode();
        }
        return str;
    }

    public void setUserQuestion(String str) {
        int i2 = slotA + 61;
        slotB = i2 % 128;
        this.userQuestion = str;
        int i3 = slotA + 75;
        slotB = i3 % 128;
    }

    /**
     * No parity test runs here; the call only moves slotA, whose final value is (slotB+73)%128.
     */
    public String getUserAnswer() {
        int i2 = slotB + 1;
        slotA = i2 % 128;
        String str = this.userAnswer;
        int i3 = slotB + 73;
        slotA = i3 % 128;
        return str;
    }

    public void setUserAnswer(String str) {
        int i2 = slotB + 35;
        slotA = i2 % 128;
        this.userAnswer = str;
        int i3 = slotA + 49;
        slotB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 86 / 0;
        }
    }

    public String getDeviceType() {
        int i2 = slotB + 103;
        slotA = i2 % 128;
        String str = this.deviceType;
        int i3 = slotB + 47;
        slotA = i3 % 128;
        return str;
    }

    /**
     * The field is assigned before the parity check, so the value is stored whichever path
     * follows.
     */
    public void setDeviceType(String str) {
        int i2 = slotA + 109;
        slotB = i2 % 128;
        this.deviceType = str;
        int i3 = slotA + 61;
        slotB = i3 % 128;
        if (i3 % 2 != 0) {
            return;
        }
        int i4 = 12 / 0;
    }

    /**
     * The early return is taken when i3 is odd; i3 is computed from the slotA value written at the
     * top of this method.
     */
    public String getImeiKsn() {
        int i2 = slotB + 105;
        slotA = i2 % 128;
        String str = this.imeiKsn;
        if (i2 % 2 != 0) {
            ((SignUpUserRequest) null).superHashCode();
        }
        int i3 = slotA + 65;
        slotB = i3 % 128;
        if (i3 % 2 != 0) {
            return str;
        }
        Object[] obj = null;
        int length = obj.length;
        return str;
    }

    public void setImeiKsn(String str) {
        int i2 = slotA + 121;
        slotB = i2 % 128;
        this.imeiKsn = str;
        if (i2 % 2 == 0) {
            int i4 = 21 / 0;
        }
        int i3 = slotA + 43;
        slotB = i3 % 128;
    }

    /**
     * Returns the hashCode inherited from Object for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
