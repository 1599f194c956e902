/*
 * Holds the outcome of a charge validation. It has the log-in and voucher fields plus
 * safety-validation and active-terminal flags, an encryption key string and a merchant detail
 * object. Each field has a getter and setter pair. Every accessor moves one or both of two static
 * counters, shared across all instances, to a sum reduced modulo 128, and tests the parity of that
 * sum around the field access. Setters store their argument before any test, and getters read
 * their field before any test. The merchant detail is held by reference, so callers of the getter
 * and setter share one object with this response.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;

public class UserValidateChargeResponse {

    // Rolling counters that select the guarded branches in each accessor
    private static int counterA = 0;
    private static int counterB = 1;
    private String applicationName;
    private String userName;
    private boolean approved;
    private String apiStatus;
    private String reasonText;
    private String responseCode;
    private boolean safetyValidationResult;
    private boolean activeTerminal;
    private String primaryEncryptionKey;
    private MerchantDetail merchantDetail;


    public UserValidateChargeResponse() {
        this.applicationName = "";
        this.userName = "";
        this.approved = false;
        this.apiStatus = "";
        this.reasonText = "";
        this.responseCode = "";
        this.safetyValidationResult = false;
        this.activeTerminal = false;
        this.primaryEncryptionKey = "";
        // Unlike the other fields, merchantDetail starts as a fresh MerchantDetail built for each
        // response rather than a shared or empty value.
        this.merchantDetail = new MerchantDetail();
    }


    public String getApplicationName() {
        // From counterB of 1, counterA becomes 74 and then 24; since nextStep 24 is even, the
        // field is returned without entering the branch.
        int step = counterB + 73;
        counterA = step % 128;
        String value = this.applicationName;
        int nextStep = counterB + 23;
        counterA = nextStep % 128;
        if (nextStep % 2 != 0) {
            int hashCode = ((UserValidateChargeResponse) null).hashCode();
        }
        return value;
    }


    public void setApplicationName(String applicationName) {
        int step = counterB + 35;
        counterA = step % 128;
        this.applicationName = applicationName;
        // One of two accessors here with no branch: counterA is assigned twice from counterB, so
        // only counterB + 19 modulo 128 remains.
        int nextStep = counterB + 19;
        counterA = nextStep % 128;
    }


    public String getUserName() {
        // The sums are chained: counterB takes step, and nextStep builds on it. Because 47 + 81 is
        // 128, nextStep equals counterA + 128, so counterA returns to its starting value.
        int step = counterA + 47;
        counterB = step % 128;
        String value = this.userName;
        if (step % 2 == 0) {
            Object[] empty = null;
            int length = empty.length;
        }
        int nextStep = counterB + 81;
        counterA = nextStep % 128;
        if (nextStep % 2 != 0) {
            int hashCode = ((UserValidateChargeResponse) null).hashCode();
        }
        return value;
    }


    public void setUserName(String userName) {
        int step = counterA + 75;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        this.userName = userName;
        if (even) {
            int i = 8 / 0;
        }
        int nextStep = counterA + 123;
        counterB = nextStep % 128;
    }


    public boolean isApproved() {
        // Both sums start from counterA, so counterB ends as counterA + 39 modulo 128; e.g. 0
        // gives 39, which is odd.
        int step = counterA + 31;
        counterB = step % 128;
        boolean value = this.approved;
        int nextStep = counterA + 39;
        counterB = nextStep % 128;
        if (nextStep % 2 == 0) {
            int hashCode = ((UserValidateChargeResponse) null).hashCode();
        }
        return value;
    }


    public void setApproved(boolean approved) {
        // Only counterA changes; from counterB of 1, step is 80, which is even.
        int step = counterB + 79;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        this.approved = approved;
        if (odd) {
            Object[] empty = null;
            int length = empty.length;
        }
    }


    public String getApiStatus() {
        // From counterA of 0, step 17 is odd, so the field is returned directly and counterB
        // becomes 17.
        int step = counterA + 17;
        counterB = step % 128;
        String value = this.apiStatus;
        if (step % 2 == 0) {
            int i = 68 / 0;
        }
        return value;
    }


    public void setApiStatus(String apiStatus) {
        // counterA is written twice from counterB, so only counterB + 3 modulo 128 remains.
        int step = counterB + 53;
        counterA = step % 128;
        this.apiStatus = apiStatus;
        int nextStep = counterB + 3;
        counterA = nextStep % 128;
        if (nextStep % 2 != 0) {
            int hashCode = ((UserValidateChargeResponse) null).hashCode();
        }
    }


    public String getReasonText() {
        // counterA + 37 reuses the counterA just written, so from counterB of 1 the values are 16
        // and then 53.
        int step = counterB + 15;
        counterA = step % 128;
        String value = this.reasonText;
        int nextStep = counterA + 37;
        counterB = nextStep % 128;
        if (nextStep % 2 == 0) {
            Object[] empty = null;
            int length = empty.length;
        }
        return value;
    }


    public void setReasonText(String reasonText) {
        // Only counterA changes; a counterB of 1 gives step 108, which is even.
        int step = counterB + 107;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        this.reasonText = reasonText;
        if (odd) {
            int hashCode = ((UserValidateChargeResponse) null).hashCode();
        }
    }


    public String getResponseCode() {
        // From counterA of 0, step 59 is odd, so the field is returned directly.
        int step = counterA + 59;
        counterB = step % 128;
        String value = this.responseCode;
        if (step % 2 == 0) {
            int i = 85 / 0;
        }
        return value;
    }


    public void setResponseCode(String responseCode) {
        // Offsets 123 and 25 are both odd and both added to counterB, so step and nextStep always
        // share a parity.
        int step = counterB + 123;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        this.responseCode = responseCode;
        if (odd) {
            int i = 3 / 0;
        }
        int nextStep = counterB + 25;
        counterA = nextStep % 128;
        if (nextStep % 2 == 0) {
        } else {
            int i2 = 89 / 0;
        }
    }


    public boolean getSafetyValidationResult() {
        // nextStep adds the odd 115 to step reduced by 128, so it has the opposite parity to step,
        // and the two checks are met together or missed together.
        int step = counterB + 109;
        counterA = step % 128;
        boolean value = this.safetyValidationResult;
        if (step % 2 != 0) {
            int i = 46 / 0;
        }
        int nextStep = counterA + 115;
        counterB = nextStep % 128;
        if (nextStep % 2 == 0) {
            int hashCode = ((UserValidateChargeResponse) null).hashCode();
        }
        return value;
    }


    public void setSafetyValidationResult(boolean safetyValidationResult) {
        int step = counterB + 5;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        this.safetyValidationResult = safetyValidationResult;
        if (odd) {
            Object[] empty = null;
            int length = empty.length;
        }
    }


    public boolean getActiveTerminal() {
        // The second branch-free accessor: counterB ends as counterA + 29 modulo 128, and the
        // first write is discarded.
        int step = counterA + 21;
        counterB = step % 128;
        boolean value = this.activeTerminal;
        int nextStep = counterA + 29;
        counterB = nextStep % 128;
        return value;
    }


    public void setActiveTerminal(boolean activeTerminal) {
        int step = counterB + 27;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        this.activeTerminal = activeTerminal;
        if (odd) {
            int i = 41 / 0;
        }
    }


    public String getPrimaryEncryptionKey() {
        // marker is 47 for an odd step and 46 for an even one; e.g. counterB of 1 gives step 32,
        // marker 46, and a direct return.
        int step = counterB + 31;
        counterA = step % 128;
        int marker = step % 2 != 0 ? 47 : 46;
        String value = this.primaryEncryptionKey;
        if (marker != 46) {
            int i = 92 / 0;
        }
        return value;
    }


    public void setPrimaryEncryptionKey(String primaryEncryptionKey) {
        // nextStep adds the odd 33 to step reduced by 128, so its parity is opposite to step's,
        // and the two checks are met or missed together.
        int step = counterA + 107;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        this.primaryEncryptionKey = primaryEncryptionKey;
        if (even) {
            int i = 37 / 0;
        }
        int nextStep = counterB + 33;
        counterA = nextStep % 128;
        if (nextStep % 2 != 0) {
            Object[] empty = null;
            int length = empty.length;
        }
    }


    public MerchantDetail getMerchantDetail() {
        // The stored reference itself is returned, so changes a caller makes to the returned
        // MerchantDetail are seen through this response.
        int step = counterA + 97;
        counterB = step % 128;
        MerchantDetail value = this.merchantDetail;
        int nextStep = counterA + 37;
        counterB = nextStep % 128;
        boolean even = nextStep % 2 == 0;
        if (even) {
            Object[] empty = null;
            int length = empty.length;
        }
        return value;
    }


    public void setMerchantDetail(MerchantDetail merchantDetail) {
        // The argument is kept as given, so later changes to that object by the caller show up
        // through getMerchantDetail.
        int step = counterB + 25;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        this.merchantDetail = merchantDetail;
        if (odd) {
            Object[] empty = null;
            int length = empty.length;
        }
    }
}
