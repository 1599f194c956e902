/*
 * Holds the result of a logon as a mutable bag of values: approval and terminal flags, response
 * code and reason text, user details, a merchant detail list, debug data and a group of ROB fields
 * with their supported merchant category list. Each field starts at false, an empty string, an
 * empty list or a new DebugData, so a getter returns null only after a setter was passed null.
 * Setters store the given reference and getters return it as is, with no copying or checks. clone
 * gives a shallow copy that shares the lists and the DebugData with the original.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Cloneable is what lets super.clone() in clone() copy the object instead of throwing
 * CloneNotSupportedException.
 */
public class LogonResponse implements Cloneable {
    private boolean approved = false;
    private boolean multiMerchantMpos = false;
    /**
     * Starts empty rather than null, so callers can iterate over it at once; getMerchantDetailList
     * hands out this same list, so adding to the returned list changes this response.
     */
    private List<MerchantDetail> merchantDetailList = new ArrayList<MerchantDetail>();
    private boolean allowCreateUser = false;
    private String userFirstName = "";
    private String userEmail = "";
    private String dashboardUrl = "";
    private String responseCode = "";
    private String reasonText = "";
    private String systemTrace = "";
    private String encryptedBdk = "";
    private boolean activeTerminal = false;
    private boolean safetyNetDeviceCompatible = false;
    /**
     * Created here so that getDebugData returns a usable object even when no debug data was set.
     */
    private DebugData debugData = new DebugData();
    private boolean allowRob = false;
    private boolean robSmsSent = false;
    private boolean robPhoneConfirmed = false;
    private String robCallerId = "";
    private String robCallerIdCountryCode = "";
    private List<MerchantCategory> robSupportedMerchantCategoryList = new ArrayList<MerchantCategory>();

    // Object
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field by value, so both lists and debugData are shared. For
        // example, adding a MerchantDetail through the clone's getMerchantDetailList also adds it
        // to the original.
        return super.clone();
    }

    //region GETTERS & SETTERS
    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isMultiMerchantMpos() {
        return multiMerchantMpos;
    }

    public void setMultiMerchantMpos(boolean multiMerchantMpos) {
        this.multiMerchantMpos = multiMerchantMpos;
    }

    public List<MerchantDetail> getMerchantDetailList() {
        return merchantDetailList;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here;
     * passing null replaces the empty default.
     */
    public void setMerchantDetailList(List<MerchantDetail> merchantDetailList) {
        this.merchantDetailList = merchantDetailList;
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

    public String getDashboardURL() {
        return dashboardUrl;
    }

    public void setDashboardURL(String dashboardUrl) {
        this.dashboardUrl = dashboardUrl;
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

    public String getEncryptedBDK() {
        return encryptedBdk;
    }

    public void setEncryptedBDK(String encryptedBdk) {
        this.encryptedBdk = encryptedBdk;
    }

    public boolean isActiveTerminal() {
        return activeTerminal;
    }

    public void setActiveTerminal(boolean activeTerminal) {
        this.activeTerminal = activeTerminal;
    }

    public boolean isSafetyNetDeviceCompatible() {
        return safetyNetDeviceCompatible;
    }

    public void setSafetyNetDeviceCompatible(boolean safetyNetDeviceCompatible) {
        this.safetyNetDeviceCompatible = safetyNetDeviceCompatible;
    }

    public DebugData getDebugData() {
        return debugData;
    }

    public void setDebugData(DebugData debugData) {
        this.debugData = debugData;
    }

    /**
     * Has no is or get prefix, unlike the other boolean getters, so JavaBeans introspection does
     * not pair it with setAllowROB as a readable property.
     */
    public boolean allowROB() {
        return allowRob;
    }

    public void setAllowROB(boolean allowRob) {
        this.allowRob = allowRob;
    }

    public boolean getROBSmsSent() {
        return robSmsSent;
    }

    public void setROBSmsSent(boolean robSmsSent) {
        this.robSmsSent = robSmsSent;
    }

    /**
     * The accessors for each ROB field do not always share one spelling: this getter uses ROB
     * while its setter uses Rob, as do the caller ID pair. Searches must cover both forms.
     */
    public boolean getROBPhoneConfirmed() {
        return robPhoneConfirmed;
    }

    public void setRobPhoneConfirmed(boolean robPhoneConfirmed) {
        this.robPhoneConfirmed = robPhoneConfirmed;
    }

    public String getROBCallerId() {
        return robCallerId;
    }

    public void setRobCallerId(String robCallerId) {
        this.robCallerId = robCallerId;
    }

    public String getROBCallerIdCountryCode() {
        return robCallerIdCountryCode;
    }

    public void setRobCallerIdCountryCode(String robCallerIdCountryCode) {
        this.robCallerIdCountryCode = robCallerIdCountryCode;
    }

    /**
     * Returns the live list that clones share, so changes made through it reach every copy made by
     * clone.
     */
    public List<MerchantCategory> getRobSupportedMerchantCategoryList() {
        return robSupportedMerchantCategoryList;
    }

    public void setRobSupportedMerchantCategoryList(List<MerchantCategory> robSupportedMerchantCategoryList) {
        this.robSupportedMerchantCategoryList = robSupportedMerchantCategoryList;
    }
    //endregion GETTERS & SETTERS
}
