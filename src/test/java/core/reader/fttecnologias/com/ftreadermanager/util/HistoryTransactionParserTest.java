package core.reader.fttecnologias.com.ftreadermanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTransactionParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parsesRecordsAndFlags() {
        List<HistoryItem> items = HistoryTransactionParser.parseHistoryTransactionData(context,
                "1234^000000^A1B2C3^2512143005^123456789012^1250,00^S^T0001^C0001^071^VC03EF06LU^840"
                        + "|5678^200000^ZZ9^0101000000^000000000001^5^V^T2^C2^051^^152");
        assertEquals(2, items.size());

        HistoryItem sale = items.get(0);
        assertEquals("**** **** **** 1234", sale._lastFourDigits);
        assertEquals("12|25 14:30:05", sale._dateTimeOfTransaction);
        assertEquals("123456789012", sale._id);
        assertEquals("789012", sale._systemTraceNumber);
        assertEquals(1250.0, sale._amountNumber, 0);
        assertEquals("****,**", sale._transactionAmount);
        assertEquals("03", sale._quotas);
        assertEquals("06", sale._extrafinancingQuotas);
        assertTrue(sale._isLoyalty);
        assertEquals("USD", sale._currencyCode3Transaction);
        assertEquals(AuthorizationType.SALE, sale._authorizationType);
        assertEquals("C0001", sale._commerceID);

        HistoryItem refund = items.get(1);
        assertEquals("", refund._quotas);
        assertEquals("", refund._extrafinancingQuotas);
        assertEquals(false, refund._isLoyalty);
        assertEquals("CLP", refund._currencyCode3Transaction);
        assertEquals(AuthorizationType.REFUND, refund._authorizationType);
    }

    @Test
    public void shortRecordStopsParsingAndNullGivesNothing() {
        // the second record has no amount, so formatData fails and parsing ends there
        List<HistoryItem> items = HistoryTransactionParser.parseHistoryTransactionData(context,
                "1234^000000^A^2512143005^123456789012^1,00^S^T^C^071^^840|9999^000000|"
                        + "5678^000000^A^2512143005^123456789012^1,00^S^T^C^071^^840");
        assertEquals(1, items.size());
        assertEquals(0, HistoryTransactionParser.parseHistoryTransactionData(context, null).size());
    }
}
