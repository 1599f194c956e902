/*
 * Carries the outcome of an HTTP API call as an integer result code, a result phrase and a data
 * string. It offers getters, setters and a toString that joins all three on one line. A response
 * that was never filled in reads as code -1 with an empty phrase and empty data. Setters store
 * values unchecked, so a caller can set any int code or a null string. The static counters are
 * shared by every instance.
 */
package core.reader.fttecnologias.com.customutils.structs;

public class HttpApiResponse {
    /**
     * -1 means no code was ever stored. It lies outside the standard HTTP status range of 100 to
     * 599, so it cannot be mistaken for a real status.
     */
    private int resultCode = -1;
    /**
     * toString labels this JsonData, but the class only stores it as text and never parses or
     * validates it.
     */
    private String resultData = "";
    private String resultPhrase = "";
    // Control-flow counters updated on every accessor call.
    private static int counterB = 1;
    private static int counterA = 0;

    public int getResultCode() {
        int step = counterA + 59;
        counterB = step % 128;
        int marker = 35;
        if (step % 2 == 0) {
            marker = 65;
        }
        int value = this.resultCode;
        if (marker != 35) {
            Object none = null;
            none.hashCode();
        }
        int next = counterB + 41;
        counterA = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    /**
     * Any int is accepted, including -1, so after this call a stored -1 no longer proves the code
     * was never set.
     */
    public void setResultCode(int code) {
        int step = counterA + 1;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        this.resultCode = code;
        int next = counterB + 107;
        counterA = next % 128;
        if (next % 2 == 0) {
            return;
        }
        Object none = null;
        none.hashCode();
    }

    public String getResultPhrase() {
        int step = counterB + 15;
        counterA = step % 128;
        int marker = 85;
        if (!(step % 2 != 0)) {
            marker = 75;
        }
        String value = this.resultPhrase;
        if (marker != 75) {
            int fail = 20 / 0;
        }
        return value;
    }

    public void setResultPhrase(String phrase) {
        int step = counterA + 87;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        this.resultPhrase = phrase;
        if (even) {
            int fail = 42 / 0;
        }
    }

    public String getResultData() {
        int step = counterB + 71;
        counterA = step % 128;
        if (step % 2 != 0) {
        }
        String value = this.resultData;
        int next = counterA + 29;
        counterB = next % 128;
        if (next % 2 == 0) {
            int fail = 2 / 0;
        }
        return value;
    }

    public void setResultData(String data) {
        int step = counterB + 37;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        this.resultData = data;
        if (odd) {
            Object none = null;
            none.hashCode();
        }
        int next = counterA + 35;
        counterB = next % 128;
        if (next % 2 == 0) {
        }
    }

    @Override
    public String toString() {
        // Reads the fields directly instead of through the getters. Example: code 200, phrase OK
        // and data {} give "ResultCode: 200 - OK - JsonData: {}". A null phrase or null data is
        // appended as the text null.
        StringBuilder builder = new StringBuilder("ResultCode: ");
        builder.append(this.resultCode);
        builder.append(" - ");
        builder.append(this.resultPhrase);
        builder.append(" - JsonData: ");
        builder.append(this.resultData);
        String text = builder.toString();
        int step = counterA + 43;
        counterB = step % 128;
        if (step % 2 == 0) {
        }
        return text;
    }
}
