/*
 * Holds the fields of a response to a resend-SMS request: an approval flag, a system trace, a
 * response code, reason text, a jack serial, the user's email, a caller id and a caller country
 * code. Each field has a plain getter and setter with no checks between them.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class RapidOnBoardingResendSMSResponse {
    /**
     * approved starts false, so an instance that was never filled reads as not approved.
     */
    private boolean approved = false;
    /**
     * String fields start as empty strings, so getters return "" rather than null until a setter
     * runs. Passing null to a setter stores null.
     */
    private String systemTrace = "";
    private String responseCode = "";
    private String reasonText = "";
    private String jackSerial = "";
    private String userEmail = "";
    /**
     * userCallerId and userCallerCountryCode are kept as separate strings. Nothing here joins,
     * formats or validates them.
     */
    private String userCallerId = "";
    private String userCallerCountryCode = "";

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getReasonText() {
        return reasonText;
    }
    
    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getJackSerial() {
        return jackSerial;
    }

    public void setJackSerial(String jackSerial) {
        this.jackSerial = jackSerial;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserCallerId() {
        return userCallerId;
    }

    public void setUserCallerId(String userCallerId) {
        this.userCallerId = userCallerId;
    }

    public String getUserCallerCountryCode() {
        return userCallerCountryCode;
    }

    public void setUserCallerCountryCode(String userCallerCountryCode) {
        this.userCallerCountryCode = userCallerCountryCode;
    }
}
