/*
 * Carries the answer to a security check: approval, response and reason codes, a system trace, a
 * GeneralSecurityException value defaulting to NONE, and whether the terminal is active. Each
 * accessor steps the static counter and lastValue shared by every instance. For some parities it
 * then ends in a NullPointerException or ArithmeticException, after reading or storing its field.
 * Several methods route the parity through marker numbers or a boolean before testing it.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;

public class SecurityCheckCountResponse {

    // Shared counters stepped by every accessor; on some parities the accessor throws on purpose.
    private static int counter =0;
    private static int lastValue = 1;
    private boolean approved = false;
    private String responseCode = "";
    private String reasonText = "";
    private String systemTrace = "";
    private GeneralSecurityException securityMessage = GeneralSecurityException.NONE;
    private boolean activeTerminal = false;

    public boolean isApproved() {
        // Throws NullPointerException when counter is odd, because the sum is then even and sets
        // the marker to 46.
        int i = counter + 109;
        lastValue = i % 128;
        int i2 = 28;
        int i3 = i % 2;
        boolean z = this.approved;
        if (i3 == 0) {
            i2 = 46;
        }
        if (i2 == 46) {
            Object obj = null;
            obj.hashCode();
        }
        int i4 = counter + 73;
        lastValue = i4 % 128;
        if (i4 % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        return z;
    }

    public void setApproved(boolean approved) {
        int i = counter + 63;
        lastValue = i % 128;
        this.approved = approved;
        // lastValue is counter+63, and adding 119 restores counter's parity. So this throws
        // ArithmeticException when counter is odd, after the flag is stored.
        int i2 = lastValue + 119;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 30 / 0;
        }
    }

    public String getReasonText() {
        int i = lastValue + 35;
        counter = i % 128;
        // The empty conditional blocks do nothing. This getter never throws and only updates
        // counter and lastValue.
        if (!(i % 2 != 0)) {
        }
        String str = this.reasonText;
        int i2 = counter + 99;
        lastValue = i2 % 128;
        if (!(i2 % 2 == 0)) {
        }
        return str;
    }

    public void setReasonText(String str) {
        int i = lastValue + 21;
        counter = i % 128;
        boolean z = false;
        // z marks an odd sum, which happens when lastValue is even. The text is stored before the
        // throw.
        if (i % 2 != 0) {
            z = true;
        }
        this.reasonText = str;
        if (z) {
            Object obj = null;
            obj.hashCode();
        }
        int i2 = lastValue + 87;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    public String getResponseCode() {
        int i = lastValue + 35;
        counter = i % 128;
        // 77 and 5 only mark parity. lastValue 1 gives 36, which is even, so 77 is kept and the
        // getter returns normally.
        int i2 = 77;
        if (i % 2 != 0) {
            i2 = 5;
        }
        String str = this.responseCode;
        if (i2 == 5) {
            Object obj = null;
            obj.hashCode();
        }
        return str;
    }

    public void setResponseCode(String str) {
        // Never throws. It only moves the counters after storing the code.
        int i = lastValue + 117;
        counter = i % 128;
        this.responseCode = str;
        int i2 = counter + 1;
        lastValue = i2 % 128;
    }

    public String getSystemTrace() {
        int i = counter + 125;
        lastValue = i % 128;
        String str = this.systemTrace;
        int i2 = counter + 39;
        lastValue = i2 % 128;
        if (i2 % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        return str;
    }

    public void setSystemTrace(String str) {
        int i = counter + 89;
        lastValue = i % 128;
        int i2 = 0;
        // i2 becomes 1 when counter+89 is even, that is, when counter is odd. The stored trace
        // stays set when the throw follows.
        if (!(i % 2 != 0)) {
            i2 = 1;
        }
        this.systemTrace = str;
        if (i2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    public GeneralSecurityException getSecurityMessage() {
        int i = lastValue + 81;
        counter = i % 128;
        boolean z = false;
        int i2 = i % 2;
        GeneralSecurityException securityCheckCountMessageResponse = this.securityMessage;
        if (i2 != 0) {
            z = true;
        }
        // !(!z) is just z, so this throws when lastValue is even, which makes lastValue+81 odd.
        if (!(!z)) {
            Object obj = null;
            obj.hashCode();
        }
        int i3 = lastValue + 29;
        counter = i3 % 128;
        if (!(i3 % 2 == 0)) {
        }
        return securityCheckCountMessageResponse;
    }

    public void setSecurityMessage(GeneralSecurityException securityMessage) {
        // Never throws. It only advances lastValue twice around the assignment.
        int i = counter + 123;
        lastValue = i % 128;
        this.securityMessage = securityMessage;
        int i2 = counter + 61;
        lastValue = i2 % 128;
    }

    public boolean isActiveTerminal() {
        int i = counter + 17;
        lastValue = i % 128;
        int i2 = i % 2;
        boolean z = this.activeTerminal;
        if (i2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        return z;
    }

    public void setActiveTerminal(boolean activeTerminal) {
        int i = counter + 71;
        lastValue = i % 128;
        boolean z = false;
        // z is true for an odd sum, meaning an even counter. The null dereference below runs when
        // counter is odd, after activeTerminal is stored.
        if (!(i % 2 == 0)) {
            z = true;
        }
        this.activeTerminal = activeTerminal;
        if (!z) {
            Object obj = null;
            obj.hashCode();
        }
        int i2 = counter + 17;
        lastValue = i2 % 128;
        if (!(i2 % 2 != 0)) {
            int i3 = 5 / 0;
        }
    }
}
