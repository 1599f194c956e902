/*
 * Holds the fields of one request record: a fixed messageType and processingCode plus seven string
 * fields, including a confirmationCode that the other two request classes lack. Each getter
 * returns its stored field and each setter assigns it. Every accessor also updates two static
 * counters shared by all instances. How those counters evolve depends on whether a method chains
 * its two updates or recomputes both from the same starting value, and on the order of calls
 * across all objects of this class.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class RapidOnBoardingValidateSMSCodeRequest {

    // Counters stepped on every accessor call; some parities lead into deliberate faults.
    private static int readCount = 0;
    /**
     * Shared by every instance through static storage. Each update reduces its sum modulo 128, so
     * both stay in 0..127.
     */
    private static int markCount = 1;
    private String messageType = "0800";
    /**
     * No setters exist for these two fields, so each instance keeps "0800" and "870000" for its
     * whole life.
     */
    private String processingCode = "870000";
    private String systemTrace = "";
    private String userCallerCountryCode = "";
    private String userCallerId = "";
    /**
     * This is the only field without a counterpart in the send and resend requests. Like the
     * others, it is "" until its setter runs.
     */
    private String confirmationCode = "";
    private String jackSerial = "";
    private String deviceType = "";
    private String imeiKsn = "";


    public String getMessageType() {
        // Both updates here start from readCount, which this method never writes, so markCount
        // ends at (readCount + 29) % 128. From readCount 0, markCount is 87 and then 29.
        int step = readCount + 87;
        markCount = step % 128;

        if (step % 2 == 0) {

        }
        String str = this.messageType;

        int nextStep = readCount + 29;
        markCount = nextStep % 128;

        if (nextStep % 2 == 0) {
            int quotient = 72 / 0;
        }
        return str;
    }

    public String getProcessingCode() {
        // The second update reads the readCount the first one just wrote. From markCount 1,
        // readCount becomes 8, then markCount becomes (8 + 31) % 128 = 39.
        int step = markCount + 7;
        readCount = step % 128;

        if (step % 2 != 0) {

        }
        String str = this.processingCode;

        int nextStep = readCount + 31;
        markCount = nextStep % 128;

        if (nextStep % 2 == 0) {
            int quotient = 68 / 0;
        }
        return str;
    }

    public String getSystemTrace() {
        int step = markCount + 1;
        readCount = step % 128;

        if (step % 2 != 0) {

        }
        String str = this.systemTrace;

        int nextStep = markCount + 107;
        readCount = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((RapidOnBoardingValidateSMSCodeRequest) null).baseHashCode();
        }
        return str;
    }

    public void setSystemTrace(String str) {
        // The counters chain here: markCount 1 gives readCount 94, then markCount (94 + 51) % 128
        // = 17. The field is assigned before any check on step.
        int step = markCount + 93;
        readCount = step % 128;

        this.systemTrace = str;
        if (step % 2 != 0) {
            int quotient = 11 / 0;
        }

        int nextStep = readCount + 51;
        markCount = nextStep % 128;

        if (nextStep % 2 == 0) {
            ((RapidOnBoardingValidateSMSCodeRequest) null).baseHashCode();
        }
    }

    public String getUserCallerCountryCode() {
        int step = readCount + 23;
        markCount = step % 128;

        String str = this.userCallerCountryCode;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }

        return str;
    }

    public void setUserCallerCountryCode(String str) {
        int step = readCount + 67;
        markCount = step % 128;

        if (step % 2 == 0) {

        }
        this.userCallerCountryCode = str;

        int nextStep = markCount + 97;
        readCount = nextStep % 128;

        if (nextStep % 2 != 0) {

        }
    }

    public String getUserCallerId() {
        int step = readCount + 29;
        markCount = step % 128;

        String str = this.userCallerId;
        if (step % 2 == 0) {
            ((RapidOnBoardingValidateSMSCodeRequest) null).baseHashCode();
        }
        return str;
    }

    public void setUserCallerId(String str) {
        int step = markCount + 113;
        readCount = step % 128;

        this.userCallerId = str;
        if (step % 2 != 0) {
            ((RapidOnBoardingValidateSMSCodeRequest) null).baseHashCode();
        }

        int nextStep = readCount + 25;
        markCount = nextStep % 128;

        if (nextStep % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getConfirmationCode() {
        // From readCount 0, markCount becomes 107, then readCount becomes (107 + 57) % 128 = 36.
        int step = readCount + 107;
        markCount = step % 128;
        if (step % 2 == 0) {

        }
        String str = this.confirmationCode;

        int nextStep = markCount + 57;
        readCount = nextStep % 128;
        if (nextStep % 2 != 0) {

        }
        return str;
    }

    public void setConfirmationCode(String str) {
        // The value is stored between the two updates. From readCount 0, markCount becomes 77,
        // then readCount becomes (77 + 53) % 128 = 2.
        int step = readCount + 77;
        markCount = step % 128;
        if (step % 2 == 0) {

        }
        this.confirmationCode = str;

        int nextStep = markCount + 53;
        readCount = nextStep % 128;
        if (nextStep % 2 != 0) {
            int quotient = 58 / 0;
        }
    }

    public String getJackSerial() {
        int step = readCount + 103;
        markCount = step % 128;

        String str = this.jackSerial;
        if (step % 2 == 0) {
            ((RapidOnBoardingValidateSMSCodeRequest) null).baseHashCode();
        }

        // This repeats the first computation from the unchanged readCount, so markCount ends where
        // the first update left it. For example, readCount 0 gives 103 both times.
        int nextStep = readCount + 103;
        markCount = nextStep % 128;
        if (nextStep % 2 == 0) {

        }
        return str;
    }

    public void setJackSerial(String str) {
        int step = markCount + 91;
        readCount = step % 128;
        if (step % 2 != 0) {

        }
        this.jackSerial = str;

        int nextStep = readCount + 37;
        markCount = nextStep % 128;
        if (nextStep % 2 == 0) {

        }
    }

    public String getDeviceType() {
        int step = readCount + 113;
        markCount = step % 128;

        if (step % 2 == 0) {

        }
        String str = this.deviceType;

        int nextStep = readCount + 99;
        markCount = nextStep % 128;
        if (nextStep % 2 == 0) {

        }
        return str;
    }

    public void setDeviceType(String str) {
        int step = readCount + 29;
        markCount = step % 128;

        this.deviceType = str;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getImeiKsn() {
        int step = readCount + 63;
        markCount = step % 128;

        if (step % 2 == 0) {

        }
        String str = this.imeiKsn;

        int nextStep = markCount + 3;
        readCount = nextStep % 128;

        if (nextStep % 2 != 0) {
            ((RapidOnBoardingValidateSMSCodeRequest) null).baseHashCode();
        }
        return str;
    }

    public void setImeiKsn(String str) {
        // From markCount 1, readCount becomes 84, then markCount becomes (84 + 117) % 128 = 73.
        int step = markCount + 83;
        readCount = step % 128;

        if (step % 2 != 0) {

        }
        this.imeiKsn = str;

        int nextStep = readCount + 117;
        markCount = nextStep % 128;

        if (nextStep % 2 == 0) {
            ((RapidOnBoardingValidateSMSCodeRequest) null).baseHashCode();
        }
    }

    /**
     * Returns Object's identity-based hash, as the class does not override hashCode.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
