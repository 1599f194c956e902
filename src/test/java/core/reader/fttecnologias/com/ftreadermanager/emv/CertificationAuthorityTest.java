/*
 * Exercises the CA key registry and issuer certificate recovery. CA.getCA returns one shared CA
 * per RID, holding CAPublicKey entries keyed by index. The second test makes a real RSA CA key and
 * signs a hand-assembled recovered-data block with raw RSA. It then checks that
 * IssuerPublicKeyCertificate.validate recovers the issuer modulus, and throws SmartCardException
 * for a wrong PAN, a passed expiry, a missing CA key or a changed byte.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * CA public keys found by the RID of an AID, and the issuer certificate recovered with one.
 */
public class CertificationAuthorityTest {

    private static AID aid(String hex) {
        return new AID(CustomUtils.hexStringToByteArray(hex));
    }

    @Test
    public void keysAreFoundByRidAndReplacedByIndex() {
        // The RID, the first five bytes, picks the CA, so two AIDs that differ only after it get
        // the same object, which starts with no keys.
        CA ca = CA.getCA(aid("B000000099" + "1010"));
        assertSame(ca, CA.getCA(aid("B000000099" + "3060")));
        assertTrue(ca.getCAPublicKeys().isEmpty());

        // A key whose index is already present replaces the old one: three adds leave two keys,
        // and index 05 now holds modulus {4} and still iterates first.
        ca.addCAPublicKey(new CAPublicKey("05", new byte[]{1}, new byte[]{3}));
        ca.addCAPublicKey(new CAPublicKey("F1", new byte[]{2}, new byte[]{3}));
        ca.addCAPublicKey(new CAPublicKey("05", new byte[]{4}, new byte[]{3}));

        assertEquals(2, ca.getCAPublicKeys().size());
        CAPublicKey first = ca.getCAPublicKeys().iterator().next();
        assertEquals("05", first.getIndex());
        assertArrayEquals(new byte[]{4}, first.getModulus());
        // Keys stay with their own RID; a neighbouring RID sees none of them.
        assertTrue(CA.getCA(aid("B000000098" + "1010")).getCAPublicKeys().isEmpty());
    }

    @Test
    public void issuerPublicKeyIsRecoveredFromItsCertificate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // F0 is public exponent 3, matching the {3} exponent given to CAPublicKey.
        generator.initialize(new RSAKeyGenParameterSpec(1024, RSAKeyGenParameterSpec.F0));
        KeyPair caKeys = generator.generateKeyPair();
        // A 1024-bit modulus is 128 bytes; unsigned pins it to exactly that length.
        byte[] caModulus = unsigned(((RSAPublicKey) caKeys.getPublic()).getModulus(), 128);
        CAPublicKey caPublicKey = new CAPublicKey("05", caModulus, new byte[]{3});

        // The issuer key fills the 92 key bytes of a 128-byte certificate exactly.
        byte[] issuerModulus = new byte[92];
        Arrays.fill(issuerModulus, (byte) 0xA5);
        ByteArrayOutputStream signedPart = new ByteArrayOutputStream();
        // After format 02 come: issuer identifier 541333 padded with FF, the expiry month and
        // year, serial 000001, hash and key algorithm 01, issuer key length 5C (92) and exponent
        // length 01.
        signedPart.write(CustomUtils.hexStringToByteArray("02" + "541333FF" + "1249" + "000001" + "01" + "01" + "5C" + "01"));
        signedPart.write(issuerModulus);
        ByteArrayOutputStream hashInput = new ByteArrayOutputStream();
        hashInput.write(signedPart.toByteArray());
        // The hash covers the signed part plus the issuer exponent 03. No remainder is added
        // because the whole modulus fits in the certificate.
        hashInput.write(3);
        // 1 header byte 6A + 14 field bytes + 92 modulus bytes + a 20-byte SHA-1 + 1 trailer byte
        // BC = 128 bytes, the CA modulus length, so the block is one RSA block.
        ByteArrayOutputStream recovered = new ByteArrayOutputStream();
        recovered.write(0x6A);
        recovered.write(signedPart.toByteArray());
        recovered.write(MessageDigest.getInstance("SHA-1").digest(hashInput.toByteArray()));
        recovered.write(0xBC);
        // Raising the block to the private exponent makes the raw signature; validate undoes it
        // with the public exponent.
        BigInteger privateExponent = ((RSAPrivateKey) caKeys.getPrivate()).getPrivateExponent();
        byte[] certificate = unsigned(new BigInteger(1, recovered.toByteArray())
                .modPow(privateExponent, new BigInteger(1, caModulus)), 128);
        // GregorianCalendar months count from zero, so 11 is the last month of the year: this is
        // the last day of the expiry month, still inside validity.
        Date now = new GregorianCalendar(2049, 11, 31).getTime();

        // Each check gets its own certificate object, because validate keeps its first outcome.
        IssuerPublicKeyCertificate valid = certificate(certificate);
        assertTrue(valid.validate(caPublicKey, "5413330089010012", "A000000004", now));
        assertArrayEquals(issuerModulus, valid.getIssuerPublicKey().getModulus());

        IssuerPublicKeyCertificate otherPan = certificate(certificate);
        // This PAN does not start with the issuer identifier 541333.
        assertRejected(otherPan, caPublicKey, "4111111111111111", now);
        // the first result is kept
        assertFalse(otherPan.validate(caPublicKey, "5413330089010012", "A000000004", now));

        // The day after the expiry month ends.
        assertRejected(certificate(certificate), caPublicKey, "5413330089010012", new GregorianCalendar(2050, 0, 1).getTime());
        // No CA key to recover with.
        assertRejected(certificate(certificate), null, "5413330089010012", now);
        byte[] tampered = certificate.clone();
        // Flipping a bit in the last byte alters the recovered block, so its trailer or hash no
        // longer matches.
        tampered[127] ^= 1;
        assertRejected(certificate(tampered), caPublicKey, "5413330089010012", now);
    }

    /**
     * The issuer exponent is not carried inside the certificate, so it is set on the issuer key
     * here, matching the 03 hashed above.
     */
    private static IssuerPublicKeyCertificate certificate(byte[] signedBytes) {
        IssuerPublicKeyCertificate certificate = new IssuerPublicKeyCertificate();
        certificate.setSignedBytes(signedBytes);
        certificate.getIssuerPublicKey().setExponent(new byte[]{3});
        return certificate;
    }

    private static void assertRejected(IssuerPublicKeyCertificate certificate, CAPublicKey caPublicKey, String pan, Date now) {
        try {
            certificate.validate(caPublicKey, pan, "A000000004", now);
            fail("certificate accepted");
        } catch (SmartCardException expected) {
            // every failed check throws
        }
    }

    /**
     * BigInteger.toByteArray can add a leading sign byte or return fewer bytes than the modulus.
     * Copying the low bytes right-aligned always gives exactly length bytes: 129 bytes with a
     * leading 00 lose that byte, and 127 bytes get one zero in front.
     */
    private static byte[] unsigned(BigInteger value, int length) {
        byte[] bytes = value.toByteArray();
        byte[] fixed = new byte[length];
        int copy = Math.min(length, bytes.length);
        System.arraycopy(bytes, bytes.length - copy, fixed, length - copy, copy);
        return fixed;
    }
}
