/*
 * Compares the byte arrays built by EMVAPDUCommands with the expected encodings: CLA INS P1 P2,
 * then Lc and data where present, then Le. Commands that carry DOL data read it from the static
 * EMVTerminal store, so each test starts by clearing that store's transaction data.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import static org.junit.Assert.assertEquals;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.visa.VISATags;

import org.junit.Before;
import org.junit.Test;

/**
 * The command APDUs the readers send, byte for byte.
 */
public class EMVAPDUCommandsTest {

    /**
     * Clears the static terminal stores so values set by other tests cannot leak into the PDOL
     * data.
     */
    @Before
    public void clearTerminal() {
        EMVTerminal.clearTerminalTransactionalData();
        EMVTerminal.clearMastercardTransactionData();
    }

    private static String hex(byte[] apdu) {
        return CustomUtils.bytesToHexStr(apdu);
    }

    @Test
    public void commandsHaveTheirIso7816AndEmvEncodings() {
        // 00 A4 04 00, then Lc 0E for the 14-byte PPSE name, the name itself, and Le 00.
        assertEquals("00A404000E325041592E5359532E444446303100", hex(EMVAPDUCommands.selectPPSE()));
        assertEquals("00A4040007A000000003101000", hex(EMVAPDUCommands.selectAPP(CustomUtils.hexStringToByteArray("A0000000031010"))));
        // SFI 2, record 3: P2 = 2 << 3 | 4
        assertEquals("00B2031400", hex(EMVAPDUCommands.readRecord(3, 2)));
        assertEquals("80CA9F1700", hex(EMVAPDUCommands.getPINTryConter()));
        assertEquals("80CA9F3600", hex(EMVAPDUCommands.getApplicationTransactionCounter()));
        assertEquals("80CA9F1300", hex(EMVAPDUCommands.getLastOnlineATCRegister()));
        assertEquals("80CA9F4F00", hex(EMVAPDUCommands.getLogFormat()));
        // P1 is the reference control byte passed in, 90 here, followed by Lc 03, the CDOL data
        // and Le 00.
        assertEquals("80AE90000301020300", hex(EMVAPDUCommands.generateAC((byte) 0x90, new byte[]{1, 2, 3})));
        assertEquals("80EA000004A1B2C3D400", hex(EMVAPDUCommands.exchangeRelayResistanceData(CustomUtils.hexStringToByteArray("A1B2C3D4"))));
        // The Mastercard writer pads one-byte tags to four digits: P1 00, P2 C7.
        assertEquals("80DA9F7002ABCD", hex(EMVAPDUCommands.putData("9F7002ABCD")));
        assertEquals("80DA00C70101", hex(EMVAPDUCommands.putData("00C70101")));
        // With no PDOL the data is an empty 83 template: Lc 02, then 83 00, then Le 00.
        assertEquals("80A8000002830000", hex(EMVAPDUCommands.getProcessingOpts(null, new EMVApplication())));
    }

    @Test
    public void getProcessingOptionsCarriesThePdolDataFromTheTerminal() {
        // The TTQ is stored as bytes and the amount as a hex string; both appear unchanged in the
        // PDOL data.
        EMVTerminal.setProperty(VISATags.TERMINAL_TRANSACTION_QUALIFIERS, CustomUtils.hexStringToByteArray("36004000"));
        EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(), "000000001250");
        // PDOL: TTQ 4, amount 6, unpredictable number 4
        DOL pdol = new DOL(DOL.Type.PDOL, CustomUtils.hexStringToByteArray("9F66049F02069F3704"));

        String apdu = hex(EMVAPDUCommands.getProcessingOpts(pdol, new EMVApplication()));

        // The unpredictable number is made while getProcessingOpts builds the command and is read
        // back from the terminal afterwards.
        String unpredictableNumber = EMVTerminal.getTransactionUnpredictableNumber();
        assertEquals(8, unpredictableNumber.length());
        // Lc 10 (16) is the 83 tag and its length byte plus 0E (14) data bytes: 4 for the TTQ, 6
        // for the amount and 4 for the unpredictable number.
        assertEquals("80A8000010830E" + "36004000" + "000000001250" + unpredictableNumber + "00", apdu);
    }
}
