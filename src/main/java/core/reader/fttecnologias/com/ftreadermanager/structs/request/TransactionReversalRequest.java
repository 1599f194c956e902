/*
 * Holds the fields of a transaction reversal request as plain strings plus one int, to be filled
 * in through setters before use. The constructor fixes the message type to "0400", the processing
 * code to "000000" and the POS condition code to "00", and starts every other String as empty and
 * the quota count at 0. Those three fixed values have getters but no setters, so they cannot
 * change after construction. No field is checked or formatted here.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class TransactionReversalRequest {
    /**
     * The empty initializers on these two fields are overwritten by the constructor, so the values
     * a caller sees are "0400" and "000000".
     */
    private String messageType = "";        // MTI: 0400
    private String processingCode = "";     // Processing Code: 000000
    private String amountTransaction;
    private String systemTrace;             // System Trace Number STAN
    private String posEntryMode;
    private String posConditionCode;
    private String track2Data;
    private String appVersion;
    /**
     * Stored as an int rather than a String, starting at 0; the setter accepts any value,
     * negatives included.
     */
    private int quotasData;
    private String iccData;
    private String ksn;                     // KSN
    private String jackSerial;
    private String userName;                // Username
    private String deviceType;
    private String imeiKsn;

    /**
     * Every String field starts non-null here, so a getter returns null only if a setter was given
     * null.
     */
    public TransactionReversalRequest() {
        this.messageType = "0400";
        this.processingCode = "000000";
        this.amountTransaction = "";
        this.systemTrace = "";
        this.posEntryMode = "";
        // Set only here, because no setter exists for this field, so it stays "00" for the life of
        // the object.
        this.posConditionCode = "00";
        this.track2Data = "";
        this.appVersion = "";
        this.quotasData = 0;
        this.iccData = "";
        this.ksn = "";
        this.jackSerial = "";
        this.userName = "";
        this.deviceType = "";
        this.imeiKsn = "";
    }

    /**
     * Read-only: both values come from the constructor and cannot be replaced afterwards.
     */
    public String getMessageType() { return messageType; }
    public String getProcessingCode() { return processingCode; }

    public String getAmountTransaction() { return amountTransaction; }
    public void setAmountTransaction(String amountTransaction) { this.amountTransaction = amountTransaction; }

    public String getSystemTrace() { return systemTrace; }
    public void setSystemTrace(String systemTrace) { this.systemTrace = systemTrace; }

    public String getPosEntryMode() { return posEntryMode; }
    public void setPosEntryMode(String posEntryMode) { this.posEntryMode = posEntryMode; }

    public String getPosConditionCode() { return posConditionCode; }

    public String getTrack2Data() { return track2Data; }
    public void setTrack2Data(String track2Data) { this.track2Data = track2Data; }

    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public int getQuotasData() { return quotasData; }
    public void setQuotasData(int quotasData) { this.quotasData = quotasData; }

    public String getIccData() { return iccData; }
    public void setIccData(String iccData) { this.iccData = iccData; }

    public String getKsn() { return ksn; }
    public void setKsn(String ksn) { this.ksn = ksn; }

    public String getJackSerial() { return jackSerial; }
    public void setJackSerial(String jackSerial) { this.jackSerial = jackSerial; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    public String getImeiKsn() { return imeiKsn; }
    public void setImeiKsn(String imeiKsn) { this.imeiKsn = imeiKsn; }
}
