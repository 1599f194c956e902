/*
 * Holds the data for one onboarding request as a plain mutable bean. Each private field is read
 * through a getter and replaced through a setter, with no validation, copying or other logic
 * between them. A new instance already carries its message type and processing code, while the
 * user, card, shopper, acquirer, device and jack fields stay at neutral defaults until set. No
 * method depends on another, so setters can be called in any order and as often as needed; the
 * last call wins.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

/**
 * Only the implicit no-argument constructor exists, so every value other than the defaults must be
 * supplied through setters after creation.
 */
public class RapidOnBoardingRequest {

    /**
     * Defaults to "0800", so getMessageType returns that value unless setMessageType is called.
     */
    private String MessageType = "0800";

    /**
     * 860000 => RapidOnBoarding
     */
    private String ProcessingCode = "860000";

    /**
     * System Trace Audit Number
     */
    private String SystemTrace = "";

    //User
    private String UserName = "";
    /**
     * The user fields start as empty strings rather than null, so their getters return "" for
     * anything never set. A setter given null stores null, and the matching getter then returns
     * null.
     */
    private String UserFirstname = "";
    private String UserLastName = "";
    private String UserEmail = "";
    private String UserCallerId = "";
    private String UserCallerCountryCode = "";
    private String UserDocId = "";
    //Card
    private String PAN = "";
    /**
     * The card data is kept as plain strings with no format or length check. Whatever the setter
     * receives is returned unchanged by the getter.
     */
    private String CardExpDate = "";
    private String CardCVV = "";
    /**
     * Starts false. Its getter follows the boolean "is" naming, isRequestCard, rather than a "get"
     * name.
     */
    private boolean RequestCard = false;
    //Shopper
    private String UserDocIdPhoto = "";
    private String UserSignature = "";
    //Acquirer
    private String AcquirerName = "";
    /**
     * Starts at -1 rather than 0, so an instance whose setMerchantType was never called can be
     * told apart from one set to zero.
     */
    private int MerchantType = -1;
    //Jack
    private String JackSerial = "";
    //Device
    private String DeviceType = "";
    private String ImeiKsn = "";

    public String getMessageType() {
        return this.MessageType;
    }

    public void setMessageType(String messageType) {
        this.MessageType = messageType;
    }

    public String getProcessingCode() {
        return this.ProcessingCode;
    }

    /**
     * Overwrites the "860000" default, so one instance can end up carrying a different processing
     * code.
     */
    public void setProcessingCode(String processingCode) {
        this.ProcessingCode = processingCode;
    }

    public String getSystemTrace() {
        return this.SystemTrace;
    }

    /**
     * Nothing in this class generates the trace value; it stays "" unless the caller sets it here.
     */
    public void setSystemTrace(String systemTrace) {
        this.SystemTrace = systemTrace;
    }

    public String getUserName() {
        return this.UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getUserFirstname() {
        return this.UserFirstname;
    }

    public void setUserFirstname(String userFirstname) {
        this.UserFirstname = userFirstname;
    }

    public String getUserLastName() {
        return this.UserLastName;
    }

    public void setUserLastName(String userLastName) {
        this.UserLastName = userLastName;
    }

    public String getUserEmail() {
        return this.UserEmail;
    }

    public void setUserEmail(String userEmail) {
        this.UserEmail = userEmail;
    }

    public String getUserCallerId() {
        return this.UserCallerId;
    }

    public void setUserCallerId(String userCallerId) {
        this.UserCallerId = userCallerId;
    }

    public String getUserCallerCountryCode() {
        return this.UserCallerCountryCode;
    }

    public void setUserCallerCountryCode(String userCallerCountryCode) {
        this.UserCallerCountryCode = userCallerCountryCode;
    }

    public String getUserDocId() {
        return this.UserDocId;
    }

    public void setUserDocId(String userDocId) {
        this.UserDocId = userDocId;
    }

    public String getPAN() {
        return this.PAN;
    }

    public void setPAN(String pan) {
        this.PAN = pan;
    }

    public String getCardExpDate() {
        return this.CardExpDate;
    }

    public void setCardExpDate(String cardExpDate) {
        this.CardExpDate = cardExpDate;
    }

    public String getCardCVV() {
        return this.CardCVV;
    }

    public void setCardCVV(String cardCVV) {
        this.CardCVV = cardCVV;
    }

    public boolean isRequestCard() {
        return this.RequestCard;
    }

    public void setRequestCard(boolean requestCard) {
        this.RequestCard = requestCard;
    }

    public String getUserDocIdPhoto() {
        return this.UserDocIdPhoto;
    }

    public void setUserDocIdPhoto(String userDocIdPhoto) {
        this.UserDocIdPhoto = userDocIdPhoto;
    }

    public String getUserSignature() {
        return this.UserSignature;
    }

    public void setUserSignature(String userSignature) {
        this.UserSignature = userSignature;
    }

    public String getAcquirerName() {
        return this.AcquirerName;
    }

    public void setAcquirerName(String acquirerName) {
        this.AcquirerName = acquirerName;
    }

    public int getMerchantType() {
        return this.MerchantType;
    }

    public void setMerchantType(int merchantType) {
        this.MerchantType = merchantType;
    }

    public String getJackSerial() {
        return this.JackSerial;
    }

    public void setJackSerial(String jackSerial) {
        this.JackSerial = jackSerial;
    }

    public String getDeviceType() {
        return this.DeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.DeviceType = deviceType;
    }

    public String getImeiKsn() {
        return this.ImeiKsn;
    }

    /**
     * Stores the value as given, replacing the "" default.
     */
    public void setImeiKsn(String imeiKsn) {
        this.ImeiKsn = imeiKsn;
    }
}
