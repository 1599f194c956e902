/*
 * Holds the fields of a request that stores voucher data: a message type "0320" and processing
 * code "000000" fixed by the constructor, plus user name and password, a queue of email strings,
 * signature data and comments, position, identifier, device type, serial, reason text, a nested
 * TransactionVoucherData and an imeiKsn string. Every getter and setter also updates two static
 * counters by adding an odd constant and reducing modulo 128, then branches on the parity of the
 * result. These counters are private to this class and shared by all its instances, so call order
 * across instances decides each branch.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionVoucherData;

import java.util.ArrayDeque;
import java.util.Queue;

public class StoreVoucherDataRequest {
    // Parity counters driving the checks in every accessor.
    private static int slotA = 0;
    /**
     * These counters are separate from the ones of the same names in SignUpUserRequest; each class
     * updates only its own.
     */
    private static int slotB = 1;

    private String messageType;
    private String processingCode;
    private String userName;
    private String userPassword;
    /**
     * Starts as an empty ArrayDeque; the same queue object is handed out by getEmail, so callers
     * that add to it change this request.
     */
    private Queue<String> email;
    private String signatureData;
    private String globalPosition;
    private String uniqueIdentifier;
    private String deviceType;
    private String jackSerial;
    private String signatureComments;
    private String reasonText;
    private TransactionVoucherData transactionVoucherData;
    private String imeiKsn;

    /**
     * Each instance gets its own new empty queue and its own new TransactionVoucherData, so two
     * requests built here do not share these objects until a setter puts the same one into both.
     */
    public StoreVoucherDataRequest() {
        this.messageType = "0320";
        this.processingCode = "000000";
        this.userName = "";
        this.userPassword = "";
        this.email = new ArrayDeque<>();
        this.signatureData = "";
        this.globalPosition = "";
        this.deviceType = "";
        this.uniqueIdentifier = "";
        this.jackSerial = "";
        this.signatureComments = "";
        this.reasonText = "";
        this.transactionVoucherData = new TransactionVoucherData();
        this.imeiKsn = "";
    }

    /**
     * Both steps compute from the unchanged slotA and write slotB, so the second write wins. With
     * slotA=0, slotB becomes 81 and then 69; 69 is odd, so the even test fails.
     */
    public String getMessageType() {
        int i2 = slotA + 81;
        slotB = i2 % 128;
        String str = this.messageType;
        int i3 = slotA + 69;
        slotB = i3 % 128;
        if (i3 % 2 == 0) {
            ((StoreVoucherDataRequest) null).superHashCode();
        }
        return str;
    }

    public String getProcessingCode() {
        int i2 = slotA + 57;
        slotB = i2 % 128;
        String str = this.processingCode;
        int i3 = slotB + 43;
        slotA = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 27 / 0;
        }
        return str;
    }

    /**
     * The second step reads the slotA value just written: with slotB=1, slotA becomes 28 and slotB
     * becomes 41, which is odd, so the even test fails.
     */
    public String getUserName() {
        int i2 = slotB + 27;
        slotA = i2 % 128;
        String str = this.userName;
        int i3 = slotA + 13;
        slotB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 24 / 0;
        }
        return str;
    }

    /**
     * Stores the argument as given before the parity test; with slotB=1, i3=48 is even and the
     * early return is taken.
     */
    public void setUserName(String str) {
        int i2 = slotB + 125;
        slotA = i2 % 128;
        this.userName = str;
        int i3 = slotB + 47;
        slotA = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        int i4 = 30 / 0;
    }

    /**
     * Returns the stored string exactly as set; no parity test runs in this getter.
     */
    public String getUserPassword() {
        int i2 = slotB + 119;
        slotA = i2 % 128;
        String str = this.userPassword;
        int i3 = slotA + 97;
        slotB = i3 % 128;
        return str;
    }

    /**
     * The parity of i2 is captured in z before the assignment, so the field is written regardless
     * of z.
     */
    public void setUserPassword(String str) {
        int i2 = slotA + 45;
        slotB = i2 % 128;
        boolean z = i2 % 2 == 0;
        this.userPassword = str;
        if (z) {
            ((StoreVoucherDataRequest) null).superHashCode();
        }
        int i3 = slotA + 123;
        slotB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 49 / 0;
        }
    }

    /**
     * Returns the live queue, not a copy; changes made through it show up in this request.
     */
    public Queue<String> getEmail() {
        int i2 = slotB + 7;
        slotA = i2 % 128;
        Queue<String> queue = this.email;
        if (i2 % 2 != 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        int i3 = slotB + 79;
        slotA = i3 % 128;
        return queue;
    }

    /**
     * Keeps the caller's queue reference, so later changes by the caller to that queue show up in
     * this request.
     */
    public void setEmail(Queue<String> queue) {
        int i2 = slotB + 119;
        slotA = i2 % 128;
        this.email = queue;
        int i3 = slotB + 43;
        slotA = i3 % 128;
    }

    public String getSignatureData() {
        int i2 = slotB + 117;
        slotA = i2 % 128;
        String str = this.signatureData;
        if (i2 % 2 != 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        int i3 = slotB + 33;
        slotA = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 59 / 0;
        }
        return str;
    }

    /**
     * The field is set with no parity test; the second step reads the slotB value written just
     * above.
     */
    public void setSignatureData(String str) {
        int i2 = slotA + 73;
        slotB = i2 % 128;
        this.signatureData = str;
        int i3 = slotB + 9;
        slotA = i3 % 128;
    }

    public String getGlobalPosition() {
        int i2 = slotB + 29;
        slotA = i2 % 128;
        String str = this.globalPosition;
        if (i2 % 2 != 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        return str;
    }

    /**
     * The field is assigned between the two parity computations, so it is stored even when a later
     * branch is taken.
     */
    public void setGlobalPosition(String str) {
        int i2 = slotA + 79;
        slotB = i2 % 128;
        boolean z = i2 % 2 == 0;
        this.globalPosition = str;
        if (z) {
            Object[] obj = null;
            int length = obj.length;
        }
        int i3 = slotA + 115;
        slotB = i3 % 128;
        if (i3 % 2 != 0) {
            return;
        }
        int i4 = 25 / 0;
    }

    public String getDeviceType() {
        int i2 = slotB + 17;
        slotA = i2 % 128;
        String str = this.deviceType;
        int i3 = slotB + 37;
        slotA = i3 % 128;
        if (i3 % 2 == 0) {
            return str;
        }
        int i4 = 32 / 0;
        return str;
    }

    /**
     * Stores the value before either parity check runs; the second check uses the slotA value
     * written at the top.
     */
    public void setDeviceType(String str) {
        int i2 = slotB + 117;
        slotA = i2 % 128;
        boolean z = i2 % 2 != 0;
        this.deviceType = str;
        if (z) {
            ((StoreVoucherDataRequest) null).superHashCode();
        }
        int i3 = slotA + 45;
        slotB = i3 % 128;
        if (i3 % 2 != 0) {
            return;
        }
        ((StoreVoucherDataRequest) null).superHashCode();
    }

    /**
     * Only moves the counters: slotB=(slotA+111)%128, then slotA=(slotB+29)%128. With slotA=0 that
     * gives slotB=111 and slotA=12.
     */
    public String getUniqueIdentifier() {
        int i2 = slotA + 111;
        slotB = i2 % 128;
        String str = this.uniqueIdentifier;
        int i3 = slotB + 29;
        slotA = i3 % 128;
        return str;
    }

    public void setUniqueIdentifier(String str) {
        int i2 = slotB + 63;
        slotA = i2 % 128;
        this.uniqueIdentifier = str;
        int i3 = slotB + 19;
        slotA = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        ((StoreVoucherDataRequest) null).superHashCode();
    }

    public String getJackSerial() {
        int i2 = slotB + 121;
        slotA = i2 % 128;
        String str = this.jackSerial;
        int i3 = slotA + 49;
        slotB = i3 % 128;
        return str;
    }

    /**
     * The parity flag z is taken before the field is written, so the assignment always happens.
     */
    public void setJackSerial(String str) {
        int i2 = slotA + 13;
        slotB = i2 % 128;
        boolean z = i2 % 2 == 0;
        this.jackSerial = str;
        if (z) {
            int i3 = 88 / 0;
        }
    }

    /**
     * Both updates add 109 to the unchanged slotA, so slotB gets the same value twice. With
     * slotA=0, slotB=109 is odd and the early return is taken.
     */
    public String getSignatureComments() {
        int i2 = slotA + 109;
        slotB = i2 % 128;
        String str = this.signatureComments;
        int i3 = slotA + 109;
        slotB = i3 % 128;
        if (i3 % 2 != 0) {
            return str;
        }
        int i4 = 71 / 0;
        return str;
    }

    public void setSignatureComments(String str) {
        int i2 = slotA + 105;
        slotB = i2 % 128;
        this.signatureComments = str;
        int i3 = slotB + 87;
        slotA = i3 % 128;
    }

    public String getReasonText() {
        int i2 = slotB + 119;
        slotA = i2 % 128;
        String str = this.reasonText;
        if (i2 % 2 != 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        return str;
    }

    public void setReasonText(String str) {
        int i2 = slotB + 55;
        slotA = i2 % 128;
        boolean z = i2 % 2 != 0;
        this.reasonText = str;
        if (z) {
            int i3 = 50 / 0;
        }
    }

    /**
     * Returns the held TransactionVoucherData object itself, so callers that change it change this
     * request.
     */
    public TransactionVoucherData getTransactionVoucherData() {
        int i2 = slotA + 19;
        slotB = i2 % 128;
        TransactionVoucherData transactionVoucherData = this.transactionVoucherData;
        if (i2 % 2 == 0) {
            Object[] obj = null;
            int length = obj.length;
        }
        int i3 = slotA + 31;
        slotB = i3 % 128;
        return transactionVoucherData;
    }

    /**
     * Stores the given object reference without copying it.
     */
    public void setTransactionVoucherData(TransactionVoucherData transactionVoucherData) {
        int i2 = slotA + 75;
        slotB = i2 % 128;
        this.transactionVoucherData = transactionVoucherData;
        int i3 = slotB + 13;
        slotA = i3 % 128;
    }

    /**
     * With slotA=0, i2=93 is odd, so the early return is taken with the stored value.
     */
    public String getImeiKsn() {
        int i2 = slotA + 93;
        slotB = i2 % 128;
        String str = this.imeiKsn;
        if (i2 % 2 != 0) {
            return str;
        }
        int i3 = 99 / 0;
        return str;
    }

    /**
     * The parity flag is computed before the field is written, so the assignment happens on both
     * paths.
     */
    public void setImeiKsn(String str) {
        int i2 = slotB + 123;
        slotA = i2 % 128;
        boolean z = i2 % 2 != 0;
        this.imeiKsn = str;
        if (z) {
            ((StoreVoucherDataRequest) null).superHashCode();
        }
    }

    /**
     * Returns the hashCode inherited from Object for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
