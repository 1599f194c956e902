/*
 * A mutable settings holder for one merchant terminal, created with fixed defaults and changed
 * only through its setters. Each getter returns the field as stored, and each setter replaces it
 * without checking or copying. Nothing in the class ties one field to another. The list and map
 * fields are handed out and taken in by reference, so callers share them with this object. clone
 * gives a field-by-field copy.
 */
package core.reader.fttecnologias.com.customutils.structs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing Cloneable is what lets Object.clone run here without throwing
 * CloneNotSupportedException.
 */
public class MerchantDetail implements Cloneable {

    /**
     * The value stays -1 until setId is called, and setId accepts any int, including -1 again.
     */
    private int id = -1;
    private String terminalId = "";
    private String cardAcqId = "";
    private String description = "";
    private String countryCode = "";
    /**
     * Starts empty rather than null, so callers can iterate or add to it at once. A null passed to
     * the setter replaces it, and the getter then returns null.
     */
    private List<CurrencyInfo> currencyInfoList = new ArrayList<>();
    private String terminalCapabilities = "";
    private String terminalCapabilitiesBelowCVM = "";
    private String terminalCapabilitiesAboveCVM = "";
    /**
     * The amount fields are strings of twelve zero digits by default. Their setters store any
     * string as given, with no length, digit or null check.
     */
    private String requestSignatureAmount = "000000000000";
    /**
     * The keys and values are free strings. Nothing here validates them, and the map starts empty.
     */
    private Map<String, String> signatureLimits = new HashMap<>();
    private String floorLimit = "000000000000";
    private String forceContactAmount = "000000000000";
    /**
     * Starts as an empty list whose entries are plain strings. The class never reads or parses
     * them.
     */
    private List<String> quotasData = new ArrayList<>();
    private boolean allowManualEntry = false;
    private boolean requestCVC = false;
    private boolean applyTaxToTransaction = false;
    /**
     * Both rates default to 0.0 and take any double, including negatives or NaN, because no range
     * check is applied.
     */
    private double taxRate = 0.0;
    private double taxReturnRate = 0.0;
    private boolean taxAmountIncluded = false;
    private boolean requestCardPIN = false;
    private String requestPINAmount  = "000000000000";
    private boolean forceGeolocation=false;
    private boolean allowSettlement=false;
    private boolean allowRefund=false;
    private boolean allowLoyalty=false;
    private List<String> extrafinancingData = new ArrayList<>();
    private String indi = "";
    private boolean allowCheckIn=false;


