package core.reader.fttecnologias.com.ftreadermanager.core;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMList;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVRule;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Queue;

/**
 * Mastercard contactless CVM selection. Results go into EMVTerminal's shared outcome parameter
 * set, CVM results and TVR rather than being returned, so callers read them from there afterwards.
 */
public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;

    private Queue<String> setKeysetPrefName = new ArrayDeque<>();
    private AID valueOf;
    private SimpleDateFormat values;
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();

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
}
