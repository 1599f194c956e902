package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.ftreadermanager.enums.DataSetName;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.mcConfigDataSet;

/**
 * Picks the Mastercard configuration data set for a data set name, a transaction type (tag 9C, hex)
 * and an AID (hex). DEFAULT holds the default values of the Mastercard contactless kernel's
 * configuration data objects; it applies to the AIDs the reader hands to the Mastercard kernel
 * and to the transaction types that kernel processes (purchase 00, cash 01, purchase with
 * cashback 09, refund 20). Any other combination, and NONE, has no data set: the value is null.
 * Fields the kernel gives no default for stay null.
 */
public class mcDefaultConfigDataValues {

    private mcConfigDataSet currentDefaultConfigDataSetValue;

    public mcDefaultConfigDataValues(DataSetName dataSetName, String transactionType, String aid) {
        if (dataSetName != DataSetName.DEFAULT || aid == null || transactionType == null) {
            return;
        }
        // The same RIDs CardCommandManager hands to the Mastercard kernel.
        String rid = aid.trim().toUpperCase();
        if (!rid.startsWith("A000000004") && !rid.startsWith("A000000005") && !rid.startsWith("B012345678")) {
            return;
        }
        if (!transactionType.equals("00") && !transactionType.equals("01")
                && !transactionType.equals("09") && !transactionType.equals("20")) {
            return;
        }
        mcConfigDataSet dataSet = new mcConfigDataSet();
        dataSet.setAdditionalTerminalCapabilities("0000000000");
        dataSet.setAppVersionNumberTerminal("0002");
        dataSet.setCardDataInputCapability("00");
        dataSet.setCvmCapabilityCvmRequired("00");
        dataSet.setCvmCapabilityNoCvmRequired("00");
        dataSet.setDefaultUdol("9F6A04");
        dataSet.setHoldTimeValue("0D");
        dataSet.setKernelConfig("00");
        dataSet.setKernelId("02");
        dataSet.setMagStripeAppVersionNumber("0001");
        dataSet.setMagStripeCVMCapabilityCVMRequired("F0");
        dataSet.setMagStripeCVMCapabilityNoCVMRequired("F0");
        dataSet.setMaxLifetimeTornTransactionLogRecord("012C");
        dataSet.setMaxNumberTornTransactionLogRecords("00");
        dataSet.setMaxRRPGracePeriod("0032");
        dataSet.setMessageHoldTime("000013");
        dataSet.setMinRRPGracePeriod("0014");
        dataSet.setRRPAccuracyThreshold("012C");
        dataSet.setSecurityCapability("00");
        dataSet.setTerminalActionCodesDefault("840000000C");
        dataSet.setTerminalActionCodesDenail("840000000C");
        dataSet.setTerminalActionCodesOnline("840000000C");
        dataSet.setTerminalExpectedTransmissionTimeForRRPCAPDU("0012");
        dataSet.setTerminalExpectedTransmissionTimeForRRPRAPDU("0018");
        dataSet.setTimeOutValue("01F4");
        currentDefaultConfigDataSetValue = dataSet;
    }

    public mcConfigDataSet getCurrentDefaultConfigDataSetValue() {
        return currentDefaultConfigDataSetValue;
    }
}
