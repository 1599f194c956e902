package core.reader.fttecnologias.com.customutils.util;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;

import java.util.Arrays;

/*
 * Encryption utilities.
 *
 */

public class DukptUtility {

    /*
     * Makes the 3DES or AES encryption for track data.
     * Format:
     *   header | track len | track data | padded trailer
     *
     * @param keyHex Key in HEX representation.
     * @param data Data to be encrypted.
     * @param algorithm
     *
     * @return Encrypted data in HEX String.
     *
     * @throws Exception
     **/
    public static String DUKPTEncryptTrackWithPEK(final String keyHex, byte[] data, DUKPTAlgorithm algorithm) throws Exception {

        String header = "5A0057";
        header += CustomUtils.leftPad(CustomUtils.intToHexInt(data.length), 2, "0");

        String trailer = "5600";

        // padding a 3DES logic
        if (algorithm.equals(DUKPTAlgorithm.THREE_DES)){
            while (((header.length() + (data.length << 1) + trailer.length()) % 16) != 0) {
                trailer = trailer + "0";
            }
        } else if (algorithm.equals(DUKPTAlgorithm.AES)){
            // padding a AES logic
            while (header.length() + (data.length << 1) + trailer.length() < 64) {
                trailer = trailer + "0";
            }
        }


        /* create seed data to encrypt */
        byte[] headerByte = CustomUtils.hexStringToByteArray(header);
        byte[] trailerByte = CustomUtils.hexStringToByteArray(trailer);
        byte[] seed;

        // wrap the data unless it already starts with the header
        boolean hasHeader = data.length >= headerByte.length
                && Arrays.equals(Arrays.copyOf(data, headerByte.length), headerByte);
        if(hasHeader == false) {
            seed = new byte[headerByte.length + data.length + trailerByte.length];

            System.arraycopy(headerByte, 0, seed, 0, headerByte.length);
            System.arraycopy(data, 0, seed, headerByte.length, data.length);
            System.arraycopy(trailerByte, 0, seed, headerByte.length + data.length, trailerByte.length);
        } else {
            seed = new byte[data.length];
            System.arraycopy(data, 0, seed, 0, data.length);
        }
        /* encrypt with PEK */
        byte[] keyByte = CustomUtils.hexStringToByteArray(keyHex);
        String dataHex = "";

        try {
            if (algorithm.equals(DUKPTAlgorithm.THREE_DES)){

                dataHex = CustomUtils.bytesToHexStr(CryptoUtility.tripleDESHEXEncryptCBC(seed, keyByte));

            }else if (algorithm.equals(DUKPTAlgorithm.AES)) {

                dataHex = CustomUtils.bytesToHexStr(CryptoUtility.AESEncrypt(keyByte, new byte[16], seed, 0));

            }

        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", e.getMessage());
            throw e;
        }

        return dataHex;
    }

    /*
     * Makes the 3DES or AES encryption for PIN.
     *
     * @param keyHex Key in HEX representation.
     * @param data Data to be encrypted.
     * @param algorithm
     *
     * @return Encrypted data in HEX String.
     *
     * @throws Exception
     **/
    public static String DUKPTEncryptPINWithPEK(final String keyHex, byte[] data, DUKPTAlgorithm algorithm) throws Exception {
        byte[] tripleKey = CustomUtils.hexStringToByteArray(keyHex);
        String dataHex = "";

        if (algorithm.equals(DUKPTAlgorithm.THREE_DES)){
            dataHex = CustomUtils.bytesToHexStr(CryptoUtility.tripleDESHEXEncryptCBC(data, tripleKey));
        }else if (algorithm.equals(DUKPTAlgorithm.AES)) {
            dataHex = CustomUtils.bytesToHexStr(CryptoUtility.AESEncrypt(tripleKey, new byte[16], data, 0));
        }
        return dataHex;
    }
}
