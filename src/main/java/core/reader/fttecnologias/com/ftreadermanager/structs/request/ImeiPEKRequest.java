package core.reader.fttecnologias.com.ftreadermanager.structs.request;

/**
 * Request data for the IMEI PEK exchange. Message type "0800" and processing code "890000" are
 * fixed when the object is created and have no setters, so every instance carries these two values
 * and only the other fields vary.
 */
public class ImeiPEKRequest {
    /**
     * Tipo de Mensagem
     * Ex. "0000"
     */
    private String messageType = "0800";

    /**
     * Processing Code
     * Ex. "920000"
     */
    private String processingCode = "890000";

    /**
     * Numero de rastreamento para operacao
     */
    private String systemTrace = "";

    /**
     * Modelo de Terminal
     */
    private String deviceType = "";

    /**
     * Like every settable field, this starts as an empty string rather than null. The setters
     * store whatever they are given, null included, without any check.
     */
    private String transportKey = "";

    /**
     * Numero Serial do Jack usado pelo Super
     */
    private String imeiKsn = "";

    private String applicationPackage = "";

    private String deviceManufacturer = "";

    /**
     * Tipo de Mensagem
     * Ex. "0000"
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * Processing Code
     * Ex. "920000"
     */
    public String getProcessingCode() {
        return processingCode;
    }

    /**
     * Numero de rastreamento para operacao
     */
    public String getSystemTrace() {
        return systemTrace;
    }

    /**
     * Numero de rastreamento para operacao
     */
    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    /**
     * Modelo de Terminal
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Modelo de Terminal
     */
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
     * Numero Serial do Jack usado pelo Super
     */
    public String getImeiKSN() {
        return imeiKsn;
    }

    /**
     * The accessor is spelled ImeiKSN here but ImeiKsn in LogonRequest. Code that copies this
     * value between the two requests has to use each class's own name.
     */
    public void setImeiKSN(String imeiKsn) {
        this.imeiKsn = imeiKsn;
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

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

}
