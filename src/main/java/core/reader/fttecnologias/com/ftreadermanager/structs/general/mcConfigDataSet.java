/*
 * Holds one set of reader configuration values as plain strings, each stored and returned
 * unchanged by its own getter and setter, with no parsing, validation or defaults, so every value
 * is null until set. Beside these named values it keeps one tag-to-data map, the only state that
 * more than one method works on: setOtherDataObjects replaces the whole map, setTlvDataBaseItem
 * adds or overwrites one entry and creates the map on first use, and getTlvDataBase hands back
 * whatever map is current. No call order is required, but whichever map-setting call ran last
 * decides which map later items land in.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import java.util.Hashtable;
import java.util.Map;

/**
 * No constructor is declared, so a new instance starts with every field null and no map; callers
 * fill it through the setters.
 */
public class mcConfigDataSet
{
	// Attributes
	private String acquirerId;
	/**
	 * Every named field is a String kept exactly as its setter received it, including null, so
	 * code that reads these values must handle the unset case itself.
	 */
	private String additionalTerminalCapabilities;
	private String appVersionNumberTerminal;
	/**
	 * The before and after balance fields are independent; setting one never touches the other.
	 */
	private String balanceReadBeforeGenAC;
	private String balanceReadAfterGenAC;
	private String cardDataInputCapability;
	/**
	 * The required and not-required variants here, and their mag stripe counterparts further down,
	 * are four separate fields with no link kept between them.
	 */
	private String cvmCapabilityCvmRequired;
	private String cvmCapabilityNoCvmRequired;
	private String defaultUdol;
	/**
	 * The ds-prefixed fields from here to dsRequestedOperatorId are separate strings, and the
	 * class keeps no relation between them.
	 */
	private String dsACType;
	private String dsInputCard;
	private String dsInputTerminal;
	private String dsODSInfo;
	private String dsODSInfoForReader;
	private String dsODSTerm;
	private String dsRequestedOperatorId;
	/**
	 * Its accessors are getDSVNTerm and setDSVNTerm, whose capitalization differs from the field
	 * name.
	 */
	private String dSVNTerm;
	/**
	 * holdTimeValue and messageHoldTime are two distinct fields; setting one leaves the other
	 * unchanged.
	 */
	private String holdTimeValue;
	private String interfaceDeviceSerialNumber;
	private String kernelConfig;
	private String kernelId;
	private String magStripeAppVersionNumber;
	private String magStripeCVMCapabilityCVMRequired;
	private String magStripeCVMCapabilityNoCVMRequired;
	private String maxLifetimeTornTransactionLogRecord;
	private String maxNumberTornTransactionLogRecords;
	/**
	 * Max and min grace period are stored independently; any ordering between the two is left to
	 * the code that reads them.
	 */
	private String maxRRPGracePeriod;
	private String merchantCategoryCode;
	private String merchantId;
	private String merchantNameAndLocation;
	private String messageHoldTime;
	private String minRRPGracePeriod;
	private String mobileSupportIndicator;
	private String readerContactlessFloorLimit;
	private String readerCTLNoOnDeviceCVM;
	private String readerCTLOnDeviceCVM;
	private String readerCVMRequiredLimit;
	/**
	 * Its accessors are spelled getRRPAccuracyThreshold and setRRPAccuracyThreshold, with a
	 * capital leading letter unlike the field.
	 */
	private String rRPAccuracyThreshold;
	private String proceedToFirstWriteFlag;
	private String securityCapability;
	private String tagsToRead;
	/**
	 * The before and after write tag lists are separate strings; this class neither splits nor
	 * interprets either list.
	 */
	private String tagsToWriteAfterGenAC;
	private String tagsToWriteBeforeGenAC;
	/**
	 * The three action-code fields are independent strings; none is derived from another.
	 */
	private String terminalActionCodesDefault;
	private String terminalActionCodesDenail;
	private String terminalActionCodesOnline;
	private String terminalCapabilities;
	private String terminalCountryCode;
	/**
	 * The command and response variants of the expected transmission time are stored separately.
	 */
	private String terminalExpectedTransmissionTimeForRRPCAPDU;
	private String terminalExpectedTransmissionTimeForRRPRAPDU;
	private String terminalId;
	private String terminalRiskManagement;
	private String terminalType;
	/**
	 * Last of the named fields; tlvDataBase below is the only member whose setter does not share
	 * its name.
	 */
	private String timeOutValue;

