/*
 * Holds what the reader learns about one card application, plus flags for how far its processing
 * has gone. Values arrive from the PPSE entry, the FCI, the GPO response, the records and GET DATA
 * replies. Callers fill it through setters as each response is parsed and read it back through
 * getters. The only parsing done here turns YYMMDD bytes into dates. The three progress flags (GPO
 * done, AFL records read, log processed) only move from false to true. Tags that no field takes
 * are kept in the two lists of leftover records.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One payment application of the card: what the PPSE entry, the SELECT response (FCI), the GPO
 * response and the records tell about it, and how far its processing has gone. Numeric values the
 * card did not give are -1.
 */
public class EMVApplication {
    private AID aid;
    private String label;
    private String preferredName;
    private ApplicationPriorityIndicator applicationPriorityIndicator;
    private KernelIdentifier kernelIdentifier;
    private LanguagePreference languagePreference;
    private int issuerCodeTableIndex = -1;
    private IssuerIdentificationNumber issuerIdentificationNumber;
    private String issuerCountryCodeAlpha3;
    private LogEntry logEntry;
    private LogFormat logFormat;
    private TransactionLog transactionLog;
    /**
     * Starts false and only setTransactionLogProcessed changes it, to true; nothing in this class
     * sets it back.
     */
    private boolean transactionLogProcessed = false;

    private DOL pdol;
    private DOL cdol1;
    private DOL cdol2;
    private DOL ddol;
    private ApplicationInterchangeProfile applicationInterchangeProfile;
    /**
     * Starts empty, so a new application reports no files to read.
     */
    private ApplicationFileLocator applicationFileLocator = new ApplicationFileLocator(new byte[0]);
    /**
     * Final and made together with the application, so getTransactionStatusInformation always
     * hands out this same object. Callers change its bits in place; there is no setter that could
     * swap it.
     */
    private final TransactionStatusInformation transactionStatusInformation = new TransactionStatusInformation();
    /**
     * Both flags start false and have only one-way setters, so once a step is marked done it stays
     * done for the life of this object.
     */
    private boolean initializedOnICC = false;
    private boolean allAppRecordsInAFLRead = false;

    private String cardholderName;
    private byte[] track1DiscretionaryData;
    private byte[] track2DiscretionaryData;
    private Track2EquivalentData track2EquivalentData;
    private PAN pan;
    private int panSequenceNumber = -1;
    private Date expirationDate;
    private Date effectiveDate;
    private ApplicationUsageControl applicationUsageControl;
    private CVMList cvmList;
    private byte[] issuerActionCodeDefault;
    private byte[] issuerActionCodeDenial;
    private byte[] issuerActionCodeOnline;
    private int issuerCountryCode = -1;
    private int applicationCurrencyCode = -1;
    private int applicationCurrencyExponent = -1;
    private int applicationVersionNumber = -1;
    private int lowerConsecutiveOfflineLimit = -1;
    private int upperConsecutiveOfflineLimit = -1;
    private int serviceCode = -1;
    private byte[] discretionaryData;
    private StaticDataAuthenticationTagList staticDataAuthenticationTagList;
    private IssuerPublicKeyCertificate issuerPublicKeyCertificate;
    private ICCPublicKeyCertificate iccPublicKeyCertificate;
    private ICCPinEnciphermentPublicKeyCertificate iccPinEnciphermentPublicKeyCertificate;
    private SignedStaticApplicationData signedStaticApplicationData;

    /**
     * The -1 default lets callers tell a counter that was never read from a real counter value of
     * 0.
     */
    private int atc = -1;
    private int lastOnlineATC = -1;
    /**
     * Can hold -1 when never set, -2 as setPINTryCounter describes, or the counter value itself.
     */
    private int pinTryCounter = -1;

    /**
     * Tags that belong to EMV or the card brand but that no reader step stores.
     */
    private final List<BERTLV> unprocessedRecords = new ArrayList<BERTLV>();
    /**
     * Tags that are not known at all.
     */
    private final List<BERTLV> unknownRecords = new ArrayList<BERTLV>();

    public AID getAID() {
        return aid;
    }

