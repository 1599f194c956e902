package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

import java.nio.charset.StandardCharsets;

/**
 * Builds the command APDUs the readers send (EMV Book 1 and 3, Mastercard C-2). All are short
 * APDUs: a one-byte Lc, and Le 00 where a response is expected.
 */
public class EMVAPDUCommands {

    private static final String PPSE_NAME = "2PAY.SYS.DDF01";

    private EMVAPDUCommands() {
    }

    /**
     * SELECT by name of the contactless directory: 00 A4 04 00 0E "2PAY.SYS.DDF01" 00.
     */
    public static byte[] selectPPSE() {
        return selectAPP(PPSE_NAME.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * SELECT by name: 00 A4 04 00 Lc AID 00.
     */
    public static byte[] selectAPP(byte[] aid) {
        return command((byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00, aid, true);
    }

    /**
     * GET PROCESSING OPTIONS with the PDOL data built by EMVTerminal; a null PDOL sends the empty
     * command template 83 00.
     */
    public static byte[] getProcessingOpts(DOL pdol, EMVApplication application) {
        byte[] pdolData = pdol != null ? EMVTerminal.constructDOLResponse(pdol) : new byte[0];
        return getProcessingOpts(pdolData);
    }

    /**
     * GET PROCESSING OPTIONS: 80 A8 00 00 Lc 83 L data 00.
     */
    public static byte[] getProcessingOpts(byte[] pdolData) {
        byte[] template = new byte[pdolData.length + 2];
        template[0] = (byte) 0x83;
        template[1] = (byte) pdolData.length;
        System.arraycopy(pdolData, 0, template, 2, pdolData.length);
        return command((byte) 0x80, (byte) 0xA8, (byte) 0x00, (byte) 0x00, template, true);
    }

    /**
     * READ RECORD: 00 B2 record (SFI << 3 | 4) 00; P2 b3 = 1 means P1 is a record number.
     */
    public static byte[] readRecord(int recordNumber, int sfi) {
        return new byte[]{0x00, (byte) 0xB2, (byte) recordNumber, (byte) ((sfi << 3) | 0x04), 0x00};
    }

    /**
     * GET DATA: 80 CA P1 P2 00, with P1 P2 the tag of the data object.
     */
    public static byte[] getData(byte p1, byte p2) {
        return new byte[]{(byte) 0x80, (byte) 0xCA, p1, p2, 0x00};
    }

    /** GET DATA for the Application Transaction Counter, 9F36. */
    public static byte[] getApplicationTransactionCounter() {
        return getData((byte) 0x9F, (byte) 0x36);
    }

    /** GET DATA for the Last Online ATC Register, 9F13. */
    public static byte[] getLastOnlineATCRegister() {
        return getData((byte) 0x9F, (byte) 0x13);
    }

    /** GET DATA for the PIN Try Counter, 9F17. */
    public static byte[] getPINTryConter() {
        return getData((byte) 0x9F, (byte) 0x17);
    }

    /** GET DATA for the Log Format, 9F4F. */
    public static byte[] getLogFormat() {
        return getData((byte) 0x9F, (byte) 0x4F);
    }

    /**
     * GENERATE AC: 80 AE P1 00 Lc CDOL data 00, with P1 the reference control parameter (AC type
     * and CDA request).
     */
    public static byte[] generateAC(byte referenceControlParameter, byte[] cdolData) {
        return command((byte) 0x80, (byte) 0xAE, referenceControlParameter, (byte) 0x00, cdolData, true);
    }

    /**
     * PUT DATA: 80 DA P1 P2 Lc value. The argument is hex text as the Mastercard writer builds it:
     * the tag in four digits ("9F70", or "00C7" for a one-byte tag), a one-byte length, then the
     * value.
     */
    public static byte[] putData(String tlv) {
        byte[] tag = CustomUtils.hexStringToByteArray(tlv.substring(0, 4));
        byte[] value = CustomUtils.hexStringToByteArray(tlv.substring(6));
        return command((byte) 0x80, (byte) 0xDA, tag[0], tag[1], value, false);
    }

    /**
     * EXCHANGE RELAY RESISTANCE DATA: 80 EA 00 00 04 entropy 00.
     */
    public static byte[] exchangeRelayResistanceData(byte[] terminalRelayResistanceEntropy) {
        return command((byte) 0x80, (byte) 0xEA, (byte) 0x00, (byte) 0x00, terminalRelayResistanceEntropy, true);
    }

    private static byte[] command(byte cla, byte ins, byte p1, byte p2, byte[] data, boolean withLe) {
        byte[] apdu = new byte[5 + data.length + (withLe ? 1 : 0)];
        apdu[0] = cla;
        apdu[1] = ins;
        apdu[2] = p1;
        apdu[3] = p2;
        apdu[4] = (byte) data.length;
        System.arraycopy(data, 0, apdu, 5, data.length);
        // Le 00 asks for up to 256 response bytes; it was set to 0 when the array was made.
        return apdu;
    }
}
