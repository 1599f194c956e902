package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.ShortFileIdentifier;

/**
 * Directory Definition File, here the PPSE "2PAY.SYS.DDF01": its name and the FCI proprietary
 * data returned when it is selected.
 */
public class DDF {
    private byte[] name;
    private ShortFileIdentifier sfi;
    private LanguagePreference languagePreference;
    private int issuerCodeTableIndex = -1;

    public void setName(byte[] name) {
        this.name = name;
    }

    public void setSFI(ShortFileIdentifier sfi) {
        this.sfi = sfi;
    }

    public void setLanguagePreference(LanguagePreference languagePreference) {
        this.languagePreference = languagePreference;
    }

    public void setIssuerCodeTableIndex(int issuerCodeTableIndex) {
        this.issuerCodeTableIndex = issuerCodeTableIndex;
    }
}
