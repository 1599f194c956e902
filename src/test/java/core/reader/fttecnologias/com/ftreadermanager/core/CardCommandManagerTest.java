/*
 * Drives CardCommandManager.startReadingCardData under Robolectric with a listener that records
 * each reading status and log message, then checks which statuses a run produces. Every test first
 * calls read, which builds a fresh Activity and manager and keeps them in fields. The later tests
 * then give that same manager a card, either through a tap dispatched by a shadow NfcAdapter or by
 * calling onCurrentCardConnectionEstablished with a shadow IsoDep. Results are checked from the
 * recorded callbacks and from Android log lines under the ContactlessReaderTAG tag.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardAID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.HistoryItem;
import core.reader.fttecnologias.com.ftreadermanager.terminal.NfcAdapterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A card read started as InternalKlapToPayMessageManager starts it: the amount checks answer
 * through the listener, and a valid amount stops at the timeout task's hidden lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class CardCommandManagerTest {

    /**
     * Each CardResponseType passed to onDeviceReadingCardResponse, in arrival order, so one
     * List.equals can check the whole sequence a run produced.
     */
    private final List<CardResponseType> responses = new ArrayList<>();
    /**
     * Messages from onLogResponse; only the PPSE test reads them.
     */
    private final List<String> logs = new ArrayList<>();
    /**
     * Set by read and kept, so a test can reach the same Activity's package manager and NFC
     * adapter after the read has started.
     */
    private Activity activity;
    private CardCommandManager manager;

    /**
     * Only the status and log callbacks record anything; the others stay empty because no
     * assertion depends on them.
     */
    private final onContactlessCardResponse listener = new onContactlessCardResponse() {
        public void onLogResponse(String msg) { logs.add(msg); }
        public void onDeviceReadingCardCompleteResponse(CardData cardData) { }
        public void onDeviceReadingCardResponse(CardResponseType type) { responses.add(type); }
        public void onDeviceApplicationSelectionResponse(List<CardAID> contentVector) { }
        public void onContactlessInterfaceStatusResponse(boolean success) { }
        public void setKeysetPrefName(Activity a, onContactlessReaderResponse l, GeneralSecurityException s) { }
        public void openFileInput(Activity a, onContactlessReaderResponse l) { }
        public void EncryptedFile$Builder(Activity a, onContactlessReaderResponse l, HistoryItem h) { }
    };

    /**
     * Builds a merchant with a zero floor limit, empty signature limits and the given
     * force-contact amount, then starts a read on a new manager. As the three amount tests show,
     * the force-contact amount string decides whether the amount is allowed.
     */
    private void read(double amount, String forceContactAmount) {
        MerchantDetail merchant = new MerchantDetail();
        merchant.setDescription("KLAP STORE");
        merchant.setCountryCode("152");
        merchant.setFloorLimit("000000000000");
        merchant.setForceContactAmount(forceContactAmount);
        merchant.setSignatureLimits(new HashMap<String, String>());
        CurrencyInfo currency = new CurrencyInfo();
        currency.setCurrencyCode("152");
        // setup() takes the Activity through its creation lifecycle, so startReadingCardData
        // receives a live Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new CardCommandManager();
        manager.startReadingCardData(activity, listener, amount, currency, merchant,
                "pek", new DebugData(), new NfcAdapterUtils(), DUKPTAlgorithm.AES);
    }

    @Test
    public void validAmountStopsAtTheTimeoutTaskLookup() {
        // 50.0 passes the amount check against "000000010000", so the run continues until the
        // timeout task's lookup fails, and that failure is reported as READING_CARD_ERROR.
        read(50.0, "000000010000");
        assertEquals(List.of(CardResponseType.READING_CARD_ERROR), responses);
        assertTrue(ShadowLog.getLogsForTag("ContactlessReaderTAG").stream()
                .anyMatch(l -> l.msg.startsWith("startReadingProcess Exception: hidden lookup")));
    }

    @Test
    public void amountAtOrAboveTheReaderLimitIsNotAllowed() {
        // The same limit string that lets 50.0 through refuses 100.0, so an amount equal to the
        // limit is already refused.
        read(100.0, "000000010000");
        assertEquals(List.of(CardResponseType.CONTACTLESS_APPLICATION_NOT_ALLOWED), responses);
    }

    @Test
    public void missingForceContactAmountRefusesEveryAmount() {
        // With no force-contact amount, even 1.0 is refused.
        read(1.0, null);
        assertEquals(List.of(CardResponseType.CONTACTLESS_APPLICATION_NOT_ALLOWED), responses);
    }

    /** A contactless tag that speaks ISO-DEP, as the NFC stack hands it to the reader callback. */
    private static Tag isoDepTag() {
        // Tag.createMockTag is not public API, so it is called reflectively with a four-byte zero
        // id, one technology entry with one empty extras Bundle, and service handle 0.
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[4]), ClassParameter.from(int[].class, new int[]{3}),
                ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}), ClassParameter.from(long.class, 0L));
    }

    @Test
    public void tappedCardThatDoesNotAnswerRestartsTheTransaction() {
        read(50.0, "000000010000");
        // read(50.0) has already reported READING_CARD_ERROR; clearing the list leaves only the
        // statuses caused by the tap.
        responses.clear();
        // NFC hardware and the NFC feature are switched on before initAdapter asks for the
        // adapter, and the adapter is enabled before WaitForCardTap, which the test expects to
        // return true.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapterUtils nfc = new NfcAdapterUtils();
        NfcAdapter adapter = nfc.initAdapter(activity);
        shadowOf(adapter).setEnabled(true);
        assertTrue(nfc.WaitForCardTap(manager));
        // No transceive response is set on this tag, so the card never answers and the run ends
        // with RESTART_TRANSACTION after READING_CARD_DATA.
        shadowOf(adapter).dispatchTagDiscovered(isoDepTag());
        assertEquals(List.of(CardResponseType.READING_CARD_DATA, CardResponseType.RESTART_TRANSACTION), responses);
    }

    @Test
    public void ppseAnswerStopsAtTheTlvLookupWithAParsingError() {
        read(50.0, "000000010000");
        responses.clear();
        // This test bypasses the adapter: an IsoDep over the mock tag is handed straight to the
        // manager as the established connection.
        IsoDep isoDep = IsoDep.get(isoDepTag());
        // FCI template with the 2PAY.SYS.DDF01 name, status 90 00
        shadowOf(isoDep).setTransceiveResponse(CustomUtils.hexStringToByteArray("6F10840E325041592E5359532E44444630319000"));
        manager.onCurrentCardConnectionEstablished(isoDep);
        assertEquals(List.of(CardResponseType.READING_CARD_DATA, CardResponseType.READING_CARD_ERROR), responses);
        // END APPLICATION with a UI request; level 2 PARSING ERROR, message ERROR - OTHER CARD
        assertTrue(logs.get(0), logs.get(0).contains("hexValue= 40 F0 F0 F0 80 F0 FF 00"));
        // Like the check above, this one passes the first log message as the assertion message, so
        // a failure prints the whole log.
        assertTrue(logs.get(0), logs.get(0).contains("hexValue= 00 04 00 0000 1C"));
        // The parsing error comes from the lookup inside parsePPSEResult and is logged under the
        // reader tag.
        assertTrue(ShadowLog.getLogsForTag("ContactlessReaderTAG").stream()
                .anyMatch(l -> l.msg.startsWith("parsePPSEResult Exception: hidden lookup")));
    }
}
