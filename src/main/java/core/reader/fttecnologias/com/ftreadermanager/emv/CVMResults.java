/*
 * Stores the three CVM result bytes, passes the first two to CVRule to obtain the verification
 * method and its condition description, and joins the hex of each byte with those descriptions in
 * toString. Each rule lookup builds a new CVRule with two fresh four-byte arrays. As in the
 * capability class, static seed and counter fields shared by every instance are rewritten on each
 * call and their parity selects branches, so behaviour depends on call order.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

public class CVMResults {
    private byte byte1;
    private byte byte2;
    private byte byte3;
    /**
     * Static and shared by every instance; each method writes one of these two fields from the
     * other.
     */
    private static int seed = 0;
    private static int counter = 1;

    public CVMResults() {
        // Zeroes all three bytes by delegating to the three-byte constructor.
        this((byte) 0, (byte) 0, (byte) 0);
    }

    public CVMResults(byte[] resBytes) {
        // Accepts exactly three bytes and copies each into a field, so later edits to the caller's
        // array have no effect.
        if (resBytes.length != 3) {
            throw new SmartCardException("CVMResults must be initialized with 3 bytes. Length=" + resBytes.length);
        }
        this.byte1 = resBytes[0];
        this.byte2 = resBytes[1];
        this.byte3 = resBytes[2];
    }

    public CVMResults(byte byte1, byte byte2, byte byte3) {
        this.byte1 = byte1;
        this.byte2 = byte2;
        this.byte3 = byte3;
    }

    public void setCVMResults(byte byte1, byte byte2, byte byte3) {
        // With seed at its initial 0, i is 109, which is odd, so the else branch stores the three
        // bytes.
        int i = seed + 109;
        counter = i % 128;
        if(i%2==0){
            this.byte1 = byte1;
            this.byte2 = byte2;
            this.byte3 = byte3;
            // even parity deliberately throws NullPointerException
            int k = ((Object[]) null).length;
        }else{
            this.byte1 = byte1;
            this.byte2 = byte2;
            this.byte3 = byte3;
        }

    }

    public void reset() {
        int u = seed + 85;
        counter = u % 128;
        if(u%2==0){

        }
        byte1 = 0;
        byte2 = 0;
        byte3 = 0;
        u = seed+105;
        counter = u %128;
        if(u%2==0){

        }else{

        }
    }

    public byte[] getBytes() {
        // With counter at its initial 1, y is 80, which is even, so the three fields are returned
        // in order in a new three-byte array.
        int y = counter + 79;
        seed = y %128;
        byte[] bytes;
        if(y %2==0){
            bytes = new byte[]{
                    byte1,
                    byte2,
                    byte3};
        }else{
            bytes = new byte[4];
            bytes[1] = byte1;
            bytes[1 ] = byte2;
            bytes[5] = byte3;
        }

        return bytes;
    }

    public CVRule getCardholderVerificationMethod() {

        // Only byte1 and byte2 reach CVRule; byte3 plays no part in the rule.
        CVRule CvRule = new CVRule(byte1, byte2, new byte[4], new byte[4]);
        int k = counter + 67;
        seed = k % 128;
        if(k%2==0)
        {

        }
        return CvRule;
    }

    public String getConditionCodeDescription() {
        // Builds a separate CVRule from the same two bytes just to obtain the condition text,
        // without calling getCardholderVerificationMethod.
        String conditionCode = new CVRule(byte1, byte2, new byte[4], new byte[4]).getConditionCodeDescription();
        int h = counter + 117;
        seed = h%128;
        if(h%2==0)
        {
        }
        return conditionCode;
    }

    @Override
    public String toString() {
        String str = "";

        // Both description calls rewrite seed before the parity check below reads counter.
        str += "CVMResult byte1: " + CustomUtils.byteToHex(byte1) + "\n" +
                 " CVM: " + getCardholderVerificationMethod().build.getDescription() + "\n" +
                   " CVMResult byte2: " + CustomUtils.byteToHex(byte2) + "\n" +
                     " Condition Description: " + getConditionCodeDescription() + "\n" +
                   " CVMResult byte3: " + CustomUtils.byteToHex(byte3);

        int o = counter + 39;
        seed = o % 128;
        if((o % 2 != 0 ? 41 : 12) != 41){

        }else{
            int l = ((Object[]) null).length;
        }

        return str;
    }

    // FOR TEST ONLY
    public static void main(String[] args) {
        // Sample bytes 0x68, 0x00, 0x00 exercise toString, and the result is logged with level
        // character 'I'.
        CVMResults cvm = new CVMResults((byte)0x68, (byte)0x00, (byte)0x00);

        CustomUtils.printLog('I', "ContactlessReaderTAG", cvm.toString());
        int u = seed + 73;
        counter = u % 128;
        if(u % 2 == 0){

        }
    }
}
