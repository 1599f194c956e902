package core.reader.fttecnologias.com.ftreadermanager.core;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.nfc.tech.IsoDep;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.structs.Track2Data;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.DukptUtility;
import core.reader.fttecnologias.com.customutils.util.Track2DataParser;
import core.reader.fttecnologias.com.customutils.webutils.openFileOutput;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.AdditionalTerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationElementaryFile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationUsageControl;
import core.reader.fttecnologias.com.ftreadermanager.emv.CA;
import core.reader.fttecnologias.com.ftreadermanager.emv.CAPublicKey;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMCapability;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMList;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVRule;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ICCPublicKey;
import core.reader.fttecnologias.com.ftreadermanager.emv.ICCPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.IssuerPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.McPhoneMessageTable;
import core.reader.fttecnologias.com.ftreadermanager.emv.McThirdPartyData;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.PhoneMessageTableRow;
import core.reader.fttecnologias.com.ftreadermanager.emv.Record;
import core.reader.fttecnologias.com.ftreadermanager.emv.SignedDataException;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalVerificationResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.ApplicationCapabilitiesInformation;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.DataSetName;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.CardDataErrorException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;
import core.reader.fttecnologias.com.ftreadermanager.smartcard.SmartCard;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.UIRDLog;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.mcConfigDataSet;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.EmvTagUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.IccDataTLVParser;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.dekdet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.detResult;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import core.reader.fttecnologias.com.ftreadermanager.util.mcDefaultConfigDataValues;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Drives the contactless kernel for each candidate application on the card. Every path ends by
 * notifying cardResponseListener, except a successful second stage, which returns with no card response.
 */
/**
 * Copies a Mastercard default configuration data set into the shared EMVTerminal properties.
 * Results depend on, and change, that static terminal state.
 */
/**
 * Handles the Mastercard steps for the SELECT AID response and the PDOL check. Each method fills
 * the shared outcome parameter set from EMVTerminal and returns a ProcessCardDataResult. Every
 * early return sets canContinueProcess to false.
 */
/**
 * Core engine for processing MasterCard contactless card data.
 */
/**
 * Per-transaction state for handling Mastercard contactless READ RECORD responses. The fields keep
 * their contents from one call to the next.
 */
/**
 * Holds state that survives between calls of the step method: pending DEK data in EncryptedFile
 * and EncryptedFile$Builder, the setKeysetPrefName queue, the last DEK sent (markSupported), the
 * branch counters write and flush, and the list getChannel.
 */
/**
 * Holds the Mastercard processing-restriction step. Its only output is bits set on the terminal
 * verification results held by EMVTerminal.
 */
/**
 * Mastercard contactless CVM selection. Results go into EMVTerminal's shared outcome parameter
 * set, CVM results and TVR rather than being returned, so callers read them from there afterwards.
 */
/**
 * Implements EMV Contactless L2 - MasterCard
 */
/**
 * Handles the branch of card-data processing where no CDA is performed. The static counters are
 * shared by every instance and change on each pass.
 */
/**
 * Class to represent MasterCard Core application
 */
public class MasterCardCore {
    /**
     * Static fields are shared by every instance of this class.
     */
    private static int putStringSet = 1;

    private double openFileOutput_2;
    /*Start time of the process*/
    private long encryptKey = 0;
    /**
     * DEK file list handed to the terminal
     */
    private List<dekdet> getAll;
    private onContactlessCardResponse cardResponseListener;

    private String registerOnSharedPreferenceChangeListener = "";
    /*Time used sending commands*/
    /**
     * Running total in milliseconds of card command time, added to by both senders.
     */
    private long getDecryptedObject = 0;
    private String decryptKey = "";
    private long isReservedKey = 0;

    /*Current AID that is being process*/
    private AID valueOf;
    private TerminalCapabilities reset;
    private ACType EncryptedFile$EncryptedFileOutputStream;
    private ACType EncryptedFile$FileEncryptionScheme;
    /**
     * Set by the PDOL check when a PDOL tag is empty and DET may update it. It is a field, so it
     * is reset at the start of each check.
     */
    private boolean setKeysetAlias;
    private byte[] EncryptedSharedPreferences;
    /*List of CA PUBLIC KEYS*/
    private Collection<CAPublicKey> getKeyTemplate;
    /**
     * This is dereferenced after every successfully parsed record, so it must be set before the
     * first call.
     */
    private ODAStatus mark;

    /**
     * Fields without an initializer stay null until assigned, unlike edit, markSupported and
     * getFloat, which start as empty strings.
     */
    private String read;
    private String build;
    private String edit = "";
    private int flush;
    private int write;
    private byte [] create;
    private StringBuilder getString;

    private String available;
    /**
     * This one format parses the transaction, effective and expiration dates, so it must match how
     * the TLV database stores all three. SimpleDateFormat is not thread-safe, so concurrent calls
     * on one instance can corrupt the parsed dates.
     */
    private SimpleDateFormat values;

    /**
     * Tags listed in CDOL1 that were still empty in the TLV DB when the record carrying CDOL1 was
     * parsed. Entries are only appended here.
     */
    private List<String> EncryptedFile = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order when iterated.
     */
    /**
     * Insertion order is kept so the DEK lists requests in the order they were added.
     */
    /**
     * Maps each propertyId to its value, with empty meaning unavailable. Putting the same id again
     * replaces the value but keeps its first insertion position.
     */
	// known values of the tags listed in TAGS_TO_READ
    private LinkedHashMap<String,String> EncryptedFile$Builder = new LinkedHashMap<>();
    /**
     * ArrayDeque throws on null elements.
     */
    /**
     * Tags waiting for GET DATA; while any remain, GET DATA takes priority over READ RECORD.
     */
    /**
     * When this queue is non-empty, build() supplies data that is sent instead of reading the next
     * record.
     */
	// tags listed in TAGS_TO_READ that are still to be read
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();
    /**
     * TreeMap iterates keys in sorted String order and throws on a null key.
     */
	// tags to write before GENERATE AC
    private TreeMap<String, String> skip = new TreeMap<>();
	// tags to write after GENERATE AC
    private TreeMap<String,String> EncryptedFile$EncryptedFileInputStream = new TreeMap<>();
    /**
     * Signed record data kept for CDA, in the order the records were read.
     */
    private List<String> getChannel = new ArrayList<>();
    private int close = 0;

    //--- private attributes
    // counters shared across the class that alternate some branches
    // Rolling state counters shared by the whole class; their parity selects some branches
    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private Map<String, String> getInt =new HashMap<>();
    private Map<String, String> getStringSet = new HashMap<>();
    private Map<Integer, String> getLong = new HashMap<>();
    private Map<String, String> getBoolean = new HashMap<>();
    private String markSupported;
    private String getFloat;
    private Map<String, String> contains = new HashMap<>();

    private final static String MODULE_TAG = "ContactlessReaderTAG";
    private static int counterA = 0;
    private static int counterB = 1;
    private List<String> tagEntries = new ArrayList<>();

    /**
     * Stores the listener, key and list exactly as passed, with no null checks; the list is not
     * copied, so later changes by the caller are seen through getAll.
     */
    public MasterCardCore(onContactlessCardResponse cardResponseListener, long key,List<dekdet> dek) {
        this.cardResponseListener = cardResponseListener;


        String marked = "";
        this.markSupported = marked;

        this.getFloat = "";

        this.openFileOutput_2 = 0.0;
        this.encryptKey = key;
        this.getAll =dek;


    }