    public void setAID(AID aid) {
        this.aid = aid;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPreferredName(String preferredName) {
        this.preferredName = preferredName;
    }

    public void setApplicationPriorityIndicator(ApplicationPriorityIndicator applicationPriorityIndicator) {
        this.applicationPriorityIndicator = applicationPriorityIndicator;
    }

    public KernelIdentifier getKernelIdentifier() {
        return kernelIdentifier;
    }

    public void setKernelIdentifier(KernelIdentifier kernelIdentifier) {
        this.kernelIdentifier = kernelIdentifier;
    }

    public void setLanguagePreference(LanguagePreference languagePreference) {
        this.languagePreference = languagePreference;
    }

    public void setIssuerCodeTableIndex(int issuerCodeTableIndex) {
        this.issuerCodeTableIndex = issuerCodeTableIndex;
    }

    public void setIssuerIdentificationNumber(IssuerIdentificationNumber issuerIdentificationNumber) {
        this.issuerIdentificationNumber = issuerIdentificationNumber;
    }

    public void setIssuerCountryCodeAlpha3(String issuerCountryCodeAlpha3) {
        this.issuerCountryCodeAlpha3 = issuerCountryCodeAlpha3;
    }

    public LogEntry getLogEntry() {
        return logEntry;
    }

    public void setLogEntry(LogEntry logEntry) {
        this.logEntry = logEntry;
    }

    public void setLogFormat(LogFormat logFormat) {
        this.logFormat = logFormat;
    }

    public boolean isTransactionLogProcessed() {
        return transactionLogProcessed;
    }

    /**
     * Takes no argument because the flag can only be raised; calling it twice has the same effect
     * as calling it once.
     */
    public void setTransactionLogProcessed() {
        this.transactionLogProcessed = true;
    }

    /**
     * Null until the first log record is added.
     */
    public TransactionLog getTransactionLog() {
        return transactionLog;
    }

    /**
     * The log object is created on the first record only, which is why getTransactionLog stays
     * null for a card whose log was never read. Records go to it in call order.
     */
    public void addTransactionLogRecord(byte[] rawRecord) {
        if (transactionLog == null) {
            transactionLog = new TransactionLog();
        }
        transactionLog.addRecord(rawRecord);
    }

    public DOL getPDOL() {
        return pdol;
    }

    public void setPDOL(DOL pdol) {
        this.pdol = pdol;
    }

    public void setCDOL1(DOL cdol1) {
        this.cdol1 = cdol1;
    }

    public void setCDOL2(DOL cdol2) {
        this.cdol2 = cdol2;
    }

    public void setDDOL(DOL ddol) {
        this.ddol = ddol;
    }

    public void setApplicationInterchangeProfile(ApplicationInterchangeProfile applicationInterchangeProfile) {
        this.applicationInterchangeProfile = applicationInterchangeProfile;
    }

    public ApplicationFileLocator getApplicationFileLocator() {
        return applicationFileLocator;
    }

    public void setApplicationFileLocator(ApplicationFileLocator applicationFileLocator) {
        // Replaces the empty default locator; passing null makes getApplicationFileLocator return
        // null instead of a locator with no entries.
        this.applicationFileLocator = applicationFileLocator;
    }

    public TransactionStatusInformation getTransactionStatusInformation() {
        return transactionStatusInformation;
    }

    public boolean isInitializedOnICC() {
        return initializedOnICC;
    }

    /**
     * Set once GET PROCESSING OPTIONS has succeeded; it is never cleared.
     */
    public void setInitializedOnICC() {
        this.initializedOnICC = true;
    }

    public boolean isAllAppRecordsInAFLRead() {
        return allAppRecordsInAFLRead;
    }

    public void setAllAppRecordsInAFLRead() {
        this.allAppRecordsInAFLRead = true;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setTrack1DiscretionaryData(byte[] track1DiscretionaryData) {
        this.track1DiscretionaryData = track1DiscretionaryData;
    }

    public void setTrack2DiscretionaryData(byte[] track2DiscretionaryData) {
        this.track2DiscretionaryData = track2DiscretionaryData;
    }

    public void setTrack2EquivalentData(Track2EquivalentData track2EquivalentData) {
        this.track2EquivalentData = track2EquivalentData;
    }

    public void setPAN(PAN pan) {
        this.pan = pan;
    }

    public void setPANSequenceNumber(int panSequenceNumber) {
        this.panSequenceNumber = panSequenceNumber;
    }

    /**
     * Null when the card gave no expiration date.
     */
    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * The 3 bytes YYMMDD of tag 5F24, e.g. 25 12 31 for 31 December 2025.
     */
    public void setExpirationDate(byte[] yymmdd) {
        // toDate runs before the assignment, so a bad date throws and leaves any earlier
        // expiration date in place.
        this.expirationDate = toDate(yymmdd);
    }

    /**
     * Null when the card gave no effective date.
     */
    public Date getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * The 3 bytes YYMMDD of tag 5F25.
     */
    public void setEffectiveDate(byte[] yymmdd) {
        // Same rule as setExpirationDate: an invalid value throws and the field keeps its old
        // value.
        this.effectiveDate = toDate(yymmdd);
    }

    /**
     * Midnight at the start of the day. Years 50 to 99 are 1950 to 1999 and 00 to 49 are 2000 to
     * 2049, as EMV dates are read. A value that is not a real date throws.
     */
    private static Date toDate(byte[] yymmdd) {
        // Turns the BCD bytes into their digit text, so bytes 25 12 31 become "251231" for the
        // yyMMdd pattern.
        String text = CustomUtils.bytesToHexStr(yymmdd);
        try {
            // A new formatter is made on each call, so no formatter state is shared between calls.
            SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
            // The pivot is parsed with this same formatter before its own two-digit start is set.
            format.set2DigitYearStart(format.parse("500101"));
            // Non-lenient parsing rejects text such as "251332" (month 13) instead of rolling it
            // over into January 2026, so that case reaches the catch below.
            format.setLenient(false);
            // The result is midnight in the JVM's default time zone.
            return format.parse(text);
        } catch (ParseException e) {
            // toDate declares no throws clause, so SmartCardException must be unchecked. The
            // setters therefore pass the error up without a throws clause, with the bad digit text
            // in the message.
            throw new SmartCardException("Invalid date YYMMDD: " + text);
        }
    }

    public ApplicationUsageControl getApplicationUsageControl() {
        return applicationUsageControl;
    }

    public void setApplicationUsageControl(ApplicationUsageControl applicationUsageControl) {
        this.applicationUsageControl = applicationUsageControl;
    }

    public void setCVMList(CVMList cvmList) {
        this.cvmList = cvmList;
    }

    public void setIssuerActionCodeDefault(byte[] issuerActionCodeDefault) {
        this.issuerActionCodeDefault = issuerActionCodeDefault;
    }

    public void setIssuerActionCodeDenial(byte[] issuerActionCodeDenial) {
        this.issuerActionCodeDenial = issuerActionCodeDenial;
    }

    public void setIssuerActionCodeOnline(byte[] issuerActionCodeOnline) {
        this.issuerActionCodeOnline = issuerActionCodeOnline;
    }

    public int getIssuerCountryCode() {
        return issuerCountryCode;
    }

    public void setIssuerCountryCode(int issuerCountryCode) {
        this.issuerCountryCode = issuerCountryCode;
    }

    public void setApplicationCurrencyCode(int applicationCurrencyCode) {
        this.applicationCurrencyCode = applicationCurrencyCode;
    }

    public void setApplicationCurrencyExponent(int applicationCurrencyExponent) {
        this.applicationCurrencyExponent = applicationCurrencyExponent;
    }

    public int getApplicationVersionNumber() {
        return applicationVersionNumber;
    }

    public void setApplicationVersionNumber(int applicationVersionNumber) {
        this.applicationVersionNumber = applicationVersionNumber;
    }

    public int getLowerConsecutiveOfflineLimit() {
        return lowerConsecutiveOfflineLimit;
    }

    public void setLowerConsecutiveOfflineLimit(int lowerConsecutiveOfflineLimit) {
        this.lowerConsecutiveOfflineLimit = lowerConsecutiveOfflineLimit;
    }

    public int getUpperConsecutiveOfflineLimit() {
        return upperConsecutiveOfflineLimit;
    }

    public void setUpperConsecutiveOfflineLimit(int upperConsecutiveOfflineLimit) {
        this.upperConsecutiveOfflineLimit = upperConsecutiveOfflineLimit;
    }

    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
    }

    public void setStaticDataAuthenticationTagList(StaticDataAuthenticationTagList staticDataAuthenticationTagList) {
        this.staticDataAuthenticationTagList = staticDataAuthenticationTagList;
    }

    public IssuerPublicKeyCertificate getIssuerPublicKeyCertificate() {
        return issuerPublicKeyCertificate;
    }

    public void setIssuerPublicKeyCertificate(IssuerPublicKeyCertificate issuerPublicKeyCertificate) {
        this.issuerPublicKeyCertificate = issuerPublicKeyCertificate;
    }

    public ICCPublicKeyCertificate getICCPublicKeyCertificate() {
        return iccPublicKeyCertificate;
    }

    public void setICCPublicKeyCertificate(ICCPublicKeyCertificate iccPublicKeyCertificate) {
        this.iccPublicKeyCertificate = iccPublicKeyCertificate;
    }

    public ICCPinEnciphermentPublicKeyCertificate getICCPinEnciphermentPublicKeyCertificate() {
        return iccPinEnciphermentPublicKeyCertificate;
    }

    public void setICCPinEnciphermentPublicKeyCertificate(ICCPinEnciphermentPublicKeyCertificate iccPinEnciphermentPublicKeyCertificate) {
        this.iccPinEnciphermentPublicKeyCertificate = iccPinEnciphermentPublicKeyCertificate;
    }

    public SignedStaticApplicationData getSignedStaticApplicationData() {
        return signedStaticApplicationData;
    }

    public void setSignedStaticApplicationData(SignedStaticApplicationData signedStaticApplicationData) {
        this.signedStaticApplicationData = signedStaticApplicationData;
    }

    public int getATC() {
        return atc;
    }

    public void setATC(int atc) {
        this.atc = atc;
    }

    public int getLastOnlineATC() {
        return lastOnlineATC;
    }

    public void setLastOnlineATC(int lastOnlineATC) {
        this.lastOnlineATC = lastOnlineATC;
    }

    /**
     * -2 records that the counter could not be read.
     */
    public void setPINTryCounter(int pinTryCounter) {
        this.pinTryCounter = pinTryCounter;
    }

    /**
     * Kept in arrival order; the same tag added twice appears twice.
     */
    public void addUnprocessedRecord(BERTLV tlv) {
        unprocessedRecords.add(tlv);
    }

    /**
     * Same list rules as the unprocessed records: arrival order, duplicates kept.
     */
    public void addUnknownRecord(BERTLV tlv) {
        unknownRecords.add(tlv);
    }

    @Override
    public String toString() {
        // Shows only the AID and label; either one prints as "null" when it was never set.
        return "EMVApplication AID: " + aid + " label: " + label;
    }
}
