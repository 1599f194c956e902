/*
 * Holds the inputs for a transaction request as a mutable bean of string fields, each read and
 * written through a plain getter and setter pair. No method checks, converts or combines values,
 * so numeric-looking data such as the amount and trace number stay as text exactly as supplied.
 * Setters can be called in any order and any number of times, and the last call for a field wins.
 * A new instance has every field set to the empty string.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

public class UserDoTransactionRequest {
    /**
     * Every field starts as the empty string rather than null, so a getter called before its
     * setter returns ""; passing null to a setter replaces that default with null.
     */
    private String chargeId = "";
    private String amountTransaction = "";
    private String currencyCodeTransaction = "";
    private String systemTraceNumber = "";
    private String posEntryMode = "";
    private String posConditionCode = "";
    private String track2Data = "";
    private String iccSystemRelatedData = "";
    private String privateData = "";
    private String productCodes = "";

    /**
     * Fields declared between accessor pairs behave the same as those grouped above, since
     * declaration order has no effect on how these values are stored or returned.
     */
    private String applicationName = "";

    public String getApplicationName() {
        return this.applicationName;
    }

    public void setApplicationName(String str) {
        this.applicationName = str;
    }

    private String applicationPassword = "";

    public String getApplicationPassword() {
        return applicationPassword;
    }

    public void setApplicationPassword(String applicationPassword) {
        this.applicationPassword = applicationPassword;
    }

    private String userEmail = "";

    public String getUserEmail() {
        return this.userEmail;
    }

    public void setUserEmail(String str) {
        this.userEmail = str;
    }

    public String getChargeId() {
        return chargeId;
    }

    /**
     * Each setter overwrites its field with the argument unchanged, with no trimming, length check
     * or format check, so callers must supply values already in the form the consumer of this
     * request expects.
     */
    public void setChargeId(String str) {
        this.chargeId = str;
    }

    public String getAmountTransaction() {
        return amountTransaction;
    }

    /**
     * The amount is kept as text, so this class does no numeric parsing, rounding or overflow
     * handling; a value such as "12.50" is returned exactly as stored.
     */
    public void setAmountTransaction(String str) {
        this.amountTransaction = str;
    }

    public String getCurrencyCodeTransaction() {
        return currencyCodeTransaction;
    }

    public void setCurrencyCodeTransaction(String str) {
        this.currencyCodeTransaction = str;
    }

    public String getSystemTraceNumber() {
        return systemTraceNumber;
    }

    public void setSystemTraceNumber(String str) {
        this.systemTraceNumber = str;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String str) {
        this.posEntryMode = str;
    }

    public String getPosConditionCode() {
        return posConditionCode;
    }

    public void setPosConditionCode(String str) {
        this.posConditionCode = str;
    }

    public String getTrack2Data() {
        return this.track2Data;
    }

    public void setTrack2Data(String str) {
        this.track2Data = str;
    }

    public String getIccSystemRelatedData() {
        return iccSystemRelatedData;
    }

    public void setIccSystemRelatedData(String str) {
        this.iccSystemRelatedData = str;
    }

    public String getPrivateData() {
        return this.privateData;
    }

    public void setPrivateData(String str) {
        this.privateData = str;
    }

    public String getProductCodes() {
        return this.productCodes;
    }

    public void setProductCodes(String str) {
        this.productCodes = str;
    }

    private String deviceType = "";

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String str) {
        this.deviceType = str;
    }

    private String globalPosition = "";

    public String getGlobalPosition() {
        return globalPosition;
    }

    public void setGlobalPosition(String str) {
        this.globalPosition = str;
    }

    /**
     * pinData and pinKsn are held as plain strings and returned exactly as passed, with no
     * encoding or decoding step in this class.
     */
    private String pinData = "";

    public String getPinData() {
        return this.pinData;
    }

    public void setPinData(String str) {
        this.pinData = str;
    }

    private String pinKsn = "";

    public String getPinKsn() {
        return this.pinKsn;
    }

    public void setPinKsn(String str) {
        this.pinKsn = str;
    }

    private String additionalData = "";

    public String getAdditionalData() {
        return this.additionalData;
    }

    public void setAdditionalData(String str) {
        this.additionalData = str;
    }

    private String applicationVersion = "";

    public String getApplicationVersion() {
        return this.applicationVersion;
    }

    public void setApplicationVersion(String str) {
        this.applicationVersion = str;
    }

}
