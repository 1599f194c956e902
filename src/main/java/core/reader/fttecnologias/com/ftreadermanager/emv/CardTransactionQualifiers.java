package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

/**
 * Card Transaction Qualifiers (tag 9F6C, 2 bytes): the CVM the Visa or Discover card asks for.
 */
public class CardTransactionQualifiers {
    private final byte[] ctq;

    public CardTransactionQualifiers(byte[] ctq) {
        // A null array fails on its length here.
        if (ctq.length != 2) {
            throw new SmartCardException("CTQ must be initialized with 2 bytes. Length=" + ctq.length);
        }
        this.ctq = ctq.clone();
    }

    /** Byte 1, b8 */
    public boolean onlinePINRequired() {
        return CustomUtils.isBitSetForEmv(ctq, 1, 8);
    }

    /** Byte 1, b7 */
    public boolean signatureRequired() {
        return CustomUtils.isBitSetForEmv(ctq, 1, 7);
    }

    /** Byte 2, b8 */
    public boolean consumerDeviceCVMPerformed() {
        return CustomUtils.isBitSetForEmv(ctq, 2, 8);
    }

    /**
     * A copy of the two bytes.
     */
    public byte[] getBytes() {
        return ctq.clone();
    }

    @Override
    public String toString() {
        return "CTQ: " + CustomUtils.bytesToHexStr(ctq);
    }
}
