package core.reader.fttecnologias.com.ftreadermanager.core;

import android.graphics.Color;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.webutils.openFileOutput;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationElementaryFile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;

public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;

    private String build;
    private int flush;
    private int write;
    private List<String> EncryptedFile = new ArrayList<>();
    /**
     * Maps each propertyId to its value, with empty meaning unavailable. Putting the same id again
     * replaces the value but keeps its first insertion position.
     */
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();
    private onContactlessCardResponse openFileInput;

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

}
