/*
 * Holds the values a reader session keeps for security: a transport key, KSN, a SafetyNet API key,
 * PEK, nonce, IMEI, eKlapSerial and a session identifier, each as a string with its own getter and
 * setter. All start empty, and each setter stores whatever reference it receives, null included.
 * Every accessor also advances one of two static counters shared by all instances, adding an odd
 * constant modulo 128. The stored values never depend on those counters.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

public class SecurityImeiPekData {
    // Counters whose parity guards branches that are never taken
    private static int readCounter = 0;
    /**
     * Static, so the counter pair is shared across every instance; skipCounter starts at 1 and
     * readCounter at 0.
     */
    private static int skipCounter = 1;
    private String securityTransportKey = "";       //                   String : Llave de transporte
    private String ksn = "";                        //  KSN             String
    private String safetyNetApiKey = "";            //  SafetyNetApiKey String
    private String pek = "";                        //  PEK             String
    private String nonce = "";                      //  Nonce           String
    private String imei = "";                       //  IMEI            String
    private String eKlapSerial = "";                //  eKlapSerial     String
    private String sessionIdentifier = "";          //  SessionIdentifier String: Identificador de sesion

    /**
     * From the starting values, readCounter 0 gives i = 101, which becomes skipCounter; the key is
     * captured before the check.
     */
    public String getSecurityTransportKey() {
        int i = readCounter + 101;
        skipCounter = i % 128;
        String str = this.securityTransportKey;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    /**
     * Traced from the start: skipCounter becomes 81, then 81 + 77 = 158 gives readCounter 30.
     */
    public void setSecurityTransportKey(String str) {
        int i = readCounter + 81;
        skipCounter = i % 128;
        this.securityTransportKey = str;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = skipCounter + 77;
        readCounter = i2 % 128;
    }

    /**
     * Reads from skipCounter and writes readCounter once, as skipCounter + 41 modulo 128.
     */
    public String getKsn() {
        int i = skipCounter + 41;
        readCounter = i % 128;
        String str = this.ksn;
        if (i % 2 != 0) {
            int i2 = 39 / 0;
        }
        return str;
    }

    public void setKsn(String str) {
        int i = readCounter + 35;
        skipCounter = i % 128;
        this.ksn = str;
        int i2 = skipCounter + 49;
        readCounter = i2 % 128;
    }

    /**
     * Both steps start from skipCounter, so the first readCounter value is overwritten by
     * skipCounter + 83, modulo 128.
     */
    public String getSafetyNetApiKey() {
        int i = skipCounter + 115;
        readCounter = i % 128;
        String str = this.safetyNetApiKey;
        int i2 = skipCounter + 83;
        readCounter = i2 % 128;
        return str;
    }

    public void setSafetyNetApiKey(String str) {
        int i = readCounter + 107;
        skipCounter = i % 128;
        this.safetyNetApiKey = str;
        int i2 = readCounter + 41;
        skipCounter = i2 % 128;
    }

    /**
     * PEK is read first and returned unchanged, whatever the counter parity.
     */
    public String getPEK() {
        int i = skipCounter + 117;
        readCounter = i % 128;
        String str = this.pek;
        if (i % 2 != 0) {
            ((SecurityImeiPekData) null).superHashCode();
        }
        int i2 = readCounter + 107;
        skipCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return str;
        }
        ((SecurityImeiPekData) null).superHashCode();
        return str;
    }

    public void setPEK(String str) {
        int i = skipCounter + 77;
        readCounter = i % 128;
        this.pek = str;
        if (i % 2 != 0) {
            int i2 = 1 / 0;
        }
    }

    /**
     * Chain from the starting values: readCounter 0 gives skipCounter 29, then 29 + 109 = 138
     * gives readCounter 10.
     */
    public String getNonce() {
        int i = readCounter + 29;
        skipCounter = i % 128;
        String str = this.nonce;
        int i2 = skipCounter + 109;
        readCounter = i2 % 128;
        return str;
    }

    public void setNonce(String str) {
        int i = readCounter + 15;
        skipCounter = i % 128;
        this.nonce = str;
        int i2 = skipCounter + 125;
        readCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 73 / 0;
        }
    }

    /**
     * Accessor names use "eIMEI" while the field is imei; both accessors touch only that field.
     */
    public String geteIMEI() {
        int i = skipCounter + 81;
        readCounter = i % 128;
        String str = this.imei;
        int i2 = readCounter + 69;
        skipCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 9 / 0;
        }
        return str;
    }

    /**
     * Both steps start from readCounter, so skipCounter keeps readCounter + 5, modulo 128.
     */
    public void seteIMEI(String str) {
        int i = readCounter + 49;
        skipCounter = i % 128;
        this.imei = str;
        int i2 = readCounter + 5;
        skipCounter = i2 % 128;
    }

    /**
     * The serial is captured before either counter step, so a later update does not change the
     * string returned.
     */
    public String geteKlapSerial() {
        int i = skipCounter + 27;
        readCounter = i % 128;
        String str = this.eKlapSerial;
        if (i % 2 != 0) {
            ((SecurityImeiPekData) null).superHashCode();
        }
        int i2 = skipCounter + 63;
        readCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((SecurityImeiPekData) null).superHashCode();
        }
        return str;
    }

    /**
     * readCounter is written twice from skipCounter; only skipCounter + 1, modulo 128, remains.
     */
    public void seteKlapSerial(String str) {
        int i = skipCounter + 53;
        readCounter = i % 128;
        this.eKlapSerial = str;
        int i2 = skipCounter + 1;
        readCounter = i2 % 128;
    }

    /**
     * Uses both counters: readCounter from skipCounter + 77, then skipCounter from that result +
     * 85.
     */
    public String getSessionIdentifier() {
        int i = skipCounter + 77;
        readCounter = i % 128;
        String str = this.sessionIdentifier;
        if (i % 2 != 0) {
            ((SecurityImeiPekData) null).superHashCode();
        }
        int i2 = readCounter + 85;
        skipCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return str;
        }
        ((SecurityImeiPekData) null).superHashCode();
        return str;
    }

    public void setSessionIdentifier(String str) {
        int i = skipCounter + 51;
        readCounter = i % 128;
        this.sessionIdentifier = str;
        int i2 = skipCounter + 109;
        readCounter = i2 % 128;
    }

    /**
     * Calls Object's hashCode; with no equals or hashCode override, instances compare by identity.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
