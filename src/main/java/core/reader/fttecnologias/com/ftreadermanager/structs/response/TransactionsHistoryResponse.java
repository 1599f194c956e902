/*
 * Holds the reply to a transaction-history request: the approval flag, the history transaction
 * data string, the response code, reason text and system trace, each with a getter and a setter.
 * Each accessor advances the shared static counter and sequence and tests the parity of a sum,
 * throwing ArithmeticException or NullPointerException when the test fails. Odd constants keep
 * counter even and sequence odd, so the tests pass in any call order.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class TransactionsHistoryResponse {

    // Counters updated by every accessor; the throwing branches are only reached if their parity breaks.
    private static int counter = 0;

    private static int sequence = 1;
    private boolean approved = false;

    private String historyTransactionData = "";

    private String responseCode = "";

    private String reasonText = "";

    private String systemTrace = "";

    public boolean isApproved() {
        // counter + 75 is odd while counter is even, so sequence stays odd and the null array is
        // not read; from the start values, sequence becomes 75.
        sequence = (counter+75) % 128;
        boolean bl = approved;
        if ((counter+75) % 2 == 0) {
            int[] iArr = (int[]) null;
            int i = iArr.length;
        }
        return bl;
    }

    public void setApproved(boolean approved2) {
        sequence = (counter+21) % 128;
        int i = (counter+21) % 2 ;
        this.approved = approved2;
        if (i == 0) {
            try {
                int i2 = 77/0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getHistoryTransactionData() {
        sequence = (counter + 13) % 128 ;
        if ((counter + 13) % 2 == 0) {
        }
        String str = historyTransactionData;
        counter = (sequence+89) % 128;
        if ((sequence+89) % 2 == 0) {
        }
        return str;
    }

    public void setHistoryTransactionData(String historyTransactionData2) {
        sequence = (counter+13) % 128;
        int i = (counter+13) % 2 ;
        this.historyTransactionData = historyTransactionData2;
        // The branches are inverted: the empty if-part is the normal path, taken when counter + 13
        // is odd, and the else-part throws NullPointerException when the sum is even.
        if (i != 0) {

        } else {
            try {
                int[] iArr = (int[]) null;
                int length = iArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getResponseCode() {
        sequence = (counter + 71) % 128;
        if ((counter + 71) % 2 != 0) {

        }
        String str = responseCode;
        counter = (sequence+93) % 128;
        // Returns early when sequence + 93 is even, which holds while sequence is odd; otherwise,
        // reading the length of the null array throws inside the try, and the empty finally lets
        // the exception pass.
        if ((sequence+93) % 2 == 0) {
            return str;
        }
        try {
            int[] iArr = (int[]) null;
            int i = iArr.length;
            return str;
        } finally {
        }
    }

    public void setResponseCode(String responseCode2) {
        counter = (sequence + 61) % 128;
        if ((sequence + 61) % 2 != 0) {

        }
        this.responseCode = responseCode2;
        sequence = (counter+33) % 128;
        if ((counter+33) % 2 == 0) {
            try {
                int i = 15/0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getReasonText() {
        counter = (sequence + 123) % 128;
        if ((sequence + 123) % 2 != 0) {
        }
        String str = reasonText;
        // counter is written twice from the same sequence; the value kept is sequence + 107, and
        // the check throws only when that sum is odd.
        counter = (sequence+107) % 128;
        if ((sequence+107) % 2 != 0) {
            try {
                int[] iArr = (int[]) null;
                int i = iArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
        return str;
    }

    public void setReasonText(String reasonText2) {
        counter = (sequence + 9) % 128;
        int i = (sequence + 9) % 2 ;
        this.reasonText = reasonText2;
        if (i != 0) {
            try {
                int i2 = 17/0;
            } catch (Throwable th) {
                throw th;
            }
        }
        // After the field is stored and the sequence + 9 test passes, counter is rewritten to
        // sequence + 69 for the next accessor.
        counter = (sequence + 69) % 128;
        if ((sequence + 69) % 2 == 0) {
        }
    }

    public String getSystemTrace() {
        counter = (sequence+115) % 128;
        if ((sequence+115) % 2 == 0) {

        }
        String str = systemTrace;
        counter = (sequence+49) % 128;
        // Throws ArithmeticException before returning when sequence + 49 is odd; with sequence odd
        // the sum is even, and the method returns at its final statement.
        if ((sequence+49) % 2 != 0) {
            try {
                int i = 77/0;
                return str;
            } catch (Throwable th) {
                throw th;
            }
        }
        return str;
    }

    public void setSystemTrace(String systemTrace2) {
        sequence = (counter + 71) % 128;
        // Tests counter + 71, so i is 1 while counter is even and the null array is not read.
        int i = (counter + 71) % 2 ;
        this.systemTrace = systemTrace2;
        if (i == 0) {
            try {
                int[] iArr = (int[]) null;
                int length = iArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }
}