	// Internal Use
	private Map<String, String> tlvDataBase;
	
	// Get & Set
	public String getAcquirerId ()
	{
		// Returns the stored reference as is, or null if setAcquirerId was never called; every
		// other getter for a named field behaves the same way.
		return acquirerId;
	}
	
	/**
	 * Overwrites the previous value outright; passing null returns the field to its unset state,
	 * and every other setter for a named field follows the same rule.
	 */
	public void setAcquirerId ( String acquirerId )
	{
		this.acquirerId = acquirerId;
	}
	
	public String getAdditionalTerminalCapabilities ()
	{
		return additionalTerminalCapabilities;
	}
	
	public void setAdditionalTerminalCapabilities ( String additionalTerminalCapabilities )
	{
		this.additionalTerminalCapabilities = additionalTerminalCapabilities;
	}
	
	public String getAppVersionNumberTerminal ()
	{
		return appVersionNumberTerminal;
	}
	
	public void setAppVersionNumberTerminal ( String appVersionNumberTerminal )
	{
		this.appVersionNumberTerminal = appVersionNumberTerminal;
	}
	
	public String getBalanceReadBeforeGenAC ()
	{
		return balanceReadBeforeGenAC;
	}
	
	public void setBalanceReadBeforeGenAC ( String balanceReadBeforeGenAC )
	{
		this.balanceReadBeforeGenAC = balanceReadBeforeGenAC;
	}
	
	public String getBalanceReadAfterGenAC ()
	{
		return balanceReadAfterGenAC;
	}
	
	public void setBalanceReadAfterGenAC ( String balanceReadAfterGenAC )
	{
		this.balanceReadAfterGenAC = balanceReadAfterGenAC;
	}
	
	public String getCardDataInputCapability ()
	{
		return cardDataInputCapability;
	}
	
	public void setCardDataInputCapability ( String cardDataInputCapability )
	{
		this.cardDataInputCapability = cardDataInputCapability;
	}
	
	public String getCvmCapabilityCvmRequired ()
	{
		return cvmCapabilityCvmRequired;
	}
	
	public void setCvmCapabilityCvmRequired ( String cvmCapabilityCvmRequired )
	{
		this.cvmCapabilityCvmRequired = cvmCapabilityCvmRequired;
	}
	
	public String getCvmCapabilityNoCvmRequired ()
	{
		return cvmCapabilityNoCvmRequired;
	}
	
	public void setCvmCapabilityNoCvmRequired ( String cvmCapabilityNoCvmRequired )
	{
		this.cvmCapabilityNoCvmRequired = cvmCapabilityNoCvmRequired;
	}
	
	public String getDefaultUdol ()
	{
		return defaultUdol;
	}
	
	public void setDefaultUdol ( String defaultUdol )
	{
		this.defaultUdol = defaultUdol;
	}
	
	public String getDsACType ()
	{
		return dsACType;
	}
	
	public void setDsACType ( String dsACType )
	{
		this.dsACType = dsACType;
	}
	
	public String getDsInputCard ()
	{
		return dsInputCard;
	}
	
	public void setDsInputCard ( String dsInputCard )
	{
		this.dsInputCard = dsInputCard;
	}
	
	public String getDsInputTerminal ()
	{
		return dsInputTerminal;
	}
	
	public void setDsInputTerminal ( String dsInputTerminal )
	{
		this.dsInputTerminal = dsInputTerminal;
	}
	
	public String getDsODSInfo ()
	{
		return dsODSInfo;
	}
	
	public void setDsODSInfo ( String dsODSInfo )
	{
		this.dsODSInfo = dsODSInfo;
	}
	
	public String getDsODSInfoForReader ()
	{
		return dsODSInfoForReader;
	}
	
	public void setDsODSInfoForReader ( String dsODSInfoForReader )
	{
		this.dsODSInfoForReader = dsODSInfoForReader;
	}
	
	public String getDsODSTerm ()
	{
		return dsODSTerm;
	}
	