    /**
     * Object.clone copies each field value into a new MerchantDetail. The strings are immutable,
     * but the clone and the original point to the same currency list, signature map and string
     * lists. Adding to one copy's list shows up in the other, while calling a setter on one copy
     * rebinds only that copy's field.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getCardAcqId() {
        return this.cardAcqId;
    }

    public void setCardAcqId(String cardAcqId) {
        this.cardAcqId = cardAcqId;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the live list, not a copy. A caller that adds or removes entries changes this object
     * and any clone that shares the list.
     */
    public List<CurrencyInfo> getCurrencyInfoList() {
        return this.currencyInfoList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list are seen
     * through this object.
     */
    public void setCurrencyInfoList(List<CurrencyInfo> currencyInfoList) {
        this.currencyInfoList = currencyInfoList;
    }

    public String getTerminalCapabilities() {
        return this.terminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public String getTerminalCapabilitiesBelowCVM() {
        return this.terminalCapabilitiesBelowCVM;
    }

    public void setTerminalCapabilitiesBelowCVM(String terminalCapabilitiesBelowCVM) {
        this.terminalCapabilitiesBelowCVM = terminalCapabilitiesBelowCVM;
    }

    public String getTerminalCapabilitiesAboveCVM() {
        return this.terminalCapabilitiesAboveCVM;
    }

    public void setTerminalCapabilitiesAboveCVM(String terminalCapabilitiesAboveCVM) {
        this.terminalCapabilitiesAboveCVM = terminalCapabilitiesAboveCVM;
    }

    public String getRequestSignatureAmount() {
        return this.requestSignatureAmount;
    }

    public void setRequestSignatureAmount(String requestSignatureAmount) {
        this.requestSignatureAmount = requestSignatureAmount;
    }

    /**
     * Returns the stored map itself, so puts by a caller land directly in this object's limits.
     */
    public Map<String, String> getSignatureLimits() {
        return this.signatureLimits;
    }

    public void setSignatureLimits(Map<String, String> signatureLimits) {
        this.signatureLimits = signatureLimits;
    }

    public String getFloorLimit() {
        return this.floorLimit;
    }

    public void setFloorLimit(String floorLimit) {
        this.floorLimit = floorLimit;
    }

    public String getForceContactAmount() {
        return this.forceContactAmount;
    }

    public void setForceContactAmount(String forceContactAmount) {
        this.forceContactAmount = forceContactAmount;
    }

    public List<String> getQuotasData() {
        return this.quotasData;
    }

    public void setQuotasData(List<String> quotasData) {
        this.quotasData = quotasData;
    }

    public boolean isAllowManualEntry() {
        return this.allowManualEntry;
    }

    public void setAllowManualEntry(boolean allowManualEntry) {
        this.allowManualEntry = allowManualEntry;
    }

    /**
     * This getter has no is or get prefix, unlike most others here. Callers must use requestCVC()
     * by this exact name.
     */
    public boolean requestCVC() {
        return this.requestCVC;
    }

    public void setRequestCVC(boolean requestCVC) {
        this.requestCVC = requestCVC;
    }

    /**
     * This getter is also named without an is or get prefix, so it has to be called by this exact
     * name.
     */
    public boolean applyTaxToTransaction() {
        return this.applyTaxToTransaction;
    }

    public void setApplyTaxToTransaction(boolean applyTaxToTransaction) {
        this.applyTaxToTransaction = applyTaxToTransaction;
    }

    public double getTaxRate() {
        return this.taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public double getTaxReturnRate() {
        return this.taxReturnRate;
    }

    public void setTaxReturnRate(double taxReturnRate) {
        this.taxReturnRate = taxReturnRate;
    }

    public boolean isTaxAmountIncluded() {
        return this.taxAmountIncluded;
    }

    public void setTaxAmountIncluded(boolean taxAmountIncluded) {
        this.taxAmountIncluded = taxAmountIncluded;
    }

    /**
     * Returns the twelve-zero default until setRequestPINAmount is called. It is kept apart from
     * the requestCardPIN flag, so each can be set on its own.
     */
    public String getRequestPINAmount() {
        return this.requestPINAmount;
    }

    public void setRequestPINAmount(String requestPINAmount) {
        this.requestPINAmount = requestPINAmount;
    }

    public boolean isRequestCardPIN() {
        return this.requestCardPIN;
    }

    public void setRequestCardPIN(boolean requestCardPIN) {
        this.requestCardPIN = requestCardPIN;
    }

    public boolean isForceGeolocation() {
        return this.forceGeolocation;
    }

    public void setForceGeolocation(boolean forceGeolocation) {
        this.forceGeolocation = forceGeolocation;
    }

    public boolean isAllowSettlement() {
        return this.allowSettlement;
    }

    public void setAllowSettlement(boolean allowSettlement) {
        this.allowSettlement = allowSettlement;
    }

    public boolean isAllowRefund() {
        return this.allowRefund;
    }

    public void setAllowRefund(boolean allowRefund) {
        this.allowRefund = allowRefund;
    }

    public boolean isAllowLoyalty() {
        return this.allowLoyalty;
    }

    public void setAllowLoyalty(boolean allowLoyalty) {
        this.allowLoyalty = allowLoyalty;
    }

    /**
     * Returns the live list. It starts empty, and its entries are never parsed by this class.
     */
    public List<String> getExtrafinancingData() {
        return this.extrafinancingData;
    }

    /**
     * Keeps the given list by reference, as the other collection setters do.
     */
    public void setExtrafinancingData(List<String> extrafinancingData) {
        this.extrafinancingData = extrafinancingData;
    }

    /**
     * Returns an empty string by default, not null, unless a null was passed to setIndi.
     */
    public String getIndi() {
        return this.indi;
    }

    public void setIndi(String indi) {
        this.indi = indi;
    }

    public boolean isAllowCheckIn() {
        return this.allowCheckIn;
    }

    /**
     * The last flag setter stores the value directly. Like the other booleans, allowCheckIn
     * defaults to false.
     */
    public void setAllowCheckIn(boolean allowCheckIn) {
        this.allowCheckIn = allowCheckIn;
    }

}
