/*
 * A mutable holder for the outcome of a transaction authorization: two boolean flags (approved and
 * reversed), fifteen string fields and one double amount, each read and written through its own
 * getter and setter pair. The constructor sets every string to an empty string and the amount to
 * zero, so a new instance returns no null from any getter until a setter is passed null. Setters
 * store values as given, with no checks, so the content and range of each field depend on the
 * callers. No method touches any field but its own, so setters and getters may be called in any
 * order.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class TransactionAuthorizationResponse {
    /**
     * Not assigned in the constructor, so it keeps Java's default of false and a new response
     * reads as not approved until setApproved(true) is called.
     */
    private boolean approved;
    
    /**
     * The explicit false matches the default a boolean field would get anyway, so a new response
     * also reads as not reversed.
     */
    private boolean reversed = false;
    
    private String transactionMessage;
    
    private String terminalId;
    
    private String cardAcquirerId;
    
    private String cardAcquirerName;
    
    private String retrievalReferenceNumber;
    
    private String systemTrace;
    
    private String batchNumber;
    
    private String authorizationId;
    
    private String responseCode;
    
    private String posEntryMode;
    
    private String currencyCode;
    
    private String iccSysRelatedData;
    
    private String reasonText;
    
    private String jackSerial;
    
    private String pan;
    
    /**
     * A double holds many decimal values only approximately, for example 0.1, so sums of such
     * amounts may be off by tiny fractions.
     */
    private double miscellaneousAmount;
    
    /**
     * Starting the strings at "" rather than null lets callers compare or concatenate without null
     * checks; for example, on a new instance getPan().isEmpty() returns true.
     */
    public TransactionAuthorizationResponse() {
        super();
        this.transactionMessage = "";
        this.terminalId = "";
        this.cardAcquirerId = "";
        this.cardAcquirerName = "";
        this.retrievalReferenceNumber = "";
        this.systemTrace = "";
        this.batchNumber = "";
        this.authorizationId = "";
        this.responseCode = "";
        this.posEntryMode = "";
        this.currencyCode = "";
        this.iccSysRelatedData = "";
        this.reasonText = "";
        this.jackSerial = "";
        this.pan = "";
        this.miscellaneousAmount = 0.0;
    }
    
    public boolean isApproved() {
        return this.approved;
    }
    
    public void setApproved(final boolean approved) {
        this.approved = approved;
    }
    
    public boolean isReversed() {
        return this.reversed;
    }
    
    public void setReversed(final boolean reversed) {
        this.reversed = reversed;
    }
    
    public String getTransactionMessage() {
        return this.transactionMessage;
    }
    
    public void setTransactionMessage(final String transactionMessage) {
        this.transactionMessage = transactionMessage;
    }
    
    /**
     * The accessor names use "ID" while the field uses "Id", so JavaBeans introspection derives
     * the property name terminalID from these methods, not terminalId; the same holds for the card
     * acquirer and authorization accessors.
     */
    public String getTerminalID() {
        return this.terminalId;
    }
    
    public void setTerminalID(final String terminalId) {
        this.terminalId = terminalId;
    }
    
    public String getCardAcquirerID() {
        return this.cardAcquirerId;
    }
    
    public void setCardAcquirerID(final String cardAcquirerId) {
        this.cardAcquirerId = cardAcquirerId;
    }
    
    public String getCardAcquirerName() {
        return this.cardAcquirerName;
    }
    
    public void setCardAcquirerName(final String cardAcquirerName) {
        this.cardAcquirerName = cardAcquirerName;
    }
    
    public String getRetrievalReferenceNumber() {
        return this.retrievalReferenceNumber;
    }
    
    public void setRetrievalReferenceNumber(final String retrievalReferenceNumber) {
        this.retrievalReferenceNumber = retrievalReferenceNumber;
    }
    
    public String getSystemTrace() {
        return this.systemTrace;
    }
    
    public void setSystemTrace(final String systemTrace) {
        this.systemTrace = systemTrace;
    }
    
    public String getBatchNumber() {
        return this.batchNumber;
    }
    
    public void setBatchNumber(final String batchNumber) {
        this.batchNumber = batchNumber;
    }
    
    public String getAuthorizationID() {
        return this.authorizationId;
    }
    
    public void setAuthorizationID(final String authorizationId) {
        this.authorizationId = authorizationId;
    }
    
    public String getResponseCode() {
        return this.responseCode;
    }
    
    public void setResponseCode(final String responseCode) {
        this.responseCode = responseCode;
    }
    
    public String getPosEntryMode() {
        return this.posEntryMode;
    }
    
    public void setPosEntryMode(final String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }
    
    public String getCurrencyCode() {
        return this.currencyCode;
    }
    
    public void setCurrencyCode(final String currencyCode) {
        this.currencyCode = currencyCode;
    }
    
    public String getIccSysRelatedData() {
        return this.iccSysRelatedData;
    }
    
    public void setIccSysRelatedData(final String iccSysRelatedData) {
        this.iccSysRelatedData = iccSysRelatedData;
    }
    
    public String getReasonText() {
        return this.reasonText;
    }
    
    public void setReasonText(final String reasonText) {
        this.reasonText = reasonText;
    }
    
    public String getJackSerial() {
        return this.jackSerial;
    }
    
    public void setJackSerial(final String jackSerial) {
        this.jackSerial = jackSerial;
    }
    
    public String getPan() {
        return this.pan;
    }
    
    /**
     * A null argument is stored as is, after which getPan returns null instead of the empty string
     * the constructor set.
     */
    public void setPan(final String pan) {
        this.pan = pan;
    }
    
    public double getMiscellaneousAmount() {
        return this.miscellaneousAmount;
    }
    
    /**
     * Any double is accepted, including negative values, NaN and infinity, since nothing here
     * checks the range.
     */
    public void setMiscellaneousAmount(final double miscellaneousAmount) {
        this.miscellaneousAmount = miscellaneousAmount;
    }
}