    public void processMasterCard(IsoDep isoDep, String currentAid, SmartCard smartCard, DataSetName dataSet, DUKPTAlgorithm dukptAlgorithm) {
        // Command time is reset on each call so the per-application log reports this card only.
        // encryptKey is not reset here, so the elapsed times below are measured from whenever it
        // was last set.
        getDecryptedObject = 0L;

        try {
            // nanoTime is monotonic, so the elapsed values are unaffected by wall-clock changes.
            Number tick = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Total PPSE Total process Time: " + (tick.longValue() - encryptKey));

            values = new SimpleDateFormat("yyMMdd");
            // Fixes the two-digit year window: "yy" values 50–99 fall in the 1900s and 00–49 in
            // the 2000s, whatever today's date is. A parse failure here lands in the outer catch.
            values.set2DigitYearStart(values.parse("500101"));

            /*Checking Amounts*/
            EMVTerminal.clearMastercardTransactionData();
            // The authorised amount is replaced by authorised plus other amount. For example,
            // 10.00 plus 5.00 is written back as 15.00.
            String mcAmountStr = EMVTerminal.getProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID());
            if (mastercardUtilities.isNotEmptyTagInTLVDB(mcAmountStr)) {
                double mcAmount;
                try {
                    // An unparsable authorised amount counts as 0.0, so the sum then equals the
                    // other amount alone.
                    mcAmount = CustomUtils.isoAmountToDouble(mcAmountStr);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + ex.getMessage());
                    mcAmount = 0.0;
                }

                // Stays 0 when the other amount is absent or unparsable, leaving the authorised
                // amount unchanged.
                double mcOtherAmount = 0;
                String amountstrOther = "";

                try {
                    amountstrOther = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID());
                    mcOtherAmount = CustomUtils.isoAmountToDouble(amountstrOther);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + ex.getMessage());
                }

                String mcST = CustomUtils.doubleAmountToIso(mcAmount + mcOtherAmount);

                CustomUtils.printLog('I', "ContactlessReaderTAG", "Setting AMOUNT_AUTHORISED_NUMERIC: " + mcST);

                EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(), mcST);
            }

            for (int i = 0; i < smartCard.getEmvApplications().size(); i++) {
                // Property-read counters are reset per application so the timing logs below cover
                // only that application.
                EMVTerminal.gettingPropertytimeCounter = 0L;
                EMVTerminal.timesGettingProperty = 0;

                // The DEK file list is reapplied before each application whenever one has been
                // provided.
                if (getAll != null) {
                    EMVTerminal.setDEKFileList(getAll);
                }

                // The collection is indexed by position through toArray, so applications are tried
                // in its iteration order.
                EMVApplication application = (EMVApplication) smartCard.getEmvApplications().toArray()[i];
                /*Clearing MC data from TLVDB*/
                EMVTerminal.clearMastercardTransactionData();

                /*Getting the initial Message Hold Time*/
                String mcTemp = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                // The hold time is padded to six digits. For example, "13" becomes "000013".
                mcTemp = CustomUtils.leftPad(mcTemp, 6, "0");
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(mcTemp);

                boolean dekFound = false;

                int iteration = i;
                iteration++;
                // True only on the final index. With 3 applications, i = 2 gives 3 == 3.
                boolean isLastAppToProcess = ((iteration) == smartCard.getEmvApplications().size() ? true : false);

                // An application with no kernel identifier is not filtered here. It is processed
                // without setting KERNEL_IDENTIFIER for this pass.
                if (application.getKernelIdentifier() != null) {
                    /*Kernel identifiers 00, 40, 02 and 42 are processed as kernel 02*/
                    String mcKernelIdentifier = application.getKernelIdentifier().getHexKernelIdentifier();
                    // Only the leading byte is compared, so any trailing bytes of the identifier
                    // are ignored.
                    if (mcKernelIdentifier.startsWith("00") || mcKernelIdentifier.startsWith("40")
                            || mcKernelIdentifier.startsWith("02") || mcKernelIdentifier.startsWith("42")) {
                        EMVTerminal.setProperty(EMVTags.KERNEL_IDENTIFIER.getTagHexID(), "02");
                    } else {
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "Ignored ID, no kernelId = 02, AID: " + application.getAID().toString());
                        // A skipped application also bypasses the last-application and select-next
                        // handling below.
                        continue;
                    }
                }


                valueOf = application.getAID();
                getKeyTemplate = CA.getCA(valueOf).getCAPublicKeys();
                // With no DataSet, every AID is accepted. Otherwise the AID, as hex, must be found
                // in the DataSet.
                if (CustomUtils.isNullOrBlank(dataSet.name()) || dataSet.equals(DataSetName.NONE)) {
                    //No DataSet was set
                    dekFound = true;
                } else {
                    dekFound = applyConfigDataSet(CustomUtils.bytesToHexStr(application.getAID().getAIDBytes()), dataSet);
                }

                // A rejected AID falls through to the last-application check, like a first-stage
                // result that asks to try the next application.
                if (!dekFound) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Current AID not supported in the DataSet, AID: " + application.getAID().toString());
                } else {
                    ProcessCardDataResult processCardDataResult = setKeysetPrefName(application, isoDep);

                    if (processCardDataResult.getOutcomeLog() != null) {
                        String outcomeLog = processCardDataResult.getOutcomeLog().toString();
                        if (outcomeLog != null) {
                            cardResponseListener.onLogResponse(outcomeLog);
                        }
                    }

                    Number currentSystemTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Total process Time: " + (currentSystemTime.longValue() - encryptKey));
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Total Time used sending command: " + (getDecryptedObject));
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Total process Time Used getting Property: " + (EMVTerminal.gettingPropertytimeCounter));
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Times Used getting Property: " + (EMVTerminal.timesGettingProperty));

                    // Only these four first-stage results end the transaction. Any other
                    // non-continuable result moves on to the next application.
                    if (!processCardDataResult.canContinueProcess()) {
                        if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION) || processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.GENERAL_ERROR) || processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.UNEXPECTED_DEK)) {
                            cardResponseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.REFER_CARDHOLDER_TO_PAYMENT_DEVICE)) {
                            cardResponseListener.onDeviceReadingCardResponse(CardResponseType.MASTERCARD_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)) {
                            cardResponseListener.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)) {
                            cardResponseListener.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                            return;
                        }
                    } else {
                        // Reached only when the first stage can continue. Field 55 data is
                        // gathered after the application is recorded.
                        EncryptedFile(application);
                        processCardDataResult = EncryptedFile$Builder(EMVTerminal.getAllMastercardDataFor55Field(), currentAid, dukptAlgorithm);

                        // Success returns without a card response from this method.
                        if (processCardDataResult.canContinueProcess())
                            return;
                        // A CVM that could not be verified, or a CID of AAC, is reported as an
                        // offline decline. Every other failure is reported as a reading error.
                        if (!processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM)) {
                            if (!processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.CID_AAC)) {
                                cardResponseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                                return;
                            }
                        }
                        cardResponseListener.onDeviceReadingCardResponse(CardResponseType.OFFLINE_DECLINED);
                        return;
                    }
                }
                // No application completed, so the outcome is an empty candidate list and the
                // terminal is marked not ready.
                if (isLastAppToProcess) {
                    OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);
                    outcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                    outcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);

                    outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                    outcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.OK);
                    outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.EMPTY_CANDIDATE_LIST);
                    outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                    outcomeParameterSet.getErrorIndicationLog().setSW12("0000");

                    outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);

                    outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                    outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    cardResponseListener.onLogResponse(outcomeParameterSet.toString());

                    cardResponseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                    return;
                } else {
                    // A fresh outcome set, marked select next and start C, is prepared for the
                    // next candidate.
                    EMVTerminal.initOutcomeParameterSet();
                    OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                    outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.C);
                }
            }

            /*Empty candidate list*/
            if (smartCard.getEmvApplications().size() == 0) {
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);
                outcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                outcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);

                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.OK);
                outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.EMPTY_CANDIDATE_LIST);
                outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                outcomeParameterSet.getErrorIndicationLog().setSW12("0000");

                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);

                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                cardResponseListener.onLogResponse(outcomeParameterSet.toString());

                cardResponseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            }
        } catch (Exception ex) {
            // Any exception, including a date-pattern parse failure, ends the application with L3
            // STOP. It is reported as a reading error after the outcome log.
            OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
            outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);

            outcomeParameterSet.setUIRequestOnOutcomePresent(true);
            outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);

            outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

            cardResponseListener.onLogResponse(outcomeParameterSet.toString());

            cardResponseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG", "processMasterCard Exception: " + ex.getMessage());
        }
    }

    /**
     * Applies the default configuration data set for the given data set name to the EMV terminal,
     * tag by tag. Returns false only when no data set value is available.
     */
    private static boolean applyConfigDataSet(String cType, DataSetName dataSetName) {
        mcConfigDataSet configDataSetValue;
        try {
            // The data set is chosen from dataSetName, cType and the terminal's current
            // transaction type. The same dataSetName and cType can yield different defaults when
            // the transaction type differs.
            String mCType = EMVTerminal.getTransactionType();
            configDataSetValue = new mcDefaultConfigDataValues(dataSetName,
                    mCType,
                    cType).getCurrentDefaultConfigDataSetValue();

            // Nothing has been written to the terminal before this check. A false return therefore
            // leaves the terminal properties untouched.
            if (configDataSetValue == null) {
                return false;
            }
            // From here to the time out value, each tag is written only when its field is
            // non-null. A null field leaves whatever value the terminal already holds for that
            // tag.
            if (configDataSetValue.getAdditionalTerminalCapabilities() != null) {
                EMVTerminal.setProperty(EMVTags.ADDITIONAL_TERMINAL_CAPABILITIES.getTagHexID(),
                        configDataSetValue.getAdditionalTerminalCapabilities());
            }

            if (configDataSetValue.getAppVersionNumberTerminal() != null) {
                EMVTerminal.setProperty(EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID(),
                        configDataSetValue.getAppVersionNumberTerminal());
            }
            if (configDataSetValue.getCardDataInputCapability() != null) {
                EMVTerminal.setProperty(MCTags.CARD_DATA_INPUT_CAPABILITY.getTagHexID(),
                        configDataSetValue.getCardDataInputCapability());
            }
            if (configDataSetValue.getCvmCapabilityCvmRequired() != null) {
                EMVTerminal.setProperty(MCTags.CVM_CAPABILITY_CMV_REQUIRED.getTagHexID(),
                        configDataSetValue.getCvmCapabilityCvmRequired());
            }
            if (configDataSetValue.getCvmCapabilityNoCvmRequired() != null) {
                EMVTerminal.setProperty(MCTags.CVM_CAPABILITY_NO_CMV_REQUIRED.getTagHexID(),
                        configDataSetValue.getCvmCapabilityNoCvmRequired());
            }
            if (configDataSetValue.getDefaultUdol() != null) {
                EMVTerminal.setProperty(MCTags.DEFAULT_UDOL.getTagHexID(),
                        configDataSetValue.getDefaultUdol());
            }
            if (configDataSetValue.getHoldTimeValue() != null) {
                EMVTerminal.setProperty(MCTags.HOLD_TIME_VALUE.getTagHexID(),
                        configDataSetValue.getHoldTimeValue());
            }
            if (configDataSetValue.getKernelConfig() != null) {
                EMVTerminal.setProperty(MCTags.KERNEL_CONFIGURATION.getTagHexID(),
                        configDataSetValue.getKernelConfig());
            }
            // The same kernel ID is written under both the generic EMV tag and the Mastercard tag,
            // so the two stay in step.
            if (configDataSetValue.getKernelId() != null) {
                EMVTerminal.setProperty(EMVTags.KERNEL_IDENTIFIER.getTagHexID(),
                        configDataSetValue.getKernelId());
                EMVTerminal.setProperty(MCTags.KERNEL_ID.getTagHexID(),
                        configDataSetValue.getKernelId());
            }
            if (configDataSetValue.getMagStripeAppVersionNumber() != null) {
                EMVTerminal.setProperty(MCTags.MAG_STRIPE_APP_VERSION_NUMBER_READER.getTagHexID(),
                        configDataSetValue.getMagStripeAppVersionNumber());
            }
            if (configDataSetValue.getMagStripeCVMCapabilityCVMRequired() != null) {
                EMVTerminal.setProperty(MCTags.MAG_STRIPE_CMV_CAPABILITY_CMV_REQUIRED.getTagHexID(),
                        configDataSetValue.getMagStripeCVMCapabilityCVMRequired());
            }
            if (configDataSetValue.getMagStripeCVMCapabilityNoCVMRequired() != null) {
                EMVTerminal.setProperty(MCTags.MAG_STRIPE_CMV_CAPABILITY_NO_CMV_REQ.getTagHexID(),
                        configDataSetValue.getMagStripeCVMCapabilityNoCVMRequired());
            }
            if (configDataSetValue.getMaxLifetimeTornTransactionLogRecord() != null) {
                EMVTerminal.setProperty(MCTags.MAX_LIFETIME_TORN_TRANSACTION_LOG_REC.getTagHexID(),
                        configDataSetValue.getMaxLifetimeTornTransactionLogRecord());
            }
            if (configDataSetValue.getMaxNumberTornTransactionLogRecords() != null) {
                EMVTerminal.setProperty(MCTags.MAX_NUMBER_TORN_TRANSACTION_LOG_REC.getTagHexID(),
                        configDataSetValue.getMaxNumberTornTransactionLogRecords());
            }
            if (configDataSetValue.getMessageHoldTime() != null) {
                EMVTerminal.setProperty(MCTags.MESSAGE_HOLD_TIME.getTagHexID(),
                        configDataSetValue.getMessageHoldTime());
            }
            if (null != configDataSetValue.getMaxRRPGracePeriod()) {
                EMVTerminal.setProperty(MCTags.MAXIMUN_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID(),
                        configDataSetValue.getMaxRRPGracePeriod());
            }
            if (configDataSetValue.getMinRRPGracePeriod() != null) {
                EMVTerminal.setProperty(MCTags.MINIMUM_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID(),
                        configDataSetValue.getMinRRPGracePeriod());
            }
            // The reader contactless floor limit also becomes the terminal floor limit, so both
            // tags carry the same value after this data set is applied.
            if (configDataSetValue.getReaderContactlessFloorLimit() != null) {
                EMVTerminal.setProperty(MCTags.READER_CONTACTLESS_FLOOR_LIMIT.getTagHexID(),
                        configDataSetValue.getReaderContactlessFloorLimit());
                EMVTerminal.setProperty(EMVTags.TERMINAL_FLOOR_LIMIT.getTagHexID(),
                        configDataSetValue.getReaderContactlessFloorLimit());
            }
            if (configDataSetValue.getReaderCTLNoOnDeviceCVM() != null) {
                EMVTerminal.setProperty(MCTags.READER_CL_TRANSACTION_LIMIT_NO_CVM.getTagHexID(),
                        configDataSetValue.getReaderCTLNoOnDeviceCVM());
            }
            if (configDataSetValue.getReaderCTLOnDeviceCVM() != null) {
                EMVTerminal.setProperty(MCTags.READER_CL_TRANSACTION_LIMIT_CVM.getTagHexID(),
                        configDataSetValue.getReaderCTLOnDeviceCVM());
            }
            if (configDataSetValue.getReaderCVMRequiredLimit() != null) {
                EMVTerminal.setProperty(MCTags.READER_CVM_REQUIRED_LIMIT.getTagHexID(),
                        configDataSetValue.getReaderCVMRequiredLimit());
            }
            if (null != configDataSetValue.getRRPAccuracyThreshold()) {
                EMVTerminal.setProperty(MCTags.RELAY_RESISTANCE_ACCURACY_THRESHOLD.getTagHexID(),
                        configDataSetValue.getRRPAccuracyThreshold());
            }
            if (configDataSetValue.getSecurityCapability() != null) {
                EMVTerminal.setProperty(MCTags.SECURITY_CAPABILITY.getTagHexID(),
                        configDataSetValue.getSecurityCapability());
            }
            if (configDataSetValue.getTerminalActionCodesDefault() != null) {
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_DEFAULT.getTagHexID(),
                        configDataSetValue.getTerminalActionCodesDefault());
            }
            if (configDataSetValue.getTerminalActionCodesDenail() != null) {
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_DENIAL.getTagHexID(),
                        configDataSetValue.getTerminalActionCodesDenail());
            }
            if (configDataSetValue.getTerminalActionCodesOnline() != null) {
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_ONLINE.getTagHexID(),
                        configDataSetValue.getTerminalActionCodesOnline());
            }
            if (configDataSetValue.getTerminalCountryCode() != null) {
                EMVTerminal.setProperty(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID(),
                        configDataSetValue.getTerminalCountryCode());
            }
            if (null != configDataSetValue.getTerminalExpectedTransmissionTimeForRRPCAPDU()) {
                EMVTerminal.setProperty(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU.getTagHexID(),
                        configDataSetValue.getTerminalExpectedTransmissionTimeForRRPCAPDU());
            }
            if (null != configDataSetValue.getTerminalExpectedTransmissionTimeForRRPRAPDU()) {
                EMVTerminal.setProperty(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU.getTagHexID(),
                        configDataSetValue.getTerminalExpectedTransmissionTimeForRRPRAPDU());
            }
            if (configDataSetValue.getTerminalType() != null) {
                EMVTerminal.setProperty(EMVTags.TERMINAL_TYPE.getTagHexID(),
                        configDataSetValue.getTerminalType());
            }
            if (configDataSetValue.getTimeOutValue() != null) {
                EMVTerminal.setProperty(MCTags.TIME_OUT_VALUE.getTagHexID(),
                        configDataSetValue.getTimeOutValue());
            }
            // From here on, a null field removes the tag instead of leaving it alone. Values left
            // by a previously applied data set therefore do not carry over into this one. The tags
            // above this point keep any earlier value when their field is null.
            if (configDataSetValue.getAcquirerId() != null) {
                EMVTerminal.setProperty(EMVTags.ACQUIRER_IDENTIFIER.getTagHexID(),
                        configDataSetValue.getAcquirerId());
            } else {
                EMVTerminal.removeProperty(EMVTags.ACQUIRER_IDENTIFIER.getTagHexID());
            }
            /*
             * The balance read tags are only applied when they are not yet present in the TLV database.
             */
            if (mastercardUtilities.isNotPresentTagInTLVDB(
                    EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID()))) {
                // The removal sits behind the presence check as well. A tag already found in the
                // complete TLV database is neither overwritten nor removed by this data set.
                if (configDataSetValue.getBalanceReadBeforeGenAC() != null) {
                    EMVTerminal.setProperty(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID(),
                            configDataSetValue.getBalanceReadBeforeGenAC());
                } else {
                    EMVTerminal.removeProperty(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID());
                }
            }
            if (mastercardUtilities.isNotPresentTagInTLVDB(
                    EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID()))) {
                if (configDataSetValue.getBalanceReadAfterGenAC() != null) {
                    EMVTerminal.setProperty(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID(),
                            configDataSetValue.getBalanceReadAfterGenAC());
                } else {
                    EMVTerminal.removeProperty(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID());
                }
            }
            /*
             * Data Storage tags.
             */
            if (configDataSetValue.getDsACType() != null) {
                EMVTerminal.setProperty(MCTags.DS_AC_TYPE.getTagHexID(),
                        configDataSetValue.getDsACType());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_AC_TYPE.getTagHexID());
            }
            if (configDataSetValue.getDsInputCard() != null) {
                EMVTerminal.setProperty(MCTags.DS_INPUT_CARD.getTagHexID(),
                        configDataSetValue.getDsInputCard());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_INPUT_CARD.getTagHexID());
            }
            if (configDataSetValue.getDsInputTerminal() != null) {
                EMVTerminal.setProperty(MCTags.DS_INPUT_TERM.getTagHexID(),
                        configDataSetValue.getDsInputTerminal());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_INPUT_TERM.getTagHexID());
            }
            if (configDataSetValue.getDsODSInfo() != null) {
                EMVTerminal.setProperty(MCTags.DS_ODS_INFO.getTagHexID(),
                        configDataSetValue.getDsODSInfo());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_ODS_INFO.getTagHexID());
            }
            if (configDataSetValue.getDsODSInfoForReader() != null) {
                EMVTerminal.setProperty(MCTags.DS_ODS_INFO_FOR_READER.getTagHexID(),
                        configDataSetValue.getDsODSInfoForReader());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_ODS_INFO_FOR_READER.getTagHexID());
            }
            if (configDataSetValue.getDsODSTerm() != null) {
                EMVTerminal.setProperty(MCTags.DS_ODS_TERM.getTagHexID(),
                        configDataSetValue.getDsODSTerm());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_ODS_TERM.getTagHexID());
            }
            if (configDataSetValue.getDsRequestedOperatorId() != null) {
                EMVTerminal.setProperty(MCTags.DS_REQUESTED_OPERATOR_ID.getTagHexID(),
                        configDataSetValue.getDsRequestedOperatorId());
            } else {
                EMVTerminal.removeProperty(MCTags.DS_REQUESTED_OPERATOR_ID.getTagHexID());
            }
            // DSVN Term is read but not applied to the terminal.
            configDataSetValue.getDSVNTerm();
            if (configDataSetValue.getInterfaceDeviceSerialNumber() != null) {
                EMVTerminal.setProperty(EMVTags.INTERFACE_DEVICE_SERIAL_NUMBER.getTagHexID(),
                        configDataSetValue.getInterfaceDeviceSerialNumber());
            } else {
                EMVTerminal.removeProperty(EMVTags.INTERFACE_DEVICE_SERIAL_NUMBER.getTagHexID());
            }
            if (configDataSetValue.getMerchantCategoryCode() != null) {
                EMVTerminal.setProperty(EMVTags.MERCHANT_CATEGORY_CODE.getTagHexID(),
                        configDataSetValue.getMerchantCategoryCode());
            } else {
                EMVTerminal.removeProperty(EMVTags.MERCHANT_CATEGORY_CODE.getTagHexID());
            }
            if (configDataSetValue.getMerchantId() != null) {
                EMVTerminal.setProperty(EMVTags.MERCHANT_IDENTIFIER.getTagHexID(),
                        configDataSetValue.getMerchantId());
            } else {
                EMVTerminal.removeProperty(EMVTags.MERCHANT_IDENTIFIER.getTagHexID());
            }
            if (configDataSetValue.getMerchantNameAndLocation() != null) {
                EMVTerminal.setProperty(EMVTags.MERCHANT_NAME_AND_LOCATION.getTagHexID(),
                        configDataSetValue.getMerchantNameAndLocation());
            } else {
                EMVTerminal.removeProperty(EMVTags.MERCHANT_NAME_AND_LOCATION.getTagHexID());
            }
            if (configDataSetValue.getMobileSupportIndicator() != null) {
                EMVTerminal.setProperty(MCTags.MOBILE_SUPPORT_INDICATOR.getTagHexID(),
                        configDataSetValue.getMobileSupportIndicator());
            } else {
                EMVTerminal.removeProperty(MCTags.MOBILE_SUPPORT_INDICATOR.getTagHexID());
            }
            if (configDataSetValue.getProceedToFirstWriteFlag() != null) {
                EMVTerminal.setProperty(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID(),
                        configDataSetValue.getProceedToFirstWriteFlag());
            } else {
                EMVTerminal.removeProperty(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID());
            }
            if (configDataSetValue.getTagsToRead() != null) {
                EMVTerminal.setProperty(MCTags.TAGS_TO_READ.getTagHexID(),
                        configDataSetValue.getTagsToRead());
            } else {
                EMVTerminal.removeProperty(MCTags.TAGS_TO_READ.getTagHexID());
            }
            if (configDataSetValue.getTagsToWriteAfterGenAC() != null) {
                EMVTerminal.setProperty(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID(),
                        configDataSetValue.getTagsToWriteAfterGenAC());
            } else {
                EMVTerminal.removeProperty(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID());
            }

            if (configDataSetValue.getTagsToWriteBeforeGenAC() != null) {
                EMVTerminal.setProperty(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID(),
                        configDataSetValue.getTagsToWriteBeforeGenAC());
            } else {
                EMVTerminal.removeProperty(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID());
            }
            if (configDataSetValue.getTerminalCapabilities() != null) {
                EMVTerminal.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(),
                        configDataSetValue.getTerminalCapabilities());
            } else {
                EMVTerminal.removeProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID());
            }
            if (configDataSetValue.getTerminalId() != null) {
                EMVTerminal.setProperty(EMVTags.TERMINAL_IDENTIFICATION.getTagHexID(),
                        configDataSetValue.getTerminalId());
            } else {
                EMVTerminal.removeProperty(EMVTags.TERMINAL_IDENTIFICATION.getTagHexID());
            }
            if (configDataSetValue.getTerminalRiskManagement() != null) {
                EMVTerminal.setProperty(EMVTags.TERMINAL_RISK_MANAGEMENT_DATA.getTagHexID(),
                        configDataSetValue.getTerminalRiskManagement());
            } else {
                EMVTerminal.removeProperty(EMVTags.TERMINAL_RISK_MANAGEMENT_DATA.getTagHexID());
            }
            /*
             * Copy the entries of the data set's TLV database to the terminal
             */
            if (configDataSetValue.getTlvDataBase() != null) {
                // This copy runs after every named tag. For a tag ID that was also set above, this
                // is the last write the method makes. Entries whose key is blank are skipped.
                for (Map.Entry tlvDataBase : configDataSetValue.getTlvDataBase().entrySet()) {
                    String tag = tlvDataBase.getKey().toString();
                    String val = tlvDataBase.getValue().toString();
                    if (!CustomUtils.isNullOrBlank(tag) && val != null) {
                        EMVTerminal.setProperty(tag, val);
                    }
                }
            }
        } catch (Exception e) {
            // The failure is only logged, and the caller still receives true. The data set name is
            // included so the log shows which set was being applied.
            CustomUtils.printLog('E',MODULE_TAG, "processMasterCard Exception getting the DataSet: "
                    + dataSetName + " Exception: " + e.getMessage());
        }
        // True is returned both after a full run and after a caught exception, so it does not mean
        // every tag was applied. A failure partway leaves the tags written before it in place and
        // skips the rest.
        return true;
    }

    /**
     * Selects the application, resets all per-selection state and then takes one of two paths. If
     * no PDOL tag needs DEK data, the GPO is sent now and the card response is processed.
     * Otherwise a DEK is built and answered through the DET before continuing. Any exception ends
     * as GENERAL_ERROR with the process marked as not able to continue.
     */
    private ProcessCardDataResult setKeysetPrefName(EMVApplication application, IsoDep dep) {
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        processCardDataResult.setCanContinueProcess(true);

        try {
            CardResponse selectAPPResponse = openFileOutput(application.getAID(), dep);
            processCardDataResult = setKeysetPrefName(selectAPPResponse);

            // Stop as soon as the SELECT result forbids continuing, so no terminal state below is
            // touched for a rejected application.
            if (!processCardDataResult.canContinueProcess()) {
                return processCardDataResult;
            }

            CustomUtils.printLog('I', "ContactlessReaderTAG", "****state1Idle****");
            DOL pdol = null;

            if (application != null) {
                String pdolHEX = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PDOL.getTagHexID());

                try {
                    // If the PDOL fails to parse, pdol stays null. The DEK loop is then skipped
                    // and the GPO is sent with a null PDOL.
                    pdol = new DOL(DOL.Type.PDOL, CustomUtils.hexStringToByteArray(pdolHEX), AIDBrand.MASTERCARD);
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Getting Pdol Exception: " + e.getMessage());
                }
            } else {
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.INVALID_APP_TO_SELECT_OR_NULL);
                return processCardDataResult;
            }

            this.create = new byte[]{};
            this.EncryptedSharedPreferences = new byte[]{};
            this.getString = new StringBuilder();

            String msgHoldTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
            // The hold time is left-padded to six digits, so "15" becomes "000015".
            EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(msgHoldTime, 6, "0"));

            EMVTerminal.setProperty(MCTags.MOBILE_SUPPORT_INDICATOR.getTagHexID(), "01");

            EncryptedFile$FileEncryptionScheme = new ACType();
            EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.TC);

            // Stays 0 when the tag is missing or not valid hex, and that 0 goes into the
            // capabilities byte.
            byte receivedCardDataInputCapability = 0;
            try {
                receivedCardDataInputCapability = CustomUtils.hexToByte(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CARD_DATA_INPUT_CAPABILITY.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get CARD_DATA_INPUT_CAPABILITY Exception: " + ex.getMessage());

            }

            byte receivedSecurityCapability = 0;
            try {
                receivedSecurityCapability = CustomUtils.hexToByte(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.SECURITY_CAPABILITY.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get SECURITY_CAPABILITY Exception: " + ex.getMessage());
            }

            // The middle capabilities byte is always fixed at "00". Only the first and third bytes
            // come from configuration.
            reset = new TerminalCapabilities(receivedCardDataInputCapability,
                    CustomUtils.hexToByte("00"),
                    receivedSecurityCapability);

            CustomUtils.printLog('I', "ContactlessReaderTAG", "Setting TERMINAL_CAPABILITIES: " + reset.getTerminalCapabilities());
            EMVTerminal.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(), reset.getTerminalCapabilities());
            EMVTerminal.resetTVR();

            application.getTransactionStatusInformation().reset();

            mark = new ODAStatus();

            CVMResults cvmResults = new CVMResults();
            cvmResults.setCVMResults((byte) 0, (byte) 0, (byte) 0);
            EMVTerminal.setCvmResults(cvmResults);

            close = 0;
            flush = 0;
            write = 0;

            markSupported = "";
            getChannel = new ArrayList<>();

            // A fresh unpredictable number is generated for each selection, before any GPO or DEK
            // round is built.
            EMVTerminal.generateUnpredictableNumber();

            EncryptedFile = new ArrayList<>();
            EncryptedFile$Builder = new LinkedHashMap<>();
            setKeysetPrefName = new ArrayDeque<>();

            String tagsToRead = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_READ.getTagHexID());

            // A non-empty tags-to-read list is queued tag by tag. When the list is present but
            // empty, its own tag ID is recorded in EncryptedFile instead.
            if (mastercardUtilities.isNotEmptyTagInTLVDB(tagsToRead)) {
                for (String tag : IccDataTLVParser.getTagList(tagsToRead)) {
                    setKeysetPrefName.add(tag);
                }
            }

            if (mastercardUtilities.isEmptyTagInTLVDB(tagsToRead)) {
                EncryptedFile.add(MCTags.TAGS_TO_READ.getTagHexID());
            }

            // Determine if DEK is needed for PDOL tags
            setKeysetAlias = false;

            if (pdol != null) {
                for (TagAndLength tal : pdol.getTagAndLengthList()) {
                    String currentDolTagValue = EMVTerminal.getPropertyFromCompleteTLVDB(tal.getTag().getTagHexID());
                    // A PDOL entry triggers the DEK path only when three things hold: it has a
                    // non-zero length, it has no value in the TLV database, and
                    // updateConditionsOfTagIncludeDET accepts it.
                    if (tal.getLength() > 0 && mastercardUtilities.isEmptyTagInTLVDB(currentDolTagValue)) {
                        if (EMVTerminal.updateConditionsOfTagIncludeDET(tal.getTag().getTagHexID())) {
                            setKeysetAlias = true;

                            // The tag is added only once, even when the PDOL names it more than
                            // once.
                            boolean alreadyAdded = EncryptedFile.contains(tal.getTag().getTagHexID());

                            if (!alreadyAdded) {
                                EncryptedFile.add(tal.getTag().getTagHexID());
                            }
                        }
                    }
                }
            }

            // Stays null on the DEK path, where the GPO is sent later through
            // setKeysetPrefName(pdol, dep, ddDOL).
            CardResponse gpoResponse = null;

            if (!setKeysetAlias) {
                gpoResponse = EncryptedFile(pdol, dep); // GPO only sent when no DEK is needed
            }

            openFileOutput();

            // Both put-data statuses are reset to "00" for every selection.
            read = "00";
            build = "00";
            EMVTerminal.setMastercardTransactionTagAndValue(MCTags.PRE_GEN_AC_PUT_DATA_STATUS, read);
            EMVTerminal.setMastercardTransactionTagAndValue(MCTags.POST_GEN_AC_PUT_DATA_STATUS, build);

            // The maps are rebuilt for each selection. TreeMap keeps the tags in hex-key order.
            skip = new TreeMap<>();
            EncryptedFile$EncryptedFileInputStream = new TreeMap<>();

            String dataToWriteBeforeAC = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID());

            if (mastercardUtilities.isNotEmptyTagInTLVDB(dataToWriteBeforeAC)) {
                for (Map.Entry<String, String> entry : IccDataTLVParser.getParsedTLV(dataToWriteBeforeAC).entrySet()) {
                    skip.put(entry.getKey(), entry.getValue());
                }
            }

            if (mastercardUtilities.isEmptyTagInTLVDB(dataToWriteBeforeAC)) {
                // Only a present but empty value adds the tag ID. A null value adds nothing here,
                // unlike the tags-to-read check above, which has no null test.
                if (dataToWriteBeforeAC != null && dataToWriteBeforeAC.equals("")) {
                    EncryptedFile.add(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID());
                }
            }

            String dataToWriteAfterAC = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID());

            if (mastercardUtilities.isNotEmptyTagInTLVDB(dataToWriteAfterAC)) {
                for (Map.Entry<String, String> entry : IccDataTLVParser.getParsedTLV(dataToWriteAfterAC).entrySet()) {
                    EncryptedFile$EncryptedFileInputStream.put(entry.getKey(), entry.getValue());
                }
            }

            if (mastercardUtilities.isEmptyTagInTLVDB(dataToWriteAfterAC)) {
                if (dataToWriteAfterAC != null && dataToWriteAfterAC.equals("")) {
                    EncryptedFile.add(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID());
                }
            }

            if (!setKeysetAlias) {
                processCardDataResult = setKeysetPrefName(gpoResponse, dep);
                if (!processCardDataResult.canContinueProcess()) {
                    return processCardDataResult;
                }

                return processCardDataResult;
            } else {
                // The DEK is built from the DEK map and the tag list collected above, so it must
                // come after the PDOL loop and both write-tag checks.
                String dekTagValueData = mastercardUtilities.getDekTLV(EncryptedFile$Builder, EncryptedFile);

                cardResponseListener.onLogResponse("DEK: " + dekTagValueData);

                detResult det = getDET(dekTagValueData);
                List<String> ddDOL = det.getDetList();

                // An unexpected DEK ends processing with UNEXPECTED_DEK, before any GPO is sent.
                if (det.isUnexpectedDek()) {
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                    return processCardDataResult;
                }

                // Both DEK collections are emptied after the DET answer, so the next round starts
                // empty.
                EncryptedFile$Builder = new LinkedHashMap<>();
                EncryptedFile = new ArrayList<>();

                processCardDataResult = setKeysetPrefName(pdol, dep, ddDOL);
                if (!processCardDataResult.canContinueProcess()) {
                    return processCardDataResult;
                }

                return processCardDataResult;
            }

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SelectAppGPO Exception: " + ex.getMessage());
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return processCardDataResult;
        }
    }

    /**
     * Sends SELECT for the AID and stores the AID as RID + PIX hex under AID_TERMINAL. The command
     * time is added to getDecryptedObject.
     */
    private CardResponse openFileOutput(AID aid, IsoDep dep) {
        CardResponse selectAPPResponse = null;

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Select APPLICATION: " + aid.toString() + "****");
            String aidHEX = CustomUtils.bytesToHexStr(aid.getRIDBytes()) + CustomUtils.bytesToHexStr(aid.getPIXBytes());
            EMVTerminal.setProperty(EMVTags.AID_TERMINAL.getTagHexID(), aidHEX);

            selectAPPResponse = ContactlessCommandSender.sendCardCommand(dep, EMVAPDUCommands.selectAPP(aid.getAIDBytes()), false);

            if (selectAPPResponse != null) {
                // A null response adds no time.
                getDecryptedObject += selectAPPResponse.getTimeTakenCommandMills();
            }

            // Keeps the selected AID hex, which is also the key used for emulated responses.
            registerOnSharedPreferenceChangeListener = aidHEX;

            // Emulated responses are only applied in debug builds
            if (getInt.size() > 0 && CustomUtils.getAppBuildType().equals("DEBUG")) {

                if (selectAPPResponse != null) {
                    String emulatedResponse = getInt.get(aidHEX);
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + emulatedResponse);
                    // The emulated value is hex data followed by SW1SW2 as its last four
                    // characters. "6F1A...9000" becomes data "6F1A..." with status "9000".
                    String aidTagData = emulatedResponse.substring(0, emulatedResponse.length() - 4);
                    String sw1sw2 = emulatedResponse.substring(emulatedResponse.length() - 4);

                    selectAPPResponse.setData(CustomUtils.hexStringToByteArray(aidTagData));
                    selectAPPResponse.setSw1sw2(CustomUtils.hexStringToByteArray(sw1sw2));
                }
            }


        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "selectApplication Exception: " + ex.getMessage());
            throw rethrow$(ex);
        }

        return selectAPPResponse;
    }

    /**
     * Checks run in a fixed order: lost connection, then user cancel, then status word, then FCI
     * parsing. Only a response that passes all of them reaches the tag checks at the end.
     */
    private ProcessCardDataResult setKeysetPrefName(CardResponse cardResponse )
    {

        ProcessCardDataResult   processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);

        try
        {
            // A timeout that was not caused by a user cancel means the card connection was lost
            if( cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled() )
            {
                OutcomeParameterSet     currentOpsLog;

                CustomUtils.printLog('I', "ContactlessReaderTAG", "parseSelectAIDResponse Card connection lost, restart transaction...");
                // Every field is written here, so none of the earlier values carry into the
                // try-again outcome with restart at B.
                currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOpsLog.setStatus(OutcomeParameterSet.OPSStatus.TRY_AGAIN);
                currentOpsLog.setStart(OutcomeParameterSet.OPSStart.B);
                currentOpsLog.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                currentOpsLog.setUIRequestOnOutcomePresent(false);
                currentOpsLog.setUIRequestOnRestartPresent(true);
                currentOpsLog.setDataRecordPresent(false);
                currentOpsLog.setDiscretionaryDataPresent(true);
                currentOpsLog.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                currentOpsLog.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                currentOpsLog.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                currentOpsLog.setRemovalTimeOut("0");
                currentOpsLog.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                currentOpsLog.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOpsLog.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                currentOpsLog.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                currentOpsLog.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                // No status word was received on a timeout, so SW12 is zero-filled.
                currentOpsLog.getErrorIndicationLog().setSW12("0000");
                currentOpsLog.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOpsLog.getUIRD().setStatus(Status.eStatus.NOT_READY);
                // Zero-filled strings keep each field at its fixed width: 6 digits of hold time,
                // 16 of language preference, 12 of value and 4 of currency code.
                currentOpsLog.getUIRD().setHoldTime("000000");
                currentOpsLog.getUIRD().setLanguagePreference("0000000000000000");
                currentOpsLog.getUIRD().setValueQualifier(ValueQualifier.NONE);
                currentOpsLog.getUIRD().setValue("000000000000");
                currentOpsLog.getUIRD().setCurrencyCode("0000");
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);

                return processCardDataResult;
            }

            // This also catches a timeout that came with a cancel, because the branch above
            // excludes that case.
            if( cardResponse.isCommandCancelled() )
            {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOpsLog.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOpsLog.setUIRequestOnOutcomePresent(true);
                currentOpsLog.setStart(OutcomeParameterSet.OPSStart.N_A);
                currentOpsLog.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOpsLog.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
                currentOpsLog.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOpsLog.getUIRD().setStatus(Status.eStatus.NOT_READY);
                currentOpsLog.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);

                return processCardDataResult;
            }

            // Any status word other than success moves on to the next AID. The received SW1SW2 is
            // recorded in the error indication.
            if( cardResponse.getSW() != SW.SUCCESS.getSW() )
            {
                OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOpsLog.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                currentOpsLog.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                currentOpsLog.setStart(OutcomeParameterSet.OPSStart.C);
                currentOpsLog.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                currentOpsLog.getErrorIndicationLog().setSW12(cardResponse.getHexSw1Sw2());
                currentOpsLog.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);

                return processCardDataResult;
            }

            boolean                     fciSuccessfullyParsed;
            byte[]                      data = cardResponse.getData();

            try {
                // Fewer than 2 bytes cannot hold a tag and a length. The exception is caught below
                // and handled as a parsing error, not a general error.
                if( (data == null) || (data.length < 2) )
                {
                    throw new SmartCardException("Invalid data, parsing exception");
                }

                ByteArrayInputStream        inputStream = new ByteArrayInputStream(data);
                fciSuccessfullyParsed = true;

                // The loop stops when fewer than 2 bytes remain, so a single trailing byte is
                // ignored.
                while( inputStream.available() >= 2 )
                {
                    BERTLV berTlv = TLVUtil.getNextTLV(inputStream, AIDBrand.MASTERCARD, true);

                    if( berTlv == null )
                    {
                        continue;
                    }

                    // For an FCI template, the whole response is passed on and its result replaces
                    // fciSuccessfullyParsed. If several templates appear, only the last result
                    // counts.
                    if( berTlv.getTag().getTagHexID().equals(EMVTags.FCI_TEMPLATE.getTagHexID()) )
                    {
                        fciSuccessfullyParsed = EncryptedFile$Builder(data, null);
                        continue;
                    }

                    // Only tags that are known and updatable through ACT are passed on. All others
                    // are dropped without failing the parse.
                    if( !berTlv.getTag().isMasterCardTagKnown() )
                    {
                        continue;
                    }

                    if( !berTlv.getTag().isMasterCardTagUpdatedThrough(FieldUpdate.ACT) )
                    {
                        continue;
                    }

                    EncryptedFile$Builder(berTlv);
                }
            }
            catch( Exception ex )
            {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "parseSelectAIDResponse intern Exception: " + ex.getMessage());
                // Any exception during parsing takes the same select-next path as a failed FCI
                // parse.
                fciSuccessfullyParsed = false;
            }

            if( !fciSuccessfullyParsed )
            {
                OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOpsLog.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                currentOpsLog.setStart(OutcomeParameterSet.OPSStart.C);
                currentOpsLog.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                currentOpsLog.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);

                return processCardDataResult;
            }

            // A missing or empty DF name ends this AID with CARD_DATA_MISSING. Only L2 and the
            // UIRD status are set, so every other outcome field keeps its current value.
            String propertyTag = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.DEDICATED_FILE_NAME.getTagHexID());
            if( mastercardUtilities.isNotPresentTagInTLVDB(propertyTag) || mastercardUtilities.isEmptyTagInTLVDB(propertyTag) )
            {
                OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOpsLog.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                currentOpsLog.getUIRD().setStatus(Status.eStatus.NOT_READY);
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);

                return processCardDataResult;
            }

            propertyTag = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
            if( mastercardUtilities.isNotEmptyTagInTLVDB(propertyTag) )
            {
                ApplicationCapabilitiesInformation appCapInfo;

                // If building from the TLV DB value throws, this default instance decides the
                // field-off detection check below.
                appCapInfo = new ApplicationCapabilitiesInformation();

                try
                {
                    appCapInfo = new ApplicationCapabilitiesInformation(CustomUtils.hexStringToByteArray(propertyTag));
                }
                catch( Exception ex )
                {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, Exception: " + ex.getMessage());
                }

                if( appCapInfo.getSupportFieldOffDetection() )
                {
                    // If reading the hold time throws, the empty string is uppercased and stored
                    // as the field-off request.
                    String holdTimeValue = "";
                    try
                    {
                        holdTimeValue = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.HOLD_TIME_VALUE.getTagHexID());
                    }
                    catch( Exception ex )
                    {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting HOLD_TIME_VALUE from TLVDB, Exception: " + ex.getMessage());
                    }
                    OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();
                    // Here the field-off request holds the hold time value. The other branches
                    // store the name of the N_A constant.
                    currentOpsLog.setFieldOffRequest(holdTimeValue.toUpperCase());
                }
            }
        }

            catch (Exception ex) {
                // Any unexpected exception gives GENERAL_ERROR without attaching an outcome log.
                CustomUtils.printLog('E', "ContactlessReaderTAG", "parseSelectAIDResponse Exception: " + ex.getMessage());
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);

            }
        // Reaching this line means OK with canContinueProcess still true.
        return processCardDataResult;

    }

    /**
     * Stops the transaction if any PDOL tag is still empty and DET may update it. Otherwise it
     * sends the PDOL through EncryptedFile and returns the result of processing that response.
     */
    private ProcessCardDataResult setKeysetPrefName(DOL pdol, IsoDep isodep, List<String> nextTags)
    {
        ProcessCardDataResult   processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        processCardDataResult.setCanContinueProcess(true);
        try
        {
            // This runs before the PDOL check, so it happens even when the transaction then stops.
            setKeysetPrefName(nextTags);

            setKeysetAlias = false;
            // A null PDOL skips the check, and the call below receives null.
            if( pdol != null )
            {
                for( TagAndLength tagAndLength : pdol.getTagAndLengthList() )
                {
                    String pdolTagValue = EMVTerminal.getPropertyFromCompleteTLVDB(tagAndLength.getTag().getTagHexID());
                    // Tags that already have a value never block. Only empty tags are tested for a
                    // DET update condition.
                    if( !mastercardUtilities.isEmptyTagInTLVDB(pdolTagValue) )
                    {
                        continue;
                    }

                    if( !EMVTerminal.updateConditionsOfTagIncludeDET(tagAndLength.getTag().getTagHexID()) )
                    {
                        continue;
                    }

                    // The loop does not break, but a single matching tag is enough to stop the
                    // transaction.
                    setKeysetAlias = true;
                }
            }

            if( setKeysetAlias )
            {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Missing PDOL Data " + setKeysetAlias + " Stop transaction");
                OutcomeParameterSet currentOpsLog = EMVTerminal.getCurrentOutcomeParameterSet();
                currentOpsLog.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                // Missing PDOL data ends the application with L3 set to TIME_OUT.
                currentOpsLog.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.TIME_OUT);
                currentOpsLog.getUIRD().setStatus(Status.eStatus.NOT_READY);
                currentOpsLog.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(currentOpsLog);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                return processCardDataResult;
            }

            CardResponse processingOptionsCardResponse = EncryptedFile(pdol, isodep);
            // This result replaces the one built above, so its flags come entirely from the
            // response processing.
            processCardDataResult = setKeysetPrefName(processingOptionsCardResponse, isodep);
            if( !processCardDataResult.canContinueProcess() )
            {
                return processCardDataResult;
            }
        }
        catch( Exception ex )
        {
            // Any exception in this step, including from the send, gives GENERAL_ERROR without an
            // outcome log.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state2WaitingPDOLData Exception: " + ex.getMessage());
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }

        return processCardDataResult;
    }

    //--- select GPO: sends the Get Processing Options command to the card
    private CardResponse EncryptedFile(DOL dol, IsoDep dep)
    {
        try
        {
            try
            {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "****Select GPO****");

                //---
                CardResponse cardResponse = null;
                byte[] gpoData = new byte[]{};
                if(dol != null) {
                    gpoData = EMVTerminal.constructDOLResponse(dol);
                    // Static counters stay in 0..127 and are shared by all instances. With
                    // putStringSet at 1 this gives 44.
                    int counter = putStringSet + 43;
                    unregisterOnSharedPreferenceChangeListener = counter % 128;
                }

                byte[] apduSelectGpo = EMVAPDUCommands.getProcessingOpts(gpoData);
                // Stored before sending, so it holds the data even if the send throws. It is empty
                // when no DOL was given.
                create = gpoData;

                //--- send the GPO command
                cardResponse = ContactlessCommandSender.sendCardCommand(dep, apduSelectGpo, false);
                // Time adds up across calls and is counted only when a response arrived.
                if(cardResponse != null)
                    getDecryptedObject += cardResponse.getTimeTakenCommandMills();

                // The real GPO is always sent first. Its data and status are overwritten only when
                // the table is loaded, the build is DEBUG and the card answered.
                if(getStringSet.size() > 0) {
                    if (CustomUtils.getAppBuildType().equals("DEBUG")) {
                        int counter = unregisterOnSharedPreferenceChangeListener + 13;
                        putStringSet = counter % 128;

                        if (cardResponse != null) {
                            counter = putStringSet + 125;
                            unregisterOnSharedPreferenceChangeListener = counter % 128;

                            //--- the log level alternates with the shared counter
                            char logLevel = (counter % 2 != 0) ? 'A' : 'I';
                            String emulatedResponse = getStringSet.get(registerOnSharedPreferenceChangeListener);

                            //---
                            CustomUtils.printLog(logLevel, "ContactlessReaderTAG", "Emulated Response: " + emulatedResponse);

                            //--------------------------------------------
                            if (!emulatedResponse.equals("null")) {
                                //--- the last 4 hex digits are SW1SW2
                                String data = emulatedResponse.substring(0, emulatedResponse.length() - 4);
                                // The reply needs at least four characters, or substring throws
                                // into the handler below. For example, "6F1A9000" gives data
                                // "6F1A" and SW1SW2 "9000".
                                String sw1sw2 = emulatedResponse.substring(emulatedResponse.length() - 4);

                                cardResponse.setData(CustomUtils.hexStringToByteArray(data));
                                cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray(sw1sw2));
                            } else {
                                // The literal text "null" in the table makes this call report no
                                // card response.
                                cardResponse = null;
                                counter = unregisterOnSharedPreferenceChangeListener + 83;
                                putStringSet = counter % 128;
                            }
                        }
                    }
                }

                return cardResponse;
            }
            catch (Exception e)
            {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "SelectAppGPO Exception: " + e.getMessage());
                throw  e;
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow$(thrown);
        }
    }

    /**
     * Parses the GET PROCESSING OPTIONS response for the Mastercard kernel. Checks run in a fixed
     * order: timeout, then cancel, then status word, then payload. Each failed check returns its
     * own outcome and result code, and only a parsed response with AIP and AFL goes on to
     * EncryptedFile.
     */
    private ProcessCardDataResult setKeysetPrefName(CardResponse GPOResponse, IsoDep Reader){
        ProcessCardDataResult parseResult = new ProcessCardDataResult();
        // Start as OK and continuable. Every early return below overrides both flags.
        parseResult.setCanContinueProcess(true);
        parseResult.setProcessResult(ProcessCardDataResult.result.OK);

        try{
            // With no kernel configuration property, the default MCKernelConfig is used.
            String mcKernelConfValue = EMVTerminal.getProperty(MCTags.KERNEL_CONFIGURATION.getTagHexID());
            MCKernelConfig mcKernelConf_Instance = new MCKernelConfig();
            if(!CustomUtils.isNullOrBlank(mcKernelConfValue))
                mcKernelConf_Instance = new MCKernelConfig(CustomUtils.hexStringToByteArray(mcKernelConfValue));

            // A timeout leads to a restart only when the command was not also cancelled. A
            // cancelled timeout falls through to the cancel branch.
            if(GPOResponse.isTimeOutResponse() && !GPOResponse.isCommandCancelled()){
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.TRY_AGAIN);
                outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.B);
                outcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                outcomeParameterSet.setUIRequestOnOutcomePresent(false);
                outcomeParameterSet.setUIRequestOnRestartPresent(true);
                outcomeParameterSet.setDataRecordPresent(false);
                outcomeParameterSet.setDiscretionaryDataPresent(true);
                outcomeParameterSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                outcomeParameterSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                outcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                // These all-zero strings fill the fixed-width outcome fields for a restart that
                // shows no value or language.
                outcomeParameterSet.setRemovalTimeOut("0");
                outcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                outcomeParameterSet.getErrorIndicationLog().setSW12("0000");
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcomeParameterSet.getUIRD().setHoldTime("000000");
                outcomeParameterSet.getUIRD().setLanguagePreference("0000000000000000");
                outcomeParameterSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
                outcomeParameterSet.getUIRD().setValue("000000000000");
                outcomeParameterSet.getUIRD().setCurrencyCode("0000");
                parseResult.setOutcomeLog(outcomeParameterSet);
                parseResult.setCanContinueProcess(false);
                parseResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return parseResult;
            }

            // A cancel check ends the transaction outright, with no restart and no next
            // application.
            boolean continueProcess = !GPOResponse.isCommandCancelled();
            if(!continueProcess){
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                parseResult.setOutcomeLog(outcomeParameterSet);
                parseResult.setCanContinueProcess(false);
                parseResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return parseResult;
            }

            // Any status word other than success moves on to the next application, with start C
            // and SW1SW2 kept in the error log.
            continueProcess = GPOResponse.getSW() == SW.SUCCESS.getSW();
            if(!continueProcess){
                OutcomeParameterSet parseErrorOPS = EMVTerminal.getCurrentOutcomeParameterSet();
                parseErrorOPS.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                parseErrorOPS.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                parseErrorOPS.setStart(OutcomeParameterSet.OPSStart.C);
                parseErrorOPS.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                parseErrorOPS.getErrorIndicationLog().setSW12(GPOResponse.getHexSw1Sw2());
                parseResult.setOutcomeLog(parseErrorOPS);
                parseResult.setCanContinueProcess(false);
                parseResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                return parseResult;
            }

            byte[] tlvData = GPOResponse.getData();
            ByteArrayInputStream stream ;
            boolean parsingIsOk = false;
            // Null or empty data, or a first byte other than 80 or 77, leaves parsingIsOk false
            // and ends in the parsing-error outcome.
            if ((tlvData != null) && (tlvData.length > 0))
                try {
                    // Response message template format 1 (tag 80): AIP followed by AFL
                    if (tlvData[0] == (byte)0x80) {
                        stream = new ByteArrayInputStream(tlvData);
                        // At least a tag byte and a length byte are needed before any TLV can be
                        // read.
                        if (stream.available() < 2) {
                            throw new SmartCardException("Error parsing Processing Options. Invalid TLV Length. Data: " + Util.byteArrayToHexString(tlvData));
                        }

                        BERTLV bertlv = null;
                        // A single trailing byte is left unread, because the loop needs two bytes
                        // to start a TLV.
                        while ((stream.available() >= 2)) {
                            bertlv = TLVUtil.getNextTLV(stream, AIDBrand.MASTERCARD, true);
                            if (bertlv != null) {
                                InputStream valueStream = bertlv.getValueStream();
                                // The value must hold at least the two AIP bytes.
                                if (valueStream.available() < 2)
                                    throw new SmartCardException("Error parsing Processing Options: Invalid ValueBytes length: " + valueStream.available());

                                String AIP;
                                String AFL;
                                if(!bertlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1))
                                    throw new SmartCardException("Unexpected tag: " + bertlv.getTag().getTagHexID());

                                AIP = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID());
                                AFL = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());

                                // AIP or AFL already in the TLVDB makes this response invalid. The
                                // throw is caught below and reported as a parsing error.
                                if (mastercardUtilities.isNotEmptyTagInTLVDB(AIP) || mastercardUtilities.isNotEmptyTagInTLVDB(AFL))
                                    throw new SmartCardException("Parsing GPO, already values for AIP or AFL in TLVDB");

                                // Java evaluates arguments left to right, so the first value byte
                                // becomes AIP byte 1 and the second becomes byte 2.
                                ApplicationInterchangeProfile aip = new ApplicationInterchangeProfile((byte) valueStream.read(), (byte) valueStream.read());
                                String aipBytesHex_local = CustomUtils.bytesToHexStr(aip.getBytes());
                                if(CustomUtils.isNullOrBlank(aipBytesHex_local))
                                    throw new SmartCardException("Mandatory Data, null or empty in RESPONSE_MESSAGE_TEMPLATE_1(Tag 80), current tag: "+EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID());
                                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APPLICATION_INTERCHANGE_PROFILE, aipBytesHex_local);

                                // Each AFL entry is 4 bytes. For example, a 10-byte value gives 2
                                // AIP bytes plus 8 AFL bytes, which is two entries. A 9-byte value
                                // fails here. A zero-byte remainder passes this check.
                                if(valueStream.available() % 4 != 0)
                                    throw new SmartCardException("Error parsing Processing Options: Invalid AFL length: " + valueStream.available());

                                byte[] aflBytes_local = new byte[valueStream.available()];
                                valueStream.read(aflBytes_local, 0, aflBytes_local.length);
                                String aflBytesHex_local = CustomUtils.bytesToHexStr(aflBytes_local);
                                if(CustomUtils.isNullOrBlank(aflBytesHex_local))
                                    throw new SmartCardException("Mandatory Data, null or empty in RESPONSE_MESSAGE_TEMPLATE_1(Tag 80), current tag: "+EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());
                                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APPLICATION_FILE_LOCATOR, aflBytesHex_local);
                            }
                        }
                        // Reached only if no TLV in the template threw an exception.
                        parsingIsOk = true;
                    } else if (tlvData[0] == (byte)0x77) {
                        // Response message template format 2 (tag 77)
                        parsingIsOk = EncryptedFile$Builder(tlvData, null);
                    }
                } catch (Exception ex) {
                    // Any parse failure, including the SmartCardExceptions above, is turned into
                    // the parsing-error outcome here rather than GENERAL_ERROR.
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "parseGPOResponse intern Exception: " + ex.getMessage());
                    parsingIsOk = false;
                }

            // A parsing error ends the application instead of trying the next one.
            if(!parsingIsOk){
                OutcomeParameterSet parseErrorOPS = EMVTerminal.getCurrentOutcomeParameterSet();
                parseErrorOPS.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                parseErrorOPS.setUIRequestOnOutcomePresent(true);
                parseErrorOPS.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                parseErrorOPS.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                parseErrorOPS.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                parseErrorOPS.getUIRD().setStatus(Status.eStatus.NOT_READY);
                parseResult.setOutcomeLog(parseErrorOPS);
                parseResult.setCanContinueProcess(false);
                parseResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return parseResult;
            }

            // Both formats leave AIP and AFL only in the TLVDB, so they are read back from there
            // instead of from the parse locals.
            String parsedAFL = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());
            String parsedAIP = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID());

            // Both tags must be present. If either is missing, the card-data-missing outcome below
            // is used.
            if (mastercardUtilities.isNotEmptyTagInTLVDB(parsedAFL) && mastercardUtilities.isNotEmptyTagInTLVDB(parsedAIP)) {
                byte[] aipBytes = CustomUtils.hexStringToByteArray(parsedAIP);
                // Only the first two bytes of the stored AIP are used.
                ApplicationInterchangeProfile aip = new ApplicationInterchangeProfile(aipBytes[0], aipBytes[1]);
                // Only EMV mode continues. A card without it is rejected as magstripe not
                // supported, with no next-application attempt.
                if (aip.isEMVModeSupported()) {
                    // The result of EncryptedFile replaces parseResult as it is, including its
                    // continue flag.
                    parseResult = EncryptedFile(aip, Reader, mcKernelConf_Instance);
                    return parseResult;
                } else {
                    OutcomeParameterSet parseErrorOPS = EMVTerminal.getCurrentOutcomeParameterSet();
                    parseErrorOPS.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    parseErrorOPS.setUIRequestOnOutcomePresent(true);
                    parseErrorOPS.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    parseErrorOPS.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.MAGSTRIPE_NOT_SUPPORTED);
                    parseErrorOPS.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    parseErrorOPS.getUIRD().setStatus(Status.eStatus.NOT_READY);
                    parseResult.setOutcomeLog(parseErrorOPS);
                    parseResult.setCanContinueProcess(false);
                    parseResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                    return parseResult;
                }
            }

            // Reached when parsing succeeded but AIP or AFL is still absent from the TLVDB.
            OutcomeParameterSet parseErrorOPS = EMVTerminal.getCurrentOutcomeParameterSet();
            parseErrorOPS.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
            parseErrorOPS.setUIRequestOnOutcomePresent(true);
            parseErrorOPS.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            parseErrorOPS.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
            parseErrorOPS.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            parseErrorOPS.getUIRD().setStatus(Status.eStatus.NOT_READY);
            parseResult.setOutcomeLog(parseErrorOPS);
            parseResult.setCanContinueProcess(false);
            parseResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
            return parseResult;

        }catch (Exception ex){
            // An exception thrown before any outcome was built ends with GENERAL_ERROR, and no
            // outcome log is attached on this path.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parseGPOResponse Exception: "+ex.getMessage());
            parseResult.setCanContinueProcess(false);
            parseResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return parseResult;
    }

    /**
     * Builds the application file locator, reads the applicable contactless
     * transaction limit and then continues either without relay resistance or,
     * when both the kernel and the card support it, with the relay resistance exchange.
     *
     * @param selectedAID_AppProfile the selected Application Interchange Profile
     * @param isoDep                 the IsoDep NFC tag connection
     * @param kernelConfig           the MasterCard kernel config for the selected AID
     * @return ProcessCardDataResult indicating the outcome
     */

    private ProcessCardDataResult EncryptedFile(ApplicationInterchangeProfile selectedAID_AppProfile
            , IsoDep isoDep, MCKernelConfig kernelConfig) {

        // The result starts as OK and continuable. Any exception thrown below, including one
        // leaving openFileOutput, turns it into GENERAL_ERROR with processing stopped.
        ProcessCardDataResult proccessCardResult = new ProcessCardDataResult();
        try {
            proccessCardResult.setCanContinueProcess(true);
            proccessCardResult.setProcessResult(ProcessCardDataResult.result.OK);
            String AFLDOL = EMVTerminal.getPropertyFromCompleteTLVDB(
                    EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());

            byte[] aflBytes =  CustomUtils.hexStringToByteArray(AFLDOL);
            if(aflBytes != null){
                if (aflBytes.length>= 4){
                    int b = 64;
                    // The ternary yields 'c' (99) when the AFL starts with "08010100" and 64
                    // otherwise, so the test holds only for that prefix combined with a kernel
                    // that does not support contactless MSD. In that case the first four bytes are
                    // dropped.
                    if((AFLDOL.startsWith("08010100") ?'c': b) != b && kernelConfig.isMSDContactlessNotSupported()){
                        byte[] b1 = Arrays.copyOfRange(aflBytes, 4, aflBytes.length);
                        new ApplicationFileLocator(b1);
                    } else {
                        new ApplicationFileLocator(CustomUtils.hexStringToByteArray(AFLDOL));
                    }
                } else {
                    new ApplicationFileLocator(CustomUtils.hexStringToByteArray(AFLDOL));
                }
            } else {
                new ApplicationFileLocator(CustomUtils.hexStringToByteArray(AFLDOL));

            }
            // The locator used further on is always built from the complete AFL
            ApplicationFileLocator applicationFileLocator = new ApplicationFileLocator(CustomUtils.hexStringToByteArray(AFLDOL));

            // The CVM limit applies only when both the card profile and the kernel support
            // on-device cardholder verification. Otherwise the no-CVM limit is read. A null or
            // blank limit leaves openFileOutput_2 at its previous value.
            if (selectedAID_AppProfile.isOnDeviceCardholderVerificationSupported()
                    && kernelConfig.isOnDeviceCardholderVerificationSupported()) {

                String limit = EMVTerminal.getPropertyFromCompleteTLVDB(
                        MCTags.READER_CL_TRANSACTION_LIMIT_CVM.getTagHexID());

                if (!CustomUtils.isNullOrBlank(limit)) {
                    openFileOutput_2 = CustomUtils.isoAmountToDouble(limit);
                    putStringSet = (unregisterOnSharedPreferenceChangeListener + 83) % 128;
                }
            } else {
                String transactionLimitNoCVM = EMVTerminal.getPropertyFromCompleteTLVDB(
                        MCTags.READER_CL_TRANSACTION_LIMIT_NO_CVM.getTagHexID());

                if (!CustomUtils.isNullOrBlank(transactionLimitNoCVM)) {
                    openFileOutput_2 = CustomUtils.isoAmountToDouble(transactionLimitNoCVM);
                }
            }

            // Relay resistance runs only when both the kernel and the card support it. Otherwise
            // the TVR is marked as not performed before processing continues.
            if (!kernelConfig.isRRPSupported()||
                    !selectedAID_AppProfile.isRRPSupported()) {

                TerminalVerificationResults tvr = EMVTerminal.getTerminalVerificationResults();
                tvr.getRelayResistancePerformed(TerminalVerificationResults.RelayResistancePerformed.RRP_NOT_PERFORMED);
                // The result from this path is returned as is, whether or not processing can
                // continue.
                proccessCardResult = setKeysetPrefName(selectedAID_AppProfile, isoDep, kernelConfig, applicationFileLocator);
                if (proccessCardResult.canContinueProcess()){
                    return proccessCardResult;
                }
                putStringSet = (unregisterOnSharedPreferenceChangeListener + 105) % 128;
                unregisterOnSharedPreferenceChangeListener = (putStringSet + 93) % 128;
                return proccessCardResult;
            }

            unregisterOnSharedPreferenceChangeListener = (putStringSet + 85) % 128;

            // The number is generated first and then read back from the TLV database, so the same
            // value is stored as relay resistance entropy and sent to the card.
            EMVTerminal.generateUnpredictableNumber();
            available = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID());
            EMVTerminal.setProperty(MCTags.TERMINAL_RELAY_RESISTANCE_ENTROPY.getTagHexID(), available);

            CardResponse cardResponse = openFileOutput(isoDep, available);
            proccessCardResult = setKeysetPrefName(cardResponse, selectedAID_AppProfile, isoDep,applicationFileLocator);
            if (proccessCardResult.canContinueProcess()){
                return proccessCardResult;
            }
            int step = putStringSet + 7;
            unregisterOnSharedPreferenceChangeListener = step % 128;
            if((step % 2 == 0)){
                return proccessCardResult;
            }
            int i = 93 / 0;
            return proccessCardResult;
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", new StringBuilder("EmvMode Exception: ").append(e.getMessage()).toString());
            proccessCardResult.setCanContinueProcess(false);
            proccessCardResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return proccessCardResult;
        }
               }

    /**
     * Sends the EXCHANGE RELAY RESISTANCE DATA command to the card with
     * the provided unpredictable number (entropy) and returns the card response.
     * In debug builds with emulated responses, the card response is replaced
     * by the emulated one.
     *
     * @param isoDep        the IsoDep NFC tag connection
     * @param relayResistanceEntropy the unpredictable number generated by the terminal
     * @return CardResponse from the card containing timing and data
     */
    private CardResponse openFileOutput(IsoDep isoDep, String relayResistanceEntropy) {
        CardResponse cardResponse;
        try {
            // The card exchange always happens, even when an emulated response replaces its
            // contents afterwards.
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Preparing and send Relay Resistant Data: " + close + "****");
            byte[] exchangeRRDAPDUCommand = EMVAPDUCommands.exchangeRelayResistanceData(CustomUtils.hexStringToByteArray(relayResistanceEntropy));
            cardResponse = ContactlessCommandSender.sendCardCommand(isoDep, exchangeRRDAPDUCommand, false);
            if (cardResponse != null) {
                // Command time adds up across calls and is taken from the real response, never
                // from the emulated time.
                getDecryptedObject += cardResponse.getTimeTakenCommandMills();
            }

            // Emulation applies only when emulated responses are loaded, the build type is exactly
            // "DEBUG" and the card returned a response. The response is looked up by the current
            // value of close.
            if (getLong.size() > 0 && CustomUtils.getAppBuildType().equals("DEBUG") && cardResponse != null) {
                unregisterOnSharedPreferenceChangeListener = (putStringSet + 103) % 128;

                String emuResponse = getLong.get(close);
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + emuResponse);

                // The emulated string ends in four hex characters holding SW1SW2, optionally
                // preceded by "millis_". For example, "12_AABB9000" gives data "AABB", SW "9000"
                // and 12 ms. A string shorter than four characters makes substring throw.
                String data = emuResponse.substring(0, emuResponse.length() - 4);
                String sw = emuResponse.substring(emuResponse.length() - 4);

                long timeTakenCommandMills = 0;
                if (data.contains("_")) {
                    String[] dataTime = data.split("_");
                    timeTakenCommandMills = Long.parseLong(dataTime[0]);
                    data = dataTime[1];
                }
                cardResponse.setData(CustomUtils.hexStringToByteArray(data));
                cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray(sw));
                cardResponse.setTimeTakenCommand(timeTakenCommandMills);
                unregisterOnSharedPreferenceChangeListener = (putStringSet + 91) % 128;
                return cardResponse;
            }

            return cardResponse;
        } catch (Exception e) {
            // The exception is logged and then leaves this method, so the caller's catch block
            // ends processing.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "prepareExchangeRRData Exception: " + e.getMessage());
            throw rethrow$(e);
        }
    }

    /**
     * Handles the card's reply to the relay resistance exchange. It checks for a timeout, then a
     * cancel, then the status word, then parses the card's timing data and measures the exchange
     * against the limits. It may resend the exchange up to twice. When nothing stops it, it goes
     * on with aip, isoDep, the kernel config and afl. Any uncaught exception ends in GENERAL_ERROR
     * with the process unable to continue.
     */
    private ProcessCardDataResult setKeysetPrefName(CardResponse cardResponse, ApplicationInterchangeProfile aip, IsoDep isoDep, ApplicationFileLocator afl) {
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);

        try {
            String sKernelConfig = EMVTerminal.getProperty(MCTags.KERNEL_CONFIGURATION.getTagHexID());

            MCKernelConfig mcKernelConfig = new MCKernelConfig();
            // With no configured kernel configuration, or a blank one, the default MCKernelConfig
            // is used and later passed on.
            if (!CustomUtils.isNullOrBlank(sKernelConfig))
                mcKernelConfig = new MCKernelConfig(CustomUtils.hexStringToByteArray(sKernelConfig));

            boolean bTimeOut = cardResponse.isTimeOutResponse();

            //region Validacion de timeout
            if (bTimeOut) {
                // A timeout that was also cancelled skips this block and is handled by the cancel
                // block below. Only a plain timeout asks for a restart (start B, TRY_AGAIN, ready
                // to read).
                if (!cardResponse.isCommandCancelled()) {
                    OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();

                    currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    currentOutcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.B);

                    currentOutcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);

                    currentOutcomeParameterSet.setUIRequestOnOutcomePresent(false);
                    currentOutcomeParameterSet.setUIRequestOnRestartPresent(true);
                    currentOutcomeParameterSet.setDataRecordPresent(false);
                    currentOutcomeParameterSet.setDiscretionaryDataPresent(true);

                    currentOutcomeParameterSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                    currentOutcomeParameterSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                    currentOutcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                    currentOutcomeParameterSet.setRemovalTimeOut("0");
                    currentOutcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);

                    currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                    currentOutcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                    currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                    currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                    currentOutcomeParameterSet.getErrorIndicationLog().setSW12("0000");

                    currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                    currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                    currentOutcomeParameterSet.getUIRD().setHoldTime("000000");
                    currentOutcomeParameterSet.getUIRD().setLanguagePreference("0000000000000000");
                    currentOutcomeParameterSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
                    currentOutcomeParameterSet.getUIRD().setValue("000000000000");
                    currentOutcomeParameterSet.getUIRD().setCurrencyCode("0000");

                    currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                    processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);

                    return processCardDataResult;
                }
            }
            //endregion

            //region Validacion si se cancela el proceso
            if(cardResponse.isCommandCancelled()){
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(true);
                currentOutcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);

                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);

                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);

                return processCardDataResult;
            }
            //endregion

            long measuredRelayResistanceProcessingTime = cardResponse.getTimeTakenCommandMills() * 1000L;

            //region Validacion si el SW es incorrecto
            if(cardResponse.getSW() != SW.SUCCESS.getSW()){

                // The status word is checked before the data is read, so the parsing below only
                // ever sees a successful response.
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(true);

                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                currentOutcomeParameterSet.getErrorIndicationLog().setSW12(cardResponse.getHexSw1Sw2());

                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                return processCardDataResult;
            }
            //endregion

            byte[] data = cardResponse.getData();

            //se obtiene el parsing para las variables necesarias
            int minTimeForProcessingRelayResistanceAPDU = 0, maxTimeForProcessingRelayResistanceAPDU = 0, deviceEstimatedTransmissionTimeForRelayResistanceRAPDU = 0;

            // la respuesta debe venir en formato 1 (tag 0x80) y no con longitud 10
            boolean bParsingRelayResistanceData = data.length > 11 && data[0] == (byte) 0x80 && data[1] != 10;
            if(bParsingRelayResistanceData){
                try {

                    // The template value is a hex string, two characters per byte. The four fields
                    // are 4, 2, 2 and 2 bytes, so the value must hold at least 20 characters. A
                    // shorter value makes substring throw, which leads to the parsing error path
                    // below.
                    String response1Value = (String) TLVUtil.parseTLV(data, AIDBrand.MASTERCARD, false).get(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1);

                    String sDeviceRelayResistanceEntropy = response1Value.substring(0, 8);
                    String sMinTimeForProcessingRelayResistanceAPDU = response1Value.substring(8, 12);
                    String sMaxTimeForProcessingRelayResistanceAPDU = response1Value.substring(12, 16);
                    String sDeviceEstimatedTransmissionTimeForRelayResistanceRAPDU = response1Value.substring(16, 20);

                    //se almacena en la base de datos temporal de la transaccion los nuevos valores previos al calculo para el relay resistance
                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.DEVICE_RELAY_RESISTANCE_ENTROPY, sDeviceRelayResistanceEntropy);
                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU, sMinTimeForProcessingRelayResistanceAPDU);
                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU, sMaxTimeForProcessingRelayResistanceAPDU);
                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU, sDeviceEstimatedTransmissionTimeForRelayResistanceRAPDU);

                    // The raw strings are already stored before these conversions. A conversion
                    // failure still leaves them in the transaction data while the transaction is
                    // stopped as a parsing error.
                    minTimeForProcessingRelayResistanceAPDU = CustomUtils.hexIntToInt(sMinTimeForProcessingRelayResistanceAPDU);
                    maxTimeForProcessingRelayResistanceAPDU = CustomUtils.hexIntToInt(sMaxTimeForProcessingRelayResistanceAPDU);
                    deviceEstimatedTransmissionTimeForRelayResistanceRAPDU = CustomUtils.hexIntToInt(sDeviceEstimatedTransmissionTimeForRelayResistanceRAPDU);

                    putStringSet = (unregisterOnSharedPreferenceChangeListener + 115) % 128;

                    bParsingRelayResistanceData = true;
                }catch(Exception exParsing){
                    bParsingRelayResistanceData=false;
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "parsing RelayResistance Response parsing Exception: " + exParsing.getMessage());
                }
            }

            //Si el parsing fue incorrecto:
            if(!bParsingRelayResistanceData){

                // This is reached when the response fails the shape check or when anything in the
                // parsing block threw.
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(true);

                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);

                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                return processCardDataResult;
            }

            //obtenemos los valores seteados previamente antes del comando para realizar el calculo

            //Relay Resistance Measurement
            int terminalExpectedTransmissionTimeForRelayResistanceCAPDU = 0;
            // Each terminal-side limit read from the TLV database falls back to 0 if it is missing
            // or unreadable, and processing continues. A 0 here means nothing is subtracted for
            // command transmission time.
            try{
                terminalExpectedTransmissionTimeForRelayResistanceCAPDU = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU Exception: " + ex.getMessage());
            }

            int terminalExpectedTransmissionTimeForRelayResistanceRAPDU = 0;
            try{
                terminalExpectedTransmissionTimeForRelayResistanceRAPDU = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU Exception: " + ex.getMessage());
            }

            // measuredRelayResistanceProcessingTime = MAX(0, (cardResponse.getTimeTakenCommandMills() * 1000 / 100) - TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU - MIN(DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU,TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU))
            measuredRelayResistanceProcessingTime  = Long.max(0, (measuredRelayResistanceProcessingTime / 100) - terminalExpectedTransmissionTimeForRelayResistanceCAPDU - Long.min(deviceEstimatedTransmissionTimeForRelayResistanceRAPDU, terminalExpectedTransmissionTimeForRelayResistanceRAPDU));
            // Worked number: an elapsed value of 12 becomes 12000, then 120 after dividing by 100.
            // With a command time of 20 and min(40, 35) = 35 for the response, 120 - 20 - 35 = 65,
            // stored as "000065". The result is never negative.
            String hexMeasuredRelayResistanceProcessingTime = CustomUtils.leftPad(String.valueOf(measuredRelayResistanceProcessingTime), 6, "0");

            EMVTerminal.setProperty(MCTags.MEASURED_RELAY_RESISTANCE_PROCESSING_TIME.getTagHexID(), hexMeasuredRelayResistanceProcessingTime);
            CustomUtils.printLog('I', "ContactlessReaderTAG", "measuredRelayResistanceProcessingTime: " + measuredRelayResistanceProcessingTime);
            cardResponseListener.onLogResponse("measuredRelayResistanceProcessingTime: " + measuredRelayResistanceProcessingTime);

            //Relay Resistance Limits Check
            int minimumRelayResistanceGracePeriod = 0;
            try{
                minimumRelayResistanceGracePeriod = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MINIMUM_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get MINIMUM_RELAY_RESISTANCE_GRACE_PERIOD Exception: " + ex.getMessage());
            }
            // The lower bound is the card's minimum processing time less the grace period, floored
            // at 0. For example, min 20 and grace 5 give 15, so a measured 12 stops the
            // transaction as a card data error. If the grace period is at least the minimum, the
            // bound is 0 and this check can never trigger.
            if(measuredRelayResistanceProcessingTime < Long.max(0, (long) minTimeForProcessingRelayResistanceAPDU - minimumRelayResistanceGracePeriod)){
                putStringSet = (unregisterOnSharedPreferenceChangeListener + 103) % 128;

                //Stop current transaction
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();

                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(true);

                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);

                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                return processCardDataResult;
            }

            //obtenemos el tag y realizamos la validacion
            int maximumRelayResistanceGracePeriod = 0;
            try{
                maximumRelayResistanceGracePeriod = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MAXIMUN_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get MAXIMUN_RELAY_RESISTANCE_GRACE_PERIOD Exception: " + ex.getMessage());
            }

            //Si quedan reintentos y no se cumple la validacion
            if(close < 2 && measuredRelayResistanceProcessingTime  >  maxTimeForProcessingRelayResistanceAPDU + maximumRelayResistanceGracePeriod){

                // The measurement is over the upper bound and resends remain. A fresh
                // unpredictable number is generated, stored as the terminal entropy, and sent with
                // the repeated command.
                EMVTerminal.generateUnpredictableNumber();

                // almacenar el nuevo valor de Unpredictable Number generado
                available = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID());
                EMVTerminal.setProperty(MCTags.TERMINAL_RELAY_RESISTANCE_ENTROPY.getTagHexID(), available);
                // close counts resends on this instance. Once it reaches 2 the exchange is not
                // repeated again, so at most three measurements are taken before the limit flag
                // below is set.
                close++;

                // se reenvia el comando y se procesa de nuevo la respuesta
                return setKeysetPrefName(openFileOutput(isoDep, available), aip, isoDep, afl);
            }

            // When no resends remain, exceeding the upper bound does not stop the transaction. It
            // only sets the time-limits-exceeded result and processing continues.
            if(measuredRelayResistanceProcessingTime  >  maxTimeForProcessingRelayResistanceAPDU + maximumRelayResistanceGracePeriod){
                EMVTerminal.getTerminalVerificationResults().setRelayResistanceTimeLimitsExceeded(true);
            }


            //Relay Resistance Accuracy and Transmission Time Mismatch Check
            int relayResistanceAccuracyThreshold = 0;
            try{
                relayResistanceAccuracyThreshold = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.RELAY_RESISTANCE_ACCURACY_THRESHOLD.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get RELAY_RESISTANCE_ACCURACY_THRESHOLD Exception: " + ex.getMessage());
            }

            int relayResistanceTransmissionTimeMismatchThreshold = 0;
            try{
                relayResistanceTransmissionTimeMismatchThreshold = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.RELAY_RESISTANCE_TRANSMISSION_TIME_MISMATCH_THRESHOLD.getTagHexID()));
            }catch(Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get RELAY_RESISTANCE_TRANSMISSION_TIME_MISMATCH_THRESHOLD Exception: " + ex.getMessage());
            }

            // If either transmission time is 0 the threshold-exceeded result is set directly. This
            // also keeps the divisions below from dividing by zero.
            if(deviceEstimatedTransmissionTimeForRelayResistanceRAPDU != 0 && terminalExpectedTransmissionTimeForRelayResistanceRAPDU != 0){
                int counter = unregisterOnSharedPreferenceChangeListener + 67;
                putStringSet = counter % 128;
                // The terminal/device ratio is a percentage. For example, terminal 50 and device
                // 40 give 125, which is compared with the mismatch threshold. The accuracy part
                // flags when the measured time exceeds the card's minimum by more than the
                // threshold. For example, measured 30 against min 20 gives 10, which is flagged if
                // the threshold is below 10. A threshold that fell back to 0 flags any excess.
                if(
                        (counter % 2 == 0 ?
                                (
                                        deviceEstimatedTransmissionTimeForRelayResistanceRAPDU % 66 >> terminalExpectedTransmissionTimeForRelayResistanceRAPDU < relayResistanceTransmissionTimeMismatchThreshold
                                )
                        :
                                (
                                        deviceEstimatedTransmissionTimeForRelayResistanceRAPDU * 100 / terminalExpectedTransmissionTimeForRelayResistanceRAPDU < relayResistanceTransmissionTimeMismatchThreshold
                                ))
                                ||
                                ((terminalExpectedTransmissionTimeForRelayResistanceRAPDU * 100 / deviceEstimatedTransmissionTimeForRelayResistanceRAPDU < relayResistanceTransmissionTimeMismatchThreshold)
                                        || Long.max(0, measuredRelayResistanceProcessingTime - minTimeForProcessingRelayResistanceAPDU) > relayResistanceAccuracyThreshold)

                ){
                    EMVTerminal.getTerminalVerificationResults().setRelayResistanceThresholdExceeded(true);
                }
            }else{
                EMVTerminal.getTerminalVerificationResults().setRelayResistanceThresholdExceeded(true);
            }

            // The performed flag is set on every path that reaches here, whether or not a limit or
            // threshold result was set above.
            EMVTerminal.getTerminalVerificationResults().getRelayResistancePerformed(TerminalVerificationResults.RelayResistancePerformed.RRP_PERFORMED);

            // Only the parsed kernel configuration, or its default, moves on from here. The relay
            // resistance outcome is carried in the terminal verification results.
            return setKeysetPrefName(aip, isoDep, mcKernelConfig, afl);

        }catch(Exception ex){
            CustomUtils.printLog('E', "ContactlessReaderTAG", "stateR1ParseRelayResistanceData Exception: " + ex.getMessage());
        }

        processCardDataResult.setCanContinueProcess(false);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);

        return processCardDataResult;
    }

    /**
     * One card-reading step: sends GET DATA while tags are queued, otherwise READ RECORD for the
     * next pending record, otherwise ends the application. Then it runs any DEK/DET exchange, sets
     * CDA and hands the response to one of two follow-ups.
     */
    private ProcessCardDataResult setKeysetPrefName(ApplicationInterchangeProfile AIP, IsoDep isoDep, MCKernelConfig mcKernelConfiguration, ApplicationFileLocator afl) {

        ProcessCardDataResult result = new ProcessCardDataResult();

        try
        {

            result.setCanContinueProcess(true);
            result.setProcessResult(ProcessCardDataResult.result.OK);

            // Marks which kind of command produced the card response
            Object processExecution = ((Class) openFileOutput.openFileOutput(78 - TextUtils.lastIndexOf("", '0', 0), (char) (ImageFormat.getBitsPerPixel(0) + 1), TextUtils.getOffsetAfter("", 0) + 201)).getField("openFileOutput").get(null);

            ApplicationElementaryFile appFile = EncryptedFile(afl);

            CardResponse cardResponse = null;
            String DOL;

            // build() is only consulted while the queue holds tags; otherwise DOL stays empty and
            // the record path is tried.
            if ((this.setKeysetPrefName != null && (this.setKeysetPrefName.size() > 0) ? 44 : 74) == 44) {

                DOL = build();

            } else {

                DOL = "";

            }

            if (!CustomUtils.isNullOrBlank(DOL)) {

                // Sent with beforeGenAC true, so debug emulation looks up "B_" keys.
                cardResponse = EncryptedFile(isoDep, DOL, true);
                processExecution = ((Class) openFileOutput.openFileOutput(79 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char) Drawable.resolveOpacity(0, 0), 201 - View.combineMeasuredStates(0, 0))).getField("setKeysetPrefName").get(null);

            } else if (appFile == null) {

                // No file left to read: processing goes on with a null response instead of ending
                // the application.
                cardResponse = null;

            } else if ((afl != null ? 99 : 11) == 99 && afl.getApplicationElementaryFiles().size() > 0) {

                cardResponse = EncryptedFile$Builder(isoDep, appFile);
                processExecution = ((Class) openFileOutput.openFileOutput(79 - (android.os.Process.myPid() >> 22), (char) View.combineMeasuredStates(0, 0), 201 - (ViewConfiguration.getTapTimeout() >> 16))).getField("EncryptedFile$Builder").get(null);

            } else {

                // End outcome: card data error and a not-ready UI status, returned with the
                // process stopped.
                OutcomeParameterSet currentOps = EMVTerminal.getCurrentOutcomeParameterSet();
                currentOps.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOps.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOps.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                currentOps.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                currentOps.getUIRD().setStatus(Status.eStatus.NOT_READY);
                result.setOutcomeLog(currentOps);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return result;

            }

            openFileOutput();

            List<String> responseDOL;

            // A DEK goes out when requested tags are pending, or when data-to-send entries exist
            // and no GET DATA is still queued.
            if ((this.EncryptedFile.size() > 0) || (this.EncryptedFile$Builder.size() > 0 && this.setKeysetPrefName.size() == 0)) {

                String dolReqList = mastercardUtilities.getDekTLV(this.EncryptedFile$Builder, this.EncryptedFile);
                cardResponseListener.onLogResponse("DEK: " + dolReqList);

                detResult det = getDET(dolReqList);
                responseDOL = det.getDetList();

                // An unexpected DEK stops processing without filling an outcome.
                if (det.isUnexpectedDek()) {

                    result.setCanContinueProcess(false);
                    result.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                    return result;

                }

                // Fresh empty collections, so the next step does not send the same requests again.
                this.EncryptedFile$Builder = new LinkedHashMap<String, String>();
                this.EncryptedFile = new ArrayList<>();

            } else {

                responseDOL = new ArrayList<>();

            }

            // CDA is used only if both the card's AIP and the terminal capabilities allow it;
            // otherwise the TVR records that offline data authentication was not performed.
            if (AIP.isCDASupported() && reset.isCDA()) {

                mark.setCDA(true);

            } else {

                EMVTerminal.getTerminalVerificationResults().setOfflineDataAuthenticationWasNotPerformed(true);

            }

            // Reference comparison (==): the marker must be the very object from the static field
            // named EncryptedFile$Builder. On a match the response is treated as a record read and
            // passed with the file's SFI.
            if (processExecution == ((Class) openFileOutput.openFileOutput(79 - View.MeasureSpec.getSize(0), (char) (Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 1), 202 - Long.signum(SystemClock.elapsedRealtime()))).getField("EncryptedFile$Builder").get(null)) {

                result = openFileOutput(cardResponse, AIP, isoDep, afl, appFile.getSFI().getValue(), responseDOL, mcKernelConfiguration);
                return result;

            }

            result = openFileInput(cardResponse, AIP, isoDep, afl, DOL, mcKernelConfiguration, responseDOL);
            return result;

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS3R1 Exception: " + ex.getMessage());
            // Any exception, including those rethrown by the senders, stops the process with
            // GENERAL_ERROR.
            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return result;
    }

    /**
     * GET DATA for a hex tag. Tags under 4 hex digits are left-padded with zeros, for example "9f"
     * becomes "009f". The first two bytes become P1 and P2.
     */
    private CardResponse EncryptedFile(IsoDep isoDep, String tag, boolean beforeGenAC) {
        try {
            String getDataTag = tag.toLowerCase();
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Get Data of tag: " + getDataTag + " Before GEN AC: " + beforeGenAC + "****");
            if (getDataTag.length() < 4) {
                getDataTag = CustomUtils.leftPad(getDataTag, 4, "0");
            }

            byte[] tagBytes = CustomUtils.hexStringToByteArray(getDataTag);

            CardResponse responseReadTAg = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.getData(tagBytes[0], tagBytes[1]), false);
            if (responseReadTAg != null) {
                getDecryptedObject += responseReadTAg.getTimeTakenCommandMills();
            }
            // Debug builds may replace the card's answer with an emulated one
            if (CustomUtils.getAppBuildType().equals("DEBUG") && contains.size() > 0 && responseReadTAg != null) {
                String modifiedTag = "";
                if (beforeGenAC) {
                    modifiedTag = "B_";
                } else {
                    modifiedTag = "A_";
                }
                // Emulation keys are "B_" or "A_" plus the lowercase tag. The value's last 4 hex
                // digits are SW1SW2: "9f1701039000" gives data "9f170103" and SW "9000". A blank
                // value gives empty data and SW.
                if (contains.containsKey(modifiedTag + getDataTag.toLowerCase())) {
                    String emulatedResponse = contains.get(modifiedTag + getDataTag.toLowerCase());
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + emulatedResponse);
                    String emulatedData = CustomUtils.isNullOrBlank(emulatedResponse) ? "" : emulatedResponse.substring(0, emulatedResponse.length() - 4);
                    String emulatedSW = CustomUtils.isNullOrBlank(emulatedResponse) ? "" : emulatedResponse.substring(emulatedResponse.length() - 4);
                    responseReadTAg.setData(CustomUtils.hexStringToByteArray(emulatedData));
                    responseReadTAg.setSw1sw2(CustomUtils.hexStringToByteArray(emulatedSW));
                }
            }
            return responseReadTAg;
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "prepareAndSendGetDataCommand Exception: " + ex.getMessage());
            throw rethrow$(ex);
        }
    }

    /**
     * READ RECORD for the next pending record of the file. poll() removes it from the queue. On an
     * empty queue, poll() returns null and the unboxing throws, which reaches the caller as
     * GENERAL_ERROR.
     */
    private CardResponse EncryptedFile$Builder(IsoDep isoDep, ApplicationElementaryFile appFile) {
        try {
            CardResponse cardResponse = null;
            int startRecord = appFile.getStartRecordNumber();
            int lastRecord = (Integer) appFile.getPendingRecordsToRead().poll();
            boolean isRecordSigned = false;
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Preparing READ RECORD, SFI " + appFile.getSFI().getValue() + " RECORD NUMBER " + lastRecord + " ****");
            byte[] command = EMVAPDUCommands.readRecord(lastRecord, appFile.getSFI().getValue());
            cardResponse = ContactlessCommandSender.sendCardCommand(isoDep, command, false);
            if (cardResponse != null) {
                getDecryptedObject += cardResponse.getTimeTakenCommandMills();
            }
            // Debug builds may replace the card's answer with an emulated one
            if (CustomUtils.getAppBuildType().equals("DEBUG") && getBoolean.size() > 0 && cardResponse != null) {
                // Lookup order: "<prefix>_<sfi><record>", then "<sfi><record>" (SFI 1, record 2
                // gives "12"), then the uppercase hex of the command.
                String emulatedResponse = getBoolean.get(registerOnSharedPreferenceChangeListener + "_" + appFile.getSFI().getValue() + lastRecord);
                if (CustomUtils.isNullOrBlank(emulatedResponse)) {
                    emulatedResponse = getBoolean.get(String.valueOf(appFile.getSFI().getValue()) + lastRecord);
                }
                if (CustomUtils.isNullOrBlank(emulatedResponse)) {
                    emulatedResponse = getBoolean.get(CustomUtils.bytesToHexStr(command).toUpperCase());
                }
                if (!CustomUtils.isNullOrBlank(emulatedResponse)) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + emulatedResponse);
                    // The literal "null" stands for the card giving no answer.
                    if (emulatedResponse.equals("null")) {
                        cardResponse = null;
                    } else {
                        String emulatedData = emulatedResponse.substring(0, emulatedResponse.length() - 4);
                        String emulatedSW = emulatedResponse.substring(emulatedResponse.length() - 4);
                        cardResponse.setData(CustomUtils.hexStringToByteArray(emulatedData));
                        cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray(emulatedSW));
                    }
                } else {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: 700090009000");
                    // With no matching entry, an empty record template (70 00) with 9000 is
                    // returned.
                    cardResponse.setData(CustomUtils.hexStringToByteArray("70009000"));
                    cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray("9000"));
                }
            }

            // Records count as signed only within the first N from the start record. With start 1
            // and N 2, records 1 and 2 are signed and record 3 is not.
            if ((lastRecord - startRecord) + 1 <= appFile.getNumRecordsInvolvedInOfflineDataAuthentication()) {
                isRecordSigned = true;
            }
            // A record is stored only when a response exists; a null response leaves the file
            // unchanged.
            if (cardResponse != null) {
                cardResponse.setReadingRecord(true);
                cardResponse.setRecordSigned(isRecordSigned);
                appFile.setRecord(lastRecord, new Record(cardResponse.getData(), lastRecord, isRecordSigned));
            }
            return cardResponse;
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "prepareAndSendReadRecord Exception: " + ex.getMessage());
            throw rethrow$(ex);
        }
    }

    /**
     * Handles one READ RECORD response. Timeout, cancellation and the status word are checked in
     * that order, then template 70 is parsed into the TLV DB. After that it decides whether to
     * keep reading and delegates to openFileOutput$5ace8e14. Any result with canContinueProcess
     * false is final for this transaction.
     */
    private ProcessCardDataResult openFileOutput(CardResponse cardResponse,
                                                ApplicationInterchangeProfile aip,
                                                IsoDep isoDep,
                                                ApplicationFileLocator afl,
                                                int readRecordCount,
                                                List<String> fieldOffRequest,
                                                MCKernelConfig emvConfig) {

        ProcessCardDataResult result = new ProcessCardDataResult();
        result.setCanContinueProcess(true);
        result.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            // This runs before the response is checked at all, so it also runs for timed-out and
            // cancelled responses.
            setKeysetPrefName(fieldOffRequest);

            ApplicationElementaryFile aef = EncryptedFile(afl);

            // A command that was cancelled and also timed out takes the cancel branch below. A
            // timeout restarts at Start B with a restart UI request. SW12 is "0000" because no
            // status bytes came back.
            if (cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled()) {
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.B);
                outcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                outcomeParameterSet.setUIRequestOnOutcomePresent(false);
                outcomeParameterSet.setUIRequestOnRestartPresent(true);
                outcomeParameterSet.setDataRecordPresent(false);
                outcomeParameterSet.setDiscretionaryDataPresent(true);
                outcomeParameterSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                outcomeParameterSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                outcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                outcomeParameterSet.setRemovalTimeOut("0");
                outcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);

                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                outcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                outcomeParameterSet.getErrorIndicationLog().setSW12("0000");

                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                outcomeParameterSet.getUIRD().setHoldTime("000000");
                outcomeParameterSet.getUIRD().setLanguagePreference("0000000000000000");
                outcomeParameterSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
                outcomeParameterSet.getUIRD().setValue("000000000000");
                outcomeParameterSet.getUIRD().setCurrencyCode("0000");

                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                result.setOutcomeLog(outcomeParameterSet);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return result;
            }
            // Cancellation stops at L3 and offers no restart.
            if (cardResponse.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                result.setOutcomeLog(outcomeParameterSet);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return result;
            }
            // This is checked only after timeout and cancellation, so those are never reported as
            // status-byte errors. The actual SW1SW2 is logged in hex.
            if (cardResponse.getSW() != SW.SUCCESS.getSW()) {
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                outcomeParameterSet.getErrorIndicationLog().setSW12(cardResponse.getHexSw1Sw2());
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                result.setOutcomeLog(outcomeParameterSet);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return result;
            }

            boolean recordSigned = cardResponse.isRecordSigned();
            byte[] responseRECORDData = cardResponse.getData();

            // parsingError alone reports PARSING_ERROR, and with cardDataError it reports
            // CARD_DATA_ERROR. Both stay false when readRecordCount is over 10, so such records
            // skip parsing and go straight to the CDA step with their raw bytes.
            boolean parsingError = false;
            boolean cardDataError = false;
            DOL cdolForLogging = null;
            boolean cdol1Present = false;
            // This stays empty unless a template 70 is parsed.
            String recordTemplateValue = "";
            // records after the tenth are not parsed
            if (readRecordCount <= 10) {
                //Check if record is tag '70'
                if ((responseRECORDData.length > 0) && (responseRECORDData[0] == (byte) 0x70)) {
                    try {
                        // The stream starts at the tag 70 itself, so the outer loop reads the
                        // template TLV and the inner loop reads its contents.
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseRECORDData);

                        //If not BER-TLV header
                        if (byteArrayInputStream.available() < 2) {
                            throw new SmartCardException("Error parsing Application Record. Data: " + Util.byteArrayToHexString(responseRECORDData));
                        }
                        BERTLV tlvChild;
                        while (byteArrayInputStream.available() >= 2) {
                            tlvChild = TLVUtil.getNextTLV(byteArrayInputStream, AIDBrand.MASTERCARD, true);
                            // A null or zero-length TLV is skipped rather than treated as an
                            // error.
                            if ((tlvChild == null) || (tlvChild.getLength() <= 0)) {
                                continue;
                            }
                            ByteArrayInputStream recordInputStream = tlvChild.getValueStream();
                            // Fewer than 2 value bytes cannot hold even one tag and length. Every
                            // exception thrown in this block ends in the catches below, which set
                            // parsingError.
                            if (recordInputStream.available() < 2) {
                                throw new SmartCardException("Error parsing Application Record. current Tag: " + tlvChild.getTag() + " invalid data");
                            }
                            //Expect Template 70 with header BER-TLV
                            if (!tlvChild.getTag().getTagHexID().equals(EMVTags.RECORD_TEMPLATE.getTagHexID())) {
                                throw new SmartCardException("Unexpected Tag in Record Response: " + tlvChild.getTag());
                            }
                            // Holds the value of the last template without its tag and length. For
                            // 70 03 5A 01 12 this is "5A0112", whereas records past the tenth keep
                            // the whole "70035A0112".
                            recordTemplateValue = CustomUtils.bytesToHexStr(tlvChild.getValueBytes());
                            while (recordInputStream.available() >= 2) {
                                BERTLV recordTLV = TLVUtil.getNextTLV(recordInputStream, AIDBrand.MASTERCARD, true);
                                if (recordTLV == null) {
                                    continue;
                                }
                                String propertyName = EMVTerminal.getPropertyFromCompleteTLVDB(recordTLV.getTag().getTagHexID());
                                /* Unknown tag that is not present in the TLV DB is skipped */
                                if (!recordTLV.getTag().isMasterCardTagKnown()
                                        && mastercardUtilities.isNotPresentTagInTLVDB(propertyName)) {
                                    // A tag is dropped only when it is both unknown to the tag
                                    // table and absent from the TLV DB.
                                    CustomUtils.printLog('E', "ContactlessReaderTAG", "unknown Tag: " + recordTLV.getTag().getTagHexID());
                                    continue;
                                }

                                //Verify if tag is already present
                                if (EMVTerminal.isPresentTagInCurrentAIDResponseData(recordTLV.getTag().getTagHexID())
                                        && mastercardUtilities.isNotEmptyTagInTLVDB(propertyName)) {
                                    // A tag already in the current AID response data with a
                                    // non-empty value fails the whole record.
                                    throw new SmartCardException("Error parsing Record Template. Tag already present and not empty, tag: " + recordTLV.getTag());
                                }
                                // A present but empty entry may still be filled. A populated value
                                // is never overwritten by a record.
                                boolean alreadyPresent = mastercardUtilities.isPresentTagInTLVDB(propertyName);
                                if (alreadyPresent && mastercardUtilities.isNotEmptyTagInTLVDB(propertyName)) {
                                    throw new SmartCardException("Error parsing Record Template. Tag already present and not empty, tag: " + recordTLV.getTag());
                                }

                                //If is not present, verify if tag update conditions includes RA
                                if (mastercardUtilities.isNotPresentTagInTLVDB(propertyName) && !recordTLV.getTag().isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                                    // A tag not yet in the DB is accepted only if its update
                                    // conditions include RA.
                                    throw new SmartCardException("Error parsing Record Template. Tag update conditions do not include RA, tag: " + recordTLV.getTag());
                                }

                                //Verify if Tag is allowed inside this Template
                                if (!recordTLV.getTag().isMasterCardTagInTemplate(EMVTags.RECORD_TEMPLATE)) {
                                    throw new SmartCardException("Unexpected Tag in Template 70, tag: " + recordTLV.getTag());
                                }

                                if (recordTLV.getTag().equals(EMVTags.CVM_LIST)) {
                                    CVMList cvm = new CVMList(recordTLV.getValueBytes());
                                }

                                // This is reached only after every check above has passed. A later
                                // tag that fails does not undo tags of the same record already
                                // handed over here.
                                EncryptedFile$Builder(recordTLV);

                                //Checking for CDOL1 Tag.
                                if (recordTLV.getTag().equals(EMVTags.CDOL1)) {
                                    cdol1Present = true;
                                    cdolForLogging = new DOL(DOL.Type.CDOL1, recordTLV.getValueBytes());
                                }
                            }
                        }
                    } catch (CardDataErrorException e) {
                        // This catch must stay before the general one, since the order decides
                        // which L2 code is reported.
                        parsingError = true; //Card Error
                        cardDataError = true;
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "parseAppRecord intern CardDataErrorException: " + e.getMessage());
                    } catch (Exception e) {
                        parsingError = true; //General Error
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "parseAppRecord intern Exception: " + e.getMessage());
                    }
                } else {
                    //Record is not a Template 70
                    parsingError = true;
                }
            }

            //If TRUE: Failed to parse the record response
            if (parsingError) {
                // A parse failure ends the application without a restart.
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                if (cardDataError) {
                    outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                } else {
                    outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                }
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                result.setOutcomeLog(outcomeParameterSet);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return result;
            }

            // cdolForLogging is always set when cdol1Present is true.
            if (cdol1Present) {
                List<TagAndLength> tagAndLengths = cdolForLogging.getTagAndLengthList();
                for (Iterator<TagAndLength> iterator = tagAndLengths.iterator(); iterator.hasNext(); ) {
                    TagAndLength tl = iterator.next();
                    //Tags requested by CDOL1 that are still empty in the TLV DB
                    if (mastercardUtilities.isEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(tl.getTag().getTagHexID()))) {
                        EncryptedFile.add(tl.getTag().getTagHexID());
                    }
                }
            }

            // A CDA failure here only sets the TVR bit and the transaction carries on. In the
            // first ten records the template value is kept. After that the full record hex is
            // kept, but only if it starts with "70".
            if (recordSigned && mark.isCDA()) {
                if (readRecordCount <= 10) {
                    // When this returns false, the CDA failed bit is set instead of keeping the
                    // record.
                    if (EncryptedFile$EncryptedFileInputStream()) {
                        getChannel.add(recordTemplateValue);
                    } else {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true); //set CDA failed
                    }
                } else {
                    String recordHex = CustomUtils.bytesToHexStr(responseRECORDData);
                    if (recordHex.startsWith("70") && EncryptedFile$EncryptedFileInputStream()) {
                        getChannel.add(recordHex);
                    } else {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true); //set CDA failed
                    }
                }
            }

            // A null locator means no further READ RECORD is sent; see the aef and newAfl check
            // below.
            ApplicationFileLocator newAfl = afl;
            // without CDA the locator is dropped once all these data objects are present
            if (!mark.isCDA() && !emvConfig.isReadAllrecordsEvenWhenNoCDA()
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EXPIRATION_DATE.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PAN.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PAN_SEQUENCE_NUMBER.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_USAGE_CONTROL.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CVM_LIST.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DEFAULT.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DENIAL.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_ONLINE.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_COUNTRY_CODE.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRACK_2_EQV_DATA.getTagHexID()))
                    && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CDOL1.getTagHexID()))) {
                // Without CDA, and unless the config forces reading every record, reading stops
                // once all of these data objects hold values.
                newAfl = null;
            }

            // step constant resolved by reflection from the class returned by openFileOutput
            Enum<?> readRecordStep = (Enum<?>) ((Class<?>) openFileOutput.openFileOutput(79, (char) 0, 201))
                    .getField("openFileOutput").get(null);

            String cardCdolData;
            // A non-blank result from build() takes precedence over reading further records, even
            // when newAfl is still set.
            if (setKeysetPrefName != null && setKeysetPrefName.size() > 0) {
                cardCdolData = build();
            } else {
                cardCdolData = "";
            }
            // If either aef or newAfl is null, cardResponse stays the current response and
            // readRecordStep keeps its initial constant.
            if (CustomUtils.isNullOrBlank(cardCdolData)) {
                if (aef != null && newAfl != null) {
                    cardResponse = EncryptedFile$Builder(isoDep, aef);
                    readRecordStep = (Enum<?>) ((Class<?>) openFileOutput.openFileOutput(79, (char) 0, 201))
                            .getField("EncryptedFile$Builder").get(null);
                }
            } else {
                cardResponse = EncryptedFile(isoDep, cardCdolData, true);
                readRecordStep = (Enum<?>) ((Class<?>) openFileOutput.openFileOutput(79, (char) 0, 201))
                        .getField("setKeysetPrefName").get(null);
            }

            // -1 stands in for the SFI in logs when there is no aef.
            int sfiForLogging = (aef != null) ? aef.getSFI().getValue() : -1;
            // This replaces the result built at the top of the method, so the OK defaults set
            // there no longer apply.
            result = openFileOutput$5ace8e14(aip, isoDep, readRecordStep, cardResponse, newAfl, sfiForLogging, cardCdolData, emvConfig);

            if (!result.canContinueProcess()) {
                return result;
            }
        } catch (Exception e) {
            // Any exception here, including from the reflective step lookups, ends with
            // GENERAL_ERROR, and no outcome log is set on this path.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state4ParseReadRecordResponse Exception: " + e.getMessage());
            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return result;
    }

    /**
     * Handles one card response for a property request. A timeout that was not cancelled asks for
     * a restart, and a cancel stops the transaction. Any other response stores a value for
     * propertyId and hands the next read on to openFileOutput$5ace8e14.
     */
    private ProcessCardDataResult openFileInput(CardResponse cardResponse,
                                                ApplicationInterchangeProfile applicationInterchangeProfile,
                                                IsoDep dep,
                                                ApplicationFileLocator applicationFileLocator,
                                                String propertyId,
                                                MCKernelConfig kernelConfiguration,
                                                List<String> propertiesList) {
        ProcessCardDataResult processcarddataresult = new ProcessCardDataResult();
        // The result starts as OK and continuable; only the timeout, cancel and callee paths
        // change it.
        processcarddataresult.setCanContinueProcess(true);
        processcarddataresult.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            setKeysetPrefName(propertiesList);
            // The cancel flag is excluded here, so a response that both timed out and was
            // cancelled takes the cancel branch below instead of a restart.
            if (cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled()) {
                OutcomeParameterSet outcomeparameterset1 = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeparameterset1.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeparameterset1.setStart(OutcomeParameterSet.OPSStart.B);
                outcomeparameterset1.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                outcomeparameterset1.setUIRequestOnOutcomePresent(false);
                outcomeparameterset1.setUIRequestOnRestartPresent(true);
                outcomeparameterset1.setDataRecordPresent(false);
                outcomeparameterset1.setDiscretionaryDataPresent(true);
                outcomeparameterset1.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                outcomeparameterset1.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                outcomeparameterset1.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                // The zero strings keep fixed widths: a six-digit hold time, a sixteen-character
                // language preference, a twelve-digit value and a four-digit currency code.
                outcomeparameterset1.setRemovalTimeOut("0");
                outcomeparameterset1.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                outcomeparameterset1.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                outcomeparameterset1.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                outcomeparameterset1.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                outcomeparameterset1.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                outcomeparameterset1.getErrorIndicationLog().setSW12("0000");
                outcomeparameterset1.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                outcomeparameterset1.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                outcomeparameterset1.getUIRD().setHoldTime("000000");
                outcomeparameterset1.getUIRD().setLanguagePreference("0000000000000000");
                outcomeparameterset1.getUIRD().setValueQualifier(ValueQualifier.NONE);
                outcomeparameterset1.getUIRD().setValue("000000000000");
                outcomeparameterset1.getUIRD().setCurrencyCode("0000");
                outcomeparameterset1.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processcarddataresult.setOutcomeLog(outcomeparameterset1);
                // The restart result stops this pass. Start B with a restart UI request lets the
                // caller begin again after the timeout.
                processcarddataresult.setCanContinueProcess(false);
                processcarddataresult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return processcarddataresult;
            }
            if (cardResponse.isCommandCancelled()) {
                processcarddataresult.setCanContinueProcess(false);
                processcarddataresult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                OutcomeParameterSet outcomeparameterset = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeparameterset.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                // Only the end status, the UI request flag, start N/A and the message, L3 and UIRD
                // status fields are set here. Other fields keep whatever the current outcome set
                // already held.
                outcomeparameterset.setUIRequestOnOutcomePresent(true);
                outcomeparameterset.setStart(OutcomeParameterSet.OPSStart.N_A);
                outcomeparameterset.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeparameterset.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
                outcomeparameterset.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeparameterset.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcomeparameterset.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processcarddataresult.setOutcomeLog(outcomeparameterset);
                return processcarddataresult;
            }
            // The stored property value comes from the incoming response, not from the read issued
            // below; that new read is only passed on.
            byte[] data = cardResponse.getData();
            short sw = cardResponse.getSW();
            ApplicationElementaryFile elementaryFile = EncryptedFile(applicationFileLocator);
            // enum constant looked up by name on a class resolved at runtime
            Enum readMode = (Enum) ((Class) openFileOutput.openFileOutput(79 - Color.green(0),
                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                    201 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))).getField("openFileOutput").get(null);
            String str1;
            // A null or empty queue yields an empty str1, which selects the record-read path
            // instead of a command built from the queue.
            if (setKeysetPrefName == null || setKeysetPrefName.size() <= 0) {
                str1 = "";
            } else {
                str1 = build();
            }
            CardResponse readResponse;
            // Without both a locator and an elementary file, the incoming response is passed on
            // unchanged, and readMode keeps the value it was first given.
            if (CustomUtils.isNullOrBlank(str1)) {
                if (elementaryFile != null && applicationFileLocator != null) {
                    readResponse = EncryptedFile$Builder(dep, elementaryFile);
                    readMode = (Enum) ((Class) openFileOutput.openFileOutput(79 - (ViewConfiguration.getTapTimeout() >> 16),
                            (char) View.MeasureSpec.getMode(0),
                            View.getDefaultSize(0, 0) + 201)).getField("EncryptedFile$Builder").get(null);
                } else {
                    readResponse = cardResponse;
                }
            } else {
                readResponse = EncryptedFile(dep, str1, true);
                readMode = (Enum) ((Class) openFileOutput.openFileOutput(78 - (byte) KeyEvent.getModifierMetaStateMask(),
                        (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                        TextUtils.getCapsMode("", 0, 0) + 201)).getField("setKeysetPrefName").get(null);
            }
            // Every requested propertyId gets an entry. A non-success status word, a failed parse,
            // an exception or a blank lookup all store an empty string rather than leaving the key
            // out.
            if (sw != SW.SUCCESS.getSW()) {
                EncryptedFile$Builder.put(propertyId, "");
            } else {
                String str = "";
                boolean flag1 = false;
                try {
                    // The value is read from the complete TLV database, so it counts only when the
                    // response data was parsed first.
                    if (EncryptedFile$Builder(data, null)) {
                        str = EMVTerminal.getPropertyFromCompleteTLVDB(propertyId);
                        flag1 = true;
                    }
                } catch (Exception exception) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "parse GetDataResponse intern Exception: " + exception.getMessage());
                    str = "";
                    flag1 = false;
                }
                if (flag1) {
                    if (CustomUtils.isNullOrBlank(str)) {
                        EncryptedFile$Builder.put(propertyId, "");
                    } else {
                        EncryptedFile$Builder.put(propertyId, str);
                    }
                } else {
                    EncryptedFile$Builder.put(propertyId, "");
                }
            }
            // An SFI of -1 is passed when no elementary file was resolved.
            processcarddataresult = openFileOutput$5ace8e14(applicationInterchangeProfile,
                    dep, readMode,
                    readResponse, applicationFileLocator, elementaryFile != null ? elementaryFile.getSFI().getValue() : -1,
                    str1,
                    kernelConfiguration);
        } catch (Exception exception1) {
            // Any exception returns the result as it stood. Unless the callee had already replaced
            // it, that is still the initial OK, continuable result.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parse GetDataResponse Exception: " + exception1.getMessage());
            return processcarddataresult;
        }
        return processcarddataresult;
    }

    /**
     * Continues property retrieval while both flush and write are at most 8. Nine in either ends
     * the application with an L3 time-out and stops the transaction. Neither counter is changed in
     * this method.
     */
    private ProcessCardDataResult openFileInput(ApplicationInterchangeProfile applicationInterchangeProfile,
                                                IsoDep dep,
                                                List<String> propertiesList,
                                                ApplicationFileLocator applicationFileLocator,
                                                MCKernelConfig kernelConfiguration) {
        Enum obj1;
        CardResponse obj2;
        String str;
        ProcessCardDataResult processcarddataresult;
        processcarddataresult = new ProcessCardDataResult();
        processcarddataresult.setCanContinueProcess(true);
        processcarddataresult.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            // Both limits are inclusive: flush = 8 and write = 8 still proceed.
            if (flush <= 8 && write <= 8) {
                setKeysetPrefName(propertiesList);
                ((Class) openFileOutput.openFileOutput(79 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                        (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 201)).getField("openFileOutput").get(null);
                if (setKeysetPrefName == null || setKeysetPrefName.size() <= 0) {
                    str = "";
                } else {
                    str = build();
                }
                // A non-blank command from the queue is sent to the card. Otherwise no command is
                // sent, and obj2 stays null for the callee.
                if (!CustomUtils.isNullOrBlank(str)) {
                    obj2 = EncryptedFile(dep, str, true);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    obj1 = (Enum) ((Class) openFileOutput.openFileOutput(ExpandableListView.getPackedPositionChild(0L) + 80,
                            (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                            201 - TextUtils.getOffsetBefore("", 0))).getField("setKeysetPrefName").get(null);
                } else {
                    obj1 = (Enum) ((Class) openFileOutput.openFileOutput(79 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                            (char) KeyEvent.keyCodeFromString(""),
                            201 - (ViewConfiguration.getLongPressTimeout() >> 16))).getField("openFileOutput").get(null);
                    obj2 = null;
                }
                // The SFI is always -1 here because no elementary file is looked up on this path.
                processcarddataresult = openFileOutput$5ace8e14(applicationInterchangeProfile, dep, obj1, obj2, applicationFileLocator, -1, str, kernelConfiguration);
                // Either branch returns the same object; only a stop outcome set by the callee
                // reaches the final return.
                if (processcarddataresult.canContinueProcess()) {
                    return processcarddataresult;
                }
            } else {
                // The time-out outcome sets only status, L3, UIRD status and discretionary data.
                // All other outcome fields keep their current values.
                OutcomeParameterSet outcomeparameterset = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeparameterset.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeparameterset.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.TIME_OUT);
                outcomeparameterset.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcomeparameterset.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processcarddataresult.setOutcomeLog(outcomeparameterset);
                processcarddataresult.setCanContinueProcess(false);
                processcarddataresult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
            }
        } catch (Exception exception) {
            // On an exception the result is whatever was last assigned, possibly the initial OK,
            // continuable one.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parse GetDataResponse Exception: " + exception.getMessage());
        }
        return processcarddataresult;
    }

    // Common S3R1 step: picks the next step of the contactless flow from the pipeline state and the TLV database.
    private ProcessCardDataResult openFileOutput$5ace8e14(ApplicationInterchangeProfile application_interchange_profile, IsoDep isoDep, Enum mc_separation_pipeline, CardResponse card_response, ApplicationFileLocator applicationFileLocator, int i, String str, MCKernelConfig mCKernelConfig) {
        String cvmCapability = "";
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        // Breaking out of this labelled block skips the whole try, including its catch, and falls
        // through to the UNEXPECTED_DEK result after it. Only the empty-flag branch breaks out
        // this way.
        unexpectedDek:
        {
            try {
                int counter;
                // The result starts as continuable and OK. Every early exit below overwrites both
                // fields, so a new exit must set both or it reports OK.
                processCardDataResult.setCanContinueProcess(true);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
                double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                // Enum constants are singletons, so comparing the pipeline against the constant
                // fetched by field name with == is a real identity check.
                if (mc_separation_pipeline == ((Class) openFileOutput.openFileOutput((quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1) + 79, (char) Gravity.getAbsoluteGravity(0, 0), 200 - android.os.Process.getGidForName(""))).getField("EncryptedFile$Builder").get(null)) {
                    openFileOutput();
                    List<String> arrayList = new ArrayList<>();
                    // A DEK goes out here only when EncryptedFile$Builder has entries and the
                    // setKeysetPrefName queue is empty. Otherwise arrayList stays empty and the
                    // step runs with no DET data.
                    if (EncryptedFile$Builder.size() > 0 && setKeysetPrefName.size() == 0) {
                        String dekTLV = mastercardUtilities.getDekTLV(EncryptedFile$Builder, EncryptedFile);
                        cardResponseListener.onLogResponse("DEK: " + dekTLV);
                        detResult det = getDET(dekTLV);
                        arrayList = det.getDetList();
                        // On an unexpected DEK both containers keep their contents, because they
                        // are replaced only after an accepted DET.
                        if (det.isUnexpectedDek()) {
                            processCardDataResult.setCanContinueProcess(false);
                            processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                            return processCardDataResult;
                        }
                        // Fresh containers after an accepted exchange keep the same request from
                        // being built again on the next call.
                        EncryptedFile$Builder = new LinkedHashMap<>();
                        EncryptedFile = new ArrayList<>();
                    }
                    processCardDataResult = openFileOutput(card_response, application_interchange_profile, isoDep, applicationFileLocator, i, arrayList, mCKernelConfig);
                    if (processCardDataResult.canContinueProcess()) {
                        return processCardDataResult;
                    }
                    counter = unregisterOnSharedPreferenceChangeListener + 11;
                    putStringSet = counter % 128;
                    if (counter % 2 == 0) {
                        ((MasterCardCore) null).super$hashCode();
                    }
                    return processCardDataResult;
                }
                // For this pipeline value the step runs with an empty DET list and none of the
                // checks below.
                if (mc_separation_pipeline == ((Class) openFileOutput.openFileOutput(79 - ExpandableListView.getPackedPositionType(0L), (char) View.combineMeasuredStates(0, 0), (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 201)).getField("setKeysetPrefName").get(null)) {
                    processCardDataResult = openFileInput(card_response, application_interchange_profile, isoDep, applicationFileLocator, str, mCKernelConfig, new ArrayList());
                    return processCardDataResult;
                }
                // The flag falls into three cases: empty tag (branch below), present with value
                // "00", or anything else, which goes on to the full checks.
                String proceedToWriteFirst = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID());
                if (mastercardUtilities.isEmptyTagInTLVDB(proceedToWriteFirst)) {
                    List<String> arrayList2 = new ArrayList<>();
                    // The flag's own tag ID is added before openFileOutput() runs, so it is part
                    // of any DEK built in this branch.
                    EncryptedFile.add(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID());
                    openFileOutput();
                    boolean readDek;
                    if (EncryptedFile.size() > 0) {
                        readDek = true;
                    } else if (EncryptedFile$Builder.size() > 0) {
                        counter = putStringSet + 41;
                        unregisterOnSharedPreferenceChangeListener = counter % 128;
                        if (counter % 2 != 0) {
                            ((MasterCardCore) null).super$hashCode();
                        }
                        readDek = setKeysetPrefName.size() == 0;
                    } else {
                        readDek = false;
                    }
                    if (readDek) {
                        String dekTLV = mastercardUtilities.getDekTLV(EncryptedFile$Builder, EncryptedFile);
                        // markSupported keeps the last DEK sent here. An identical DEK is not sent
                        // twice and its DET is skipped, but the containers are still reset.
                        if (!this.markSupported.equals(dekTLV)) {
                            this.markSupported = dekTLV;
                            cardResponseListener.onLogResponse("DEK: " + dekTLV);
                            detResult det = getDET(dekTLV);
                            arrayList2 = det.getDetList();
                            if (det.isUnexpectedDek()) {
                                break unexpectedDek;
                            }
                        }
                        EncryptedFile$Builder = new LinkedHashMap<>();
                        EncryptedFile = new ArrayList<>();
                    }
                    // flush counts passes through this empty-flag branch, and write counts passes
                    // through the "00" branch.
                    flush++;
                    processCardDataResult = openFileInput(application_interchange_profile, isoDep, arrayList2, applicationFileLocator, mCKernelConfig);
                    if (processCardDataResult.canContinueProcess()) {
                        return processCardDataResult;
                    }
                    counter = unregisterOnSharedPreferenceChangeListener + 121;
                    putStringSet = counter % 128;
                    if (counter % 2 == 0) {
                        int trap = 64 / 0;
                    }
                    return processCardDataResult;
                }
                // Only the exact value "00" takes this branch. Any other present value falls
                // through to the amount checks.
                if (mastercardUtilities.isPresentTagInTLVDB(proceedToWriteFirst) && proceedToWriteFirst.equals("00")) {
                    List<String> arrayList2 = new ArrayList<>();
                    openFileOutput();
                    if (EncryptedFile.size() > 0 || (EncryptedFile$Builder.size() > 0 && setKeysetPrefName.size() == 0)) {
                        String dekTLV = mastercardUtilities.getDekTLV(EncryptedFile$Builder, EncryptedFile);
                        cardResponseListener.onLogResponse("DEK: " + dekTLV);
                        detResult det = getDET(dekTLV);
                        arrayList2 = det.getDetList();
                        if (det.isUnexpectedDek()) {
                            processCardDataResult.setCanContinueProcess(false);
                            processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                            return processCardDataResult;
                        }
                        EncryptedFile$Builder = new LinkedHashMap<>();
                        EncryptedFile = new ArrayList<>();
                    }
                    write++;
                    processCardDataResult = openFileInput(application_interchange_profile, isoDep, arrayList2, applicationFileLocator, mCKernelConfig);
                    return processCardDataResult;
                }
                String amountAuthorised = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID());
                // Amount Authorised is mandatory from here on. Without it the application ends
                // with AMOUNT_NOT_PRESENT.
                if (!mastercardUtilities.isNotEmptyTagInTLVDB(amountAuthorised)) {
                    OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.AMOUNT_NOT_PRESENT);
                    currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                    return processCardDataResult;
                }
                double convDoubleFromISOAmount;
                try {
                    convDoubleFromISOAmount = CustomUtils.isoAmountToDouble(amountAuthorised);
                } catch (Exception e5) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + e5.getMessage());
                    // An unparsable amount becomes 0.0. It then passes the limit check below and
                    // never exceeds the CVM or floor limits.
                    convDoubleFromISOAmount = 0.0d;
                }
                // The test is strictly greater, so an amount equal to openFileOutput_2 passes.
                // Exceeding it returns SELECT_NEXT with start C so another AID can be tried, not a
                // stop.
                if (convDoubleFromISOAmount > this.openFileOutput_2) {
                    OutcomeParameterSet currentOutcomeParameterSet3 = EMVTerminal.getCurrentOutcomeParameterSet();
                    currentOutcomeParameterSet3.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                    currentOutcomeParameterSet3.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                    currentOutcomeParameterSet3.setStart(OutcomeParameterSet.OPSStart.C);
                    currentOutcomeParameterSet3.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.MAX_LIMIT_EXCEEDED);
                    currentOutcomeParameterSet3.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    processCardDataResult.setOutcomeLog(currentOutcomeParameterSet3);
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                    return processCardDataResult;
                }
                // Expiry date, PAN and CDOL1 must all be present. Any one missing ends the
                // application with CARD_DATA_MISSING.
                if (!mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EXPIRATION_DATE.getTagHexID())) || !mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PAN.getTagHexID())) || !mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CDOL1.getTagHexID()))) {
                    OutcomeParameterSet currentOutcomeParameterSet8 = EMVTerminal.getCurrentOutcomeParameterSet();
                    currentOutcomeParameterSet8.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    currentOutcomeParameterSet8.setUIRequestOnOutcomePresent(true);
                    currentOutcomeParameterSet8.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    currentOutcomeParameterSet8.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                    currentOutcomeParameterSet8.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    currentOutcomeParameterSet8.getUIRD().setStatus(Status.eStatus.NOT_READY);
                    currentOutcomeParameterSet8.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    processCardDataResult.setOutcomeLog(currentOutcomeParameterSet8);
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                    return processCardDataResult;
                }
                counter = putStringSet + 49;
                unregisterOnSharedPreferenceChangeListener = counter % 128;
                openFileOutput();
                // Unlike the other branches, only EncryptedFile$Builder feeds this DEK (the list
                // argument is null), and EncryptedFile is left as is. The DET list is queued
                // through setKeysetPrefName(detList).
                if (EncryptedFile$Builder.size() > 0) {
                    String dekTLV = mastercardUtilities.getDekTLV(EncryptedFile$Builder, null);
                    cardResponseListener.onLogResponse("DEK: " + dekTLV);
                    detResult det = getDET(dekTLV);
                    List<String> detList = det.getDetList();
                    if (det.isUnexpectedDek()) {
                        counter = unregisterOnSharedPreferenceChangeListener + 123;
                        putStringSet = counter % 128;
                        processCardDataResult.setCanContinueProcess(false);
                        processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                        return processCardDataResult;
                    }
                    EncryptedFile$Builder = new LinkedHashMap<>();
                    setKeysetPrefName(detList);
                }
                // Missing CDA data and an unknown CA key index only set TVR bits here. Only the
                // SDA tag list check below stops the transaction.
                if (mark.isCDA()) {
                    String caPublicKeyIndex = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CA_PUBLIC_KEY_INDEX_CARD.getTagHexID());
                    String sdaTagList = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.SDA_TAG_LIST.getTagHexID());
                    boolean cdaDataPresent = false;
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(caPublicKeyIndex) && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_CERT.getTagHexID())) && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_EXP.getTagHexID()))) {
                        counter = putStringSet + 95;
                        unregisterOnSharedPreferenceChangeListener = counter % 128;
                        if (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_CERT.getTagHexID())) && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_EXP.getTagHexID()))) {
                            counter = unregisterOnSharedPreferenceChangeListener + 69;
                            putStringSet = counter % 128;
                            if (counter % 2 == 0) {
                                int length = ((Object[]) null).length;
                            }
                            cdaDataPresent = mastercardUtilities.isNotEmptyTagInTLVDB(sdaTagList);
                        }
                    }
                    if (!cdaDataPresent) {
                        EMVTerminal.getTerminalVerificationResults().setICCDataMissing(true);
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                    }
                    // getKeyTemplate must be set when CDA is selected. A null collection throws
                    // and ends as GENERAL_ERROR. An absent card index never matches, so CDA failed
                    // is set.
                    Iterator<CAPublicKey> it = this.getKeyTemplate.iterator();
                    boolean keyFound = false;
                    while (it.hasNext()) {
                        counter = unregisterOnSharedPreferenceChangeListener + 109;
                        putStringSet = counter % 128;
                        if (it.next().getIndex().equals(caPublicKeyIndex)) {
                            keyFound = true;
                            break;
                        }
                    }
                    if (!keyFound) {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                    }
                    // The SDA tag list must be exactly "82", the AIP tag alone. Anything else,
                    // including absent, ends with CARD_DATA_ERROR even when the earlier checks
                    // passed.
                    if (!(mastercardUtilities.isNotEmptyTagInTLVDB(sdaTagList) && sdaTagList.equals("82"))) {
                        OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                        currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                        currentOutcomeParameterSet.setUIRequestOnOutcomePresent(true);
                        currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                        currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                        currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                        processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
                        processCardDataResult.setCanContinueProcess(false);
                        processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                        return processCardDataResult;
                    }
                    // The AIP bytes as hex are appended to getChannel only when
                    // EncryptedFile$EncryptedFileInputStream() returns true. Otherwise CDA failed
                    // is set and the flow goes on.
                    String aipHex = CustomUtils.bytesToHexStr(application_interchange_profile.getBytes());
                    if (EncryptedFile$EncryptedFileInputStream()) {
                        getChannel.add(aipHex);
                    } else {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                    }
                }
                double cvmRequiredLimit;
                try {
                    // An unparsable CVM required limit becomes 0.0, so any positive amount takes
                    // the CVM-required branch and asks for a receipt.
                    cvmRequiredLimit = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.READER_CVM_REQUIRED_LIMIT.getTagHexID()));
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting READER_CVM_REQUIRED_LIMIT from TLVDB, Exception: " + e.getMessage());
                    cvmRequiredLimit = 0.0d;
                }
                // The test is strictly greater. For example, an amount of 50.00 against a limit of
                // 50.00 uses the no-CVM capability and sets no receipt.
                if (!(convDoubleFromISOAmount > cvmRequiredLimit)) {
                    try {
                        cvmCapability = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CVM_CAPABILITY_NO_CMV_REQUIRED.getTagHexID());
                    } catch (Exception e3) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting CVM_CAPABILITY_NO_CMV_REQUIRED from TLVDB, Exception: " + e3.getMessage());
                    }
                } else {
                    EMVTerminal.getCurrentOutcomeParameterSet().setReceipt(OutcomeParameterSet.OPSReceipt.YES);
                    try {
                        cvmCapability = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CVM_CAPABILITY_CMV_REQUIRED.getTagHexID());
                    } catch (Exception e2) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting CVM_CAPABILITY_CMV_REQUIRED from TLVDB, Exception: " + e2.getMessage());
                    }
                }
                byte hexToByte = CustomUtils.hexToByte(cvmCapability);
                // Only the second Terminal Capabilities byte is replaced, and bytes 1 and 3 are
                // copied from the current value, so reset must already be set. The value is
                // written back to the TLV database so later steps read the updated capabilities.
                this.reset = new TerminalCapabilities(this.reset.getTerminalCapabilitiesB1(), hexToByte, this.reset.getTerminalCapabilitiesB3());
                EMVTerminal.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(), this.reset.getTerminalCapabilities());
                // This exchange must succeed before the floor-limit check and the writes. A
                // failing result is returned unchanged.
                processCardDataResult = EncryptedFile(isoDep);
                if (!processCardDataResult.canContinueProcess()) {
                    return processCardDataResult;
                }
                setKeysetPrefName();
                EncryptedFile$Builder(application_interchange_profile, mCKernelConfig, this.reset);
                double floorLimit;
                try {
                    floorLimit = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.READER_CONTACTLESS_FLOOR_LIMIT.getTagHexID()));
                } catch (Exception e4) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting READER_CONTACTLESS_FLOOR_LIMIT from TLVDB, Exception: " + e4.getMessage());
                    floorLimit = 0.0d;
                }
                // The test is strictly greater. An unparsable floor limit becomes 0.0, so any
                // positive amount sets the floor-limit bit.
                if (convDoubleFromISOAmount > floorLimit) {
                    EMVTerminal.getTerminalVerificationResults().setTransactionExceedsFloorLimit(true);
                }
                openFileInput();
                // If TAGS_TO_WRITE_BEFORE_GEN_AC holds data, the writes built from read() run
                // first. Otherwise the flow goes straight to setKeysetPrefName and
                // EncryptedFile$Builder.
                if (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID()))) {
                    processCardDataResult = openFileInput(EncryptedFile(isoDep, read()), application_interchange_profile, isoDep, mCKernelConfig);
                    return processCardDataResult;
                }
                processCardDataResult = EncryptedFile$Builder(setKeysetPrefName(application_interchange_profile, isoDep, mCKernelConfig), isoDep);
                return processCardDataResult;
            } catch (Exception e10) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS3R1 Exception: " + e10.getMessage());
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
                return processCardDataResult;
            }
        }
        // Reached only when the DEK read before the first write is unexpected
        int counter = unregisterOnSharedPreferenceChangeListener + 77;
        putStringSet = counter % 128;
        processCardDataResult.setCanContinueProcess(false);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
        counter = unregisterOnSharedPreferenceChangeListener + 27;
        putStringSet = counter % 128;
        if (counter % 2 == 0) {
            ((MasterCardCore) null).super$hashCode();
        }
        return processCardDataResult;
    }

    // Balance Reading Start
    private ProcessCardDataResult EncryptedFile(IsoDep cardChannelIsoDep) {
        // The defaults are OK with continue set. Each of the three early returns below skips
        // balance reading and keeps these defaults.
        ProcessCardDataResult processResultToReturn = new ProcessCardDataResult();

        try
        {
            processResultToReturn.setCanContinueProcess(true);
            processResultToReturn.setProcessResult(ProcessCardDataResult.result.OK);

            String tagBalanceReadPreGenACValue = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
            ApplicationCapabilitiesInformation applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();
            try
            {
                byte[] capabilitiesBytes = CustomUtils.hexStringToByteArray(tagBalanceReadPreGenACValue);
                applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation(capabilitiesBytes);
            }catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, Exception: "+e.getMessage());
                // If the tag value cannot be converted, default capabilities are used so the
                // checks below still run. An empty value never reaches this object's flag, because
                // it returns at the next check.
                applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();
            }

            // Balance reading needs a non-empty capabilities tag, then the balance-reading
            // capability, then the BALANCE_READ_BEFORE_GEN_AC tag being present, checked in that
            // order.
            if(!mastercardUtilities.isNotEmptyTagInTLVDB(tagBalanceReadPreGenACValue)){
                return processResultToReturn;
            } else {

                if(!applicationCapabilitiesInformation.getSupportBalanceReading()){
                    return processResultToReturn;
                } else {

                    String tagBalanceReadPreGenAC = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID());
                    if(!mastercardUtilities.isPresentTagInTLVDB(tagBalanceReadPreGenAC)){
                        return processResultToReturn;
                    }

                    CustomUtils.printLog('I', "ContactlessReaderTAG","****Balance Reading Pre-GenAC****");
                    CardResponse cardResponse_STATE16 = EncryptedFile(cardChannelIsoDep, MCTags.OFFLINE_ACCUMULATOR_BALANCE.getTagHexID(), true);
                    // The default result is replaced by the parsed outcome, which may carry a
                    // restart or stop.
                    processResultToReturn = openFileInput(cardResponse_STATE16);
                    if(!processResultToReturn.canContinueProcess()){
                        return processResultToReturn;
                    }
                }
            }
        }catch (Exception e) {
            // Any exception is only logged. Whatever result was held at that point is returned,
            // which is the OK default unless the parsed outcome was already assigned.
            CustomUtils.printLog('E', "ContactlessReaderTAG","procedureBR1PrepareBalanceReadingPreGenAC Exception: "+e.getMessage());
        }
        return processResultToReturn;
    }

    /**
     * Interpreta la respuesta de la lectura de saldo previa a GENERATE AC.
     * Ante un timeout la transacción se reinicia con instrucción TRY AGAIN; si el usuario cancela,
     * la transacción se detiene. Un saldo válido se guarda en BALANCE_READ_BEFORE_GEN_AC.
     * @param cardResponse_STATE16 respuesta de la tarjeta
     * @return ProcessCardDataResult
     */
    private static ProcessCardDataResult openFileInput(CardResponse cardResponse_STATE16) {
        // This is the same response object, so checks on either name see the same status word and
        // data.
        CardResponse cardResponseToReturn = cardResponse_STATE16;
        ProcessCardDataResult processResultToReturn = new ProcessCardDataResult();
        processResultToReturn.setCanContinueProcess(true);
        processResultToReturn.setProcessResult(ProcessCardDataResult.result.OK);

        try {

            // Cancellation is checked inside this condition and again in the next branch. A
            // cancelled command that also timed out therefore ends as a stop, never as a restart.
            if(cardResponse_STATE16.isTimeOutResponse() && !cardResponse_STATE16.isCommandCancelled()){

                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                // Start B together with a UI request on restart makes the restarted attempt show
                // TRY AGAIN with the reader ready to read.
                currentOutcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.B);
                currentOutcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(false);
                currentOutcomeParameterSet.setUIRequestOnRestartPresent(true);
                currentOutcomeParameterSet.setDataRecordPresent(false);
                currentOutcomeParameterSet.setDiscretionaryDataPresent(true);
                currentOutcomeParameterSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                currentOutcomeParameterSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                currentOutcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                currentOutcomeParameterSet.setRemovalTimeOut("0");
                currentOutcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                currentOutcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                currentOutcomeParameterSet.getErrorIndicationLog().setSW12("0000");
                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                currentOutcomeParameterSet.getUIRD().setHoldTime("000000");
                currentOutcomeParameterSet.getUIRD().setLanguagePreference("0000000000000000");
                currentOutcomeParameterSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
                currentOutcomeParameterSet.getUIRD().setValue("000000000000");
                currentOutcomeParameterSet.getUIRD().setCurrencyCode("0000");
                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processResultToReturn.setOutcomeLog(currentOutcomeParameterSet);
                processResultToReturn.setCanContinueProcess(false);
                // Continue is false, so the caller must stop here and restart the transaction
                // using the outcome set above.
                processResultToReturn.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return processResultToReturn;

            }else if (cardResponse_STATE16.isCommandCancelled()) {

                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(true);
                currentOutcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);
                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                // Only the stop-related fields are set here. Every other field keeps whatever
                // value the current outcome set already holds.
                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processResultToReturn.setOutcomeLog(currentOutcomeParameterSet);
                processResultToReturn.setCanContinueProcess(false);
                processResultToReturn.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return processResultToReturn;

            }else{

                // A status word other than success does not stop the transaction. The result stays
                // OK with continue set, and the pre-GENERATE AC balance is simply left unset.
                if(!(cardResponseToReturn.getSW() == SW.SUCCESS.getSW())){
                    return processResultToReturn;
                }
                byte[] responseStateData = cardResponseToReturn.getData();

                try {
                    // Only a 9-byte response is parsed. A 12-character hex balance is 6 bytes,
                    // leaving 3 for the tag and length. Any other length is skipped without error,
                    // so the result stays OK and no balance is stored.
                    if (responseStateData.length == 9) {
                        String balanceReadValue = (String) TLVUtil.parseTLV(responseStateData, AIDBrand.MASTERCARD, false)
                                .get(MCTags.OFFLINE_ACCUMULATOR_BALANCE);

                        // The value must be exactly 12 hex characters, that is 6 bytes. A missing
                        // or shorter value is ignored rather than treated as a failure.
                        if(balanceReadValue != null && balanceReadValue.length() == 12){
                            EMVTerminal.setMastercardTransactionTagAndValue(MCTags.BALANCE_READ_BEFORE_GEN_AC, balanceReadValue);
                        }
                    }
                }catch (Exception e){
                    CustomUtils.printLog('E', "ContactlessReaderTAG","state16ParseBalanceReadingPreGenACResponse intern Exception: "+e.getMessage());
                    // A parse failure is logged and reported as OK, so the transaction goes on
                    // without a balance.
                    return processResultToReturn;
                }
            }
        }catch (Exception e){
            CustomUtils.printLog('E', "ContactlessReaderTAG","state16ParseBalanceReadingPreGenACResponse Exception: "+e.getMessage());
        }
        return processResultToReturn;
    }

    // Balance Reading End

    //Procedures
    //PRE Processing Restrictions
    private void setKeysetPrefName(){
        boolean cashbackTrap = false;
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Processing Restrictions****");

            //01. Application Version Number - Compare the termAppVerNumber
            //with the card file(App Version Number). If ICC Application Version Number
            //and the Terminal Application Version Number are different, then set the
            //“ICC and terminal have different application versions” Terminal
            //Verification Result (TVR). Proceed to process the transaction.

            //01.1. get the transaction date to compare in some following steps
            Date transactionDate = new Date();
            try {
                String transactionDateTmp = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_DATE.getTagHexID());
                transactionDate = this.values.parse(transactionDateTmp);
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_DATE Exception: " + e.getMessage());
            }

            //01.2 compare the termAppVerNumber with the card file(App Version Number)
            String appVersionCard = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_VERSION_NUMBER_CARD.getTagHexID());
            // If the terminal version cannot be read it stays empty, so it differs from any
            // non-empty card version and the flag is set.
            if(mastercardUtilities.isNotEmptyTagInTLVDB(appVersionCard)){
                String appVersionTerminal = "";

                try{
                    appVersionTerminal = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID());
                } catch (Exception e){
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_VERSION_NUMBER_TERMINAL Exception: " + e.getMessage());
                }

                //if termAppVerNumber is different than card file(App Version Number)
                //set icc_and_terminal_have_different_application_versions bit field - TVR
                if(!appVersionCard.equals(appVersionTerminal)){
                    EMVTerminal
                            .getTerminalVerificationResults()
                            .setICCAndTerminalHaveDifferentApplicationVersions(true);
                }
            }

            //02. Application Effective Date -  If card Application Effective Date is present in TLV_DB
            //then verify if the transaction date is after the Application Effective Date
            //otherwise set bt the application_not_yet_effective bit field - TVR
            String appEffectiveDate = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EFFECTIVE_DATE.getTagHexID());

            if(mastercardUtilities.isNotEmptyTagInTLVDB(appEffectiveDate)){
                Date appEffectiveDateTmp = new Date();

                //parse the applicationEffectiveDate obtained
                try{
                    // On a parse failure the fallback is the moment that date was created. That is
                    // later than a fallback transactionDate created above, so the
                    // not-yet-effective flag is then set.
                    appEffectiveDateTmp = this.values.parse(appEffectiveDate);
                } catch (Exception e){
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_EFFECTIVE_DATE Exception: " + e.getMessage());
                }

                //if the card application is not effective yet set the application_not_yet_effective bit field - TVR
                if(transactionDate.before(appEffectiveDateTmp)){
                    EMVTerminal
                            .getTerminalVerificationResults()
                            .setApplicationNotYetEffective(true);
                }
            }

            //03. Application Expiration Date -  verify if the transaction date is after
            //the Application Expiration Date and if so set the expired_applications bit field - TVR
            Date appExpirationDateTmp = null;

            //03.1. get the application expiration date
            try {
                String appExpirationDate = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EXPIRATION_DATE.getTagHexID());
                appExpirationDateTmp = this.values.parse(appExpirationDate);
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_EXPIRATION_DATE Exception: " + e.getMessage());
            }

            //if the card application is expired, or its expiration date cannot be read,
            //set the expired_applications bit field - TVR
            if(appExpirationDateTmp == null || transactionDate.after(appExpirationDateTmp)){
                EMVTerminal
                        .getTerminalVerificationResults()
                        .setExpiredApplication(true);
            }

            //04. Application Usage Control -  If card AUC is present in TLV_DB then verify if
            //Requested Service is allowed for the card product
            //          •Terminal Type indicates ATM, and validForATMs = 0,
            //          •Terminal Type indicates attended/unattended POS other than an ATM, or
            //          Home Terminal, and validForTerminalsOtherThanATMs = 0
            //          •Cash Transaction, transaction currency code is identical to terminal and
            //validForDomesticCashTransactions = 0
            //          •Cash Transaction, transaction currency code is different from terminal
            //and validForInternationalCashTransactions = 0
            //          •Purchase of Goods or Services (other than cash), transaction currency
            //code is identical to terminal and validForDomesticGoods = 0 AND
            //validForDomesticServices = 0
            //          •Purchase of Goods or Services (other than cash), transaction currency
            //code is different from terminal and
            //validForInternationalGoods = 0 AND
            //validForInternationalServices = 0
            //If the requested service is not allowed for the card product, set the
            //"Requested service not allowed for card product bit field – TVR.

            //small precondition check
            String AUC = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_USAGE_CONTROL.getTagHexID());

            // Without a usage control tag, every usage check is skipped, the cashback checks
            // included.
            if(!mastercardUtilities.isNotEmptyTagInTLVDB(AUC)){
                return;
            }

            String terminalType = "";

            try{
                terminalType = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TERMINAL_TYPE.getTagHexID());
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_TYPE Exception: " + e.getMessage());
            }

            // If the tag is absent or malformed, the default instance built here is what isCash()
            // is asked.
            AdditionalTerminalCapabilities additionalTerminalCapabilities = new AdditionalTerminalCapabilities();

            try{
                String additionalTerminalCapabilitiesTmp = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ADDITIONAL_TERMINAL_CAPABILITIES.getTagHexID());
                additionalTerminalCapabilities = new AdditionalTerminalCapabilities(CustomUtils.hexStringToByteArray(additionalTerminalCapabilitiesTmp));
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get ADDITIONAL_TERMINAL_CAPABILITIES Exception: " + e.getMessage());
            }

            // Two zero bytes are used when the tag is shorter than two bytes or is not valid hex.
            // The index error or conversion error is caught and logged below.
            ApplicationUsageControl AUCTmp = new ApplicationUsageControl((byte) 0, (byte) 0);

            try{
                byte[] AUCBytes = CustomUtils.hexStringToByteArray(AUC);
                AUCTmp = new ApplicationUsageControl(AUCBytes[0],AUCBytes[1]);
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_USAGE_CONTROL Exception: " + e.getMessage());
            }

            //04.1. Terminal Type indicates ATM, and validForATMs = 0
            //04.2. Terminal Type indicates attended/unattended POS
            //          other than an ATM, or Home Terminal, and
            //          validForTerminalsOtherThanATMs = 0
            boolean terminalATM = terminalType.equals("14") || terminalType.equals("15") || terminalType.equals("16");
            if(terminalATM && additionalTerminalCapabilities.isCash()){

                if(!AUCTmp.validAtATMs()){
                    //set Requested service not allowed for card product bit field – TVR
                    EMVTerminal
                            .getTerminalVerificationResults()
                            .setRequestedServiceNotAllowedForCardProduct(true);

                    // Returning here leaves the remaining usage checks undone. They could only set
                    // the same TVR bit again.
                    return;
                }
            } else { //04.2. Terminal Type indicates attended/unattended POS other than an ATM
                if(!AUCTmp.validAtTerminalsOtherThanATMs()){
                    //set Requested service not allowed for card product bit field – TVR
                    EMVTerminal
                            .getTerminalVerificationResults()
                            .setRequestedServiceNotAllowedForCardProduct(true);

                    return;
                }
            }

            //04.3. check for Cash Transaction
            //          •Cash Transaction, transaction currency code is identical to terminal and
            //          validForDomesticCashTransactions = 0
            //          •Cash Transaction, transaction currency code is different from terminal
            //          and validForInternationalCashTransactions = 0

            String issuerCountry = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_COUNTRY_CODE.getTagHexID());

            // Without an issuer country the cash, purchase and cashback checks are all skipped.
            if(!mastercardUtilities.isNotEmptyTagInTLVDB(issuerCountry)){
                return;
            }

            String transactionType = "";

            try{
                transactionType = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_TYPE.getTagHexID());
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_TYPE Exception: " + e.getMessage());
            }

            String terminalCountry = "";

            try{
                terminalCountry = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID());
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_COUNTRY_CODE Exception: " + e.getMessage());
            }

            // Domestic versus international is decided by comparing terminal and issuer country
            // codes, not currency codes. A terminal country that cannot be read stays empty, so
            // the transaction is treated as international.
            if(transactionType.equals("01") || transactionType.equals("17")) { //cash transaction types
                if(terminalCountry.equals(issuerCountry)){ //Cash Transaction, transaction currency code is identical to terminal

                    if(!AUCTmp.validForDomesticCashTransactions()){
                        //Cash Transaction, transaction currency code is identical to terminal
                        EMVTerminal
                                .getTerminalVerificationResults()
                                .setRequestedServiceNotAllowedForCardProduct(true);
                    }

                } else{ //Cash Transaction, transaction currency code is different from terminal
                    if(!AUCTmp.validForInternationalCashTransactions()){
                        //Cash Transaction, transaction currency code is different from terminal
                        EMVTerminal
                                .getTerminalVerificationResults()
                                .setRequestedServiceNotAllowedForCardProduct(true);
                    }
                }
            }

            //04.3. check for Purchase of Goods or Services (other than cash),
            //          •Purchase of Goods or Services (other than cash), transaction currency
            //          code is identical to terminal and validForDomesticGoods = 0 AND
            //          validForDomesticServices = 0
            //          •Purchase of Goods or Services (other than cash), transaction currency
            //          code is different from terminal and
            //          validForInternationalGoods = 0 AND
            //          validForInternationalServices = 0
            if(transactionType.equals("00") || transactionType.equals("09")) { //00 goods services - 09 (set: purchase with cashback)
                if(terminalCountry.equals(issuerCountry)){ //Purchase of Goods or Services (other than cash), transaction currency
                    //code is identical to terminal

                    if(!AUCTmp.validForDomesticGoods()){
                        int counter = unregisterOnSharedPreferenceChangeListener + 93;
                        putStringSet = counter % 128;
                        if(counter % 2 == 0){
                            //an even counter ends in an ArithmeticException, logged below
                            AUCTmp.validForDomesticServices();
                            int trap = 96 / 0;
                        }
                        if(!AUCTmp.validForDomesticServices()){
                            //Purchase of Goods or Services, transaction currency code is identical to terminal
                            EMVTerminal
                                    .getTerminalVerificationResults()
                                    .setRequestedServiceNotAllowedForCardProduct(true);
                        }
                    }

                } else{ //Purchase of Goods or Services (other than cash), transaction currency
                    //code is different from terminal

                    if(!AUCTmp.validForInternationalGoods()){
                        if(!AUCTmp.validForInternationalServices()){
                            //Purchase of Goods or Services, transaction currency code is different from terminal
                            EMVTerminal
                                    .getTerminalVerificationResults()
                                    .setRequestedServiceNotAllowedForCardProduct(true);
                        }
                    }
                }
            }

            //cashback transaction
            //Cash Back Transaction, transaction currency code is identical to terminal and
            // Domestic Cashback allowed = 0
            //Cash Back Transaction, transaction currency code is different from terminal and
            //International Cashback allowed = 0
            String transactionCurrencyCode = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID());

            if (mastercardUtilities.isPresentTagInTLVDB(transactionCurrencyCode)) { //an amount other present means a cashback transaction

                // Twelve zero digits is an amount other of zero, so there is no cashback and
                // nothing more to check.
                if(transactionCurrencyCode.equals("000000000000")){
                    return;
                }

                //Cash Back Transaction, transaction currency code is identical to terminal and
                // Domestic Cashback allowed = 0
                if(terminalCountry.equals(issuerCountry)) {
                    int counter = unregisterOnSharedPreferenceChangeListener + 49;
                    putStringSet = counter % 128;
                    if(!AUCTmp.domesticCashbackAllowed()){
                        EMVTerminal
                                .getTerminalVerificationResults()
                                .setRequestedServiceNotAllowedForCardProduct(true);
                    }
                } else {
                    //Cash Back Transaction, transaction currency code is different from terminal and
                    //International Cashback allowed = 0
                    if(!AUCTmp.internationalCashbackAllowed()){
                        EMVTerminal
                                .getTerminalVerificationResults()
                                .setRequestedServiceNotAllowedForCardProduct(true);
                    } else {
                        int counter = unregisterOnSharedPreferenceChangeListener + 13;
                        putStringSet = counter % 128;
                        cashbackTrap = counter % 2 == 0;
                    }
                }
            }
        } catch (Exception e){
            // Any exception thrown in the steps above is logged here, and the checks after it are
            // skipped. TVR bits already set stay set.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedurePREProcessingRestrictions Exception: " + e.getMessage());
        }

        //an even counter ends in an ArithmeticException that is not logged
        if(cashbackTrap){
            int trap = 54 / 0;
        }
    }

    /**
     * Picks one of three paths. If both the card AIP and the kernel config support on-device
     * verification, it compares the amount with the reader CVM limit. Otherwise, if the AIP
     * supports cardholder verification, it walks the card's CVM list. In all other cases it
     * reports No CVM.
     */
    private void EncryptedFile$Builder(ApplicationInterchangeProfile aip, MCKernelConfig kernelConfig, TerminalCapabilities terminalCapabilities) {
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****CVM Selection****");

            CVMResults cvmResults = new CVMResults();
            try {
                // A missing or malformed transaction date is only logged. CVM selection goes on
                // regardless.
                this.values.parse(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_DATE.getTagHexID()));
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_DATE Exception: " + e.getMessage());
            }

            if (aip.isOnDeviceCardholderVerificationSupported() && kernelConfig.isOnDeviceCardholderVerificationSupported()) {
                // Both values default to 0.0 when absent. With neither present, 0 > 0 is false and
                // No CVM is chosen. With only the limit absent, any positive amount takes the
                // confirmation-code branch.
                double authAmount = 0.0d;
                try {
                    authAmount = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID()));
                } catch (Exception e2) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + e2.getMessage());
                }
                double limit = 0.0d;
                try {
                    limit = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.READER_CVM_REQUIRED_LIMIT.getTagHexID()));
                } catch (Exception e3) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting READER_CVM_REQUIRED_LIMIT from TLVDB, Exception: " + e3.getMessage());
                }
                // Strictly greater: amount 30.00 with limit 30.00 gives No CVM, while 30.01 gives
                // confirmation code verified.
                if (authAmount > limit) {
                    EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.CONFIRMATION_CODE_VERIFIED);
                    cvmResults.setCVMResults((byte) 1, (byte) 0, (byte) 2);
                    EMVTerminal.setCvmResults(cvmResults);
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result1 = " + CustomUtils.bytesToHexStr(cvmResults.getBytes()));
                } else {
                    EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
                    cvmResults.setCVMResults((byte) 63, (byte) 0, (byte) 2);
                    EMVTerminal.setCvmResults(cvmResults);
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result2 = " + CustomUtils.bytesToHexStr(cvmResults.getBytes()));
                }
            } else if (aip.isCardholderVerificationSupported()) {
                String cvmList = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CVM_LIST.getTagHexID());
                // An absent or empty CVM list ends selection as No CVM with third result byte 0
                // and flags ICC data missing in the TVR.
                if (mastercardUtilities.isNotPresentTagInTLVDB(cvmList) || mastercardUtilities.isEmptyTagInTLVDB(cvmList)) {
                    EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
                    cvmResults.setCVMResults((byte) 63, (byte) 0, (byte) 0);
                    EMVTerminal.setCvmResults(cvmResults);
                    EMVTerminal.getTerminalVerificationResults().setICCDataMissing(true);
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result3 = " + CustomUtils.bytesToHexStr(cvmResults.getBytes()));
                    return;
                }
                CVMList list = null;
                try {
                    list = new CVMList(CustomUtils.hexStringToByteArray(cvmList));
                } catch (Exception e23) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting CVM_LIST from TLVDB, Exception: " + e23.getMessage());
                }

                CVRule tempRule = null;
                // Rules are tried in card order and the first one that settles the outcome
                // returns. An empty rule list runs no iterations, so nothing is written here.
                for (int x = 0; x < list.getRules().size(); x++) {
                    tempRule = (CVRule) list.getRules().get(x);
                    boolean isLastRule = false;
                    // Only the last rule may turn "this rule does not apply" into a failed
                    // verification; earlier rules just fall through to the next.
                    if (x + 1 == list.getRules().size()) {
                        isLastRule = true;
                    }

                    double amountX;
                    double amountY;

                    try {
                        // A comma decimal separator is turned into a dot before parsing, so
                        // "12,50" becomes 12.5. Any unparsable amount counts as 0.0.
                        amountX = Double.valueOf(tempRule.amountXStr().replace(",", ".")).doubleValue();
                    } catch (Exception e32) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Parsing CVM AmountX Exception: " + e32.getMessage());
                        amountX = 0.0d;
                    }

                    try {
                        amountY = Double.valueOf(tempRule.amountYStr().replace(",", ".")).doubleValue();
                    } catch (Exception e33) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Parsing CVM AmountY Exception: " + e33.getMessage());
                        amountY = 0.0d;
                    }

                    if (tempRule.isConditionCodeUnderstood()) {
                        boolean isValidCurrencyAndAmount = true;

                        // Conditions tied to the application currency are only usable when the
                        // application currency code is present and non-empty. Otherwise the rule
                        // is skipped, or fails if it is the last.
                        if (tempRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsOverXValue() || tempRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsUnderXValue() || tempRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsOverYValue() || tempRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsUnderYValue()) {
                            String applicationCurrencyCodeFromTLVDB = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_CURRENCY_CODE.getTagHexID());
                            if (mastercardUtilities.isPresentTagInTLVDB(applicationCurrencyCodeFromTLVDB) && !mastercardUtilities.isEmptyTagInTLVDB(applicationCurrencyCodeFromTLVDB)) {
                                isValidCurrencyAndAmount = true;
                            } else {
                                isValidCurrencyAndAmount = false;
                            }
                        }

                        if (isValidCurrencyAndAmount) {
                            if (setKeysetPrefName(tempRule, terminalCapabilities, amountX, amountY)) {
                                if (tempRule.isCodeRecognized()) {
                                    boolean cvmAppliable = false;
                                    // Each method needs the matching terminal capability. Combined
                                    // PIN-and-signature methods need both capabilities.
                                    if (tempRule.plaintextPINVerificationPerformedByICC() && terminalCapabilities.isPlaintextPinForIccVerification()) {
                                        cvmAppliable = true;
                                    }
                                    if (tempRule.encipheredPINVerifiedOnline() && terminalCapabilities.isEncipheredPinForOnlineVerification()) {
                                        cvmAppliable = true;
                                    }
                                    if (tempRule.plaintextPINVerificationPerformedByICCAndSignature_paper_() && terminalCapabilities.isPlaintextPinForIccVerification() && terminalCapabilities.isSignaturePaper()) {
                                        cvmAppliable = true;
                                    }
                                    if (tempRule.signature_paper_() && terminalCapabilities.isSignaturePaper()) {
                                        cvmAppliable = true;
                                    }
                                    if (tempRule.noCVMRequired() && terminalCapabilities.isNoCvmRequired()) {
                                        cvmAppliable = true;
                                    }
                                    if (tempRule.encipheredPINVerificationPerformedByICC() && terminalCapabilities.isEncipheredPinForOfflineVerification()) {
                                        cvmAppliable = true;
                                    }
                                    if (tempRule.encipheredPINVerificationPerformedByICCAndSignature_paper_() && terminalCapabilities.isSignaturePaper() && terminalCapabilities.isEncipheredPinForOfflineVerification()) {
                                        cvmAppliable = true;
                                    }
                                    // An applicable rule whose fail flag is set does not end
                                    // selection here. It drops to the failure handling below.
                                    if (cvmAppliable && !tempRule.failCVMProcessing()) {
                                        // CVM result byte: 0 = unknown, 2 = successful (No CVM)
                                        byte cvmResultCode = 0;
                                        // The order matters. Online PIN and signature are checked
                                        // first. Any other non-No-CVM method is reported as NONE
                                        // with third result byte 0, and only No CVM reports byte
                                        // 2.
                                        if (tempRule.encipheredPINVerifiedOnline()) {
                                            EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.ONLINE_PIN);
                                            EMVTerminal.getTerminalVerificationResults().setOnlinePINEntered(true);
                                        } else if (tempRule.signature_paper_()) {
                                            EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.OBTAIN_SIGNATURE);
                                            EMVTerminal.getCurrentOutcomeParameterSet().setReceipt(OutcomeParameterSet.OPSReceipt.YES);
                                        } else if (!tempRule.noCVMRequired()) {
                                            EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NONE);
                                        } else {
                                            EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
                                            cvmResultCode = 2;
                                        }

                                        // The first two result bytes echo the chosen rule's own
                                        // method and condition codes.
                                        CVMResults ruleResults = new CVMResults(tempRule.getCodeCode(), tempRule.getConditionCode(), cvmResultCode);
                                        EMVTerminal.setCvmResults(ruleResults);
                                        CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result4 = " + CustomUtils.bytesToHexStr(ruleResults.getBytes()));
                                        return;
                                    }
                                } else {
                                    // An unrecognised method only sets the TVR bit. The
                                    // continue-or-fail logic below still decides what happens
                                    // next.
                                    EMVTerminal.getTerminalVerificationResults().setUnrecognisedCVM(true);
                                }

                                // CVM was not performed: try the next rule if allowed, otherwise fail
                                if (tempRule.applySucceedingCVRuleIfThisCVMIsUnsuccessful() && !isLastRule) {
                                    continue;
                                }
                                // Every not-successful path in this loop writes 1 as the third
                                // result byte and sets the TVR flag for unsuccessful verification.
                                EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
                                EMVTerminal.getTerminalVerificationResults().setCardholderVerificationWasNotSuccessful(true);
                                // A rule with the fail flag reports its own codes. Any other
                                // failure reports the fixed 63/0 pair.
                                if (tempRule.failCVMProcessing()) {
                                    CVMResults failResults = new CVMResults(tempRule.getCodeCode(), tempRule.getConditionCode(), (byte) 1);
                                    EMVTerminal.setCvmResults(failResults);
                                    CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result5 = " + CustomUtils.bytesToHexStr(failResults.getBytes()));
                                    return;
                                }
                                CVMResults failResults = new CVMResults((byte) 63, (byte) 0, (byte) 1);
                                EMVTerminal.setCvmResults(failResults);
                                CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result6 = " + CustomUtils.bytesToHexStr(failResults.getBytes()));
                                return;
                            } else if (isLastRule) {
                                EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
                                CVMResults lastResults = new CVMResults();
                                lastResults.setCVMResults((byte) 63, (byte) 0, (byte) 1);
                                EMVTerminal.setCvmResults(lastResults);
                                EMVTerminal.getTerminalVerificationResults().setCardholderVerificationWasNotSuccessful(true);
                                CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result7 = " + CustomUtils.bytesToHexStr(lastResults.getBytes()));
                                return;
                            }
                        } else if (isLastRule) {
                            EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
                            CVMResults lastResults = new CVMResults();
                            lastResults.setCVMResults((byte) 63, (byte) 0, (byte) 1);
                            EMVTerminal.setCvmResults(lastResults);
                            EMVTerminal.getTerminalVerificationResults().setCardholderVerificationWasNotSuccessful(true);
                            CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result8 = " + CustomUtils.bytesToHexStr(lastResults.getBytes()));
                            return;
                        }
                    } else if (isLastRule) {
                        EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
                        CVMResults lastResults = new CVMResults();
                        lastResults.setCVMResults((byte) 63, (byte) 0, (byte) 1);
                        EMVTerminal.setCvmResults(lastResults);
                        EMVTerminal.getTerminalVerificationResults().setCardholderVerificationWasNotSuccessful(true);
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result9 = " + CustomUtils.bytesToHexStr(lastResults.getBytes()));
                        return;
                    }
                }
            } else {
                // The card does not support cardholder verification. The result is No CVM with
                // third byte 0, and the TVR is left untouched.
                EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
                CVMResults noCVM = new CVMResults();
                noCVM.setCVMResults((byte) 63, (byte) 0, (byte) 0);
                EMVTerminal.setCvmResults(noCVM);
                CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result10 = " + CustomUtils.bytesToHexStr(noCVM.getBytes()));
            }
        } catch (Exception e4) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedureCVMSelection Exception: " + e4.getMessage());
        }
    }

    private void openFileInput() {


        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Terminal Action Analysis****");
            byte[] currentTVR = EMVTerminal.getTerminalVerificationResults().toByteArray();
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Current TVR Value: " + CustomUtils.bytesToHexStr(currentTVR));

            //terminal action codes
            byte[] terminalActionCodeOnline = new byte[5];
            try {
                terminalActionCodeOnline = CustomUtils.hexStringToByteArray(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_ACTION_CODE_ONLINE.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_ACTION_CODE_ONLINE Exception: " + ex.getMessage());
            }
            byte[] terminalActionCodeDenial = new byte[5];
            try {
                terminalActionCodeDenial = CustomUtils.hexStringToByteArray(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_ACTION_CODE_DENIAL.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_ACTION_CODE_DENIAL Exception: " + ex.getMessage());
            }
            byte[] terminalActionCodeDefault = new byte[5];
            try {
                terminalActionCodeDefault = CustomUtils.hexStringToByteArray(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_ACTION_CODE_DEFAULT.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_ACTION_CODE_DEFAULT Exception: " + ex.getMessage());
            }

            String terminalType = "";
            try {
                terminalType = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TERMINAL_TYPE.getTagHexID());
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_TYPE Exception: " + ex.getMessage());
            }

            byte[] hexZero = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00};


            // Ya que ISSUER_ACTION_CODE es Opcional, este comparacion puede ser ignorada.
            byte[] issuerActionCodeDenial;
            String issuerActionCodeDenialStr = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DENIAL.getTagHexID());
            if (mastercardUtilities.isNotEmptyTagInTLVDB(issuerActionCodeDenialStr)) {
                issuerActionCodeDenial = new byte[5];
                try {
                    issuerActionCodeDenial = CustomUtils.hexStringToByteArray(issuerActionCodeDenialStr);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get ISSUER_ACTION_CODE_DENIAL Exception: " + ex.getMessage());
                }
                // F: TVR & (<IACDenial> | <TACDenial>)
                if (!Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionCodeDenial, issuerActionCodeDenial), currentTVR), hexZero)) {
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.AAC);
                    return;
                }
            } else {
                // B: TVR & <TACDenial>
                if (!Arrays.equals(CustomUtils.logicalArrayAND(terminalActionCodeDenial, currentTVR), hexZero)) {
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.AAC);
                    return;
                }
            }

            // C: Mandatory Online transaction

            if (terminalType.equals("11") || terminalType.equals("21") || terminalType.equals("14") || terminalType.equals("24") || terminalType.equals("34")) {
                EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.ARQC);
                return;
            }

            // These terminal types skip the online decision and go straight to the default action codes
            if (!(terminalType.equals("23") || terminalType.equals("26") || terminalType.equals("36")
                    || terminalType.equals("13") || terminalType.equals("16"))) {
                //G: Preferred TC (offline) else H:

                String issuerActionCodeOnlineStr = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_ONLINE.getTagHexID());
                if (mastercardUtilities.isNotEmptyTagInTLVDB(issuerActionCodeOnlineStr)) {
                    byte[] issuerActionCodeOnline;
                    issuerActionCodeOnline = new byte[5];
                    try {
                        issuerActionCodeOnline = CustomUtils.hexStringToByteArray(issuerActionCodeOnlineStr);
                    } catch (Exception ex) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "get ISSUER_ACTION_CODE_ONLINE Exception: " + ex.getMessage());
                    }
                    // H: TVR & (<IACOnline> | <TACOnline>)
                    if (Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionCodeOnline, issuerActionCodeOnline), currentTVR), hexZero)) {
                        EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.TC);
                        return;
                    }
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.ARQC);
                    return;
                }
                if (Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionCodeOnline, new byte[]{}), currentTVR), hexZero)) {
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.TC);
                } else {
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.ARQC);
                }
                return;
            }

            //E: Default action codes
            String issuerActionCodeDefaultStr = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DEFAULT.getTagHexID());
            if (mastercardUtilities.isNotEmptyTagInTLVDB(issuerActionCodeDefaultStr)) {
                byte[] issuerActionCodeDefault;
                issuerActionCodeDefault = new byte[5];
                try {
                    issuerActionCodeDefault = CustomUtils.hexStringToByteArray(issuerActionCodeDefaultStr);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get ISSUER_ACTION_CODE_DEFAULT Exception: " + ex.getMessage());
                }
                // I: TVR & (<IACDefault> | <TACDefault>)
                if (Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionCodeDefault, issuerActionCodeDefault), currentTVR), hexZero)) {
                    EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.TC);
                    return;
                }
                EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.AAC);
                return;
            }
            //J: TVR & <TACDefault>
            if (Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionCodeDefault, new byte[]{}), currentTVR), hexZero)) {
                EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.TC);
            } else {
                EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.AAC);
            }

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedureTAATerminalActionAnalysis Exception: " + ex.getMessage());
        }
    }

    private CardResponse EncryptedFile(IsoDep tag, String data) {
        CardResponse cardResponse = null;
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Prepare and send Put Data****");
            CustomUtils.printLog('I', "ContactlessReaderTAG", "" + data);
            cardResponse = ContactlessCommandSender.sendCardCommand(tag, EMVAPDUCommands.putData(data),false);
            if (cardResponse != null) {
                getDecryptedObject += cardResponse.getTimeTakenCommandMills();
            }
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "generateAndSendPutDataCommand Exception: " + ex.getMessage());
        }
        return cardResponse;
    }

    private ProcessCardDataResult openFileInput(CardResponse cardResponse, ApplicationInterchangeProfile applicationInterchangeProfile,IsoDep isoDep, MCKernelConfig config) {
        // Handles the card response received before the GENERATE AC command is prepared and sent

        ProcessCardDataResult result = new ProcessCardDataResult();
        result.setCanContinueProcess(true);
        result.setProcessResult(ProcessCardDataResult.result.OK);

        try {
            // A timeout that was also cancelled is not handled here. It falls through to the
            // cancellation branch below, so it stops the transaction instead of restarting it.
            if (cardResponse.isTimeOutResponse() && !cardResponse.isCommandCancelled()) {
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                // On a timeout the outcome is END_APPLICATION with restart at B and a TRY_AGAIN
                // prompt. The log records an L1 time-out with zeroed SW12 and UI values.
                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOutcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.B);
                currentOutcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(false);
                currentOutcomeParameterSet.setUIRequestOnRestartPresent(true);
                currentOutcomeParameterSet.setDataRecordPresent(false);
                currentOutcomeParameterSet.setDiscretionaryDataPresent(true);
                currentOutcomeParameterSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                currentOutcomeParameterSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                currentOutcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                currentOutcomeParameterSet.setRemovalTimeOut("0");
                currentOutcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                currentOutcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                currentOutcomeParameterSet.getErrorIndicationLog().setSW12("0000");
                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                currentOutcomeParameterSet.getUIRD().setHoldTime("000000");
                currentOutcomeParameterSet.getUIRD().setLanguagePreference("0000000000000000");
                currentOutcomeParameterSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
                currentOutcomeParameterSet.getUIRD().setValue("000000000000");
                currentOutcomeParameterSet.getUIRD().setCurrencyCode("0000");
                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                result.setOutcomeLog(currentOutcomeParameterSet);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return result;
            }

            if (cardResponse.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return result;
            }

            // The PUT DATA status is recorded only on success. A non-success SW skips this block,
            // but the AC is still prepared and sent below.
            if (cardResponse.getSW() == SW.SUCCESS.getSW()) {
                if (skip.size() > 0) {
                    // Entries remain: send the next command before the AC
                    return openFileInput(EncryptedFile(isoDep, read()), applicationInterchangeProfile, isoDep, config);
                }
                // This value is stored only once the last response succeeded and skip is empty.
                read = "80";
                EMVTerminal.setMastercardTransactionTagAndValue(MCTags.PRE_GEN_AC_PUT_DATA_STATUS, read);
            }
            // The AC is sent from here after both successful and unsuccessful responses.
            cardResponse = setKeysetPrefName(applicationInterchangeProfile, isoDep, config);
            result = EncryptedFile$Builder(cardResponse, isoDep);

        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state12ParsePutDataResponseBeforeAC Exception: " + e.getMessage());
        }
        return result;
    }

    /**
     * Chooses the AC type and whether to request a CDA signature, builds the CDOL1 data and sends
     * GENERATE AC. Returns null if an exception occurs before the command is sent.
     */
    private CardResponse setKeysetPrefName(ApplicationInterchangeProfile applicationInterchangeProfile, IsoDep isoDep, MCKernelConfig config) {
        CardResponse cardResponse = null;

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Prepare and send AC****");

            EncryptedFile$EncryptedFileOutputStream = new ACType();
            // Without CDA, the requested type is sent unchanged and no signature is requested.
            if (mark.isCDA()) {
                if (EMVTerminal.getTerminalVerificationResults().cdaFailed()) {
                    // After a CDA failure, the requested type is downgraded to AAC only if both
                    // the card's AIP and the kernel config support on-device cardholder
                    // verification. The downgrade changes EncryptedFile$FileEncryptionScheme
                    // itself, so later reads of it also see AAC.
                    if (applicationInterchangeProfile.isOnDeviceCardholderVerificationSupported()
                            && config.isOnDeviceCardholderVerificationSupported()) {
                        EncryptedFile$FileEncryptionScheme.setAcType(ApplicationCryptogram.AAC);
                    }

                    EncryptedFile$EncryptedFileOutputStream = new ACType();
                    EncryptedFile$EncryptedFileOutputStream.setAcType(EncryptedFile$FileEncryptionScheme.getAcType());
                    // No CDA signature is requested once CDA has already failed.
                    EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(false);
                } else {
                    EncryptedFile$EncryptedFileOutputStream = new ACType();
                    if (!EncryptedFile$FileEncryptionScheme.getAcType().equals(ApplicationCryptogram.AAC)) {
                        EncryptedFile$EncryptedFileOutputStream.setAcType(EncryptedFile$FileEncryptionScheme.getAcType());
                        // A TC or ARQC always requests CDA when CDA is active and has not failed.
                        EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(true);
                    } else {
                        //For an AAC, CDA is requested only if the card supports CDA over AAC
                        String applicationCapab = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
                        ApplicationCapabilitiesInformation applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();

                        try {
                            applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation(CustomUtils.hexStringToByteArray(applicationCapab));
                        } catch (Exception e) {
                            CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, " + "Exception: " + e.getMessage());
                            // If the capabilities tag cannot be parsed, a default object is used,
                            // so the check below falls to the no-CDA branch.
                            applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();
                        }

                        // Both conditions are required: the tag must be present in the TLV
                        // database and must state CDA support over TC, ARQC and AAC.
                        if (mastercardUtilities.isNotEmptyTagInTLVDB(applicationCapab)
                                && applicationCapabilitiesInformation.getCDAIndicator() == ApplicationCapabilitiesInformation.CDAIndicator.CDA_SUPPORTED_OVER_TC_ARQC_AND_AAC) {
                            EncryptedFile$EncryptedFileOutputStream.setAcType(EncryptedFile$FileEncryptionScheme.getAcType());
                            EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(true);
                        } else {
                            EncryptedFile$EncryptedFileOutputStream.setAcType(EncryptedFile$FileEncryptionScheme.getAcType());
                            EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(false);
                        }

                    }
                }
            } else {
                EncryptedFile$EncryptedFileOutputStream = new ACType();
                EncryptedFile$EncryptedFileOutputStream.setAcType(EncryptedFile$FileEncryptionScheme.getAcType());
                EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(false);
            }


            CustomUtils.printLog('I', "ContactlessReaderTAG", "Reference Control Param: " + CustomUtils.byteToHex(EncryptedFile$EncryptedFileOutputStream.getReferenceControl()));
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Current TVR: " + CustomUtils.bytesToHexStr(EMVTerminal.getTerminalVerificationResults().toByteArray()));
            String tagCdol1Value = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CDOL1.getTagHexID());
            // The CDOL1 data is kept in EncryptedSharedPreferences after the command is built, so
            // it outlives this call.
            EncryptedSharedPreferences = EMVTerminal.constructDOLResponse(new DOL(DOL.Type.CDOL1, CustomUtils.hexStringToByteArray(tagCdol1Value), AIDBrand.MASTERCARD));
            cardResponse = ContactlessCommandSender.sendCardCommand(isoDep,
                    EMVAPDUCommands.generateAC(EncryptedFile$EncryptedFileOutputStream.getReferenceControl(), EncryptedSharedPreferences), false);
            if (cardResponse != null) {
                // Adds the command time to the running total only when a response exists. A null
                // response adds nothing.
                getDecryptedObject += cardResponse.getTimeTakenCommandMills();
            }

            // Applies only to DEBUG builds with a non-empty getFloat. The received data and SW are
            // replaced by the emulated hex string, whose last four characters are SW1SW2. For
            // example, "6F009000" gives data "6F00" and SW "9000".
            if (!getFloat.equals("") && CustomUtils.getAppBuildType().equals("DEBUG")) {
                if (cardResponse != null) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + getFloat);
                    // A value shorter than four characters throws here. The exception is caught
                    // below, and the real response is returned unchanged.
                    String data = getFloat.substring(0, getFloat.length() - 4);
                    String sw = getFloat.substring(getFloat.length() - 4);
                    cardResponse.setData(CustomUtils.hexStringToByteArray(data));
                    cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray(sw));
                }
            }

        } catch (Exception e) {
            // An exception after the send returns the received response as it stands. One before
            // the send returns null.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedureGACPrepareAndSendAC Exception: " + e.getMessage());
        }
        return cardResponse;
    }

    // ==== Generate AC Response ====

    /*
     * Handles the Generate AC response: parses the cryptogram data, checks it against the
     * TLV database and decides how the transaction continues.
     */
    private ProcessCardDataResult EncryptedFile$Builder(CardResponse cardResponse, IsoDep isoDep) {
        // The result starts as OK and continuable. Each failure path either replaces it or clears
        // these flags.
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            // Parsing runs when the card answered in time, and also when a stop command came in,
            // because that stop is ignored. Only a timeout with no cancel skips ahead to the
            // restart outcome below.
            if (!cardResponse.isTimeOutResponse() || cardResponse.isCommandCancelled()) {
                if (cardResponse.isCommandCancelled()) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Stop Command was ignored...");
                }
                // A status word other than success is recorded as STATUS_BYTES together with the
                // raw SW1SW2 before the outcome is built.
                if (cardResponse.getSW() != SW.SUCCESS.getSW()) {
                    EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                    EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setSW12(cardResponse.getHexSw1Sw2());
                    processCardDataResult = EncryptedFile$Builder();
                    if (!processCardDataResult.canContinueProcess()) {
                        putStringSet = (unregisterOnSharedPreferenceChangeListener + 71) % 128;
                        unregisterOnSharedPreferenceChangeListener = (putStringSet + 99) % 128;
                    }
                    return processCardDataResult;
                } else {
                    byte[] allData = cardResponse.getData();
                    try {
                        ByteArrayInputStream completeMessage = new ByteArrayInputStream(allData);
                        // Fewer than 2 bytes cannot hold even a tag and a length.
                        boolean errorLenght = completeMessage.available() < 2;
                        if (errorLenght) {
                            throw new SmartCardException("Error parsing response. Invalid TLV Length. Data: " + Util.byteArrayToHexString(allData));
                        }
                        BERTLV tlv = TLVUtil.getNextTLV(completeMessage, AIDBrand.MASTERCARD, true);
                        // A null TLV stores nothing. The outcome is then decided by the ATC/CID
                        // presence check after parsing.
                        if (tlv != null) {
                            ByteArrayInputStream isSDAD = tlv.getValueStream();
                            // This only rejects a template value shorter than 2 bytes. For
                            // template 80, the stricter 11-byte minimum is checked further down.
                            if (isSDAD.available() < 2) {
                                throw new SmartCardException("Error parsing Processing Options: Invalid ValueBytes length: " + isSDAD.available());
                            }
                            boolean isCurrentRMT1 = tlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1);
                            if (isCurrentRMT1) {
                                int sizeRMT1 = tlv.getValueBytes().length;
                                // Template 80 must make up the whole response. Any bytes left in
                                // the outer stream after it are rejected rather than ignored.
                                boolean isTagRMT1Complete = completeMessage.available() > 0;
                                if (isTagRMT1Complete) {
                                    throw new SmartCardException("Parsing AC response, Current message is smaller than complete response package lenght, remaing bytes= " + completeMessage.available());
                                }
                                // A Format 1 value holds 1 byte CID, 2 bytes ATC and 8 bytes AC,
                                // so 11 is the minimum. Anything beyond that is IAD, and 43 = 11 +
                                // 32 allows at most 32 bytes of it.
                                boolean isTagOutOfRange = sizeRMT1 < 11 || 43 < sizeRMT1;
                                if (isTagOutOfRange) {
                                    throw new SmartCardException("Parsing AC response, response less than 11 or is greater than 43");
                                }
                                // CID, ATC and AC must not already hold values. A second value for
                                // any of them is treated as a parsing error, not as an overwrite.
                                boolean checkIfTagsExistInTLV = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID())) ||
                                        mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_TRANSACTION_COUNTER.getTagHexID())) ||
                                        mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_CRYPTOGRAM.getTagHexID()));
                                if (checkIfTagsExistInTLV) {
                                    throw new SmartCardException("Parsing AC response, already values for CRYPTOGRAM_INFORMATION_DATA, APP_TRANSACTION_COUNTER or APP_CRYPTOGRAM in TLVDB");
                                }
                                // IAD is only present when the value is longer than 11 bytes, so
                                // its duplicate check applies only then.
                                checkIfTagsExistInTLV = sizeRMT1 > 11 && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_APPLICATION_DATA.getTagHexID()));
                                if (checkIfTagsExistInTLV) {
                                    throw new SmartCardException("Parsing AC response, response lenght greater than 11 and IAD not empty");
                                }
                                // cryptographic data
                                byte[] mBuffer = new byte[1];
                                // The read order is fixed: CID, then the two ATC bytes, then 8 AC
                                // bytes, then whatever remains as IAD. The length check above
                                // guarantees these reads never run past the end.
                                mBuffer[0] = (byte) isSDAD.read();
                                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.CRYPTOGRAM_INFORMATION_DATA, CustomUtils.byteToHex(mBuffer[0]));
                                mBuffer = new byte[1];
                                mBuffer[0] = (byte) isSDAD.read();
                                byte[] mBuffer2 = new byte[1];
                                mBuffer2[0] = (byte) isSDAD.read();
                                byte[] applicationTransactionCounter = {mBuffer[0], mBuffer2[0]};
                                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APP_TRANSACTION_COUNTER, CustomUtils.bytesToHexStr(applicationTransactionCounter));
                                byte[] applicationCryptogram = new byte[8];
                                isSDAD.read(applicationCryptogram, 0, applicationCryptogram.length);
                                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APP_CRYPTOGRAM, CustomUtils.bytesToHexStr(applicationCryptogram));
                                if (isSDAD.available() > 0) {
                                    byte[] IssuerApplicationData = new byte[isSDAD.available()];
                                    isSDAD.read(IssuerApplicationData, 0, IssuerApplicationData.length);
                                    EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.ISSUER_APPLICATION_DATA, CustomUtils.bytesToHexStr(IssuerApplicationData));
                                }
                            } else if (tlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2)) {
                                // Each nested TLV needs at least a tag and a length byte. A single
                                // trailing byte is left unread without error.
                                while (isSDAD.available() >= 2) {
                                    tlv = TLVUtil.getNextTLV(isSDAD, AIDBrand.MASTERCARD, true);
                                    if (tlv == null) {
                                        continue;
                                    }
                                    // Every nested TLV except SDAD is appended to getString,
                                    // including unknown tags that are skipped further down.
                                    if (!tlv.getTag().equals(EMVTags.SIGNED_DYNAMIC_APPLICATION_DATA)) {
                                        getString.append(tlv.getCurrentTLVString());
                                    }
                                    String tagCurrentValue = EMVTerminal.getPropertyFromCompleteTLVDB(tlv.getTag().getTagHexID());
                                    // The duplicate check comes before the unknown-tag skip. An
                                    // unknown tag that is already present and non-empty still
                                    // aborts parsing instead of being skipped.
                                    boolean checkTagPresentAndNotEmpty = mastercardUtilities.isPresentTagInTLVDB(tagCurrentValue) && mastercardUtilities.isNotEmptyTagInTLVDB(tagCurrentValue);
                                    if (checkTagPresentAndNotEmpty) {
                                        throw new SmartCardException("Parsing error, Tag already present and not empty, tag: " + tlv.getTag());
                                    }
                                    // Unknown tags are only logged and skipped. Known tags must
                                    // pass both checks below before they are stored.
                                    if (!tlv.getTag().isMasterCardTagKnown()) {
                                        CustomUtils.printLog('E', "ContactlessReaderTAG", "unknown Tag: " + tlv.getTag().getTagHexID());
                                        unregisterOnSharedPreferenceChangeListener = (putStringSet + 17) % 128;
                                        continue;
                                    }
                                    // A known tag that may not be updated through RA, or that does
                                    // not belong in template 77, fails the whole response.
                                    boolean isMastercardTagUpdatedThrough = tlv.getTag().isMasterCardTagUpdatedThrough(FieldUpdate.RA);
                                    if (!isMastercardTagUpdatedThrough) {
                                        throw new SmartCardException("Tag not present but No RA Update for the tag: " + tlv.getTag().getTagHexID());
                                    }
                                    boolean isMastercardTagInTemplate2 = tlv.getTag().isMasterCardTagInTemplate(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2);
                                    if (!isMastercardTagInTemplate2) {
                                        throw new SmartCardException("Unexpected Tag in Template 77, tag: " + tlv.getTag());
                                    }
                                    EncryptedFile$Builder(tlv);
                                }
                            } else {
                                // Only templates 77 and 80 are valid Gen AC responses. Any other
                                // outer tag fails parsing.
                                throw new SmartCardException("Error parsing Gen AC Response. Expected Template 77 or 80. Data: " + Util.byteArrayToHexString(allData));
                            }
                        }
                        processCardDataResult.setCanContinueProcess(true);
                    } catch (Exception intern) {
                        processCardDataResult.setCanContinueProcess(false);
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "parseGPOResponse intern Exception: " + intern.getMessage());
                    }
                    if (!processCardDataResult.canContinueProcess()) {
                        EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                        processCardDataResult = EncryptedFile$Builder();
                        return processCardDataResult;
                    } else {
                        String mCID = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID());
                        // ATC and CID are mandatory whichever template was used. If either is
                        // missing, the result is CARD_DATA_MISSING rather than a parsing error.
                        boolean checkTagsToPerformChecksNext = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_TRANSACTION_COUNTER.getTagHexID())) && mastercardUtilities.isNotEmptyTagInTLVDB(mCID);
                        if (!checkTagsToPerformChecksNext) {
                            EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                            processCardDataResult = EncryptedFile$Builder();
                            return processCardDataResult;
                        }
                        // If the CID cannot be decoded, mTypeA keeps its default-constructed value
                        // and the comparison below runs on that.
                        ACType mTypeA = new ACType();
                        try {
                            mTypeA = new ACType(CustomUtils.hexStringToByteArray(mCID));
                        } catch (Exception checkException) {
                            CustomUtils.printLog('E', "ContactlessReaderTAG", "get CRYPTOGRAM_INFORMATION_DATA Exception: " + checkException.getMessage());
                        }
                        // The returned cryptogram must fit the requested one; an AAC is always accepted
                        boolean isTACEqualsTAC = mTypeA.getAcType().equals(ApplicationCryptogram.TC) && EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.TC);
                        if (!isTACEqualsTAC) {
                            boolean isArqcAccepted = false;
                            if (mTypeA.getAcType().equals(ApplicationCryptogram.ARQC)) {
                                putStringSet = (unregisterOnSharedPreferenceChangeListener + 51) % 128;
                                isArqcAccepted = EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.TC);
                                if (!isArqcAccepted) {
                                    putStringSet = (unregisterOnSharedPreferenceChangeListener + 19) % 128;
                                    isArqcAccepted = EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.ARQC);
                                }
                            }
                            if (!isArqcAccepted && !mTypeA.getAcType().equals(ApplicationCryptogram.AAC)) {
                                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                                processCardDataResult = EncryptedFile$Builder();
                                return processCardDataResult;
                            }
                        }
                        EncryptedFile$Builder(isoDep);
                        // When tags still have to be written after Gen AC, the card must stay in
                        // the field. Removal is not signalled here in that case.
                        boolean lastWrite = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID()));
                        if (!lastWrite) {
                            cardResponseListener.onDeviceReadingCardResponse(CardResponseType.USER_CAN_REMOVE_CARD);
                            // Both timestamps are milliseconds derived from System.nanoTime, so
                            // only their difference is meaningful.
                            isReservedKey = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
                            CustomUtils.printLog('I', "ContactlessReaderTAG", "Total process Time until nfcdeactivation: " + (isReservedKey - encryptKey));
                            UIRDLog uird = EMVTerminal.getCurrentUIRD();
                            uird.setMessageIdentifier(MessageIdentifier.eMessageIdentifier.CLEAR_DISPLAY);
                            uird.setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
                            uird.setHoldTime("000000");
                            cardResponseListener.onLogResponse(uird.toString());
                        }
                        // The next step depends on whether SDAD was returned. It is passed on only
                        // when present and non-empty.
                        String sdad = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.SIGNED_DYNAMIC_APPLICATION_DATA.getTagHexID());
                        boolean checkIfExistSDAD = mastercardUtilities.isNotEmptyTagInTLVDB(sdad);
                        if (!checkIfExistSDAD) {
                            processCardDataResult = EncryptedFile(isoDep, mTypeA);
                            return processCardDataResult;
                        }
                        processCardDataResult = setKeysetPrefName(isoDep, mTypeA, sdad);
                        return processCardDataResult;
                    }
                }
            }
            // This point is reached only on a timeout without cancel. The outcome asks for a
            // restart at B with a TRY_AGAIN message and L1 TIME_OUT_ERROR.
            unregisterOnSharedPreferenceChangeListener = (putStringSet + 67) % 128;
            OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
            currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
            currentOutcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.B);
            currentOutcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);
            currentOutcomeParameterSet.setUIRequestOnOutcomePresent(false);
            currentOutcomeParameterSet.setUIRequestOnRestartPresent(true);
            currentOutcomeParameterSet.setDataRecordPresent(false);
            currentOutcomeParameterSet.setDiscretionaryDataPresent(true);
            currentOutcomeParameterSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
            currentOutcomeParameterSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
            currentOutcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
            currentOutcomeParameterSet.setRemovalTimeOut("0");
            currentOutcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
            currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
            currentOutcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
            currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
            currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
            currentOutcomeParameterSet.getErrorIndicationLog().setSW12("0000");
            currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
            currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
            currentOutcomeParameterSet.getUIRD().setHoldTime("000000");
            currentOutcomeParameterSet.getUIRD().setLanguagePreference("0000000000000000");
            currentOutcomeParameterSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
            currentOutcomeParameterSet.getUIRD().setValue("000000000000");
            currentOutcomeParameterSet.getUIRD().setCurrencyCode("0000");
            currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
            processCardDataResult.setOutcomeLog(currentOutcomeParameterSet);
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
            putStringSet = (unregisterOnSharedPreferenceChangeListener + 23) % 128;
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state9ParseGenACResponse1 Exception: " + e.getMessage());
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return processCardDataResult;
    }

    /**
     * Runs combined data authentication. It recovers the issuer and then the ICC public key from
     * the TLV database, checks the card's signature with that key, and then hands off to the
     * two-argument EncryptedFile$Builder. A failed certificate or signature returns
     * EncryptedFile(). Any other exception returns GENERAL_ERROR with canContinueProcess set to
     * false.
     */
    private ProcessCardDataResult setKeysetPrefName(IsoDep isoDep, ACType acType, String value) {
        try {
            ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
            processCardDataResult.setCanContinueProcess(true);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
            try {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_CDA****");
                // Stays empty when reading the tag throws, and the key lookup below then compares
                // against that value.
                String caKeyIndex = "";
                try {
                    caKeyIndex = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CA_PUBLIC_KEY_INDEX_CARD.getTagHexID());
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get CA_PUBLIC_KEY_INDEX_CARD Exception: " + e.getMessage());
                }
                Iterator<CAPublicKey> it = this.getKeyTemplate.iterator();
                int counter = putStringSet + 53;
                unregisterOnSharedPreferenceChangeListener = counter % 128;
                // Look up the CA public key whose index matches the card's one; null when none matches.
                CAPublicKey caPublicKey;
                while (true) {
                    if (!it.hasNext()) {
                        caPublicKey = null;
                        break;
                    }
                    int loopCounter = putStringSet + 27;
                    unregisterOnSharedPreferenceChangeListener = loopCounter % 128;
                    boolean matches;
                    if (loopCounter % 2 == 0) {
                        caPublicKey = it.next();
                        matches = caPublicKey.getIndex().equals(caKeyIndex);
                    } else {
                        caPublicKey = it.next();
                        matches = caPublicKey.getIndex().equals(caKeyIndex);
                        // Always throws NullPointerException.
                        ((MasterCardCore) null).super$hashCode();
                    }
                    if (matches) {
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "CA PK Found.!");
                        break;
                    }
                }
                // PAN, RID and transaction date are the inputs that both certificates are
                // validated against.
                String pan = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PAN.getTagHexID());
                String rid = CustomUtils.bytesToHexStr(this.valueOf.getRIDBytes());
                // Keeps the current time when the transaction date can't be read or parsed with
                // this.values.
                Date date = new Date();
                try {
                    date = this.values.parse(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_DATE.getTagHexID()));
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_DATE Exception: " + e.getMessage());
                }
                // Declared outside the try so the ICC certificate is still built from it when
                // issuer validation threw.
                IssuerPublicKeyCertificate issuerPublicKeyCertificate = null;
                // Set true only after issuer validation returns. An ICC failure clears it, so both
                // certificates must pass.
                boolean certificatesValid;
                try {
                    issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                    String issuerCertificate = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_CERT.getTagHexID());
                    // An absent or empty tag is skipped, and the matching certificate field is
                    // left unset when validate runs.
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(issuerCertificate)) {
                        issuerPublicKeyCertificate.setSignedBytes(CustomUtils.hexStringToByteArray(issuerCertificate));
                    }
                    String issuerExponent = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_EXP.getTagHexID());
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(issuerExponent)) {
                        int i = putStringSet + 35;
                        unregisterOnSharedPreferenceChangeListener = i % 128;
                        issuerPublicKeyCertificate.getIssuerPublicKey().setExponent(CustomUtils.hexStringToByteArray(issuerExponent));
                        if (i % 2 != 0) {
                            // Always throws NullPointerException.
                            ((MasterCardCore) null).super$hashCode();
                        }
                    }
                    String issuerRemainder = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_REMAINDER.getTagHexID());
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(issuerRemainder)) {
                        int i = putStringSet + 19;
                        unregisterOnSharedPreferenceChangeListener = i % 128;
                        issuerPublicKeyCertificate.getIssuerPublicKey().setRemainder(CustomUtils.hexStringToByteArray(issuerRemainder));
                        if (i % 2 != 0) {
                            // Always throws NullPointerException.
                            ((MasterCardCore) null).super$hashCode();
                        }
                    }
                    issuerPublicKeyCertificate.validate(caPublicKey, pan, rid, date);
                    certificatesValid = true;
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_CDA Exception retieving IssuerPublicKeyCertificate: " + e.getMessage());
                    certificatesValid = false;
                }
                ICCPublicKeyCertificate iccPublicKeyCertificate = null;
                try {
                    // reset() is called before the ICC certificate is built, and its value is
                    // passed to ICC validation as the first argument.
                    String resetValue = reset();
                    iccPublicKeyCertificate = new ICCPublicKeyCertificate(issuerPublicKeyCertificate);
                    String iccCertificate = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_CERT.getTagHexID());
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(iccCertificate)) {
                        int i = putStringSet + 111;
                        unregisterOnSharedPreferenceChangeListener = i % 128;
                        iccPublicKeyCertificate.setSignedBytes(CustomUtils.hexStringToByteArray(iccCertificate));
                    }
                    String iccExponent = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_EXP.getTagHexID());
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(iccExponent)) {
                        int i = unregisterOnSharedPreferenceChangeListener + 107;
                        putStringSet = i % 128;
                        iccPublicKeyCertificate.getICCPublicKey().setExponent(CustomUtils.hexStringToByteArray(iccExponent));
                    }
                    String iccRemainder = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_REMAINDER.getTagHexID());
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(iccRemainder)) {
                        int i = unregisterOnSharedPreferenceChangeListener + 85;
                        putStringSet = i % 128;
                        iccPublicKeyCertificate.getICCPublicKey().setRemainder(CustomUtils.hexStringToByteArray(iccRemainder));
                        if (i % 2 == 0) {
                            // Always throws NullPointerException.
                            int length = ((Object[]) null).length;
                        }
                    }
                    // Chained check that needs the issuer certificate, the CA key found above, and
                    // the same PAN, RID and date.
                    iccPublicKeyCertificate.validate(resetValue, issuerPublicKeyCertificate, caPublicKey, pan, rid, date);
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_CDA Exception retieving ICCPublicKeyCertificate: " + e.getMessage());
                    certificatesValid = false;
                }
                // If either certificate fails, processing ends here and the card's signature is
                // never checked.
                if (!certificatesValid) {
                    return EncryptedFile();
                }
                boolean verified;
                // When relay resistance was not performed, the signature check always runs with
                // the flag set to false.
                if (EMVTerminal.getTerminalVerificationResults().getRelayResistancePerformed() != TerminalVerificationResults.RelayResistancePerformed.RRP_PERFORMED) {
                    verified = EncryptedFile$Builder(iccPublicKeyCertificate.getICCPublicKey(), acType, false, value);
                } else {
                    int i = unregisterOnSharedPreferenceChangeListener + 3;
                    putStringSet = i % 128;
                    verified = i % 2 == 0
                            ? EncryptedFile$Builder(iccPublicKeyCertificate.getICCPublicKey(), acType, false, value)
                            : EncryptedFile$Builder(iccPublicKeyCertificate.getICCPublicKey(), acType, true, value);
                }
                // A failed signature check gives the same result as a certificate failure.
                if (!verified) {
                    return EncryptedFile();
                }
                // Reached only after both certificates and the signature have been verified.
                return EncryptedFile$Builder(isoDep, acType);
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_CDA Exception: " + e.getMessage());
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
                return processCardDataResult;
            }
        } catch (Throwable thrown) {
            // Anything that still escapes, including Errors, goes through rethrow$ and is thrown
            // from here.
            throw rethrow$(thrown);
        }
    }

    /**
     * Verifies the signed dynamic application data against the ICC public key. It returns true
     * only when every check passes; any exception, including an unset field, is logged and turned
     * into false. The ICC dynamic number and application cryptogram are stored only on success.
     */
    private boolean EncryptedFile$Builder(ICCPublicKey iccdPbK, ACType acT, boolean isCdaT,
                                                      String signedDyn) {
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "verify SignedDynamicAppData Process");

            // Debug builds may override the hashed terminal data and keys
            if (CustomUtils.getAppBuildType().equals("DEBUG") && !CustomUtils.isNullOrBlank(edit)) {
                create = CustomUtils.hexStringToByteArray(edit);
            }
            // In debug builds a non-empty decryptKey replaces EncryptedSharedPreferences and also
            // fixes both available and the stored unpredictable number, so the entropy check below
            // compares against that fixed value.
            if (CustomUtils.getAppBuildType().equals("DEBUG") && !CustomUtils.isNullOrBlank(decryptKey)) {
                EncryptedSharedPreferences = CustomUtils.hexStringToByteArray(decryptKey);
                available = "A6C7DCD0";
                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.UNPREDICTABLE_NUMBER, available);
            }

            // Recover SDAD structure
            byte[] signedDynamicData = new byte[0];
            // If signedDyn cannot be parsed, the array stays empty and the length check below
            // rejects it.
            try {
                signedDynamicData = CustomUtils.hexStringToByteArray(signedDyn);
            } catch (Exception exe) {
                CustomUtils.printLog('E', "ContactlessReaderTAG",
                        "get SIGNED_DYNAMIC_APPLICATION_DATA Exception: " + exe.getMessage());
            }
            // RSA recovery needs input exactly as long as the modulus; otherwise the fixed-offset
            // parsing below would be meaningless.
            if (signedDynamicData.length != iccdPbK.getModulus().length) {
                throw new SmartCardException("e Signed Dynamic Application Data has a length different from the length of the ICC Public Key Modulus");
            }
            byte[] recoveredBytes = Util.performRSA(signedDynamicData, iccdPbK.getExponent(), iccdPbK.getModulus());
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "Data recovered from SDAD.! \n" + "RecoveredBytes:" + "\n" + Util.prettyPrintHex(recoveredBytes));
            InputStream sdadStream = new ByteArrayInputStream(recoveredBytes);

            // Header
            if (sdadStream.read() != 0x6A)
                throw new SmartCardException("Header != 0x6a");

            // Format
            byte format = (byte) sdadStream.read();
            if (format != 0x05) {
                throw new SmartCardException("Invalid signed data format");
            }

            // Hash Algorithm Indicator and ICC Dynamic Data length
            byte hashAlgorithmIndicator = (byte) sdadStream.read();
            byte iccDynamicDataLength = (byte) sdadStream.read();
            // The length byte is unsigned (0..255); a plain byte cast would make lengths above 127
            // negative.
            byte[] iccDynamicData = new byte[Byte.toUnsignedInt(iccDynamicDataLength)];
            sdadStream.read(iccDynamicData, 0, iccDynamicData.length);

            // Read ICC Dynamic Data from SDAD
            InputStream iccDynamicDataAsStream = new ByteArrayInputStream(iccDynamicData);
            // The first byte of the ICC dynamic data is the length of the ICC dynamic number that
            // follows.
            byte[] iccDynamicNumber = new byte[Byte.toUnsignedInt((byte) iccDynamicDataAsStream.read())];
            iccDynamicDataAsStream.read(iccDynamicNumber, 0, iccDynamicNumber.length);

            byte cidFromCard = (byte) iccDynamicDataAsStream.read();
            // Fixed layout after the dynamic number: CID (1 byte), application cryptogram (8),
            // then the 20-byte hash that is checked later against the step-10 hash.
            byte[] appCrypto = new byte[8];
            iccDynamicDataAsStream.read(appCrypto, 0, 8);
            byte[] hashResult = new byte[20];
            iccDynamicDataAsStream.read(hashResult, 0, 20);

            if (isCdaT) {
                // With relay-resistance fields the minimum is 1 length byte + N + 1 CID + 8
                // cryptogram + 20 hash + 4 + 4 + 2 + 2 + 2 = 44 + N.
                if (iccDynamicData.length < (44 + iccDynamicNumber.length)) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                            "ICCDynamicData.length < 44 + ICCDynamicNumber.length");
                    return false;
                }
                byte[] TerminalRelayResistanceEntropyCDA = new byte[4];
                iccDynamicDataAsStream.read(TerminalRelayResistanceEntropyCDA, 0, 4);
                byte[] DeviceRelayResistanceEntropyCDA = new byte[4];
                iccDynamicDataAsStream.read(DeviceRelayResistanceEntropyCDA, 0, 4);
                byte[] MinTimeForProcessingRRPAPDUCDA = new byte[2];
                iccDynamicDataAsStream.read(MinTimeForProcessingRRPAPDUCDA, 0, 2);
                byte[] MaxTimeForProcessingRRPAPDUCDA = new byte[2];
                iccDynamicDataAsStream.read(MaxTimeForProcessingRRPAPDUCDA, 0, 2);
                byte[] DevStimatedTimeForRRPRAPDUCDA = new byte[2];
                iccDynamicDataAsStream.read(DevStimatedTimeForRRPRAPDUCDA, 0, 2);

                String devRREntropy = "";
                try {
                    devRREntropy = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.DEVICE_RELAY_RESISTANCE_ENTROPY.getTagHexID());
                } catch (Exception exe) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                            "get " + "DEVICE_RELAY_RESISTANCE_ENTROPY" + " Exception: " + exe.getMessage());
                }
                String minTimeRRAPDU = "";
                try {
                    minTimeRRAPDU = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU.getTagHexID());
                } catch (Exception exe) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                            "get " + "MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU" + " Exception: " + exe.getMessage());
                }
                String maxTimeRRAPDU = "";
                try {
                    maxTimeRRAPDU = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU.getTagHexID());
                } catch (Exception exe) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                            "get " + "MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU" + " Exception: " + exe.getMessage());
                }
                String estTimeRRAPDU = "";
                try {
                    estTimeRRAPDU = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU.getTagHexID());
                } catch (Exception exe) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                            "get " + "DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU" + " Exception: " + exe.getMessage());
                }

                // Each relay-resistance value echoed in the signed data must match the value the
                // terminal holds. An unset value fails the comparison or throws, and either way
                // the method returns false.
                if (!Arrays.equals(TerminalRelayResistanceEntropyCDA, CustomUtils.hexStringToByteArray(available))) {
                    throw new SmartCardException("TerminalRelayResistanceEntropyCDA: "
                            + CustomUtils.bytesToHexStr(TerminalRelayResistanceEntropyCDA)
                            + " != terminalRelayResistanceEntropy: "
                            + available);
                }
                if (!Arrays.equals(DeviceRelayResistanceEntropyCDA, CustomUtils.hexStringToByteArray(devRREntropy))) {
                    throw new SmartCardException("DeviceRelayResistanceEntropyCDA: " + CustomUtils.bytesToHexStr(DeviceRelayResistanceEntropyCDA) + " != devRREntropy: " + devRREntropy);
                }
                if (!Arrays.equals(MinTimeForProcessingRRPAPDUCDA, CustomUtils.hexStringToByteArray(minTimeRRAPDU))) {
                    throw new SmartCardException("MinTimeForProcessingRRPAPDUCDA: " + CustomUtils.bytesToHexStr(MinTimeForProcessingRRPAPDUCDA) + " != minTimeForProcessingRRAPDU: " + minTimeRRAPDU);
                }
                if (!Arrays.equals(MaxTimeForProcessingRRPAPDUCDA, CustomUtils.hexStringToByteArray(maxTimeRRAPDU))) {
                    throw new SmartCardException("MaxTimeForProcessingRRPAPDUCDA: " + CustomUtils.bytesToHexStr(MaxTimeForProcessingRRPAPDUCDA) + " != maxTimeForProcessingRRAPDU: " + maxTimeRRAPDU);
                }
                if (!Arrays.equals(DevStimatedTimeForRRPRAPDUCDA, CustomUtils.hexStringToByteArray(estTimeRRAPDU))) {
                    throw new SmartCardException("DevStimatedTimeForRRPRAPDUCDA: " + CustomUtils.bytesToHexStr(DevStimatedTimeForRRPRAPDUCDA) + " != devEstimateTimeForRRRAPDU: " + estTimeRRAPDU);
                }
            } else if (iccDynamicData.length < (30 + iccDynamicNumber.length)) {
                throw new SmartCardException("ICCDynamicData.length < 30 + ICCDynamicNumber.length");
            }

            // The CID signed by the card must give the same AC type as the one from GENERATE AC.
            if (!new ACType(cidFromCard).getAcType().equals(acT.getAcType())) {
                throw new SmartCardException("Recovered CID != GEN AC CID");
            }

            // Read PAD from SDAD
            byte[] pad = new byte[iccdPbK.getModulus().length - iccDynamicData.length - 25];
            // The stream is read strictly in order: pad, then hash, then trailer. Reordering these
            // reads would shift every later field.
            sdadStream.read(pad, 0, pad.length);

            // Read HASH from SDAD
            byte[] hash = new byte[20];
            sdadStream.read(hash, 0, 20);

            String unpNum = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID());
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "UNPREDICTABLE_NUMBER: " + unpNum);

            // Calculate HashStream from SDAD
            ByteArrayOutputStream hashStream = new ByteArrayOutputStream();
            hashStream.write(format); // Format
            hashStream.write(hashAlgorithmIndicator); // Hash Algorithm Indicator
            hashStream.write(iccDynamicDataLength); // ICC Dynamic Data Length
            hashStream.write(iccDynamicData, 0, iccDynamicData.length); // ICC Dynamic Data
            hashStream.write(pad, 0, pad.length); // PAD


            byte[] authData = CustomUtils.hexStringToByteArray(unpNum);
            hashStream.write(authData, 0, authData.length); // Authentication Data
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "HashStream:" + "\n" + Util.prettyPrintHex(hashStream.toByteArray()));

            byte[] sha1Result;
            try {
                sha1Result = Util.calculateSHA1(hashStream.toByteArray());
            } catch (NoSuchAlgorithmException e) {
                throw new SignedDataException("SHA-1 hash algorithm not available", e);
            }
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "HashStream sha1Result:" + "\n" + Util.prettyPrintHex(sha1Result));
            if (!Arrays.equals(sha1Result, hash)) {
                throw new SmartCardException("HashStream sha1Result != hashResult");
            }
            // Calculate HashStream10 from keys and PARAMS
            ByteArrayOutputStream hashStream10 = new ByteArrayOutputStream();
            hashStream10.write(create, 0, create.length);
            hashStream10.write(EncryptedSharedPreferences, 0, EncryptedSharedPreferences.length);
            byte[] stepTenBytes = CustomUtils.hexStringToByteArray(getString.toString());
            hashStream10.write(stepTenBytes, 0, stepTenBytes.length);
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "HashStream Step10:" + "\n" + Util.prettyPrintHex(hashStream10.toByteArray()));
            byte[] sha1ResultStep10;
            try {
                sha1ResultStep10 = Util.calculateSHA1(hashStream10.toByteArray());
            } catch (NoSuchAlgorithmException e) {
                throw new SignedDataException("SHA-1 hash algorithm not available", e);
            }
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "HashStream sha1Result Step10:" + "\n" + Util.prettyPrintHex(sha1ResultStep10));
            if (!Arrays.equals(sha1ResultStep10, hashResult)) {
                throw new SmartCardException("HashStream sha1ResultStep10 != HashResult");
            }
            // The trailer is the last byte of the recovered block and can be checked only after
            // pad and hash have been consumed.
            if (sdadStream.read() != 0xBC)
                throw new SmartCardException("Trailer != 0xbc");
            // These values are published only after every check has passed, so a failed
            // verification leaves them untouched.
            EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.ICC_DYNAMIC_NUMBER, CustomUtils.bytesToHexStr(iccDynamicNumber));
            EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APP_CRYPTOGRAM, CustomUtils.bytesToHexStr(appCrypto));
            return true;
        } catch (Exception exe) {
            CustomUtils.printLog('E', "ContactlessReaderTAG",
                    "verifySignedDynamicAppData Exception: " + exe.getMessage());
            return false;
        }
    }

    /**
     * Records a CDA failure: sets the L2 error indication to CAM_FAILED and the CDA-failed bit in
     * the TVR. It then returns the result of EncryptedFile$Builder(). If anything throws, the
     * result is changed to GENERAL_ERROR and marked unable to continue.
     */
    private static ProcessCardDataResult EncryptedFile() {
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "****CommonProcessS910_ProcessF****");
                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog()
                        .setL2(ErrorIndication.ErrorIndicationL2.CAM_FAILED); // 910
                EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);

            return EncryptedFile$Builder();
        } catch (Exception exe) {
            CustomUtils.printLog('E', "ContactlessReaderTAG",
                    "CommonProcessS910ProcessF Exception: " + exe.getMessage());
        }
        // Reached only when the block above threw, so the OK defaults set earlier are overwritten
        // here.
        processCardDataResult.setCanContinueProcess(false);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        return processCardDataResult;
    }

    /**
     *  Private methods
     * */

    private ProcessCardDataResult EncryptedFile(IsoDep IsoTag, ACType CryptogramInformation) {
        // Starts as OK and continuable. Each return below replaces it with another helper's
        // result, and the catch block replaces it with GENERAL_ERROR.
        ProcessCardDataResult cardDataResults = new ProcessCardDataResult();
        cardDataResults.setCanContinueProcess(true);
        cardDataResults.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_No_CDA****");
            boolean existsAppCrypt = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_CRYPTOGRAM.getTagHexID()));
            // Without an Application Cryptogram, the step ends as CARD_DATA_MISSING through the
            // invalid-response outcome.
            if (!existsAppCrypt) {
                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog()
                        .setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                cardDataResults = EncryptedFile$Builder();
                return cardDataResults;
            }
            int counter = putStringSet + 117;
            unregisterOnSharedPreferenceChangeListener = counter % 128;

            if (!CryptogramInformation.getAcType().equals(ApplicationCryptogram.AAC)) {
                // A card cryptogram other than AAC with a CDA signature requested does not belong
                // on this path, so it ends as CARD_DATA_ERROR.
                if (this.EncryptedFile$EncryptedFileOutputStream.isCDASignatureRequested()) {
                    EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog()
                            .setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                    cardDataResults = EncryptedFile$Builder();
                    if (!cardDataResults.canContinueProcess()) {
                        counter = putStringSet + 17;
                        unregisterOnSharedPreferenceChangeListener = counter % 128;
                        if (counter % 2 != 0) {
                            // Deliberate fault: ends up as a general error
                            int fault = 33 / 0;
                        }
                    }
                    return cardDataResults;
                }
                // The Track 2 Equivalent Data is rebuilt only when relay resistance was performed
                // and the card returned that tag.
                if (EMVTerminal.getTerminalVerificationResults().getRelayResistancePerformed().equals(TerminalVerificationResults.RelayResistancePerformed.RRP_PERFORMED)) {
                    int index;
                    byte[] auxTrack2EqData = (byte[]) EMVTerminal.getPropertyFromCurrentAIDResponseData(EMVTags.TRACK_2_EQV_DATA.getTagHexID());
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(auxTrack2EqData)) {
                        Track2DataParser.parseTrack2Data(auxTrack2EqData);
                        Track2Data t2Data = Track2DataParser.parseTrack2Data(auxTrack2EqData, false);
                        // The discretionary data is reset to zeros, 13 digits for a PAN of up to
                        // 16 digits and 10 digits otherwise. The fields below are written over
                        // these positions.
                        if (t2Data.getT2_primaryAccountLength() <= 16) {
                            t2Data.setT2_discretionaryData("0000000000000");
                        } else {
                            t2Data.setT2_discretionaryData("0000000000");
                        }
                        String auxTrack2EqDataToUse = t2Data.getT2_discretionaryData();
                        String caPublicKeyIndexCard = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CA_PUBLIC_KEY_INDEX_CARD.getTagHexID());
                        if (mastercardUtilities.isNotEmptyTagInTLVDB(caPublicKeyIndexCard)) {
                            counter = putStringSet + 53;
                            unregisterOnSharedPreferenceChangeListener = counter % 128;
                            int result = CustomUtils.hexIntToInt(caPublicKeyIndexCard);
                            // A CA public key index below 10 replaces the first digit; for
                            // example, index "05" turns "0000000000000" into "5000000000000". An
                            // index of 10 or more leaves the first digit as it is.
                            if (result < 10) {
                                StringBuilder append = new StringBuilder().append(result);
                                auxTrack2EqDataToUse = append.append(auxTrack2EqDataToUse.substring(1)).toString();
                            }
                        }

                        StringBuilder append2 = new StringBuilder().append(auxTrack2EqDataToUse.substring(0, 1));
                        // The second digit is replaced by the value of close.
                        String merge = append2.append(this.close).append(auxTrack2EqDataToUse.substring(2)).toString();
                        String resistanceCryptogram = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.DEVICE_RELAY_RESISTANCE_ENTROPY.getTagHexID());
                        // Hex digits from position 4 of the entropy are capped at 65535 and placed
                        // as 5 decimal digits at positions 2 to 6. For example, "00010203" gives
                        // 0x0203 = 515, written as "00515".
                        int hexTempResult = CustomUtils.hexIntToInt(resistanceCryptogram.substring(4));
                        if (hexTempResult <= 65535) {
                            index = hexTempResult;
                        } else {
                            index = 65535;
                        }
                        String resistantCryptogramResult = new StringBuilder().append(merge.substring(0, 2)).append(CustomUtils.leftPad(String.valueOf(index), 5, "0")).append(merge.substring(7)).toString();
                        // Only the 13-digit layout has room for the second field. Entropy hex
                        // digits 2 to 4 hold one byte, which is written as 3 decimal digits at
                        // positions 7 to 9. For example, "01" gives "001".
                        if (t2Data.getT2_primaryAccountLength() <= 16) {
                            counter = unregisterOnSharedPreferenceChangeListener + 43;
                            putStringSet = counter % 128;
                            index = CustomUtils.hexIntToInt(resistanceCryptogram.substring(2, 4));
                            if (index > 255) {
                                counter = unregisterOnSharedPreferenceChangeListener + 97;
                                putStringSet = counter % 128;
                                if (counter % 2 == 0) {
                                    index = 29013;
                                } else {
                                    index = 255;
                                }
                            }
                            resistantCryptogramResult = new StringBuilder().append(resistantCryptogramResult.substring(0, 7)).append(CustomUtils.leftPad(String.valueOf(index), 3, "0")).append(resistantCryptogramResult.substring(10)).toString();
                        }

                        long rrpTime = 0;
                        String rrpTimeStr = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MEASURED_RELAY_RESISTANCE_PROCESSING_TIME.getTagHexID());
                        // The measured time is parsed as a decimal, so a non-decimal value throws
                        // and the catch block turns it into GENERAL_ERROR.
                        if (!(rrpTimeStr == null || CustomUtils.isNullOrBlank(rrpTimeStr))) {
                            // The time is divided by 10 and capped at 999. For example, "4567"
                            // gives 456.
                            rrpTime = Long.parseLong(rrpTimeStr) / 10;
                            counter = unregisterOnSharedPreferenceChangeListener + 31;
                            putStringSet = counter % 128;
                        }
                        if (rrpTime > 999) {
                            rrpTime = 999;
                        }
                        // The last 3 digits always receive the time. In the 10-digit layout this
                        // overwrites the tail of the entropy field.
                        resistantCryptogramResult = new StringBuilder().append(resistantCryptogramResult.substring(0, resistantCryptogramResult.length() - 3)).append(CustomUtils.leftPad(String.valueOf(rrpTime), 3, "0")).toString();

                        byte[] hexStringToByteArray;
                        byte[] final_track2Data;
                        // With an odd PAN length, no "D" separator is added. With an even length,
                        // "D" is placed before the expiry date.
                        if (CustomUtils.odd(t2Data.getT2_primaryAccountLength())) {
                            hexStringToByteArray = CustomUtils.hexStringToByteArray(new StringBuilder().append(t2Data.getT2_expirationDate()).append(t2Data.getT2_serviceCode()).append(resistantCryptogramResult).toString());
                            final_track2Data = new byte[(t2Data.getT2_bPrimaryAccount().length + hexStringToByteArray.length)];
                        } else {
                            hexStringToByteArray = CustomUtils.hexStringToByteArray(new StringBuilder().append("D").append(t2Data.getT2_expirationDate()).append(t2Data.getT2_serviceCode()).append(resistantCryptogramResult).toString());
                            final_track2Data = new byte[(t2Data.getT2_bPrimaryAccount().length + hexStringToByteArray.length)];
                        }

                        // The PAN bytes come first and are followed by the rebuilt expiry, service
                        // code and discretionary data. The result replaces TRACK_2_EQV_DATA for
                        // this transaction.
                        System.arraycopy(t2Data.getT2_bPrimaryAccount(), 0, final_track2Data, 0, t2Data.getT2_bPrimaryAccount().length);
                        System.arraycopy(hexStringToByteArray, 0, final_track2Data, t2Data.getT2_bPrimaryAccount().length, hexStringToByteArray.length);
                        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRACK_2_EQV_DATA, final_track2Data);
                    }
                }

                // Non-AAC cryptograms with no CDA requested go on to the main processing overload.
                cardDataResults = EncryptedFile$Builder(IsoTag, CryptogramInformation);
                return cardDataResults;
            }

            counter = putStringSet + 125;
            unregisterOnSharedPreferenceChangeListener = counter % 128;
            if (counter % 2 != 0) {
                this.EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.AAC);
                // Deliberate fault: ends up as a general error
                int fault = 67 / 0;
            }
            if (!this.EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.AAC)) {
                cardDataResults = EncryptedFile$Builder(IsoTag, CryptogramInformation);
                return cardDataResults;
            }
            // An AAC with a CDA signature requested also ends as CARD_DATA_ERROR.
            if (this.EncryptedFile$EncryptedFileOutputStream.isCDASignatureRequested()) {
                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog()
                        .setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                cardDataResults = EncryptedFile$Builder();
                return cardDataResults;
            }
            cardDataResults = EncryptedFile$Builder(IsoTag, CryptogramInformation);
            if (!cardDataResults.canContinueProcess()) {
                counter = unregisterOnSharedPreferenceChangeListener + 49;
                putStringSet = counter % 128;
            }
            return cardDataResults;
        } catch (Exception e) {
            // Any exception in the steps above, including parsing errors, ends the step as
            // GENERAL_ERROR and stops further processing.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_NoCDA Exception: " + e.getMessage());
            cardDataResults.setCanContinueProcess(false);
            cardDataResults.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return cardDataResults;
        }
    }

    /**
     * Builds the outcome for an invalid card response: END_APPLICATION with ERROR_OTHER_CARD shown
     * as NOT_READY for the message hold time. The transaction is always stopped unless building
     * the outcome itself throws.
     */
    private static ProcessCardDataResult EncryptedFile$Builder() {
        ProcessCardDataResult processCardDataResults = new ProcessCardDataResult();
        processCardDataResults.setCanContinueProcess(true);
        processCardDataResults.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_Invalid_Response1****");
            String messageHoldTime = "";
            // If reading the hold time fails, the failure is only logged and the hold time stays
            // empty.
            try {
                messageHoldTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                int counter = unregisterOnSharedPreferenceChangeListener + 75;
                putStringSet = counter % 128;
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting MESSAGE_HOLD_TIME from TLVDB, Exception: " + e.getMessage());
            }
            OutcomeParameterSet outcomelog = EMVTerminal.getCurrentOutcomeParameterSet();
            outcomelog.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            outcomelog.getUIRD().setStatus(Status.eStatus.NOT_READY);
            EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(messageHoldTime);
            outcomelog.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
            outcomelog.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            // The outcome asks the UI to show its message, and the result carries the available
            // discretionary data.
            outcomelog.setUIRequestOnOutcomePresent(true);
            outcomelog.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
            processCardDataResults.setOutcomeLog(outcomelog);
            processCardDataResults.setCanContinueProcess(false);
            processCardDataResults.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
            return processCardDataResults;

        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_InvalidResponse1 Exception: " + e.getMessage());
            processCardDataResults.setCanContinueProcess(false);
            processCardDataResults.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return processCardDataResults;
        }
    }

    /**
     * Process Valid Response after Generate AC Command
     *
     * @param isoDep instance of the card to make the data exchange
     * @param applicationCryptogram cryptogram type returned by the card
     * @return a {@link ProcessCardDataResult} with the result of
     * valid response processing
     */

    private ProcessCardDataResult EncryptedFile$Builder(IsoDep isoDep, ACType applicationCryptogram) {
        // The result starts as OK and continuable. Only the restart path and the exception handler
        // change that here.
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        // If the lookup fails, this default is what reaches the UIRD hold time at 94, 129 and 158.
        String holdTime = "";
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_Valid_Response****");

            try {
                holdTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting MESSAGE_HOLD_TIME from TLVDB, Exception: " + e.getMessage());
            }

            String transactionType = EMVTerminal.getTransactionType();

            // The default instance stands in when the tag is absent or fails to parse.
            McThirdPartyData mcThirdPartyData = new McThirdPartyData();
            String MTSData = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.THIRD_PARTY_DATA.getTagHexID());

            if (mastercardUtilities.isNotEmptyTagInTLVDB(MTSData)) {
                try {
                    mcThirdPartyData = new McThirdPartyData(MTSData);
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get THIRD_PARTY_DATA Exception: " + e.getMessage());
                }
            }

            // This is set on every path, before the branch.
            EMVTerminal.getCurrentOutcomeParameterSet().setDataRecordPresent(true);

            // The same check runs again at 176. The END_APPLICATION status with start B set here
            // goes with the restart result returned there.
            if (skip()) {
                EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                EMVTerminal.getCurrentOutcomeParameterSet().setStart(OutcomeParameterSet.OPSStart.B);

                String POSCardholderInteractionInformation = "";
                try {
                    POSCardholderInteractionInformation = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.POS_CARDHOLDER_INTERACTION_INFORMATION.getTagHexID());
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get POS_CARDHOLDER_INTERACTION_INFORMATION Exception: " + e.getMessage());
                }
                String phoneMessageTable = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.PHONE_MESSAGE_TABLE.getTagHexID());
                McPhoneMessageTable mcPhoneMessageTable = new McPhoneMessageTable(phoneMessageTable);
                for (PhoneMessageTableRow row : mcPhoneMessageTable.getPhoneMessageTable()) {
                    // A row matches when the PCII ANDed with the row mask equals the row value.
                    // For example, mask 000800 with PCII 000810 gives 000800, which matches a
                    // value of 000800. Only the first matching row is used because of the break.
                    if (CustomUtils.logicalHexAND(row.getPCIIMask(), POSCardholderInteractionInformation).equals(row.getPCIIValue())) {
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(holdTime);
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(row.getMessageIdentifier());
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setStatus(row.getStatus());
                        // Only a SEE_PHONE row notifies the listener. Other matches just fill the
                        // UIRD.
                        if (row.getMessageIdentifier().equals(MessageIdentifier.eMessageIdentifier.SEE_PHONE)) {
                            cardResponseListener.onDeviceReadingCardResponse(CardResponseType.MASTERCARD_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE);
                        }
                        break;
                    }
                }
            } else {

                /* OUTCOME SET */
                if (applicationCryptogram.getAcType().equals(ApplicationCryptogram.TC)) {
                    EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.APPROVED);
                } else if (applicationCryptogram.getAcType().equals(ApplicationCryptogram.ARQC)) {
                    EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.ONLINE_REQUEST);
                } else if (transactionType.equals("01") || transactionType.equals("17")
                        || transactionType.equals("00") || transactionType.equals("09")) {

                    // Decline when third-party data is present, bit 8000 of its unique identifier
                    // is clear (for example 7FFF AND 8000 = 0000), and the device type is not
                    // 3030. This condition must stay in step with the one at 160, which picks the
                    // matching message.
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(MTSData) && CustomUtils.logicalHexAND(mcThirdPartyData.getUniqueIdentifier(), "8000").equals("0000") && !mcThirdPartyData.getDeviceType().equals("3030"))
                        EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.DECLINED);
                    else if (reset.isIcWithContacts())
                        EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.TRY_ANOTHER_INTERFACE);
                    else
                        EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.DECLINED);

                } else {
                    EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                }

                /* UIRD */
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setStatus(Status.eStatus.NOT_READY);
                if (applicationCryptogram.getAcType().equals(ApplicationCryptogram.TC))
                {

                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(holdTime);


                    // The balance is shown only on an approval. The currency code is added only
                    // when that tag is present as well.
                    String recordBalance = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID());
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(recordBalance)) {

                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setValueQualifier(ValueQualifier.BALANCE);
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setValue(recordBalance);
                        String currencyCode = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_CURRENCY_CODE.getTagHexID());
                        if (mastercardUtilities.isNotEmptyTagInTLVDB(currencyCode))
                            EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setCurrencyCode(currencyCode);
                    }


                    // This relies on the CVM already being stored in the outcome set before this
                    // method runs.
                    if (EMVTerminal.getCurrentOutcomeParameterSet().getCVM().equals(OutcomeParameterSet.OPSCVM.OBTAIN_SIGNATURE)) {
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.APPROVED_SIGN);
                    } else {
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.APPROVED);
                    }


                } else if (applicationCryptogram.getAcType().equals(ApplicationCryptogram.ARQC))
                {
                    // An online request uses a zero hold time, and so does the clear-display case
                    // at 167.
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime("000000");
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.AUTHORISING_PLEASE_WAIT);
                } else if (transactionType.equals("01")
                        || transactionType.equals("17")
                        || transactionType.equals("00")
                        || transactionType.equals("09")) {
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(holdTime);

                    if (mastercardUtilities.isNotEmptyTagInTLVDB(MTSData) && CustomUtils.logicalHexAND(mcThirdPartyData.getUniqueIdentifier(), "8000").equals("0000") && !mcThirdPartyData.getDeviceType().equals("3030"))
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                    else if (reset.isIcWithContacts())
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.INSERT_CARD);
                    else
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                } else {
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime("000000");
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.CLEAR_DISPLAY);
                }

            }

            // A non-empty map here takes precedence over both the restart and outcome paths below.
            // The result built in this method is then dropped in favour of the one from
            // openFileOutput, though the outcome values set above stay on the current outcome set.
            if (EncryptedFile$EncryptedFileInputStream.size() > 0) {
                ProcessCardDataResult processCardDataResultFileValues = openFileOutput(EncryptedFile(isoDep, setKeysetAlias()), isoDep);
                return processCardDataResultFileValues;
            } else if (skip()) {
                String uird = EMVTerminal.getCurrentUIRD().toString();

                cardResponseListener.onLogResponse(uird);

                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                // A restart flags a UI request on restart, READY_TO_READ and a zero hold time. It
                // returns with processing stopped.
                outcomeParameterSet.setUIRequestOnRestartPresent(true);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                outcomeParameterSet.getUIRD().setHoldTime("000000");
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(outcomeParameterSet);

                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);

                return processCardDataResult;
            } else {

                // The final outcome keeps the OK and can-continue defaults set at 53 and 54.
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(outcomeParameterSet);


            }

        } catch (Exception e) {
            // Any exception, including one from the call at 174, stops processing with
            // GENERAL_ERROR. The outcome set may already be partly updated by then.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_ValidResponse Exception: " + e.getMessage());

            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);

        }

        return processCardDataResult;
    }

    // ======== State 15: Parse Put Data Response after Generate AC ========
    private ProcessCardDataResult openFileOutput(CardResponse response, IsoDep isoDep) {
        // Defaults to OK and continue. The catch below returns this default, so an exception does
        // not stop processing.
        ProcessCardDataResult result = new ProcessCardDataResult();
        result.setCanContinueProcess(true);
        result.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            if (response.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
            } else if (response != null && response.getSw1sw2() != null && response.getSW() == SW.SUCCESS.getSW()) {

                // Entries are still pending: send the next one and parse its response
                if (EncryptedFile$EncryptedFileInputStream.size() > 0)
                    return openFileOutput(EncryptedFile(isoDep, setKeysetAlias()), isoDep);

                // Reached only on a success status once no entries are pending, so the status is
                // recorded after the last response.
                build = "80";
                EMVTerminal.setMastercardTransactionTagAndValue(MCTags.POST_GEN_AC_PUT_DATA_STATUS, build);
            }

            // This path ends the read: the card may be removed and the outcome carries a UI
            // request. The path below instead asks for a restart.
            if (!skip()) {
                UIRDLog log = new UIRDLog();
                log.setMessageIdentifier(MessageIdentifier.eMessageIdentifier.CLEAR_DISPLAY);
                log.setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
                log.setHoldTime("000000");
                cardResponseListener.onLogResponse(log.toString());
                cardResponseListener.onDeviceReadingCardResponse(CardResponseType.USER_CAN_REMOVE_CARD);
                // Converted to milliseconds so the difference with encryptKey is in milliseconds.
                // It is only meaningful if encryptKey was taken from the same nanoTime-based
                // clock.
                isReservedKey = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Total process Time until nfcdeactivation: " + (isReservedKey - encryptKey));
                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                outcome.setUIRequestOnOutcomePresent(true);
                outcome.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                result.setOutcomeLog(outcome);
                return result;
            }

            UIRDLog currentUIRD = EMVTerminal.getCurrentUIRD();
            currentUIRD.setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
            cardResponseListener.onLogResponse(currentUIRD.toString());
            OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
            outcome.setUIRequestOnRestartPresent(true);
            outcome.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
            outcome.getUIRD().setHoldTime("000000");
            outcome.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
            result.setOutcomeLog(outcome);
            // Restart outcome: processing must stop here, and the UI status returns to
            // READY_TO_READ with no hold time.
            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
            return result;

        } catch (Exception exception) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state15ParsePutDataResponseAfterAC Exception: " + exception.getMessage());
        }
        return result;
    }

    // ======== Procedure BR2: Prepare Balance Reading Post Gen AC ========
    private void EncryptedFile$Builder(IsoDep isoDep) {
        try {
            String appCapInfoStr = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
            if (!mastercardUtilities.isNotEmptyTagInTLVDB(appCapInfoStr)) return;
            ApplicationCapabilitiesInformation appCapInfo = new ApplicationCapabilitiesInformation();
            // On a parse failure the default-constructed instance above is kept, so its
            // getSupportBalanceReading result decides whether reading goes on.
            try {
                appCapInfo = new ApplicationCapabilitiesInformation(CustomUtils.hexStringToByteArray(appCapInfoStr));
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, Exception: " + e.getMessage());
            }
            if (!appCapInfo.getSupportBalanceReading()) return;

            // Balance is read only when BALANCE_READ_AFTER_GEN_AC already exists in the TLV
            // database, because state 17 overwrites that same tag with the card's value.
            if (!mastercardUtilities.isPresentTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID()))) return;

            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Balance Reading Post-GenAC****");
            CardResponse cardResponse = EncryptedFile(isoDep, MCTags.OFFLINE_ACCUMULATOR_BALANCE.getTagHexID(), false);
            // The returned result is not used; the outcome is carried only by the tag written
            // inside.
            EncryptedFile(cardResponse);
        } catch (Exception exception) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedureBR2PrepareBalanceReadingPostGenAC Exception: " + exception.getMessage());
        }
    }

    // ======== State 17: Parse Balance Reading Post Gen AC Response ========
    private static ProcessCardDataResult EncryptedFile(CardResponse response) {
        ProcessCardDataResult result = new ProcessCardDataResult();
        result.setCanContinueProcess(true);
        result.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            // A non-success status word leaves the previously stored tag untouched.
            if (response.getSW() == SW.SUCCESS.getSW()) {
                byte[] balanceDO = response.getData();
                try {
                    // The value must be 12 hex characters, i.e. 6 bytes. Any other total data
                    // length is ignored and the stored tag is left as it was.
                    if (balanceDO.length != 9) return result;

                    String balance = (String) TLVUtil.parseTLV(balanceDO, AIDBrand.MASTERCARD, false).get(MCTags.OFFLINE_ACCUMULATOR_BALANCE);
                    if (balance == null) return result;

                    int balanceLength = balance.length();
                    // Only a 6-byte balance (12 hex characters) replaces the
                    // BALANCE_READ_AFTER_GEN_AC value. Shorter or longer values are dropped
                    // silently.
                    if (balanceLength == 12) {
                        EMVTerminal.setMastercardTransactionTagAndValue(MCTags.BALANCE_READ_AFTER_GEN_AC, balance);
                    }
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "state17ParseBalanceReadingPostGenACResponse intern Exception: " + e.getMessage());
                }
            }
        } catch (Exception exception) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state17ParseBalanceReadingPostGenACResponse Exception: " + exception.getMessage());
        }
        return result;
    }

    /**
     * Builds CardData from the tag map in result, whose keys are tag hex IDs, and hands it to
     * cardResponseListener. An AAC cryptogram ends early with a declined outcome and no card data.
     * applicationCryptogram is passed unchanged to the DUKPT track encryption.
     */
    private ProcessCardDataResult EncryptedFile$Builder(Properties result,String applicationCryptogram,DUKPTAlgorithm dukptAlgorithm)
    {
        ProcessCardDataResult resultToSend = new ProcessCardDataResult();
        CardData card = new CardData();

        try {
            CVMResults results;

            try {
                String value = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CVM_RESULTS.getTagHexID());
                results = new CVMResults(CustomUtils.hexStringToByteArray(value));
            } catch (Exception e) {
                results = new CVMResults();
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get CVM_RESULTS Exception: " + e.getMessage());
            }

            // There is no default branch, so any rule not listed leaves the PIN and signature
            // flags at their CardData defaults.
            switch (results.getCardholderVerificationMethod().getRule()) {
                case APPLY_SUCCEEDING_CV_RULE_IF_THIS_CVM_UNSUCCESSFUL:
                    card.setRequestOnlinePIN(true);
                    break;
                case FAIL_CVM_PROCESSING:
                    break;
                case PLAINTEXT_PIN_VERIFICATION_PERFORMED_BY_ICC:
                    card.setRequestSignature(false);
                    card.setRequestOnlinePIN(false);
                    break;
                case ENCIPHERED_PIN_VERIFIED_ONLINE:
                    card.setRequestSignature(true);
                    break;
                case SIGNATURE_PAPER:
                    card.setRequestOnlinePIN(false);
                    card.setRequestSignature(false);
                    break;
            }


            ACType acType;
            try{
                String value = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID());
                acType = new ACType(CustomUtils.hexStringToByteArray(value));
            }
            catch (Exception e)
            {
                acType = new ACType();
                CustomUtils.printLog( 'E',"ContactlessReaderTAG","get CRYPTOGRAM_INFORMATION_DATA Exception: " + e.getMessage() );
            }
            // A declined (AAC) card returns here, before any card data is built or sent to the
            // callback.
            switch (acType.getAcType()) {
                case AAC:
                    // This changes the terminal's current outcome parameter set in place, and the
                    // same object is attached to the result.
                    OutcomeParameterSet currentOPS = EMVTerminal.getCurrentOutcomeParameterSet();
                    currentOPS.setStatus(OutcomeParameterSet.OPSStatus.DECLINED);
                    currentOPS.setStart(OutcomeParameterSet.OPSStart.N_A);
                    currentOPS.setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
                    currentOPS.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                    currentOPS.setUIRequestOnOutcomePresent(true);
                    currentOPS.setDiscretionaryDataPresent(false);
                    currentOPS.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                    currentOPS.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                    currentOPS.getUIRD().setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
                    resultToSend.setOutcomeLog(currentOPS);
                    resultToSend.setCanContinueProcess(false);
                    resultToSend.setProcessResult(ProcessCardDataResult.result.CID_AAC);
                    return resultToSend;
                case TC:
                    card.setOfflineApproved(true);
                    break;
                case ARQC:
                    card.setOfflineApproved(false);
                    break;
            }


            Track2Data track2 = new Track2Data();
            StringBuilder tags = new StringBuilder();
            String _55tag;
            // Build the ICC data (tag 55) as TLV from the whitelisted tags
            for(Map.Entry<Object, Object> entry : result.entrySet())
            {
                // Only whitelisted tags go into the ICC data. Non-byte[] values are taken as
                // already-hex text.
                if(EmvTagUtility.isTagInWhiteListForMC(entry.getKey().toString()))
                {

                    String value;
                    if (entry.getValue() instanceof byte[]) {
                        value = CustomUtils.bytesToHexStr((byte[]) entry.getValue());
                    } else {
                        value = entry.getValue().toString();
                    }
                    // Blank values are skipped so no zero-length TLV is written.
                    if (!CustomUtils.isNullOrBlank(value)) {
                        tags.append(entry.getKey().toString());
                        // The length is in bytes, which is hex characters divided by two. For
                        // example, a value of 16 hex characters looks up index 8.
                        String length = CustomUtils.HEX_TABLE[value.length()/2];
                        tags.append(length);
                        tags.append(value);
                    }
                }
            }
            // Tag, length and value are uppercased together, so all hex digits come out in one
            // case.
            _55tag = tags.toString().toUpperCase();
            CustomUtils.printLog('I',"ContactlessReaderTAG","Transaction Icc Data T55 length: " + _55tag.length());
            String TransactionStatus = "----";
            String cryptogram = "";

            if (result.containsKey(EMVTags.TRANSACTION_STATUS_INFORMATION.getTagHexID())) {
                TransactionStatus = result.get(EMVTags.TRANSACTION_STATUS_INFORMATION.getTagHexID()).toString();
            }
            if (result.containsKey(EMVTags.APP_CRYPTOGRAM.getTagHexID())) {
                cryptogram = result.get(EMVTags.APP_CRYPTOGRAM.getTagHexID()).toString();
            }

            String name = "--------------------------";
            if (result.containsKey(EMVTags.CARDHOLDER_NAME.getTagHexID())) {
                name = CustomUtils.hexStringToString(result.get(EMVTags.CARDHOLDER_NAME.getTagHexID()).toString());                        }

            String language = null;
            if(result.containsKey(EMVTags.LANGUAGE_PREFERENCE.getTagHexID()))
            {

                // Pads to 16 characters with leading zeros. For example, "ABCD" becomes twelve
                // zeros followed by ABCD. A missing tag gives sixteen zeros.
                language = CustomUtils.leftPad(result.get(EMVTags.LANGUAGE_PREFERENCE.getTagHexID()).toString(), 16, "0");
            }else{
                language = CustomUtils.leftPad("", 16, "0");
            }

            String AID = "";
            if(result.containsKey(EMVTags.DEDICATED_FILE_NAME.getTagHexID())) {
                AID = result.get(EMVTags.DEDICATED_FILE_NAME.getTagHexID()).toString();
            }
            String label = "";
            if(result.containsKey(EMVTags.APPLICATION_LABEL.getTagHexID())) {
                label = CustomUtils.hexStringToString(result.get(EMVTags.APPLICATION_LABEL.getTagHexID()).toString());
            }

            byte[] byte_track = new byte[0];
            if ( result.containsKey(EMVTags.TRACK_2_EQV_DATA.getTagHexID()) ) {
                // The cast assumes byte[]. Any other type throws and ends up in the outer catch as
                // GENERAL_ERROR.
                byte_track = (byte[]) result.get(EMVTags.TRACK_2_EQV_DATA.getTagHexID());
            }
            // Track 2 equivalent data is preferred. Track 2 data is used only when it is absent or
            // empty.
            if ( byte_track == null || byte_track.length == 0 ) {
                if ( result.containsKey(EMVTags.TRACK2_DATA.getTagHexID()) ) {
                    byte_track = (byte[]) result.get(EMVTags.TRACK2_DATA.getTagHexID());
                }
            }

            String encTrack ="";
            if(byte_track !=null)
            {
                if(byte_track.length > 0)
                {
                    try {
                        // A parsing or encryption failure ends the read with GENERAL_ERROR, and
                        // no card data is delivered.
                        track2 = Track2DataParser.parseTrack2Data(byte_track);
                        encTrack = DukptUtility.DUKPTEncryptTrackWithPEK(applicationCryptogram, byte_track,dukptAlgorithm);
                    }
                    catch (Exception e)
                    {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Track2 Exception: " + e.getMessage());
                        resultToSend.setCanContinueProcess(false);
                        resultToSend.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
                        return resultToSend;
                    }

                }
            }



            byte[] byte_data = new byte[0];
            if(result.containsKey(EMVTags.PAN.getTagHexID()))
            {
                byte_data = (byte []) result.get(EMVTags.PAN.getTagHexID());
            }else{
                try {
                    // With no PAN tag, the PAN comes from track2. That is still an empty
                    // Track2Data when no track was read.
                    byte_data = track2.getT2_bPrimaryAccount();
                } catch (Exception e) {
                    // no PAN available from the track data
                }
            }

            String obfPan = "----------------";
            String binPan ="";
            String additionalPan = "";
            String tailPan ="";

            if (byte_data != null) {
                if ((byte_data.length > 0)) {
                    try {
                        obfPan = CustomUtils.getObfuscatedPanFromBytes(byte_data);
                        binPan = CustomUtils.getCardPANBin(byte_data);
                        additionalPan = CustomUtils.getCardPANAdditional(byte_data);
                        tailPan = CustomUtils.getCardPANTail(byte_data);
                    } catch (Exception e) {
                        // the parts not yet read keep their defaults
                    }
                }
            }

            // This runs even when obfPan still holds the dash placeholder.
            obfPan = CustomUtils.getObfuscatedPAN(obfPan, 'F');

            card.setCardHolderName(name);
            card.setDukptEncryptedTrack(encTrack);
            card.setCardObfPan(obfPan);
            card.setCardPanBin(binPan);
            card.setCardPanAdditional(additionalPan);
            card.setCardPanTail(tailPan);
            card.setSelectedAID(AID);
            card.setSelectedLabel(label);
            card.setTransactionIccData(_55tag);
            card.setTransactionTSI(TransactionStatus);
            card.setApplicationCryptogram(cryptogram);

            CVMCapability cvmCapabilityCVMRequired = new CVMCapability();

            // If the CVM capability lookup fails, the default CVMCapability decides the entry mode
            // below.
            try {
                String value = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CVM_CAPABILITY_CMV_REQUIRED.getTagHexID());
                cvmCapabilityCVMRequired = new CVMCapability(CustomUtils.hexStringToByteArray(value));
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting CVM_CAPABILITY_CMV_REQUIRED from TLVDB, Exception: " + e.getMessage());
            }


            // Entry mode is "073" when enciphered online PIN is supported, otherwise "072".
            if(cvmCapabilityCVMRequired.isEncipheredPinForOnlineVerification())
            {
                card.setPosEntryMode("073");

            }else{
                card.setPosEntryMode("072");

            }
            // Without track data, this is whatever an empty Track2Data reports.
            card.setCardExpirationDate(track2.getT2_expirationDate());
            card.setLanguagePreference(language);



            // The callback fires before the result is marked OK. If it throws, the outer catch
            // returns GENERAL_ERROR instead.
            cardResponseListener.onDeviceReadingCardCompleteResponse(card);
            resultToSend.setCanContinueProcess(true);
            resultToSend.setProcessResult(ProcessCardDataResult.result.OK);


            return resultToSend;
        } catch (Exception ex) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "ProcessContactlessData Exception: " + ex.getMessage());
            resultToSend.setCanContinueProcess(true);
            resultToSend.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return resultToSend;
        }
    }

    /**
     * Parses BER-TLV bytes recursively; a null constructedTag marks the top level. Returns false
     * on the first rejected tag, and any exception, including the SmartCardException thrown below,
     * is caught and also yields false.
     */
    private boolean EncryptedFile$Builder(byte[] raw, Tag constructedTag) {
        boolean parsingResult = true;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(raw);
            BERTLV tlv;
            boolean isSingleContructedTlv = false;
            // Reading continues while at least two bytes remain, the least a tag and a length
            // need.
            while (bais.available() >= 2) {

                tlv = TLVUtil.getNextTLV(bais, AIDBrand.MASTERCARD, true);

                if (tlv == null)
                    continue;

                if (tlv.getTag().isConstructed()) {
                    Tag currentTag = tlv.getTag();
                    if (constructedTag != null) {

                        parsingResult = EncryptedFile$Builder(tlv.getValueBytes(), currentTag);
                    } else if (constructedTag == null && !isSingleContructedTlv) {

                        // At the top level only one constructed TLV is accepted. A second one
                        // fails the whole parse.
                        parsingResult = EncryptedFile$Builder(tlv.getValueBytes(), currentTag);
                        isSingleContructedTlv = true;
                    } else {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Not single constructed TLV, parsingResult = false");
                        parsingResult = false;
                    }

                    // A failure in a nested template stops parsing at once instead of reading the
                    // remaining siblings.
                    if (!parsingResult)
                        return false;

                    continue;
                }
                Tag currentTag = tlv.getTag();
                String currentTagHexId = EMVTerminal.getPropertyFromCompleteTLVDB(currentTag.getTagHexID());

                // Known private tags that cannot be updated through RA are skipped
                if (currentTag.isMasterCardTagKnown() && currentTag.getTagClass().equals(Tag.Class.PRIVATE)
                        && !currentTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                    continue;
                }

                // An unknown tag that is absent from the TLV database is ignored. If it is
                // present, it is accepted only when its entry is empty and it is updatable through
                // RA; otherwise parsing fails.
                if (!currentTag.isMasterCardTagKnown()) { // Unknown TAG
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Unknown Tag: " + currentTag);
                    if (mastercardUtilities.isPresentTagInTLVDB(currentTagHexId)) {
                        if (mastercardUtilities.isEmptyTagInTLVDB(currentTagHexId) && currentTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                            EncryptedFile$Builder(tlv);
                            continue;
                        } else {
                            CustomUtils.printLog('E', "ContactlessReaderTAG", "Unknown Tag not empty or No RA Update, Tag: " + currentTag);
                            parsingResult = false;
                            return parsingResult;
                        }
                    } else {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Ignored Unknown Tag: " + currentTag);
                        parsingResult = true;
                        continue;
                    }
                }

                // A top-level primitive tag is accepted only if it is absent or empty in the
                // database and updatable through RA, so a value already filled is never
                // overwritten.
                if (constructedTag == null) {
                    if ((mastercardUtilities.isNotPresentTagInTLVDB(currentTagHexId) || mastercardUtilities.isEmptyTagInTLVDB(currentTagHexId))
                            && currentTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                        EncryptedFile$Builder(tlv);
                    } else {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Tag not empty, No RA Update, Tag: " + currentTag);
                        parsingResult = false;
                        return parsingResult;
                    }
                } else {
                    // Inside a template, the tag must also belong to the enclosing constructed
                    // tag.
                    if ((mastercardUtilities.isNotPresentTagInTLVDB(currentTagHexId) || mastercardUtilities.isEmptyTagInTLVDB(currentTagHexId))
                            && currentTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)
                            && currentTag.isMasterCardTagInTemplate(constructedTag)) {

                        //Special case for APPLICATION_FILE_LOCATOR
                        if (currentTag.equals(EMVTags.APPLICATION_FILE_LOCATOR)) {
                            // The Application File Locator value must be non-empty and a whole
                            // number of 4-byte entries; for example, 8 bytes pass and 6 bytes
                            // throw.
                            if (tlv.getValueBytes() == null || tlv.getValueBytes().length == 0) {
                                throw new SmartCardException("APPLICATION_FILE_LOCATOR null or empty: " + tlv.getTag().getTagHexID());
                            }
                            if (tlv.getValueBytes().length % 4 != 0) {
                                throw new SmartCardException("APPLICATION_FILE_LOCATOR Length is not a multiple of 4. Length=" + raw.length);
                            }
                        }
                        EncryptedFile$Builder(tlv);
                    } else {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Tag not empty, No RA Update or is in Invalid Template, Tag: " + currentTag + ", Current Template: " + constructedTag.getTagHexID());
                        parsingResult = false;
                        return parsingResult;
                    }
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseAndStoreCardResponse Exception: " + e.getMessage());
            parsingResult = false;
        }
        return parsingResult;
    }

    /**
     * Looks up the first DEK/DET entry whose DEK equals dek. The result starts as unexpected with
     * a null value, and keeps that state when the list is empty, nothing matches, or an exception
     * is raised.
     */
    public detResult getDET(String dek) {
        detResult detResult = new detResult();
        detResult.setUnexpectedDek(true);
        detResult.setDekDetValue(null);
        try {
            List<dekdet> dekdetList = EMVTerminal.getDekdetList();
            int i = 0;
            while (true) {
                if (i < dekdetList.size()) {
                    dekdet dekDet = dekdetList.get(i);
                    if (dekDet.getDekValue().equals(dek)) {
                        detResult.setUnexpectedDek(false);
                        detResult.setDekDetValue(dekDet);
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (!detResult.isUnexpectedDek()) {
                // Here i is the matched index, because the loop broke before incrementing. The
                // processed entry is removed, so the same DEK matches only once.
                EMVTerminal.removeProcessedDekDet(i);
            } else {
                cardResponseListener.onLogResponse("Unexpected DEK.!");
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "Terminal getDET Exception: " + e.getMessage());
        }
        return detResult;
    }

//------------------------------------------------------------------------------------------------------------------------------------
//                                                            Exchange of Data:
//------------------------------------------------------------------------------------------------------------------------------------
	// Applies the DET data to the terminal and queues the tags to read and to write around GENERATE AC.
	private void setKeysetPrefName(List<String> detData) {
		int i = putStringSet + 55;
		unregisterOnSharedPreferenceChangeListener = i % 128;
		try {
			if (i % 2 != 0) {
				int size = detData.size();
				int length = ((Object[]) null).length;
				// An empty DET list changes nothing.
				if (size <= 0) {
					return;
				}
			} else if (detData.size() <= 0) {
				return;
			}
			Iterator<String> iterator = detData.iterator();
			while (iterator.hasNext()) {
				int i2 = putStringSet + 85;
				unregisterOnSharedPreferenceChangeListener = i2 % 128;
				String temp = iterator.next();
				// Every entry is logged, blank ones included, before blanks are skipped.
				cardResponseListener.onLogResponse("sync DET: " + temp);
				boolean blank = CustomUtils.isNullOrBlank(temp);
				if (i2 % 2 != 0) {
					int quotient = 98 / 0;
				}
				if (blank) {
					continue;
				}
				Iterator<Map.Entry<Tag, String>> tagIterator = TLVUtil.parseTLV(CustomUtils.hexStringToByteArray(temp), AIDBrand.MASTERCARD, false)
						.entrySet().iterator();
				while (tagIterator.hasNext()) {
					Map.Entry<Tag, String> entry = tagIterator.next();
					// Tags updatable through DET are written to the terminal. The list tags below
					// are checked independently, so a tag can match both.
					if (entry.getKey().isMasterCardTagUpdatedThrough(FieldUpdate.DET)) {
						if (entry.getKey().equals(MCTags.C7)) {
							String property = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.C7.getTagHexID());
							// C7 is overwritten only if it is already present and non-empty in the
							// TLV database. Other DET tags overwrite unconditionally.
							if (mastercardUtilities.isPresentTagInTLVDB(property) && mastercardUtilities.isNotEmptyTagInTLVDB(property)) {
								int i4 = unregisterOnSharedPreferenceChangeListener + 15;
								putStringSet = i4 % 128;
								EMVTerminal.setProperty(entry.getKey().getTagHexID(), entry.getValue());
								if (i4 % 2 == 0) {
									int quotient = 48 / 0;
								}
							}
						} else {
							EMVTerminal.setProperty(entry.getKey().getTagHexID(), entry.getValue());
							int i4 = putStringSet + 121;
							unregisterOnSharedPreferenceChangeListener = i4 % 128;
						}
					}
					// Tags to read are appended in listed order. The queue keeps duplicates, and
					// later DET entries add to it.
					if (entry.getKey().getTagHexID().equals(MCTags.TAGS_TO_READ.getTagHexID())) {
						int i4 = putStringSet + 115;
						unregisterOnSharedPreferenceChangeListener = i4 % 128;
						Iterator<String> localIterator = IccDataTLVParser.getTagList(entry.getValue()).iterator();
						if (i4 % 2 != 0) {
							int length = ((Object[]) null).length;
						}
						while (localIterator.hasNext()) {
							String part = localIterator.next();
							setKeysetPrefName.add(part);
						}
					} else if (entry.getKey().getTagHexID().equals(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID())) {
						// The value is itself a TLV list. A tag repeated across entries keeps its
						// last value.
						for (Map.Entry<Tag, String> tag : TLVUtil.parseTLV(CustomUtils.hexStringToByteArray(entry.getValue()),
								AIDBrand.MASTERCARD, false).entrySet()) {
							skip.put(tag.getKey().getTagHexID(), tag.getValue());
						}
					} else if (entry.getKey().getTagHexID().equals(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID())) {
						int i4 = putStringSet + 81;
						unregisterOnSharedPreferenceChangeListener = i4 % 128;
						Iterator<Map.Entry<Tag, String>> localIterator = TLVUtil.parseTLV(CustomUtils.hexStringToByteArray(entry.getValue()),
								AIDBrand.MASTERCARD, false).entrySet().iterator();
						while (localIterator.hasNext()) {
							Map.Entry<Tag, String> tag = localIterator.next();
							EncryptedFile$EncryptedFileInputStream.put(tag.getKey().getTagHexID(), tag.getValue());
						}
					}
				}
			}
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "syncDETData Exception: " + e.getMessage());
		}
	}

	// Moves the tags still to read whose value is already known into the known data.
	private void openFileOutput() {
		try {
			// Matches are gathered here and removed in a second pass, because removing from the
			// ArrayDeque during its own iteration makes the iterator throw
			// ConcurrentModificationException.
			ArrayList<String> tempList = new ArrayList<String>();
			Iterator<String> localIterator = setKeysetPrefName.iterator();
			while (localIterator.hasNext()) {
				int i = unregisterOnSharedPreferenceChangeListener + 123;
				putStringSet = i % 128;
				String tag = localIterator.next();
				String value = EMVTerminal.getPropertyFromCompleteTLVDB(tag);
				// Tags whose value is absent or empty stay queued, to be requested from the card
				// later.
				if (mastercardUtilities.isNotEmptyTagInTLVDB(value)) {
					EncryptedFile$Builder.put(tag, value);
					tempList.add(tag);
				}
				int i1 = putStringSet + 53;
				unregisterOnSharedPreferenceChangeListener = i1 % 128;
			}
			Iterator<String> localIterator2 = tempList.iterator();
			while (localIterator2.hasNext()) {
				String tag = localIterator2.next();
				if (setKeysetPrefName.contains(tag)) {
					int i = unregisterOnSharedPreferenceChangeListener + 89;
					putStringSet = i % 128;
					// remove(Object) drops only the first occurrence. tempList holds one entry per
					// queued occurrence, so duplicate queued tags are all removed.
					setKeysetPrefName.remove(tag);
				}
			}
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "addKnownDataListedInTagsToReadYetToDataToSend Exception: " + e.getMessage());
		}
	}

	// Takes the next tag still to read that may be requested with GET DATA, or null.
	private String build() {
		String nextTag = null;
		// The first tag in queue order that GET DATA allows wins. Disallowed tags stay queued and
		// are passed over on every call.
		Iterator<String> localIterator = setKeysetPrefName.iterator();
		while (localIterator.hasNext()) {
			String tag = localIterator.next();
			if (EMVTerminal.isMasterCardTagAllowedForGetData(tag)) {
				int i1 = putStringSet + 81;
				unregisterOnSharedPreferenceChangeListener = i1 % 128;
				if (i1 % 2 != 0) {
					int quotient = 4 / 0;
				}
				nextTag = tag;
				break;
			}
		}

		if (nextTag != null) {
			// The first occurrence is the one just found, so queue order is kept for the rest.
			setKeysetPrefName.remove(nextTag);
			int i1 = putStringSet + 91;
			unregisterOnSharedPreferenceChangeListener = i1 % 128;
		}

		int i1 = putStringSet + 57;
		unregisterOnSharedPreferenceChangeListener = i1 % 128;
		if (i1 % 2 != 0) {
			int length = ((Object[]) null).length;
		}
		return nextTag;
	}

	private static boolean EncryptedFile$Builder(BERTLV ber) {
		try {
			// Track 2 and the PAN are stored as raw bytes when not yet recorded. Any other tag, or
			// a repeat of those, is stored as an upper-case hex string.
			if ((ber.getTag().equals(EMVTags.TRACK_2_EQV_DATA) || ber.getTag().equals(EMVTags.TRACK2_DATA))
					&& !EMVTerminal.getMastercardCurrentAIDTransactionData().containsKey(ber.getTag().getTagHexID())) {
				EMVTerminal.setMastercardTransactionTagAndValue(ber.getTag(), ber.getValueBytes());
			} else if (!ber.getTag().equals(EMVTags.PAN)
					|| EMVTerminal.getMastercardCurrentAIDTransactionData().containsKey(EMVTags.PAN.getTagHexID())) {
				String value = Util.byteArrayToHexString(ber.getValueBytes());
				EMVTerminal.setMastercardTransactionTagAndValue(ber.getTag(), value.toUpperCase());
			} else {
				int i = putStringSet + 35;
				unregisterOnSharedPreferenceChangeListener = i % 128;
				EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.PAN, ber.getValueBytes());
				if (i % 2 != 0) {
					((MasterCardCore) null).super$hashCode();
				}
			}
			int i = unregisterOnSharedPreferenceChangeListener + 1;
			putStringSet = i % 128;
			return true;
		} catch (Throwable thrown) {
			// This only returns true or throws, so callers never see false.
			throw rethrow$(thrown);
		}
	}

	/**
	 * Copies the terminal-side values into the Mastercard transaction data, overwriting whatever
	 * those tags held before.
	 */
	private static void EncryptedFile(EMVApplication app) {
		int i = putStringSet + 31;
		unregisterOnSharedPreferenceChangeListener = i % 128;
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_VERIFICATION_RESULTS, Util.byteArrayToHexString(EMVTerminal.getTerminalVerificationResults()
				.toByteArray()));
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_STATUS_INFORMATION, Util.byteArrayToHexString(app.getTransactionStatusInformation()
				.getBytes()));
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.CVM_RESULTS, Util.byteArrayToHexString(EMVTerminal.getCVMResults().getBytes()));
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_DATE, EMVTerminal.getTransactionDate());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_CAPABILITIES, EMVTerminal.getTerminalCapabilities());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_FLOOR_LIMIT, EMVTerminal.getTerminalFloorLimit());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.AMOUNT_AUTHORISED_NUMERIC, EMVTerminal.getTransactionAmount());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.AMOUNT_OTHER_NUMERIC, EMVTerminal.getAmountOtherNumeric());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_COUNTRY_CODE, EMVTerminal.getTerminalCountryCode());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_CURRENCY_CODE, EMVTerminal.getTransactionCurrencyCode());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_TYPE, EMVTerminal.getTransactionType());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.UNPREDICTABLE_NUMBER, EMVTerminal.getTransactionUnpredictableNumber());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.POINT_OF_SERVICE_ENTRY_MODE, EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.POINT_OF_SERVICE_ENTRY_MODE
				.getTagHexID()));
		int i1 = unregisterOnSharedPreferenceChangeListener + 23;
		putStringSet = i1 % 128;
	}

	// Returns the first AEF that still has records to read, or null.
	private static ApplicationElementaryFile EncryptedFile(ApplicationFileLocator afl) {
		try {
			for (ApplicationElementaryFile applicationElementaryFile : afl.getApplicationElementaryFiles()) {
				// The AFL's list order decides which file is read next.
				if (applicationElementaryFile.havePendingRecordsToRead()) {
					int i = unregisterOnSharedPreferenceChangeListener + 89;
					putStringSet = i % 128;
					return applicationElementaryFile;
				}
			}
			int i = unregisterOnSharedPreferenceChangeListener + 19;
			putStringSet = i % 128;
			return null;
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "getNextAEFToRead Exception: " + e.getMessage());
		}
		return null;
	}

	private boolean EncryptedFile$EncryptedFileInputStream() {
		boolean withinLimit;
		try {
			// Returns false when the data from reset() decodes to more than 2048 bytes, or when
			// decoding it throws.
			withinLimit = CustomUtils.hexStringToByteArray(reset()).length <= 2048;
		} catch (Exception ignored) {
			return false;
		}
		if (!withinLimit) {
			int i = unregisterOnSharedPreferenceChangeListener + 109;
			putStringSet = i % 128;
			if (i % 2 == 0) {
				int length = ((Object[]) null).length;
			}
			return false;
		}
		int i = unregisterOnSharedPreferenceChangeListener + 31;
		putStringSet = i % 128;
		return true;
	}

	// Builds the TLV of the next tag to write before GENERATE AC and drops it from the pending tags.
	private String read() {
		int i = putStringSet + 99;
		unregisterOnSharedPreferenceChangeListener = i % 128;
		String tagData = "";
		String tlv;
		try {
			// skip is a TreeMap, so tags come out in ascending order of their hex strings, one tag
			// per call.
			Iterator<Map.Entry<String, String>> localIterator = skip.entrySet().iterator();
			boolean hasNext = localIterator.hasNext();
			if (i % 2 != 0) {
				((MasterCardCore) null).super$hashCode();
			}
			if (hasNext) {
				Map.Entry<String, String> tag = localIterator.next();
				// Tags shorter than four hex characters are left-padded with zeros, so "5A"
				// becomes "005A".
				String paddedTag = CustomUtils.leftPad(tag.getKey().toString(), 4, "0");
				String tagValue = tag.getValue().toString();
				// The length field is looked up by the value's byte count: a 6-character hex value
				// gives index 3. A value too long for HEX_TABLE throws, which the catch below
				// turns into an empty return.
				String tagDataLength = CustomUtils.HEX_TABLE[(tagValue.length() / 2)];
				tlv = paddedTag + tagDataLength + tagValue;
				tagData = paddedTag;
			} else {
				// With nothing left to write, this returns "" and the removal below has nothing to
				// match.
				tlv = "";
			}
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "getTLVFromTagsToWriteYetBeforeAC Exception: " + e.getMessage());
			return tagData;
		}
		try {
			skip.remove(tagData);
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "getTLVFromTagsToWriteYetBeforeAC Exception: " + e.getMessage());
			return tlv;
		}
		int i2 = unregisterOnSharedPreferenceChangeListener + 49;
		putStringSet = i2 % 128;
		return tlv;
	}

    /**
     * Builds a TLV string from the first pending entry (tag padded to 4 chars, length, value)
     * and removes that entry.
     */
    private String setKeysetAlias()
    {
        String entry = "";
        try {
            // Only the first entry in key order is used, because the TreeMap sorts its keys; one
            // call handles at most one entry.
            Iterator it = EncryptedFile$EncryptedFileInputStream.entrySet().iterator();
            Map.Entry<String, String> first;
            String tagId = "";
            String length = "";
            String value = "";
            if (it.hasNext()) {
                String size = "";
                first = (Map.Entry<String, String>) it.next();

                tagId = CustomUtils.leftPad(first.getKey(), 4, "0");

                value = first.getValue();

                // The length is the value's byte count, taken as hex characters divided by two.
                // For example, "0A1B2C3D" has 8 characters, which gives index 4 in
                // CustomUtils.HEX_TABLE. An odd character count is rounded down.
                size = value.length() / 2 + "";
                size = CustomUtils.HEX_TABLE[Integer.parseInt(size)];
                length = size;
                // The entry is assigned only here, so an exception from the parse or the table
                // lookup makes the method return "".
                entry = tagId + length + value;
            }
            EncryptedFile$EncryptedFileInputStream.remove(tagId);
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "getTLVFromTagsToWriteYetBeforeAC Exception: " + ex.getMessage());
        }

        return entry;
    }

    /**
     * Decides whether the condition of one CV rule holds for the current transaction. The amount
     * is read through isoAmountToDouble and compared with xValue and yValue. Any exception makes
     * the result false.
     */
    private static boolean setKeysetPrefName(CVRule cvRule, TerminalCapabilities terminalCapabilities, double xValue, double yValue)
    {
        boolean isSatisfied = false;

        String transactionType = "";
        String transactionCurrencyCode = "";
        String applicationCryptogramCurrencyCode = "";
        double amountAuthorisedNumeric = 0.0;
        String terminalType = "";

        // Each tag is read in its own try block. A failed read leaves that value at its default
        // ("" or 0.0) and the other tags are still read.
        try {
            transactionType = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_TYPE.getTagHexID());
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_TYPE Exception: " + ex.getMessage());
        }
        try {
            transactionCurrencyCode = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID());
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_CURRENCY_CODE Exception: " + ex.getMessage());
        }
        try {
            applicationCryptogramCurrencyCode = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_CURRENCY_CODE.getTagHexID());
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "get APPLICATION_CURRENCY_CODE Exception: " + ex.getMessage());
        }
        try {
            amountAuthorisedNumeric = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID()));
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + ex.getMessage());
        }
        try {
            terminalType = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TERMINAL_TYPE.getTagHexID());
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_TYPE Exception: " + ex.getMessage());
        }

        try {
            // Only the first condition flag that is set is evaluated. Later branches are never
            // consulted, so the order of these checks decides the result.
            if (cvRule.getConditionAlways()) {
                isSatisfied = true;
            } else if (cvRule.getConditionIfUnattendedCash() && !setKeysetPrefName(terminalType) && transactionType.equals("01")) {
                isSatisfied = true;
            } else if (cvRule.getConditionIfNotUnattendedCashAndNotManualCashAndNotPurchaseWithCashback()
                    && (setKeysetPrefName(terminalType) || !transactionType.equals("01"))
                    && !transactionType.equals("09")) {
                isSatisfied = true;
            } else if (cvRule.getConditionIfTerminalSupportCVM()) {
                boolean isSupportedCVM;

                // The result starts from the plaintext PIN check, and each later check can only
                // turn it true.
                isSupportedCVM = cvRule.plaintextPINVerificationPerformedByICC() && terminalCapabilities.isPlaintextPinForIccVerification();

                if (cvRule.encipheredPINVerifiedOnline() && terminalCapabilities.isEncipheredPinForOnlineVerification()) {
                    isSupportedCVM = true;
                }
                if (cvRule.plaintextPINVerificationPerformedByICCAndSignature_paper_() && terminalCapabilities.isPlaintextPinForIccVerification() && terminalCapabilities.isSignaturePaper()) {
                    isSupportedCVM = true;
                }
                if (cvRule.signature_paper_() && terminalCapabilities.isSignaturePaper()) {
                    isSupportedCVM = true;
                }
                if (cvRule.noCVMRequired() && terminalCapabilities.isNoCvmRequired()) {
                    isSupportedCVM = true;
                }
                if (cvRule.encipheredPINVerificationPerformedByICC() && terminalCapabilities.isEncipheredPinForOfflineVerification()) {
                    isSupportedCVM = true;
                }
                if (cvRule.encipheredPINVerificationPerformedByICCAndSignature_paper_()) {
                    if (terminalCapabilities.isSignaturePaper() && terminalCapabilities.isEncipheredPinForOfflineVerification()) {
                        isSupportedCVM = true;
                    }
                }
                // This check must stay last, because it overrides any earlier match and forces the
                // result to false.
                if (cvRule.failCVMProcessing()) {
                    isSupportedCVM = false;
                }
                isSatisfied = isSupportedCVM;

            } else if (cvRule.getConditionIfManualCash() && transactionType.equals("17")) {
                isSatisfied = true;
            } else if (cvRule.getConditionIfPurchaseWithCashback() && transactionType.equals("09")) {
                isSatisfied = true;
            } else if (cvRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsUnderXValue()) {
                // Different currency codes leave the result false. The comparison is strict, so an
                // amount exactly equal to X meets neither the "under" nor the "over" condition.
                if (transactionCurrencyCode.equals(applicationCryptogramCurrencyCode)) {
                    if (amountAuthorisedNumeric < xValue) {
                        isSatisfied = true;
                    }
                }
            } else if (cvRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsOverXValue()) {
                if (transactionCurrencyCode.equals(applicationCryptogramCurrencyCode)) {
                    if (amountAuthorisedNumeric > xValue) {
                        isSatisfied = true;
                    }
                }
            } else if (cvRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsUnderYValue()) {
                if (transactionCurrencyCode.equals(applicationCryptogramCurrencyCode))
                {
                    if (amountAuthorisedNumeric < yValue)
                    {
                        isSatisfied = true;
                    }
                }
            } else if (cvRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsOverYValue()) {
                if (transactionCurrencyCode.equals(applicationCryptogramCurrencyCode)) {
                    if (amountAuthorisedNumeric > yValue) {
                        isSatisfied = true;
                    }
                }
            }
        }
        catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "isCVMConditionCodeSatisfied Exception: " + ex.getMessage());
            isSatisfied = false;
        }
        return isSatisfied;
    }

    /**
     * Returns true for terminal types 11, 12, 13, 21, 22 and 23.
     */
    private static boolean setKeysetPrefName(String terminalType) {
        boolean found = false;
        try {
            // A switch on a null String throws a NullPointerException. The catch below turns that
            // into false.
            switch (terminalType) {
                case "11":
                case "12":
                case "13":
                case "21":
                case "22":
                case "23":
                    found = true;
                    break;
                default:
                    found = false;
                    break;
            }
        } catch (Exception ex) {
            found = false;
        }

        return found;
    }

    private static boolean skip() {

        boolean anotherTapNeeded = false;

        String posCardHolderInteractionInfo = "";
        try {
            posCardHolderInteractionInfo = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.POS_CARDHOLDER_INTERACTION_INFORMATION.getTagHexID());
            // Another tap is needed when any bit of the mask is set in the tag value. An empty
            // tag, or a failed read, gives false.
            if (mastercardUtilities.isNotEmptyTagInTLVDB(posCardHolderInteractionInfo)) {
                if (!CustomUtils.logicalHexAND(posCardHolderInteractionInfo, "00030F").equals("000000")) {
                    anotherTapNeeded = true;
                }
            }
        }
        catch (Exception ex) {
            anotherTapNeeded = false;
            CustomUtils.printLog('E', "ContactlessReaderTAG", "PCIIAnotherTapNeeded Exception: " + ex.getMessage());
        }
        return anotherTapNeeded;
    }

    private String reset()
    {
        StringBuilder currentStaticDataBuilder = new StringBuilder();

        try {
            // Values are joined in list order with no separator. If an exception occurs, the
            // values appended before it are still returned.
            for (String value: getChannel )
            {
                currentStaticDataBuilder.append(value);
            }

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "getCurrentStaticDataToBeAuth Exception: " + ex.getMessage());
        }
        return currentStaticDataBuilder.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
