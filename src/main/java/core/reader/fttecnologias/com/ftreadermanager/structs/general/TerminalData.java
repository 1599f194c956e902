/*
 * Holds one terminal's settings, user and dashboard details, and a group of ROB fields in a
 * mutable object that is filled through setters and read through getters. Every field starts
 * non-null: empty strings, false flags, empty lists and a fresh DebugData. A newly built instance
 * can therefore be read before any setter runs. No method checks or converts its input, and each
 * setter simply replaces the stored value.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;

import java.util.ArrayList;
import java.util.List;

public class TerminalData {

    /**
     * The getter returns this same list object, so changes a caller makes through it alter this
     * instance's contents directly.
     */
    private List<MerchantDetail> mPosParameters = new ArrayList<>();
    private boolean allowCreateUser = false;
    private String mPosUserName = "";
    private String mPosUserEmail = "";
    private String dashboardUrl = "";
    private boolean activeTerminal = false;
    private DebugData debugData = new DebugData();
    private boolean allowROB = false;
    private boolean robSmsSent = false;
    private boolean robPhoneConfirmed = false;
    private String robCallerId = "";
    private String robCallerIdCountryCode = "";
    private List<MerchantCategory> robSupportedMerchantCategoryList = new ArrayList<>();


    public List<MerchantDetail> getmPosParameters() {
        return this.mPosParameters;
    }

    /**
     * Stores the caller's list reference as given; passing null replaces the empty default, and
     * getmPosParameters then returns null.
     */
    public void setmPosParameters(List<MerchantDetail> mPosParameters) {
        this.mPosParameters = mPosParameters;
    }

    public boolean isAllowCreateUser() {
        return this.allowCreateUser;
    }

    public void setAllowCreateUser(boolean allowCreateUser) {
        this.allowCreateUser = allowCreateUser;
    }

    public String getmPosUserName() {
        return this.mPosUserName;
    }

    public void setmPosUserName(String mPosUserName) {
        this.mPosUserName = mPosUserName;
    }

    public String getmPosUserEmail() {
        return this.mPosUserEmail;
    }

    public void setmPosUserEmail(String mPosUserEmail) {
        this.mPosUserEmail = mPosUserEmail;
    }

    public String getDashboardUrl() {
        return this.dashboardUrl;
    }

    public void setDashboardUrl(String dashboardUrl) {
        this.dashboardUrl = dashboardUrl;
    }

    public boolean isActiveTerminal() {
        return this.activeTerminal;
    }

    public void setActiveTerminal(boolean activeTerminal) {
        this.activeTerminal = activeTerminal;
    }
    /**
     * Hands the caller the held DebugData instance itself, so changes made through it show up
     * here.
     */
    public DebugData getDebugData() {
        return this.debugData;
    }
    public void setDebugData(DebugData debugData) {
        this.debugData = debugData;
    }
    /**
     * Named without an "is" or "get" prefix, unlike the other boolean readers in this class.
     */
    public boolean allowROB() {
        return this.allowROB;
    }
    public void setAllowROB(boolean allowROB) {
        this.allowROB = allowROB;
    }
    /**
     * The getters in this ROB group spell it "ROB" while their setters spell it "Rob", so the two
     * halves of each pair differ in case.
     */
    public boolean getROBSmsSent() {
        return this.robSmsSent;
    }
    public void setRobSmsSent(boolean robSmsSent) {
        this.robSmsSent = robSmsSent;
    }
    public boolean getROBPhoneConfirmed() {
        return this.robPhoneConfirmed;
    }
    public void setRobPhoneConfirmed(boolean robPhoneConfirmed) {
        this.robPhoneConfirmed = robPhoneConfirmed;
    }
    public String getROBCallerId() {
        return this.robCallerId;
    }
    public void setRobCallerId(String robCallerId) {
        this.robCallerId = robCallerId;
    }
    public String getROBCallerIdCountryCode() {
        return this.robCallerIdCountryCode;
    }
    public void setRobCallerIdCountryCode(String robCallerIdCountryCode) {
        this.robCallerIdCountryCode = robCallerIdCountryCode;
    }
    public List<MerchantCategory> getRobSupportedMerchantCategoryList() {
        return this.robSupportedMerchantCategoryList;
    }
    /**
     * Like setmPosParameters, keeps the given list reference, null included.
     */
    public void setRobSupportedMerchantCategoryList(List<MerchantCategory> robSupportedMerchantCategoryList) {
        this.robSupportedMerchantCategoryList = robSupportedMerchantCategoryList;
    }

}
