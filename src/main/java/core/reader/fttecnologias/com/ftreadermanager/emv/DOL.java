package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;

import java.util.List;

/**
 * Data Object List: the tags and lengths of the data the card wants from the terminal, in order.
 * EMVTerminal.constructDOLResponse builds the matching data.
 */
public class DOL {

    public enum Type {
        PDOL,
        CDOL1,
        CDOL2,
        DDOL
    }

    private final Type type;
    private final List<TagAndLength> tagAndLengthList;

    /**
     * Tags are looked up in the generic EMV dictionary.
     */
    public DOL(Type type, byte[] data) {
        this(type, data, null);
    }

    /**
     * Tags are looked up in the brand's dictionary first, so a brand-specific tag keeps its
     * brand meaning. A one-byte leftover throws SmartCardException.
     */
    public DOL(Type type, byte[] data, AIDBrand brand) {
        this.type = type;
        this.tagAndLengthList = TLVUtil.parseTagAndLength(data, brand);
    }

    public List<TagAndLength> getTagAndLengthList() {
        return tagAndLengthList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(type.name()).append(':');
        for (TagAndLength tagAndLength : tagAndLengthList) {
            sb.append(' ').append(CustomUtils.bytesToHexStr(tagAndLength.getBytes()));
        }
        return sb.toString();
    }
}
