package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cardholder Verification Method List (tag 8E): amount X (4 bytes), amount Y (4 bytes), then
 * 2-byte CV rules in the order the card wants them tried.
 */
public class CVMList {
    private final List<CVRule> rules = new ArrayList<CVRule>();

    /**
     * Fewer than 8 bytes, or a rule left with one byte, throws.
     */
    public CVMList(byte[] cvmList) {
        // A null array fails on its length here.
        if (cvmList.length < 8 || (cvmList.length - 8) % 2 != 0) {
            throw new SmartCardException("Invalid CVM List length: " + cvmList.length);
        }
        byte[] amountX = Arrays.copyOfRange(cvmList, 0, 4);
        byte[] amountY = Arrays.copyOfRange(cvmList, 4, 8);
        for (int i = 8; i < cvmList.length; i += 2) {
            rules.add(new CVRule(cvmList[i], cvmList[i + 1], amountX, amountY));
        }
    }

    /**
     * The rules in card order; the internal list itself.
     */
    public List<CVRule> getRules() {
        return rules;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CVM List:");
        for (CVRule rule : rules) {
            sb.append("\n ").append(rule);
        }
        return sb.toString();
    }
}
