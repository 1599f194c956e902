/*
 * Checks the EMV cardholder-verification structures against hand-built byte strings. CVMList
 * splits a CVM List into its X and Y amounts and its two-byte CVRule entries, and CVMResults
 * reuses CVRule to describe a method. TerminalVerificationResults, TerminalTransactionQualifiers
 * and CardTransactionQualifiers each map named flags to fixed bits. Every expected hex string is
 * the bit map the setters should produce, so a moved bit shows up as a different string.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import org.junit.Test;

import java.util.List;

/**
 * CVM List rules and the TVR, TTQ and CTQ bit maps the readers decide on.
 */
public class CardVerificationTest {

    private static byte[] bytes(String hex) {
        return CustomUtils.hexStringToByteArray(hex);
    }

    @Test
    public void cvmListRulesAreReadInCardOrderWithTheirConditions() {
        // X = 12.50, Y = 100.00; online PIN (apply succeeding) if supported, signature over X,
        // then an issuer-specific method under an RFU condition
        List<CVRule> rules = new CVMList(bytes("000004E2" + "00002710" + "4203" + "1E07" + "300A")).getRules();

        // X 000004E2 is 1250 and Y 00002710 is 10000, read with two decimals as 12.50 and 100.00.
        // Code byte 42 is online PIN 02 plus the 40 apply-succeeding bit, with condition 03.
        CVRule onlinePin = rules.get(0);
        assertTrue(onlinePin.encipheredPINVerifiedOnline() && onlinePin.applySucceedingCVRuleIfThisCVMIsUnsuccessful());
        assertTrue(onlinePin.getConditionIfTerminalSupportCVM());
        assertEquals(CVRule.Rule.APPLY_SUCCEEDING_CV_RULE_IF_THIS_CVM_UNSUCCESSFUL, onlinePin.getRule());
        assertEquals((byte) 0x42, onlinePin.getCodeCode());

        // Code 1E is signature without the 40 bit, with condition 07. Both amounts are kept on
        // every rule and formatted with two decimals.
        CVRule signature = rules.get(1);
        assertTrue(signature.signature_paper_() && !signature.applySucceedingCVRuleIfThisCVMIsUnsuccessful());
        assertTrue(signature.getConditionIfTransactionIsInTheApplicationCurrencyAndIsOverXValue());
        assertEquals("12.50", signature.amountXStr());
        assertEquals("100.00", signature.amountYStr());

        // Code 30 with condition 0A is neither recognised nor understood, yet it does not count as
        // fail-CVM processing.
        CVRule proprietary = rules.get(2);
        assertFalse(proprietary.isCodeRecognized() || proprietary.isConditionCodeUnderstood() || proprietary.failCVMProcessing());
        // Code 00 alone selects fail-CVM processing; the zero amounts play no part.
        assertTrue(new CVRule((byte) 0x00, (byte) 0x00, new byte[4], new byte[4]).failCVMProcessing());

        // CVM Results 1E 03 00 describe their rule through CVRule
        CVMResults results = new CVMResults((byte) 0x1E, (byte) 0x03, (byte) 0x00);
        assertEquals(CVRule.Rule.SIGNATURE_PAPER, results.getCardholderVerificationMethod().getRule());
        assertEquals("If terminal supports the CVM", results.getConditionCodeDescription());
    }

    @Test(expected = SmartCardException.class)
    public void aCvmListWithAHalfRuleIsRejected() {
        // After the 8 amount bytes, 3 bytes remain: one full rule and one stray byte, which the
        // constructor rejects with SmartCardException.
        new CVMList(bytes("0000000000000000" + "1F00" + "42"));
    }

    @Test
    public void tvrBitsLandOnTheirEmvPositions() {
        TerminalVerificationResults tvr = new TerminalVerificationResults();
        tvr.setCDAFailed(true);
        tvr.setExpiredApplication(true);
        tvr.setUnrecognisedCVM(true);
        tvr.setTransactionExceedsFloorLimit(true);
        tvr.setRelayResistanceThresholdExceeded(true);
        // Called with an argument, this sets the relay-resistance-performed value; called without
        // one (further down), it reads the value back.
        tvr.getRelayResistancePerformed(TerminalVerificationResults.RelayResistancePerformed.RRP_PERFORMED);
        // 044040800A byte by byte: 04 is CDA failed, 40 is expired application, 40 is unrecognised
        // CVM, 80 is over the floor limit, and 0A is the threshold bit 08 plus RRP performed, 02,
        // in the two low bits.
        assertEquals("044040800A", CustomUtils.bytesToHexStr(tvr.toByteArray()));
        assertTrue(tvr.cdaFailed());

        // Switching to not performed changes only the two low bits, giving 08 | 01 = 09.
        tvr.getRelayResistancePerformed(TerminalVerificationResults.RelayResistancePerformed.RRP_NOT_PERFORMED);
        assertEquals((byte) 0x09, tvr.toByteArray()[4]);
        assertEquals(TerminalVerificationResults.RelayResistancePerformed.RRP_NOT_PERFORMED, tvr.getRelayResistancePerformed());
    }

    @Test
    public void ttqAndCtqCarryTheVisaQualifiers() {
        // as CardCommandManager builds it: signature, online PIN, qVSDC, consumer device CVM,
        // online cryptogram and CVM required
        TerminalTransactionQualifiers ttq = new TerminalTransactionQualifiers();
        ttq.setSignatureSupported(true);
        ttq.setOnlinePINsupported(true);
        ttq.setContactlessEMVmodeSupported(true);
        ttq.setReaderIsOfflineOnly(false);
        ttq.setConsumerDeviceCVMsupported(true);
        ttq.setOnlineCryptogramRequired(true);
        ttq.setCvmRequired(true);
        // 26 is contactless EMV mode 20 + online PIN 04 + signature 02; C0 is online cryptogram 80
        // + CVM required 40; the third byte 40 is consumer device CVM. Reader-offline-only stays
        // 0.
        assertEquals("26C04000", CustomUtils.bytesToHexStr(ttq.getBytes()));

        // Parsing reads the same positions; here the second byte is 00, so cvmRequired is false.
        TerminalTransactionQualifiers stored = new TerminalTransactionQualifiers(bytes("26004000"));
        assertTrue(stored.signatureSupported() && stored.onlinePINsupported());
        assertFalse(stored.cvmRequired() || stored.readerIsOfflineOnly());

        // In the CTQ, first byte 80 means online PIN required. In 40 80, the first byte sets
        // signature required and the second sets consumer device CVM performed, without online
        // PIN.
        assertTrue(new CardTransactionQualifiers(bytes("8000")).onlinePINRequired());
        CardTransactionQualifiers deviceCvm = new CardTransactionQualifiers(bytes("4080"));
        assertTrue(deviceCvm.signatureRequired() && deviceCvm.consumerDeviceCVMPerformed());
        assertFalse(deviceCvm.onlinePINRequired());
    }
}
