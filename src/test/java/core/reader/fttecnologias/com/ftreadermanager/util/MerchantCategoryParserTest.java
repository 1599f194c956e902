package core.reader.fttecnologias.com.ftreadermanager.util;

import static org.junit.Assert.assertEquals;

import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;

import org.junit.Test;

import java.util.List;

public class MerchantCategoryParserTest {

    @Test
    public void parsesCodeNamePairsAndKeepsRecordWithoutName() {
        List<MerchantCategory> list = MerchantCategoryParser.ParseMerchantCategory("5411^Grocery|5812");
        assertEquals(2, list.size());
        assertEquals("5411", list.get(0).getMerchantCategoryCode());
        assertEquals("Grocery", list.get(0).getMerchantCategoryName());
        assertEquals("5812", list.get(1).getMerchantCategoryCode());
        assertEquals("", list.get(1).getMerchantCategoryName());
        assertEquals(0, MerchantCategoryParser.ParseMerchantCategory(null).size());
    }
}
