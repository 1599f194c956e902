/*
 * Decodes one two-byte CV rule into the method it names and its condition, and turns both into
 * text. The constructor classifies the CVM code once through ruleOf and keeps the result in build,
 * which getRule and toString read. The many boolean tests read the raw bytes instead, so for a
 * code with b7 set the two views differ. Amounts X and Y are the arrays CVMList hands to every
 * rule of one list, kept without copying. They become decimal strings only when amountXStr or
 * amountYStr is called or a condition from 06 to 09 is described.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * One Cardholder Verification Rule of a CVM List: byte 1 is the CVM code (b7 set means "apply the
 * succeeding rule if this CVM is unsuccessful", b6-b1 the method), byte 2 the condition code. The
 * list's amounts X and Y are kept with each rule.
 */
public class CVRule {

    /**
     * The method a rule names, with b7 taking precedence: any code with b7 set is
     * APPLY_SUCCEEDING_CV_RULE_IF_THIS_CVM_UNSUCCESSFUL.
     */
    public enum Rule {
        /**
         * Listed in code order 0x00 to 0x05, then 0x1E and 0x1F; ruleOf maps codes to these
         * constants, so a new method needs a case there as well.
         */
        FAIL_CVM_PROCESSING("Fail CVM processing"),
        PLAINTEXT_PIN_VERIFICATION_PERFORMED_BY_ICC("Plaintext PIN verification performed by ICC"),
        ENCIPHERED_PIN_VERIFIED_ONLINE("Enciphered PIN verified online"),
        PLAINTEXT_PIN_VERIFICATION_PERFORMED_BY_ICC_AND_SIGNATURE_PAPER("Plaintext PIN verification performed by ICC and signature (paper)"),
        ENCIPHERED_PIN_VERIFICATION_PERFORMED_BY_ICC("Enciphered PIN verification performed by ICC"),
        ENCIPHERED_PIN_VERIFICATION_PERFORMED_BY_ICC_AND_SIGNATURE_PAPER("Enciphered PIN verification performed by ICC and signature (paper)"),
        SIGNATURE_PAPER("Signature (paper)"),
        NO_CVM_REQUIRED("No CVM required"),
        APPLY_SUCCEEDING_CV_RULE_IF_THIS_CVM_UNSUCCESSFUL("Apply succeeding CV Rule if this CVM is unsuccessful"),
        /**
         * Taken for every code with b7 clear that ruleOf does not list, e.g. 0x06 or 0x3F.
         */
        UNKNOWN("RFU, payment system or issuer specific CVM");

        private final String description;

