/*
 * Carries the data returned for a voucher registration: the log-in fields plus a reason text and a
 * response code. The fields start empty or false and are exposed through getter and setter pairs.
 * Each accessor also rewrites the two static counters shared across all instances, each new value
 * a sum reduced modulo 128, and branches on the parity of that sum. Getters read their field
 * before this branching, and setters store their argument first.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response;

public class UserRegisterVoucherDataResponse {

    // Rolling counters that select the guarded branches in each accessor
    private static int counterA = 0;
    private static int counterB = 1;
    private String applicationName;
    private String userName;
    private boolean approved;
    private String apiStatus;
    private String reasonText;
    private String responseCode;

    /**
     * Every text field begins as the empty string and approved as false, so callers see non-null
     * values until a setter stores null.
     */
    public UserRegisterVoucherDataResponse() {
        this.applicationName = "";
        this.userName = "";
        this.approved = false;
        this.apiStatus = "";
        this.reasonText = "";
        this.responseCode = "";
    }

    public String getApplicationName() {
        // From counterB of 1, step 30 sets counterA to 30 and nextStep 105 sets counterB to 105;
        // 105 is odd, so the field is returned on the first branch.
        int step = counterB + 29;
        counterA = step % 128;
        String str = this.applicationName;
        int nextStep = counterA + 75;
        counterB = nextStep % 128;
        boolean odd = nextStep % 2 != 0;
        if (odd) {
            return str;
        }
        int i = 62 / 0;
        return str;
    }

    public void setApplicationName(String applicationName) {
        int step = counterB + 61;
        counterA = step % 128;
        this.applicationName = applicationName;
        // counterA is assigned twice from counterB, so only counterB + 107 modulo 128 remains,
        // while counterB itself is untouched.
        int nextStep = counterB + 107;
        counterA = nextStep % 128;
        if (nextStep % 2 != 1) {
            return;
        }
        int hashCode = ((UserRegisterVoucherDataResponse) null).hashCode();
    }

    public String getUserName() {
        int step = counterB + 5;
        counterA = step % 128;
        String str = this.userName;
        // Both sums derive from counterB, so the first write to counterA is overwritten and
        // counterB is left unchanged.
        int nextStep = counterB + 53;
        counterA = nextStep % 128;
        if (nextStep % 2 == 0) {
            return str;
        }
        int hashCode = ((UserRegisterVoucherDataResponse) null).hashCode();
        return str;
    }

    public void setUserName(String userName) {
        int step = counterB + 59;
        counterA = step % 128;
        // The parity is taken from the unreduced step; reducing by the even modulus 128 would not
        // change it.
        boolean odd = step % 2 != 0;
        this.userName = userName;
        if (odd) {
            Object[] empty = null;
            int length = empty.length;
        }
        int nextStep = counterB + 33;
        counterA = nextStep % 128;
    }

    public boolean isApproved() {
        // Both paths return the same field value; the parity of counterA + 29 only decides which
        // path runs.
        int step = counterA + 29;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        if (even) {
            boolean value = this.approved;
            int hashCode = ((UserRegisterVoucherDataResponse) null).hashCode();
            return value;
        }
        return this.approved;
    }

    public void setApproved(boolean approved) {
        // This is the only accessor in the class with no branch. Example: a counterB of 1 gives
        // counterA 110, then counterB becomes 161 reduced to 33.
        int step = counterB + 109;
        counterA = step % 128;
        this.approved = approved;
        int nextStep = counterA + 51;
        counterB = nextStep % 128;
    }

    public String getApiStatus() {
        // nextStep builds on the counterA just written, so the second parity check depends on the
        // first sum: offsets 85 and 31 are both odd, making nextStep even exactly when step is
        // odd.
        int step = counterB + 85;
        counterA = step % 128;
        String value = this.apiStatus;
        if (step % 2 != 0) {
            int i = 21 / 0;
        }
        int nextStep = counterA + 31;
        counterB = nextStep % 128;
        if (nextStep % 2 != 0) {
            return value;
        }
        int hashCode = ((UserRegisterVoucherDataResponse) null).hashCode();
        return value;
    }

    public void setApiStatus(String apiStatus) {
        // Both sums come from counterA, offset by 77 and 113, which are both odd, so step and
        // nextStep always share a parity.
        int step = counterA + 77;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        this.apiStatus = apiStatus;
        if (even) {
            Object[] empty = null;
            int length = empty.length;
        }
        int nextStep = counterA + 113;
        counterB = nextStep % 128;
        if (nextStep % 2 == 0) {
            int i = 2 / 0;
        }
    }

    public String getReasonText() {
        // Only the second write to counterB, counterA + 9 modulo 128, survives this call.
        int step = counterA + 15;
        counterB = step % 128;
        String str = this.reasonText;
        int nextStep = counterA + 9;
        counterB = nextStep % 128;
        if (nextStep % 2 != 0) {
            return str;
        }
        int hashCode = ((UserRegisterVoucherDataResponse) null).hashCode();
        return str;
    }

    public void setReasonText(String reasonText) {
        // Only counterA changes; from counterB of 1, step is 114, which is even.
        int step = counterB + 113;
        counterA = step % 128;
        boolean odd = step % 2 != 0;
        this.reasonText = reasonText;
        if (odd) {
            int hashCode = ((UserRegisterVoucherDataResponse) null).hashCode();
        }
    }

    public String getResponseCode() {
        // From counterB of 1, step 108 is even, so the field is returned on the first branch.
        int step = counterB + 107;
        counterA = step % 128;
        String str = this.responseCode;
        if (step % 2 == 0) {
            return str;
        }
        int hashCode = ((UserRegisterVoucherDataResponse) null).hashCode();
        return str;
    }

    public void setResponseCode(String responseCode) {
        // Offsets 85 and 9 are both odd, so step and nextStep always have the same parity and both
        // checks are met or missed together.
        int step = counterA + 85;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        this.responseCode = responseCode;
        if (even) {
            Object[] empty = null;
            int length = empty.length;
        }
        int nextStep = counterA + 9;
        counterB = nextStep % 128;
        if (nextStep % 2 == 0) {
            int i = 73 / 0;
        }
    }
}
