/*
 * Drives a contactless card payment demo screen. It lists the connected terminal's merchant
 * configurations in a spinner and starts a fixed-amount sale or a history query through the
 * ftContactlessManager singleton. It reacts to that manager's onContactlessReaderResponse
 * callbacks by swapping waiting dialogs, toasts and result dialogs. A sale goes from doTransaction
 * through processing and card-reading callbacks to onTransactionFinished, which opens the invoice
 * dialog; its signature dialog feeds points back into the invoice, whose continue action calls
 * sendVoucherData and ends in onVoucherSent. The inner dialogs are non-static, share the
 * activity's waitingDialog, invoiceDialog, selectedMerchantDetail and connectedTerminalData fields
 * and setDialogFullScreen, and the service is started only after onGeneralException reports
 * STATE_ESSENTIAL_PERMISSIONS_OK.
 */
package com.dalritra.klap.klaptophone.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.visa.SensoryBrandingCompletionHandler;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.customutils.util.CurrencyParser;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.common.ftContactlessManager;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.misc.NotEditableSignatureView;
import core.reader.fttecnologias.com.ftreadermanager.misc.SignatureView;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.HistoryItem;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.PresentCardTransactionData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TerminalData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionConfirmation;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionVoucherData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionsHistory;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;

public class MainActivity extends AppCompatActivity implements onContactlessReaderResponse
{
    private TextView tvDeviceId;
    private Spinner spnrAvailableConfig;
    private Button btnDoTransaction;
    private Button btnHistory;

