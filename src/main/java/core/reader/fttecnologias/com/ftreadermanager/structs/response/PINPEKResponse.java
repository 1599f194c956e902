/*
 * Holds the fields of a response: an approval flag, a flag for whether a user may be created, the
 * user's first name and email, a response code, reason text, a system trace, an encrypted PEK with
 * its ksn, and two SafetyNet values. Callers fill it through the setters and read it through the
 * getters. No method checks a value or links one field to another.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class PINPEKResponse {
  /**
   * Both flags start false, so an instance whose setters were never called reads as not approved
   * and as not allowing user creation.
   */
  private boolean approved = false;
  private boolean allowCreateUser = false;
  /**
   * Every String field starts as an empty string rather than null, so each getter returns "" until
   * its setter runs. A setter given null stores null, because the setters assign without checks.
   */
  private String userFirstName = "";
  private String userEmail = "";
  private String responseCode = "";
  private String reasonText = "";
  private String systemTrace = "";
  /**
   * encryptedPEK and ksn are stored and returned exactly as given. Nothing here decrypts or
   * validates them, or requires that both be set together.
   */
  private String encryptedPEK = "";
  private String ksn = "";
  private String safetyNetApiKey = "";
  private String safetyNetNonce = "";

  public boolean isApproved() {
    return approved;
  }

  public void setApproved(boolean approved) {
    this.approved = approved;
  }

  public boolean isAllowCreateUser() {
    return allowCreateUser;
  }

  public void setAllowCreateUser(boolean allowCreateUser) {
    this.allowCreateUser = allowCreateUser;
  }

  public String getUserFirstName() {
    return userFirstName;
  }

  public void setUserFirstName(String userFirstName) {
    this.userFirstName = userFirstName;
  }

  public String getUserEmail() {
    return userEmail;
  }

  public void setUserEmail(String userEmail) {
    this.userEmail = userEmail;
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

  public String getSystemTrace() {
    return systemTrace;
  }

  public void setSystemTrace(String systemTrace) {
    this.systemTrace = systemTrace;
  }

  public String getEncryptedPEK() {
    return encryptedPEK;
  }

  public void setEncryptedPEK(String encryptedPEK) {
    this.encryptedPEK = encryptedPEK;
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
}
