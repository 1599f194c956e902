/*
 * Holds the hex string values of Mastercard data-storage, balance and status items gathered during
 * a card transaction, and renders them as text through toString. Each field is set from outside
 * through an accessor: Lombok generates most of them, while the two DS summary fields have
 * hand-written ones. toString walks the fields in a fixed order. For each value the TLV presence
 * check accepts, it emits one line holding the tag ID, the byte length and the value, and it skips
 * any value the check rejects.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public class DiscretionaryDataLog {

    /**
     * Application Capabilities Information.
     */
    @Getter
    @Setter
    private String applicationCapabilitiesInformation = null;

    /**
     * Application Currency Code of the card transaction.
     */
    @Getter
    @Setter
    private String applicationCurrencyCode = null;

    /**
     * Balance read after the GENERATE AC command.
     */
    @Getter
    @Setter
    private String balanceReadAfterGenAC = null;

    /**
     * Balance read before the GENERATE AC command.
     */
    @Getter
    @Setter
    private String balanceReadBeforeGenAC = null;

    /**
     * DS Summary 3.
     */
    private String dsSummary3 = null;

    /**
     * DS Summary Status.
     */
    private String dsSummaryStatus = null;

    /**
     * Error Indication.
     */
    @Getter
    @Setter
    private String errorIndication = null;

    /**
     * Post-GENERATE AC Put Data Status.
     */
    @Getter
    @Setter
    private String postGenACPutDataStatus = null;

    /**
     * Pre-GENERATE AC Put Data Status.
     */
    @Getter
    @Setter
    private String preGenACPutDataStatus = null;

    /**
     * Third Party Data.
     */
    @Getter
    @Setter
    private String thirdPartyData = null;

    /**
     * Torn Record.
     */
    @Getter
    @Setter
    private String tornRecord = null;

    /**
     * Lombok would name this pair getDsSummary3 and setDsSummary3. These hand-written accessors
     * keep DS in capitals, so callers must use these exact names.
     */
    public String getDSSummary3() {
        return dsSummary3;
    }

    public void setDSSummary3(String dsSummary3) {
        this.dsSummary3 = dsSummary3;
    }

    /**
     * Hand-written for the same reason as the DS Summary 3 pair: the name keeps DS in capitals
     * rather than Lombok's getDsSummaryStatus.
     */
    public String getDSSummaryStatus() {
        return dsSummaryStatus;
    }

    public void setDSSummaryStatus(String dsSummaryStatus) {
        this.dsSummaryStatus = dsSummaryStatus;
    }

    @Override
    public String toString() {
        // Each accepted item adds a line of the form newline, space, tag hex ID, space, two-digit
        // length, space, value. A non-empty result therefore starts with a newline, and the lines
        // follow the order of the if blocks below.
        StringBuilder str = new StringBuilder();

        // Only the presence check decides whether an item is written. length() below runs only
        // after the check has accepted the value.
        if(mastercardUtilities.isPresentTagInTLVDB(applicationCapabilitiesInformation)) {
            // The length is the number of hex characters halved, which is the byte count, written
            // in decimal and left-padded with zeros. A four-character value gives 2, then 02. A
            // 12-byte value gives 12, not 0C. An odd count drops the remainder, so 5 characters
            // give 2.
            String lengthGrep = String.valueOf(applicationCapabilitiesInformation.length() / 2);
            str.append("\n ").append(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID()).append(" ")
                    .append(CustomUtils.leftPad(lengthGrep,2, "0")).append(" ")
                    .append(applicationCapabilitiesInformation);
        }
        // The currency code is the only item whose tag ID comes from EMVTags; every other item
        // takes its tag ID from MCTags.
        if(mastercardUtilities.isPresentTagInTLVDB(applicationCurrencyCode)) {
            String lengthGrep = String.valueOf(applicationCurrencyCode.length() / 2);
            str.append("\n ").append(EMVTags.APPLICATION_CURRENCY_CODE.getTagHexID()).append(" ")
                    .append(CustomUtils.leftPad(lengthGrep,2, "0")).append(" ")
                    .append(applicationCurrencyCode);
        }
        if(mastercardUtilities.isPresentTagInTLVDB(balanceReadAfterGenAC)) {
            String lengthGrep = String.valueOf(balanceReadAfterGenAC.length() / 2);
            str.append("\n ").append(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID()).append(" ")
                    .append(CustomUtils.leftPad(lengthGrep,2, "0")).append(" ")
                    .append(balanceReadAfterGenAC);
        }
        if(mastercardUtilities.isPresentTagInTLVDB(balanceReadBeforeGenAC)) {
            String lengthGrep = String.valueOf(balanceReadBeforeGenAC.length() / 2);
            str.append("\n ").append(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID()).append(" ")
                    .append(CustomUtils.leftPad(lengthGrep,2, "0")).append(" ")
                    .append(balanceReadBeforeGenAC);
        }
        if(mastercardUtilities.isPresentTagInTLVDB(dsSummary3)) {
            String lengthGrep = String.valueOf(dsSummary3.length() / 2);
            str.append("\n ").append(MCTags.DS_SUMMARY_3.getTagHexID()).append(" ")
                    .append(CustomUtils.leftPad(lengthGrep,2, "0")).append(" ")
                    .append(dsSummary3);
        }
        if(mastercardUtilities.isPresentTagInTLVDB(dsSummaryStatus)) {
            String lengthGrep = String.valueOf(dsSummaryStatus.length() / 2);
            str.append("\n ").append(MCTags.DS_SUMMARY_STATUS.getTagHexID()).append(" ")
                    .append(CustomUtils.leftPad(lengthGrep,2, "0")).append(" ")
                    .append(dsSummaryStatus);
        }
        if(mastercardUtilities.isPresentTagInTLVDB(errorIndication)) {
            String lengthGrep = String.valueOf(errorIndication.length() / 2);
            str.append("\n ").append(MCTags.ERROR_INDICATION.getTagHexID()).append(" ")
                    .append(CustomUtils.leftPad(lengthGrep,2, "0")).append(" ")
                    .append(errorIndication);
        }
        if(mastercardUtilities.isPresentTagInTLVDB(postGenACPutDataStatus)) {
            String lengthGrep = String.valueOf(postGenACPutDataStatus.length() / 2);
            str.append("\n ").append(MCTags.POST_GEN_AC_PUT_DATA_STATUS.getTagHexID()).append(" ")
                    .append(CustomUtils.leftPad(lengthGrep,2, "0")).append(" ")
                    .append(postGenACPutDataStatus);
        }
        if(mastercardUtilities.isPresentTagInTLVDB(preGenACPutDataStatus)) {
            String lengthGrep = String.valueOf(preGenACPutDataStatus.length() / 2);
            str.append("\n ").append(MCTags.PRE_GEN_AC_PUT_DATA_STATUS.getTagHexID()).append(" ")
                    .append(CustomUtils.leftPad(lengthGrep,2, "0")).append(" ")
                    .append(preGenACPutDataStatus);
        }
        if(mastercardUtilities.isPresentTagInTLVDB(thirdPartyData)) {
            String lengthGrep = String.valueOf(thirdPartyData.length() / 2);
            str.append("\n ").append(MCTags.THIRD_PARTY_DATA.getTagHexID()).append(" ")
                    .append(CustomUtils.leftPad(lengthGrep,2, "0")).append(" ")
                    .append(thirdPartyData);
        }
        if(mastercardUtilities.isPresentTagInTLVDB(tornRecord)) {
            String lengthGrep = String.valueOf(tornRecord.length() / 2);
            str.append("\n ").append(MCTags.TORN_RECORD.getTagHexID()).append(" ")
                    .append(CustomUtils.leftPad(lengthGrep,2, "0")).append(" ")
                    .append(tornRecord);
        }

        // When no field passed its check, the builder is empty and an empty string comes back.
        // Otherwise the text is returned exactly as built, leading newline included.
        if(!CustomUtils.isNullOrBlank(str.toString())) {
            return str.toString();
        } else {
            return "";
        }
    }

}
