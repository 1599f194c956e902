package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.enums.TagValueType;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DiscretionaryDataLog;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.UIRDLog;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.dekdet;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The terminal side of a card read, shared by every reader: the terminal's TLV data (properties
 * keyed by tag hex ID, values as hex text), the data a Mastercard card returned for the current
 * AID, the TVR and CVM Results, the outcome parameter set and the DEK/DET list. Values are hex
 * text except that the Mastercard data may hold raw bytes (PAN, Track 2).
 * <p>
 * A tag absent from the data reads as null; a tag present without a value reads as "". The
 * terminal keeps a default for its floor limit, capabilities, name, type and transaction type,
 * which reading through getProperty falls back on.
 */
public class EMVTerminal {

    /**
     * Read-time counters the Mastercard reader resets and logs for each application:
     * nanoseconds spent in getPropertyFromCompleteTLVDB and how many calls were made.
     */
    public static long gettingPropertytimeCounter = 0L;
    public static int timesGettingProperty = 0;

    private static final Properties defaultProperties = new Properties();
    private static Properties terminalProperties;
    private static final Map<String, Object> mastercardTransactionData = new HashMap<String, Object>();

    private static TerminalVerificationResults terminalVerificationResults = new TerminalVerificationResults();
    private static CVMResults cvmResults = new CVMResults();
    private static OutcomeParameterSet currentOutcomeParameterSet;
    private static List<dekdet> dekdetList = new ArrayList<dekdet>();
    private static volatile boolean terminalProcessCancelledByUser = false;

    private static final SecureRandom random = new SecureRandom();

    /**
     * GET DATA may be sent only for these data objects: Offline Accumulator Balance and the
     * protected and unprotected data envelopes 1 to 5.
     */
    private static final List<String> mastercardGetDataTags = Arrays.asList("9F50", "9F70", "9F71", "9F72", "9F73",
            "9F74", "9F75", "9F76", "9F77", "9F78", "9F79");

