/*
 * Carries a reply's approval flag, response code, reason text, system trace, encrypted PEK, KSN,
 * SafetyNet key and nonce, and session identifier as a mutable bean. Callers fill it through
 * setters and read it back through getters, with no validation, derived values or required call
 * order.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class ImeiPEKResponse {
    /**
     * Starts false, so an instance whose setter never ran reads as not approved.
     */
    private boolean approved = false;
    /**
     * Every String field starts empty rather than null, so its getter returns "" until a setter
     * runs. Setters store whatever they receive, null included.
     */
    private String responseCode = "";

    private String reasonText = "";
    private String systemTrace = "";
    private String encryptedPek = "";

    private String ksn = "";

    private String safetyNetApiKey = "";
    private String safetyNetNonce = "";

    private String sessionIdentifier = "";

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public String getReasonText() {
        return reasonText;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    /**
     * The accessor pair uses the EncryptedPEK spelling for the encryptedPek field.
     */
    public String getEncryptedPEK() {
        return encryptedPek;
    }

    public void setEncryptedPEK(String encryptedPek) {
        this.encryptedPek = encryptedPek;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getSafetyNetApiKey() {
        return safetyNetApiKey;
    }

    public void setSafetyNetApiKey(String safetyNetApiKey) {
        this.safetyNetApiKey = safetyNetApiKey;
    }

    public String getSafetyNetNonce() {
        return safetyNetNonce;
    }

    public void setSafetyNetNonce(String safetyNetNonce) {
        this.safetyNetNonce = safetyNetNonce;
    }

    public String getSessionIdentifier() {
        return sessionIdentifier;
    }

    public void setSessionIdentifier(String sessionIdentifier) {
        this.sessionIdentifier = sessionIdentifier;
    }
}
