package core.reader.fttecnologias.com.ftreadermanager.util;

import static org.junit.Assert.assertEquals;

import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.AuthorizationRequest;

import org.junit.Test;

import java.lang.reflect.Field;

public class HpteIsoTlvTest {

    @Test
    public void packThenUnpackGivesBackEveryField() {
        String signature = new String(new char[1200]).replace('\0', 'x');
        hpte_iso_tlv out = new hpte_iso_tlv();
        out.T00_MESSAGE_TYPE = "0210";
        out.T39_RESPONSE_CODE = "00";
        out.T48_ADD_DATA_PRIVATE = "VC03";
        out.TUN_USER_NAME = "ana";
        out.TSD_SIGNATURE_DATA = signature;
        out.TMD_MULTI_MERCHANT_DETAILS = "1^A|2^B";
        String tlv = out.pack_tlv();
        assertEquals("00004021039002004800004VC03UN003anaSD01200" + signature + "MD000071^A|2^B", tlv);

        hpte_iso_tlv in = new hpte_iso_tlv();
        // an unknown tag is skipped by its length
        in.unpack_Tlv("ZZ003abc" + tlv);
        assertEquals("0210", in.T00_MESSAGE_TYPE);
        assertEquals(signature, in.TSD_SIGNATURE_DATA);
        assertEquals("1^A|2^B", in.TMD_MULTI_MERCHANT_DETAILS);
        assertEquals(tlv, in.pack_tlv());
    }

    @Test
    public void everyFieldSurvivesPackAndUnpack() throws Exception {
        hpte_iso_tlv out = new hpte_iso_tlv();
        for (Field f : hpte_iso_tlv.class.getFields()) {
            if (f.getType() == String.class && !f.getName().equals("tlvData")) f.set(out, "v" + f.getName());
        }
        hpte_iso_tlv in = new hpte_iso_tlv();
        in.unpack_Tlv(out.pack_tlv());
        for (Field f : hpte_iso_tlv.class.getFields()) {
            if (f.getType() == String.class && !f.getName().equals("tlvData")) assertEquals(f.getName(), f.get(out), f.get(in));
        }
    }

    @Test
    public void unpackOfTruncatedDataReportsResponseCode96() {
        hpte_iso_tlv in = new hpte_iso_tlv();
        in.unpack_Tlv("00004021039005" + "00");
        assertEquals("", in.T00_MESSAGE_TYPE);
        assertEquals("96", in.T39_RESPONSE_CODE);
    }

    @Test
    public void saleRequestCarriesMtiProcessingCodeAndFiveDigitField48() {
        AuthorizationRequest sale = new AuthorizationRequest(AuthorizationType.SALE);
        sale.setAmountTransaction(12.5);
        sale.setSystemTrace("000123");
        sale.setQuotasData(3);
        sale.setExtrafinancingData(6);
        sale.setLoyaltyTransaction(true);
        sale.setUserName("ana");
        sale.setDeviceType("AND");
        assertEquals("00004" + "0200" + "03006000000" + "04012000000001250" + "11006000123" + "2500200"
                        + "4800010VC03EF06LU" + "UN003ana" + "DT003AND",
                new hpte_iso_tlv().buildMPOSTransactionRequest(sale));
    }
}
