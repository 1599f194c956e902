/*
 * Carries an application name and password for an application logon request. Both start as empty
 * strings and are set and read through plain accessors. Each accessor also steps two static
 * counters modulo 128. These counters belong only to this class and are shared by all its
 * instances, so their values depend on every earlier accessor call.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

public class AppLogonRequest {
    // Counters stepped by every accessor; some parities deliberately fault.
    private static int counterA = 0;
    /**
     * counterB starts at 1 and counterA at 0. Each accessor writes one counter from the other plus
     * an odd constant.
     */
    private static int counterB = 1;
    private String applicationName = "";
    private String applicationPassword = "";

    public AppLogonRequest() {
    }

    public String getApplicationName() {
        int i = counterA + 113;
        counterB = i % 128;
        if (i % 2 == 0) {
        }
        String str = this.applicationName;
        int i2 = counterB + 55;
        counterA = i2 % 128;
        if (i2 % 2 == 0) {
            return str;
        }
        return str;
    }

    public void setApplicationName(String str) {
        int i = counterA + 39;
        counterB = i % 128;
        boolean z = i % 2 == 0;
        // The name is stored as given, null included, before the check on z.
        this.applicationName = str;
        if (z) {
            int i2 = ((Object[]) null).length;
        }
        int i3 = counterA + 5;
        counterB = i3 % 128;
        if (i3 % 2 != 0) {
        }
    }

    public String getApplicationPassword() {
        int i = counterB + 63;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        // Returns "" until setApplicationPassword stores a value.
        String str = this.applicationPassword;
        int i2 = counterA + 125;
        counterB = i2 % 128;
        if (i2 % 2 != 0) {
            return str;
        }
        ((AppLogonRequest) null).superHashCode();
        return str;
    }

    public void setApplicationPassword(String str) {
        int i = counterB + 5;
        counterA = i % 128;
        char c = i % 2 != 0 ? '=' : 'W';
        // The password reference is kept as given; no copy or clearing is done.
        this.applicationPassword = str;
        if (c == '=') {
            int i2 = ((Object[]) null).length;
        }
    }

    /**
     * Gives Object's hash for this instance through super.hashCode().
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