	public void setDsODSTerm ( String dsODSTerm )
	{
		this.dsODSTerm = dsODSTerm;
	}
	
	public String getDsRequestedOperatorId ()
	{
		return dsRequestedOperatorId;
	}
	
	public void setDsRequestedOperatorId ( String dsRequestedOperatorId )
	{
		this.dsRequestedOperatorId = dsRequestedOperatorId;
	}
	
	/**
	 * Returns the field dSVNTerm, declared with a lowercase leading d.
	 */
	public String getDSVNTerm ()
	{
		return dSVNTerm;
	}
	
	public void setDSVNTerm ( String dSVNTerm )
	{
		this.dSVNTerm = dSVNTerm;
	}
	
	public String getHoldTimeValue ()
	{
		return holdTimeValue;
	}
	
	public void setHoldTimeValue ( String holdTimeValue )
	{
		this.holdTimeValue = holdTimeValue;
	}
	
	public String getInterfaceDeviceSerialNumber ()
	{
		return interfaceDeviceSerialNumber;
	}
	
	public void setInterfaceDeviceSerialNumber ( String interfaceDeviceSerialNumber )
	{
		this.interfaceDeviceSerialNumber = interfaceDeviceSerialNumber;
	}
	
	public String getKernelConfig ()
	{
		return kernelConfig;
	}
	
	public void setKernelConfig ( String kernelConfig )
	{
		this.kernelConfig = kernelConfig;
	}
	
	public String getKernelId ()
	{
		return kernelId;
	}
	
	public void setKernelId ( String kernelId )
	{
		this.kernelId = kernelId;
	}
	
	public String getMagStripeAppVersionNumber ()
	{
		return magStripeAppVersionNumber;
	}
	
	public void setMagStripeAppVersionNumber ( String magStripeAppVersionNumber )
	{
		this.magStripeAppVersionNumber = magStripeAppVersionNumber;
	}
	
	public String getMagStripeCVMCapabilityCVMRequired ()
	{
		return magStripeCVMCapabilityCVMRequired;
	}
	
	public void setMagStripeCVMCapabilityCVMRequired ( String magStripeCVMCapabilityCVMRequired )
	{
		this.magStripeCVMCapabilityCVMRequired = magStripeCVMCapabilityCVMRequired;
	}
	
	public String getMagStripeCVMCapabilityNoCVMRequired ()
	{
		return magStripeCVMCapabilityNoCVMRequired;
	}
	
	public void setMagStripeCVMCapabilityNoCVMRequired ( String magStripeCVMCapabilityNoCVMRequired )
	{
		this.magStripeCVMCapabilityNoCVMRequired = magStripeCVMCapabilityNoCVMRequired;
	}
	
	public String getMaxLifetimeTornTransactionLogRecord ()
	{
		return maxLifetimeTornTransactionLogRecord;
	}
	
	public void setMaxLifetimeTornTransactionLogRecord ( String maxLifetimeTornTransactionLogRecord )
	{
		this.maxLifetimeTornTransactionLogRecord = maxLifetimeTornTransactionLogRecord;
	}
	
	public String getMaxNumberTornTransactionLogRecords ()
	{
		return maxNumberTornTransactionLogRecords;
	}
	
	public void setMaxNumberTornTransactionLogRecords ( String maxNumberTornTransactionLogRecords )
	{
		this.maxNumberTornTransactionLogRecords = maxNumberTornTransactionLogRecords;
	}
	
	public String getMaxRRPGracePeriod ()
	{
		return maxRRPGracePeriod;
	}
	
	public void setMaxRRPGracePeriod ( String maxRRPGracePeriod )
	{
		this.maxRRPGracePeriod = maxRRPGracePeriod;
	}
	
	public String getMerchantCategoryCode ()
	{
		return merchantCategoryCode;
	}
	
	public void setMerchantCategoryCode ( String merchantCategoryCode )
	{
		this.merchantCategoryCode = merchantCategoryCode;
	}
	
	public String getMerchantId ()
	{
		return merchantId;
	}
	
	public void setMerchantId ( String merchantId )
	{
		this.merchantId = merchantId;
	}
	
	public String getMerchantNameAndLocation ()
	{
		return merchantNameAndLocation;
	}
	
