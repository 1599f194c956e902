/*
 * Turns a raw multi-merchant string into a list of MerchantDetail objects. The input is cut into
 * records on "|" and each record into fields on "^". Fields are then read by fixed position, 0 to
 * 28, and blank optional fields get defaults before they are parsed. Fields 5 and 13, when
 * non-blank, are gathered and handed to CurrencyParser, and field 24 goes to
 * SignatureLimitsParser. A record that fails part-way is still added with whatever was set before
 * the failure.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MultiMerchantParser {

    /**
     * La siguiente funcion se encarga de parsear los datos CRUDOS de múltiples comercios
     *
     * @param activity             is the Activity in which occurs the call to this function
     * @param strMultiMerchantData Efective data to bet parsed, String in particular format
     * @return parsed list of merchants
     */
    public static List<MerchantDetail> ParseMultiMerchantData(Activity activity, String strMultiMerchantData) {
        List<MerchantDetail> merchantList = new ArrayList<>();
        try {
            // Split without a limit drops trailing empty records, so "a|b||" yields two records.
            // An empty string still yields one record, which fails on the id and is added as an
            // unset merchant. A null input throws here, and the outer catch returns the empty
            // list.
            Iterator<String> merchantDataList = Arrays.asList(strMultiMerchantData.split("\\|")).iterator();
            //Each Merchant data is separated with "|", each field with "^"
            while (merchantDataList.hasNext()) {
                // Created outside the inner try so that it is appended below even when parsing its
                // fields throws.
                MerchantDetail merchant = new MerchantDetail();
                try {
                    // A record with fewer than 29 fields throws IndexOutOfBoundsException at the
                    // first missing index, and a non-integer field 0 throws NumberFormatException.
                    // Either way, the fields set before that point stay on the merchant.
                    String merchantRawData = merchantDataList.next();
                    // Arrays.asList is fixed-size but allows set(), which the blank-field defaults
                    // below rely on. Trailing empty fields are kept, so a record ending in
                    // blanks still reaches the blank-field defaults below.
                    List<String> merchantDetailArray = Arrays.asList(merchantRawData.split("\\^", -1));
                    // Collects the package-provider and extra-info fields in that order;
                    // CurrencyParser is called only if at least one of them is non-blank.
                    List<String> extraInfo = new ArrayList<>();
                    //First 5 Columns of data are:
                    merchant.setId(Integer.valueOf(merchantDetailArray.get(0)));
                    // Fields 0 to 4 are stored as given, untrimmed; only the id is converted.
                    merchant.setTerminalId(merchantDetailArray.get(1));
                    merchant.setCardAcqId(merchantDetailArray.get(2));
                    merchant.setDescription(merchantDetailArray.get(3));
                    merchant.setCountryCode(merchantDetailArray.get(4));
                    //Following values are in a specified order
                    String PACKAGE_PROVIDER = merchantDetailArray.get(5);
                    // Field 5 is only collected for currency parsing, never set on the merchant
                    // directly.
                    if (!CustomUtils.isBlank(PACKAGE_PROVIDER)) {
                        extraInfo.add(PACKAGE_PROVIDER);
                    }

                    merchant.setTerminalCapabilities(merchantDetailArray.get(6));
                    merchant.setTerminalCapabilitiesBelowCVM(merchantDetailArray.get(7));
                    merchant.setTerminalCapabilitiesAboveCVM(merchantDetailArray.get(8));
                    merchant.setRequestSignatureAmount(merchantDetailArray.get(9));
                    merchant.setFloorLimit(merchantDetailArray.get(10));
                    merchant.setForceContactAmount(merchantDetailArray.get(11)); //ContactAmount
                    //Quota Data processing
                    if (!CustomUtils.isBlank(CustomUtils.trim(merchantDetailArray.get(12)))) {
                        // The blank check trims, but the split uses the untrimmed value, so "3,
                        // 6,9" gives the entries "3", " 6" and "9".
                        merchant.setQuotasData(Arrays.asList(merchantDetailArray.get(12).split(",")));
                    }
                    //Additional info passed to the currency parser
                    String AMEX_INFO = merchantDetailArray.get(13);
                    if (!CustomUtils.isBlank(AMEX_INFO)) {
                        extraInfo.add(AMEX_INFO);
                    }
                    // Flags count as true only for exactly "1"; "0", "true", " 1" or a blank all
                    // give false.
                    merchant.setAllowManualEntry(merchantDetailArray.get(14).equals("1"));
                    merchant.setRequestCVC(merchantDetailArray.get(15).equals("1"));
                    // Blank tax fields default to "0" so parseDouble gets a number; a non-numeric
                    // value such as "x" still throws and ends this record here.
                    boolean requestTaxDetected = CustomUtils.isBlank(merchantDetailArray.get(16));
                    if (requestTaxDetected) {
                        merchantDetailArray.set(16, "0");
                    }
                    merchant.setTaxRate(Double.parseDouble(merchantDetailArray.get(16)));
                    if (CustomUtils.isBlank(merchantDetailArray.get(17))) {
                        merchantDetailArray.set(17, "0");
                    }
                    merchant.setTaxReturnRate(Double.parseDouble(merchantDetailArray.get(17)));
                    // Example: a field 16 of "16.0" gives a tax rate of 16.0 and marks tax as
                    // applied, while blank or "0" leaves the apply flag untouched.
                    if (merchant.getTaxRate() > 0) {
                        merchant.setApplyTaxToTransaction(true);
                    }
                    merchant.setTaxAmountIncluded(merchantDetailArray.get(18).equals("1"));
                    // Currency parsing runs after the tax fields but before field 19, so if it
                    // throws, the PIN, geolocation, financing and later settings stay unset for
                    // this merchant.
                    if (extraInfo.size() > 0) {
                        merchant.setCurrencyInfoList(CurrencyParser.parseCurrencyData(activity, extraInfo));
                    }
                    merchant.setRequestCardPIN(merchantDetailArray.get(19).equals("1"));
                    if (CustomUtils.isBlank(merchantDetailArray.get(20))) {
                        // A blank PIN amount defaults to a twelve-digit zero string, kept as text
                        // rather than parsed.
                        merchantDetailArray.set(20, "000000000000");
                    }
                    merchant.setRequestPINAmount(merchantDetailArray.get(20));
                    if (CustomUtils.isBlank(merchantDetailArray.get(21))) {
                        merchantDetailArray.set(21, "0");
                    }
                    merchant.setForceGeolocation(merchantDetailArray.get(21).equals("1"));
                    boolean allowFinancingDetected = CustomUtils.isBlank(CustomUtils.trim(merchantDetailArray.get(22)));
                    if (!allowFinancingDetected) {
                        String strArrayFinancing = merchantDetailArray.get(22);
                        merchant.setExtrafinancingData(Arrays.asList(strArrayFinancing.split(",")));
                    }
                    merchant.setAllowLoyalty(merchantDetailArray.get(23).equals("1"));
                    //Other Variables of Merchant
                    if (!CustomUtils.isNullOrBlank(merchantDetailArray.get(24))) {
                        merchant.setSignatureLimits(
                            SignatureLimitsParser.ParseMposSignatureLimits(merchantDetailArray.get(24)));
                    }
                    if (CustomUtils.isBlank(merchantDetailArray.get(25))) {
                        merchantDetailArray.set(25, "0");
                    }
                    merchant.setAllowSettlement(merchantDetailArray.get(25).equals("1"));
                    if (CustomUtils.isBlank(merchantDetailArray.get(26))) {
                        merchantDetailArray.set(26, "0");
                    }
                    merchant.setAllowRefund(merchantDetailArray.get(26).equals("1"));
                    // Field 27 is stored as given, with no blank default.
                    merchant.setIndi(merchantDetailArray.get(27));
                    boolean checkInDetected = CustomUtils.isBlank(merchantDetailArray.get(28));
                    if (checkInDetected) {
                        merchantDetailArray.set(28, "0");
                    }
                    merchant.setAllowCheckIn(merchantDetailArray.get(28).equals("1"));
                } catch (Exception exceptionParam) {
                    // Logs only the message; the partially filled merchant is still appended
                    // below.
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                        "ParseMultiMerchantData Exception: " + exceptionParam.getMessage());
                }
                merchantList.add(merchant);
            }
        } catch (Exception e) {
            // return what has been parsed so far
        }
        // Holds one entry per record the split produced, or none if the input threw before the
        // loop.
        return merchantList;
    }

}
