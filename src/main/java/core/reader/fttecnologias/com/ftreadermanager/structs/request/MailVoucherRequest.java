/*
 * Holds the string values of a mail voucher request, with a getter and setter for each value
 * except messageType and processingCode, which have getters only. The constructor sets messageType
 * to "0800" and processingCode to "950000", and those two values stay fixed for the life of the
 * object. Each accessor also updates the two static counters, setting one counter to the other
 * plus a constant, reduced modulo 128. Because the counters are shared by all instances, their
 * values depend on the order of every accessor call made so far.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class MailVoucherRequest {

    // Counters driving the parity checks in every accessor.
    private static int counter = 0;
    /**
     * counter starts at 0 and counter2 at 1. Each update adds a positive constant to a value below
     * 128 and then reduces it modulo 128, so both counters stay in the range 0 to 127 and cannot
     * overflow.
     */
    private static int counter2 = 1;
    /**
     * These instance fields are plain string slots. The constructor makes them all non-null, so a
     * getter called before its setter returns an empty string or a fixed code, not null.
     */
    private String deviceType;
    private String imeiKsn;
    private String jackSerial;
    private String messageType;
    private String processingCode;
    private String retrievalRefNo;
    private String systemTrace;
    private String uniqueIdentifier;
    private String userEmail;
    private String userName;
    private String userPassword;

    public MailVoucherRequest() {
        // No setter exists for messageType or processingCode, so these two assignments are the
        // only place their values are decided.
        this.messageType = "0800";
        this.processingCode = "950000";
        // The remaining fields start empty. They become null only if a setter is called with null,
        // because the setters store the argument as given.
        this.systemTrace = "";
        this.jackSerial = "";
        this.retrievalRefNo = "";
        this.userName = "";
        this.userPassword = "";
        this.userEmail = "";
        this.deviceType = "";
        this.uniqueIdentifier = "";
        this.imeiKsn = "";
    }

    public String getSystemTrace() {
        // Trace from the initial state (counter 0, counter2 1): counter becomes (1+15)%128 = 16
        // and then (1+109)%128 = 110. Since 110 is even, the early return hands back systemTrace.
        int i = counter2 + 15;
        counter = i % 128;
        int i2 = i % 2;
        String str = this.systemTrace;
        int i3 = counter2 + 109;
        counter = i3 % 128;
        if (i3 % 2 == 0) {
            return str;
        }
        Object obj = null;
        obj.equals(obj);
        return str;
    }

    public void setSystemTrace(String str) {
        // Continuing that trace with counter at 110: 110+27 = 137 sets counter2 to 9, and then
        // 110+25 = 135 sets it to 7. The field is stored before either parity test.
        int i = counter + 27;
        counter2 = i % 128;
        int i2 = i % 2;
        this.systemTrace = str;
        if (i2 == 0) {
            int i5 = 17 / 0;
        }
        int i3 = counter + 25;
        counter2 = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 14 / 0;
        }
    }

    public String getJackSerial() {
        int i = counter2 + 5;
        counter = i % 128;
        boolean z = i % 2 != 0;
        // The field is copied into str before the second parity test, so the value returned does
        // not depend on which branch runs.
        String str = this.jackSerial;
        int i2 = counter2 + 65;
        counter = i2 % 128;
        if ((i2 % 2 != 0 ? (char) 0 : (char) 1) != 1) {
            Object obj = null;
            obj.equals(obj);
        }
        return str;
    }

    public void setJackSerial(String str) {
        // Writes counter2 from counter, then counter from the new counter2, so one call moves both
        // counters in turn.
        int i = counter + 43;
        counter2 = i % 128;
        int i2 = i % 2;
        this.jackSerial = str;
        if (i2 == 0) {
            Object obj = null;
            obj.equals(obj);
        }
        int i3 = counter2 + 107;
        counter = i3 % 128;
        boolean z = i3 % 2 != 0;
    }

    public String getRetrievalRefNo() {
        // Both writes here derive counter2 from an unchanged counter, so the first write is
        // overwritten. For example, with counter at 0, counter2 becomes 19 and then 67.
        int i = counter + 19;
        counter2 = i % 128;
        String str = this.retrievalRefNo;
        if ((i % 2 == 0 ? (char) '8' : '^') != '^') {
            Object obj = null;
            obj.equals(obj);
        }
        int i2 = counter + 67;
        counter2 = i2 % 128;
        if ((i2 % 2 == 0 ? ',' : ';') != ',') {
            return str;
        }
        Object obj2 = null;
        obj2.equals(obj2);
        return str;
    }

    public void setRetrievalRefNo(String str) {
        int i = counter2 + 73;
        counter = i % 128;
        int i2 = 23;
        // Both branches store the same argument, so the parity of counter2+73 only selects which
        // path performs the store.
        if ((i % 2 != 0 ? '\f' : 3) != 3) {
            this.retrievalRefNo = str;
            i2 = 88 / 0;
        } else {
            this.retrievalRefNo = str;
        }
        int i3 = counter2 + 95;
        counter = i3 % 128;
        boolean z = i3 % 2 != 0;
    }

    public String getUserName() {
        // Trace from the initial state: counter becomes 1+121 = 122, then counter2 becomes
        // (122+59)%128 = 53. Since 53 is odd, userName is returned at once.
        int i = counter2 + 121;
        counter = i % 128;
        int i2 = i % 2;
        String str = this.userName;
        int i3 = counter + 59;
        counter2 = i3 % 128;
        if (i3 % 2 != 0) {
            return str;
        }
        Object obj = null;
        obj.equals(obj);
        return str;
    }

    public void setUserName(String str) {
        // counter is not written in this method, so both updates of counter2 use the counter value
        // read on entry.
        int i = counter + 101;
        counter2 = i % 128;
        int i2 = i % 2;
        this.userName = str;
        if (i2 == 0) {
            int i5 = 49 / 0;
        }
        int i3 = counter + 123;
        counter2 = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 89 / 0;
        }
    }

    public String getUserPassword() {
        // Only counter2 is updated here, from counter plus 9.
        int i = counter + 9;
        counter2 = i % 128;
        String str = this.userPassword;
        if ((i % 2 == 0 ? ':' : 28) != 28) {
            Object obj = null;
            obj.equals(obj);
        }
        return str;
    }

    public void setUserPassword(String str) {
        // Only counter changes: first to counter2+57, then to counter2+121, both modulo 128. The
        // stored password is neither read nor checked.
        int i = counter2 + 57;
        counter = i % 128;
        boolean z = i % 2 != 0;
        this.userPassword = str;
        int i2 = counter2 + 121;
        counter = i2 % 128;
        boolean z2 = i2 % 2 != 0;
    }

    public String getUserEmail() {
        int i = counter2 + 5;
        counter = i % 128;
        boolean z = i % 2 != 0;
        // The parity flag z is fixed by counter2+5 before the field is read.
        String str = this.userEmail;
        if (z) {
            Object obj = null;
            obj.equals(obj);
        }
        return str;
    }

    public void setUserEmail(String str) {
        // Updates counter2 from counter, then counter from the new counter2.
        int i = counter + 63;
        counter2 = i % 128;
        int i2 = i % 2;
        this.userEmail = str;
        int i3 = counter2 + 111;
        counter = i3 % 128;
        boolean z = i3 % 2 != 0;
    }

    public String getDeviceType() {
        String str;
        int i = counter + 5;
        counter2 = i % 128;
        // Both branches read the same deviceType, so the parity of counter+5 does not affect the
        // value returned.
        if ((i % 2 == 0 ? (char) 2 : 'T') != 'T') {
            str = this.deviceType;
            Object obj = null;
            obj.equals(obj);
        } else {
            str = this.deviceType;
        }
        int i2 = counter + 73;
        counter2 = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    public void setDeviceType(String str) {
        // Updates counter2 from counter plus 105, then counter from that new counter2 plus 73.
        int i = counter + 105;
        counter2 = i % 128;
        int i2 = i % 2;
        this.deviceType = str;
        int i3 = counter2 + 73;
        counter = i3 % 128;
        boolean z = i3 % 2 != 0;
    }

    public String getMessageType() {
        // Apart from the counter updates, this returns the value set in the constructor.
        int i = counter + 41;
        counter2 = i % 128;
        boolean z = i % 2 == 0;
        String str = this.messageType;
        int i2 = counter2 + 119;
        counter = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    public String getProcessingCode() {
        String str;
        int i = counter2 + 17;
        counter = i % 128;
        boolean z = i % 2 != 0;
        int i2 = counter2 + 119;
        counter = i2 % 128;
        // counter2 is not changed by the first update, so this test depends only on counter2+119.
        // Either branch reads the same processingCode.
        if ((i2 % 2 != 0 ? '2' : 'U') != '2') {
            str = this.processingCode;
        } else {
            str = this.processingCode;
            Object obj = null;
            obj.equals(obj);
        }
        return str;
    }

    public String getUniqueIdentifier() {
        String str;
        int i = counter2 + 111;
        counter = i % 128;
        // Both branches read uniqueIdentifier. Afterwards, counter2 is set from the counter value
        // just written.
        if ((i % 2 != 0 ? 'Z' : '9') != '9') {
            str = this.uniqueIdentifier;
            Object obj = null;
            obj.equals(obj);
        } else {
            str = this.uniqueIdentifier;
        }
        int i2 = counter + 69;
        counter2 = i2 % 128;
        boolean z = i2 % 2 != 0;
        return str;
    }

    public void setUniqueIdentifier(String str) {
        // Only counter is written. Both parity branches store the argument before the method ends.
        int i = counter2 + 23;
        counter = i % 128;
        if (i % 2 != 0) {
            this.uniqueIdentifier = str;
            Object obj = null;
            obj.equals(obj);
            return;
        }
        this.uniqueIdentifier = str;
    }

    public String getImeiKsn() {
        String str;
        int i = counter2 + 29;
        counter = i % 128;
        // The parity of counter2+29 selects the branch, and both branches read the same imeiKsn.
        if (i % 2 != 0) {
            str = this.imeiKsn;
            Object obj = null;
            obj.equals(obj);
        } else {
            str = this.imeiKsn;
        }
        int i2 = counter + 53;
        counter2 = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    public void setImeiKsn(String str) {
        // Updates counter2 from counter plus 49. The store happens before the final parity test on
        // counter2+35.
        int i = counter + 49;
        counter2 = i % 128;
        int i2 = i % 2;
        this.imeiKsn = str;
        int i3 = counter2 + 35;
        counter = i3 % 128;
        if (i3 % 2 != 0) {
            Object obj = null;
            obj.equals(obj);
        }
    }
}
