/*
 * Holds every value needed to request a card authorization: amounts and tax breakdown, trace and
 * reference numbers, device and user identity, encrypted transaction and PIN data with their key
 * serial numbers, and the merchant, card and currency objects. The main constructor fixes the
 * authorization type and confirmation mode, derives the message type and processing code from that
 * type through setMessageFieldsByType, and stamps the creation time. Every other field starts
 * empty, zero, false or as a fresh default object, except the additional transaction info, which
 * starts null. Callers then fill the request through setters; the type and mode have getters but
 * no setters, so they cannot change after construction.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;
import core.reader.fttecnologias.com.ftreadermanager.enums.TransactionConfirmationMode;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.AdditionalTransactionInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AuthorizationRequest {
    private double amountTransaction;
    private String systemTrace;
    private String posConditionCode;
    private String appVersion;
    private int quotasData;
    private String jackSerial;
    private String userName;
    private String deviceType;
    private String globalPosition;
    private String dateTimeTransaction;
    private String dukptKsn;
    private String transactionDataTransportKey;
    private String encryptedTransactionDataPEK;
    private String pinDataTransportKey;
    private String encryptedPinDataPEK;
    private String imeiKsn;
    private int extrafinancingData;
    private boolean loyaltyTransaction;
    /**
     * These initializers run before the constructor body, and the main constructor assigns both
     * fields again, so they are replaced by the arguments it receives.
     */
    private TransactionConfirmationMode transactionConfirmationMode = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
    private AuthorizationType authorizationType = AuthorizationType.NONE;
    private CurrencyInfo transactionCurrency;
    private String authNo;
    private String rrn;
    private boolean transactionWithTax;
    private double baseAmount;
    private double taxAmount;
    private double taxAmountDiscounted;
    private MerchantDetail transactionMerchant;
    private CardData transactionCardData;
    private String saleDescription;
    private String pinEntry;
    private String messageType;
    private String processingCode;
    /**
     * Unlike the merchant, card and currency objects, this starts null, so readers must handle a
     * missing value.
     */
    private AdditionalTransactionInfo additionalTransactionInfo;
    private String transactionId;
    private String folioNumber;

    /**
     * The authorization type must be assigned before setMessageFieldsByType runs, because the
     * switch reads this.authorizationType; called earlier, it would see the NONE initializer and
     * pick the default codes. A null type makes that switch throw a NullPointerException.
     */
    public AuthorizationRequest(AuthorizationType authorizationType, TransactionConfirmationMode mode){
        // The timestamp is taken at construction, not when the request is sent, and uses the
        // default locale's short date-and-time format, so its layout depends on device settings.
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = SimpleDateFormat.getInstance();
        String date = dateFormat.format(calendar.getTime());

        transactionConfirmationMode = mode;
        this.authorizationType = authorizationType;
        // These empty values never survive, since every branch of the following switch, default
        // included, assigns both fields.
        this.messageType = "";
        this.processingCode = "";
        setMessageFieldsByType();
        this.amountTransaction = 0.0;
        this.systemTrace = "";
        // The only string field that starts non-empty, so a caller that never sets it still sends
        // this code.
        this.posConditionCode = "00";
        this.appVersion = "";
        this.quotasData = 0;
        this.jackSerial = "";
        this.userName = "";
        this.deviceType = "";
        this.globalPosition = "";
        this.dateTimeTransaction = date;
        this.dukptKsn = "";
        this.transactionDataTransportKey = "";
        this.encryptedTransactionDataPEK = "";
        this.pinDataTransportKey = "";
        this.encryptedPinDataPEK = "";
        this.imeiKsn = "";
        this.extrafinancingData = 0;
        this.loyaltyTransaction = false;
        this.transactionCurrency = new CurrencyInfo();
        this.authNo = "";
        this.rrn = "";
        this.transactionWithTax = false;
        this.baseAmount = 0;
        this.taxAmount = 0;
        this.taxAmountDiscounted = 0;
        // Fresh default instances mean the getters return non-null objects until a setter replaces
        // them.
        this.transactionMerchant = new MerchantDetail();
        this.transactionCardData = new CardData();
        this.saleDescription = "";
        this.pinEntry = "";
        // Left null on purpose by the constructor; see getAdditionalTransactionInfo.
        this.additionalTransactionInfo = null;
        this.transactionId = "";
        this.folioNumber = "";
    }
    /**
     * Shortcut for the common case, delegating with automatic confirmation so message fields and
     * defaults are set the same way as in the main constructor.
     */
    public AuthorizationRequest(AuthorizationType authorizationType){
        this(authorizationType, TransactionConfirmationMode.AUTOMATIC_CONFIRMATION);
    }

    /**
     * Maps the authorization type to a message type and processing code pair. For example,
     * CASH_OUT yields "0100" and "020000", while NONE, or any constant without its own case, falls
     * to the default and gets the same "0200" and "000000" as SALE.
     */
    private void setMessageFieldsByType(){
        switch (this.authorizationType){
            case SALE:
                this.messageType = "0200";
                this.processingCode = "000000";
                break;
            case CASH_ADVANCE:
                this.messageType = "0200";
                this.processingCode = "200000";
                break;
            case BALANCE_INQUIRY:
                this.messageType = "0100";
                this.processingCode = "000000";
                break;
            case CASH_OUT:
                this.messageType = "0100";
                this.processingCode = "020000";
                break;
            case REVERSAL:
                this.messageType = "0220";
                this.processingCode = "000000";
                break;
            default:
                this.messageType = "0200";
                this.processingCode = "000000";
                break;
        }
    }

    public TransactionConfirmationMode getTransactionConfirmationMode() {
        return transactionConfirmationMode;
    }

    public AuthorizationType getAuthorizationType() {
        return authorizationType;
    }

    /**
     * Overrides the code derived in the constructor; the authorization type is not changed, so the
     * two can disagree after this call.
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
    /**
     * Like setMessageType, this replaces the derived value without touching the authorization
     * type.
     */
    public void setProcessingCode(String processingCode) {
        this.processingCode = processingCode;
    }
    public String getMessageType() {
        return messageType;
    }
    public String getProcessingCode() {
        return processingCode;
    }
    public double getAmountTransaction() {
        return amountTransaction;
    }
    public void setAmountTransaction(double amountTransaction) {
        this.amountTransaction = amountTransaction;
    }
    public String getSystemTrace() {
        return systemTrace;
    }
    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }
    public String getPosConditionCode() {
        return posConditionCode;
    }
    public String getAppVersion() {
        return appVersion;
    }
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
    public int getQuotasData() {
        return quotasData;
    }
    public void setQuotasData(int quotasData) {
        this.quotasData = quotasData;
    }
    public String getJackSerial() {
        return jackSerial;
    }
    public void setJackSerial(String jackSerial) {
        this.jackSerial = jackSerial;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getDeviceType() {
        return deviceType;
    }
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
    public String getAuthNo() {
        return authNo;
    }
    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }
    public String getRRN() {
        return rrn;
    }
    public void setRRN(String rrn) {
        this.rrn = rrn;
    }
    /**
     * This flag is not tied to the base and tax amounts; nothing in this class checks that they
     * add up to the transaction amount.
     */
    public boolean isTransactionWithTax() {
        return transactionWithTax;
    }
    public void setTransactionWithTax(boolean transactionWithTax) {
        this.transactionWithTax = transactionWithTax;
    }
    public double getBaseAmount() {
        return baseAmount;
    }
    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }
    public String getGlobalPosition() {
        return globalPosition;
    }
    public void setGlobalPosition(String globalPosition) {
        this.globalPosition = globalPosition;
    }
    /**
     * Returns the constructor's locale-formatted timestamp unless a caller has replaced it.
     */
    public String getDateTimeTransaction() {
        return dateTimeTransaction;
    }
    /**
     * The string is stored as given, with no check that it matches the constructor's format.
     */
    public void setDateTimeTransaction(String dateTimeTransaction) {
        this.dateTimeTransaction = dateTimeTransaction;
    }
    public String getDukptKsn() {
        return dukptKsn;
    }
    /**
     * Stored as given; this class never relates the key serial number to the encrypted payload it
     * accompanies.
     */
    public void setDukptKsn(String dukptKsn) {
        this.dukptKsn = dukptKsn;
    }
    public String getTransactionDataTransportKey() {
        return transactionDataTransportKey;
    }
    public void setTransactionDataTransportKey(String transactionDataTransportKey) {
        this.transactionDataTransportKey = transactionDataTransportKey;
    }
    public String getEncryptedTransactionDataPEK() {
        return encryptedTransactionDataPEK;
    }
    public void setEncryptedTransactionDataPEK(String encryptedTransactionDataPEK) {
        this.encryptedTransactionDataPEK = encryptedTransactionDataPEK;
    }
    public String getPinDataTransportKey() {
        return pinDataTransportKey;
    }
    public void setPinDataTransportKey(String pinDataTransportKey) {
        this.pinDataTransportKey = pinDataTransportKey;
    }
    public String getEncryptedPinDataPEK() {
        return encryptedPinDataPEK;
    }
    public void setEncryptedPinDataPEK(String encryptedPinDataPEK) {
        this.encryptedPinDataPEK = encryptedPinDataPEK;
    }
    public String getImeiKsn() {
        return imeiKsn;
    }
    public void setImeiKsn(String imeiKsn) {
        this.imeiKsn = imeiKsn;
    }
    public int getExtrafinancingData() {
        return extrafinancingData;
    }
    public void setExtrafinancingData(int extrafinancingData) {
        this.extrafinancingData = extrafinancingData;
    }
    public boolean isLoyaltyTransaction() {
        return loyaltyTransaction;
    }
    public void setLoyaltyTransaction(boolean loyaltyTransaction) {
        this.loyaltyTransaction = loyaltyTransaction;
    }
    public CurrencyInfo getTransactionCurrency() {
        return transactionCurrency;
    }
    /**
     * Stores whatever is passed, including null, which replaces the default instance created by
     * the constructor and makes the getter return null.
     */
    public void setTransactionCurrency(CurrencyInfo transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }
    public void setPosConditionCode(String posConditionCode) {
        this.posConditionCode = posConditionCode;
    }
    public double getTaxAmount() {
        return taxAmount;
    }
    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }
    public double getTaxAmountDiscounted() {
        return taxAmountDiscounted;
    }
    public void setTaxAmountDiscounted(double taxAmountDiscounted) {
        this.taxAmountDiscounted = taxAmountDiscounted;
    }
    public MerchantDetail getTransactionMerchant() {
        return transactionMerchant;
    }
    /**
     * Same as the currency setter: a null argument removes the default merchant object.
     */
    public void setTransactionMerchant(MerchantDetail transactionMerchant) {
        this.transactionMerchant = transactionMerchant;
    }
    public CardData getTransactionCardData() {
        return transactionCardData;
    }
    /**
     * Same as the currency setter: a null argument removes the default card data object.
     */
    public void setTransactionCardData(CardData transactionCardData) {
        this.transactionCardData = transactionCardData;
    }
    public String getSaleDescription() {
        return saleDescription;
    }
    public void setSaleDescription(String saleDescription) {
        this.saleDescription = saleDescription;
    }
    public String getPinEntry() {
        return pinEntry;
    }
    public void setPinEntry(String pinEntry) {
        this.pinEntry = pinEntry;
    }
    /**
     * Returns null unless setAdditionalTransactionInfo has been called, since the constructor sets
     * no default.
     */
    public AdditionalTransactionInfo getAdditionalTransactionInfo() {
        return additionalTransactionInfo;
    }
    public void setAdditionalTransactionInfo(AdditionalTransactionInfo additionalTransactionInfo) {
        this.additionalTransactionInfo = additionalTransactionInfo;
    }
    /**
     * Empty string until set, which readers cannot tell apart from an explicitly empty identifier.
     */
    public String getTransactionId() {
        return transactionId;
    }
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
    public String getFolioNumber() {
        return folioNumber;
    }
    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }
}