    static {
        // Floor limit 0 sends every contactless amount online; the capabilities are no contact
        // interfaces, signature and No CVM, and CDA.
        defaultProperties.setProperty(EMVTags.TERMINAL_FLOOR_LIMIT.getTagHexID(), "000000000000");
        defaultProperties.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(), "002808");
        defaultProperties.setProperty(EMVTags.MERCHANT_NAME_AND_LOCATION.getTagHexID(), CustomUtils.stringToHexString("CONTACTLESS TERMINAL"));
        // 21: attended, online only, operated by a merchant. 00: purchase of goods or services.
        defaultProperties.setProperty(EMVTags.TERMINAL_TYPE.getTagHexID(), "21");
        defaultProperties.setProperty(EMVTags.TRANSACTION_TYPE.getTagHexID(), "00");
        terminalProperties = new Properties(defaultProperties);
    }

    private EMVTerminal() {
    }

    // ------------------------------------------------------------------ terminal TLV data

    /**
     * A null value removes the tag, so it then reads as absent.
     */
    public static synchronized void setProperty(String tagHexId, String value) {
        if (value == null) {
            terminalProperties.remove(tagHexId);
        } else {
            terminalProperties.setProperty(tagHexId, value);
        }
    }

    /**
     * Stores the bytes as upper-case hex under the tag's hex ID.
     */
    public static synchronized void setProperty(Tag tag, byte[] value) {
        setProperty(tag.getTagHexID(), value == null ? null : CustomUtils.bytesToHexStr(value));
    }

    /**
     * The terminal's value, or its default when only a default exists; null when absent.
     */
    public static synchronized String getProperty(String tagHexId) {
        return terminalProperties.getProperty(tagHexId);
    }

    /**
     * Removes the transaction's value; a tag with a default falls back on it.
     */
    public static synchronized void removeProperty(String tagHexId) {
        terminalProperties.remove(tagHexId);
    }

    /**
     * Drops every value set since the last clear, leaving only the defaults.
     */
    public static synchronized void clearTerminalTransactionalData() {
        terminalProperties = new Properties(defaultProperties);
    }

    public static String getTransactionDate() {
        return getProperty(EMVTags.TRANSACTION_DATE.getTagHexID());
    }

    public static String getTerminalCapabilities() {
        return getProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID());
    }

    /**
     * Twelve-digit ISO amount, e.g. "000000000000".
     */
    public static String getTerminalFloorLimit() {
        return getProperty(EMVTags.TERMINAL_FLOOR_LIMIT.getTagHexID());
    }

    public static String getTransactionAmount() {
        return getProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID());
    }

    public static String getAmountOtherNumeric() {
        return getProperty(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID());
    }

    public static String getTerminalCountryCode() {
        return getProperty(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID());
    }

    public static String getTransactionCurrencyCode() {
        return getProperty(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID());
    }

    public static String getTransactionType() {
        return getProperty(EMVTags.TRANSACTION_TYPE.getTagHexID());
    }

    /**
     * The merchant name and location default, as hex text.
     */
    public static String getTerminalName() {
        return getProperty(EMVTags.MERCHANT_NAME_AND_LOCATION.getTagHexID());
    }

    /**
     * The unpredictable number of this transaction; one is generated when none exists yet.
     */
    public static synchronized String getTransactionUnpredictableNumber() {
        String unpredictableNumber = getProperty(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID());
        if (unpredictableNumber == null) {
            generateUnpredictableNumber();
            unpredictableNumber = getProperty(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID());
        }
        return unpredictableNumber;
    }

    /**
     * Four random bytes stored as the unpredictable number (tag 9F37), replacing any earlier one.
     */
    public static synchronized void generateUnpredictableNumber() {
        byte[] unpredictableNumber = new byte[4];
        random.nextBytes(unpredictableNumber);
        setProperty(EMVTags.UNPREDICTABLE_NUMBER, unpredictableNumber);
    }

    /**
     * The transaction date (tag 9A) at midnight, or today at midnight when no date is set, so
     * dates compare by day.
     */
    public static Date getCurrentDate() {
        String transactionDate = getTransactionDate();
        if (transactionDate != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
                format.set2DigitYearStart(format.parse("500101"));
                return format.parse(transactionDate);
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "getCurrentDate Exception: " + e.getMessage());
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * An ATM is terminal type 14, 15 or 16 whose Additional Terminal Capabilities include cash.
     */
    public static boolean isATM() {
        String terminalType = getProperty(EMVTags.TERMINAL_TYPE.getTagHexID());
        if (!"14".equals(terminalType) && !"15".equals(terminalType) && !"16".equals(terminalType)) {
            return false;
        }
        String additionalCapabilities = getProperty(EMVTags.ADDITIONAL_TERMINAL_CAPABILITIES.getTagHexID());
        return additionalCapabilities != null
                && new AdditionalTerminalCapabilities(CustomUtils.hexStringToByteArray(additionalCapabilities)).isCash();
    }

    /**
     * The terminal's Application Version Number (tag 9F09) as a number, e.g. "0002" gives 2; -1
     * when the terminal has none. One value serves every application.
     */
    public static int getSupportedApplicationVersionNumber(EMVApplication application) {
        String versionNumber = getProperty(EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID());
        if (CustomUtils.isNullOrBlank(versionNumber)) {
            return -1;
        }
        return CustomUtils.hexIntToInt(versionNumber);
    }

    // ------------------------------------------------------------------ Mastercard data

    /**
     * Stores a value the Mastercard card returned (or the kernel derived) for the current AID:
     * hex text, or raw bytes for PAN and Track 2. A null value removes the tag.
     */
    public static synchronized void setMastercardTransactionTagAndValue(Tag tag, Object value) {
        if (value == null) {
            mastercardTransactionData.remove(tag.getTagHexID());
        } else {
            mastercardTransactionData.put(tag.getTagHexID(), value);
        }
    }

    /**
     * The current AID's data, keyed by tag hex ID; the map itself.
     */
    public static Map<String, Object> getMastercardCurrentAIDTransactionData() {
        return mastercardTransactionData;
    }

    public static synchronized boolean isPresentTagInCurrentAIDResponseData(String tagHexId) {
        return mastercardTransactionData.containsKey(tagHexId);
    }

    /**
     * The value as stored, hex text or raw bytes; null when absent.
     */
    public static synchronized Object getPropertyFromCurrentAIDResponseData(String tagHexId) {
        return mastercardTransactionData.get(tagHexId);
    }

    public static synchronized void clearMastercardTransactionData() {
        mastercardTransactionData.clear();
    }

    /**
     * The value from the current AID's data or, when absent there, from the terminal, as hex
     * text (raw bytes are converted). Null when neither holds the tag.
     */
    public static synchronized String getPropertyFromCompleteTLVDB(String tagHexId) {
        long start = System.nanoTime();
        String value;
        Object cardValue = mastercardTransactionData.get(tagHexId);
        if (cardValue instanceof byte[]) {
            value = CustomUtils.bytesToHexStr((byte[]) cardValue);
        } else if (cardValue != null) {
            value = cardValue.toString();
        } else {
            value = terminalProperties.getProperty(tagHexId);
        }
        gettingPropertytimeCounter += System.nanoTime() - start;
        timesGettingProperty++;
        return value;
    }

    /**
     * Terminal values overlaid with the current AID's data, keyed by tag hex ID, for building
     * field 55. PAN and Track 2 stay raw bytes when the card data holds them so.
     */
    public static synchronized Properties getAllMastercardDataFor55Field() {
        Properties allData = new Properties();
        for (String tagHexId : terminalProperties.stringPropertyNames()) {
            allData.put(tagHexId, terminalProperties.getProperty(tagHexId));
        }
        allData.putAll(mastercardTransactionData);
        return allData;
    }

    /**
     * True when the Mastercard data dictionary lets a Data Exchange (DET) message update the tag.
     */
    public static boolean updateConditionsOfTagIncludeDET(String tagHexId) {
        Tag tag = EMVTags.findTagByAIDBrand(CustomUtils.hexStringToByteArray(tagHexId), AIDBrand.MASTERCARD);
        return tag != null && tag.isMasterCardTagUpdatedThrough(FieldUpdate.DET);
    }

    /**
     * True when the Mastercard kernel may read the tag with GET DATA.
     */
    public static boolean isMasterCardTagAllowedForGetData(String tagHexId) {
        return mastercardGetDataTags.contains(tagHexId.toUpperCase());
    }

    /**
     * The Mastercard discretionary data items as the TLV data holds them now.
     */
    public static DiscretionaryDataLog getAvailableDiscretionaryData() {
        DiscretionaryDataLog discretionaryData = new DiscretionaryDataLog();
        discretionaryData.setApplicationCapabilitiesInformation(getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID()));
        discretionaryData.setApplicationCurrencyCode(getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_CURRENCY_CODE.getTagHexID()));
        discretionaryData.setBalanceReadAfterGenAC(getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID()));
        discretionaryData.setBalanceReadBeforeGenAC(getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID()));
        discretionaryData.setDSSummary3(getPropertyFromCompleteTLVDB(MCTags.DS_SUMMARY_3.getTagHexID()));
        discretionaryData.setDSSummaryStatus(getPropertyFromCompleteTLVDB(MCTags.DS_SUMMARY_STATUS.getTagHexID()));
        discretionaryData.setErrorIndication(getPropertyFromCompleteTLVDB(MCTags.ERROR_INDICATION.getTagHexID()));
        discretionaryData.setPostGenACPutDataStatus(getPropertyFromCompleteTLVDB(MCTags.POST_GEN_AC_PUT_DATA_STATUS.getTagHexID()));
        discretionaryData.setPreGenACPutDataStatus(getPropertyFromCompleteTLVDB(MCTags.PRE_GEN_AC_PUT_DATA_STATUS.getTagHexID()));
        discretionaryData.setThirdPartyData(getPropertyFromCompleteTLVDB(MCTags.THIRD_PARTY_DATA.getTagHexID()));
        discretionaryData.setTornRecord(getPropertyFromCompleteTLVDB(MCTags.TORN_RECORD.getTagHexID()));
        return discretionaryData;
    }

    // ------------------------------------------------------------------ DOL data

    /**
     * The data a DOL asks for, each entry fitted to its length (EMV Book 3, 5.4): numeric values
     * are right-aligned with leading zeros and lose leading bytes when too long; other values are
     * left-aligned, padded with zeros (F for compressed numeric) and lose trailing bytes. Unknown,
     * absent and constructed data objects give zeros. The TVR and CVM Results are the current
     * ones, and a missing unpredictable number is generated.
     */
    public static byte[] constructDOLResponse(DOL dol) {
        ByteArrayOutputStream dolData = new ByteArrayOutputStream();
        for (TagAndLength tagAndLength : dol.getTagAndLengthList()) {
            Tag tag = tagAndLength.getTag();
            int length = tagAndLength.getLength();
            String value;
            if (tag.equals(EMVTags.TERMINAL_VERIFICATION_RESULTS)) {
                value = CustomUtils.bytesToHexStr(getTerminalVerificationResults().toByteArray());
            } else if (tag.equals(EMVTags.CVM_RESULTS)) {
                value = CustomUtils.bytesToHexStr(getCVMResults().getBytes());
            } else if (tag.equals(EMVTags.UNPREDICTABLE_NUMBER)) {
                value = getTransactionUnpredictableNumber();
            } else {
                value = tag.isConstructed() ? null : getPropertyFromCompleteTLVDB(tag.getTagHexID());
            }
            byte[] field = new byte[length];
            if (!CustomUtils.isNullOrBlank(value)) {
                byte[] valueBytes = CustomUtils.hexStringToByteArray(value);
                if (tag.getTagValueType() == TagValueType.NUMERIC) {
                    int copy = Math.min(length, valueBytes.length);
                    System.arraycopy(valueBytes, valueBytes.length - copy, field, length - copy, copy);
                } else {
                    if (tag.getTagValueType() == TagValueType.COMPRESSED_NUMERIC) {
                        Arrays.fill(field, (byte) 0xFF);
                    }
                    System.arraycopy(valueBytes, 0, field, 0, Math.min(length, valueBytes.length));
                }
            }
            dolData.write(field, 0, field.length);
        }
        return dolData.toByteArray();
    }

    // ------------------------------------------------------------------ results

    public static synchronized TerminalVerificationResults getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    /**
     * Starts a transaction's TVR with every bit clear.
     */
    public static synchronized void resetTVR() {
        terminalVerificationResults = new TerminalVerificationResults();
    }

    public static synchronized CVMResults getCVMResults() {
        return cvmResults;
    }

    public static synchronized void setCvmResults(CVMResults results) {
        cvmResults = results;
    }

    /**
     * Starts a fresh outcome parameter set.
     */
    public static synchronized void initOutcomeParameterSet() {
        currentOutcomeParameterSet = new OutcomeParameterSet();
    }

    /**
     * The outcome set being filled in; one is created if none was started.
     */
    public static synchronized OutcomeParameterSet getCurrentOutcomeParameterSet() {
        if (currentOutcomeParameterSet == null) {
            initOutcomeParameterSet();
        }
        return currentOutcomeParameterSet;
    }

    /**
     * The user interface request data of the current outcome set.
     */
    public static UIRDLog getCurrentUIRD() {
        return getCurrentOutcomeParameterSet().getUIRD();
    }

    public static void setTerminalProcessCancelledByUser(boolean cancelled) {
        terminalProcessCancelledByUser = cancelled;
    }

    public static boolean isTerminalProcessCancelledByUser() {
        return terminalProcessCancelledByUser;
    }

    // ------------------------------------------------------------------ DEK / DET

    /**
     * Keeps a copy, so entries used by one application stay in the caller's list for the next.
     */
    public static synchronized void setDEKFileList(List<dekdet> dekdets) {
        dekdetList = new ArrayList<dekdet>(dekdets);
    }

    public static synchronized List<dekdet> getDekdetList() {
        return dekdetList;
    }

    /**
     * Removes the entry that answered a DEK, so it is not matched again.
     */
    public static synchronized void removeProcessedDekDet(int index) {
        dekdetList.remove(index);
    }
}
