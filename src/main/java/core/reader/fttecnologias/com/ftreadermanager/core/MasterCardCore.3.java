package core.reader.fttecnologias.com.ftreadermanager.core;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.DataSetName;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.mcConfigDataSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import core.reader.fttecnologias.com.ftreadermanager.util.mcDefaultConfigDataValues;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Copies a Mastercard default configuration data set into the shared EMVTerminal properties.
 * Results depend on, and change, that static terminal state.
 */
public class MasterCardCore {

    private final static String MODULE_TAG = "ContactlessReaderTAG";
    private static int counterA = 0;
    private static int counterB = 1;
    private List<String> tagEntries = new ArrayList<>();

    /**
     * Applies the default configuration data set for the given data set name to the EMV terminal,
     * tag by tag. Returns false only when no data set value is available.
     */
    private static boolean applyConfigDataSet(String cType, DataSetName dataSetName) {
        mcConfigDataSet configDataSetValue;
        try {
            // The data set is chosen from dataSetName, cType and the terminal's current
            // transaction type. The same dataSetName and cType can yield different defaults when
            // the transaction type differs.
            String mCType = EMVTerminal.getTransactionType();
            configDataSetValue = new mcDefaultConfigDataValues(dataSetName,
                    mCType,
                    cType).getCurrentDefaultConfigDataSetValue();

            // Nothing has been written to the terminal before this check. A false return therefore
            // leaves the terminal properties untouched.
            if (configDataSetValue == null) {
                return false;
            }
            // From here to the time out value, each tag is written only when its field is
            // non-null. A null field leaves whatever value the terminal already holds for that
            // tag.
            if (configDataSetValue.getAdditionalTerminalCapabilities() != null) {
                EMVTerminal.setProperty(EMVTags.ADDITIONAL_TERMINAL_CAPABILITIES.getTagHexID(),
                        configDataSetValue.getAdditionalTerminalCapabilities());
            }

            if (configDataSetValue.getAppVersionNumberTerminal() != null) {
                EMVTerminal.setProperty(EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID(),
                        configDataSetValue.getAppVersionNumberTerminal());
            }
            if (configDataSetValue.getCardDataInputCapability() != null) {
                EMVTerminal.setProperty(MCTags.CARD_DATA_INPUT_CAPABILITY.getTagHexID(),
                        configDataSetValue.getCardDataInputCapability());
            }
            if (configDataSetValue.getCvmCapabilityCvmRequired() != null) {
                EMVTerminal.setProperty(MCTags.CVM_CAPABILITY_CMV_REQUIRED.getTagHexID(),
                        configDataSetValue.getCvmCapabilityCvmRequired());
            }
            if (configDataSetValue.getCvmCapabilityNoCvmRequired() != null) {
                EMVTerminal.setProperty(MCTags.CVM_CAPABILITY_NO_CMV_REQUIRED.getTagHexID(),
                        configDataSetValue.getCvmCapabilityNoCvmRequired());
            }
            if (configDataSetValue.getDefaultUdol() != null) {
                EMVTerminal.setProperty(MCTags.DEFAULT_UDOL.getTagHexID(),
                        configDataSetValue.getDefaultUdol());
            }
            if (configDataSetValue.getHoldTimeValue() != null) {
                EMVTerminal.setProperty(MCTags.HOLD_TIME_VALUE.getTagHexID(),
                        configDataSetValue.getHoldTimeValue());
            }
            if (configDataSetValue.getKernelConfig() != null) {
                EMVTerminal.setProperty(MCTags.KERNEL_CONFIGURATION.getTagHexID(),
                        configDataSetValue.getKernelConfig());
            }
            // The same kernel ID is written under both the generic EMV tag and the Mastercard tag,
            // so the two stay in step.
            if (configDataSetValue.getKernelId() != null) {
                EMVTerminal.setProperty(EMVTags.KERNEL_IDENTIFIER.getTagHexID(),
                        configDataSetValue.getKernelId());
                EMVTerminal.setProperty(MCTags.KERNEL_ID.getTagHexID(),
                        configDataSetValue.getKernelId());
            }
            if (configDataSetValue.getMagStripeAppVersionNumber() != null) {
                EMVTerminal.setProperty(MCTags.MAG_STRIPE_APP_VERSION_NUMBER_READER.getTagHexID(),
                        configDataSetValue.getMagStripeAppVersionNumber());
            }
            if (configDataSetValue.getMagStripeCVMCapabilityCVMRequired() != null) {
                EMVTerminal.setProperty(MCTags.MAG_STRIPE_CMV_CAPABILITY_CMV_REQUIRED.getTagHexID(),
                        configDataSetValue.getMagStripeCVMCapabilityCVMRequired());
            }
            if (configDataSetValue.getMagStripeCVMCapabilityNoCVMRequired() != null) {
                EMVTerminal.setProperty(MCTags.MAG_STRIPE_CMV_CAPABILITY_NO_CMV_REQ.getTagHexID(),
                        configDataSetValue.getMagStripeCVMCapabilityNoCVMRequired());
            }
            if (configDataSetValue.getMaxLifetimeTornTransactionLogRecord() != null) {
                EMVTerminal.setProperty(MCTags.MAX_LIFETIME_TORN_TRANSACTION_LOG_REC.getTagHexID(),
                        configDataSetValue.getMaxLifetimeTornTransactionLogRecord());
            }
            if (configDataSetValue.getMaxNumberTornTransactionLogRecords() != null) {
                EMVTerminal.setProperty(MCTags.MAX_NUMBER_TORN_TRANSACTION_LOG_REC.getTagHexID(),
                        configDataSetValue.getMaxNumberTornTransactionLogRecords());
            }
            if (configDataSetValue.getMessageHoldTime() != null) {
                EMVTerminal.setProperty(MCTags.MESSAGE_HOLD_TIME.getTagHexID(),
                        configDataSetValue.getMessageHoldTime());
            }
            if (null != configDataSetValue.getMaxRRPGracePeriod()) {
                EMVTerminal.setProperty(MCTags.MAXIMUN_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID(),
                        configDataSetValue.getMaxRRPGracePeriod());
            }
            if (configDataSetValue.getMinRRPGracePeriod() != null) {
                EMVTerminal.setProperty(MCTags.MINIMUM_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID(),
                        configDataSetValue.getMinRRPGracePeriod());
            }
            // The reader contactless floor limit also becomes the terminal floor limit, so both
            // tags carry the same value after this data set is applied.
            if (configDataSetValue.getReaderContactlessFloorLimit() != null) {
                EMVTerminal.setProperty(MCTags.READER_CONTACTLESS_FLOOR_LIMIT.getTagHexID(),
                        configDataSetValue.getReaderContactlessFloorLimit());
                EMVTerminal.setProperty(EMVTags.TERMINAL_FLOOR_LIMIT.getTagHexID(),
                        configDataSetValue.getReaderContactlessFloorLimit());
            }
            if (configDataSetValue.getReaderCTLNoOnDeviceCVM() != null) {
                EMVTerminal.setProperty(MCTags.READER_CL_TRANSACTION_LIMIT_NO_CVM.getTagHexID(),
                        configDataSetValue.getReaderCTLNoOnDeviceCVM());
            }
            if (configDataSetValue.getReaderCTLOnDeviceCVM() != null) {
                EMVTerminal.setProperty(MCTags.READER_CL_TRANSACTION_LIMIT_CVM.getTagHexID(),
                        configDataSetValue.getReaderCTLOnDeviceCVM());
            }
            if (configDataSetValue.getReaderCVMRequiredLimit() != null) {
                EMVTerminal.setProperty(MCTags.READER_CVM_REQUIRED_LIMIT.getTagHexID(),
                        configDataSetValue.getReaderCVMRequiredLimit());
            }
            if (null != configDataSetValue.getRRPAccuracyThreshold()) {
                EMVTerminal.setProperty(MCTags.RELAY_RESISTANCE_ACCURACY_THRESHOLD.getTagHexID(),
                        configDataSetValue.getRRPAccuracyThreshold());
            }
            if (configDataSetValue.getSecurityCapability() != null) {
                EMVTerminal.setProperty(MCTags.SECURITY_CAPABILITY.getTagHexID(),
                        configDataSetValue.getSecurityCapability());
            }
            if (configDataSetValue.getTerminalActionCodesDefault() != null) {
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_DEFAULT.getTagHexID(),
                        configDataSetValue.getTerminalActionCodesDefault());
            }
            if (configDataSetValue.getTerminalActionCodesDenail() != null) {
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_DENIAL.getTagHexID(),
                        configDataSetValue.getTerminalActionCodesDenail());
            }
            if (configDataSetValue.getTerminalActionCodesOnline() != null) {
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_ONLINE.getTagHexID(),
                        configDataSetValue.getTerminalActionCodesOnline());
            }
            if (configDataSetValue.getTerminalCountryCode() != null) {
                EMVTerminal.setProperty(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID(),
                        configDataSetValue.getTerminalCountryCode());
            }
            if (null != configDataSetValue.getTerminalExpectedTransmissionTimeForRRPCAPDU()) {
                EMVTerminal.setProperty(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU.getTagHexID(),
                        configDataSetValue.getTerminalExpectedTransmissionTimeForRRPCAPDU());
            }
            if (null != configDataSetValue.getTerminalExpectedTransmissionTimeForRRPRAPDU()) {
                EMVTerminal.setProperty(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU.getTagHexID(),
                        configDataSetValue.getTerminalExpectedTransmissionTimeForRRPRAPDU());
            }
            if (configDataSetValue.getTerminalType() != null) {
                EMVTerminal.setProperty(EMVTags.TERMINAL_TYPE.getTagHexID(),
                        configDataSetValue.getTerminalType());
            }
            if (configDataSetValue.getTimeOutValue() != null) {
                EMVTerminal.setProperty(MCTags.TIME_OUT_VALUE.getTagHexID(),
                        configDataSetValue.getTimeOutValue());
            }
            // From here on, a null field removes the tag instead of leaving it alone. Values left
            // by a previously applied data set therefore do not carry over into this one. The tags
            // above this point keep any earlier value when their field is null.
            if (configDataSetValue.getAcquirerId() != null) {
                EMVTerminal.setProperty(EMVTags.ACQUIRER_IDENTIFIER.getTagHexID(),
                        configDataSetValue.getAcquirerId());
            } else {
                EMVTerminal.removeProperty(EMVTags.ACQUIRER_IDENTIFIER.getTagHexID());
            }
            /*
             * The balance read tags are only applied when they are not yet present in the TLV database.
             */
            if (mastercardUtilities.isNotPresentTagInTLVDB(
                    EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID()))) {
                // The removal sits behind the presence check as well. A tag already found in the
                // complete TLV database is neither overwritten nor removed by this data set.
                if (configDataSetValue.getBalanceReadBeforeGenAC() != null) {
                    EMVTerminal.setProperty(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID(),
                            configDataSetValue.getBalanceReadBeforeGenAC());
                } else {
                    EMVTerminal.removeProperty(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID());
                }
            }
            if (mastercardUtilities.isNotPresentTagInTLVDB(
                    EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID()))) {
                if (configDataSetValue.getBalanceReadAfterGenAC() != null) {
                    EMVTerminal.setProperty(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID(),
                            configDataSetValue.getBalanceReadAfterGenAC());
                } else {
                    EMVTerminal.removeProperty(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID());
                }
            }
            /*
             * Data Storage tags.
             */
            if (configDataSetValue.getDsACType() != null) {
                EMVTerminal.setProperty(MCTags.DS_AC_TYPE.getTagHexID(),
                        configDataSetValue.getDsACType());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_AC_TYPE.getTagHexID());
            }
            if (configDataSetValue.getDsInputCard() != null) {
                EMVTerminal.setProperty(MCTags.DS_INPUT_CARD.getTagHexID(),
                        configDataSetValue.getDsInputCard());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_INPUT_CARD.getTagHexID());
            }
            if (configDataSetValue.getDsInputTerminal() != null) {
                EMVTerminal.setProperty(MCTags.DS_INPUT_TERM.getTagHexID(),
                        configDataSetValue.getDsInputTerminal());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_INPUT_TERM.getTagHexID());
            }
            if (configDataSetValue.getDsODSInfo() != null) {
                EMVTerminal.setProperty(MCTags.DS_ODS_INFO.getTagHexID(),
                        configDataSetValue.getDsODSInfo());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_ODS_INFO.getTagHexID());
            }
            if (configDataSetValue.getDsODSInfoForReader() != null) {
                EMVTerminal.setProperty(MCTags.DS_ODS_INFO_FOR_READER.getTagHexID(),
                        configDataSetValue.getDsODSInfoForReader());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_ODS_INFO_FOR_READER.getTagHexID());
            }
            if (configDataSetValue.getDsODSTerm() != null) {
                EMVTerminal.setProperty(MCTags.DS_ODS_TERM.getTagHexID(),
                        configDataSetValue.getDsODSTerm());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_ODS_TERM.getTagHexID());
            }
            if (configDataSetValue.getDsRequestedOperatorId() != null) {
                EMVTerminal.setProperty(MCTags.DS_REQUESTED_OPERATOR_ID.getTagHexID(),
                        configDataSetValue.getDsRequestedOperatorId());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_REQUESTED_OPERATOR_ID.getTagHexID());
            }
            // DSVN Term is read but not applied to the terminal.
            configDataSetValue.getDSVNTerm();
            if (configDataSetValue.getInterfaceDeviceSerialNumber() != null) {
                EMVTerminal.setProperty(EMVTags.INTERFACE_DEVICE_SERIAL_NUMBER.getTagHexID(),
                        configDataSetValue.getInterfaceDeviceSerialNumber());
            } else {
                EMVTerminal.removeProperty(EMVTags.INTERFACE_DEVICE_SERIAL_NUMBER.getTagHexID());
            }
            if (configDataSetValue.getMerchantCategoryCode() != null) {
                EMVTerminal.setProperty(EMVTags.MERCHANT_CATEGORY_CODE.getTagHexID(),
                        configDataSetValue.getMerchantCategoryCode());
            } else {
                EMVTerminal.removeProperty(EMVTags.MERCHANT_CATEGORY_CODE.getTagHexID());
            }
            if (configDataSetValue.getMerchantId() != null) {
                EMVTerminal.setProperty(EMVTags.MERCHANT_IDENTIFIER.getTagHexID(),
                        configDataSetValue.getMerchantId());
            } else {
                EMVTerminal.removeProperty(EMVTags.MERCHANT_IDENTIFIER.getTagHexID());
            }
            if (configDataSetValue.getMerchantNameAndLocation() != null) {
                EMVTerminal.setProperty(EMVTags.MERCHANT_NAME_AND_LOCATION.getTagHexID(),
                        configDataSetValue.getMerchantNameAndLocation());
            } else {
                EMVTerminal.removeProperty(EMVTags.MERCHANT_NAME_AND_LOCATION.getTagHexID());
            }
            if (configDataSetValue.getMobileSupportIndicator() != null) {
                EMVTerminal.setProperty(MCTags.MOBILE_SUPPORT_INDICATOR.getTagHexID(),
                        configDataSetValue.getMobileSupportIndicator());
            } else {
                EMVTerminal.removeProperty(MCTags.MOBILE_SUPPORT_INDICATOR.getTagHexID());
            }
            if (configDataSetValue.getProceedToFirstWriteFlag() != null) {
                EMVTerminal.setProperty(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID(),
                        configDataSetValue.getProceedToFirstWriteFlag());
            } else {
                EMVTerminal.removeProperty(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID());
            }
            if (configDataSetValue.getTagsToRead() != null) {
                EMVTerminal.setProperty(MCTags.TAGS_TO_READ.getTagHexID(),
                        configDataSetValue.getTagsToRead());
            } else {
                EMVTerminal.removeProperty(MCTags.TAGS_TO_READ.getTagHexID());
            }
            if (configDataSetValue.getTagsToWriteAfterGenAC() != null) {
                EMVTerminal.setProperty(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID(),
                        configDataSetValue.getTagsToWriteAfterGenAC());
            } else {
                EMVTerminal.removeProperty(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID());
            }

            if (configDataSetValue.getTagsToWriteBeforeGenAC() != null) {
                EMVTerminal.setProperty(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID(),
                        configDataSetValue.getTagsToWriteBeforeGenAC());
            } else {
                EMVTerminal.removeProperty(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID());
            }
            if (configDataSetValue.getTerminalCapabilities() != null) {
                EMVTerminal.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(),
                        configDataSetValue.getTerminalCapabilities());
            } else {
                EMVTerminal.removeProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID());
            }
            if (configDataSetValue.getTerminalId() != null) {
                EMVTerminal.setProperty(EMVTags.TERMINAL_IDENTIFICATION.getTagHexID(),
                        configDataSetValue.getTerminalId());
            } else {
                EMVTerminal.removeProperty(EMVTags.TERMINAL_IDENTIFICATION.getTagHexID());
            }
            if (configDataSetValue.getTerminalRiskManagement() != null) {
                EMVTerminal.setProperty(EMVTags.TERMINAL_RISK_MANAGEMENT_DATA.getTagHexID(),
                        configDataSetValue.getTerminalRiskManagement());
            } else {
                EMVTerminal.removeProperty(EMVTags.TERMINAL_RISK_MANAGEMENT_DATA.getTagHexID());
            }
            /*
             * Copy the entries of the data set's TLV database to the terminal
             */
            if (configDataSetValue.getTlvDataBase() != null) {
                // This copy runs after every named tag. For a tag ID that was also set above, this
                // is the last write the method makes. Entries whose key is blank are skipped.
                for (Map.Entry tlvDataBase : configDataSetValue.getTlvDataBase().entrySet()) {
                    String tag = tlvDataBase.getKey().toString();
                    String val = tlvDataBase.getValue().toString();
                    if (!CustomUtils.isNullOrBlank(tag) && val != null) {
                        EMVTerminal.setProperty(tag, val);
                    }
                }
            }
        } catch (Exception e) {
            // The failure is only logged, and the caller still receives true. The data set name is
            // included so the log shows which set was being applied.
            CustomUtils.printLog('E',MODULE_TAG, "processMasterCard Exception getting the DataSet: "
                    + dataSetName + " Exception: " + e.getMessage());
        }
        // True is returned both after a full run and after a caught exception, so it does not mean
        // every tag was applied. A failure partway leaves the tags written before it in place and
        // skips the rest.
        return true;
    }

}
