/*
 * Holds the result of a user log-in as four plain fields: an application name, a user name, an
 * approval flag and a status string. The fields start empty or false and are read and written
 * through paired accessors. Every accessor also advances two static counters shared by all
 * instances, each new value being a sum reduced modulo 128. The parity of that sum picks which
 * branch the accessor takes before it returns or stores the field.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response;

public class UserLogInResponse {

    // Rolling counters that select the guarded branches in each accessor
    private static int counterA = 0;
    /**
     * Both counters start from fixed values, so the branches taken depend only on the order of
     * accessor calls, across all instances, since the class was loaded.
     */
    private static int counterB = 1;
    private String applicationName;
    private String userName;
    private boolean approved;
    private String apiStatus;


    /**
     * Every string starts as the empty string and approval as false, so the fields hold no null
     * until a setter stores one.
     */
    public UserLogInResponse() {
        this.applicationName = "";
        this.userName = "";
        this.approved = false;
        this.apiStatus = "";
    }


    public String getApplicationName() {
        // With counterB at its initial 1, step is 58, so counterA becomes 58 and marker is 67, and
        // the field is returned on the first branch.
        int step = counterB + 57;
        counterA = step % 128;
        int marker = step % 2 != 0 ? 63 : 67;
        String applicationName = this.applicationName;
        if (marker != 63) {
            return applicationName;
        }
        Object[] empty = null;
        int length = empty.length;
        return applicationName;
    }


    public void setApplicationName(String applicationName) {
        // Example: a counterB of 1 gives step 82, which is even, so counterA becomes 82 and
        // nextStep 171 leaves counterB at 43.
        int step = counterB + 81;
        counterA = step % 128;
        boolean even = step % 2 == 0;
        this.applicationName = applicationName;
        if (!even) {
            Object[] empty = null;
            int length = empty.length;
        }
        int nextStep = counterA + 89;
        counterB = nextStep % 128;
    }


    public String getUserName() {
        // counterB is written twice here, and only the second value, counterA + 61 modulo 128,
        // survives.
        int step = counterA + 1;
        counterB = step % 128;
        String str = this.userName;
        int nextStep = counterA + 61;
        counterB = nextStep % 128;
        return str;
    }


    public void setUserName(String userName) {
        // Only counterB changes here; counterA is read but left as it was.
        int step = counterA + 7;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        this.userName = userName;
        if (even) {
            int i = 69 / 0;
        }
    }


    public boolean isApproved() {
        // counterB takes counterA + 81 and then feeds nextStep, so from counterA of 0 the values
        // are 81 and 178, leaving counterA at 50 with an even nextStep.
        int step = counterA + 81;
        counterB = step % 128;
        boolean value = this.approved;
        int nextStep = counterB + 97;
        counterA = nextStep % 128;
        if (nextStep % 2 != 0) {
            int i = 63 / 0;
        }
        return value;
    }


    public void setApproved(boolean approved) {
        // From counterA of 0, step 5 makes counterB 5 and nextStep 28 makes counterA 28; the field
        // is stored before the parity test.
        int step = counterA + 5;
        counterB = step % 128;
        this.approved = approved;
        int nextStep = counterB + 23;
        counterA = nextStep % 128;
        if (nextStep % 2 != 1) {
        } else {
            int i = 93 / 0;
        }
    }


    public String getApiStatus() {
        boolean odd;
        // The tests use the unreduced sums, which have the same parity as the reduced counters
        // because 128 is even. Both offsets, 81 and 45, are odd, so step and nextStep share a
        // parity and the two checks are met or missed together.
        int step = counterB + 81;
        counterA = step % 128;
        if (step % 2 != 0) {
            odd = true;
        } else {
            odd = false;
        }
        String value = this.apiStatus;
        if (odd) {
            Object[] empty = null;
            int length = empty.length;
        }
        int nextStep = counterB + 45;
        counterA = nextStep % 128;
        if (nextStep % 2 == 1) {
            Object[] empty = null;
            int length = empty.length;
        }
        return value;
    }


    public void setApiStatus(String apiStatus) {
        // The field is stored before the parity branch, and counterB is overwritten at the end
        // from counterA + 103, replacing the value set here.
        int step = counterA + 63;
        counterB = step % 128;
        boolean even = step % 2 == 0;
        this.apiStatus = apiStatus;
        if (even) {
            int hashCode = ((UserLogInResponse) null).hashCode();
        }
        int nextStep = counterA + 103;
        counterB = nextStep % 128;
    }
}