    /**
     * Merchant configuration matching the spinner selection; written by loadMerchant and the sale
     * button, and read by the history dialog to name row headers and to decide whether the settle
     * button stays visible.
     */
    private MerchantDetail selectedMerchantDetail;
    /**
     * Terminal data either restored from the launching intent in onCreate or delivered by
     * onServiceConnected; its getmPosParameters list is indexed by spinner position throughout
     * this class.
     */
    private TerminalData connectedTerminalData;
    /**
     * Only one waiting dialog is referenced at a time; every callback that shows a new one
     * dismisses the current one first, so no dialog is left on screen without a reference to close
     * it.
     */
    private CustomWaitingDialog waitingDialog;
    /**
     * Kept so onVoucherSent can close the invoice and the signature dialog can hand its drawn
     * points back to it.
     */
    private CustomTransactionInvoiceDialog invoiceDialog;
    private CustomHistoryDialog historyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tvDeviceId = (TextView) findViewById(R.id.tv_deviceId);
        spnrAvailableConfig = (Spinner)findViewById(R.id.spnr_available_configuration);
        // Choosing an item only refreshes selectedMerchantDetail; the sale button reads the
        // spinner position again when clicked.
        spnrAvailableConfig.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                    loadMerchant(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {
                }
            }
        );

        btnDoTransaction = (Button) findViewById(R.id.btn_do_transaction);
        btnDoTransaction.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getSelectedItemPosition returns AdapterView.INVALID_POSITION (-1) when the
                    // spinner has no items, which sends the click to the toast branch below.
                    int position = spnrAvailableConfig.getSelectedItemPosition();

                    if (position >= 0)
                    {
                        // Spinner positions index getmPosParameters directly because
                        // onServiceConnected fills the spinner from that same list in the same
                        // order.
                        selectedMerchantDetail = connectedTerminalData.getmPosParameters().get(position);
                        int merchantId = selectedMerchantDetail.getId();
                        CurrencyInfo currencyInfo = new CurrencyInfo();

                        // Whatever the size of the list, entry 0 of the merchant's currency list
                        // is the currency sent with the sale.
                        if (connectedTerminalData.getmPosParameters().get(position).getCurrencyInfoList().size() > 1) {
                            currencyInfo = connectedTerminalData.getmPosParameters().get(position).getCurrencyInfoList().get(0);
                        } else {
                            currencyInfo = connectedTerminalData.getmPosParameters().get(position).getCurrencyInfoList().get(0);
                        }

                        try {
                            // The sale amount is a fixed 52000 in the chosen currency; because
                            // this activity is passed as both context and listener, progress and
                            // the result come back through its callbacks.
                            Double amount = 52000.;
                            ftContactlessManager.getManager().doTransaction(MainActivity.this, MainActivity.this, amount, currencyInfo, merchantId);
                        }
                        catch (Exception ex) {
                            // Only exceptions thrown synchronously by doTransaction land here and
                            // are just logged; no waiting dialog has been opened yet at this
                            // point.
                            Log.e("TAG", ex.getMessage());
                        }
                    }
                    else
                        Toast.makeText(getApplicationContext(), "No Available Config", Toast.LENGTH_LONG).show();
                }
            }
        );

        btnHistory = (Button) findViewById(R.id.btn_history);
        btnHistory.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The answer arrives asynchronously in onHistoryTransactionsResponse, which
                    // opens the history dialog when there are items.
                    ftContactlessManager.getManager().getHistoryTransactions(MainActivity.this, MainActivity.this);
                }
            }
        );

        // State can be handed over from a previous screen as a Serializable sdkManager under the
        // extra key "en"; getSerializableExtra returns null when that key is absent, which skips
        // the restore block below.
        sdkManager sdkManager1 = new sdkManager();
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            sdkManager1 = (sdkManager) getIntent().getSerializableExtra("en");

        if (sdkManager1 != null)
        {
            // Restored data is replayed through the same callbacks the manager would call, so the
            // device id label and the merchant spinner are filled without waiting for a
            // connection; setting the field here keeps it available even when onServiceConnected
            // finds the terminal inactive and does not store it.
            connectedTerminalData = sdkManager1.getConnectedTerminalData();

            onDeviceIdResponse(sdkManager1.getDeviceId());
            onServiceConnected(connectedTerminalData);
        }
    }

    /**
     * Keeps selectedMerchantDetail in step with the spinner: the position is read back from the
     * spinner itself, and a negative position leaves the previous selection as it was.
     */
    public void loadMerchant(int index) {
        int position = spnrAvailableConfig.getSelectedItemPosition();

        if (position >= 0)
        {
            selectedMerchantDetail = connectedTerminalData.getmPosParameters().get(position);
        }
    }

    /**
     * Starts the reader service with a themed PIN pad and the native pinpad flag set to false;
     * every style setter receives an R.color resource id rather than a resolved color value. It is
     * called only from onGeneralException, once essential permissions are reported.
     */
    public void initBackgroundService() {
        PinDialogStyle pinDialogStyle = new PinDialogStyle();

        Boolean enabledNativePinpad = false;

        pinDialogStyle.setDialogBackgroundColor(R.color.kl_primary_color);
        pinDialogStyle.setDividerPrimaryColor(R.color.transparent);
        pinDialogStyle.setDividerSecondaryColor(R.color.kl_secondary_color);

        pinDialogStyle.setHeaderTextColor(R.color.white);

        pinDialogStyle.setPinBackground(R.color.kl_secondary_color_opa_80);
        pinDialogStyle.setPinTextColor(R.color.white);

        pinDialogStyle.setButtonsPadBackgroundColor(R.color.white);
        pinDialogStyle.setButtonsPadTextColor(R.color.black);
        pinDialogStyle.setButtonsBackground(R.color.kl_secondary_color_opa_80);
        pinDialogStyle.setButtonsTextColor(R.color.white);

        ftContactlessManager.getManager().initService(this, this, pinDialogStyle, enabledNativePinpad, 0L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ftContactlessManager.getManager().InternalRequestPermissionsResult(this, this, requestCode, permissions, grantResults);
    }


    @Override
    public void onProcessingCommand() {
        // Replaces any current waiting dialog with one whose title is empty, which
        // CustomWaitingDialog shows as "Loading...".
        if (waitingDialog != null)
            waitingDialog.dismiss();

        waitingDialog = new CustomWaitingDialog(this, "");
        waitingDialog.show();
    }

    @Override
    public void onNewDeviceIdResponse(String _newDeviceId) {

    }

    @Override
    public void onConnectingService() {
        if (waitingDialog != null)
            waitingDialog.dismiss();

        waitingDialog = new CustomWaitingDialog(this, "Connecting Service...");
        waitingDialog.show();
    }

    @Override
    public void onServiceConnected(TerminalData connectedTerminal) {
        if (waitingDialog != null)
            waitingDialog.dismiss();

        if (connectedTerminal.isActiveTerminal())
        {
            List<String> list = new ArrayList<String>();
            for (MerchantDetail merchant: connectedTerminal.getmPosParameters()) {
                list.add(merchant.getDescription());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrAvailableConfig.setAdapter(dataAdapter);
            // Assigned before loadMerchant, which reads merchant details from this field.
            connectedTerminalData = connectedTerminal;

            // Sets selectedMerchantDetail right away from the spinner's current position; the
            // spinner listener also calls loadMerchant whenever it reports a selection.
            loadMerchant(0);

            Toast.makeText(getApplicationContext(), "Service Conected...", Toast.LENGTH_LONG).show();
        }
        else
            Toast.makeText(getApplicationContext(), "Terminal not active",  Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCouldNotConnectService(String message) {
        if (waitingDialog != null)
            waitingDialog.dismiss();

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOSOrDeviceNotCompatible(String message) {
        if (waitingDialog != null)
            waitingDialog.dismiss();

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onPresentCardRequest(PresentCardTransactionData presentCardTransactionData)
    {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(100);

        MediaPlayer mp = MediaPlayer.create(this, R.raw.beep);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();

        Toast.makeText(getApplicationContext(), "Present the card to the back of the device...", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onReadingCardData() {
        if (waitingDialog != null)
            waitingDialog.dismiss();

        waitingDialog = new CustomWaitingDialog(this, "Reading Card Data...");
        waitingDialog.show();
    }

    @Override
    public void onSendTransactionConfirmation(TransactionConfirmation transactionConfirmation) {
        if (waitingDialog != null)
            waitingDialog.dismiss();

        Toast.makeText(this, "Card Read OK", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStoringOfflineAuthorizedTransaction() {

    }

    @Override
    public void onTransactionCancelled() {

    }

    @Override
    public void onSendingTransactionAuthorization() {
        if (waitingDialog != null)
            waitingDialog.dismiss();

        waitingDialog = new CustomWaitingDialog(this, "");
        waitingDialog.show();
    }

    @Override
    public void onSendingRefundTransactionAuthorization() {

    }

    @Override
    public void onSendingCheckInTransactionAuthorization() {

    }

    @Override
    public void onSendingCheckInReathorizationTransaction() {

    }

    @Override
    public void onSendingCheckOutTransactionAuthorization() {

    }

    @Override
    public void onShowVisaSensoryBranding(long timeoutMilliseconds) {
        CustomVisaSplashExternalDialog customVisaSplashDialog = new CustomVisaSplashExternalDialog(this, new SensoryBrandingCompletionHandler() {
            @Override
            public void onComplete(Error error) {
            }
        });
        customVisaSplashDialog.show();
    }

    @Override
    public void onTransactionFinished(TransactionVoucherData transactionVoucherData) {
        if (waitingDialog != null)
            waitingDialog.dismiss();

        if (transactionVoucherData.isTransactionApproved())
        {
            invoiceDialog = new CustomTransactionInvoiceDialog(this, transactionVoucherData);
            invoiceDialog.show();
        }
        else
            Toast.makeText(getApplicationContext(), "Response Code: " + transactionVoucherData.getResponseCode(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVoucherSent() {
        if (waitingDialog != null)
            waitingDialog.dismiss();

        if (invoiceDialog != null)
            invoiceDialog.dismiss();

        Toast.makeText(getApplicationContext(), "The voucher was sent...",  Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUserCardPinRequest() {
        Log.i("", "");
    }

    @Override
    public void onUserCardPinCanceled() {

    }

    @Override
    public void onGPSNeeded() {

    }

    @Override
    public void onNFCStateOff() {
        Toast.makeText(getApplicationContext(), "Turn ON the NFC", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onHistoryTransactionsResponse(TransactionsHistory transactionsHistory) {
        CustomUtils.printLog('I', "ContactlessReaderTAG", "onHistoryTransactionsResponse");
        if (waitingDialog != null)
            waitingDialog.dismiss();

        if (transactionsHistory.getHistoryTransactionList().size() > 0)
        {
            historyDialog = new CustomHistoryDialog(this, transactionsHistory.getHistoryTransactionList());
            historyDialog.show();
        }
        else
        {
            if (transactionsHistory.isApproved())
                Toast.makeText(this, "No transaction to show", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this, "Could not load the history of transactions", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onAnnulmentResponse(boolean success, String error, String type, String description) {
        Log.i("", "");
    }

    @Override
    public void onSettlementResponse(boolean success, String message) {
        Log.i("", "");
    }

    @Override
    public void onSignUpUserResponse(boolean success, String message, String detail1, String detail2, String detail3) {
        Log.i("", "");
    }

    @Override
    public void onROBDataException(String error) {

    }

    @Override
    public void onROBResponse(boolean isValidUser, String description) {

    }

    @Override
    public void onROBValidateSMSCodeResponse(boolean validated, String sesionId, boolean isMail, String email, String description, List<MerchantCategory> merchantPinList) {

    }

    @Override
    public void onROBSendSMSResponse(boolean sent, String error, String cellPhone, String transactionID) {

    }

    @Override
    public void onROBResendSMSResponse(boolean sent, String error) {

    }
    @Override
    public void onGeneralException(GeneralException generalException, String description) {
        if (waitingDialog != null)
            waitingDialog.dismiss();

        Toast.makeText(getApplicationContext(), generalException.name(), Toast.LENGTH_LONG).show();

        switch (generalException) {
            // This is the only call to initBackgroundService, so the reader service starts only
            // after this permission state is reported.
            case STATE_ESSENTIAL_PERMISSIONS_OK:
                initBackgroundService();
                break;
            case STATE_READING_CARD_ERROR:
                if (waitingDialog != null)
                    waitingDialog.dismiss();
                break;
            case STATE_TRANSACTION_CANCELLED_BY_USER:
                if (waitingDialog != null)
                    waitingDialog.dismiss();
                break;
            case STATE_CONTACTLESS_APPLICATION_NOT_ALLOWED:
                if (waitingDialog != null)
                    waitingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Contactless card not allowed or invalid amount(higer than force contact Amount), try again", Toast.LENGTH_LONG).show();
                break;
            case STATE_CAN_NOT_READ_THE_CARD:
                if (waitingDialog != null)
                    waitingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Can not read the card, try again", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeviceIdResponse(String deviceId)
    {
        Log.i("TAG", "DeviceID: " + deviceId);
        tvDeviceId.setText(deviceId);
    }

    @Override
    public void GeneralSecurityException(GeneralSecurityException generalSecurityException) {

        Toast.makeText(getApplicationContext(), "Security Exception: " + generalSecurityException.name(), Toast.LENGTH_LONG).show();

        switch (generalSecurityException) {
            case STATE_DEVICE_IS_DEBUG:
                finish();
                break;
            case STATE_DEVICE_IS_ROOTED:
                finish();
                break;
            case STATE_DEVICE_IS_EMULATOR:
                finish();
                break;
            case STATE_DEVICE_APP_TAMPERED:
                finish();
                break;
            case STATE_DEVICE_INVALID_APP_SIGNATURE:
                finish();
                break;
            case STATE_DEVICE_INVALID_APP_INSTALLER:
                finish();
                break;
            default:
                break;
        }
    }



    /**
     * Stretches a dialog window to full width with content height by copying its current
     * attributes and overriding width and height. Each dialog calls it from onCreate after
     * setContentView; any exception is logged through CustomUtils.printLog instead of being
     * thrown.
     */
    private void setDialogFullScreen(Activity activity, Dialog dialog, int _resourceView)
    {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        try
        {
            LayoutInflater inflaterCustomProfile = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            inflaterCustomProfile.inflate(_resourceView, null);
            Window dialogWindow = dialog.getWindow();
            lp.copyFrom(dialogWindow.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", ex.getMessage());
        }
    }

    //region    Class in charge of display a waiting dialog

    public class CustomWaitingDialog extends Dialog implements View.OnClickListener
    {
        Activity activity;
        TextView tvMainTitle;
        String titleText;

        /**
         * The title is held until onCreate, where the text view exists; a blank title falls back
         * to "Loading...".
         */
        public CustomWaitingDialog(Activity activity, String titleText)
        {
            super(activity);
            this.activity = activity;
            this.titleText = titleText;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, because Android rejects
            // feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_waiting_dialog);
            // Not cancelable, so back cannot close it; it disappears only when code calls dismiss
            // on the activity's waitingDialog reference.
            this.setCancelable(false);
            setDialogFullScreen(activity, this, R.layout.view_waiting_dialog);

            this.tvMainTitle = (TextView) findViewById(R.id.waitingdialog_maintitle);
            if (!CustomUtils.isBlank(this.titleText))
                this.tvMainTitle.setText(this.titleText);
            else
                this.tvMainTitle.setText("Loading...");
        }

        @Override
        public void onClick(View view) {

        }
    }

    //endregion

    //region    Class in charge of display a useful Payment voucher

    public class CustomTransactionInvoiceDialog extends Dialog implements View.OnClickListener
    {
        private Activity activity;
        private Dialog dialog;
        private LinearLayout yes, no;
        /**
         * Latest signature dialog opened from this invoice; each tap on the capture label or
         * refresh icon replaces it with a new one.
         */
        private CustomSignatureCaptureDialog customSignatureCaptureDialog;

        private TextView tvObfuscatedPan, tvCommerce, tvAuthNumber, tvAIDLabel, tvAID, tvSignatureCapture, tvCryptogramLabel, tvCryptogramData;
        private TextView amount, tvTotalAmount, tvCardAcqId, tvTerminalId, tvDatetime, tvLote, tvRefNumber, tvSystemTrace, tvPEM, tvTSILabel, tvTSIData, tvQuotasLabel, tvQuotasTotal;
        private TextView tvAppName, continueButton, tvSendVoucherByMail, tvSendVoucherBySMS;
        private ImageView imgRefreshSignature;
        private EditText edComments;

        private NotEditableSignatureView notEditableSignatureView;
        private TransactionVoucherData voucherData;

        /**
         * Parsed signature received from the signature dialog; it stays empty until
         * displayClientSignature gets a non-blank path, and it gates the continue action when a
         * signature is needed.
         */
        private String signaturePath;
        /**
         * Addresses for the voucher, capped at three by setUserMail and setUserMailList, and
         * passed to sendVoucherData on continue.
         */
        private Queue<String> userMailVoucherQueue;

        /**
         * voucherData is read unconditionally in onCreate; the activity creates this dialog only
         * in onTransactionFinished, for approved transactions.
         */
        public CustomTransactionInvoiceDialog(Activity activity, TransactionVoucherData voucherData) {
            super(activity);
            this.activity = activity;
            this.voucherData = voucherData;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_mpos_invoice);
            setCancelable(false);
            setDialogFullScreen(activity, this, R.layout.view_mpos_invoice);



            // The printed date is the device clock at dialog creation, in the default-locale short
            // date and time style of SimpleDateFormat.getInstance, not a timestamp taken from
            // voucherData.
            Calendar c = Calendar.getInstance();
            DateFormat dateformat = SimpleDateFormat.getInstance();
            String formattedDate = dateformat.format(c.getTime());

            // Reset on every creation so that a previous signature or address list never carries
            // over into a new voucher.
            signaturePath = "";
            userMailVoucherQueue = new ArrayDeque<String>();

            notEditableSignatureView = findViewById(R.id.invoice_signatureView);

            tvSignatureCapture = (TextView) findViewById(R.id.invoice_mpos_signature);
            tvSendVoucherByMail = (TextView)findViewById(R.id.view_movilpos_email_voucher);
            tvSendVoucherBySMS = (TextView)findViewById(R.id.view_movilpos_enviarporsms);
            tvAuthNumber = (TextView)findViewById(R.id.view_movilpos_invoice_authno);
            tvCommerce = (TextView)findViewById(R.id.invoice_mpos_commerce_name);
            tvCardAcqId = (TextView)findViewById(R.id.invoice_mpos_acquireridvalue);
            tvTerminalId = (TextView)findViewById(R.id.invoice_mpos_terinalidvalue);
            tvDatetime = (TextView)findViewById(R.id.invoice_mpos_datetimevalue);
            tvLote = (TextView)findViewById(R.id.invoice_mpos_lotevalue);
            tvObfuscatedPan = (TextView)findViewById(R.id.invoice_mpos_cardvalue);
            amount = (TextView)findViewById(R.id.invoice_mpos_amountvalue);
            tvTotalAmount = (TextView)findViewById(R.id.invoice_mpos_totalamountValue);
            continueButton = (TextView)findViewById(R.id.view_movilpos_continuar);
            tvQuotasLabel = (TextView)findViewById(R.id.invoice_mpos_quotas);
            tvQuotasTotal = (TextView)findViewById(R.id.invoice_mpos_quotasvalue);
            tvAIDLabel = (TextView)findViewById(R.id.invoice_mpos_voucher_label_aid);
            tvAID = (TextView)findViewById(R.id.invoice_mpos_aid_value);
            tvAppName = (TextView)findViewById(R.id.invoice_mpos_aid_label);
            tvRefNumber = (TextView)findViewById(R.id.invoice_mpos_voucher_ref_value);
            tvSystemTrace = (TextView)findViewById(R.id.invoice_mpos_voucher_trace_value);
            tvPEM = (TextView)findViewById(R.id.invoice_mpos_pemvalue);
            tvTSILabel = (TextView)findViewById(R.id.invoice_mpos_tsi);
            tvTSIData = (TextView)findViewById(R.id.invoice_mpos_tsivalue);
            tvCryptogramLabel = (TextView)findViewById(R.id.invoice_mpos_cryptogram);
            tvCryptogramData = (TextView)findViewById(R.id.invoice_mpos_cryptogramvalue);

            imgRefreshSignature = (ImageView)findViewById(R.id.invoice_mpos_restart_signature);

            edComments = (EditText)findViewById(R.id.invoice_mpos_comments);

            // Optional rows appear only when their data exists: quotas when greater than zero, and
            // AID, card label, TSI and cryptogram when not blank.
            if (voucherData.getQuotas() > 0)
            {
                tvQuotasLabel.setVisibility(View.VISIBLE);
                tvQuotasTotal.setVisibility(View.VISIBLE);
                tvQuotasTotal.setText(String.valueOf(voucherData.getQuotas()));
            }
            else
            {
                tvQuotasLabel.setVisibility(View.GONE);
                tvQuotasTotal.setVisibility(View.GONE);
            }

            if (!CustomUtils.isBlank(voucherData.getCardAID()))
            {
                tvAIDLabel.setVisibility(View.VISIBLE);
                tvAID.setVisibility(View.VISIBLE);
                tvAID.setText(voucherData.getCardAID());
            }
            else
            {
                tvAIDLabel.setVisibility(View.GONE);
                tvAID.setVisibility(View.GONE);
            }

            if (!CustomUtils.isBlank(voucherData.getCardLabel()))
            {
                tvAppName.setVisibility(View.VISIBLE);
                tvAppName.setText(voucherData.getCardLabel());
            }
            else
            {
                tvAppName.setVisibility(View.GONE);
            }

            if (CustomUtils.isBlank(voucherData.getCardTSI()))
            {
                tvTSILabel.setVisibility(View.GONE);
                tvTSIData.setVisibility(View.GONE);
            }
            else
            {
                tvTSILabel.setVisibility(View.VISIBLE);
                tvTSIData.setVisibility(View.VISIBLE);
            }

            if (CustomUtils.isBlank(voucherData.getCardApplicationCryptogram()))
            {
                tvCryptogramLabel.setVisibility(View.GONE);
                tvCryptogramData.setVisibility(View.GONE);
            }
            else
            {
                tvCryptogramLabel.setVisibility(View.VISIBLE);
                tvCryptogramData.setVisibility(View.VISIBLE);
            }

            // The capture label starts visible and is hidden here only for sales that need no
            // signature; displayClientSignature also hides it once a signature has been drawn.
            if (!voucherData.isSignatureNeeded())
            {
                tvSignatureCapture.setVisibility(View.GONE);
            }

            tvAuthNumber.setText(voucherData.getAuthorizationId());
            tvCommerce.setText(voucherData.getCardAcquirerName());
            tvCardAcqId.setText(voucherData.getCardAcquirerId());
            tvTerminalId.setText(voucherData.getTerminalId());
            tvSystemTrace.setText(voucherData.getSystemTrace());
            tvDatetime.setText(formattedDate);
            tvLote.setText(voucherData.getBatchNumber());
            tvObfuscatedPan.setText(voucherData.getCardObfPAN());
            // One formatted value fills both the amount and total rows, each prefixed by
            // getTransactionCurrencyCode3 and ". ".
            String formattedAmount = CustomUtils.formatAmount(",", ".", voucherData.getTransactionAmount());
            amount.setText(voucherData.getTransactionCurrencyCode3() + ". " + formattedAmount);
            tvTotalAmount.setText(voucherData.getTransactionCurrencyCode3() + ". " + formattedAmount);

            tvRefNumber.setText(voucherData.getReferenceNumber());
            tvTSIData.setText(voucherData.getCardTSI());
            tvCryptogramData.setText(voucherData.getCardApplicationCryptogram());

            tvPEM.setText(voucherData.getPosEntryMode());

            // All five clickable views route to this dialog's onClick, which dispatches on the
            // view id.
            tvSignatureCapture.setOnClickListener(this);
            tvSendVoucherByMail.setOnClickListener(this);
            tvSendVoucherBySMS.setOnClickListener(this);
            continueButton.setOnClickListener(this);
            imgRefreshSignature.setOnClickListener(this);
        }

        /**
         * Called from CustomSignatureCaptureDialog.dismiss with the drawn points: it redraws them
         * in the read-only view and parses them into signaturePath. Only a non-blank path shows
         * the signature and refresh icon and hides the capture label; a blank one leaves the
         * layout and the blank path in place, so continue stays blocked when a signature is
         * needed.
         */
        public void displayClientSignature(List<SignatureView.Point> pointList)
        {
            notEditableSignatureView.clear();
            notEditableSignatureView.reconstructPath(pointList);

            signaturePath = notEditableSignatureView.getParsedPath(pointList);

            if (!CustomUtils.isBlank(signaturePath))
            {
                notEditableSignatureView.setVisibility(View.VISIBLE);
                imgRefreshSignature.setVisibility(View.VISIBLE);

                tvSignatureCapture.setVisibility(View.GONE);
            }
        }

        /**
         * Adds one address while fewer than three are queued, so a fourth call is ignored. The
         * label suffix is rebuilt by CustomUtils.rightPad from the queue size and character 10003,
         * so it changes with each accepted address.
         */
        public void setUserMail(String mailTo)
        {
            if (userMailVoucherQueue.size() < 3) {
                userMailVoucherQueue.add(mailTo);
                String chech = "";
                chech = CustomUtils.rightPad(chech, userMailVoucherQueue.size(), "" + (char) 10003 + "");
                tvSendVoucherByMail.setText(getString(R.string.invoice_mpos_emailset) + chech);
            }
        }

        /**
         * Replaces the queue with at most the first three addresses and stops the loop at the
         * fourth; for example, five addresses keep the first three. An empty list clears the queue
         * but leaves the label text as it was.
         */
        public void setUserMailList(List<String> mailTo)
        {
            userMailVoucherQueue.clear();
            for (String mail_to : mailTo) {
                if (userMailVoucherQueue.size() < 3) {
                    userMailVoucherQueue.add(mail_to);
                    String chech = "";
                    chech = CustomUtils.rightPad(chech, userMailVoucherQueue.size(), "" + (char) 10003 + "");
                    tvSendVoucherByMail.setText(getString(R.string.invoice_mpos_emailset) + chech);
                }
                else
                    break;
            }
        }

        @Override
        public void onClick(View v)
        {
            // The capture label and the refresh icon both open a fresh signature dialog; its
            // dismiss hands the points back through displayClientSignature.
            switch (v.getId())
            {
                case R.id.invoice_mpos_signature:
                    customSignatureCaptureDialog = new CustomSignatureCaptureDialog(activity);
                    customSignatureCaptureDialog.show();
                    break;
                case R.id.invoice_mpos_restart_signature:
                    customSignatureCaptureDialog = new CustomSignatureCaptureDialog(activity);
                    customSignatureCaptureDialog.show();
                    break;
                case R.id.view_movilpos_email_voucher:
                    break;
                case R.id.view_movilpos_enviarporsms:
                    break;
                case R.id.view_movilpos_continuar:
                    // Continue is refused with a prompt while a needed signature is missing.
                    // Otherwise the signature path, the queued addresses and the typed comments go
                    // to sendVoucherData, whose completion arrives at the activity's
                    // onVoucherSent.
                    if (voucherData.isSignatureNeeded() && CustomUtils.isBlank(signaturePath))
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.dialog_signaturecapture_message), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        String comments = edComments.getText().toString();
                        ftContactlessManager.getManager().sendVoucherData(activity, MainActivity.this, signaturePath, userMailVoucherQueue, comments);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //endregion

    //region    Class in charge of display the history of transactions

    public class CustomHistoryDialog extends Dialog implements View.OnClickListener
    {
        private Activity activity;
        private ListView historyListView;
        private TextView info;
        private TextView tvTotalTransCount;
        private TextView tvTotalAmount;
        /**
         * History as received by the constructor; addHeader later sorts this list in place.
         */
        private List<HistoryItem> historyTransList;
        /**
         * Rows for the list view, mixing header Strings with HistoryItem objects; addHeader builds
         * it only when the history is not empty.
         */
        private List<Object> historyItemList;
        private Button btnLiquidate;
        private StringBuilder builderTotalCount;
        private StringBuilder builderTotalAmount;

        public CustomHistoryDialog(Activity a, List<HistoryItem> list)
        {
            super(a);
            this.activity = a;
            this.historyTransList = list;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_dialog_history);
            // Unlike the waiting and invoice dialogs, the history dialog can be closed with back.
            setCancelable(true);
            setDialogFullScreen(this.activity, this, R.layout.view_dialog_history);

            btnLiquidate = (Button)findViewById(R.id.historydialog_liquidatebutton);
            btnLiquidate.setOnClickListener(this);

            historyListView = (ListView)findViewById(R.id.historydialog_listview);
            info = (TextView)findViewById(R.id.historydialog_info);

            tvTotalTransCount = (TextView)findViewById(R.id.historydialog_totalTransactionsCount);
            tvTotalAmount = (TextView)findViewById(R.id.historydialog_totalAmount);

            LinearLayout llTotalContainer = (LinearLayout)findViewById(R.id.historydialog_TotalInfoContainer);

            // For an empty history the info text and totals block are hidden and no adapter is
            // set.
            if (historyTransList.size() == 0)
            {
                info.setVisibility(View.GONE);
                llTotalContainer.setVisibility(View.GONE);
            }
            else
            {
                llTotalContainer.setVisibility(View.VISIBLE);
                // Totals are computed before addHeader sorts the list, so the total lines follow
                // the order in which each currency first appears in the history as received.
                List<HistoryTotal> totalCount = getTotalTransactionsAmount(historyTransList);

                builderTotalCount = new StringBuilder();
                builderTotalAmount = new StringBuilder();
                // Counts and amounts go into two parallel multi-line texts with one line per
                // currency, so line n of each text belongs to the same currency.
                for (HistoryTotal item: totalCount)
                {
                    builderTotalCount.append(String.valueOf(item.totalCount));
                    builderTotalCount.append("\n");

                    // The stored currency code is converted through CurrencyParser into its
                    // getCurrencyCode3 form for display.
                    String currencyName = CurrencyParser.getCurrencyInfo(activity, item.currencyCode).getCurrencyCode3();
                    builderTotalAmount.append(currencyName + " " + CustomUtils.formatAmount(",", ".", item.totalAmount));
                    builderTotalAmount.append("\n");
                }

                tvTotalTransCount.setText(builderTotalCount.toString());
                tvTotalAmount.setText(builderTotalAmount.toString());

                historyItemList = addHeader(historyTransList);
                historyTransactionsAdapter historyAdapter = new historyTransactionsAdapter(activity, historyItemList);
                historyListView.setAdapter(historyAdapter);
            }

            historyListView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Header rows are Strings, so only HistoryItem rows are cast; returning
                        // false leaves the long press unconsumed.
                        if (historyItemList.get(position) instanceof HistoryItem) {

                            HistoryItem item = (HistoryItem)historyItemList.get(position);
                        }
                        return false;
                    }
                }
            );


            // The waiting dialog is an activity field, so the history dialog can close it once its
            // own content is ready.
            if (waitingDialog != null)
                waitingDialog.dismiss();

            //Si el merchant seleccionado no permite liquidar entonces se oculta el botón
            if (selectedMerchantDetail != null && !selectedMerchantDetail.isAllowSettlement())
                btnLiquidate.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.historydialog_liquidatebutton:

                    // The settle button reacts only when there are no rows, by toasting that
                    // nothing is pending.
                    if (historyItemList.size() <= 0)
                    {
                        Toast.makeText(activity, "No pending to settle", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        /**
         * Running total for one currency: the number of history items that used it and the sum of
         * their amounts.
         */
        private class HistoryTotal
        {
            HistoryTotal()
            {
                currencyCode = "";
                totalCount = 0;
                totalAmount = 0;
            }
            String currencyCode;
            int totalCount;
            double totalAmount;
        }

        /**
         * Builds the list view rows. After sorting by commerce ID, ignoring case, it puts a header
         * before each run of items whose _commerceID differs from the previous item's. The header
         * is the description of the merchant whose getCardAcqId equals that ID, searched in all
         * merchants when there are several, checked against selectedMerchantDetail otherwise, and
         * the raw ID when nothing matches. Example: IDs B, A, A become [name of A, A item, A item,
         * name of B, B item].
         */
        private List<Object> addHeader(List<HistoryItem> historyTransList) {
            //Ordena el historial de transacciones de acuerdo con el código del comercio.
            Collections.sort(historyTransList, new Comparator<HistoryItem>() {
                @Override
                public int compare(HistoryItem v1, HistoryItem v2) {
                    return v1._commerceID.compareToIgnoreCase(v2._commerceID);
                }
            });

            List<Object> myList = new ArrayList<Object>();

            try {
                String lastId = "";
                Boolean nameFound;

                for (HistoryItem item : historyTransList) {
                    if (!lastId.equals(item._commerceID)) {

                        nameFound = false;

                        // Lookup failures, such as a null connectedTerminalData or
                        // selectedMerchantDetail, are swallowed here and fall through to the raw
                        // ID as the header.
                        try
                        {
                            if (connectedTerminalData.getmPosParameters().size() > 1)
                            {
                                for (MerchantDetail merchantItem : connectedTerminalData.getmPosParameters()) {
                                    if (item._commerceID.equals(merchantItem.getCardAcqId()))
                                    {
                                        // agrega la descripción del merchant al inicio del grupo de items con la misma CardAcquirerID
                                        myList.add(merchantItem.getDescription());
                                        nameFound = true;
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                if (item._commerceID.equals(selectedMerchantDetail.getCardAcqId()))
                                {
                                    myList.add(selectedMerchantDetail.getDescription());
                                    nameFound = true;
                                }
                            }
                        }
                        catch (Exception ex1)
                        { }

                        if (!nameFound)
                            myList.add(item._commerceID);
                    }
                    // The item is appended after its possible header, so each header directly
                    // precedes its group.
                    lastId = item._commerceID;
                    myList.add(item);
                }
            }
            catch (Exception ex)
            { }

            // If an exception escapes the inner handler, the rows built up to that point are
            // returned.
            return myList;
        }

        /**
         * Groups history items by _currencyCodeTransaction, counting items and summing
         * _amountNumber; each item is matched by a linear search through the totals found so far.
         * Example: items (c1, 10), (c2, 5), (c1, 2.5) give [c1: count 2, amount 12.5] and [c2:
         * count 1, amount 5]. Any exception ends the scan and returns the totals gathered so far.
         */
        private List<HistoryTotal> getTotalTransactionsAmount(List<HistoryItem> historyTransList) {
            List<HistoryTotal> totalCountList = new ArrayList<HistoryTotal>();

            try {
                boolean currencyFound = false;

                for (HistoryItem item : historyTransList) {
                    currencyFound = false;
                    for (HistoryTotal totalItem : totalCountList) {
                        if (item._currencyCodeTransaction.equals(totalItem.currencyCode))
                        {
                            totalItem.totalCount++;
                            totalItem.totalAmount += item._amountNumber;
                            currencyFound = true;
                            break;
                        }
                    }

                    if (!currencyFound) {
                        HistoryTotal newTotal = new HistoryTotal();

                        newTotal.totalAmount = item._amountNumber;
                        newTotal.totalCount += 1;
                        newTotal.currencyCode = item._currencyCodeTransaction;

                        totalCountList.add(newTotal);
                    }
                }
            }catch (Exception ex){}
            return totalCountList;
        }

        //region    Adapter in charge of display information within the history dialog

        private class historyTransactionsAdapter extends BaseAdapter
        {
            LayoutInflater inflater;
            private List<Object> dataList;
            /**
             * View type ids: getItemViewType returns 1 for header rows, which are Strings, and 0
             * for HistoryItem rows.
             */
            private static final int HEADER = 1;
            private static final int DATA = 0;

            public historyTransactionsAdapter(Context context, List<Object> data)
            {
                dataList = data;
                inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            @Override
            public int getItemViewType(int position) {
                if (dataList.get(position) instanceof HistoryItem) {
                    return DATA;
                } else {
                    return HEADER;
                }
            }

            @Override
            public int getCount() { return dataList.size(); }

            @Override
            public Object getItem(int position) { return dataList.get(position); }

            @Override
            public long getItemId(int position) { return position; }

            /**
             * Layout and content of each row follow its type: data rows show the HistoryItem
             * fields, with the amount formatted by CustomUtils.formatAmount, and header rows show
             * their String.
             */
            @Override
            public View getView(int i, View view, ViewGroup viewGroup)
            {
                View newView = view;
                TextView tvHistoryitem_lastfourdigits, tvHistoryitem_datetime, tvHistoryitem_referencenumber, tvHistoryitem_amount, tvHistoryitem_auth, tvHistoryitem_currencyCode, tvAuthType;

                int type = getItemViewType(i);

                if (newView == null)
                {
                    switch (type){
                        case DATA:
                            newView = inflater.inflate(R.layout.view_history_item, null);
                            break;
                        case HEADER:
                            newView = inflater.inflate(R.layout.view_history_item_header, null);
                            break;
                    }
                }

                type = getItemViewType(i);
                switch (type){
                    case DATA:
                        newView = inflater.inflate(R.layout.view_history_item, null);
                        tvHistoryitem_lastfourdigits = (TextView) newView.findViewById(R.id.historyitem_lastfourdigits);
                        tvHistoryitem_datetime = (TextView) newView.findViewById(R.id.historyitem_datetime);
                        tvHistoryitem_referencenumber = (TextView) newView.findViewById(R.id.historyitem_referencenumber);
                        tvHistoryitem_amount = (TextView) newView.findViewById(R.id.historyitem_amount);
                        tvHistoryitem_auth = (TextView) newView.findViewById(R.id.historyitem_auth);
                        tvHistoryitem_currencyCode = (TextView) newView.findViewById(R.id.historyitem_currency);
                        tvAuthType = (TextView) newView.findViewById(R.id.historyitem_auth_type);

                        // The row data is cast to HistoryItem only in the DATA branch, where
                        // getItemViewType has already checked its type.
                        tvHistoryitem_lastfourdigits.setText(((HistoryItem) dataList.get(i))._lastFourDigits);

                        tvHistoryitem_datetime.setText(((HistoryItem) dataList.get(i))._dateTimeOfTransaction);
                        tvHistoryitem_referencenumber.setText(((HistoryItem) dataList.get(i))._mainReferenceValue);
                        String formattedAmount = CustomUtils.formatAmount(",", ".", ((HistoryItem) dataList.get(i))._amountNumber);
                        tvHistoryitem_amount.setText(formattedAmount);
                        tvHistoryitem_auth.setText(((HistoryItem) dataList.get(i))._authorizationCode);
                        tvHistoryitem_currencyCode.setText(((HistoryItem) dataList.get(i))._currencyCode3Transaction);
                        tvAuthType.setText(((HistoryItem) dataList.get(i))._authorizationType.name());

                        // Position i also counts header rows, so the tint alternates over all
                        // rows: in [header, item, item] only the item at position 2 gets the
                        // kl_primary_color_opa_80 background.
                        if (i % 2 == 0) {
                            newView.setBackgroundColor(getResources().getColor(R.color.kl_primary_color_opa_80));
                        }
                        break;
                    case HEADER:
                        newView = inflater.inflate(R.layout.view_history_item_header, null);
                        TextView tvHistoryitem_headerText = (TextView) newView.findViewById(R.id.historyitem_header_header_text);
                        tvHistoryitem_headerText.setText((String) dataList.get(i));
                        break;
                }

                return newView;
            }
        }

        //endregion
    }

    //endregion

    //region    Class in charge of display a dialog where the user can capture his digital signature

    public class CustomSignatureCaptureDialog extends Dialog implements View.OnClickListener
    {
        Activity activity;
        SignatureView signatureView;
        private TextView tvRestartSignatureCapture, tvAcceptSignatureCapture;

        public CustomSignatureCaptureDialog(Activity activity)
        {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_dialog_signature_capture);
            setDialogFullScreen(activity, this, R.layout.view_dialog_signature_capture);

            this.signatureView = (SignatureView)findViewById(R.id.svdialog_signatureView);
            this.tvRestartSignatureCapture = (TextView)findViewById(R.id.svdialog_restartlabel);
            this.tvRestartSignatureCapture.setOnClickListener(this);

            this.tvAcceptSignatureCapture = (TextView)findViewById(R.id.svdialog_acceptlabel);
            this.tvAcceptSignatureCapture.setOnClickListener(this);

            // Each new dialog starts with an empty drawing.
            signatureView.clear();
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Restart clears the drawing and keeps the dialog open; accept closes it, which
                // runs the dismiss override below.
                case R.id.svdialog_restartlabel:
                    signatureView.clear();
                    break;
                case R.id.svdialog_acceptlabel:
                    dismiss();
                    break;
            }
        }

        /**
         * Every dismissal, including a cancel by back or by touching outside, since Dialog.cancel
         * ends in dismiss, passes the current points to the invoice dialog through
         * displayClientSignature.
         */
        @Override
        public void dismiss()
        {
            super.dismiss();
            if (invoiceDialog != null)
                invoiceDialog.displayClientSignature(signatureView.getPoints());
        }
    }

    //endregion
}
