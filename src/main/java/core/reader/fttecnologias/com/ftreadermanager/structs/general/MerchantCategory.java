/*
 * Holds a merchant category code and name as two strings that start empty, with a getter and
 * setter for each. Every accessor also rewrites one or both of the class-wide static counters, and
 * the branches it takes depend on their parity. The counters are shared by all instances, so the
 * path of one call depends on every earlier call on any instance.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

public class MerchantCategory {
    // Static counters updated on every access; certain parities deliberately throw.
    private static int counterA = 0;
    private static int counterB = 1;
    private String merchantCategoryCode = "";
    private String merchantCategoryName = "";

    /**
     * As the first call after class load, counterA is 0, so first is 123 and second is 77. Both
     * are odd, so counterB ends at 77 and the stored code is returned.
     */
    public String getMerchantCategoryCode() {
        int first = counterA + 123;
        counterB = first % 128;
        if (first % 2 != 0) {
        }
        String code = this.merchantCategoryCode;
        int second = counterA + 77;
        counterB = second % 128;
        if (second % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return code;
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        int first = counterA + 33;
        counterB = first % 128;
        this.merchantCategoryCode = merchantCategoryCode;
        if (first % 2 == 0) {
            int unused = 33 / 0;
        }
    }

    public String getMerchantCategoryName() {
        int first = counterA + 23;
        counterB = first % 128;
        if (first % 2 != 0) {
        }
        String name = this.merchantCategoryName;
        int second = counterA + 33;
        counterB = second % 128;
        if (second % 2 == 0) {
            int unused = 60 / 0;
        }
        return name;
    }

    /**
     * This is the only method here that writes counterA. From the initial counterB of 1, first is
     * 46, so counterA becomes 46 and counterB then ends at 73.
     */
    public void setMerchantCategoryName(String merchantCategoryName) {
        int first = counterB + 45;
        counterA = first % 128;
        if (first % 2 != 0) {
        }
        this.merchantCategoryName = merchantCategoryName;
        int second = counterA + 27;
        counterB = second % 128;
        if (second % 2 == 0) {
        }
    }
}
