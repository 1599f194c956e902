package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

/**
 * Outcome of a contactless read as the kernels report it: the outcome parameters, the error
 * indication, the user interface request data and the discretionary data. getHexValue writes the
 * parameters in the kernel's 8-byte layout, space-separated: status, start, online response data,
 * CVM, the presence/receipt flags byte, alternative interface preference, field off request,
 * removal timeout. With all defaults the line reads "F0 F0 F0 F0 00 F0 FF 00".
 */
public class OutcomeParameterSet {

    public enum OPSStatus {
        APPROVED("10"),
        DECLINED("20"),
        ONLINE_REQUEST("30"),
        END_APPLICATION("40"),
        SELECT_NEXT("50"),
        TRY_ANOTHER_INTERFACE("60"),
        TRY_AGAIN("70"),
        N_A("F0");

        private final String hex;

        OPSStatus(String hex) {
            this.hex = hex;
        }
    }

    public enum OPSStart {
        B("10"),
        C("20"),
        N_A("F0");

        private final String hex;

        OPSStart(String hex) {
            this.hex = hex;
        }
    }

    public enum OPSOnlineResponseData {
        N_A("F0");

        private final String hex;

        OPSOnlineResponseData(String hex) {
            this.hex = hex;
        }
    }

    /**
     * NONE is a CVM other than no CVM, online PIN or signature; like N_A it is written as F0.
     */
    public enum OPSCVM {
        NO_CVM("00"),
        OBTAIN_SIGNATURE("10"),
        ONLINE_PIN("20"),
        CONFIRMATION_CODE_VERIFIED("30"),
        NONE("F0"),
        N_A("F0");

        private final String hex;

        OPSCVM(String hex) {
            this.hex = hex;
        }
    }

    public enum OPSReceipt {
        YES,
        N_A
    }

    public enum OPSAlternativeInterfacePref {
        N_A("F0");

        private final String hex;

        OPSAlternativeInterfacePref(String hex) {
            this.hex = hex;
        }
    }

    /**
     * setFieldOffRequest takes either this constant's name or a hold time in hex.
     */
    public enum OPSFieldOffRequest {
        N_A
    }

    private OPSStatus status = OPSStatus.N_A;
    private OPSStart start = OPSStart.N_A;
    private OPSOnlineResponseData onlineResponse = OPSOnlineResponseData.N_A;
    private OPSCVM cvm = OPSCVM.N_A;
    private boolean uiRequestOnOutcomePresent;
    private boolean uiRequestOnRestartPresent;
    private boolean dataRecordPresent;
    private boolean discretionaryDataPresent;
    private OPSReceipt receipt = OPSReceipt.N_A;
    private OPSAlternativeInterfacePref alternativeInterfacePreference = OPSAlternativeInterfacePref.N_A;
    private String fieldOffRequest = OPSFieldOffRequest.N_A.name();
    private String removalTimeOut = "0";

    private ErrorIndication errorIndicationLog = new ErrorIndication();
    private UIRDLog uird = new UIRDLog();
    private DiscretionaryDataLog discretionaryDataLog;

    /**
     * @return Hexadecimal representation of the outcome parameters
     */
    public String getHexValue() {
        // Byte 5: b8 UI request on outcome, b7 UI request on restart, b6 data record,
        // b5 discretionary data, b4 receipt; b3-b1 RFU.
        int flags = (uiRequestOnOutcomePresent ? 0x80 : 0) | (uiRequestOnRestartPresent ? 0x40 : 0)
                | (dataRecordPresent ? 0x20 : 0) | (discretionaryDataPresent ? 0x10 : 0)
                | (receipt == OPSReceipt.YES ? 0x08 : 0);
        String fieldOff = OPSFieldOffRequest.N_A.name().equals(fieldOffRequest) ? "FF" : CustomUtils.leftPad(fieldOffRequest, 2, "0");
        return (status.hex + " " + start.hex + " " + onlineResponse.hex + " " + cvm.hex + " "
                + String.format("%02X", flags) + " " + alternativeInterfacePreference.hex + " " + fieldOff
                + " " + CustomUtils.leftPad(removalTimeOut, 2, "0")).toUpperCase();
    }

    public void setStatus(OPSStatus status) {
        this.status = status;
    }

    public void setStart(OPSStart start) {
        this.start = start;
    }

    public void setOnlineResponse(OPSOnlineResponseData onlineResponse) {
        this.onlineResponse = onlineResponse;
    }

    public OPSCVM getCVM() {
        return cvm;
    }

    public void setCVM(OPSCVM cvm) {
        this.cvm = cvm;
    }

    public void setUIRequestOnOutcomePresent(boolean uiRequestOnOutcomePresent) {
        this.uiRequestOnOutcomePresent = uiRequestOnOutcomePresent;
    }

    public void setUIRequestOnRestartPresent(boolean uiRequestOnRestartPresent) {
        this.uiRequestOnRestartPresent = uiRequestOnRestartPresent;
    }

    public void setDataRecordPresent(boolean dataRecordPresent) {
        this.dataRecordPresent = dataRecordPresent;
    }

    public void setDiscretionaryDataPresent(boolean discretionaryDataPresent) {
        this.discretionaryDataPresent = discretionaryDataPresent;
    }

    public void setReceipt(OPSReceipt receipt) {
        this.receipt = receipt;
    }

    public void setAlternativeInterfacePreference(OPSAlternativeInterfacePref alternativeInterfacePreference) {
        this.alternativeInterfacePreference = alternativeInterfacePreference;
    }

    public void setFieldOffRequest(String fieldOffRequest) {
        this.fieldOffRequest = fieldOffRequest;
    }

    public void setRemovalTimeOut(String removalTimeOut) {
        this.removalTimeOut = removalTimeOut;
    }

    public ErrorIndication getErrorIndicationLog() {
        return errorIndicationLog;
    }

    public UIRDLog getUIRD() {
        return uird;
    }

    public void setDiscretionaryDataLog(DiscretionaryDataLog discretionaryDataLog) {
        this.discretionaryDataLog = discretionaryDataLog;
    }

    @Override
    public String toString() {
        StringBuilder x = new StringBuilder();
        x.append("\nMSG:Outcome Parameter Set: \n hexValue= ").append(getHexValue()).append("\n status= ").append(status).append("\n start= ").append(start).append("\n onlineResponseData= ").append(onlineResponse).append("\n cvm= ").append(cvm).append("\n uiRequestOnOutcomePresent= ").append(uiRequestOnOutcomePresent).append("\n uiRequestOnRestartPresent= ").append(uiRequestOnRestartPresent).append("\n dataRecordPresent= ").append(dataRecordPresent).append("\n discretionaryDataPresent= ").append(discretionaryDataPresent).append("\n receipt= ").append(receipt).append("\n alternativeInterfacePreference= ").append(alternativeInterfacePreference).append("\n fieldOffRequest= ").append(fieldOffRequest).append("\n removalTimeOut= ").append(removalTimeOut);
        x.append(errorIndicationLog).append(uird);
        // The discretionary data lines follow their own header only when any item is present.
        if (discretionaryDataLog != null && !discretionaryDataLog.toString().isEmpty()) {
            x.append("\nMSG:Discretionary Data:").append(discretionaryDataLog);
        }
        return x.toString();
    }
}
