/*
 * Each test starts from cleared terminal data and a reset TVR, with a transaction date of 250615
 * and an application valid from 230101 to 271231. It then compares the whole five-byte TVR, as
 * hex, after processApplicationRestrictions. EMVTerminal keeps its data in static state shared by
 * every test, so the clearing in setUp keeps the tests independent. Tests that check twice reset
 * the TVR between the two checks.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import static org.junit.Assert.assertEquals;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.util.EmvUtility;

import org.junit.Before;
import org.junit.Test;

/**
 * EmvUtility.processApplicationRestrictions over an application read from the card: version,
 * usage control and dates set their TVR bits (EMV Book 3, 10.4).
 */
public class ProcessingRestrictionsTest {

    /**
     * A new application is built for each test in setUp, so dates, version and usage control never
     * carry over.
     */
    private EMVApplication application;

    @Before
    public void setUp() {
        EMVTerminal.clearTerminalTransactionalData();
        EMVTerminal.resetTVR();
        EMVTerminal.setProperty(EMVTags.TRANSACTION_DATE.getTagHexID(), "250615");
        application = new EMVApplication();
        application.setEffectiveDate(CustomUtils.hexStringToByteArray("230101"));
        application.setExpirationDate(CustomUtils.hexStringToByteArray("271231"));
    }

    /**
     * Runs the restrictions and reads the TVR in one step; each assertion sees the bits as they
     * stand after this call.
     */
    private String tvr() throws Exception {
        EmvUtility.processApplicationRestrictions(application);
        return CustomUtils.bytesToHexStr(EMVTerminal.getTerminalVerificationResults().toByteArray());
    }

    @Test
    public void aValidApplicationSetsNoRestrictionBit() throws Exception {
        // Terminal and card versions are equal, so the different-versions bit stays clear.
        EMVTerminal.setProperty(EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID(), "0002");
        application.setApplicationVersionNumber(2);
        // valid for everything at terminals other than ATMs
        application.setApplicationUsageControl(new ApplicationUsageControl((byte) 0xFD, (byte) 0xC0));
        assertEquals("0000000000", tvr());
    }

    @Test
    public void datesAreComparedByDayAndTheBoundaryDaysAreStillValid() throws Exception {
        application.setEffectiveDate(CustomUtils.hexStringToByteArray("250615"));
        application.setExpirationDate(CustomUtils.hexStringToByteArray("250615"));
        assertEquals("0000000000", tvr());

        // Makes the second check start from an all-zero TVR, so its expected value reflects only
        // the new dates.
        EMVTerminal.resetTVR();
        application.setExpirationDate(CustomUtils.hexStringToByteArray("250614"));
        application.setEffectiveDate(CustomUtils.hexStringToByteArray("250616"));
        // byte 2: expired application (b7) and not yet effective (b6)
        assertEquals("0060000000", tvr());
    }

    @Test
    public void twoDigitYearsSplitAtFifty() throws Exception {
        // Only the not-yet-effective bit 0x20 of byte 2 is expected. The 1950 date is before
        // 271231, so the expired bit stays clear.
        EMVTerminal.setProperty(EMVTags.TRANSACTION_DATE.getTagHexID(), "500101");
        // 1950 is before 2023 and 2027
        assertEquals("0020000000", tvr());
    }

    @Test
    public void usageControlAndVersionMismatchSetTheirBits() throws Exception {
        EMVTerminal.setProperty(EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID(), "0002");
        // Card version 1 against terminal 0002 gives the 0x80 bit of byte 2.
        application.setApplicationVersionNumber(1);
        // valid at ATMs only
        application.setApplicationUsageControl(new ApplicationUsageControl((byte) 0x02, (byte) 0x00));
        // byte 2: different versions (b8) and service not allowed (b5)
        assertEquals("0090000000", tvr());

        EMVTerminal.resetTVR();
        // With terminal type 14 and the first additional-capability byte set to 80, the same usage
        // control no longer sets bit 0x10. Only the 0x80 version bit from the earlier setup
        // remains.
        EMVTerminal.setProperty(EMVTags.TERMINAL_TYPE.getTagHexID(), "14");
        EMVTerminal.setProperty(EMVTags.ADDITIONAL_TERMINAL_CAPABILITIES.getTagHexID(), "8000000000");
        assertEquals("0080000000", tvr());
    }
}
