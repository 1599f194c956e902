package core.reader.fttecnologias.com.ftreadermanager.core;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVRule;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Class to represent MasterCard Core application
 */
public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;

    private TerminalCapabilities reset;

    private boolean setKeysetAlias;

    private Queue<String> setKeysetPrefName = new ArrayDeque<String>();
    private TreeMap<String, String> skip = new TreeMap<>();
    private TreeMap<String, String> EncryptedFile$EncryptedFileInputStream = new TreeMap<>();

    private List<String> getChannel = new ArrayList<>();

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
}
