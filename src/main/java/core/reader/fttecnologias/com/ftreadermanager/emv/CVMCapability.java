/*
 * Holds the one-byte cardholder verification capability bit map and offers a setter and a getter
 * for each capability bit, passing byte index 1 and the bit named in each method's comment to
 * CustomUtils.setBitForEmv or isBitSetForEmv, while getCVMCapability renders the byte as hex.
 * Every method also reads and rewrites the static seed and counter fields, which all instances
 * share, and their parity picks the branch that runs, so behaviour depends on the order of earlier
 * calls anywhere in the class.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

/**
 * Implements BIT MAPs for CVM Capability.
 */
public class CVMCapability {
    /**
     * Starts as a single zero byte, so the no-argument constructor yields a bit map with every
     * capability cleared.
     */
    private byte[] capabilityBytes = new byte[1];
    /**
     * Static, so a write from any instance changes the branch taken by every other instance; each
     * method derives one of these two fields from the other.
     */
    private static int seed = 1;
    private static int counter=0;
    public CVMCapability() {
    }

    public CVMCapability(byte[] capabilityBytes) {
        // Rejects any array whose length is not exactly one; the array is then stored as given, so
        // later changes the caller makes to it show through here.
        if (capabilityBytes.length != 1) {
            throw new SmartCardException("CVM Capability must be initialized with 1 bytes. Length=" + capabilityBytes.length);
        }
        this.capabilityBytes = capabilityBytes;
    }

    /** SO: b'8'*/
    public void setPlaintextPinForIccVerification(boolean value) {
        // With seed at its initial 1, j is 104, which is even, so bit 8 of byte index 1 is
        // written; seed is not changed here, so the parity follows whichever method last wrote it.
        int j = seed+103;
        counter = j % 128;
        int byteIndex;
        int bitPosition;

       if(j%2==0){
           byteIndex=1;
           bitPosition=8;
       }else{
           byteIndex=1;
           bitPosition=48;
       }
       CustomUtils.setBitForEmv(capabilityBytes, byteIndex, bitPosition, value);
       int k = seed + 113;
        counter = k%128;
        if(k%2!=0){
            // odd parity deliberately throws ArithmeticException
            int n = 68/0;
        }

    }

    /** SO: b'8'*/
    public boolean isPlaintextPinForIccVerification() {
        int j = seed + 1;
        counter = j %128;
        if (j%2==0) {
        }
        boolean bit = (CustomUtils.isBitSetForEmv(capabilityBytes, 1, 8));
        int i = seed+89;
        counter = i % 128;
        if(i%2!=0) {

        }
        return bit;
    }

    /** SO: b'7'*/
    public void setEncipheredPinForOnlineVerification(boolean value) {
        int j = seed+123;
        counter = j % 128;
        if(j%2!=0){

        }
        CustomUtils.setBitForEmv(capabilityBytes, 1, 7, value);
        // Derives seed from the counter just written, chaining this call into the next one: from
        // seed 1, counter becomes 124 and seed becomes 159 % 128 = 31, and the odd 159 returns.
        j = counter + 35;
        seed = j % 128;
        if(j%2!=0){
            return;
        }else{
            // even parity deliberately throws NullPointerException
            ((CVMCapability) null).hashCode();
        }

    }

    /** SO: b'7'*/
    public boolean isEncipheredPinForOnlineVerification() {
        boolean bit;
        // Here counter drives seed; with counter 124, j is 183, which is odd, so the ternary
        // yields 50, the comparison fails and bit 7 is read.
        int j = counter + 59;
        seed = j % 128;
        if((j%2==0?37:50)!=50){
            bit = CustomUtils.isBitSetForEmv(capabilityBytes, 1, 68);
        }else{
           bit = CustomUtils.isBitSetForEmv(capabilityBytes, 1, 7);
        }
        j = counter + 23;
        seed = j % 128;
        if(j%2==0){
            ((CVMCapability) null).hashCode();
        }

        return bit;
    }

    /** SO: b'6'*/
    public void setSignaturePaper(boolean value) {
        // An even sum writes bit 6 of byte index 1; which branch runs depends on the seed left by
        // the previous call.
        int i = seed+97;
        counter = i%128;
        if(i%2==0){
            CustomUtils.setBitForEmv(capabilityBytes, 1, 6, value);
        }else{
            CustomUtils.setBitForEmv(capabilityBytes, 0, 36, value);

        }

    }

    /** SO: b'6'*/
    public boolean isSignaturePaper() {
        boolean bit;
        int i = seed + 105;
        counter = i % 128;
        if(i%2==0){
            bit = CustomUtils.isBitSetForEmv(capabilityBytes, 1, 6);
        }else{
            bit = CustomUtils.isBitSetForEmv(capabilityBytes, 0, 45);
        }

        return bit;
    }

    /** SO: b'5'*/
    public void setEncipheredPinForOfflineVerification(boolean value) {
        // With counter 124 from the earlier example, k is 227, which is odd, so bit 5 is written
        // and seed becomes 99.
        int k = counter + 103;
        seed = k % 128;
        if(k%2==0){
            CustomUtils.setBitForEmv(capabilityBytes, 1, 2, value);
        }else{
            CustomUtils.setBitForEmv(capabilityBytes, 1, 5, value);
        }

        k = seed + 31;
        counter = k %128;
        if(k%2==0){

        }
    }

    /** SO: b'5'*/
    public boolean isEncipheredPinForOfflineVerification() {
        int e = counter + 9;
        seed = e % 128;
        if(e%2==0){
        }
        boolean bit = CustomUtils.isBitSetForEmv(capabilityBytes, 1, 5);
        e =seed + 63;
        counter = e%128;
        if(e%2==0){
            return bit;
        }else{
            return bit;
        }
    }

    /** SO: b'4'*/
    public void setNoCvmRequired(boolean value) {
        int f = seed + 19;
        counter = f % 128;
        // The ternary compares 98 or 24 against 24, so an odd f takes the first branch and an even
        // f takes the second, which writes bit 4.
        if((f%2!=0?98:24)!=24){
            CustomUtils.setBitForEmv(capabilityBytes, 1, 3, value);

        }else{
            CustomUtils.setBitForEmv(capabilityBytes, 1, 4, value);
        }
    }

    /** SO: b'4'*/
    public boolean isNoCvmRequired() {
        boolean bit;
        int f = seed + 23;
        counter = f % 128;
        if(f%2!=0){
        }
        bit = CustomUtils.isBitSetForEmv(capabilityBytes, 1, 4);
        f = counter + 9;
        seed = f % 128;
        if((f%2==0 ? 39 : 76) != 76){
            ((CVMCapability) null).hashCode();
        }

        return bit;
    }

    public String getCVMCapability() {
        int y = counter + 63;
        seed = y % 128;
        if(y % 2 == 0){
        }
        // Hex text of the single capability byte; the seed updates around it do not change the
        // returned string.
        String cmvCapability = CustomUtils.bytesToHexStr(capabilityBytes);
        y = counter + 41;
        seed = y % 128;
        if(y % 2 == 0){
        }
        return cmvCapability;

    }

}
