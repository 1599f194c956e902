/*
 * Carries the result of a user sign-up. It holds the same approval flag, trace, response code,
 * reason text and jack serial as the other responses, plus the user's name, email and password as
 * strings. Each field has a getter and a setter. Besides the field access, they update two static
 * counters shared by every instance of this class, and some then branch on a counter's parity.
 * Every write preserves the counters' parity, so those branches fall through and the accessors
 * behave as plain field reads and writes in any call order.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class SignUpUserResponse {
    // Guard counters: evenCounter always stays even and oddCounter odd, so the checks below never fail
    private static int evenCounter = 0;
    /**
     * The counters are static, so all instances and threads write the same pair without
     * synchronization. Parity still holds, because each stored value is a correctly-paritied
     * counter plus an odd constant.
     */
    private static int oddCounter = 1;

    private boolean approved;
    private String systemTrace;
    private String responseCode;
    private String reasonText;
    private String jackSerial;

    private String userName;
    private String userEmail;
    private String userPassword;

    //region "Constructor"
    public SignUpUserResponse() {
        // All eight fields get starting values: false for the flag and empty strings for the rest,
        // the password included. A fresh response therefore returns no nulls.
        this.approved = false;
        this.systemTrace = "";
        this.responseCode = "";
        this.reasonText = "";
        this.jackSerial = "";
        this.userName = "";
        this.userEmail = "";
        this.userPassword = "";
    }
    //endregion

    //region "Getters & Setters"
    public boolean isApproved() {
        // With evenCounter 0, oddCounter becomes 115 and then evenCounter becomes (115 + 35) % 128
        // = 22. No parity test follows, so this getter always returns approved.
        oddCounter = (evenCounter + 115) % 128;
        boolean aux1 = approved;
        evenCounter = (oddCounter + 35) % 128;
        return aux1;
    }

    public void setApproved(boolean approved) {
        evenCounter = (oddCounter + 47) % 128;
        // aux is false under the parity rule. The store below runs regardless, so a true aux would
        // throw only after approved had already changed.
        boolean aux = evenCounter % 2 != 0;
        this.approved = approved;
        if (aux) {
            try {
                int i = ((Object[]) null).length;
            } catch (Throwable r) {
                throw r;
            }
        }
        evenCounter = (oddCounter + 117) % 128;
    }

    public String getSystemTrace() {
        oddCounter = (evenCounter + 77) % 128;
        String s = systemTrace;
        oddCounter = (evenCounter + 91) % 128;
        // oddCounter is an even value plus 91, so it is odd and the stored trace is returned here.
        if (oddCounter % 2 != 0) return s;
        try {
            int i = ((Object[]) null).length;
            return s;
        } catch (Throwable r) {
            throw r;
        }
    }

    public void setSystemTrace(String systemTrace) {
        oddCounter = (evenCounter + 29) % 128;
        // The flag is computed from the fresh oddCounter, which is odd, so aux is false and the
        // store completes normally.
        boolean aux = oddCounter % 2 == 0;
        this.systemTrace = systemTrace;
        if (aux) {
            try {
                int i4 = ((Object[]) null).length;
            } catch (Throwable r) {
                throw r;
            }
        }
        evenCounter = (oddCounter + 37) % 128;
    }

    public String getResponseCode() {
        oddCounter = (evenCounter + 99) % 128;
        String s = responseCode;
        oddCounter = (evenCounter + 57) % 128;
        return s;
    }

    public void setResponseCode(String responseCode) {
        oddCounter = (evenCounter + 45) % 128;
        boolean aux = oddCounter % 2 == 0;
        this.responseCode = responseCode;
        if (aux) {
            try {
                int i2 = ((Object[]) null).length;
            } catch (Throwable r) {
                throw r;
            }
        }
        oddCounter = (evenCounter + 33) % 128;
    }

    public String getReasonText() {
        oddCounter = (evenCounter + 13) % 128;
        String s;
        // Both branches copy reasonText. The even branch adds a null-array length read that would
        // throw NullPointerException.
        if (oddCounter % 2 == 0) {
            s = this.reasonText;
            try {
                int i1 = ((Object[]) null).length;
            } catch (Throwable r) {
                throw r;
            }
        } else {
            s = this.reasonText;
        }
        oddCounter = (evenCounter + 95) % 128;
        return s;
    }

    public void setReasonText(String reasonText) {
        // Example: oddCounter 1 gives evenCounter (1 + 125) % 128 = 126. Then oddCounter becomes
        // (126 + 125) % 128 = 123, which wraps past 128 yet stays odd.
        evenCounter = (oddCounter + 125) % 128;
        this.reasonText = reasonText;
        oddCounter = (evenCounter + 125) % 128;
    }

    public String getJackSerial() {
        evenCounter = (oddCounter + 75) % 128;
        String s;
        if (evenCounter % 2 == 0) {
            s = jackSerial;
        } else {
            s = jackSerial;
            try {
                // Division by zero raises ArithmeticException, which the catch rethrows unchanged.
                int i9 = 53 / 0;
            } catch (Throwable r) {
                throw r;
            }
        }
        evenCounter = (oddCounter + 85) % 128;
        return s;
    }

    public void setJackSerial(String jackSerial) {
        oddCounter = (evenCounter + 39) % 128;
        this.jackSerial = jackSerial;
        evenCounter = (oddCounter + 63) % 128;
        // The test comes after the store, so if it were ever true the caller would get an
        // exception even though jackSerial had already been updated.
        if (evenCounter % 2 != 0) {
            try {
                int i9 = 72 / 0;
            } catch (Throwable r) {
                throw r;
            }
        }
    }

    public String getUserName() {
        evenCounter = (oddCounter + 103) % 128;
        String s;
        if (evenCounter % 2 == 0) {
            s = userName;
        } else {
            s = userName;
            try {
                int i6 = 30 / 0;
            } catch (Throwable r) {
                throw r;
            }
        }
        return s;
    }

    public void setUserName(String userName) {
        evenCounter = (oddCounter + 23) % 128;
        this.userName = userName;
        // Only counter updates surround the store, so this setter cannot throw.
        evenCounter = (oddCounter + 79) % 128;
    }

    public String getUserEmail() {
        evenCounter = (oddCounter + 109) % 128;
        String s = userEmail;
        evenCounter = (oddCounter + 23) % 128;
        return s;
    }

    public void setUserEmail(String userEmail) {
        evenCounter = (oddCounter + 47) % 128;
        this.userEmail = userEmail;
        evenCounter = (oddCounter + 59) % 128;
        if (evenCounter % 2 != 0) {
            try {
                int i9 = ((Object[]) null).length;
            } catch (Throwable r) {
                throw r;
            }
        }
    }

    public String getUserPassword() {
        evenCounter = (oddCounter + 77) % 128;
        String s = userPassword;
        evenCounter = (oddCounter + 91) % 128;
        if (evenCounter % 2 != 0) {
            try {
                int i9 = 62 / 0;
                return s;
            } catch (Throwable r) {
                throw r;
            }
        }
        return s;
    }

    public void setUserPassword(String userPassword) {
        oddCounter = (evenCounter + 85) % 128;
        // This setter has two parity tests, one before the store and one after the second counter
        // update. Both fall through, so the password is stored and the method returns normally.
        boolean aux = oddCounter % 2 == 0;
        this.userPassword = userPassword;
        if (aux) {
            try {
                int i9 = 92 / 0;
            } catch (Throwable r) {
                throw r;
            }
        }
        evenCounter = (oddCounter + 69) % 128;
        // evenCounter is odd plus 69, so it is even and the method returns here without reaching
        // the access below.
        if (evenCounter % 2 == 0) return;
        try {
            int i10 = ((Object[]) null).length;
        } catch (Throwable r) {
            throw r;
        }
    }
    //endregion
}
