/*
 * Robolectric tests that open MainActivity with a prepared terminal and then drive it the way the
 * SDK and the user would, by calling its callback methods directly and clicking its views. Results
 * are read back from what the screen leaves behind: chiefly the latest toast text through
 * ShadowToast and the latest dialog through ShadowDialog. Each test opens its own activity through
 * open, and that activity's setup and main-looper idle finish before any callback is called. Tests
 * that open several activities still read one latest toast and one latest dialog for the whole
 * test.
 */
package com.dalritra.klap.klaptophone.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.ftreadermanager.common.ftContactlessManager;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.misc.NotEditableSignatureView;
import core.reader.fttecnologias.com.ftreadermanager.misc.SignatureView;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.HistoryItem;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.PresentCardTransactionData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TerminalData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionVoucherData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionsHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every merchant carries one currency, code "152", which the history test expects shown as
     * CLP. Only the id, description, acquirer id and settlement flag vary between calls.
     */
    private static MerchantDetail merchant(int id, String description, String acquirerId, boolean allowSettlement) {
        MerchantDetail merchant = new MerchantDetail();
        merchant.setId(id);
        merchant.setDescription(description);
        merchant.setCardAcqId(acquirerId);
        merchant.setAllowSettlement(allowSettlement);
        CurrencyInfo currency = new CurrencyInfo();
        currency.setCurrencyCode("152");
        merchant.setCurrencyInfoList(new ArrayList<>(Arrays.asList(currency)));
        return merchant;
    }

    /** Opens the main screen as the splash does, with the terminal data in the "en" extra. */
    private static MainActivity open(boolean active, MerchantDetail... merchants) {
        TerminalData terminal = new TerminalData();
        terminal.setActiveTerminal(active);
        terminal.setmPosParameters(new ArrayList<>(Arrays.asList(merchants)));
        // The terminal and the device id travel together in one sdkManager object, which the
        // screen reads back from the "en" extra.
        sdkManager data = new sdkManager();
        data.setConnectedTerminalData(terminal);
        data.setDeviceId("DEVICE-42");
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("en", data);
        // setup drives the activity through create, start and resume. The idle on the next line
        // then runs whatever those steps posted to the main looper, so the first toast and the
        // spinner contents exist before the caller asserts on them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Only the newest toast is returned, so a test that expects the same text twice must call
     * ShadowToast.reset in between, or the second check would pass on the first toast.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The view must be a TextView inside the given dialog: any other view type fails with a cast
     * error, and an id missing from the dialog fails with a NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsTerminalData() {
        // The spinner entries are the merchant descriptions, in the order the merchants are
        // passed.
        MainActivity activity = open(true, merchant(1, "Shop A", "111", true), merchant(2, "Shop B", "222", true));
        assertEquals("DEVICE-42", ((TextView) activity.findViewById(R.id.tv_deviceId)).getText().toString());
        Spinner spinner = activity.findViewById(R.id.spnr_available_configuration);
        assertEquals(2, spinner.getCount());
        assertEquals("Shop A", spinner.getItemAtPosition(0));
        assertEquals("Shop B", spinner.getItemAtPosition(1));
        assertEquals("Service Conected...", toast());

        // An inactive terminal yields an empty spinner and its own toast, even though it carries a
        // merchant.
        MainActivity inactive = open(false, merchant(1, "Shop A", "111", true));
        assertEquals(0, ((Spinner) inactive.findViewById(R.id.spnr_available_configuration)).getCount());
        assertEquals("Terminal not active", toast());
    }

    @Test
    public void doTransactionAndHistoryReachTheFacadeWhichHasNoCardObject() {
        // With no merchant, the click stops at the screen with its own toast before anything
        // reaches the manager.
        MainActivity empty = open(true);
        empty.findViewById(R.id.btn_do_transaction).performClick();
        assertEquals("No Available Config", toast());

        MainActivity activity = open(true, merchant(1, "Shop A", "111", true));
        activity.findViewById(R.id.btn_do_transaction).performClick();
        // With a merchant selected, the click reaches ftContactlessManager, whose error is shown
        // as the enum name; the history button below gives the same name.
        assertEquals(GeneralException.INIT_INTERNAL_MANAGER.name(), toast());
        ShadowToast.reset();
        activity.findViewById(R.id.btn_history).performClick();
        assertEquals(GeneralException.INIT_INTERNAL_MANAGER.name(), toast());
    }

    @Test
    public void waitingDialogTitlesAndCardRequest() {
        MainActivity activity = open(true, merchant(1, "Shop A", "111", true));
        activity.onConnectingService();
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertEquals("Connecting Service...", text(connecting, R.id.waitingdialog_maintitle));
        activity.onProcessingCommand();
        // Each new waiting state dismisses the previous state's dialog before showing its own
        // title.
        assertFalse(connecting.isShowing());
        assertEquals("Loading...", text(ShadowDialog.getLatestDialog(), R.id.waitingdialog_maintitle));
        activity.onReadingCardData();
        assertEquals("Reading Card Data...", text(ShadowDialog.getLatestDialog(), R.id.waitingdialog_maintitle));

        // the host's media framework: any sound plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Players are captured as they are created, so the check below reads the state of the
        // first sound that the card request starts.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity.onPresentCardRequest(new PresentCardTransactionData());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The same card request also vibrates for 100 ms and shows the prompt toast.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals("Present the card to the back of the device...", toast());
    }

    /**
     * TSI and cryptogram are blank so that the voucher can be checked for hidden rows. The
     * response code 05 only shows up in the declined test.
     */
    private static TransactionVoucherData voucher(boolean approved, boolean signatureNeeded) {
        TransactionVoucherData data = new TransactionVoucherData();
        data.setTransactionApproved(approved);
        data.setSignatureNeeded(signatureNeeded);
        data.setResponseCode("05");
        data.setAuthorizationId("AUTH01");
        data.setCardAcquirerName("Shop A");
        data.setCardObfPAN("**** 1234");
        data.setTransactionAmount(1234.5);
        data.setTransactionCurrencyCode3("CLP");
        data.setCardAID("A0000000031010");
        data.setCardTSI("");
        data.setCardApplicationCryptogram("");
        return data;
    }

    @Test
    public void approvedTransactionOpensTheVoucherAndSignatureGatesContinue() {
        MainActivity activity = open(true, merchant(1, "Shop A", "111", true));
        activity.onTransactionFinished(voucher(true, true));
        Dialog invoice = ShadowDialog.getLatestDialog();
        assertTrue(invoice.isShowing());
        assertEquals("AUTH01", text(invoice, R.id.view_movilpos_invoice_authno));
        assertEquals("Shop A", text(invoice, R.id.invoice_mpos_commerce_name));
        assertEquals("**** 1234", text(invoice, R.id.invoice_mpos_cardvalue));
        // An amount of 1234.5 with currency CLP is shown as "CLP. 1,234.50": the code, a dot,
        // thousands grouping and two decimals.
        assertEquals("CLP. 1,234.50", text(invoice, R.id.invoice_mpos_amountvalue));
        assertEquals("A0000000031010", text(invoice, R.id.invoice_mpos_aid_value));
        // blank rows are hidden
        assertEquals(View.GONE, invoice.findViewById(R.id.invoice_mpos_tsi).getVisibility());
        assertEquals(View.GONE, invoice.findViewById(R.id.invoice_mpos_cryptogramvalue).getVisibility());
        assertEquals(View.GONE, invoice.findViewById(R.id.invoice_mpos_quotas).getVisibility());

        // Because this voucher needs a signature, continuing before one is captured is refused,
        // with the capture prompt shown as a toast.
        invoice.findViewById(R.id.view_movilpos_continuar).performClick();
        assertEquals(activity.getString(R.string.dialog_signaturecapture_message), toast());

        invoice.findViewById(R.id.invoice_mpos_signature).performClick();
        Dialog capture = ShadowDialog.getLatestDialog();
        SignatureView pad = capture.findViewById(R.id.svdialog_signatureView);
        long now = SystemClock.uptimeMillis();
        // A down event followed by a move leaves a stroke on the pad, and accepting it closes the
        // capture dialog.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30, 40, 0));
        capture.findViewById(R.id.svdialog_acceptlabel).performClick();
        assertFalse(capture.isShowing());
        NotEditableSignatureView redrawn = invoice.findViewById(R.id.invoice_signatureView);
        // The accepted signature is redrawn in the voucher's read-only view, and the button that
        // opened the pad is hidden.
        assertEquals(View.VISIBLE, redrawn.getVisibility());
        assertEquals(View.GONE, invoice.findViewById(R.id.invoice_mpos_signature).getVisibility());

        ShadowToast.reset();
        invoice.findViewById(R.id.view_movilpos_continuar).performClick();
        // sendVoucherData reached the facade, which has no card object
        assertEquals(GeneralException.INIT_INTERNAL_MANAGER.name(), toast());
    }

    @Test
    public void declinedTransactionShowsItsResponseCode() {
        MainActivity activity = open(true, merchant(1, "Shop A", "111", true));
        activity.onTransactionFinished(voucher(false, false));
        // A declined voucher is reported as a toast built from its response code, "05" here.
        assertEquals("Response Code: 05", toast());
    }

    /**
     * The history fields are public and set directly; only the commerce id, currency code and
     * amount matter to the grouping checked below.
     */
    private static HistoryItem item(String commerce, String currency, double amount) {
        HistoryItem item = new HistoryItem();
        item._commerceID = commerce;
        item._currencyCodeTransaction = currency;
        item._amountNumber = amount;
        return item;
    }

    @Test
    public void historyIsGroupedByCommerceWithTotalsPerCurrency() {
        // The first merchant, Shop A, is the selected one and refuses settlement, which decides
        // whether the liquidate button is visible.
        MainActivity activity = open(true, merchant(1, "Shop A", "111", false), merchant(2, "Shop B", "222", true));
        TransactionsHistory history = new TransactionsHistory();
        history.setApproved(true);
        history.setHistoryTransactionList(new ArrayList<>(Arrays.asList(
                item("222", "152", 100), item("111", "840", 20), item("222", "152", 50))));
        activity.onHistoryTransactionsResponse(history);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The count and total lines pair up per currency: two transactions in 152 sum to 100 + 50
        // = 150.00, shown as CLP, and one transaction in 840 gives 20.00, shown as USD.
        assertEquals("2\n1\n", text(dialog, R.id.historydialog_totalTransactionsCount));
        assertEquals("CLP 150.00\nUSD 20.00\n", text(dialog, R.id.historydialog_totalAmount));
        ListView list = dialog.findViewById(R.id.historydialog_listview);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        // The rows are commerce headers, each followed by its transactions: Shop A, its one item,
        // Shop B, its two items, five in all. Shop A comes first although its item is second in
        // the history list.
        assertEquals("Shop A", rows.get(0));
        assertEquals("Shop B", rows.get(2));
        assertEquals(5, rows.size());
        // the first merchant (selected) doesn't allow settlement
        assertEquals(View.GONE, dialog.findViewById(R.id.historydialog_liquidatebutton).getVisibility());

        // An approved empty list and a list that is not approved give different toasts, so the
        // approval flag matters even when the list is empty.
        TransactionsHistory empty = new TransactionsHistory();
        empty.setHistoryTransactionList(new ArrayList<>());
        empty.setApproved(true);
        activity.onHistoryTransactionsResponse(empty);
        assertEquals("No transaction to show", toast());
        empty.setApproved(false);
        activity.onHistoryTransactionsResponse(empty);
        assertEquals("Could not load the history of transactions", toast());
    }

    @Test
    public void securityExceptionsCloseTheScreen() {
        // Each value gets a fresh activity, since a state that finishes the screen would leave
        // nothing to test the next value on.
        for (GeneralSecurityException state : GeneralSecurityException.values()) {
            MainActivity activity = open(true, merchant(1, "Shop A", "111", true));
            activity.GeneralSecurityException(state);
            assertEquals("Security Exception: " + state.name(), toast());
            // The state name is the assertion message, so a failure names the state. NONE only
            // shows the toast; every other state also finishes the activity.
            assertEquals(state.name(), state != GeneralSecurityException.NONE, activity.isFinishing());
        }
    }

    @Test
    public void permissionResultsGoThroughTheFacade() {
        MainActivity activity = open(true, merchant(1, "Shop A", "111", true));
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        // A denied phone permission under request code 7 makes the screen request again the
        // permission list that the manager returns. The next assertion checks that list is
        // internet plus both location permissions.
        activity.onRequestPermissionsResult(7, phone, new int[]{PackageManager.PERMISSION_DENIED});
        assertArrayEquals(ftContactlessManager.getManager().retrieveLibPermissions(),
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertArrayEquals(new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, ftContactlessManager.getManager().retrieveLibPermissions());

        // a granted phone permission reports STATE_ESSENTIAL_PERMISSIONS_OK, and the screen starts the
        // service again, which stops at the hidden lookup
        IllegalStateException stop = assertThrows(IllegalStateException.class,
                () -> activity.onRequestPermissionsResult(7, phone, new int[]{PackageManager.PERMISSION_GRANTED}));
        // The toast is still the latest one after the exception, so it is shown before the service
        // start throws.
        assertTrue(stop.getMessage().startsWith("hidden lookup"));
        assertEquals(GeneralException.STATE_ESSENTIAL_PERMISSIONS_OK.name(), toast());
    }

    @Test
    public void transactionTagIsKept() {
        ftContactlessManager manager = ftContactlessManager.getManager();
        // The tag set here is read back from the same manager object, and null is stored and
        // returned as is.
        manager.setTransactionTAG("TAG-1");
        assertEquals("TAG-1", manager.getTransactionTAG());
        manager.setTransactionTAG(null);
        assertEquals(null, manager.getTransactionTAG());
    }

    @Test
    public void visaBrandingDialogClosesWhenTheAnimationCompletes() {
        MainActivity activity = open(true, merchant(1, "Shop A", "111", true));
        // Although 1000 is passed, advancing the main looper by 300 ms is enough for the dialog to
        // close.
        activity.onShowVisaSensoryBranding(1000);
        Dialog branding = ShadowDialog.getLatestDialog();
        assertTrue(branding.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertFalse(branding.isShowing());
    }
}
