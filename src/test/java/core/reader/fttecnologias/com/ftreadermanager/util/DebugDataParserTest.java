/*
 * Calls DebugDataParser.ParseDebugData on caret-separated strings and checks the fields it reads
 * back. The full string has 22 fields; it is compared with a three-field string and with null.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;

import org.junit.Test;

public class DebugDataParserTest {

    @Test
    public void parsesAllFieldsAndFlagsOnlyForExactOne() {
        DebugData d = DebugDataParser.ParseDebugData(
                "7^00^000000001000^000000000000^B1^B2^MC^R^152^02^251231^235959^00^1^01^1^0^1^0^SetA^DekA^0152");
        // Any string that parses turns debug data on, even one with only three fields.
        assertTrue(d.useDebugData());
        assertEquals(7, d.getId());
        assertEquals("000000001000", d.getAmountAuthNumeric());
        assertEquals("152", d.getTransactionCurrencyCode());
        assertTrue(d.isStatusCheckSupport());
        assertFalse(d.isZeroAmountAllowedCheckSupport());
        assertTrue(d.isReaderContactlessTransactionLimitCheckSupport());
        assertFalse(d.isSignatureSupported());
        // The last three fields are the data set name, the dekdet name and the terminal country
        // code, read as plain strings.
        assertEquals("SetA", d.getDataSetName());
        assertEquals("DekA", d.getDekdetName());
        assertEquals("0152", d.getTerminalCountryCode());
    }

    @Test
    public void shortOrNullInputKeepsWhatWasRead() {
        DebugData shortData = DebugDataParser.ParseDebugData("3^00^000000000500");
        assertTrue(shortData.useDebugData());
        assertEquals(3, shortData.getId());
        assertEquals("000000000500", shortData.getAmountAuthNumeric());
        // A field missing from a short input reads as an empty string, not null.
        assertEquals("", shortData.getAmountOtherNumeric());
        // Null input gives a DebugData with debug data turned off rather than an exception.
        assertFalse(DebugDataParser.ParseDebugData(null).useDebugData());
    }
}
