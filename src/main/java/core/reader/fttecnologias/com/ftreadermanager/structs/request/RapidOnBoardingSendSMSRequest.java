/*
 * Holds the fields of one request record: a fixed messageType and processingCode plus six string
 * fields that are set and read through plain accessors. Each getter returns its stored field and
 * each setter assigns it. Every accessor also steps two static counters shared by all instances.
 * Their values therefore follow the order of accessor calls on every object of this class, and the
 * stored field values play no part in them.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class RapidOnBoardingSendSMSRequest {
    // Counters stepped on every accessor call; some parities lead into deliberate faults.
    private static int buildCount = 0;
    /**
     * Both counters are static and shared by all instances. Every update takes its sum modulo 128,
     * so the values stay in 0..127 starting from 0 and 1.
     */
    private static int readCount = 1;
    /**
     * messageType and processingCode have no setters, so every instance reports "0800" and
     * "840000". Only the processing code differs from the resend and validate requests.
     */
    private String messageType = "0800";
    private String processingCode = "840000";
    /**
     * These fields start as "" rather than null and hold whatever their setters were last given.
     */
    private String systemTrace = "";
    private String userCallerCountryCode = "";
    private String userCallerId = "";
    private String jackSerial = "";
    private String deviceType = "";
    private String imeiKsn = "";

    public String getMessageType() {
        // From the initial readCount 1, step is 78 and buildCount becomes 78. nextStep is then 78
        // + 15 = 93, so readCount becomes 93.
        int step = readCount + 77;
        buildCount = step % 128;
        if (step % 2 != 0) {

        }
        String str = this.messageType;

        int nextStep = buildCount + 15;
        readCount = nextStep % 128;
        if (nextStep % 2 == 0) {

        }
        return str;
    }

    public String getProcessingCode() {
        int step = readCount + 93;
        buildCount = step % 128;
        if (step % 2 != 0) {

        }
        String str = this.processingCode;
        // nextStep is computed from the buildCount just written, so the two updates chain.
        // readCount 1 gives step 94 and buildCount 94, then readCount becomes (94 + 123) % 128 =
        // 89.
        int nextStep = buildCount + 123;
        readCount = nextStep % 128;

        if (nextStep % 2 == 0) {
            ((RapidOnBoardingSendSMSRequest) null).baseHashCode();
        }
        return str;
    }

    public String getSystemTrace() {
        int step = readCount + 21;
        buildCount = step % 128;
        String str = this.systemTrace;
        if (step % 2 != 0) {
            ((RapidOnBoardingSendSMSRequest) null).baseHashCode();
        }

        int nextStep = buildCount + 17;
        readCount = nextStep % 128;
        if (nextStep % 2 == 0) {

        }
        return str;
    }

    public void setSystemTrace(String str) {
        // Both updates here read buildCount, which this method never changes, so the second update
        // overwrites the first. With buildCount 0, readCount becomes 7 and then 17.
        int step = buildCount + 7;
        readCount = step % 128;
        this.systemTrace = str;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }

        int nextStep = buildCount + 17;
        readCount = nextStep % 128;
        if (nextStep % 2 == 0) {

        }
    }

    public String getUserCallerCountryCode() {
        int step = readCount + 49;
        buildCount = step % 128;
        if (step % 2 != 0) {

        }
        String str = this.userCallerCountryCode;

        int nextStep = buildCount + 17;
        readCount = nextStep % 128;

        if (nextStep % 2 == 0) {
            int quotient = 14 / 0;
        }
        return str;
    }

    public void setUserCallerCountryCode(String str) {
        int step = readCount + 101;
        buildCount = step % 128;
        this.userCallerCountryCode = str;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getUserCallerId() {
        int step = readCount + 99;
        buildCount = step % 128;

        String str = this.userCallerId;
        if (step % 2 != 0) {
            int quotient = 67 / 0;
        }
        return str;
    }

    public void setUserCallerId(String str) {
        int step = readCount + 61;
        buildCount = step % 128;

        this.userCallerId = str;
        if (step % 2 != 0) {
            int quotient = 60 / 0;
        }

        // This second update reads readCount again, not the buildCount just written, so buildCount
        // ends at (readCount + 83) % 128. With readCount 1, buildCount is 62 and then 84.
        int nextStep = readCount + 83;
        buildCount = nextStep % 128;

        if (nextStep % 2 != 0) {

        }
    }

    public String getJackSerial() {
        int step = readCount + 117;
        buildCount = step % 128;

        String str = this.jackSerial;
        if (step % 2 != 0) {
            ((RapidOnBoardingSendSMSRequest) null).baseHashCode();
        }
        return str;
    }

    public void setJackSerial(String str) {
        int step = buildCount + 31;
        readCount = step % 128;

        if (step % 2 == 0) {

        }
        this.jackSerial = str;

        int nextStep = buildCount + 89;
        readCount = nextStep % 128;

        if (nextStep % 2 == 0) {
            ((RapidOnBoardingSendSMSRequest) null).baseHashCode();
        }
    }

    public String getDeviceType() {
        int step = readCount + 25;
        buildCount = step % 128;

        String str = this.deviceType;
        if (step % 2 != 0) {
            ((RapidOnBoardingSendSMSRequest) null).baseHashCode();
        }
        return str;
    }

    public void setDeviceType(String str) {
        int step = buildCount + 57;
        readCount = step % 128;

        this.deviceType = str;
        if (step % 2 == 0) {
            ((RapidOnBoardingSendSMSRequest) null).baseHashCode();
        }
    }

    public String getImeiKsn() {
        int step = readCount + 57;
        buildCount = step % 128;

        if (step % 2 != 0) {

        }
        String str = this.imeiKsn;

        // As in setUserCallerId, both updates start from the same readCount, so only this second
        // value of buildCount remains. With readCount 1, it goes from 58 to 120.
        int nextStep = readCount + 119;
        buildCount = nextStep % 128;

        if (nextStep % 2 != 0) {

        }
        return str;
    }

    public void setImeiKsn(String str) {
        int step = buildCount + 103;
        readCount = step % 128;

        if (step % 2 == 0) {

        }
        this.imeiKsn = str;

        // This update reads the readCount set just above, so the two steps chain. buildCount 0
        // gives readCount 103, then buildCount (103 + 41) % 128 = 16.
        int nextStep = readCount + 41;
        buildCount = nextStep % 128;

        if (nextStep % 2 != 0) {
            ((RapidOnBoardingSendSMSRequest) null).baseHashCode();
        }
    }

    /**
     * Returns Object's identity-based hash, since the class does not override hashCode.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
