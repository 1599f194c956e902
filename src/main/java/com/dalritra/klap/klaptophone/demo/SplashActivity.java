/*
 * Splash screen that starts the reader service and, once it connects, opens MainActivity. onCreate
 * sets up the views and a fresh sdkManager before calling initBackgroundService, because the
 * service callbacks write to both. The device id and terminal data arrive through
 * onDeviceIdResponse and onServiceConnected and are stored in sdkManager, which is then passed to
 * MainActivity as a Serializable extra. If the connection fails, the spinner is replaced by a
 * reload button that repeats the start-up. Nearly all other reader callbacks are left empty here.
 */
package com.dalritra.klap.klaptophone.demo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.UiUtility;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.common.ftContactlessManager;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.PresentCardTransactionData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TerminalData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionConfirmation;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionVoucherData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionsHistory;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

import java.util.List;

public class SplashActivity extends AppCompatActivity implements onContactlessReaderResponse {

    //region Main
    private final int SPLASH_DELAY_LENGTH = 2500;

    private ImageView mposLogo;
    private TextView tvAppVer;
    private String appVer;
    private Animation slide;
    private ProgressBar pbLoading;
    private ImageView btnReload;
    //endregion

    //region FTTEngine
    private sdkManager sdkManager;
    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait and keeps the soft keyboard hidden before the layout is
        // set.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.fragment_mpos_splash);

        CustomUtils.printLog('I', "ContactlessReaderTAG", "**** App Start ****");
        getSupportActionBar().hide();

        UiUtility.changeStatusBarColor(this, R.color.kl_color_desire, true);
        UiUtility.changeNavBarColor(this, R.color.white, true);

        // Runs before the service starts, since onCouldNotConnectService uses pbLoading and
        // btnReload.
        inflateViewsAndSetListeners();

        // Created before initBackgroundService so the device id and terminal callbacks have an
        // object to write into.
        sdkManager = new sdkManager();

        initBackgroundService();
    }

    /**
     * Styles the PIN dialog, then asks the shared ftContactlessManager to start its service, with
     * this activity as both the context and the response listener.
     */
    public void initBackgroundService() {
        PinDialogStyle pinDialogStyle =  new PinDialogStyle();

        // Every style value is a color resource id, not a resolved color.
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

        ftContactlessManager.getManager().initService(this, this, pinDialogStyle, false, 0);
    }

    private void inflateViewsAndSetListeners() {

        mposLogo = findViewById(R.id.iv_movilpos_splash_main);
        tvAppVer = findViewById(R.id.iv_movilpos_splash_tvAppVer);
        pbLoading = findViewById((R.id.splash_waiting));
        btnReload = findViewById(R.id.splash_reload);

        // Reverses what onCouldNotConnectService shows and tries to connect again.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pbLoading.setVisibility(View.VISIBLE);
                btnReload.setVisibility(View.GONE);
                initBackgroundService();
            }
        });

        try {
            // Shows "V" plus the versionName; if the package lookup fails, appVer stays null.
            appVer ="V" +  getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvAppVer.setText(appVer);



    }

    /**
     * Starts MainActivity right away, passing sdkManager under the "en" key, and finishes so Back
     * does not return to the splash.
     */
    public void startDelayedIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("en", sdkManager);
        startActivity(intent);
        finish();
    }

    //region onContactlessReaderResponse Methods
    @Override
    public void onProcessingCommand() {

    }

    /**
     * Events with empty bodies, here and below, are ignored on this screen.
     */
    @Override
    public void onNewDeviceIdResponse(String newDeviceId) {

    }

    /**
     * Saved so it is carried to MainActivity inside sdkManager.
     */
    @Override
    public void onDeviceIdResponse(String deviceId) {
        sdkManager.setDeviceId(deviceId);
    }

    @Override
    public void onConnectingService() {

    }

    /**
     * The terminal data is stored before startDelayedIntent so the sdkManager passed on already
     * holds it.
     */
    @Override
    public void onServiceConnected(TerminalData terminalData) {
        sdkManager.setConnectedTerminalData(terminalData);
        startDelayedIntent();
    }

    /**
     * Hides the spinner and shows the reload button, leaving the user to retry.
     */
    @Override
    public void onCouldNotConnectService(String message) {
        pbLoading.setVisibility(View.GONE);
        btnReload.setVisibility(View.VISIBLE);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * With an empty body, the spinner keeps showing and no reload button appears for this event.
     */
    @Override
    public void onOSOrDeviceNotCompatible(String message) {

    }

    @Override
    public void onPresentCardRequest(PresentCardTransactionData presentCardTransactionData) {

    }

    @Override
    public void onReadingCardData() {

    }

    @Override
    public void onSendTransactionConfirmation(TransactionConfirmation transactionConfirmation) {

    }

    @Override
    public void onSendingTransactionAuthorization() {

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
    public void onStoringOfflineAuthorizedTransaction() {

    }

    @Override
    public void onTransactionCancelled() {

    }

    @Override
    public void onShowVisaSensoryBranding(long l) {

    }

    @Override
    public void onTransactionFinished(TransactionVoucherData transactionVoucherData) {

    }

    @Override
    public void onVoucherSent() {

    }

    @Override
    public void onHistoryTransactionsResponse(TransactionsHistory transactionsHistory) {

    }

    @Override
    public void onAnnulmentResponse(boolean b, String s, String s1, String s2) {

    }

    @Override
    public void onSettlementResponse(boolean b, String s) {

    }

    @Override
    public void onSignUpUserResponse(boolean b, String s, String s1, String s2, String s3) {

    }

    @Override
    public void onNFCStateOff() {

    }

    /**
     * Errors reported here are ignored as well, so the splash stays on its spinner.
     */
    @Override
    public void onGeneralException(GeneralException e, String s) {

    }

    @Override
    public void GeneralSecurityException(GeneralSecurityException e) {

    }

    @Override
    public void onUserCardPinRequest() {

    }

    @Override
    public void onUserCardPinCanceled() {

    }

    @Override
    public void onGPSNeeded() {

    }

    @Override
    public void onROBDataException(String msg) {

    }

    @Override
    public void onROBResponse(boolean isGranted, String msg) {

    }

    @Override
    public void onROBValidateSMSCodeResponse(boolean isValidated, String msg, boolean canUserCreateMerchants, String newCallerId, String newCallerIdCountryCode, List<MerchantCategory> merchantsCategories) {

    }

    @Override
    public void onROBSendSMSResponse(boolean isSMSSent, String msg, String userCallerId, String userCallerIdCountryCode) {

    }

    @Override
    public void onROBResendSMSResponse(boolean isResent, String msg) {

    }

    //endregion

}
