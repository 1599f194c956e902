package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;

/**
 * Error Indication of the outcome: the level 1, 2 and 3 errors, the card's status word and the
 * message to show on error. getHexValue writes it in the kernel's 6-byte layout, space-separated:
 * L1, L2, L3, SW12 (2 bytes), message on error. With all defaults the line reads
 * "00 00 00 0000 FF".
 */
public class ErrorIndication {

    public enum ErrorIndicationL1 {
        OK("00"),
        TIME_OUT_ERROR("01");

        private final String hex;

        ErrorIndicationL1(String hex) {
            this.hex = hex;
        }
    }

    public enum ErrorIndicationL2 {
        OK("00"),
        CARD_DATA_MISSING("01"),
        CAM_FAILED("02"),
        STATUS_BYTES("03"),
        PARSING_ERROR("04"),
        MAX_LIMIT_EXCEEDED("05"),
        CARD_DATA_ERROR("06"),
        MAGSTRIPE_NOT_SUPPORTED("07"),
        EMPTY_CANDIDATE_LIST("0A");

        private final String hex;

        ErrorIndicationL2(String hex) {
            this.hex = hex;
        }
    }

    public enum ErrorIndicationL3 {
        OK("00"),
        TIME_OUT("01"),
        STOP("02"),
        AMOUNT_NOT_PRESENT("03");

        private final String hex;

        ErrorIndicationL3(String hex) {
            this.hex = hex;
        }
    }

    private ErrorIndicationL1 l1 = ErrorIndicationL1.OK;
    private ErrorIndicationL2 l2 = ErrorIndicationL2.OK;
    private ErrorIndicationL3 l3 = ErrorIndicationL3.OK;
    private String sw12 = "0000";
    private MessageIdentifier.eMessageIdentifier messageIdentifier = MessageIdentifier.eMessageIdentifier.N_A;

    /**
     * @return Hexadecimal representation of this Error Indication
     */
    public String getHexValue() {
        // An identifier without a code is written as N/A (FF).
        String message = messageIdentifier.getHex() != null ? messageIdentifier.getHex() : "FF";
        return (l1.hex + " " + l2.hex + " " + l3.hex + " " + CustomUtils.leftPad(sw12, 4, "0") + " " + message).toUpperCase();
    }

    public void setL1(ErrorIndicationL1 l1) {
        this.l1 = l1;
    }

    public void setL2(ErrorIndicationL2 l2) {
        this.l2 = l2;
    }

    public void setL3(ErrorIndicationL3 l3) {
        this.l3 = l3;
    }

    public void setSW12(String sw12) {
        this.sw12 = sw12;
    }

    public void setMessageIdentifier(MessageIdentifier.eMessageIdentifier messageIdentifier) {
        this.messageIdentifier = messageIdentifier;
    }

    @Override
    public String toString() {
        StringBuilder x = new StringBuilder();
        return x.append("\nMSG:Error Indication: \n hexValue= ").append(getHexValue()).append("\n L1= ").append(l1).append("\n L2= ").append(l2).append("\n L3= ").append(l3).append("\n SW12= ").append(sw12).append("\n msgOnError= ").append(messageIdentifier).toString();
    }
}
