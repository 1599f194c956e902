/*
 * Carries login details and device identifiers as five string fields, each with a getter and
 * setter and each defaulting to the empty string. Setters store their argument unchanged, so any
 * value, including null, is returned as given.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

public class UserLogInRequest  {
    private String applicationName = "";
    private String userEmail = "";
    private String userPassword = "";
    private String applicationSerial = "";
    private String userPushTokenId = "";

    public String getApplicationName() {
        return this.applicationName;
    }

    public void setApplicationName(String str) {
        this.applicationName = str;
    }

    public String getUserEmail() {
        return this.userEmail;
    }

    public void setUserEmail(String str) {
        this.userEmail = str;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    /**
     * The password is stored and returned as the given text, with no transformation in this class.
     */
    public void setUserPassword(String str) {
        this.userPassword = str;
    }

    public String getApplicationSerial() {
        return this.applicationSerial;
    }

    public void setApplicationSerial(String str) {
        this.applicationSerial = str;
    }

    public String getUserPushTokenId() {
        return this.userPushTokenId;
    }

    public void setUserPushTokenId(String str) {
        this.userPushTokenId = str;
    }

    /**
     * The constructor only calls Object's constructor; the field initializers have already set
     * every field to "".
     */
    public UserLogInRequest() {
        super();
    }
}
