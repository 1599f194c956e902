package core.reader.fttecnologias.com.customutils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * DukptUtility and the CryptoUtility calls of the SDK. The PEKs come derived from the server, so the
 * TDEA checks use the ANSI X9.24-1 test vectors (BDK 0123456789ABCDEFFEDCBA9876543210, KSN
 * FFFF9876543210E0000n, PIN 1234, PAN 4012345678909: PIN block 041274EDCBA9876F) with their
 * derived PIN keys; AES uses the FIPS-197 known answers.
 */
public class DukptUtilityTest {
    private static final String PIN_BLOCK = "041274EDCBA9876F";
    private static final String AES128 = "000102030405060708090A0B0C0D0E0F";
    private static final String AES256 = "000102030405060708090A0B0C0D0E0F101112131415161718191A1B1C1D1E1F";
    private static final String PLAIN = "00112233445566778899AABBCCDDEEFF";

    private static byte[] hex(String s) {
        return CustomUtils.hexStringToByteArray(s);
    }

    @Test
    public void pinBlockMatchesX924AndFips197() throws Exception {
        assertEquals("1B9C1845EB993A7A", DukptUtility.DUKPTEncryptPINWithPEK("042666B49184CF5C68DE9628D0397B36", hex(PIN_BLOCK), DUKPTAlgorithm.THREE_DES));
        assertEquals("10A01C8D02C69107", DukptUtility.DUKPTEncryptPINWithPEK("C46551CEF9FD244FAA9AD834130D3B38", hex(PIN_BLOCK), DUKPTAlgorithm.THREE_DES));
        assertEquals("18DC07B94797B466", DukptUtility.DUKPTEncryptPINWithPEK("0DF3D9422ACA561A47676D07AD6BAD05", hex(PIN_BLOCK), DUKPTAlgorithm.THREE_DES));
        assertEquals("69C4E0D86A7B0430D8CDB78070B4C55A", DukptUtility.DUKPTEncryptPINWithPEK(AES128, hex(PLAIN), DUKPTAlgorithm.AES));
    }

    private static String decryptCbc(String transformation, String keyHex, String dataHex, int block) throws Exception {
        byte[] key = hex(keyHex);
        if (transformation.startsWith("DESede")) {
            key = hex(keyHex + keyHex.substring(0, 16));
        }
        Cipher c = Cipher.getInstance(transformation);
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, transformation.substring(0, transformation.indexOf('/'))), new IvParameterSpec(new byte[block]));
        return CustomUtils.bytesToHexStr(c.doFinal(hex(dataHex)));
    }

    @Test
    public void trackDataIsWrappedPaddedAndEnciphered() throws Exception {
        String pek = "042666B49184CF5C68DE9628D0397B36";
        byte[] track = hex("4761739001010119D22122011143804400000F");
        String tdes = DukptUtility.DUKPTEncryptTrackWithPEK(pek, track, DUKPTAlgorithm.THREE_DES);
        // header 5A 00 57 + length 13 (19 bytes), track, trailer 56 00 and zeros to a whole 8-byte block
        String seed = "5A0057134761739001010119D22122011143804400000F5600" + "00000000000000";
        assertEquals(seed,
                decryptCbc("DESede/CBC/NoPadding", pek, tdes, 8));

        String aes = DukptUtility.DUKPTEncryptTrackWithPEK(AES128, track, DUKPTAlgorithm.AES);
        // AES: trailer zeros up to at least 32 bytes
        assertEquals(seed,
                decryptCbc("AES/CBC/NoPadding", AES128, aes, 16));

        // a cipher failure (a 5-byte key) is logged and thrown, not turned into an empty track
        try {
            DukptUtility.DUKPTEncryptTrackWithPEK("0102030405", track, DUKPTAlgorithm.THREE_DES);
            fail("a 5-byte key was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void transportKeysAndPekUnwrap() {
        String k192 = CryptoUtility.generateRandomKey(CryptoUtility.keyLength.kl192Bits);
        String k256 = CryptoUtility.generateRandomKey(CryptoUtility.keyLength.kl256Bits);
        assertEquals(48, k192.length());
        assertEquals(64, k256.length());
        assertNotEquals(k256, CryptoUtility.generateRandomKey(CryptoUtility.keyLength.kl256Bits));

        assertEquals(PIN_BLOCK, CryptoUtility.tripleDESHEXDecrypt("1B9C1845EB993A7A", "042666B49184CF5C68DE9628D0397B36"));
        assertEquals(PLAIN, CryptoUtility.AESDecrypt(AES256, "0", "8EA2B7CA516745BFEAFC49904B496089", 0));
    }
}
