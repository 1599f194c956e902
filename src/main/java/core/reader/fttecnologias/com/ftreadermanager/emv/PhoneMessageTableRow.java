/*
 * PhoneMessageTableRow is a plain holder for one row: a message identifier, a status, a PCII mask
 * and value, and the raw row text. It does no parsing or checks, so nothing keeps rawRow
 * consistent with the other fields, and every field is null until its setter is called.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;

public class PhoneMessageTableRow {
    private MessageIdentifier.eMessageIdentifier messageIdentifier;
    /**
     * Kept exactly as given; no format or length is enforced here.
     */
    private String pciiMask;
    private String pciiValue;
    private String rawRow;
    private Status.eStatus status;

    public String getRawRow() {
        return this.rawRow;
    }

    public void setRawRow(String rawRow) {
        this.rawRow = rawRow;
    }

    public String getPCIIMask() {
        return this.pciiMask;
    }

    public void setPCIIMask(String pciiMask) {
        this.pciiMask = pciiMask;
    }

    public String getPCIIValue() {
        return this.pciiValue;
    }

    public void setPCIIValue(String pciiValue) {
        this.pciiValue = pciiValue;
    }

    public MessageIdentifier.eMessageIdentifier getMessageIdentifier() {
        return this.messageIdentifier;
    }

    public void setMessageIdentifier(MessageIdentifier.eMessageIdentifier messageIdentifier) {
        this.messageIdentifier = messageIdentifier;
    }

    public Status.eStatus getStatus() {
        return this.status;
    }

    public void setStatus(Status.eStatus status) {
        this.status = status;
    }
}
