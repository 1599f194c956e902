/*
 * Runs one contactless card read for a payment terminal. startReadingCardData clears and refills
 * the shared static EMVTerminal state with amounts, limits, CVM settings and Terminal Transaction
 * Qualifiers, starts a repeating timeout task and waits for a tap. When the NFC layer reports a
 * card, onCurrentCardConnectionEstablished connects, selects the PPSE, parses its FCI into a
 * candidate list filtered by supportedAids, and hands the card to the Visa, Mastercard or Discover
 * core picked from the first candidate's AID. Results reach the caller mostly through the
 * onContactlessCardResponse listener, not through return values. The fields timer,
 * connectionClosed, isoDep and nfcFieldDisabled carry state between the calls, so
 * startReadingCardData must run before a connection callback arrives.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import android.app.Activity;
import android.nfc.tech.IsoDep;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.cvmUtility;
import core.reader.fttecnologias.com.customutils.webutils.openFileOutput;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onCurrentCardConnection;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationPriorityIndicator;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMCapability;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.DDF;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.KernelIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.emv.LanguagePreference;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalTransactionQualifiers;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.visa.VISATags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.DataSetName;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.ShortFileIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.smartcard.SmartCard;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DiscretionaryDataLog;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.terminal.NfcAdapterUtils;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.dekdet;

import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CardCommandManager implements onCurrentCardConnection
{
    /**
     * Replaced on each startReadingCardData call; every status, log line and error in this class
     * is reported through it, and the same listener is handed to each brand core it creates.
     */
    private onContactlessCardResponse responseListener;
    /**
     * When its useDebugData() is true, preProcessing takes tag values and check switches from it
     * instead of from the merchant data. After a tap it also supplies the data set name.
     */
    private DebugData debugData;

    /**
     * Stays null until the NFC layer delivers a tag. It is reset to null before each wait, so
     * disableNFCField only closes the tag of the current read.
     */
    private IsoDep isoDep;

    /**
     * This value and the algorithm below are stored by startReadingCardData and passed unchanged
     * to the brand core once a card connects.
     */
    private String keysetPrefName;
    private DUKPTAlgorithm dukptAlgorithm;
    /**
     * False while waiting for a tap and true from the moment a card connection is reported.
     * stopReadingCardData only sends the cancellation response while it is still false.
     */
    private boolean connectionClosed;
    /**
     * Created anew for each read that passes preProcessing, and cancelled either on connection or
     * in disableNFCField. Until the first successful preProcessing it is null, and the connection
     * callback calls cancel on it without a check.
     */
    private Timer timer;
    private NfcAdapterUtils nfcUtils;
    /**
     * Makes disableNFCField act once per read. Only startReadingCardData sets it back to false.
     */
    private boolean nfcFieldDisabled;

    /**
     * These three brand processors are created again per card in startEmvProcess. The Visa and
     * Mastercard ones built at start only hold the listener until then.
     */
    private VisaCore visaCore;
    private MasterCardCore masterCardCore;
    private DiscoverCore discoverCore;

    /**
     * Prefixes checked with startsWith in parsePPSEResult. An application whose AID begins with
     * none of them is dropped from the candidate list, whatever identifyBrand would say about it.
     */
    private List<String> supportedAids;

    /**
     * Reset to UNKNOWN at the start of each EMV run and set from the first candidate application,
     * so a card without candidates never reaches a brand core.
     */
    private AIDBrand brand = AIDBrand.UNKNOWN;

    // accessors used by the card tap timeout task
    public static Timer EncryptedFile$Builder(CardCommandManager manager)
    {
        // Hands out the private timer to the timeout task, which has no other access to this
        // instance's fields.
        return manager.timer;
    }

    public static boolean openFileInput(CardCommandManager manager)
    {
        // Gives the timeout task the connection flag, so it can tell whether a card was already
        // connected when it runs.
        return manager.connectionClosed;
    }

    public static onContactlessCardResponse setKeysetPrefName(CardCommandManager manager)
    {
        // Gives the timeout task the current listener, so it can report through the same callback
        // as the rest of the read.
        return manager.responseListener;
    }

    /**
     * Fills the supported prefix list once per instance. Entries are compared case-insensitively
     * against AIDs with their spaces removed. For example, a candidate "A0000000031010" matches
     * the five-byte "A000000003", while Mastercard needs the longer full "A0000000041010".
     */
    public CardCommandManager()
    {
        // application AIDs accepted into the candidate list
        supportedAids = new ArrayList<String>();
        // VISA
        supportedAids.add("A000000003");
        // MASTERCARD
        supportedAids.add("A0000000041010");
        supportedAids.add("A000000005");// mastercard
        supportedAids.add("B012345678");// fake mastercard
        // DISCOVER
        supportedAids.add("A0000001523010");
        supportedAids.add("A0000003241010");
    }

    /**
     * Entry point for one read. It stores the per-read settings, runs preProcessing, and only if
     * that passes does it start the timer and ask the NFC layer to wait for a tap. Any exception,
     * including one rethrown from creating the timeout task, ends as READING_CARD_ERROR on the
     * listener. This means the listener must be set before anything can throw.
     */
    public void startReadingCardData(Activity context, onContactlessCardResponse contactlessReaderCallback,
                                     double amount, CurrencyInfo currencyInfo, MerchantDetail merchantDetail,
                                     String keySetTagName, DebugData debugData, NfcAdapterUtils nfcUtils, DUKPTAlgorithm dukptAlg)
    {

        try
        {
            // The listener is assigned first because the catch block and preProcessing both report
            // through it. connectionClosed and nfcFieldDisabled are cleared so stop and disable
            // calls apply to this new read.
            this.responseListener = contactlessReaderCallback;
            connectionClosed = false;
            this.keysetPrefName = keySetTagName;
            this.dukptAlgorithm = dukptAlg;
            this.debugData = debugData;
            this.nfcUtils = nfcUtils;
            this.nfcFieldDisabled = false;
            // These instances are replaced in startEmvProcess. The Mastercard one starts with a
            // zero start time and an empty key list.
            visaCore = new VisaCore(responseListener);
            masterCardCore = new MasterCardCore(responseListener, 0L, new ArrayList<dekdet>());
            new CardResponse(null);
            SW.SUCCESS.getBytes();
            DDF card = new DDF();
            SmartCard iccCard = new SmartCard();
            iccCard.setType(SmartCard.Type.CONTACTLESS);

            // preProcessing reports its own failure reason (error or application not allowed)
            // through the listener, so a false result here simply skips the wait for a tap.
            if (preProcessing(amount, currencyInfo, merchantDetail, debugData))
            {
                // The outcome parameter set is reset here before any card I/O. selectPPSE and
                // startEmvProcess later mutate it in place through getCurrentOutcomeParameterSet.
                EMVTerminal.initOutcomeParameterSet();

                // A new Timer per read, because a cancelled Timer cannot schedule again.
                timer = new Timer();
                TimerTask timeoutTask;
                // The task class comes back from the openFileOutput call as a Class object and is
                // built through its constructor that takes a CardCommandManager, so the task can
                // reach this instance through the static accessors above.
                try
                {
                    // the timeout task class is resolved at runtime
                    timeoutTask = (TimerTask) ((Class<?>) openFileOutput.openFileOutput(71 - KeyEvent.getDeadChar(0, 0),
                            (char) (android.os.Process.myTid() >> 22),
                            (ViewConfiguration.getTouchSlop() >> 8) + 63))
                            .getDeclaredConstructor(CardCommandManager.class).newInstance(this);
                }
                catch (Throwable t)
                {
                    // Reflection wraps constructor failures, so the cause is unwrapped when
                    // present. An Error is rethrown as it is; anything else goes to the outer
                    // catch and is reported as READING_CARD_ERROR.
                    Throwable cause = t.getCause() != null ? t.getCause() : t;
                    if (cause instanceof Error)
                        throw (Error) cause;
                    throw (Exception) cause;
                }
                // The first run comes 60000 ms after scheduling and later runs every 60000 ms,
                // until timer.cancel() in the connection callback or in disableNFCField.
                timer.scheduleAtFixedRate(timeoutTask, 60000, 60000);
                // Cleared before waiting so a tag from an earlier read is not closed or reused.
                isoDep = null;
                // This manager is passed as the onCurrentCardConnection listener, so a tap arrives
                // in onCurrentCardConnectionEstablished. A false return means the tap listener
                // could not be started.
                boolean error = !this.nfcUtils.WaitForCardTap(this);

                if (error)
                {
                    // Reports that the contactless interface is unavailable. The timer started
                    // above keeps running until cancelled elsewhere.
                    responseListener.onContactlessInterfaceStatusResponse(false);
                    return;
                }

                // PRESENT_CARD is sent only after the wait was set up without error, so the user
                // is prompted only when a tap can actually be received.
                responseListener.onDeviceReadingCardResponse(CardResponseType.PRESENT_CARD);
            }

        }catch (Exception e)
        {
            // Also covers exceptions from preProcessing's callers and the timer setup. The message
            // alone is logged, without the stack trace.
            responseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG", "startReadingProcess Exception: "+e.getMessage());
        }
    }


    /**
     * Called by the NFC layer with the tapped tag. It marks the read as connected and stops the
     * timeout before any card I/O, then runs the whole EMV flow on the calling thread. The return
     * value is false only for a null tag; failures during EMV processing still return true and are
     * reported through the listener.
     */
    @Override
    public boolean onCurrentCardConnectionEstablished(IsoDep isoDep) {
        // Set before anything else, so that a stopReadingCardData call arriving from here on no
        // longer sends TRANSACTION_CANCELLED_BY_USER.
        connectionClosed = true;
        // Requires that startReadingCardData reached timer creation; otherwise timer is null and
        // this line throws before the null-tag check.
        timer.cancel();

        this.isoDep = isoDep;

        if (this.isoDep == null)
        {
            responseListener.onDeviceReadingCardResponse(CardResponseType.CAN_NOT_READ_THE_CARD);
            return false;
        }

        // IsoDep timeouts are in milliseconds, so each APDU exchange may take up to 7 seconds
        // before the sender treats it as timed out.
        this.isoDep.setTimeout(7000);
        CustomUtils.printLog('I', "ContactlessReaderTAG", "Communication timeout set to "+7000);
        responseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_DATA);
        // An unknown or null name makes valueOf throw. The exception is logged and the data set
        // name stays NONE, so a bad debug setting never stops the read.
        DataSetName dataSetName = DataSetName.NONE;
        try
        {
            String date = debugData.getDataSetName();
            dataSetName = DataSetName.valueOf(date);
        }
        catch (Exception e)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "Get DataSet Name Exception: "+e.getMessage());
        }
        // The empty list is kept only if getting the debug name or loading the list throws.
        // Otherwise whatever loadDekdetList returns is passed on to the Mastercard core.
        List<dekdet> dekdetList = new ArrayList<dekdet>();
        try
        {
            debugData.getDekdetName();
            dekdetList = loadDekdetList();

        }
        catch (Exception e)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "Get dekdetList Exception: "+e.getMessage());
        }
        // Runs synchronously. PPSE selection and the brand kernel complete before this callback
        // returns.
        startEmvProcess(this.isoDep, keysetPrefName, dataSetName, dekdetList, dukptAlgorithm);
        return true;
    }


    /**
     * Sets the terminal-wide cancel flag that later card commands can observe. The user-cancel
     * response goes to the listener only if no card has connected yet, since after a connection
     * the EMV flow reports its own outcome. The flag stays set until preProcessing clears it on
     * the next start.
     */
    public void stopReadingCardData()
    {
        try
        {
            EMVTerminal.setTerminalProcessCancelledByUser(true);
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Stopping current transaction...");
            if (!connectionClosed) {
                responseListener.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
            }

        }catch (Exception e)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "stopReadingCardData Exception: "+e.getMessage());
        }

    }

    /**
     * Tears down the read at most once per startReadingCardData call. Each resource is
     * null-checked, so it can run before a read ever started.
     */
    public void disableNFCField() {
        try
        {
            // The flag is set before the teardown steps. If one of them throws (for example the
            // tag close failing), the remaining steps are skipped and a second call does nothing.
            if (!nfcFieldDisabled)
            {
                nfcFieldDisabled = true;

                if (timer != null)
                    timer.cancel();

                // Closing the tag ends communication with the card; the NFC layer then stops
                // listening for taps.
                if (isoDep != null) {
                    isoDep.close();
                }
                if (nfcUtils != null)
                {
                    this.nfcUtils.stopListeningCardTap();
                }
                CustomUtils.printLog('I', "ContactlessReaderTAG", "CardConection was closed.!");
            }
        }catch (Exception e)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "unableNFCField Exception: "+e.getMessage());
        }
    }

    /**
     * Builds the terminal data for this transaction in EMVTerminal and decides whether a
     * contactless application may run. It returns false, after telling the listener, when the
     * amount is not allowed or any step throws. In debug mode tag values and check switches come
     * from debugData; otherwise they come from the amount, currency and merchant details. The TTQ
     * checks at the end use the amount argument in both modes.
     */
    private boolean preProcessing(double amount, CurrencyInfo currencyInfo, MerchantDetail merchantDetail, DebugData debugData)
    {
        try
        {
            // The cancel flag and all transactional data from any previous read are cleared first,
            // so nothing leaks into this transaction's tags.
            EMVTerminal.setTerminalProcessCancelledByUser(false);
            EMVTerminal.clearTerminalTransactionalData();
            EMVTerminal.clearMastercardTransactionData();
            // All five checks and signature support default to on. Only debug data can switch them
            // off.
            boolean statusCheckSupport = true;
            boolean zeroAmountAllowedCheckSupport = true;
            boolean terminalContactlessTransactionLimitCheckSupport = true;
            boolean terminalFloorLimitCheckSupport = true;
            boolean terminalCVMReqLimitCheckSupport = true;
            boolean jcbSignatureSupported = true;

            double amountAuthNum = CustomUtils.isoAmountToDouble(CustomUtils.leftPad("0", 12, '0'));

            TerminalTransactionQualifiers ttq = new TerminalTransactionQualifiers();
            TerminalTransactionQualifiers terminalTransactionQualifiers = new TerminalTransactionQualifiers();
            DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
            DateFormat timeFormat = new SimpleDateFormat("HHmmss");
            CVMResults cvmResults = new CVMResults();

            // If the merchant's force-contact amount is missing or cannot be converted,
            // readerLimit stays 0. With the transaction-limit check on, any amount of 0 or more
            // then meets amount >= readerLimit and the application is not allowed.
            double readerLimit = 0;
            String readerLimitHexStr = "";
            try
            {
                readerLimitHexStr = merchantDetail.getForceContactAmount();
                readerLimit = CustomUtils.isoAmountToDouble(readerLimitHexStr);
            }
            catch(Exception ex)
            {
                readerLimit = 0;
            }

            // A floor limit shorter than 12 characters, or blank, is replaced by the terminal
            // default. The same string feeds both the floor-limit tags and the floor-limit check.
            String limit = merchantDetail.getFloorLimit();
            if(CustomUtils.isBlank(limit) || limit.length() < 12)
            {
                limit = EMVTerminal.getTerminalFloorLimit();
            }

            // In debug fields, a null value leaves the tag as it is unless noted, "/" removes the
            // tag, and any other value is written (mostly trimmed).
            if(debugData.useDebugData())
            {
                statusCheckSupport = debugData.isStatusCheckSupport();
                zeroAmountAllowedCheckSupport = debugData.isZeroAmountAllowedCheckSupport();
                terminalContactlessTransactionLimitCheckSupport = debugData.isReaderContactlessTransactionLimitCheckSupport();
                terminalFloorLimitCheckSupport = debugData.isReaderFloorLimitCheckSupport();
                terminalCVMReqLimitCheckSupport = debugData.isReaderCVMReqLimitCheckSupport();
                jcbSignatureSupported = debugData.isSignatureSupported();

                //account type
                if(debugData.getAccountType() != null && !debugData.getAccountType().trim().equals("/"))
                {
                    // The account type is written trimmed. It is a Mastercard tag, but it stays in
                    // the terminal properties for every brand.
                    EMVTerminal.setProperty(MCTags.ACCOUNT_TYPE.getTagHexID(), debugData.getAccountType().trim());
                }
                else if(debugData.getAccountType() != null && debugData.getAccountType().trim().equals("/"))
                {
                    EMVTerminal.removeProperty(MCTags.ACCOUNT_TYPE.getTagHexID());
                }

                //******* 9F02 amount 12 ****** 8 binary
                if(debugData.getAmountAuthNumeric() != null && !debugData.getAmountAuthNumeric().trim().equals("/"))
                {
                    // An empty debug amount writes an empty numeric tag and a zero binary amount.
                    // Otherwise the value is left-padded to 12 digits and the last two digits are
                    // dropped for the binary form. For example, "1500" becomes "000000001500",
                    // then "0000000015", then 15, which is written as "0000000F".
                    String hexAmoutAuthNumeric = "";
                    String hexAmountAuthBin = "";


                    if (debugData.getAmountAuthNumeric().trim().equals(""))
                    {
                        hexAmountAuthBin = String.format("%08X", 0);
                    }
                    else
                    {
                        hexAmoutAuthNumeric = CustomUtils.leftPad(debugData.getAmountAuthNumeric(), 12,
                                "0");
                        String amountAuthBin = hexAmoutAuthNumeric.substring(0, (hexAmoutAuthNumeric.length() - 2));
                        hexAmountAuthBin = String.format("%08X", Integer.valueOf(amountAuthBin));

                    }
                    EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(), hexAmoutAuthNumeric);
                    EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_BINARY.getTagHexID(), hexAmountAuthBin);
                }
                else if(debugData.getAmountAuthNumeric() != null &&
                        debugData.getAmountAuthNumeric().trim().equals("/"))
                {
                    // Removing the numeric amount still leaves a zero binary amount, so the binary
                    // tag is always present in debug mode.
                    EMVTerminal.removeProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID());
                    String hexAmountAuthBin = String.format("%08X", 0);
                    EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_BINARY.getTagHexID(), hexAmountAuthBin);
                }
                else
                {
                    // When no debug amount is given, both tags are written as zero: twelve zeros
                    // for numeric and 00000000 for binary.
                    EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(), CustomUtils.leftPad("0", 12, "0"));
                    String hexAmountAuthBin = String.format("%08X", 0);
                    EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_BINARY.getTagHexID(), hexAmountAuthBin);
                }

                if(debugData.getAmountOtherNumeric() != null && !debugData.getAmountOtherNumeric().trim().equals("/"))
                {
                    String hexAmoutOtherNumeric = "";
                    // An empty value is written as an empty string; anything else is trimmed and
                    // padded to 12 digits.
                    if(!debugData.getAmountOtherNumeric().equals(""))
                        hexAmoutOtherNumeric = CustomUtils.leftPad(debugData.getAmountOtherNumeric().trim(), 12, '0');
                    EMVTerminal.setProperty(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID(), hexAmoutOtherNumeric);
                }
                else if(debugData.getAmountOtherNumeric() != null && debugData.getAmountOtherNumeric().trim().equals("/"))
                {
                    EMVTerminal.removeProperty(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID());
                }

                //Balance Read before
                if(debugData.getBalanceBeforeAc() != null && !debugData.getBalanceBeforeAc().trim().equals("/"))
                {
                    EMVTerminal.setProperty(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID(), debugData.getBalanceBeforeAc().trim());
                }
                else if(debugData.getBalanceBeforeAc() != null && debugData.getBalanceBeforeAc().trim().equals("/"))
                {
                    EMVTerminal.removeProperty(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID());
                }

                //Balance Read after
                if(debugData.getBalanceAfterAc() != null && !debugData.getBalanceAfterAc().trim().equals("/"))
                {
                    EMVTerminal.setProperty(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID(), debugData.getBalanceAfterAc().trim());
                }
                else if(debugData.getBalanceAfterAc() != null && debugData.getBalanceAfterAc().trim().equals("/"))
                {
                    EMVTerminal.removeProperty(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID());
                }

                //merchant custom data
                if(debugData.getMerchantCustomData() != null && !debugData.getMerchantCustomData().trim().equals("/"))
                {
                    EMVTerminal.setProperty(MCTags.MERCHANT_CUSTOM_DATA.getTagHexID(), debugData.getMerchantCustomData().trim());
                }
                else if(debugData.getMerchantCustomData() != null && debugData.getMerchantCustomData().trim().equals("/"))
                {
                    EMVTerminal.removeProperty(MCTags.MERCHANT_CUSTOM_DATA.getTagHexID());
                }

                //transactiob category code
                if(debugData.getTransactionCategoryCode() != null && !debugData.getTransactionCategoryCode().trim().equals("/"))
                {
                    EMVTerminal.setProperty(MCTags.TRANSACTION_CATEGORY_CODE.getTagHexID(), debugData.getTransactionCategoryCode().trim());
                }
                else if(debugData.getTransactionCategoryCode() != null && debugData.getTransactionCategoryCode().trim().equals("/"))
                {
                    EMVTerminal.removeProperty(MCTags.TRANSACTION_CATEGORY_CODE.getTagHexID());
                }

                //transaction currency code
                if(debugData.getTransactionCurrencyCode() != null && !debugData.getTransactionCurrencyCode().trim().equals("/"))
                {
                    String hexTransCurrencyCode = "";
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID(), hexTransCurrencyCode.trim());
                }
                else if(debugData.getTransactionCurrencyCode() != null && debugData.getTransactionCurrencyCode().trim().equals("/"))
                {
                    EMVTerminal.removeProperty(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID());
                }

                //transaction currency exponent
                if(debugData.getTransactionCurrencyExponent() != null && !debugData.getTransactionCurrencyExponent().trim().equals("/"))
                {
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_CURRENCY_EXP.getTagHexID(), debugData.getTransactionCurrencyExponent().trim());
                }
                else if(debugData.getTransactionCurrencyExponent() != null && debugData.getTransactionCurrencyExponent().trim().equals("/"))
                {
                    EMVTerminal.removeProperty(EMVTags.TRANSACTION_CURRENCY_EXP.getTagHexID());
                }

                //tag 9F1A terminal country code
                if(debugData.getTerminalCountryCode() != null && !debugData.getTerminalCountryCode().trim().equals("/"))
                {
                    // The country code is padded to 4 digits, for example "76" becomes "0076". An
                    // empty value is written as an empty string.
                    String countryCode = "";
                    if(!debugData.getTerminalCountryCode().equals(""))
                        countryCode = CustomUtils.leftPad(debugData.getTerminalCountryCode().trim(), 4, '0');
                    EMVTerminal.setProperty(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID(), countryCode);
                }
                else if(debugData.getTransactionCurrencyCode() != null && debugData.getTransactionCurrencyCode().trim().equals("/"))
                {
                }

                //transaction date
                if(debugData.getTransactionDate() != null && !debugData.getTransactionDate().trim().equals("/"))
                {
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_DATE.getTagHexID(), debugData.getTransactionDate());
                }
                else if(debugData.getTransactionDate() != null && debugData.getTransactionDate().trim().equals("/"))
                {
                    // "/" and a missing value both fall back to today's date in yyMMdd format, so
                    // the date tag is never removed.
                    String strDate = dateFormat.format(new Date());
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_DATE.getTagHexID(), strDate);
                }
                else
                {
                    String strDate = dateFormat.format(new Date());
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_DATE.getTagHexID(), strDate);
                }

                //transaction time
                if(debugData.getTransactionTime() != null && !debugData.getTransactionTime().trim().equals("/"))
                {
                    String strTime = timeFormat.format(new Date());
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_TIME.getTagHexID(), strTime);
                }
                else if(debugData.getTransactionTime() != null && debugData.getTransactionTime().trim().equals("/"))
                {
                    EMVTerminal.removeProperty(EMVTags.TRANSACTION_TIME.getTagHexID());
                }
                else
                {
                    String strTime = timeFormat.format(new Date());
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_TIME.getTagHexID(), strTime);
                }

                //transaction type
                if(debugData.getTransactionType() != null && !debugData.getTransactionType().trim().equals("/"))
                {
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_TYPE.getTagHexID(), debugData.getTransactionType().trim());
                }
                else if(debugData.getTransactionType() != null && debugData.getTransactionType().trim().equals("/"))
                {
                }

                // Debug mode writes the same fixed entry mode as the merchant path below.
                String posEntryMode = "07";
                EMVTerminal.setProperty(EMVTags.POINT_OF_SERVICE_ENTRY_MODE.getTagHexID(), posEntryMode);
            }
            else
            {
                //******* 9F02 amount 12 ****** 8 binary
                String hexAmoutAuthNumeric = CustomUtils.doubleAmountToIso(amount);
                // Outside debug mode the amount comes from the caller's double, converted by
                // CustomUtils.doubleAmountToIso.
                EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(), hexAmoutAuthNumeric);
                // The binary amount drops the last two characters of the ISO string and parses the
                // rest as an int. If the remaining value exceeds Integer.MAX_VALUE, parsing throws
                // and the catch reports READING_CARD_ERROR.
                String amountAuthBin = hexAmoutAuthNumeric.substring(0, (hexAmoutAuthNumeric.length() - 2));
                String hexAmountAuthBin = String.format("%08X", Integer.valueOf(amountAuthBin));
                EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_BINARY.getTagHexID(), hexAmountAuthBin);

                String hexAmoutOtherNumeric = CustomUtils.leftPad("0", 12, '0');
                EMVTerminal.setProperty(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID(), hexAmoutOtherNumeric);

                // The currency and country codes are left-padded to 4 digits before they are
                // written.
                String currencyCode = CustomUtils.leftPad(currencyInfo.getCurrencyCode(), 4, '0');
                EMVTerminal.setProperty(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID(), currencyCode);

                //tag 9F1A terminal country code
                String countryCode = CustomUtils.leftPad(merchantDetail.getCountryCode(), 4, '0');
                EMVTerminal.setProperty(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID(), countryCode);

                // The date and time are formatted separately from two new Date calls, using the
                // yyMMdd and HHmmss patterns created above.
                String strDate = dateFormat.format(new Date());
                EMVTerminal.setProperty(EMVTags.TRANSACTION_DATE.getTagHexID(), strDate);
                String strTime = timeFormat.format(new Date());
                EMVTerminal.setProperty(EMVTags.TRANSACTION_TIME.getTagHexID(), strTime);

                //TAG 9F1B TERMINAL FLOOR LIMIT
                EMVTerminal.setProperty(EMVTags.TERMINAL_FLOOR_LIMIT.getTagHexID(), limit);

                //Terminal Capabilities  - tag 9F33
                String terminalCapabilities = merchantDetail.getTerminalCapabilities();
                // A blank merchant value falls back to the terminal default. When the merchant
                // requests a PIN, the enciphered-online-PIN capability bit is then added on top of
                // either source.
                if(CustomUtils.isBlank(terminalCapabilities))
                    terminalCapabilities = EMVTerminal.getTerminalCapabilities();
                if(merchantDetail.isRequestCardPIN())
                {
                    TerminalCapabilities tc = new TerminalCapabilities(CustomUtils.hexStringToByteArray(terminalCapabilities));
                    tc.setEncipheredPinForOnlineVerification(true);
                    terminalCapabilities = tc.getTerminalCapabilities();
                }

                // The capabilities are written after the optional PIN bit, so the tag reflects the
                // final value.
                EMVTerminal.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(),terminalCapabilities);

                //tag 9F4E merchant name and location
                String merchantNameLocation = CustomUtils.stringToHexString(merchantDetail.getDescription());
                // The merchant description is hex-encoded. If it is blank, the terminal name is
                // used instead.
                if(!CustomUtils.isBlank(merchantNameLocation))
                {
                    EMVTerminal.setProperty(EMVTags.MERCHANT_NAME_AND_LOCATION.getTagHexID(), merchantNameLocation);
                }
                else
                {
                    EMVTerminal.setProperty(EMVTags.MERCHANT_NAME_AND_LOCATION.getTagHexID(), EMVTerminal.getTerminalName());
                }

                //acquirer id
                if(CustomUtils.isBlank(CustomUtils.stringToHexString(merchantDetail.getCardAcqId())))
                {
                    CustomUtils.stringToHexString("000000000000000");
                }

                // Both paths write this same fixed entry mode value.
                String posEntryMode = "07";
                EMVTerminal.setProperty(EMVTags.POINT_OF_SERVICE_ENTRY_MODE.getTagHexID(), posEntryMode);

                //tag 9F35 terminal type
                EMVTerminal.setProperty(EMVTags.TERMINAL_TYPE.getTagHexID(), "21");

                // The Mastercard kernel configuration is written for every transaction, whichever
                // brand the card turns out to be.
                MCKernelConfig kernelConfig = new MCKernelConfig();
                kernelConfig.setMSDContactlessNotSupported(true);
                kernelConfig.setRRPSupported(true);
                kernelConfig.setOnDeviceCardholderVerificationSupported(true);
                EMVTerminal.setProperty(MCTags.KERNEL_CONFIGURATION.getTagHexID(), kernelConfig.getHexKernelConfig());

                //Reader Contactless Transaction Limit
                EMVTerminal.setProperty(MCTags.READER_CL_TRANSACTION_LIMIT_CVM.getTagHexID(), readerLimitHexStr);
                // Both contactless transaction limits, with and without CVM, take the raw
                // force-contact string. That string is empty if reading it failed above.
                EMVTerminal.setProperty(MCTags.READER_CL_TRANSACTION_LIMIT_NO_CVM.getTagHexID(), readerLimitHexStr);

                //Reader CVM Required Limit
                String isoAmount = cvmUtility.getSignatureIsoAmount(merchantDetail, amount, currencyInfo.getCurrencyCode());
                // The CVM required limit comes from cvmUtility, given the merchant, amount and
                // currency code.
                EMVTerminal.setProperty(MCTags.READER_CVM_REQUIRED_LIMIT.getTagHexID(), isoAmount);

                // PROVIDE CVM 1: SIGN PAPER
                CVMCapability sign = new CVMCapability();
                // Above the CVM limit, paper signature is offered, plus enciphered online PIN when
                // the merchant asks for a PIN. Below the limit, only No CVM is offered.
                sign.setSignaturePaper(true);
                if(merchantDetail.isRequestCardPIN())
                    sign.setEncipheredPinForOnlineVerification(true);
                EMVTerminal.setProperty(MCTags.CVM_CAPABILITY_CMV_REQUIRED.getTagHexID(),sign.getCVMCapability());

                CVMCapability noCvm = new CVMCapability();
                noCvm.setNoCvmRequired(true);
                EMVTerminal.setProperty(MCTags.CVM_CAPABILITY_NO_CMV_REQUIRED.getTagHexID(),noCvm.getCVMCapability());

                // The contactless floor limit reuses the same limit string that was written to the
                // terminal floor limit tag.
                EMVTerminal.setProperty(MCTags.READER_CONTACTLESS_FLOOR_LIMIT.getTagHexID(), limit);

                // The default, denial and online terminal action codes are fixed hex strings, the
                // same for every merchant.
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_DEFAULT.getTagHexID(), "DC4000A800");
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_DENIAL.getTagHexID(), "0010000000");
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_ONLINE.getTagHexID(), "DC4004F800");
            }

            //TAG 9F66 TTQ
            if(jcbSignatureSupported)
                terminalTransactionQualifiers.setSignatureSupported(true);
            // A merchant PIN request turns on online PIN support in the TTQ in both debug and
            // merchant modes.
            if(merchantDetail.isRequestCardPIN())
            {
                terminalTransactionQualifiers.setOnlinePINsupported(true);
            }

            // When a signature is needed and the CVM-limit check is on, the CVM result is set to
            // signature. Otherwise it is set to no CVM. The choice is stored with the two trailing
            // result bytes set to zero.
            boolean signatureNeeded = cvmUtility.isSignatureNeeded(merchantDetail, amount, currencyInfo.getCurrencyCode());
            byte cvmPerformed;
            if (signatureNeeded && terminalCVMReqLimitCheckSupport)
            {
                cvmPerformed = 0x1E; // signature (paper)
                terminalTransactionQualifiers.setCvmRequired(true);
            }
            else
            {
                cvmPerformed = 0x1F; // no CVM required
            }
            cvmResults.setCVMResults(cvmPerformed, (byte) 0, (byte) 0);
            EMVTerminal.setCvmResults(cvmResults);

            // These flags form the base TTQ that gets logged. Online-cryptogram and CVM-required
            // are then cleared, so that only the checks below decide them.
            terminalTransactionQualifiers.setOnlineCryptogramRequired(true);
            //Contactless EMV mode Supported
            terminalTransactionQualifiers.setContactlessEMVmodeSupported(true);
            //Reader is Offline only
            terminalTransactionQualifiers.setReaderIsOfflineOnly(false);
            terminalTransactionQualifiers.setConsumerDeviceCVMsupported(true);

            CustomUtils.printLog('I', "ContactlessReaderTAG", "Base TTQ: "+ CustomUtils.bytesToHexStr(terminalTransactionQualifiers.getBytes()));

            // After this reset, online cryptogram is set only by the floor limit, status check or
            // zero amount, and CVM only by cvmReq.
            terminalTransactionQualifiers.setOnlineCryptogramRequired(false);
            terminalTransactionQualifiers.setCvmRequired(false);

            // With the status check on, amounts up to 9 force an online cryptogram. For example,
            // an amount of 5 sets statusCheckFlag and later the online-cryptogram bit.
            boolean statusCheckFlag = false;
            if (statusCheckSupport && amount <= 9)
            {
                statusCheckFlag = true;
            }
            boolean zeroAmountOnline = false;
            boolean applicationNotAllowed = false;
            // A zero amount is either refused, when the zero-amount check is off, or sent online.
            // The offline-only flag was set to false above, so the online branch sets the
            // online-cryptogram bit.
            if (amount == 0)
            {
                if (!zeroAmountAllowedCheckSupport)
                {
                    applicationNotAllowed = true;
                }
                else
                {
                    zeroAmountOnline = true;
                }
            }

            // The limit is inclusive. An amount equal to readerLimit is already not allowed.
            if (terminalContactlessTransactionLimitCheckSupport && amount >= readerLimit)
            {
                applicationNotAllowed = true;
            }
            // With the floor-limit check on, the amount is compared with the merchant or default
            // limit. With it off, it is compared with the terminal default. For example, a limit
            // of 50 and an amount of 60 set floorLimit and so the online-cryptogram bit.
            double floorLimitAmount = CustomUtils.isoAmountToDouble(limit);
            boolean floorLimit = false;
            if (terminalFloorLimitCheckSupport)
            {
                if (amount > floorLimitAmount)
                {
                    floorLimit = true;
                }
            }
            else
            {
                if (amount > CustomUtils.isoAmountToDouble(EMVTerminal.getTerminalFloorLimit()))
                {
                    floorLimit = true;
                }
            }
            boolean cvmReq = false;
            if (terminalCVMReqLimitCheckSupport && signatureNeeded)
            {
                cvmReq = true;
            }

            // Several conditions can set the same online-cryptogram bit. Setting it twice has no
            // further effect.
            if (floorLimit)
            {
                terminalTransactionQualifiers.setOnlineCryptogramRequired(true);
            }
            if (statusCheckFlag)
            {
                terminalTransactionQualifiers.setOnlineCryptogramRequired(true);
            }
            if (zeroAmountOnline)
            {
                // readerIsOfflineOnly was set to false above, so a zero amount always goes online
                // here rather than being refused.
                if (!terminalTransactionQualifiers.readerIsOfflineOnly())
                    terminalTransactionQualifiers.setOnlineCryptogramRequired(true);
                else
                    applicationNotAllowed = true;
            }
            if (cvmReq)
            {
                terminalTransactionQualifiers.setCvmRequired(true);
            }

            CustomUtils.printLog('I', "ContactlessReaderTAG", "FINAL TTQ setted as Terminal Property: "+ CustomUtils.bytesToHexStr(terminalTransactionQualifiers.getBytes()));

            // The TTQ is stored under its Visa tag even when the transaction is later refused.
            // startEmvProcess removes it again before Mastercard processing.
            EMVTerminal.setProperty(VISATags.TERMINAL_TRANSACTION_QUALIFIERS, terminalTransactionQualifiers.getBytes());

            // A refused amount is reported as CONTACTLESS_APPLICATION_NOT_ALLOWED. The false
            // return keeps startReadingCardData from starting the timer or waiting for a tap.
            if (applicationNotAllowed)
            {
                responseListener.onDeviceReadingCardResponse(CardResponseType.CONTACTLESS_APPLICATION_NOT_ALLOWED);
                return false;

            }
            return true;

        }catch (Exception e)
        {
            // Any exception, for example from a null merchant detail or a failed amount parse, is
            // reported as a reading error, and the read does not continue.
            responseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG", "preProcessing Exception: "+e.getMessage());
            return false;
        }
    }
    private static List<dekdet> loadDekdetList() {
        List<dekdet> dekdetList = null;
        return dekdetList;
    }

    /**
     * Drives one card after a tap. It connects the tag, runs PPSE selection, forwards the outcome
     * log, and maps a stop to RESTART_TRANSACTION, TRANSACTION_CANCELLED_BY_USER or
     * READING_CARD_ERROR. Otherwise it picks the brand from the first candidate AID and runs that
     * brand's core on the same tag. Unknown brands, including AMEX and an empty candidate list,
     * end as CAN_NOT_READ_THE_CARD.
     */
    private void startEmvProcess(IsoDep isoDep, String pref_name, DataSetName dataSetName, List<dekdet> dekdetList, DUKPTAlgorithm dukptAlgorithm)
    {
        ProcessCardDataResult result = null;
        try
        {
            // The start time in milliseconds is logged after PPSE and also passed to the
            // Mastercard core, which can measure elapsed time from it.
            long processStartTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
            // The brand and the SmartCard are fresh for each tap, so a previous card's
            // applications are never reused.
            brand = AIDBrand.UNKNOWN;
            SmartCard iccCard = new SmartCard();
            iccCard.setType(SmartCard.Type.CONTACTLESS);
            // The tag is connected here, inside the try, so a connect failure is reported as
            // READING_CARD_ERROR.
            isoDep.connect();
            result = selectPPSE(isoDep, iccCard);
            long aux = (TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) - processStartTime);
            CustomUtils.printLog('I', "ContactlessReaderTAG", "After selectPPSE Time: "+aux);
            // The outcome log is forwarded before the stop decision, so the listener receives it
            // even when the transaction ends here.
            OutcomeParameterSet opSet = result.getOutcomeLog();
            if(opSet != null)
            {
                String log = result.getOutcomeLog().toString();
                if(log != null)
                {
                    responseListener.onLogResponse(log);
                }
            }

            // Only a timeout gives RESTART_TRANSACTION, and only a cancelled command gives
            // TRANSACTION_CANCELLED_BY_USER. Every other stop, including parse errors and bad
            // status words, is reported as READING_CARD_ERROR.
            if(!result.canContinueProcess())
            {
                if(result.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION))
                {
                    responseListener.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                    return;
                }
                else if(result.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION))
                {
                    responseListener.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                    return;
                }
                else
                {
                    responseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                    return;
                }

            }

            if(iccCard.getEmvApplications().size() > 0)
            {
                // Only the first entry of the candidate list decides the brand. Its AID bytes are
                // turned into a hex string for prefix matching.
                brand = identifyBrand(CustomUtils.bytesToHexStr(iccCard.getEmvApplications().get(0).getAID().getAIDBytes()));
            }
            else
            {
                //no hay applications
                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                // An empty candidate list is recorded as END_APPLICATION with EMPTY_CANDIDATE_LIST
                // and logged. Because brand stays UNKNOWN, the listener then also receives
                // CAN_NOT_READ_THE_CARD.
                outcome.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcome.setUIRequestOnOutcomePresent(true);
                outcome.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcome.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.EMPTY_CANDIDATE_LIST);

                outcome.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                String holdTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                // The hold time read from the terminal data is left-padded to 6 digits before
                // being stored in the UI request data.
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(holdTime, 6, "0"));
                outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);

                DiscretionaryDataLog discretionalData = new DiscretionaryDataLog();
                outcome.setDiscretionaryDataLog(discretionalData);

                //response log
                String log = outcome.toString();
                responseListener.onLogResponse(log);
            }

            // Each branch builds a new core with the current listener, replacing the instances
            // from startReadingCardData. The core then owns the rest of the exchange on the same
            // connected tag.
            if(brand.equals(AIDBrand.VISA))
            {
                    visaCore = new VisaCore(responseListener);
                    visaCore.processVisaCard(isoDep,pref_name, iccCard, dukptAlgorithm);

            }
            else if(brand.equals(AIDBrand.MASTERCARD))
            {
                    // The Visa TTQ written by preProcessing is removed from the terminal
                    // properties before the Mastercard kernel runs.
                    EMVTerminal.removeProperty(VISATags.TERMINAL_TRANSACTION_QUALIFIERS.getTagHexID());
                    // Only the Mastercard core gets the start time and the key detail list.
                    masterCardCore = new MasterCardCore(responseListener, processStartTime, dekdetList);
                    masterCardCore.processMasterCard(isoDep, pref_name, iccCard, dataSetName, dukptAlgorithm);
            }
            else if(brand.equals(AIDBrand.DISCOVER))
            {
                    discoverCore = new DiscoverCore(responseListener);
                    discoverCore.processCard(isoDep, pref_name, iccCard, dukptAlgorithm);
            }
            else
            {
                // AMEX is recognised by identifyBrand but has no processor here, so it ends the
                // same way as an unknown brand.
                responseListener.onDeviceReadingCardResponse(CardResponseType.CAN_NOT_READ_THE_CARD);
            }

        }catch (Exception e)
        {
            // This catches failures from the brand cores too, so any exception while processing
            // the card reaches the listener as READING_CARD_ERROR.
            responseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG", "startEmvProcess Exception: "+e.getMessage());
        }
    }


    /**
     * The AID is matched by prefix (its RID, or the whole AID for Discover), ignoring case and surrounding spaces. No match, or any
     * exception, yields UNKNOWN.
     */
    private static AIDBrand identifyBrand(String rid)
    {
        try
        {
                if (rid.trim().toUpperCase().startsWith("A000000003"))//VISA
                {
                    return AIDBrand.VISA;
                }
                else if (rid.trim().toUpperCase().startsWith("A000000004") //mc maestro
                        || rid.trim().toUpperCase().startsWith("B012345678"))//fake ai
                {
                    return AIDBrand.MASTERCARD;
                }
                else if (rid.trim().toUpperCase().startsWith("A000000005"))//MASTERCARD
                {
                    return AIDBrand.MASTERCARD;
                }
                else if (rid.trim().toUpperCase().startsWith("A000000025"))//AMEX
                {
                    // AMEX AIDs are not in supportedAids, so parsePPSEResult filters them out and
                    // this branch is not reached from startEmvProcess.
                    return AIDBrand.AMEX;
                }
                else if (rid.trim().toUpperCase().startsWith("A0000001523010")//DISCOVER
                        || rid.trim().toUpperCase().startsWith("A0000003241010"))
                {
                    return AIDBrand.DISCOVER;
                }


        }
        catch (Exception e)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "getCoreProcessor Exception: "+e.getMessage());
        }
        // Reached when no prefix matches, and also after an exception such as a null AID string.
        return AIDBrand.UNKNOWN;
    }


    /**
     * Sends SELECT PPSE and turns the response into a ProcessCardDataResult while filling the
     * shared outcome parameter set. A timeout (not cancelled) gives TRY_AGAIN and restart. A
     * cancelled command gives END_APPLICATION with L3 STOP. A success status word with a bad FCI
     * gives PARSING_ERROR. Any other status word gives STATUS_BYTES with the SW recorded. An
     * exception gives GENERAL_ERROR. Only a successful parse lets the process continue.
     */
    private ProcessCardDataResult selectPPSE(IsoDep isoDep, SmartCard iccCard) {
        ProcessCardDataResult result = new ProcessCardDataResult();
        try
        {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Select PPSE****");
            // The final argument is passed as false to the sender. The response carries the status
            // word and the timeout and cancel flags checked below.
            CardResponse response = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.selectPPSE(), false);

            // The timeout branch excludes cancelled commands, so a command that was both cancelled
            // and timed out goes to the cancel branch below.
            if(response.isTimeOutResponse() && !response.isCommandCancelled())
            {
                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                outcome.setStatus(OutcomeParameterSet.OPSStatus.TRY_AGAIN);
                outcome.setUIRequestOnOutcomePresent(true);
                outcome.setStart(OutcomeParameterSet.OPSStart.B);
                outcome.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcome.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                outcome.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                String holdTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(holdTime, 6, "0"));

                DiscretionaryDataLog discretionalData = new DiscretionaryDataLog();
                outcome.setDiscretionaryDataLog(discretionalData);

                result.setOutcomeLog(outcome);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return result;
            }

            // Unlike the error branches, a cancelled command keeps the terminal's available
            // discretionary data in the outcome instead of an empty log.
            if(response.isCommandCancelled())
            {
                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                outcome.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcome.setUIRequestOnOutcomePresent(true);
                outcome.setStart(OutcomeParameterSet.OPSStart.N_A);
                outcome.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcome.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);

                outcome.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                String holdTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(holdTime, 6, "0"));

                DiscretionaryDataLog discretionalData = EMVTerminal.getAvailableDiscretionaryData();
                outcome.setDiscretionaryDataLog(discretionalData);

                result.setOutcomeLog(outcome);

                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return result;

            }

            // The status word is stored in the result before the success check, so callers see it
            // on both paths.
            result.setSW(response.getSw1sw2());

            // Only an exact success status word leads to FCI parsing. Any other value ends the
            // selection.
            if(response.getSW() == SW.SUCCESS.getSW())
            {
                // parsePPSEResult fills iccCard's applications and PSE data as a side effect. A
                // false return means the FCI was malformed or missing mandatory tags.
                if(!parsePPSEResult(response.getData(),iccCard))
                {
                    OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcome.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    outcome.setUIRequestOnOutcomePresent(true);

                    outcome.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    outcome.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);

                    outcome.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                    String holdTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(holdTime, 6, "0"));

                    DiscretionaryDataLog discretionalData = new DiscretionaryDataLog();
                    outcome.setDiscretionaryDataLog(discretionalData);

                    result.setOutcomeLog(outcome);
                    result.setCanContinueProcess(false);
                    result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                    return result;
                }
                result.setCanContinueProcess(true);
                result.setProcessResult(ProcessCardDataResult.result.OK);
                return result;

            }
            else
            {
                // The failing status bytes are written in hex into the error indication. No
                // process result is set on this path.
                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                outcome.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcome.setUIRequestOnOutcomePresent(true);

                outcome.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcome.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                outcome.getErrorIndicationLog().setSW12(response.getHexSw1Sw2());

                outcome.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                String holdTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(holdTime, 6, "0"));

                DiscretionaryDataLog discretionalData = new DiscretionaryDataLog();
                outcome.setDiscretionaryDataLog(discretionalData);

                result.setOutcomeLog(outcome);

                result.setCanContinueProcess(false);
                return result;

            }

        }catch (Exception e)
        {
            // Any exception during send or parse yields a result that stops the process with
            // GENERAL_ERROR. The outcome is marked END_APPLICATION with an L3 STOP and an empty
            // discretionary log.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "selectPPSE Exception: "+e.getMessage());
            OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
            outcome.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
            outcome.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
            DiscretionaryDataLog discretionalData = new DiscretionaryDataLog();
            outcome.setDiscretionaryDataLog(discretionalData);

            result.setOutcomeLog(outcome);

            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return result;
        }
    }


    /**
     * Walks the PPSE FCI nested TLVs: FCI template, then DF name and proprietary template, then
     * SFI, language, code table, label and issuer discretionary data, then application templates.
     * Each template whose AID matches supportedAids is added to iccCard. Tags that are recognised
     * but not handled are kept as unhandled records, and undefined tags are logged and skipped.
     * Any format error or missing mandatory tag throws inside and makes the method return false.
     */
    private boolean parsePPSEResult(byte[] data, SmartCard iccCard)
    {

        try
        {

            // Each of the three mandatory tags starts with a null value. Finding a tag replaces
            // its null, and any null left after parsing makes the response invalid.
            Map<Object, byte[]> mandatoryDataMap = new HashMap<Object, byte[]>();
            mandatoryDataMap.put(EMVTags.DEDICATED_FILE_NAME, null);
            mandatoryDataMap.put(EMVTags.FCI_PROPRIETARY_TEMPLATE, null);
            mandatoryDataMap.put(EMVTags.FCI_ISSUER_DISCRETIONARY_DATA, null);

            DDF ddfCard = new DDF();

            // The outermost TLV must be the FCI template; otherwise the whole response is
            // rejected.
            BERTLV fciTemplateTlv = TLVUtil.getNextTLV(new ByteArrayInputStream(data));
            if (!fciTemplateTlv.getTag().equals(EMVTags.FCI_TEMPLATE))
            {
                throw new SmartCardException("PPSE Response incorrectly Formatted...");
            }

            ByteArrayInputStream fciTemplateStrm = fciTemplateTlv.getValueStream();
            // The loop continues while at least 2 bytes remain, the minimum for a tag byte plus a
            // length byte. Shorter trailing bytes are ignored.
            while (fciTemplateStrm.available() >= 2) {
                BERTLV fciTlv = TLVUtil.getNextTLV(fciTemplateStrm);

                // An undefined tag is skipped and logged rather than rejected, so unknown tags are
                // tolerated at this level.
                if (!fciTlv.getTag().isCurrentTagDefined()) {

                    CustomUtils.printLog('E', "ContactlessReaderTAG", "unknown Tag: " + fciTlv.getTag().getTagHexID());
                    continue;
                }
                if (fciTlv.getTag().equals(EMVTags.DEDICATED_FILE_NAME)) {
                    ddfCard.setName(fciTlv.getValueBytes());
                    mandatoryDataMap.put(fciTlv.getTag(), fciTlv.getValueBytes());
                    continue;
                }
                // At this level, only the DF name and the proprietary template are accepted. Any
                // other defined tag rejects the whole response.
                if (!fciTlv.getTag().equals(EMVTags.FCI_PROPRIETARY_TEMPLATE)) {
                    throw new SmartCardException("PPSE Response incorrectly Formatted...");
                }

                ByteArrayInputStream proprietaryTemplateStrm = new ByteArrayInputStream(fciTlv.getValueBytes());
                // When the declared TLV length equals the value length, this loop bound is 0, so
                // the loop reads until the stream is empty. The same pattern is used for the
                // nested templates below.
                int strmLength = proprietaryTemplateStrm.available();
                int tlvLength = fciTlv.getLength();

                //Filling FCI Proprietary Template tag to keep track of Mandatory Field in Tag FCI Proprietary Template.
                mandatoryDataMap.put(fciTlv.getTag(), fciTlv.getValueBytes());

                while (proprietaryTemplateStrm.available() > strmLength - tlvLength) {

                    BERTLV proTlvTag = TLVUtil.getNextTLV(proprietaryTemplateStrm);

                    if (!proTlvTag.getTag().isCurrentTagDefined()) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "unknown Tag: " + proTlvTag.getTag().getTagHexID());
                        continue;
                    }

                    if (proTlvTag.getTag().equals(EMVTags.SFI)) {
                        // The SFI value bytes are converted to an int before being wrapped in a
                        // ShortFileIdentifier.
                        ddfCard.setSFI(new ShortFileIdentifier(Util.byteArrayToInt(proTlvTag.getValueBytes())));
                    } else if(proTlvTag.getTag().equals(EMVTags.LANGUAGE_PREFERENCE)) {

                        // The language preference is stored both as Mastercard transaction data
                        // (as hex) and on the DDF.
                        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.LANGUAGE_PREFERENCE, CustomUtils.bytesToHexStr(proTlvTag.getValueBytes()));
                        ddfCard.setLanguagePreference(new LanguagePreference(proTlvTag.getValueBytes()));
                    } else if(proTlvTag.getTag().equals(EMVTags.ISSUER_CODE_TABLE_INDEX)) {

                        ddfCard.setIssuerCodeTableIndex(Util.byteArrayToInt(proTlvTag.getValueBytes()));
                    } else if (proTlvTag.getTag().equals(EMVTags.APPLICATION_LABEL)) {

                        Util.getSafePrintChars(proTlvTag.getValueBytes());//not used
                    } else if (proTlvTag.getTag().equals(EMVTags.FCI_ISSUER_DISCRETIONARY_DATA)) {

                        //Filling FCI Discretionary Data to keep track of Mandatory Field in Tag FCI Issuer Discretionary Data.
                        mandatoryDataMap.put(proTlvTag.getTag(), proTlvTag.getValueBytes());

                        // The discretionary data is read as its own stream. Applications collected
                        // here are added to the card in one batch after the loop.
                        ByteArrayInputStream discretionaryDataStrm = new ByteArrayInputStream(proTlvTag.getValueBytes());
                        int discretionaryStrmLength = discretionaryDataStrm.available();
                        int discretionaryTlvLength = proTlvTag.getLength();

                        List<EMVApplication> applications = new ArrayList<EMVApplication>();

                        while (discretionaryDataStrm.available() > discretionaryStrmLength - discretionaryTlvLength) {

                            BERTLV discretionaryDataTlv = TLVUtil.getNextTLV(discretionaryDataStrm);

                            if (!discretionaryDataTlv.getTag().isCurrentTagDefined()) {

                                CustomUtils.printLog('E', "ContactlessReaderTAG", "unknown Tag: " + discretionaryDataTlv.getTag().getTagHexID());
                                continue;
                            }

                            if (discretionaryDataTlv.getTag().equals(EMVTags.APPLICATION_TEMPLATE)) {
                                // Each application template is parsed in its own try block. A
                                // malformed template, such as one with an empty priority indicator
                                // value, is logged and skipped without rejecting the response.
                                try {
                                    ByteArrayInputStream emvAppData = new ByteArrayInputStream(discretionaryDataTlv.getValueBytes());
                                    int emvAppLength = emvAppData.available();
                                    int emvTlvLength = discretionaryDataTlv.getLength();

                                    EMVApplication emvApp = new EMVApplication();
                                    while (emvAppData.available() > emvAppLength - emvTlvLength) {

                                        BERTLV emvTlvTag = TLVUtil.getNextTLV(emvAppData);

                                        // Only the AID, label, priority indicator and kernel
                                        // identifier are stored on the application. Other tags go
                                        // to the card's unhandled records.
                                        if (emvTlvTag.getTag().equals(EMVTags.AID_CARD)) {

                                            emvApp.setAID(new AID(emvTlvTag.getValueBytes()));
                                        } else if (emvTlvTag.getTag().equals(EMVTags.APPLICATION_LABEL)) {

                                            emvApp.setLabel(Util.getSafePrintChars(emvTlvTag.getValueBytes()));

                                        } else if (emvTlvTag.getTag().equals(EMVTags.APPLICATION_PRIORITY_INDICATOR)) {

                                            // Only the first byte of the priority indicator value
                                            // is used.
                                            emvApp.setApplicationPriorityIndicator(new ApplicationPriorityIndicator(emvTlvTag.getValueBytes()[0]));
                                        } else if (emvTlvTag.getTag().equals(EMVTags.KERNEL_IDENTIFIER)) {

                                            emvApp.setKernelIdentifier(new KernelIdentifier(emvTlvTag.getValueBytes()));

                                        } else {

                                            iccCard.addUnhandledRecord(emvTlvTag);

                                        }
                                    }

                                    // A template without an AID is logged and skipped. The
                                    // continue moves on to the next TLV in the discretionary data.
                                    if (emvApp.getAID() == null) {

                                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Found invalid application template: " + emvApp.toString());
                                        continue;
                                    }
                                    // Spaces are removed from the AID's string form before the
                                    // prefix match. For example, "A0 00 00 00 04 22 03" becomes
                                    // "A0000000042203", which does not start with "A0000000041010"
                                    // and is rejected.
                                    String aid = emvApp.getAID().toString().replace(" ", "");
                                    boolean supported = false;
                                    for (String supportedAid : supportedAids) {
                                        if (aid.toUpperCase().startsWith(supportedAid.toUpperCase())) {
                                            supported = true;
                                            break;
                                        }
                                    }
                                    // Supported applications are kept in the order the card lists
                                    // them; no reordering by priority happens here.
                                    if (supported) {
                                        applications.add(emvApp);
                                    } else {
                                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Not supported application: " + emvApp.getAID().toString());
                                    }

                                }  catch (Exception e) {
                                    // The failure is logged at info level and parsing continues
                                    // with the next discretionary TLV.
                                    CustomUtils.printLog('I', "ContactlessReaderTAG", "parseFCIDDF reading APPLICATION_TEMPLATE TAG 61 Exception: " + e.getMessage());
                                }
                            } else {

                                // Recognised tags other than application templates inside the
                                // discretionary data are kept as unhandled records.
                                iccCard.addUnhandledRecord(discretionaryDataTlv);
                            }
                        }
                        // An empty list is never added, so a card without supported applications
                        // reaches startEmvProcess with no candidates.
                        if (applications.size() > 0)
                            iccCard.addEMVApplicationList(applications);
                    } else {

                        iccCard.addUnhandledRecord(proTlvTag);

                    }
                }
            }

            // For example, a response with no issuer discretionary data leaves that entry null and
            // fails here. Applications already added to iccCard stay there, but the PSE is not
            // set.
            for (Map.Entry<Object, byte[]> mandatoryMapEntry : mandatoryDataMap.entrySet()) {
                if (mandatoryMapEntry.getValue() == null) {
                    throw new SmartCardException("PPSE Response exception, missing mandatory data, tag: "
                            + mandatoryMapEntry.getKey());
                }
            }

            // The PSE is attached only after the mandatory check passes, so a failed parse never
            // sets it.
            iccCard.setPSE(ddfCard);

            return true;

        }catch (Exception e)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parsePPSEResult Exception: "+e.getMessage());
            return false;
        }

    }

}
