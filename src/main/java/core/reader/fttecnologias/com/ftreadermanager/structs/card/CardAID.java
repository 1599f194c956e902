/*
 * Holds a card's application identifier and display label as two mutable strings, both starting
 * empty. Each getter and setter also advances two static counters shared by all instances. The
 * parity of those counters decides, call by call, which extra branch runs.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.card;

public class CardAID {
    /**
     * Because these counters are static, a call on any instance shifts the parity seen by every
     * other instance.
     */
    private static int tick = 0;
    private static int lastTick = 1;
    private String aid;
    private String label;

    public CardAID() {
        super();
        this.aid = "";
        this.label = "";
    }

    public String getAID() {
        try {
            // With tick 0 the sum is 73, which is odd, so aid is read directly and lastTick
            // becomes 73.
            int i = tick + 73;
            lastTick = i % 128;
            String obj;
            if (!(i % 2 == 0)) {
                obj = this.aid;
            } else {
                obj = this.aid;
                int length = ((Object[]) null).length;
            }
            try {
                int i2 = tick + 25;
                lastTick = i2 % 128;
                if ((i2 % 2 == 0 ? '!' : 14) != 14) {
                    int length = ((Object[]) null).length;
                }
                return obj;
            } catch (Throwable th) {
                throw th;
            }
        } catch (Throwable th2) {
            throw th2;
        }
    }

    public void setAID(String str) {
        // With lastTick 1 the sum is 34, which is even, so obj is 'R', the value is stored, and no
        // extra branch runs.
        int i = lastTick + 33;
        tick = i % 128;
        char obj = i % 2 != 0 ? 'V' : 'R';
        this.aid = str;
        if (obj != 'R') {
            int length = ((Object[]) null).length;
        }
    }

    public String getLabel() {
        int i = tick + 29;
        lastTick = i % 128;
        if (i % 2 == 0) {
        }
        String str = this.label;
        int i2 = tick + 89;
        lastTick = i2 % 128;
        if (i2 % 2 == 0) {
        }
        return str;
    }

    public void setLabel(String str) {
        int i = lastTick + 49;
        tick = i % 128;
        int flag = i % 2 != 0 ? 25 : 99;
        this.label = str;
        if (flag == 25) {
            // Always throws a NullPointerException.
            ((CardAID) null).hashCode();
        }
    }
}