	public void setMerchantNameAndLocation ( String merchantNameAndLocation )
	{
		this.merchantNameAndLocation = merchantNameAndLocation;
	}
	
	public String getMessageHoldTime ()
	{
		return messageHoldTime;
	}
	
	public void setMessageHoldTime ( String messageHoldTime )
	{
		this.messageHoldTime = messageHoldTime;
	}
	
	public String getMinRRPGracePeriod ()
	{
		return minRRPGracePeriod;
	}
	
	public void setMinRRPGracePeriod ( String minRRPGracePeriod )
	{
		this.minRRPGracePeriod = minRRPGracePeriod;
	}
	
	public String getMobileSupportIndicator ()
	{
		return mobileSupportIndicator;
	}
	
	public void setMobileSupportIndicator ( String mobileSupportIndicator )
	{
		this.mobileSupportIndicator = mobileSupportIndicator;
	}
	
	public String getReaderContactlessFloorLimit ()
	{
		return readerContactlessFloorLimit;
	}
	
	public void setReaderContactlessFloorLimit ( String readerContactlessFloorLimit )
	{
		this.readerContactlessFloorLimit = readerContactlessFloorLimit;
	}
	
	public String getReaderCTLNoOnDeviceCVM ()
	{
		return readerCTLNoOnDeviceCVM;
	}
	
	public void setReaderCTLNoOnDeviceCVM ( String readerCTLNoOnDeviceCVM )
	{
		this.readerCTLNoOnDeviceCVM = readerCTLNoOnDeviceCVM;
	}
	
	public String getReaderCTLOnDeviceCVM ()
	{
		return readerCTLOnDeviceCVM;
	}
	
	public void setReaderCTLOnDeviceCVM ( String readerCTLOnDeviceCVM )
	{
		this.readerCTLOnDeviceCVM = readerCTLOnDeviceCVM;
	}
	
	public String getReaderCVMRequiredLimit ()
	{
		return readerCVMRequiredLimit;
	}
	
	public void setReaderCVMRequiredLimit ( String readerCVMRequiredLimit )
	{
		this.readerCVMRequiredLimit = readerCVMRequiredLimit;
	}
	
	/**
	 * Returns the field rRPAccuracyThreshold, declared with a lowercase leading r.
	 */
	public String getRRPAccuracyThreshold ()
	{
		return rRPAccuracyThreshold;
	}
	
	public void setRRPAccuracyThreshold ( String rRPAccuracyThreshold )
	{
		this.rRPAccuracyThreshold = rRPAccuracyThreshold;
	}
	
	public String getProceedToFirstWriteFlag ()
	{
		return proceedToFirstWriteFlag;
	}
	
	public void setProceedToFirstWriteFlag ( String proceedToFirstWriteFlag )
	{
		this.proceedToFirstWriteFlag = proceedToFirstWriteFlag;
	}
	
	public String getSecurityCapability ()
	{
		return securityCapability;
	}
	
	public void setSecurityCapability ( String securityCapability )
	{
		this.securityCapability = securityCapability;
	}
	
	public String getTagsToRead ()
	{
		return tagsToRead;
	}
	
	public void setTagsToRead ( String tagsToRead )
	{
		this.tagsToRead = tagsToRead;
	}
	
	public String getTagsToWriteAfterGenAC ()
	{
		return tagsToWriteAfterGenAC;
	}
	
	public void setTagsToWriteAfterGenAC ( String tagsToWriteAfterGenAC )
	{
		this.tagsToWriteAfterGenAC = tagsToWriteAfterGenAC;
	}
	
	public String getTagsToWriteBeforeGenAC ()
	{
		return tagsToWriteBeforeGenAC;
	}
	
	public void setTagsToWriteBeforeGenAC ( String tagsToWriteBeforeGenAC )
	{
		this.tagsToWriteBeforeGenAC = tagsToWriteBeforeGenAC;
	}
	
	public String getTerminalActionCodesDefault ()
	{
		return terminalActionCodesDefault;
	}
	
	public void setTerminalActionCodesDefault ( String terminalActionCodesDefault )
	{
		this.terminalActionCodesDefault = terminalActionCodesDefault;
	}
	
