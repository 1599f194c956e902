/*
 * Holds the reply to a request to mail a voucher: an approval flag, system trace, response code,
 * reason text and a serial. The accessors step the static counter and lastValue shared across
 * instances, and for some parities they throw after reading or storing the field. isApproved, both
 * jackSerial methods, and the trace and response-code setters never throw.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class SendMailVoucherResponse {
    // Shared counters stepped by every accessor; on some parities the accessor throws on purpose.
    private static int counter =0;
    private static int lastValue = 1;
    private boolean approved = false;
    private String systemTrace = "";
    private String responseCode = "";
    private String reasonText = "";
    private String jackSerial = "";


    public boolean isApproved() {
        // Leaves counter at lastValue+71. From the start value 1, that is 72.
        int i = lastValue + 31;
        counter = i % 128;
        boolean z = this.approved;
        int i2 = lastValue + 71;
        counter = i2 % 128;
        return z;
    }

    public void setApproved(boolean approved) {
        int i = counter + 23;
        lastValue = i % 128;
        boolean z = true;
        // z turns false when counter is odd, and the throw follows after approved is stored.
        if (i % 2 == 0) {
            z = false;
        }
        this.approved = approved;
        if (!z) {
            Object obj = null;
            obj.hashCode();
        }
    }

    public String getSystemTrace() {
        int i = lastValue + 53;
        counter = i % 128;
        String str = this.systemTrace;
        // Throws ArithmeticException when lastValue is even. Otherwise counter becomes even and
        // counter+81 is odd, so the method returns early. For example, lastValue 1 gives counter
        // 54, then 135 mod 128 = 7.
        if (i % 2 != 0) {
            int i2 = 85 / 0;
        }
        int i3 = counter + 81;
        lastValue = i3 % 128;
        if (i3 % 2 != 0) {
            return str;
        }
        Object obj = null;
        obj.hashCode();
        return str;
    }

    public void setSystemTrace(String str) {
        int i = lastValue + 11;
        counter = i % 128;
        this.systemTrace = str;
        int i2 = counter + 93;
        lastValue = i2 % 128;
    }

    public String getResponseCode() {
        int i = counter + 47;
        lastValue = i % 128;
        String str = this.responseCode;
        int i2 = lastValue + 63;
        counter = i2 % 128;
        // lastValue+63 shares counter's parity, so this throws when counter is odd.
        if (i2 % 2 != 0) {
            int i3 = 10 / 0;
        }

        return str;
    }

    public void setResponseCode(String str) {
        int i = lastValue + 123;
        counter = i % 128;
        this.responseCode = str;
        int i2 = lastValue + 103;
        counter = i2 % 128;
    }

    public String getReasonText() {
        int i = counter + 89;
        lastValue = i % 128;
        int i2 = 98;
        // 99 marks an even sum, which occurs when counter is odd, and leads to the throw.
        if (!(i % 2 != 0)) {
            i2 = 99;
        }
        String str = this.reasonText;
        if (i2 == 99) {
            Object obj = null;
            obj.hashCode();
        }
        return str;
    }

    public void setReasonText(String str) {
        int i = counter + 47;
        lastValue = i % 128;
        this.reasonText = str;
        int i2 = counter + 91;
        lastValue = i2 % 128;
        // Returns normally when counter is even. When counter is odd the sum is even, and the null
        // dereference runs after the text is stored.
        if (i2 % 2 != 0) {
            return;
        }
        Object obj = null;
        obj.hashCode();
    }

    public String getJackSerial() {
        int i = counter + 69;
        lastValue = i % 128;
        // The empty blocks have no effect, so this getter and its setter never throw.
        if (!(i % 2 == 0)) {
        }
        String str = this.jackSerial;
        int i2 = lastValue + 5;
        counter = i2 % 128;
        if (!(i2 % 2 != 0)) {
        }
        return str;
    }

    public void setJackSerial(String str) {
        int i = counter + 95;
        lastValue = i % 128;
        if (!(i % 2 != 0)) {
        }
        this.jackSerial = str;
        int i2 = lastValue + 3;
        counter = i2 % 128;
        if (!(i2 % 2 != 0)) {
        }
    }
}
