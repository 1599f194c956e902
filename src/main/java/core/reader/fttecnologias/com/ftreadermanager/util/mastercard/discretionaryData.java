/*
 * Builds, in each instance, a fixed ordered list of eleven tags: one EMV tag and ten Mastercard
 * tags, taken from the EMVTags and MCTags constants. The getter hands out that same list rather
 * than a copy, so anything a caller adds or removes changes what later calls on that instance see.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.mastercard;

import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;

import java.util.ArrayList;
import java.util.List;

public class discretionaryData {
    private List<Tag> tags = new ArrayList<>();

    public discretionaryData() {
        this.tags.add(MCTags.APPLICATION_CAPABILITIES_INFORMATION);
        this.tags.add(EMVTags.APPLICATION_CURRENCY_CODE);
        this.tags.add(MCTags.BALANCE_READ_AFTER_GEN_AC);
        this.tags.add(MCTags.BALANCE_READ_BEFORE_GEN_AC);
        this.tags.add(MCTags.DS_SUMMARY_3);
        this.tags.add(MCTags.DS_SUMMARY_STATUS);
        this.tags.add(MCTags.ERROR_INDICATION);
        this.tags.add(MCTags.POST_GEN_AC_PUT_DATA_STATUS);
        this.tags.add(MCTags.PRE_GEN_AC_PUT_DATA_STATUS);
        this.tags.add(MCTags.THIRD_PARTY_DATA);
        this.tags.add(MCTags.TORN_RECORD);
    }

    public List<Tag> getDiscretionaryDataFieldList() {
        return this.tags;
    }
}
