/*
 * Mutable holder for the values gathered while reading a card. String fields cover the selected
 * application, the cardholder, PAN pieces, the encrypted track, entry mode, chip data, expiry and
 * CVC, and boolean flags record PIN, fallback, signature and approval outcomes. Each value has its
 * own getter and setter, with no validation, no link between fields and no required call order.
 * The selected label is the only value whose setter changes it before storing it.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.card;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

public class CardData {

    // Properties
    private String selectedAID = "";
    private String selectedLabel = "";
    private String cardResponseType = "";
    private String cardHolderName = "";
    /**
     * Starts as an empty array, so a caller can read its length on a fresh instance without a null
     * check.
     */
    private byte[] cardPan = new byte[]{};
    private String cardObfPan = "";
    private String cardPanBin = "";
    private String cardPanAdditional = "";
    private String cardPanTail = "";
    private String dukptEncryptedTrack = "";
    private String posEntryMode = "";
    private String transactionTSI = "";
    private String applicationCryptogram = "";
    private String transactionIccData = "";
    private String cardExpirationDate = "";
    private String cardCVC = "";
    /**
     * Each flag starts false and stays false until its setter is called, so a reader that never
     * reaches a given step leaves that outcome reported as not having happened.
     */
    private boolean pinEntryTimeOut = false;
    private boolean pinVerified = false;
    private boolean fallbackDetected = false;
    private boolean requestSignature = false;
    private boolean requestOnlinePIN = false;
    private boolean offlineApproved = false;
    /**
     * Unlike the other strings, this one defaults to sixteen '0' characters instead of "", so
     * callers get a value of that length even when no preference was ever set.
     */
    private String languagePreference = "0000000000000000";
    private String ctq = "";

    // Getters and setters
    public String getSelectedAID() {
        return selectedAID;
    }
    /**
     * The AID is stored exactly as passed, with no filtering, unlike the label below.
     */
    public void setSelectedAID(String aid) {
        this.selectedAID = aid;
    }
    public String getSelectedLabel() {
        return selectedLabel;
    }
    public void setSelectedLabel(String lbl) {
        // The label goes through CustomUtils.removeNonPrintableChars before it is stored. The
        // getter therefore returns the filtered text rather than the raw input, and comparing it
        // with the original string may not match.
        this.selectedLabel = CustomUtils.removeNonPrintableChars(lbl);
    }
    public String getCardResponseType() {
        return cardResponseType;
    }
    public void setCardResponseType(String respType) {
        this.cardResponseType = respType;
    }
    public String getCardHolderName() {
        return cardHolderName;
    }
    public void setCardHolderName(String name) {
        this.cardHolderName = name;
    }
    public byte[] getCardPan() {
        return cardPan;
    }
    public void setCardPan(byte[] pan) {
        this.cardPan = new byte[pan.length];
        this.cardPan = pan;
    }
    public String getCardObfPan() {
        return cardObfPan;
    }
    public void setCardObfPan(String obfPan) {
        this.cardObfPan = obfPan;
    }
    public String getCardPanBin() {
        return cardPanBin;
    }
    public void setCardPanBin(String panBin) {
        this.cardPanBin = panBin;
    }
    public String getCardPanAdditional() {
        return cardPanAdditional;
    }
    public void setCardPanAdditional(String panAdditional) {
        this.cardPanAdditional = panAdditional;
    }
    public String getCardPanTail() {
        return cardPanTail;
    }
    public void setCardPanTail(String panTail) {
        this.cardPanTail = panTail;
    }
    public String getDukptEncryptedTrack() {
        return dukptEncryptedTrack;
    }
    public void setDukptEncryptedTrack(String encryptedTrack) {
        this.dukptEncryptedTrack = encryptedTrack;
    }
    public String getPosEntryMode() {
        return posEntryMode;
    }
    public void setPosEntryMode(String posEntryMode) {
        // The parameter shadows the field, so the explicit this is what makes the assignment reach
        // the field rather than the parameter.
        this.posEntryMode = posEntryMode;
    }
    public String getTransactionTSI() {
        return transactionTSI;
    }
    public void setTransactionTSI(String tsi) {
        this.transactionTSI = tsi;
    }
    public String getApplicationCryptogram() {
        return applicationCryptogram;
    }
    public void setApplicationCryptogram(String applicationCryptogram) {
        this.applicationCryptogram = applicationCryptogram;
    }
    public String getTransactionIccData() {
        return transactionIccData;
    }
    public void setTransactionIccData(String iccData) {
        this.transactionIccData = iccData;
    }
    public String getCardExpirationDate() {
        return cardExpirationDate;
    }
    public void setCardExpirationDate(String expirationDate) {
        this.cardExpirationDate = expirationDate;
    }
    public String getCardCVC() {
        return cardCVC;
    }
    public void setCardCVC(String cvc) {
        this.cardCVC = cvc;
    }
    public boolean isPinEntryTimeOut() {
        return pinEntryTimeOut;
    }
    public void setPinEntryTimeOut(boolean pinEntryTimeOut) {
        this.pinEntryTimeOut = pinEntryTimeOut;
    }
    public boolean isPinVerified() {
        return pinVerified;
    }
    public void setPinVerified(boolean pinVerified) {
        this.pinVerified = pinVerified;
    }
    public boolean isFallbackDetected() {
        return fallbackDetected;
    }
    /**
     * The parameter is named fallback while the field is fallbackDetected, but the value is stored
     * unchanged and read back through isFallbackDetected.
     */
    public void setFallbackDetected(boolean fallback) {
        this.fallbackDetected = fallback;
    }
    public boolean isRequestSignature() {
        return requestSignature;
    }
    public void setRequestSignature(boolean requestSignature) {
        this.requestSignature = requestSignature;
    }
    public boolean isRequestOnlinePIN() {
        return requestOnlinePIN;
    }
    public void setRequestOnlinePIN(boolean requestOnlinePIN) {
        this.requestOnlinePIN = requestOnlinePIN;
    }
    public boolean isOfflineApproved() {
        return offlineApproved;
    }
    public void setOfflineApproved(boolean offlineApproved) {
        this.offlineApproved = offlineApproved;
    }
    public String getLanguagePreference() {
        return languagePreference;
    }
    public void setLanguagePreference(String langPref) {
        // Replaces the sixteen-character default completely; the length of the stored value is not
        // checked.
        this.languagePreference = langPref;
    }
    public String getCTQ() {
        return ctq;
    }
    /**
     * Stored as given; the accessors use the upper-case name CTQ while the field is lower case, so
     * callers must use getCTQ and setCTQ.
     */
    public void setCTQ(String ctq) {
        this.ctq = ctq;
    }
}
