package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Issuer Public Key Certificate (tag 90): recovered with the CA public key, it gives the issuer
 * public key that signs the ICC public key certificate (EMV Book 2, 6.3).
 */
public class IssuerPublicKeyCertificate {
    private final IssuerPublicKey issuerPublicKey = new IssuerPublicKey();
    private int caPublicKeyIndex = -1;
    private byte[] signedBytes;
    private boolean validated = false;
    private boolean valid = false;

    public void setCAPublicKeyIndex(int caPublicKeyIndex) {
        this.caPublicKeyIndex = caPublicKeyIndex;
    }

    /**
     * Kept by reference, not copied.
     */
    public void setSignedBytes(byte[] signedBytes) {
        this.signedBytes = signedBytes;
    }

    /**
     * The key object itself; its exponent and remainder come from tags 9F32 and 92, and validate
     * fills in the modulus.
     */
    public IssuerPublicKey getIssuerPublicKey() {
        return issuerPublicKey;
    }

    /**
     * Runs once; later calls return the first result, and false when the first call threw. Every
     * failed check throws, so a return of true means the issuer public key was recovered.
     *
     * @param caPublicKey the key whose index the card gave in tag 8F; null throws
     * @param pan         the PAN as hex; its leading digits must match the issuer identifier
     * @param rid         the RID, for the error message when no CA key was found
     * @param now         the transaction date; a certificate that expired before it fails
     */
    public boolean validate(CAPublicKey caPublicKey, String pan, String rid, Date now) {
        if (validated) {
            return valid;
        }
        validated = true;

        if (caPublicKey == null) {
            throw new SmartCardException("No CA Public Key found for RID " + rid + " index " + caPublicKeyIndex);
        }
        byte[] caModulus = caPublicKey.getModulus();
        if (signedBytes == null || signedBytes.length != caModulus.length) {
            throw new SmartCardException("Issuer Public Key Certificate has a length different from the length of the CA Public Key Modulus");
        }

        byte[] recoveredBytes = Util.performRSA(signedBytes, caPublicKey.getExponent(), caModulus);
        ByteArrayInputStream recovered = new ByteArrayInputStream(recoveredBytes);
        if (recovered.read() != 0x6A) {
            throw new SmartCardException("Header != 0x6a");
        }
        byte certFormat = (byte) recovered.read();
        if (certFormat != 0x02) {
            throw new SmartCardException("Invalid certificate format");
        }
        byte[] issuerIdentifier = new byte[4];
        recovered.read(issuerIdentifier, 0, issuerIdentifier.length);
        byte[] expiry = new byte[2];
        recovered.read(expiry, 0, expiry.length);
        byte[] serial = new byte[3];
        recovered.read(serial, 0, serial.length);
        int hashAlgorithm = recovered.read();
        int algorithm = recovered.read();
        int issuerKeyLength = recovered.read();
        int exponentLength = recovered.read();
        // 36 = header, format, identifier 4, expiry 2, serial 3, four indicator and length bytes,
        // hash 20 and trailer. A 128-byte CA key leaves 92 key bytes.
        byte[] keyField = new byte[caModulus.length - 36];
        recovered.read(keyField, 0, keyField.length);
        byte[] certHash = new byte[20];
        recovered.read(certHash, 0, certHash.length);
        if (recovered.read() != 0xBC) {
            throw new SmartCardException("Trailer != 0xbc");
        }

        // A key that fits in the certificate is followed by padding; a longer one continues in
        // the remainder (tag 92).
        if (issuerKeyLength <= keyField.length) {
            issuerPublicKey.setModulus(Arrays.copyOf(keyField, issuerKeyLength));
        } else {
            issuerPublicKey.setModulus(keyField);
        }

        ByteArrayOutputStream hashStream = new ByteArrayOutputStream();
        hashStream.write(certFormat);
        hashStream.write(issuerIdentifier, 0, issuerIdentifier.length);
        hashStream.write(expiry, 0, expiry.length);
        hashStream.write(serial, 0, serial.length);
        hashStream.write(hashAlgorithm);
        hashStream.write(algorithm);
        hashStream.write(issuerKeyLength);
        hashStream.write(exponentLength);
        hashStream.write(keyField, 0, keyField.length);
        byte[] remainder = issuerPublicKey.getRemainder();
        hashStream.write(remainder, 0, remainder.length);
        byte[] exponent = issuerPublicKey.getExponent();
        hashStream.write(exponent, 0, exponent.length);
        byte[] sha1Result;
        try {
            sha1Result = Util.calculateSHA1(hashStream.toByteArray());
        } catch (NoSuchAlgorithmException e) {
            throw new SignedDataException("SHA-1 hash algorithm not available", e);
        }
        if (!Arrays.equals(sha1Result, certHash)) {
            throw new SignedDataException("Hash is not valid");
        }

        // The identifier holds the leftmost 3 to 8 PAN digits, padded with F.
        String identifierDigits = CustomUtils.bytesToHexStr(issuerIdentifier).replace("F", "");
        if (identifierDigits.length() < 3 || pan == null || !pan.toUpperCase().startsWith(identifierDigits)) {
            throw new SmartCardException("Issuer Identifier " + identifierDigits + " does not match the PAN");
        }

        String strExpiry = CustomUtils.bytesToHexStr(expiry);
        Date endOfValidity;
        try {
            SimpleDateFormat format = new SimpleDateFormat("MMyy");
            format.set2DigitYearStart(format.parse("0150"));
            format.setLenient(false);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(strExpiry));
            // Valid through the last day of the month: the first instant of the next month ends it.
            calendar.add(Calendar.MONTH, 1);
            endOfValidity = calendar.getTime();
        } catch (Exception e) {
            throw new SmartCardException("Issuer PK cert Expiration Date could not be parsed.! MMyy = " + strExpiry);
        }
        if (!now.before(endOfValidity)) {
            throw new SmartCardException("Issuer PK cert Expiration Date is expired.! MMyy = " + strExpiry);
        }
        if (algorithm != 0x01) {
            throw new SmartCardException("Issuer PK Algorithm not recognized = " + algorithm);
        }

        valid = true;
        return true;
    }
}
