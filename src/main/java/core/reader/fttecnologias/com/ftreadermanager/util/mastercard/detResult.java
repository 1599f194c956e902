/*
 * Wraps an optional dekdet together with a flag that stays true until setUnexpectedDek changes it.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.mastercard;

import java.util.ArrayList;
import java.util.List;

public class detResult {
    private dekdet dekDet;
    private boolean unexpectedDek = true;

    public detResult() {
        this.dekDet = null;
    }

    public boolean isUnexpectedDek() {
        return unexpectedDek;
    }

    public void setUnexpectedDek(boolean unexpectedDek) {
        this.unexpectedDek = unexpectedDek;
    }

    public dekdet getDekDetValue() {
        return dekDet;
    }

    public void setDekDetValue(dekdet dekDet) {
        this.dekDet = dekDet;
    }

    /**
     * With no dekdet set, returns a new empty list. Otherwise returns the stored DET list as it
     * is, which is null if that dekdet never had one set.
     */
    public List<String> getDetList() {
        if (dekDet != null) {
            return getDekDetValue().getDetValue();
        }
        return new ArrayList<>();
    }
}
