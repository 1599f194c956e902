/*
 * Holds the string values of a PIN PEK request, including a transport key and a dukptKsn value,
 * with messageType fixed at "0800" and processingCode fixed at "880000" through getters with no
 * setters. Field initializers give every other field an empty string. Each accessor also updates
 * this class's own pair of static counters modulo 128, deriving one counter from the other, so the
 * counter values depend on the order of every accessor call on any instance.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class PINPEKRequest {

    // Counters driving the parity checks in every accessor.
    private static int counter = 0;
    /**
     * These statics belong to this class alone, so calls on the mail voucher request leave them
     * unchanged. counter2 starts at 1 and counter at 0, and both stay within 0 to 127.
     */
    private static int counter2 = 1;
    /**
     * No constructor is declared, so these initializers supply the starting values of each new
     * instance.
     */
    private String deviceType = "";
    private String dukptKsn = "";
    private String imeiKsn = "";
    private String jackSerial = "";
    /**
     * These two codes have getters but no setters, so they remain fixed for each object's life.
     */
    private String messageType = "0800";
    private String processingCode = "880000";
    private String systemTrace = "";
    private String transportKey = "";
    private String userName = "";
    private String userPassword = "";

    public String getMessageType() {
        // Trace from the initial state: counter2 becomes 71, then counter becomes (71+75)%128 =
        // 18, which is even.
        int i = counter + 71;
        counter2 = i % 128;
        int i2 = i % 2;
        String str = this.messageType;
        int i3 = counter2 + 75;
        counter = i3 % 128;
        if ((i3 % 2 != 0 ? '\f' : '%') != '%') {
            Object obj = null;
            obj.equals(obj);
        }
        return str;
    }

    public String getProcessingCode() {
        // Both updates set counter from an unchanged counter2, so only the second update
        // (counter2+89) remains.
        int i = counter2 + 47;
        counter = i % 128;
        int i2 = i % 2;
        String str = this.processingCode;
        int i3 = counter2 + 89;
        counter = i3 % 128;
        if ((i3 % 2 == 0 ? (char) 7 : '5') != 7) {
            Object obj = null;
            obj.equals(obj);
        }
        return str;
    }

    public String getSystemTrace() {
        // counter is not written here, so the final counter2 is simply counter+103 modulo 128.
        int i = counter + 73;
        counter2 = i % 128;
        int i2 = i % 2;
        String str = this.systemTrace;
        int i3 = counter + 103;
        counter2 = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    public void setSystemTrace(String str) {
        int i = counter2 + 115;
        counter = i % 128;
        boolean z = i % 2 != 0;
        // The field is stored before the parity flag is tested.
        this.systemTrace = str;
        if (z) {
            Object obj = null;
            obj.equals(obj);
        }
    }

    public String getJackSerial() {
        int i = counter + 39;
        counter2 = i % 128;
        String str = this.jackSerial;
        // The parity of counter+39 is tested after jackSerial has been copied into str.
        if ((i % 2 == 0 ? '.' : '^') != '^') {
            Object obj = null;
            obj.equals(obj);
        }
        return str;
    }

    public void setJackSerial(String str) {
        // Updates counter from counter2 plus 7. The field is stored before the flag is tested.
        int i = counter2 + 7;
        counter = i % 128;
        boolean z = i % 2 != 0;
        this.jackSerial = str;
        if (z) {
            Object obj = null;
            obj.equals(obj);
        }
    }

    public String getUserName() {
        String str;
        int i = counter + 117;
        counter2 = i % 128;
        // Both branches read the same userName. The choice depends only on the parity of
        // counter+117.
        if ((i % 2 == 0 ? 'H' : '[') != 'H') {
            str = this.userName;
        } else {
            str = this.userName;
            int i2 = 22 / 0;
        }
        return str;
    }

    public void setUserName(String str) {
        // Sets counter from counter2, then sets counter2 from that new counter.
        int i = counter2 + 123;
        counter = i % 128;
        int i2 = i % 2;
        this.userName = str;
        int i3 = counter + 59;
        counter2 = i3 % 128;
        if ((i3 % 2 == 0 ? '!' : 'G') != 'G') {
            Object obj = null;
            obj.equals(obj);
        }
    }

    public String getUserPassword() {
        String str;
        // Trace from the initial state: 1+37 = 38 is even, so the first branch reads the password.
        // Then 1+49 = 50 is even, so the second test is skipped.
        int i = counter2 + 37;
        counter = i % 128;
        if ((i % 2 == 0 ? (char) 4 : '$') != '$') {
            str = this.userPassword;
        } else {
            str = this.userPassword;
            int i2 = 45 / 0;
        }
        int i3 = counter2 + 49;
        counter = i3 % 128;
        if ((i3 % 2 != 0 ? '.' : '/') != '/') {
            int i4 = 26 / 0;
        }
        return str;
    }

    public void setUserPassword(String str) {
        int i = counter2 + 35;
        counter = i % 128;
        // Both branches store the argument. The parity of counter2+35 only selects the path.
        if (!(i % 2 != 0)) {
            this.userPassword = str;
        } else {
            this.userPassword = str;
            int i2 = 75 / 0;
        }
    }

    public String getDeviceType() {
        String str;
        int i = counter2 + 101;
        counter = i % 128;
        // The parity of counter2+101 selects between two branches that read the same field.
        if (!(i % 2 != 0)) {
            str = this.deviceType;
        } else {
            str = this.deviceType;
            Object obj = null;
            obj.equals(obj);
        }
        return str;
    }

    public void setDeviceType(String str) {
        // Updates counter from counter2, and at the end updates counter2 from the new counter.
        int i = counter2 + 119;
        counter = i % 128;
        int i2 = i % 2;
        this.deviceType = str;
        if (i2 != 0) {
            Object obj = null;
            obj.equals(obj);
        }
        int i3 = counter + 19;
        counter2 = i3 % 128;
        int i4 = i3 % 2;
    }

    public String getTransportKey() {
        String str;
        // counter is not written between the two tests, so both tests evaluate the same sum
        // (counter+105) and see the same parity.
        int i = counter + 105;
        counter2 = i % 128;
        if ((i % 2 == 0 ? (char) 30 : 'P') != 'P') {
            str = this.transportKey;
            int i3 = 53 / 0;
        } else {
            str = this.transportKey;
        }
        int i2 = counter + 105;
        counter2 = i2 % 128;
        if ((i2 % 2 == 0 ? '@' : '\"') != '@') {
            return str;
        }
        Object obj = null;
        obj.equals(obj);
        return str;
    }

    public void setTransportKey(String str) {
        // The key is stored before the parity of counter2+53 is checked.
        int i = counter2 + 53;
        counter = i % 128;
        int i2 = i % 2;
        this.transportKey = str;
        if (i2 != 0) {
            Object obj = null;
            obj.equals(obj);
        }
    }

    /**
     * Reads the dukptKsn field. The accessor names spell KSN in capitals while the field name does
     * not.
     */
    public String getDukptKSN() {
        int i = counter2 + 107;
        counter = i % 128;
        int i2 = i % 2;
        String str = this.dukptKsn;
        int i4 = counter2 + 61;
        counter = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    public void setDukptKSN(String str) {
        // Updates counter from counter2 plus 117, then counter2 from the new counter plus 113.
        int i = counter2 + 117;
        counter = i % 128;
        int i2 = i % 2;
        this.dukptKsn = str;
        int i3 = counter + 113;
        counter2 = i3 % 128;
        int i4 = i3 % 2;
    }

    public String getImeiKSN() {
        // Both updates set counter from counter2. The second parity test uses counter2+87.
        int i = counter2 + 59;
        counter = i % 128;
        int i2 = i % 2;
        String str = this.imeiKsn;
        int i3 = counter2 + 87;
        counter = i3 % 128;
        if (!(i3 % 2 == 0)) {
            Object obj = null;
            obj.equals(obj);
        }
        return str;
    }

    public void setImeiKSN(String str) {
        // The imeiKsn field is stored before either parity test. counter2 is then updated from the
        // counter written at the start of the method.
        int i = counter2 + 65;
        counter = i % 128;
        int i2 = i % 2;
        this.imeiKsn = str;
        if (i2 != 0) {
            int i5 = 88 / 0;
        }
        int i3 = counter + 91;
        counter2 = i3 % 128;
        if ((i3 % 2 == 0 ? 'K' : 'a') != 'a') {
            Object obj = null;
            obj.equals(obj);
        }
    }
}
