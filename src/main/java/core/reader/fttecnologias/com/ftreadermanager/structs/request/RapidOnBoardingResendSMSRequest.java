/*
 * Holds the fields of one request record: a fixed messageType and processingCode plus six string
 * fields (systemTrace, userCallerCountryCode, userCallerId, jackSerial, deviceType, imeiKsn) that
 * callers fill through setters and read back through getters. Each getter returns the stored field
 * and each setter assigns it. Every accessor also steps two static counters that all instances
 * share. Because of that, the counter values depend on the order of accessor calls across every
 * object of this class, not on any single instance.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class RapidOnBoardingResendSMSRequest {

    // Counters stepped on every accessor call; some parities lead into deliberate faults.
    private static int skipCount = 0;
    /**
     * Both counters are static, so all instances read and write the same pair. Each update takes
     * its sum modulo 128, which keeps the value in 0..127.
     */
    private static int buildCount = 1;
    /**
     * messageType and processingCode have no setters, so every instance returns "0800" and
     * "880000". The other two request classes use the same message type but a different processing
     * code.
     */
    private String messageType = "0800";
    private String processingCode = "880000";
    /**
     * The settable fields start as empty strings rather than null, so a getter on a fresh instance
     * returns "" until its setter is called. Setters store whatever they are given, null included.
     */
    private String systemTrace = "";
    private String userCallerCountryCode = "";
    private String userCallerId = "";

    private String jackSerial = "";
    private String deviceType = "";
    private String imeiKsn = "";

    public String getMessageType() {
        // Starting from skipCount 0, step is 65 and buildCount becomes 65. nextStep is then 65 +
        // 53 = 118, so skipCount becomes 118, which the next accessor call starts from.
        int step = skipCount + 65;
        buildCount = step % 128;
        if (step % 2 == 0) {

        }
        String str = this.messageType;

        int nextStep = buildCount + 53;
        skipCount = nextStep % 128;
        if (nextStep % 2 != 0) {

        }
        return str;
    }

    public String getProcessingCode() {
        // The result depends on earlier calls on any instance. After one getMessageType call,
        // buildCount is 65, so step here is 116 and skipCount becomes 116. nextStep is then 116 +
        // 27 = 143, so buildCount becomes 15.
        int step = buildCount + 51;
        skipCount = step % 128;
        String str = this.processingCode;

        if (step % 2 != 0) {
            ((RapidOnBoardingResendSMSRequest) null).baseHashCode();
        }
        int nextStep = skipCount + 27;
        buildCount = nextStep % 128;

        if (nextStep % 2 == 0) {}
        return str;
    }

    public String getSystemTrace() {
        int step = buildCount + 55;
        skipCount = step % 128;
        String str = this.systemTrace;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setSystemTrace(String str) {
        int step = buildCount + 119;
        skipCount = step % 128;
        // The field is assigned before the parity check that follows, so the new value is stored
        // whatever that check finds.
        this.systemTrace = str;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getUserCallerCountryCode() {
        int step = buildCount + 51;
        skipCount = step % 128;
        String str = this.userCallerCountryCode;

        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }

        int nextStep = buildCount + 107;
        skipCount = nextStep % 128;
        if (nextStep % 2 != 0) {
            int quotient = 66 / 0;
        }
        return str;

    }

    public void setUserCallerCountryCode(String str) {
        int step = skipCount + 51;
        buildCount = step % 128;
        this.userCallerCountryCode = str;

        if (step % 2 == 0) {
            int quotient = 44 / 0;
        }
    }

    public String getUserCallerId() {
        int step = buildCount + 37;
        skipCount = step % 128;

        String str = this.userCallerId;

        if (step % 2 != 0) {
            int quotient = 48 / 0;
        }
        return str;
    }

    public void setUserCallerId(String str) {
        int step = buildCount + 41;
        skipCount = step % 128;

        if (step % 2 != 0) {

        }
        this.userCallerId = str;

        int nextStep = buildCount + 27;
        skipCount = nextStep % 128;

        if (nextStep % 2 != 0) {

        }
    }

    public String getJackSerial() {
        int step = skipCount + 77;
        buildCount = step % 128;

        String str = this.jackSerial;
        if (step % 2 == 0) {
            ((RapidOnBoardingResendSMSRequest) null).baseHashCode();
        }
        return str;
    }

    public void setJackSerial(String str) {
        int step = skipCount + 113;
        buildCount = step % 128;

        if (step % 2 == 0) {

        }
        // The value is stored between two counter updates, and the second update reads the
        // buildCount the first one just wrote. For example, skipCount 0 gives buildCount 113, then
        // skipCount (113 + 109) % 128 = 94.
        this.jackSerial = str;

        int nextStep = buildCount + 109;
        skipCount = nextStep % 128;

        if (nextStep % 2 != 0) {

        }
    }

    public String getDeviceType() {
        int step = buildCount + 39;
        skipCount = step % 128;
        String str = this.deviceType;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setDeviceType(String str) {
        int step = buildCount + 63;
        skipCount = step % 128;

        if (step % 2 != 0) {

        }
        this.deviceType = str;

        int nextStep = skipCount + 15;
        buildCount = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((RapidOnBoardingResendSMSRequest) null).baseHashCode();
        }
    }

    public String getImeiKsn() {
        int step = skipCount + 83;
        buildCount = step % 128;

        String str = this.imeiKsn;
        if (step % 2 == 0) {
            ((RapidOnBoardingResendSMSRequest) null).baseHashCode();
        }
        return str;
    }

    public void setImeiKsn(String str) {
        int step = skipCount + 77;
        buildCount = step % 128;

        if (step % 2 == 0) {

        }
        this.imeiKsn = str;

        int nextStep = skipCount + 67;
        buildCount = nextStep % 128;
        if (nextStep % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Returns the identity-based hash inherited from Object, since this class does not override
     * hashCode.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
