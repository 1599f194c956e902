/*
 * Holds the result of validating an SMS code during rapid onboarding: an approval flag, trace,
 * response and reason codes, a serial, the caller id and country code, a create-merchant
 * permission and a list of supported merchant categories. Every getter and setter first steps the
 * two static counters shared by all instances, then may end in a NullPointerException or
 * ArithmeticException depending on their parity. Setters store the new value before that check.
 * Each added constant is odd and 128 is even, so the tested sum is even exactly when the counter
 * it was built from is odd. Whether a call throws therefore depends on which accessors ran before
 * it, on any instance.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;

import java.util.ArrayList;
import java.util.List;

public class RapidOnBoardingValidateSMSCodeResponse {
    // Shared counters stepped by every accessor; on some parities the accessor throws on purpose.
    private static int counter = 0;
    private static int lastValue = 1;
    private boolean approved = false;
    private String systemTrace = "";
    private String responseCode = "";
    private String reasonText = "";
    private String jackSerial = "";
    private boolean allowCreateMerchant = false;
    private String userCallerId = "";
    private String userCallerCountryCode = "";
    /**
     * Starts as an empty mutable list, so the getter yields null only after a setter has stored
     * null.
     */
    private List<MerchantCategory> robSupportedMerchantCategoryList = new ArrayList<>();

    /**
     * Only lastValue changes here. With counter at 0 the sum is 109, which is odd, so repeated
     * calls keep returning without throwing.
     */
    public boolean isApproved() {
        int i = counter + 109;
        lastValue = i % 128;
        boolean z = this.approved;
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        return z;
    }

    public void setApproved(boolean approved) {
        int i = counter + 125;
        lastValue = i % 128;
        boolean z = i % 2 == 0;
        // The value is stored before the parity check, so it stays set even when the call throws
        // on an odd counter.
        this.approved = approved;
        if (z) {
            Object obj = null;
            obj.hashCode();
        }
        int i2 = counter + 81;
        lastValue = i2 % 128;
    }

    public String getSystemTrace() {
        int i = counter + 85;
        lastValue = i % 128;
        String str = this.systemTrace;
        int i2 = counter + 43;
        lastValue = i2 % 128;
        return str;
    }

    public void setSystemTrace(String str) {
        int i = counter + 23;
        lastValue = i % 128;
        boolean z = i % 2 == 0;
        this.systemTrace = str;
        if (z) {
            Object obj = null;
            obj.hashCode();
        }
        // The second check uses the lastValue just written. From counter 0, lastValue becomes 23,
        // and 23+51=74 sets counter to 74, which is even, so no throw.
        int i2 = lastValue + 51;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    public String getResponseCode() {
        int i = counter + 83;
        lastValue = i % 128;
        String str = this.responseCode;
        // Dividing by zero throws ArithmeticException here, which happens when counter is odd.
        if (i % 2 == 0) {
            int i2 = 10 / 0;
        }
        return str;
    }

    public void setResponseCode(String str) {
        int i = counter + 109;
        lastValue = i % 128;
        boolean z = i % 2 == 0;
        this.responseCode = str;
        if (z) {
            int i2 = 76 / 0;
        }
    }

    public String getReasonText() {
        int i = counter + 99;
        lastValue = i % 128;
        String str = this.reasonText;
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        int i2 = counter + 89;
        lastValue = i2 % 128;
        return str;
    }

    public void setReasonText(String str) {
        // Never throws. It only moves counter and lastValue, which changes what later accessors
        // do.
        int i = lastValue + 21;
        counter = i % 128;
        this.reasonText = str;
        int i2 = counter + 87;
        lastValue = i2 % 128;
    }

    public String getJackSerial() {
        int i = lastValue + 75;
        counter = i % 128;
        String str = this.jackSerial;
        int i2 = lastValue + 25;
        counter = i2 % 128;
        // Throws when lastValue is even, since lastValue+25 is then odd.
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        return str;
    }

    public void setJackSerial(String str) {
        int i = lastValue + 115;
        counter = i % 128;
        boolean z = i % 2 != 0;
        this.jackSerial = str;
        if (z) {
            Object obj = null;
            obj.hashCode();
        }
        int i2 = lastValue + 81;
        counter = i2 % 128;
    }

    public boolean allowCreateMerchant() {
        int i = counter + 9;
        lastValue = i % 128;
        // Never throws. The flag is read between the two counter updates.
        boolean z = this.allowCreateMerchant;
        int i2 = lastValue + 115;
        counter = i2 % 128;
        return z;
    }

    public void setAllowCreateMerchant(boolean allowCreateMerchant) {
        int i = counter + 9;
        lastValue = i % 128;
        this.allowCreateMerchant = allowCreateMerchant;
        int i2 = counter + 5;
        lastValue = i2 % 128;
        // Throws when counter is odd. By then the flag is already stored.
        if (i2 % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    public String getUserCallerId() {
        int i = lastValue + 7;
        counter = i % 128;
        String str = this.userCallerId;
        // Starting from lastValue 1 the sum is 8, which is even, so a first call returns the empty
        // string.
        if (i % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        return str;
    }

    public void setUserCallerId(String str) {
        int i = lastValue + 35;
        counter = i % 128;
        this.userCallerId = str;
        int i2 = lastValue + 21;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    public String getUserCallerCountryCode() {
        int i = lastValue + 31;
        counter = i % 128;
        String str = this.userCallerCountryCode;
        int i2 = lastValue + 119;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 27 / 0;
        }
        return str;
    }

    public void setUserCallerCountryCode(String str) {
        int i = counter + 97;
        lastValue = i % 128;
        this.userCallerCountryCode = str;
        // lastValue was just set to counter+97, so i2 has the same parity as counter, and the
        // throw happens when counter is odd.
        int i2 = lastValue + 101;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    public List<MerchantCategory> getRobSupportedMerchantCategoryList() {
        int i = counter + 15;
        lastValue = i % 128;
        // Returns the stored list itself, so callers that add to it change this response. It
        // throws ArithmeticException when counter is odd, because lastValue+37 then shares
        // counter's parity.
        List<MerchantCategory> list = this.robSupportedMerchantCategoryList;
        int i2 = lastValue + 37;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 41 / 0;
        }
        return list;
    }

    public void setRobSupportedMerchantCategoryList(List<MerchantCategory> list) {
        int i = lastValue + 31;
        counter = i % 128;
        // Keeps the caller's list reference, including null, and never throws.
        this.robSupportedMerchantCategoryList = list;
        int i2 = lastValue + 13;
        counter = i2 % 128;
    }
}
