/*
 * Holds the fields of a transactions history request as strings, filled in through setters before
 * use. The message type "0800" and the processing code "910000" are set by field initializers and
 * have getters but no setters. Every other field starts as an empty string.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class TransactionsHistoryRequest {
    /**
     * With no constructor declared, these initializers alone give the fixed values, so every new
     * instance starts with them.
     */
    private String messageType = "0800";    // MTI: 0800
    private String processingCode = "910000"; // Processing Code: 910000
    private String systemTrace = "";        // System Trace Number STAN
    private String jackSerial = "";
    private String userName = "";           // Username
    /**
     * The password is stored and returned exactly as set, with no check or transformation.
     */
    private String userPassword = "";
    private String deviceType = "";
    private String imeiKsn = "";

    public String getSystemTrace() { return systemTrace; }
    public void setSystemTrace(String systemTrace) { this.systemTrace = systemTrace; }

    public String getJackSerial() { return jackSerial; }
    public void setJackSerial(String jackSerial) { this.jackSerial = jackSerial; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getUserPassword() { return userPassword; }
    public void setUserPassword(String userPassword) { this.userPassword = userPassword; }

    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    public String getMessageType() { return messageType; }
    public String getProcessingCode() { return processingCode; }

    public String getImeiKsn() { return imeiKsn; }
    public void setImeiKsn(String imeiKsn) { this.imeiKsn = imeiKsn; }
}