        Rule(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Stored whole, b8 and b7 included; each method test masks it with 0x3F.
     */
    private final byte cvmCode;
    private final byte conditionCode;
    /**
     * Four-byte binary amount; the rules of one CVM List share the same array.
     */
    private final byte[] amountX;
    private final byte[] amountY;
    /**
     * The method of this rule; CVMResults prints its description.
     */
    final Rule build;

    public CVRule(byte cvmCode, byte conditionCode, byte[] amountX, byte[] amountY) {
        this.cvmCode = cvmCode;
        this.conditionCode = conditionCode;
        this.amountX = amountX;
        this.amountY = amountY;
        // Derived once from the final cvmCode, so build stays in step with the code for the rule's
        // whole life.
        this.build = ruleOf(cvmCode);
    }

    private static Rule ruleOf(byte cvmCode) {
        // b7 wins over the method bits: 0x42 gives
        // APPLY_SUCCEEDING_CV_RULE_IF_THIS_CVM_UNSUCCESSFUL here, while
        // encipheredPINVerifiedOnline still returns true for it.
        if ((cvmCode & 0x40) != 0) {
            return Rule.APPLY_SUCCEEDING_CV_RULE_IF_THIS_CVM_UNSUCCESSFUL;
        }
        // The 0x3F mask drops b8, so 0x9F and 0x1F both give NO_CVM_REQUIRED.
        switch (cvmCode & 0x3F) {
            case 0x00:
                return Rule.FAIL_CVM_PROCESSING;
            case 0x01:
                return Rule.PLAINTEXT_PIN_VERIFICATION_PERFORMED_BY_ICC;
            case 0x02:
                return Rule.ENCIPHERED_PIN_VERIFIED_ONLINE;
            case 0x03:
                return Rule.PLAINTEXT_PIN_VERIFICATION_PERFORMED_BY_ICC_AND_SIGNATURE_PAPER;
            case 0x04:
                return Rule.ENCIPHERED_PIN_VERIFICATION_PERFORMED_BY_ICC;
            case 0x05:
                return Rule.ENCIPHERED_PIN_VERIFICATION_PERFORMED_BY_ICC_AND_SIGNATURE_PAPER;
            case 0x1E:
                return Rule.SIGNATURE_PAPER;
            case 0x1F:
                return Rule.NO_CVM_REQUIRED;
            default:
                return Rule.UNKNOWN;
        }
    }

    /**
     * For a code with b7 set this hides the method itself; the boolean tests below still reveal
     * it.
     */
    public Rule getRule() {
        return build;
    }

    /** The whole first byte, b7 included, as CVM Results byte 1 records it. */
    public byte getCodeCode() {
        return cvmCode;
    }

    public byte getConditionCode() {
        return conditionCode;
    }

    /** b7 of the CVM code */
    public boolean applySucceedingCVRuleIfThisCVMIsUnsuccessful() {
        return (cvmCode & 0x40) != 0;
    }

    /** b6-b1 = 000000 */
    public boolean failCVMProcessing() {
        // Like each test below, masks off b8 and b7, so 0x00, 0x40 and 0x80 all count here.
        return (cvmCode & 0x3F) == 0x00;
    }

    /** b6-b1 = 000001 */
    public boolean plaintextPINVerificationPerformedByICC() {
        return (cvmCode & 0x3F) == 0x01;
    }

    /** b6-b1 = 000010 */
    public boolean encipheredPINVerifiedOnline() {
        return (cvmCode & 0x3F) == 0x02;
    }

    /** b6-b1 = 000011 */
    public boolean plaintextPINVerificationPerformedByICCAndSignature_paper_() {
        return (cvmCode & 0x3F) == 0x03;
    }

    /** b6-b1 = 000100 */
    public boolean encipheredPINVerificationPerformedByICC() {
        return (cvmCode & 0x3F) == 0x04;
    }

    /** b6-b1 = 000101 */
    public boolean encipheredPINVerificationPerformedByICCAndSignature_paper_() {
        return (cvmCode & 0x3F) == 0x05;
    }

    /** b6-b1 = 011110 */
    public boolean signature_paper_() {
        return (cvmCode & 0x3F) == 0x1E;
    }

    /** b6-b1 = 011111 */
    public boolean noCVMRequired() {
        return (cvmCode & 0x3F) == 0x1F;
    }

    /**
     * True for the eight methods EMV defines; RFU, payment system and issuer specific codes are
     * not recognised.
     */
    public boolean isCodeRecognized() {
        int method = cvmCode & 0x3F;
        // method <= 0x05 includes 0x00, so fail CVM processing counts as recognised; 0x06 to 0x1D
        // and 0x20 to 0x3F do not.
        return method <= 0x05 || method == 0x1E || method == 0x1F;
    }

    /** Condition codes 00 to 09 are defined by EMV; the rest are RFU or proprietary. */
    public boolean isConditionCodeUnderstood() {
        // Masking to 0..255 first keeps a byte such as 0x80, which is -128 when signed, from
        // passing as 09 or below.
        return (conditionCode & 0xFF) <= 0x09;
    }

    /** 00 */
    public boolean getConditionAlways() {
        return conditionCode == 0x00;
    }

    /** 01 */
    public boolean getConditionIfUnattendedCash() {
        return conditionCode == 0x01;
    }

    /** 02 */
    public boolean getConditionIfNotUnattendedCashAndNotManualCashAndNotPurchaseWithCashback() {
        return conditionCode == 0x02;
    }

    /** 03 */
    public boolean getConditionIfTerminalSupportCVM() {
        return conditionCode == 0x03;
    }

    /** 04 */
    public boolean getConditionIfManualCash() {
        return conditionCode == 0x04;
    }

    /** 05 */
    public boolean getConditionIfPurchaseWithCashback() {
        return conditionCode == 0x05;
    }

    /** 06 */
    public boolean getConditionIfTransactionIsInTheApplicationCurrencyAndIsUnderXValue() {
        // Only the code is compared; whether the transaction is in the application currency and
        // under X is not checked here.
        return conditionCode == 0x06;
    }

    /** 07 */
    public boolean getConditionIfTransactionIsInTheApplicationCurrencyAndIsOverXValue() {
        return conditionCode == 0x07;
    }

    /** 08 */
    public boolean getConditionIfTransactionIsInTheApplicationCurrencyAndIsUnderYValue() {
        return conditionCode == 0x08;
    }

    /** 09 */
    public boolean getConditionIfTransactionIsInTheApplicationCurrencyAndIsOverYValue() {
        return conditionCode == 0x09;
    }

    /**
     * Amount X as a decimal with two implied decimals: binary 00 00 04 E2 (1250) gives "12.50".
     */
    public String amountXStr() {
        return toAmountString(amountX);
    }

    /** Amount Y, in the same form as amountXStr. */
    public String amountYStr() {
        return toAmountString(amountY);
    }

    private static String toAmountString(byte[] amount) {
        // Signum 1 reads the bytes as unsigned, so FF FF FF FF gives 42949672.95 and never a
        // negative value. Scale 2 sets the two implied decimals, toPlainString keeps exponent
        // notation out, and an empty array gives 0.00.
        return new BigDecimal(new BigInteger(1, amount), 2).toPlainString();
    }

    public String getConditionCodeDescription() {
        // Only 06 and 07 quote amount X and only 08 and 09 quote amount Y; with X 00 00 04 E2,
        // code 07 reads "is over 12.50 value (X)".
        switch (conditionCode & 0xFF) {
            case 0x00:
                return "Always";
            case 0x01:
                return "If unattended cash";
            case 0x02:
                return "If not unattended cash and not manual cash and not purchase with cashback";
            case 0x03:
                return "If terminal supports the CVM";
            case 0x04:
                return "If manual cash";
            case 0x05:
                return "If purchase with cashback";
            case 0x06:
                return "If transaction is in the application currency and is under " + amountXStr() + " value (X)";
            case 0x07:
                return "If transaction is in the application currency and is over " + amountXStr() + " value (X)";
            case 0x08:
                return "If transaction is in the application currency and is under " + amountYStr() + " value (Y)";
            case 0x09:
                return "If transaction is in the application currency and is over " + amountYStr() + " value (Y)";
            default:
                return "RFU or proprietary condition " + CustomUtils.byteToHex(conditionCode);
        }
    }

    @Override
    public String toString() {
        // For bytes 1F 03 the text after the hex ends in "No CVM required, If terminal supports
        // the CVM".
        return CustomUtils.byteToHex(cvmCode) + CustomUtils.byteToHex(conditionCode) + " " + build.getDescription()
                + ", " + getConditionCodeDescription();
    }
}
