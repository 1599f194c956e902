/*
 * Mutable holder for the string fields of a logon message, filled through setters and read back
 * through getters. Every field starts as an empty string except the message type and processing
 * code, which are fixed at "0800" and "920000" because neither has a setter. No accessor
 * validates, trims or pads its value, so whatever a setter receives, including null, is exactly
 * what the matching getter later returns.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class LogonRequest {
    /**
     * Tipo de Mensagem
     * Ex. "0000"
     */
    private String messageType = "0800";

    /**
     * Processing Code
     * Ex. "920000"
     */
    private String processingCode = "920000";

    /**
     * Número de rastreamento para operação
     */
    private String systemTrace = "";

    /**
     * Número Serial do Jack usado pelo PinPad
     */
    private String jackSerial = "";

    /**
     * Número Serial do Jack (Certificado) usado pelo Terminal ou IMEI do Dispositivo
     */
    private String deviceImeiSerial = "";

    /**
     * Número Serial do Jack (Certificado) usado pelo PinPad
     */
    private String klapSerial = "";

    /**
     * Usuário do PinPad
     */
    private String userName = "";

    /**
     * Senha do Usuário do PinPad
     */
    private String userPassword = "";

    /**
     * Modelo de Terminal
     */
    private String deviceType = "";

    /**
     * Versão da Aplicação
     */
    private String appVersion = "";

    /**
     * SafetyNet Result
     */
    private String safetyNetResult = "";

    /**
     * SafetyNet Nonce
     */
    private String safetyNetNonce = "";

    /**
     * Número Serial do Jack usado pelo Super
     */
    private String imeiKsn = "";

    /**
     * Starts empty like the other optional fields; a caller that never calls setSessionIdentifier
     * gets "" back rather than null.
     */
    private String sessionIdentifier = "";

    private String applicationPackage = "";

    private String deviceManufacturer = "";

    /**
     * Always returns "0800", since the field is set only by its initializer and has no setter.
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * Always returns "920000", which is what sets this logon request apart from other requests
     * that also use message type "0800".
     */
    public String getProcessingCode() {
        return processingCode;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    /**
     * Stored as given, with no length check or zero padding, so the caller must supply the trace
     * in its final form.
     */
    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public String getJackSerial() {
        return jackSerial;
    }

    public void setJackSerial(String jackSerial) {
        this.jackSerial = jackSerial;
    }

    public String getDeviceImeiSerial() {
        return deviceImeiSerial;
    }

    public void setDeviceImeiSerial(String deviceImeiSerial) {
        this.deviceImeiSerial = deviceImeiSerial;
    }

    public String getKlapSerial() {
        return klapSerial;
    }

    public void setKlapSerial(String klapSerial) {
        this.klapSerial = klapSerial;
    }

    /**
     * Usuário do PinPad
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Usuário do PinPad
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Senha do Usuário do PinPad
     */
    public String getUserPassword() {
        return userPassword;
    }

    /**
     * The password is kept as a plain String until replaced, and getUserPassword returns it
     * unchanged.
     */
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Versão da Aplicação
     */
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSafetyNetResult() {
        return safetyNetResult;
    }

    /**
     * Result and nonce are separate fields with no link enforced between them, so a caller that
     * sends one should set the other as well.
     */
    public void setSafetyNetResult(String safetyNetResult) {
        this.safetyNetResult = safetyNetResult;
    }

    public String getSafetyNetNonce() {
        return safetyNetNonce;
    }

    public void setSafetyNetNonce(String safetyNetNonce) {
        this.safetyNetNonce = safetyNetNonce;
    }

    public String getImeiKsn() {
        return imeiKsn;
    }

    /**
     * Independent of deviceImeiSerial and jackSerial; setting one never changes the others.
     */
    public void setImeiKsn(String imeiKsn) {
        this.imeiKsn = imeiKsn;
    }

    public String getSessionIdentifier() {
        return sessionIdentifier;
    }

    public void setSessionIdentifier(String sessionIdentifier) {
        this.sessionIdentifier = sessionIdentifier;
    }

    public String getApplicationPackage() {
        return applicationPackage;
    }

    public void setApplicationPackage(String applicationPackage) {
        this.applicationPackage = applicationPackage;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    /**
     * Like every setter here, this overwrites the previous value with no check on the input.
     */
    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }
}
