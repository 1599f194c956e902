/*
 * Looks up values the SDK keeps in its Android resources: currency data by ISO 4217 numeric code,
 * the dialing prefix of the SIM's country, and the message for a host response code. The SIM
 * country is set through Robolectric's TelephonyManager shadow, and the Activity supplies the
 * Context for every lookup.
 */
package core.reader.fttecnologias.com.customutils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.ftreadermanager.util.ResponseCodeMessageManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CurrencyParser, CallerIdCountryCodeUtility and ResponseCodeMessageManager over the SDK's resources. */
@RunWith(RobolectricTestRunner.class)
public class SdkResourceLookupsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void currencyByNumericCode() {
        CurrencyInfo gtq = CurrencyParser.getCurrencyInfo(activity, "320");
        assertEquals("320", gtq.getCurrencyCode());
        assertEquals("Quetzal", gtq.getCurrencyDescription());
        assertEquals("GTQ", gtq.getCurrencyCode3());

        // parseCurrencyData leaves out codes it cannot find (999) and keeps the rest in input
        // order.
        List<CurrencyInfo> list = CurrencyParser.parseCurrencyData(activity, Arrays.asList("840", "999", "340"));
        assertEquals(2, list.size());
        assertEquals("USD", list.get(0).getCurrencyCode3());
        assertEquals("HNL", list.get(1).getCurrencyCode3());
        // An unknown code gives a CurrencyInfo with an empty code, not null.
        assertEquals("", CurrencyParser.getCurrencyInfo(activity, "999").getCurrencyCode());
    }

    @Test
    public void dialingCodeOfTheSimCountry() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The country comes as a lower-case ISO code: "hn" maps to 504 and "us" to 1.
        shadowOf(tm).setSimCountryIso("hn");
        assertEquals("504", CallerIdCountryCodeUtility.getCountryDialCode(activity));
        shadowOf(tm).setSimCountryIso("us");
        assertEquals("1", CallerIdCountryCodeUtility.getCountryDialCode(activity));
        shadowOf(tm).setSimCountryIso("");
        // With no SIM country the result is null.
        assertNull(CallerIdCountryCodeUtility.getCountryDialCode(activity));
    }

    @Test
    public void responseCodeMessages() {
        assertEquals("Approved", ResponseCodeMessageManager.getResponseMessage(activity, "00"));
        assertEquals("Insufficient funds", ResponseCodeMessageManager.getResponseMessage(activity, "51"));
        assertEquals("System malfunction", ResponseCodeMessageManager.getResponseMessage(activity, "96"));
        // A code with no message of its own, such as "5", gets the general decline text.
        assertEquals("Transaction declined", ResponseCodeMessageManager.getResponseMessage(activity, "5"));
    }
}
