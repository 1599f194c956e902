/*
 * Holds one DEK value and the DET values that go with it, as plain mutable state. dekdetParser
 * fills it from a DEK element, and detResult reads it back.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.mastercard;

import java.util.List;

public class dekdet {
    private String dekValue;
    /**
     * The constructor and the setter store the caller's list reference without copying it, so
     * later changes to that list show up here; it is null until one of them sets it.
     */
    private List<String> detValue;

    public dekdet() {
    }

    public dekdet(String dekValue, List<String> detValue) {
        this.dekValue = dekValue;
        this.detValue = detValue;
    }

    public String getDekValue() {
        return dekValue;
    }

    public void setDekValue(String dekValue) {
        this.dekValue = dekValue;
    }

    public List<String> getDetValue() {
        return detValue;
    }

    public void setDetValue(List<String> detValue) {
        this.detValue = detValue;
    }
}
