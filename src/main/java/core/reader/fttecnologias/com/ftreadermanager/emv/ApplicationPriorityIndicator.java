package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

/**
 * Application Priority Indicator (tag 87, 1 byte): b8 set means the application may not be
 * selected without cardholder confirmation; b4-b1 give the priority, 1 highest, 0 none.
 */
public class ApplicationPriorityIndicator {
    private final byte indicator;

    public ApplicationPriorityIndicator(byte indicator) {
        this.indicator = indicator;
    }

    @Override
    public String toString() {
        return "Application Priority Indicator: " + CustomUtils.byteToHex(indicator)
                + " (priority " + (indicator & 0x0F)
                + ((indicator & 0x80) != 0 ? ", cardholder confirmation required)" : ")");
    }
}
