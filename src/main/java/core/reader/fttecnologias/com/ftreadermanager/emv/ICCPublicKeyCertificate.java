/*
 * Recovers and checks an ICC public key certificate signed by an issuer key. Callers set the
 * signed bytes, then call validate. It first validates the issuer certificate against the CA key,
 * then RSA-recovers the block with the issuer exponent and modulus, parses its fixed fields and
 * fills in the ICC key's modulus. It then rebuilds the hashed data from those fields, the ICC
 * key's current remainder and exponent, and the static data, and compares its SHA-1 with the
 * embedded hash. Finally it checks the PAN, expiry, algorithm and trailer. The outcome is computed
 * once and kept in valid, and failures propagate as unchecked throws.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ICCPublicKeyCertificate {
    /**
     * Holds the 20-byte hash read from the recovered block, which is the length of a SHA-1 digest.
     */
    private byte[] certHash;
    private byte certFormat;
    private byte[] pan;
    private byte[] expiry;
    private byte[] serial;
    private int hashAlgorithm;
    private int algorithm;
    private boolean valid;
    private boolean validated = false;

    private IssuerPublicKeyCertificate issuerCert;
    private byte[] signedBytes;
    private ICCPublicKey iccPublicKey;
    /**
     * Overwritten with the static data on every validate call, including calls that return the
     * stored result.
     */
    byte[] dataBytes = new byte[0];

    /**
     * These array sizes decide how many bytes are read for each field: 10 for the PAN, 2 for the
     * expiry and 3 for the serial.
     */
    public ICCPublicKeyCertificate(IssuerPublicKeyCertificate issuerCert) {
        certHash = new byte[20];
        valid = false;
        pan = new byte[10];
        expiry = new byte[2];
        serial = new byte[3];

        this.issuerCert = issuerCert;

        iccPublicKey = new ICCPublicKey();
    }

    public void setSignedBytes(byte[] signedBytes) {
        this.signedBytes = signedBytes;
    }

    public IssuerPublicKeyCertificate getIssuerPublicKeyCertificate() {
        return issuerCert;
    }

    public ICCPublicKey getICCPublicKey() {
        return iccPublicKey;
    }

    /**
     * Replaces the issuer certificate given to the constructor, and decodes the hex static data
     * before delegating.
     */
    public boolean validate(String staticData, IssuerPublicKeyCertificate issuerCert, CAPublicKey caPublicKey, String pan, String index, Date now) {
        this.issuerCert = issuerCert;
        return validate(CustomUtils.hexStringToByteArray(staticData), caPublicKey, pan, index, now);
    }

    public boolean validate(byte[] staticData, CAPublicKey caPublicKey, String pan, String index, Date now) {
        try {
            dataBytes = staticData;

            if (validated) {
                // Validation runs only once; later calls return the stored result
                return isValid();
            }
            // Set before any check, so a call that throws still counts as done, and later calls
            // return false because valid stays false.
            validated = true;

            // signedBytes must already be set, and its length must match the full issuer modulus
            // (modulus plus remainder).
            if (issuerCert == null || issuerCert.getIssuerPublicKey() == null || signedBytes.length != issuerCert.getIssuerPublicKey().getModulus().length) {
                throw new SmartCardException(" ICC Public Key Certificate has a length different from the length of the Issuer Public Key Modulus");
            }

            // If the issuer certificate fails, the result is false without an exception.
            if (issuerCert.validate(caPublicKey, pan, index, now)) {
                byte[] recoveredBytes = Util.performRSA(signedBytes, issuerCert.getIssuerPublicKey().getExponent(), issuerCert.getIssuerPublicKey().getModulus());
                CustomUtils.printLog('I', "ContactlessReaderTAG", "ICCPKCert recovered.! \nICCPKCert recoveredBytes:\n" + Util.prettyPrintHex(recoveredBytes));

                InputStream recoveredStream = new ByteArrayInputStream(recoveredBytes);
                if (recoveredStream.read() != 0x6a) {
                    throw new SmartCardException("Header != 0x6a");
                }
                certFormat = (byte) recoveredStream.read();
                if (certFormat != 4) {
                    throw new SmartCardException("Invalid certificate format");
                }
                recoveredStream.read(this.pan, 0, this.pan.length);
                recoveredStream.read(expiry, 0, expiry.length);
                recoveredStream.read(serial, 0, serial.length);
                hashAlgorithm = recoveredStream.read() & 0xff;
                algorithm = recoveredStream.read() & 0xff;
                int iccLength = recoveredStream.read() & 0xff;
                int iExpLength = recoveredStream.read() & 0xff;
                // Key bytes held in the certificate: the issuer modulus length minus the fixed fields
                int keyFieldLength = issuerCert.getIssuerPublicKey().getModulus().length - 42;
                // The 42 fixed bytes are header 1, format 1, PAN 10, expiry 2, serial 3, the four
                // one-byte fields, hash 20 and trailer 1. A 128-byte issuer modulus leaves 86 key
                // bytes.
                byte[] keyField = new byte[keyFieldLength];

                recoveredStream.read(keyField, 0, keyField.length);

                byte[] modulusRecovered = keyField;

                // If the declared length fits, the key bytes past it are padding and are dropped.
                // For example, iccLength 64 in an 86-byte field keeps 64 bytes. Otherwise the
                // whole field is kept, and the rest is expected in the key's remainder.
                if (iccLength <= modulusRecovered.length) {
                    byte[] tmp = new byte[iccLength];
                    System.arraycopy(modulusRecovered, 0, tmp, 0, tmp.length);
                    iccPublicKey.setModulus(tmp);

                } else {
                    iccPublicKey.setModulus(modulusRecovered);

                }

                recoveredStream.read(certHash, 0, certHash.length);

                ByteArrayOutputStream hashStream = new ByteArrayOutputStream();
                // Hashed in the recovered layout order without the header, hash and trailer. The
                // full key field, padding included, is hashed.
                hashStream.write(certFormat);
                hashStream.write(this.pan, 0, this.pan.length);
                hashStream.write(expiry, 0, expiry.length);
                hashStream.write(serial, 0, serial.length);
                hashStream.write((byte) hashAlgorithm);
                hashStream.write((byte) algorithm);
                hashStream.write((byte) iccLength);
                hashStream.write((byte) iExpLength);
                hashStream.write(keyField, 0, keyField.length);

                // The remainder and exponent come from the ICC key object, not from the recovered
                // block, so they must be set through getICCPublicKey before validating.
                byte[] tmpPad = iccPublicKey.getRemainder();
                hashStream.write(tmpPad, 0, tmpPad.length);

                tmpPad = iccPublicKey.getExponent();
                hashStream.write(tmpPad, 0, tmpPad.length);

                hashStream.write(staticData, 0, staticData.length);

                CustomUtils.printLog('I', "ContactlessReaderTAG", "HashStream:\n" + Util.prettyPrintHex(hashStream.toByteArray()));
                byte[] sha1Result;
                try {
                    sha1Result = Util.calculateSHA1(hashStream.toByteArray());
                } catch (NoSuchAlgorithmException nsae) {
                    throw new SignedDataException("SHA-1 hash algorithm not available", nsae);
                }
                CustomUtils.printLog('I', "ContactlessReaderTAG", "HashStream sha1Result:\n" + Util.prettyPrintHex(sha1Result));

                if (!Arrays.equals(sha1Result, this.certHash)) {
                    throw new SignedDataException("Hash is not valid");
                }

                String strPan = "";
                if(this.pan != null){
                    strPan = CustomUtils.bytesToHexStr(this.pan);
                }

                // The parameter pan shadows the field; this.pan holds the recovered bytes. Every F
                // is removed from both sides, so padding nibbles do not affect the comparison.
                if (!pan.toUpperCase().replace("F", "").equals(strPan.toUpperCase().replace("F", ""))) {
                    throw new SmartCardException("Pan NOT equals to Icc Pan = " + strPan);
                }

                Date certExpirationDate = new Date();
                String strCertExpDate = "";
                try {
                    strCertExpDate = CustomUtils.bytesToHexStr(expiry);

                    SimpleDateFormat format = new SimpleDateFormat("MMyy");
                    // The default window parses "0150" to a January, which then anchors the
                    // 100-year window for two-digit years.
                    format.set2DigitYearStart(format.parse("0150"));

                    // This gives the first day of the month at midnight. It is moved to the first
                    // day of the next month, so the certificate counts as expired from that instant.
                    certExpirationDate = format.parse(strCertExpDate);
                    Calendar expCal = Calendar.getInstance();
                    expCal.setTime(certExpirationDate);
                    expCal.add(Calendar.MONTH, 1);
                    certExpirationDate = expCal.getTime();

                } catch (Exception certExpExcp) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Parsing certExpirationDate Exception: " + certExpExcp.getMessage());
                    throw new SmartCardException("IccPK cert Expiration Date could not be parsed.! MMyy = " + strCertExpDate);
                }

                // A now that exactly equals the boundary instant counts as expired.
                if (!now.before(certExpirationDate)) {
                    throw new SmartCardException("IccPK cert Expiration Date is expired.! MMyy = " + strCertExpDate);
                }
                if (algorithm != 0x01) {
                    throw new SmartCardException("IccPK Algorithm not recognized = " + algorithm);
                }

                // The trailer must follow the hash directly, and no bytes may remain after it.
                if (recoveredStream.read() != 0xbc) {
                    throw new SmartCardException("Trailer != 0xbc");
                }
                if (recoveredStream.available() > 0) {
                    throw new SmartCardException("Error parsing certificate. Bytes left=" + recoveredStream.available());
                }
                valid = true;
            } else {
                valid = false;
            }
            return isValid();
        } catch (Throwable t) {
            // Checked exceptions pass through unchanged and unwrapped.
            throw sneakyThrow(t);
        }
    }

    /**
     * Stays false until a validation completes every check.
     */
    public boolean isValid() {
        return valid;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
