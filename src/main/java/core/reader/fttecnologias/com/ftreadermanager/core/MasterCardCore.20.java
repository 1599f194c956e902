package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.CAPublicKey;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ICCPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.IssuerPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalVerificationResults;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;

public class MasterCardCore {
    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    private Collection<CAPublicKey> getKeyTemplate;
    private TerminalCapabilities reset;
    private AID valueOf;
    private SimpleDateFormat values;
    private List<String> EncryptedFile = new ArrayList<>();
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();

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
}
