/*
 * Holds the outcome of a transaction reversal: the approval flag, transaction message, retrieval
 * reference number, system trace, authorization ID, response code, reason text, jack serial and
 * PAN, each with a getter and a setter. Every accessor also moves this class's own static counter
 * and sequence, which all of its instances share, and checks the parity of a sum, throwing
 * ArithmeticException or NullPointerException if the check fails. Because each update adds an odd
 * constant to the other counter, counter stays even and sequence stays odd, so the accessors can
 * be called in any order.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class TransactionReversalResponse {

    // Counters updated by every accessor; the throwing branches are only reached if their parity breaks.
    private static int counter = 0;

    /**
     * The starting values set the parities every accessor relies on: sequence 1 is odd and counter
     * 0 is even.
     */
    private static int sequence = 1;
    private boolean approved = false;

    private String transactionMessage = "";

    private String retrievalReferenceNumber = "";

    private String systemTrace = "";

    private String authorizationId = "";

    private String responseCode = "";

    private String reasonText = "";

    private String jackSerial = "";

    private String pan = "";

    public boolean isApproved() {
        // counter is assigned twice here with no check; only sequence + 115 survives, for example
        // 116 from the start value.
        counter = (sequence+121) % 128;
        boolean bl = approved;
        counter = (sequence+115) % 128;
        return bl;
    }

    public void setApproved(boolean approved2) {
        counter = (sequence+121) % 128;
        int i = (sequence+121) % 2 ;
        this.approved = approved2;
        // From the start values, 1 + 121 = 122 is even, so i is 0 and the setter only stores the
        // flag.
        if (i != 0) {
            try {
                int i2 = 38/0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getTransactionMessage() {
        sequence = (counter+19) % 128;
        String str = transactionMessage;
        // The first test uses counter + 19, which is odd while counter is even; the second uses
        // the new sequence + 31, which is even.
        if ((counter+19) % 2 == 0) {
            int[] iArr = (int[]) null;
            int i = iArr.length;
        }
        counter = (sequence+31) % 128;
        if ((sequence+31) % 2 != 0) {
            int[] iArr2 = (int[]) null;
            int i2 = iArr2.length;
        }
        return str;
    }

    public void setTransactionMessage(String transactionMessage2) {
        counter = (sequence+19) % 128;
        int i = (sequence+19) % 2 ;
        this.transactionMessage = transactionMessage2;
        // counter is recomputed from the same sequence, so the earlier sequence + 19 value is
        // replaced by sequence + 29.
        counter = (sequence+29) % 128;
        if ((sequence+29) % 2 == 0) {
        }
    }

    public String getRetrievalReferenceNumber() {
        sequence = (counter+5) % 128;
        if ((counter+5) % 2 == 0) {
        }
        String str = retrievalReferenceNumber;
        sequence = (counter+45) % 128;
        if ((counter+45) % 2 == 0) {
        }
        return str;
    }

    public void setRetrievalReferenceNumber(String retrievalReferenceNumber2) {
        // Moves sequence first from counter, then counter from that new sequence; sequence + 115
        // is even, so the null call is skipped.
        sequence = (counter+11) % 128;
        if ((counter+11) % 2 == 0) {
        }
        this.retrievalReferenceNumber = retrievalReferenceNumber2;
        counter = (sequence+115) % 128;
        if ((sequence+115) % 2 != 0) {
            ((TransactionReversalResponse) null).superHashCode();
        }
    }

    public String getSystemTrace() {
        counter = (sequence+45) % 128;
        String str = systemTrace;
        if ((sequence+45) % 2 != 0) {
            int[] iArr = (int[]) null;
            int i = iArr.length;
        }
        sequence = (counter+27) % 128;
        return str;
    }

    public void setSystemTrace(String systemTrace2) {
        sequence = (counter+61) % 128;
        // Tests counter's parity: counter + 61 is odd, so i is 1 and the division is skipped.
        int i = (counter+61) % 2 ;
        this.systemTrace = systemTrace2;
        if (i == 0) {
            try {
                int i2 = 82/0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getAuthorizationID() {
        sequence = (counter+23) % 128;
        String str = authorizationId;
        if ((counter+23) % 2 == 0) {
            int i = 20 / 0;
        }
        return str;
    }

    public void setAuthorizationID(String authorizationId2) {
        sequence = (counter+51) % 128;
        int i = (counter+51) % 2 ;
        this.authorizationId = authorizationId2;
        if (i == 0) {
            try {
                int i2 = 41/0;
            } catch (Throwable th) {
                throw th;
            }
        }
        // Second guarded division, tested against the new counter built from sequence + 69; for
        // example, counter 0 gives sequence 51, then counter 120, and both tests pass.
        counter = (sequence+69) % 128;
        if ((sequence+69) % 2 != 0) {
            try {
                int i3 = 67/0;
            } catch (Throwable th2) {
                throw th2;
            }
        }
    }

    public String getResponseCode() {
        sequence = (counter+101) % 128;
        if ((counter+101) % 2 == 0) {
        }
        String str = responseCode;
        sequence = (counter+5) % 128;
        if ((counter+5) % 2 == 0) {
            ((TransactionReversalResponse) null).superHashCode();
        }
        return str;
    }

    public void setResponseCode(String responseCode2) {
        sequence = (counter+89) % 128;
        if ((counter+89) % 2 == 0) {
        }
        this.responseCode = responseCode2;
        // sequence is written again from the same counter, replacing counter + 89 with counter +
        // 71.
        sequence = (counter+71) % 128;
        if ((counter+71) % 2 == 0) {
            try {
                int[] iArr = (int[]) null;
                int length = iArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getReasonText() {
        counter = (sequence+45) % 128;
        if ((sequence+45) % 2 == 0) {
        }
        String str = reasonText;
        sequence = (counter+25) % 128;
        return str;
    }

    public void setReasonText(String reasonText2) {
        counter = (sequence+9) % 128;
        if ((sequence+9) % 2 == 0) {
        }
        this.reasonText = reasonText2;
        sequence = (counter+53) % 128;
        // Tests counter + 53 using the counter just set to sequence + 9, which is even, so the sum
        // is odd and the null array is not read.
        if ((counter+53) % 2 == 0) {
            int[] iArr = (int[]) null;
            int i = iArr.length;
        }
    }

    public String getJackSerial() {
        sequence = (counter+63) % 128;
        String str = jackSerial;
        if ((counter+63) % 2 == 0) {
            ((TransactionReversalResponse) null).superHashCode();
        }
        return str;
    }

    public void setJackSerial(String jackSerial2) {
        counter = (sequence+29) % 128;
        int i = (sequence+29) % 2 ;
        this.jackSerial = jackSerial2;
        if (i != 0) {
            try {
                int[] iArr = (int[]) null;
                int length = iArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getPan() {
        counter = (sequence+67) % 128;
        int i = (sequence+67) % 2 ;
        String str = pan;
        sequence = (counter+63) % 128;
        if ((counter+63) % 2 == 0) {
        }
        return str;
    }

    public void setPan(String pan2) {
        counter = (sequence+63) % 128;
        int i = (sequence+63) % 2 ;
        this.pan = pan2;
        if (i != 0) {
            try {
                int i2 = 9/0;
            } catch (Throwable th) {
                throw th;
            }
        }
        // Leaves counter at sequence + 75 for the next accessor, for example 76 when sequence is
        // 1.
        counter = (sequence+75) % 128;
        int i3 =(sequence+75) % 2 ;
    }

    /**
     * Invoked only through a null cast in the guarded branches, where the call throws
     * NullPointerException before this body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
