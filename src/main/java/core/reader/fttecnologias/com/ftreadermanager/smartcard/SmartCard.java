package core.reader.fttecnologias.com.ftreadermanager.smartcard;

import core.reader.fttecnologias.com.ftreadermanager.emv.DDF;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;

import java.util.ArrayList;
import java.util.List;

/**
 * The card being read: its interface type, the PSE read from the PPSE, the candidate list of
 * applications in the order they were added, the application selected from it and the records
 * nobody handled.
 */
public class SmartCard {

    public enum Type {
        CONTACTLESS
    }

    private Type type;
    private DDF pse;
    private List<EMVApplication> emvApplications = new ArrayList<EMVApplication>();
    private EMVApplication selectedApplication;
    private List<BERTLV> unhandledRecords = new ArrayList<BERTLV>();

    public void setType(Type type) {
        this.type = type;
    }

    public void setPSE(DDF pse) {
        this.pse = pse;
    }

    /**
     * Returns the internal list, so changes made by callers show up on this card.
     */
    public List<EMVApplication> getEmvApplications() {
        return emvApplications;
    }

    public void addEMVApplicationList(List<EMVApplication> applications) {
        emvApplications.addAll(applications);
    }

    public EMVApplication getSelectedApplication() {
        return selectedApplication;
    }

    public void setSelectedApplication(EMVApplication selectedApplication) {
        this.selectedApplication = selectedApplication;
    }

    public void addUnhandledRecord(BERTLV record) {
        unhandledRecords.add(record);
    }
}