	/**
	 * Reads the field terminalActionCodesDenail; the field and both of its accessors share this
	 * spelling, so renaming one means renaming all three.
	 */
	public String getTerminalActionCodesDenail ()
	{
		return terminalActionCodesDenail;
	}
	
	public void setTerminalActionCodesDenail ( String terminalActionCodesDenail )
	{
		this.terminalActionCodesDenail = terminalActionCodesDenail;
	}
	
	public String getTerminalActionCodesOnline ()
	{
		return terminalActionCodesOnline;
	}
	
	public void setTerminalActionCodesOnline ( String terminalActionCodesOnline )
	{
		this.terminalActionCodesOnline = terminalActionCodesOnline;
	}
	
	public String getTerminalCapabilities ()
	{
		return terminalCapabilities;
	}
	
	public void setTerminalCapabilities ( String terminalCapabilities )
	{
		this.terminalCapabilities = terminalCapabilities;
	}
	
	public String getTerminalCountryCode ()
	{
		return terminalCountryCode;
	}
	
	public void setTerminalCountryCode ( String terminalCountryCode )
	{
		this.terminalCountryCode = terminalCountryCode;
	}
	
	public String getTerminalExpectedTransmissionTimeForRRPCAPDU ()
	{
		return terminalExpectedTransmissionTimeForRRPCAPDU;
	}
	
	public void setTerminalExpectedTransmissionTimeForRRPCAPDU ( String terminalExpectedTransmissionTimeForRRPCAPDU )
	{
		this.terminalExpectedTransmissionTimeForRRPCAPDU = terminalExpectedTransmissionTimeForRRPCAPDU;
	}
	
	public String getTerminalExpectedTransmissionTimeForRRPRAPDU ()
	{
		return terminalExpectedTransmissionTimeForRRPRAPDU;
	}
	
	public void setTerminalExpectedTransmissionTimeForRRPRAPDU ( String terminalExpectedTransmissionTimeForRRPRAPDU )
	{
		this.terminalExpectedTransmissionTimeForRRPRAPDU = terminalExpectedTransmissionTimeForRRPRAPDU;
	}
	
	public String getTerminalId ()
	{
		return terminalId;
	}
	
	public void setTerminalId ( String terminalId )
	{
		this.terminalId = terminalId;
	}
	
	public String getTerminalRiskManagement ()
	{
		return terminalRiskManagement;
	}
	
	public void setTerminalRiskManagement ( String terminalRiskManagement )
	{
		this.terminalRiskManagement = terminalRiskManagement;
	}
	
	public String getTerminalType ()
	{
		return terminalType;
	}
	
	public void setTerminalType ( String terminalType )
	{
		this.terminalType = terminalType;
	}
	
	public String getTimeOutValue ()
	{
		return timeOutValue;
	}
	
	public void setTimeOutValue ( String timeOutValue )
	{
		this.timeOutValue = timeOutValue;
	}
	
	/**
	 * Returns the live map, not a copy, so entries a caller adds or removes change this object's
	 * data; returns null until setOtherDataObjects or setTlvDataBaseItem has run.
	 */
	public Map<String, String> getTlvDataBase ()
	{
		return tlvDataBase;
	}
	
	/**
	 * Despite its name, this sets tlvDataBase. The caller's map is kept by reference, so later
	 * setTlvDataBaseItem calls write into it and the caller sees them; passing null drops the map
	 * so the next item call starts a fresh one.
	 */
	public void setOtherDataObjects ( Map<String, String> otherDataObjects )
	{
		this.tlvDataBase = otherDataObjects;
	}
	
	/**
	 * Adds one entry, or replaces the value of a tag already present: setting tag "A" to "1" and
	 * then to "2" leaves a single entry "A" holding "2".
	 */
	public void setTlvDataBaseItem ( String tag, String data )
	{
		// Creates the map lazily, only when no map exists yet; a map given earlier through
		// setOtherDataObjects is reused instead, keeping its existing entries.
		if ( tlvDataBase == null )
			tlvDataBase = new Hashtable<String, String>();
		
		// When the map is the Hashtable created above, a null tag or null data throws
		// NullPointerException, since Hashtable rejects null keys and values; a map supplied
		// through setOtherDataObjects applies its own rules, and one that refuses put makes this
		// call fail.
		tlvDataBase.put ( tag, data );
	}
}
