/*
 * Holds one kernel configuration byte and exposes its defined flags as getter and setter pairs
 * over bits 8, 7, 6, 5 and 3 of byte 1. Bit reads and writes go through CustomUtils with EMV-style
 * byte and bit numbering. Setters change the held array in place. getHexKernelConfig and toString
 * render that same array.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

public class MCKernelConfig {

    /**
     * Kernel Config. It must be initialized with 1 byte
     * */
    private byte[] config;

    public MCKernelConfig() {
        // A fresh array is zero-filled, so every flag reads false until a setter turns it on.
        config = new byte[1];
    }

    /**
     * The caller's array is kept by reference, not copied, so later setter calls also change the
     * caller's array. A null argument fails on the length check with a NullPointerException. Any
     * length other than 1 raises SmartCardException.
     */
    public MCKernelConfig(byte[] kernelConfig) {
        if(kernelConfig.length != 1)
            throw new SmartCardException("Kernel Config must be initialized with 1 bytes. Length=" + kernelConfig.length);
        config = kernelConfig;
    }

    public void setMSDContactlessNotSupported(boolean value) {
        CustomUtils.setBitForEmv(config, 1, 8, value);
    }

    public boolean isMSDContactlessNotSupported() {
        return CustomUtils.isBitSetForEmv(config, 1, 8);
    }

    public void setEMVModeContactlessNotSupported(boolean value) {
        CustomUtils.setBitForEmv(config, 1, 7, value);
    }

    public boolean isEMVModeContactlessNotSupported() {
        return CustomUtils.isBitSetForEmv(config, 1, 7);
    }

    public void setOnDeviceCardholderVerificationSupported(boolean value) {
        CustomUtils.setBitForEmv(config, 1, 6, value);
    }

    public boolean isOnDeviceCardholderVerificationSupported() {
        return CustomUtils.isBitSetForEmv(config, 1, 6);
    }

    public void setRRPSupported(boolean value) {
        CustomUtils.setBitForEmv(config, 1, 5, value);
    }

    public boolean isRRPSupported() {
        return CustomUtils.isBitSetForEmv(config, 1, 5);
    }

    /**
     * Bit 3 is the only flag below bit 5; bits 4, 2 and 1 have no accessors and are shown as RFU
     * in toString.
     */
    public void setReadAllrecordsEvenWhenNoCDA(boolean value) {
        CustomUtils.setBitForEmv(config, 1, 3, value);
    }

    public boolean isReadAllrecordsEvenWhenNoCDA() {
        return CustomUtils.isBitSetForEmv(config, 1, 3);
    }

    public String getHexKernelConfig() {
        return CustomUtils.bytesToHexStr(config);
    }

    @Override
    public String toString() {
        // Lists the raw hex first, then each bit from b8 down to b1.
        String sb = "Byte 1: " + CustomUtils.bytesToHexStr(config) +
                "\nb8 isMSDContactlessNotSupported: " + isMSDContactlessNotSupported() +
                "\nb7 isEMVModeContactlessNotSupported: " + isEMVModeContactlessNotSupported() +
                "\nb6 isOnDeviceCardholderVerificationSupported: " + isOnDeviceCardholderVerificationSupported() +
                "\nb5 isRRPSupported: " + isRRPSupported() +
                "\nb4 RFU" +
                "\nb3 isReadAllrecordsEvenWhenNoCDA: " + isReadAllrecordsEvenWhenNoCDA() +
                "\nb2 RFU" +
                "\nb1 RFU";
        return sb;
    }
}
