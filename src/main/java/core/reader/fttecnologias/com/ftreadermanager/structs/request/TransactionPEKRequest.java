/*
 * Carries the fields of a key request in a mutable bean whose two codes are fixed and whose other
 * eight strings start empty and are set one by one before use.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class TransactionPEKRequest {

    /**
     * Neither this code nor processingCode has a setter, so both keep their initial values for the
     * life of the object.
     */
    private  String messageType = "0800";
    private  String processingCode = "990000";
    private  String systemTrace = "";
    private  String jackSerial = "";
    private  String userName = "";
    private  String userPassword = "";
    private  String deviceType = "";
    /**
     * Like the other strings, it holds whatever its setter is given, unchecked.
     */
    private  String transportKey = "";
    private String dukptKsn = "";
    private  String imeiKsn = "";



    public String getMessageType() {
        return messageType;
    }

    public String getProcessingCode() {
        return processingCode;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public String getJackSerial() {
        return this.jackSerial;
    }

    public void setJackSerial(String jackSerial) {
        this.jackSerial = jackSerial;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTransportKey() {
        return transportKey;
    }

    public void setTransportKey(String transportKey) {
        this.transportKey = transportKey;
    }

    /**
     * These accessors spell KSN in capitals while the fields use Ksn, so bean-style tools see the
     * properties dukptKSN and imeiKSN rather than the field names.
     */
    public String getDukptKSN() {
        return this.dukptKsn;
    }

    public void setDukptKSN(String dukptKsn) {
        this.dukptKsn = dukptKsn;
    }

    public String getImeiKSN() {
        return imeiKsn;
    }

    public void setImeiKSN(String imeiKsn) {
        this.imeiKsn = imeiKsn;
    }
}
