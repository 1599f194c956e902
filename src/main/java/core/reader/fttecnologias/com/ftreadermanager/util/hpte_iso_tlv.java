/*
 * Encodes and decodes a flat text message made of tag-length-value fields for card transaction,
 * device and account requests, and keeps each field's value in its own public String. Each request
 * builder copies values from a request object into the matching fields and then calls pack_tlv.
 * pack_tlv walks the fields in a fixed order and writes every non-empty one through packTLVField
 * as a two-character key, a zero-padded decimal length and the value. unpack_Tlv does the reverse:
 * it reads keys and lengths off the front of a string and stores each value in its field. The
 * fields are shared instance state and no builder clears them first, so values set for one message
 * stay in place for any later message packed from the same instance.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.enums.SpecialProcessClient;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.AuthorizationRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.ImeiPEKRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.LogonRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.MailVoucherRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.PINPEKRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingResendSMSRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingSendSMSRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingValidateSMSCodeRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.SecurityCheckCountRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.SettlementRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.SignUpUserRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.StoreVoucherDataRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionAnnulmentRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionPEKRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionReversalRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionsHistoryRequest;

/**
 * Instances are mutable and have no synchronization. The builders, pack_tlv and unpack_Tlv all
 * read and write the same public fields, so one instance should serve one message on one thread at
 * a time, normally starting from the no-argument constructor.
 */
public class hpte_iso_tlv {

    public boolean makApproved;

    /**
     * Each field carries one message field as text, and an empty string means absent, because
     * pack_tlv skips any field equal to "". Fields named T plus two digits are packed under that
     * number as the key, so T35_TRACK_2_DATA goes out under "35". The others go out under the two
     * letters after the T, so TUN_USER_NAME goes out under "UN". No field may be null when
     * pack_tlv runs, since pack_tlv calls equals("") on the field itself. T61 is the one
     * exception, because it is tested through CustomUtils.isNullOrBlank.
     */
    public
    String
                T00_MESSAGE_TYPE,
                T02_PRIMARY_ACCOUNT_NUMBER,
                T03_PROCESSING_CODE,
                T04_AMOUNT_TRANS,
                T11_SYSTEM_TRACE_NUMBER,
                T12_TIME_LOCAL_TRANS,
                T13_DATE_LOCAL_TRANS,
                T14_DATE_EXPIRATION,
                T18_MERCHANT_TYPE,
                T22_POS_ENTRY_MODE,
                T24_NII,
                T25_POS_CONDITION_CODE,
                T35_TRACK_2_DATA,
                T37_RETRIEVAL_REF_NO,
                T38_AUTH_ID_RESPONSE,
                T39_RESPONSE_CODE,
                T41_TERMINAL_ID,
                T42_CARD_ACQ_ID,
                T43_CARD_ACQ_NAME,
                T45_TRACK_1_DATA,
                T48_ADD_DATA_PRIVATE,
                T49_CURRENCY_CODE,
                T52_PIN_DATA,
                T53_SECURITY_CONTROL_INFO,
                T54_ADDITIONAL_AMOUNTS,
                T55_ICC_SYS_RELATED_DATA,
                T60_PRIVATE_USE,
                T61_PRODUCT_CODES,
                T62_INVOICE_REF,
                T63_ADDITIONAL_DATA,
                T64_MESSAGE_AUTH_CODE,
                TUN_USER_NAME,
                TUP_USER_PASSWORD,
                TSD_SIGNATURE_DATA,
                TCN_CARDHOLDER_NAME,
                TRT_REASON_TEXT,
                TEM_EMAIL,
                TGP_GLOBAL_POSITION,
                TNP_NEW_PASSWORD,
                TCC_COUNTRY_CODE,
                TCI_CALLER_ID,
                TCZ_CALLER_COUNTRY_CODE_ZONE,
                TMV_MOBILE_VERSION,
                TQD_QUOTAS_DATA,
                TQA_QUOTAS_ACTIVE,
                TAI_APPLICATION_ID,
                TCL_CARD_LABEL,
                TDT_DEVICE_TYPE,
                TRP_REQUEST_PASSWORD,
                TMA_MESSAGE_AUTHENTICATION,
                TTC_TERMINAL_CAPABILITIES,
                TCB_CAPABILITIES_BELOW_CVM,
                TCA_CAPABILITIES_ABOVE_CVM,
                TUI_UNIQUE_IDENTIFIER,
                TFL_FLOOR_LIMIT,
                TRS_REQUEST_SIGNATURE,
                TFC_FORCE_CONTACT,
                TSI_STATUS_INFORMATION,
                TAC_ALLOW_CREATE_USER,
                TUF_USER_FIRST_NAME,
                TDO_USER_DOCUMENT_IDENTIFICATION,
                TUL_USER_LAST_NAME,
                TPN_PHONE_NUMBER,
                TPQ_PASSWORD_QUESTION,
                TPA_PASSWORD_ANSWER,
                TBI_BI_URL,
                TUG_USER_GUIDE_URL,
                TCD_TRANSACTION_CRYPTOGRAM_DATA,
                TMM_MULTI_MERCHANT,
                TMD_MULTI_MERCHANT_DETAILS,
                TMI_MULTI_MERCHANT_ID,
                TCS_CURRENCY_CODE_SECONDARY,
                TSC_SIGNATURE_COMMENTS,
                TBN_BATCH_NUMBER,
                TAM_ALLOW_MANUAL_ENTRY,
                TLR_MPOS_LOG_RESPONSE,
                TRD_MPOS_LOG_RESPONSE_DETAILS,
                TLC_LOG_COMMAND,
                TCR_CVC_REQUIRED,
                TTR_TAX_RATE,
                TRR_RETURN_RATE,
                TTI_TAX_INCLUDED,
                TTA_TAX_AMOUNT,
                TTD_TAX_AMOUNT_DISCOUNTED,
                TTK_TRANSPORT_KEY,
                TPE_PRIMARY_ENCRYPTION_KEY,
                TPI_PERSONAL_ID,
                TSM_SECURITY_MESSAGE,
                TAT_ACTIVE_TERMINAL,
                TSA_SAFETYNET_API_KEY,
                TSN_SAFETYNET_NONCE,
                TSG_SAFETYNET_ONGOING_RESULT,
                TSV_SAFETYNET_VALIDATION_RESULT,
                TDI_DEVICE_IMEI,
                TIK_IMEI_KSN,
                TRC_REQUEST_CARD_PIN,
                TPR_PIN_REQUEST_AMOUNT,
                TUD_USE_DEBUG_DATA,
                TDD_DEBUG_DATA,
                TFG_FORCE_GEOLOCATION,
                TCV_CARD_VERIFICATION_VALUE,
                TVC_SMS_VERIFICATION_CODE,
                TAR_ALLOW_ROB,
                TSS_ROB_SMS_SENT,
                TPC_ROB_PHONE_CONFIRMED_SMS,
                TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST,
                TDP_USER_DOCUMENT_PHOTO,
                TAP_APPLICATION_PACKAGE,
                TDM_DEVICE_MANUFACTURER,
                TSL_SIGNATURE_LIMITS,
                TAS_ALLOW_SETTLEMENT,
                TAF_APPLICATION_FRANCHISE_ID,
                TRA_ALLOW_REFUND_TRANSACTION,
                TEA_EXTRAFINANCING_ACTIVE,
                TED_EXTRAFINANCING_DATA,
                TAL_ALLOW_LOYALTY,
                TMS_MISCELLANEOUS_AMOUNT,
                TPK_MPOS_PIN_KSN,
                TIP_NARANJAX_INSTALLMENT_PLAN_ID,
                TIQ_INSTALLMENT_PLAN_QUOTAS,
                TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT,
                TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN,
                TIN_INDI,
                TCT_ALLOW_CHECKIN_TRANSACTION,
                TCF_CHECKIN_FOLIO_NUMBER,
                TTN_TOTALNET_CYBS_FIELDS;

    /**
     * Holds the raw text last handed to unpack_Tlv, or "" after the no-argument constructor.
     * pack_tlv returns its output without storing it here, so this field does not reflect a
     * message built by this instance.
     */
    public String tlvData;

    /**
     * Parses tlvdata at once. Only the fields whose keys appear in the data are assigned; every
     * other String field keeps Java's default null. Calling pack_tlv on such an instance therefore
     * needs those fields set to a value first.
     */
    public hpte_iso_tlv(String tlvdata) {
        tlvData = tlvdata;
        // On malformed input unpack_Tlv does not throw. It logs the failure, leaves T00 empty and
        // sets T39 to "96", so the caller must check those fields to detect a bad frame.
        unpack_Tlv(tlvData);
    }//hpte_iso_tlv

    /**
     * Prepares an empty message. Every field starts as "", so pack_tlv can test each one without a
     * null check and produces "" until some field is set. The request builders below rely on
     * starting from this state, because they assign only the fields they need and leave the rest
     * untouched.
     */
    public hpte_iso_tlv() {
        tlvData="";
        makApproved = false;
        T00_MESSAGE_TYPE = "";
        T02_PRIMARY_ACCOUNT_NUMBER = "";
        T03_PROCESSING_CODE= "";
        T04_AMOUNT_TRANS= "";
        T11_SYSTEM_TRACE_NUMBER = "";
        T12_TIME_LOCAL_TRANS = "";
        T13_DATE_LOCAL_TRANS = "";
        T14_DATE_EXPIRATION = "";
        T18_MERCHANT_TYPE = "";
        T22_POS_ENTRY_MODE = "";
        T24_NII= "";
        T25_POS_CONDITION_CODE = "";
        T35_TRACK_2_DATA = "";
        T37_RETRIEVAL_REF_NO = "";
        T38_AUTH_ID_RESPONSE = "";
        T39_RESPONSE_CODE = "";
        T41_TERMINAL_ID = "";
        T42_CARD_ACQ_ID = "";
        T43_CARD_ACQ_NAME = "";
        T45_TRACK_1_DATA = "";
        T48_ADD_DATA_PRIVATE = "";
        T49_CURRENCY_CODE = "";
        T52_PIN_DATA = "";
        T53_SECURITY_CONTROL_INFO = "";
        T54_ADDITIONAL_AMOUNTS = "";
        T55_ICC_SYS_RELATED_DATA = "";
        T60_PRIVATE_USE = "";
        T61_PRODUCT_CODES = "";
        T62_INVOICE_REF = "";
        T63_ADDITIONAL_DATA = "";
        T64_MESSAGE_AUTH_CODE = "";
        TUN_USER_NAME = "";
        TUP_USER_PASSWORD = "";
        TSD_SIGNATURE_DATA= "";
        TCN_CARDHOLDER_NAME = "";
        TRT_REASON_TEXT = "";
        TEM_EMAIL = "";
        TGP_GLOBAL_POSITION = "";
        TNP_NEW_PASSWORD = "";
        TCC_COUNTRY_CODE= "";
        TCI_CALLER_ID = "";
        TCZ_CALLER_COUNTRY_CODE_ZONE = "";
        TMV_MOBILE_VERSION = "";
        TQD_QUOTAS_DATA = "";
        TQA_QUOTAS_ACTIVE = "";
        TAI_APPLICATION_ID = "";
        TCL_CARD_LABEL = "";
        TDT_DEVICE_TYPE = "";
        TRP_REQUEST_PASSWORD = "";
        TMA_MESSAGE_AUTHENTICATION = "";
        TTC_TERMINAL_CAPABILITIES = "";
        TCB_CAPABILITIES_BELOW_CVM = "";
        TCA_CAPABILITIES_ABOVE_CVM = "";
        TUI_UNIQUE_IDENTIFIER = "";
        TFL_FLOOR_LIMIT = "";
        TRS_REQUEST_SIGNATURE = "";
        TFC_FORCE_CONTACT = "";
        TSI_STATUS_INFORMATION = "";
        TAC_ALLOW_CREATE_USER = "";
        TUF_USER_FIRST_NAME = "";
        TDO_USER_DOCUMENT_IDENTIFICATION = "";
        TUL_USER_LAST_NAME = "";
        TPN_PHONE_NUMBER = "";
        TPQ_PASSWORD_QUESTION = "";
        TPA_PASSWORD_ANSWER = "";
        TBI_BI_URL = "";
        TUG_USER_GUIDE_URL = "";
        TCD_TRANSACTION_CRYPTOGRAM_DATA = "";
        TMM_MULTI_MERCHANT = "";
        TMD_MULTI_MERCHANT_DETAILS = "";
        TMI_MULTI_MERCHANT_ID = "";
        TCS_CURRENCY_CODE_SECONDARY = "";
        TSC_SIGNATURE_COMMENTS = "";
        TBN_BATCH_NUMBER = "";
        TAM_ALLOW_MANUAL_ENTRY = "";
        TLR_MPOS_LOG_RESPONSE = "";
        TRD_MPOS_LOG_RESPONSE_DETAILS = "";
        TLC_LOG_COMMAND = "";
        TCR_CVC_REQUIRED = "";
        TTR_TAX_RATE = "";
        TRR_RETURN_RATE = "";
        TTI_TAX_INCLUDED = "";
        TTA_TAX_AMOUNT = "";
        TTD_TAX_AMOUNT_DISCOUNTED = "";
        TTK_TRANSPORT_KEY = "";
        TPE_PRIMARY_ENCRYPTION_KEY = "";
        TPI_PERSONAL_ID = "";
        TSM_SECURITY_MESSAGE = "";
        TAT_ACTIVE_TERMINAL = "";
        TSA_SAFETYNET_API_KEY = "";
        TSN_SAFETYNET_NONCE = "";
        TSG_SAFETYNET_ONGOING_RESULT = "";
        TSV_SAFETYNET_VALIDATION_RESULT = "";
        TDI_DEVICE_IMEI = "";
        TIK_IMEI_KSN = "";
        TRC_REQUEST_CARD_PIN = "";
        TPR_PIN_REQUEST_AMOUNT = "";
        TUD_USE_DEBUG_DATA = "";
        TDD_DEBUG_DATA = "";
        TFG_FORCE_GEOLOCATION = "";
        TCV_CARD_VERIFICATION_VALUE = "";
        TVC_SMS_VERIFICATION_CODE = "";
        TAR_ALLOW_ROB = "";
        TSS_ROB_SMS_SENT = "";
        TPC_ROB_PHONE_CONFIRMED_SMS = "";
        TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST = "";
        TDP_USER_DOCUMENT_PHOTO = "";
        TAP_APPLICATION_PACKAGE = "";
        TDM_DEVICE_MANUFACTURER = "";
        TSL_SIGNATURE_LIMITS = "";
        TAS_ALLOW_SETTLEMENT = "";
        TAF_APPLICATION_FRANCHISE_ID = "";
        TRA_ALLOW_REFUND_TRANSACTION = "";
        TEA_EXTRAFINANCING_ACTIVE = "";
        TED_EXTRAFINANCING_DATA = "";
        TAL_ALLOW_LOYALTY = "";
        TMS_MISCELLANEOUS_AMOUNT = "";
        TPK_MPOS_PIN_KSN = "";
        TIP_NARANJAX_INSTALLMENT_PLAN_ID = "";
        TIQ_INSTALLMENT_PLAN_QUOTAS = "";
        TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT = "";
        TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN = "";
        TIN_INDI = "";
        TCT_ALLOW_CHECKIN_TRANSACTION = "";
        TCF_CHECKIN_FOLIO_NUMBER = "";
        TTN_TOTALNET_CYBS_FIELDS = "";
    }

    //==================================// packTLVField  //==================================//

    // Parity counters: seedA stays even and seedB odd, so the guarded branches never run.
    private static int seedA = 0, seedB = 1;

    /**
     * Encodes one field with a three-digit length: the key padded to two characters, then the
     * value's character count padded to three digits, then the value itself. For key "UN" and
     * value "abc" the result is "UN003abc". A value of 1000 characters or more needs four digits
     * for its count, one more than the three characters unpack_Tlv reads, so such values must use
     * the overload with a five-digit width. A null value throws at value.length().
     */
    public String packTLVField(String key, String value) {
        int lengthSize = 3;
        String result = CustomUtils.leftPad(key, 2, '0') + CustomUtils.leftPad(value.length() + "", lengthSize, '0') + value;

        int i = seedB + 15;
        seedA = (i % 128);
        return result;
    }

    /**
     * Same encoding with a caller-chosen width for the length. pack_tlv passes 5 for SD, MD, SG
     * and DP, the string keys that unpack_Tlv also reads with a five-digit length. For example,
     * key "SD" with a 12-character value gives "SD00012" followed by the value. The width used
     * here and the width unpack_Tlv picks for the same key must agree; otherwise every later field
     * is read from the wrong offset.
     */
    public String packTLVField(String key, String value, int lengthSize) {
        String result = "";
        result = CustomUtils.leftPad(key, 2, '0') + CustomUtils.leftPad(value.length() + "", lengthSize, '0') + value;

        int i = seedA + 11;
        seedB = (i % 128);
        if((i % 2) != 0)
        {
            return result;
        }

        hpte_iso_tlv preU = null;
        preU.superHashCode();
        return result;
    }//end packTLVField


    /**
     * Integer-key form used for the numbered fields. The key is turned into decimal text before
     * padding, so 0x00 becomes "00" and 2 becomes "02", which matches the string keys that
     * unpack_Tlv compares against. Keys must stay within 0 to 99, because a three-digit key would
     * not fit the two characters the parser takes as the key. For example, key 39 with value "00"
     * gives "3900200".
     */
    public String packTLVField(int key, String value) {
        int lengthSize = 3;
        String result = "";
        result = CustomUtils.leftPad(key + "", 2, '0') + CustomUtils.leftPad(value.length() + "", lengthSize, '0') + value;

        int i = seedA + 53;
        seedB = (i % 128);
        if((i % 2) != 0)
        {
            return result;
        }

        Object[] objectA = null;
        int k = objectA.length;
        return result;

    }//end packTLVField


    /**
     * Integer-key form with an explicit length width. pack_tlv uses it only for field 48, with
     * width 5, so key 48 and the value "VC03" give "4800004VC03".
     */
    public String packTLVField(int key, String value, int lengthSize) {
        String result = "";
        result = CustomUtils.leftPad(key + "", 2, '0') + CustomUtils.leftPad(value.length() + "", lengthSize, '0') + value;

        int i = seedA + 51;
        seedB = (i % 128);
        if ((i % 2) == 0)
        {
            hpte_iso_tlv preU = null;
            preU.superHashCode();
        }
        return result;
    }//end packTLVField

    //=========================================================================================//

    /**
     * Pack TLV Data
     * @return String with TLV data structure
     */
    public String pack_tlv() {
        // Fields are appended in one fixed order: the numbered fields first, in ascending order,
        // then the two-letter fields. unpack_Tlv accepts fields in any order, but this fixed order
        // means the same set of field values always packs to the same string.
        StringBuilder result = new StringBuilder();

        // The message type goes out first, under key 0x00 (written as "00"), with the usual
        // three-digit length. For example, type "0200" becomes "000040200".
        if(!(T00_MESSAGE_TYPE.equals(""))) result.append(packTLVField(0x00, T00_MESSAGE_TYPE));
        if(!(T02_PRIMARY_ACCOUNT_NUMBER.equals("")))
        {
            result.append(packTLVField(2, T02_PRIMARY_ACCOUNT_NUMBER));
        }
        if(!(T03_PROCESSING_CODE.equals(""))) result.append(packTLVField(3, T03_PROCESSING_CODE));
        if(!(T04_AMOUNT_TRANS.equals("")))
        {
            result.append(packTLVField(4, T04_AMOUNT_TRANS));
        }
        if(!(T11_SYSTEM_TRACE_NUMBER.equals(""))) result.append(packTLVField(11, T11_SYSTEM_TRACE_NUMBER));
        if(!(T12_TIME_LOCAL_TRANS.equals(""))) result.append(packTLVField(12, T12_TIME_LOCAL_TRANS));
        if(!(T13_DATE_LOCAL_TRANS.equals(""))) result.append(packTLVField(13, T13_DATE_LOCAL_TRANS));
        if(!(T14_DATE_EXPIRATION.equals(""))) result.append(packTLVField(14, T14_DATE_EXPIRATION));
        if(!(T18_MERCHANT_TYPE.equals(""))) result.append(packTLVField(18, T18_MERCHANT_TYPE));
        if(!(T22_POS_ENTRY_MODE.equals(""))) result.append(packTLVField(22, T22_POS_ENTRY_MODE));
        if(!(T24_NII.equals(""))) result.append(packTLVField(24, T24_NII));
        if(!(T25_POS_CONDITION_CODE.equals(""))) result.append(packTLVField(25, T25_POS_CONDITION_CODE));
        // The builders put the DUKPT-encrypted track from the card data here, except the reversal
        // builder, which passes getTrack2Data through unchanged.
        if(!(T35_TRACK_2_DATA.equals("")))
        {
            result.append(packTLVField(35, T35_TRACK_2_DATA));
        }
        if(!(T37_RETRIEVAL_REF_NO.equals(""))) result.append(packTLVField(37, T37_RETRIEVAL_REF_NO));
        if(!(T38_AUTH_ID_RESPONSE.equals(""))) result.append(packTLVField(38, T38_AUTH_ID_RESPONSE));
        if(!(T39_RESPONSE_CODE.equals(""))) result.append(packTLVField(39, T39_RESPONSE_CODE));
        if(!(T41_TERMINAL_ID.equals(""))) result.append(packTLVField(41, T41_TERMINAL_ID));

        if(!((T42_CARD_ACQ_ID.equals(""))))
        {
            int i = seedA + 103;
            seedB = (i % 128);
            result.append(packTLVField(42, T42_CARD_ACQ_ID));
        }
        if(!(T43_CARD_ACQ_NAME.equals(""))) result.append(packTLVField(43, T43_CARD_ACQ_NAME));
        if(!(T45_TRACK_1_DATA.equals(""))) result.append(packTLVField(45, T45_TRACK_1_DATA));
        // Field 48 is the only numbered field written with a five-digit length. It carries the
        // chained VC, EF and LU codes that the authorization, voucher and annulment builders add,
        // and unpack_Tlv reads key "48" with five digits to match.
        if(!(T48_ADD_DATA_PRIVATE.equals("")))
        {
            result.append(packTLVField(48, T48_ADD_DATA_PRIVATE, 5));
        }
        if(!(T49_CURRENCY_CODE.equals(""))) result.append(packTLVField(49, T49_CURRENCY_CODE));
        // PIN data comes from AuthorizationRequest.getPinEntry in the sale, refund, check-in and
        // offline builders.
        if(!(T52_PIN_DATA.equals(""))) result.append(packTLVField(52, T52_PIN_DATA));
        if(!(T53_SECURITY_CONTROL_INFO.equals(""))) result.append(packTLVField(53, T53_SECURITY_CONTROL_INFO));
        if(!(T54_ADDITIONAL_AMOUNTS.equals(""))) result.append(packTLVField(54, T54_ADDITIONAL_AMOUNTS));
        if(!(T55_ICC_SYS_RELATED_DATA.equals(""))) result.append(packTLVField(55, T55_ICC_SYS_RELATED_DATA));
        // Field 60 carries the DUKPT KSN in the PEK, authorization and reversal builders.
        if(!(T60_PRIVATE_USE.equals(""))) result.append(packTLVField(60, T60_PRIVATE_USE));
        // This is the one field whose emptiness test is handed to CustomUtils.isNullOrBlank
        // instead of equals(""), so a null here does not reach an equals call. The builders fill
        // it from the request's jack serial.
        if(!CustomUtils.isNullOrBlank(T61_PRODUCT_CODES))
        {
            result.append(packTLVField(61, T61_PRODUCT_CODES));
        }
        // Field 62 carries either the TotalNet invoice number or a transaction id, whichever
        // buildMPOSTransactionRequest assigned last.
        if(!(T62_INVOICE_REF.equals(""))) result.append(packTLVField(62, T62_INVOICE_REF));
        if(!(T63_ADDITIONAL_DATA.equals(""))) result.append(packTLVField(63, T63_ADDITIONAL_DATA));
        if(!(T64_MESSAGE_AUTH_CODE.equals(""))) result.append(packTLVField(64, T64_MESSAGE_AUTH_CODE));
        // From here on the keys are two-letter strings and go through the String overloads of
        // packTLVField.
        if(!(TUN_USER_NAME.equals(""))) result.append(packTLVField("UN", TUN_USER_NAME));
        if(!(TUP_USER_PASSWORD.equals("")))
        {
            int i = seedB + 47;
            seedA = (i % 128);
            if((i % 2) != 0) {
                result.append(packTLVField("UP", TUP_USER_PASSWORD));
                Object[] objectA= null;
                int k = objectA.length;
            }
            else
            {
                result.append(packTLVField("UP", TUP_USER_PASSWORD));
            }
        }
        // Signature data is written with a five-digit length, which allows up to 99999 characters.
        // unpack_Tlv picks five digits for "SD" as well, and the two sides must stay in step.
        if(!(TSD_SIGNATURE_DATA.equals("")))
        {
            result.append(packTLVField("SD", TSD_SIGNATURE_DATA, 5));
        }
        if(!(TCN_CARDHOLDER_NAME.equals("")))
        {
            result.append(packTLVField("CN", TCN_CARDHOLDER_NAME));
        }
        if(!(TRT_REASON_TEXT.equals(""))){
            int i = seedB + 41;
            seedA = (i % 128);
            if((i % 2) != 0) {
                result.append(packTLVField("RT", TRT_REASON_TEXT));
                Object[] objectA= null;
                int k = objectA.length;
            }
            else
            {
                result.append(packTLVField("RT", TRT_REASON_TEXT));
            }
        }
        // EM holds either a single address, from the mail voucher and sign-up builders, or several
        // addresses joined with "^", from buildStoreVoucherData.
        if(!(TEM_EMAIL.equals(""))) result.append(packTLVField("EM", TEM_EMAIL));
        if(!(TGP_GLOBAL_POSITION.equals(""))) result.append(packTLVField("GP", TGP_GLOBAL_POSITION));
        if(!(TNP_NEW_PASSWORD.equals(""))) result.append(packTLVField("NP", TNP_NEW_PASSWORD));
        if(!(TCC_COUNTRY_CODE.equals(""))){
            int i = seedB + 91;
            seedA = (i % 128);
            if((i % 2) != 0) {
                result.append(packTLVField("CC", TCC_COUNTRY_CODE));
                hpte_iso_tlv preU = null;
                preU.superHashCode();
            }
            else
            {
                result.append(packTLVField("CC", TCC_COUNTRY_CODE));
            }
        }
        if((!(TCI_CALLER_ID.equals("")))) result.append(packTLVField("CI", TCI_CALLER_ID));
        if(!(TCZ_CALLER_COUNTRY_CODE_ZONE.equals(""))) result.append(packTLVField("CZ", TCZ_CALLER_COUNTRY_CODE_ZONE));
        if(!(TMV_MOBILE_VERSION.equals(""))) result.append(packTLVField("MV", TMV_MOBILE_VERSION));
        if(!(TQD_QUOTAS_DATA.equals(""))) result.append(packTLVField("QD", TQD_QUOTAS_DATA));
        if(!(TQA_QUOTAS_ACTIVE.equals(""))){
            int i = seedB + 91;
            seedA = (i % 128);
            if((i % 2) != 0) {
                result.append(packTLVField("QA", TQA_QUOTAS_ACTIVE));
                int k = 7 / 0;
            }
            else
            {
                result.append(packTLVField("QA", TQA_QUOTAS_ACTIVE));
            }
        }
        if(!(TAI_APPLICATION_ID.equals(""))) result.append(packTLVField("AI", TAI_APPLICATION_ID));
        if(!(TCL_CARD_LABEL.equals(""))) result.append(packTLVField("CL", TCL_CARD_LABEL));
        if(!(TDT_DEVICE_TYPE.equals(""))){
            int i = seedB + 51;
            seedA = (i % 128);
            if((i % 2) != 0) {
                result.append(packTLVField("DT", TDT_DEVICE_TYPE));
                Object[] objectA= null;
                int k = objectA.length;
            }
            else
            {
                result.append(packTLVField("DT", TDT_DEVICE_TYPE));
            }
        }
        if(!(TRP_REQUEST_PASSWORD.equals(""))) result.append(packTLVField("RP", TRP_REQUEST_PASSWORD));
        // Every builder fills MA from blankAuthToken, which returns "", so this test fails and no
        // built message carries MA. Only a caller that sets the field directly gets it packed.
        if(!(TMA_MESSAGE_AUTHENTICATION.equals(""))) result.append(packTLVField("MA", TMA_MESSAGE_AUTHENTICATION));
        if(!(TTC_TERMINAL_CAPABILITIES.equals("")))
        {
            result.append(packTLVField("TC", TTC_TERMINAL_CAPABILITIES));
        }
        if(!(TCB_CAPABILITIES_BELOW_CVM.equals(""))){
            int i = seedB + 9;
            seedA = (i % 128);
            result.append(packTLVField("CB", TCB_CAPABILITIES_BELOW_CVM));
        }
        if(!(TCA_CAPABILITIES_ABOVE_CVM.equals(""))) result.append(packTLVField("CA", TCA_CAPABILITIES_ABOVE_CVM));
        // UI takes the session identifier in the logon request and the request's unique identifier
        // in the voucher and mail builders.
        if(!(TUI_UNIQUE_IDENTIFIER.equals(""))) result.append(packTLVField("UI", TUI_UNIQUE_IDENTIFIER));
        if(!(TFL_FLOOR_LIMIT.equals(""))){
            int i = seedB + 73;
            seedA = (i % 128);
            result.append(packTLVField("FL", TFL_FLOOR_LIMIT));
        }
        if(!(TRS_REQUEST_SIGNATURE.equals(""))) result.append(packTLVField("RS", TRS_REQUEST_SIGNATURE));
        if(!(TFC_FORCE_CONTACT.equals(""))) result.append(packTLVField("FC", TFC_FORCE_CONTACT));
        if(!(TSI_STATUS_INFORMATION.equals("")))
        {
            result.append(packTLVField("SI", TSI_STATUS_INFORMATION));
        }
        if(!(TAC_ALLOW_CREATE_USER.equals(""))) result.append(packTLVField("AC", TAC_ALLOW_CREATE_USER));
        if(!(TUF_USER_FIRST_NAME.equals(""))) result.append(packTLVField("UF", TUF_USER_FIRST_NAME));
        if(!(TDO_USER_DOCUMENT_IDENTIFICATION.equals("")))
        {
            result.append(packTLVField("DO", TDO_USER_DOCUMENT_IDENTIFICATION));
        }
        if(!(TUL_USER_LAST_NAME.equals(""))) result.append(packTLVField("UL", TUL_USER_LAST_NAME));
        if(!(TPN_PHONE_NUMBER.equals(""))) result.append(packTLVField("PN", TPN_PHONE_NUMBER));
        if(!(TPQ_PASSWORD_QUESTION.equals(""))) result.append(packTLVField("PQ", TPQ_PASSWORD_QUESTION));
        if(!(TPA_PASSWORD_ANSWER.equals("")))
        {
            result.append(packTLVField("PA", TPA_PASSWORD_ANSWER));
        }
        if(!(TBI_BI_URL.equals(""))) result.append(packTLVField("BI", TBI_BI_URL));
        if(!(TUG_USER_GUIDE_URL.equals(""))) result.append(packTLVField("UG", TUG_USER_GUIDE_URL));
        if(!(TCD_TRANSACTION_CRYPTOGRAM_DATA.equals("")))
        {
            result.append(packTLVField("CD", TCD_TRANSACTION_CRYPTOGRAM_DATA));
        }
        if(!(TMM_MULTI_MERCHANT.equals(""))) result.append(packTLVField("MM", TMM_MULTI_MERCHANT));
        // Multi-merchant details use a five-digit length, matching the "MD" case in unpack_Tlv's
        // width check.
        if(!(TMD_MULTI_MERCHANT_DETAILS.equals("")))
        {
            result.append(packTLVField("MD", TMD_MULTI_MERCHANT_DETAILS, 5));
        }
        if(!(TMI_MULTI_MERCHANT_ID.equals(""))) result.append(packTLVField("MI", TMI_MULTI_MERCHANT_ID));
        if(!(TCS_CURRENCY_CODE_SECONDARY.equals(""))) result.append(packTLVField("CS", TCS_CURRENCY_CODE_SECONDARY));
        if(!(TSC_SIGNATURE_COMMENTS.equals(""))) result.append(packTLVField("SC", TSC_SIGNATURE_COMMENTS));
        if(!(TBN_BATCH_NUMBER.equals(""))) result.append(packTLVField("BN", TBN_BATCH_NUMBER));
        if(!(TAM_ALLOW_MANUAL_ENTRY.equals(""))) result.append(packTLVField("AM", TAM_ALLOW_MANUAL_ENTRY));
        if(!(TLR_MPOS_LOG_RESPONSE.equals(""))) result.append(packTLVField("LR", TLR_MPOS_LOG_RESPONSE));
        if(!(TRD_MPOS_LOG_RESPONSE_DETAILS.equals(""))) result.append(packTLVField("RD", TRD_MPOS_LOG_RESPONSE_DETAILS));
        if(!(TLC_LOG_COMMAND.equals(""))) result.append(packTLVField("LC", TLC_LOG_COMMAND));
        if(!(TCR_CVC_REQUIRED.equals("")))
        {
            result.append(packTLVField("CR", TCR_CVC_REQUIRED));
        }
        if(!(TTR_TAX_RATE.equals(""))) result.append(packTLVField("TR", TTR_TAX_RATE));
        if(!(TRR_RETURN_RATE.equals(""))) result.append(packTLVField("RR", TRR_RETURN_RATE));
        if(!(TTI_TAX_INCLUDED.equals(""))) result.append(packTLVField("TI", TTI_TAX_INCLUDED));
        if(!(TTA_TAX_AMOUNT.equals(""))) result.append(packTLVField("TA", TTA_TAX_AMOUNT));
        if(!(TTD_TAX_AMOUNT_DISCOUNTED.equals(""))){
            int i = seedA + 107;
            seedB = (i % 128);
            result.append(packTLVField("TD", TTD_TAX_AMOUNT_DISCOUNTED));
        }
        if(!(TTK_TRANSPORT_KEY.equals(""))) result.append(packTLVField("TK", TTK_TRANSPORT_KEY));
        if(!(TPE_PRIMARY_ENCRYPTION_KEY.equals(""))) result.append(packTLVField("PE", TPE_PRIMARY_ENCRYPTION_KEY));
        if(!(TPI_PERSONAL_ID.equals("")))
        {
            result.append(packTLVField("PI", TPI_PERSONAL_ID));
        }
        if(!(TSM_SECURITY_MESSAGE.equals(""))) result.append(packTLVField("SM", TSM_SECURITY_MESSAGE));
        if(!(TAT_ACTIVE_TERMINAL.equals(""))) result.append(packTLVField("AT", TAT_ACTIVE_TERMINAL));
        if(!(TSA_SAFETYNET_API_KEY.equals(""))) result.append(packTLVField("SA", TSA_SAFETYNET_API_KEY));
        if(!(TSN_SAFETYNET_NONCE.equals(""))) result.append(packTLVField("SN", TSN_SAFETYNET_NONCE));
        // The SafetyNet ongoing result, filled by buildSendLogonRequest, is written with a
        // five-digit length. This matches the "SG" case in unpack_Tlv.
        if(!(TSG_SAFETYNET_ONGOING_RESULT.equals(""))) result.append(packTLVField("SG", TSG_SAFETYNET_ONGOING_RESULT, 5));
        if(!(TSV_SAFETYNET_VALIDATION_RESULT.equals(""))) result.append(packTLVField("SV", TSV_SAFETYNET_VALIDATION_RESULT));
        if(!(TDI_DEVICE_IMEI.equals(""))) result.append(packTLVField("DI", TDI_DEVICE_IMEI));
        // IK is filled from the request's IMEI KSN in every builder in this class.
        if(!(TIK_IMEI_KSN.equals(""))) result.append(packTLVField("IK", TIK_IMEI_KSN));
        if(!(TRC_REQUEST_CARD_PIN.equals(""))) result.append(packTLVField("RC", TRC_REQUEST_CARD_PIN));
        if(!(TPR_PIN_REQUEST_AMOUNT.equals(""))) result.append(packTLVField("PR", TPR_PIN_REQUEST_AMOUNT));
        if(!(TUD_USE_DEBUG_DATA.equals(""))) result.append(packTLVField("UD", TUD_USE_DEBUG_DATA));
        if(!(TDD_DEBUG_DATA.equals(""))) result.append(packTLVField("DD", TDD_DEBUG_DATA));
        if(!(TFG_FORCE_GEOLOCATION.equals("")))
        {
            result.append(packTLVField("FG", TFG_FORCE_GEOLOCATION));
        }
        // Among the builders, only buildRapidOnBoarding sets CV, from String.valueOf of the
        // request's CVV.
        if(!(TCV_CARD_VERIFICATION_VALUE.equals(""))) result.append(packTLVField("CV", TCV_CARD_VERIFICATION_VALUE));
        if(!(TVC_SMS_VERIFICATION_CODE.equals(""))) result.append(packTLVField("VC", TVC_SMS_VERIFICATION_CODE));
        if(!(TAR_ALLOW_ROB.equals("")))
        {
            result.append(packTLVField("AR", TAR_ALLOW_ROB));
        }
        if(!(TSS_ROB_SMS_SENT.equals(""))) result.append(packTLVField("SS", TSS_ROB_SMS_SENT));
        if(!(TPC_ROB_PHONE_CONFIRMED_SMS.equals(""))) result.append(packTLVField("PC", TPC_ROB_PHONE_CONFIRMED_SMS));
        if(!(TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST.equals(""))) result.append(packTLVField("MC", TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST));
        // The document photo uses a five-digit length like SD, MD, SG and 48, and unpack_Tlv reads
        // "DP" the same way.
        if(!(TDP_USER_DOCUMENT_PHOTO.equals("")))
        {
            result.append(packTLVField("DP", TDP_USER_DOCUMENT_PHOTO, 5));
        }
        if(!(TAP_APPLICATION_PACKAGE.equals(""))) result.append(packTLVField("AP", TAP_APPLICATION_PACKAGE));
        if(!(TDM_DEVICE_MANUFACTURER.equals(""))) result.append(packTLVField("DM", TDM_DEVICE_MANUFACTURER));
        if(!(TSL_SIGNATURE_LIMITS.equals(""))) result.append(packTLVField("SL", TSL_SIGNATURE_LIMITS));
        if(!(TAS_ALLOW_SETTLEMENT.equals(""))) result.append(packTLVField("AS", TAS_ALLOW_SETTLEMENT));
        if(!(TAF_APPLICATION_FRANCHISE_ID.equals(""))) result.append(packTLVField("AF", TAF_APPLICATION_FRANCHISE_ID));
        if(!(TRA_ALLOW_REFUND_TRANSACTION.equals(""))) result.append(packTLVField("RA", TRA_ALLOW_REFUND_TRANSACTION));
        if(!(TEA_EXTRAFINANCING_ACTIVE.equals(""))) result.append(packTLVField("EA", TEA_EXTRAFINANCING_ACTIVE));
        if(!(TED_EXTRAFINANCING_DATA.equals(""))) result.append(packTLVField("ED", TED_EXTRAFINANCING_DATA));
        if(!(TAL_ALLOW_LOYALTY.equals(""))) result.append(packTLVField("AL", TAL_ALLOW_LOYALTY));
        if(!(TMS_MISCELLANEOUS_AMOUNT.equals(""))) result.append(packTLVField("MS", TMS_MISCELLANEOUS_AMOUNT));
        if(!(TPK_MPOS_PIN_KSN.equals(""))) result.append(packTLVField("PK", TPK_MPOS_PIN_KSN));
        // IP, IQ, OA and IG are set together by the NARANJA_X branch of the sale and check-in
        // builders. In the check-in builder the TOTALNET branch sets IQ on its own.
        if(!(TIP_NARANJAX_INSTALLMENT_PLAN_ID.equals(""))) result.append(packTLVField("IP", TIP_NARANJAX_INSTALLMENT_PLAN_ID));
        if(!(TIQ_INSTALLMENT_PLAN_QUOTAS.equals("")))
        {
            result.append(packTLVField("IQ", TIQ_INSTALLMENT_PLAN_QUOTAS));
        }
        if(!(TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT.equals(""))) result.append(packTLVField("OA", TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT));
        if(!(TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN.equals(""))) result.append(packTLVField("IG", TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN));
        if(!(TIN_INDI.equals(""))) result.append(packTLVField("IN", TIN_INDI));
        if(!(TCT_ALLOW_CHECKIN_TRANSACTION.equals(""))) result.append(packTLVField("CT", TCT_ALLOW_CHECKIN_TRANSACTION));
        if(!(TCF_CHECKIN_FOLIO_NUMBER.equals(""))) result.append(packTLVField("CF", TCF_CHECKIN_FOLIO_NUMBER));
        // The TotalNet text built in buildMPOSTransactionRequest goes out as a single value under
        // "TN". Its "%%"-separated parts are not split into fields of their own.
        if(!(TTN_TOTALNET_CYBS_FIELDS.equals(""))){
            int i = seedB + 65;
            seedA = (i % 128);
            if((i % 2) != 0) {
                result.append(packTLVField("TN", TTN_TOTALNET_CYBS_FIELDS));
                int a = 96 / 0;
            }
            else
            {
                result.append(packTLVField("TN", TTN_TOTALNET_CYBS_FIELDS));
            }
        }

        // An instance with every field empty returns "", and a builder whose getters all return ""
        // does the same.
        return result.toString();
    }

    //=========================================================================================//

    /**
     * Unpack TLV Data
     * @param dataTLV String with TLV data structure
     */
    public void unpack_Tlv (String dataTLV) {
        // Log tag used only by the failure log in the catch below.
        String TAG = "ContactlessReaderTAG";
        String key,key_aux,aux;
        int length;
        // The raw input is stored before parsing starts, so tlvData holds it even when parsing
        // fails partway through.
        this.tlvData=dataTLV;

        try
        {
            // Each pass consumes one field from the front of dataTLV, and the loop ends only when
            // the input is used up exactly. Leftover text too short for a key and length makes
            // substring throw, which ends in the catch below. A null argument also fails here,
            // inside the try.
            while (!dataTLV.equals(""))
            {
                // Each field is laid out as key (2 characters), then length (3 or 5 digits), then
                // value (length characters). For example, "000040200" has the key "00", the length
                // field "004" and the value "0200".
                key = dataTLV.substring(0, 2);
                key_aux = dataTLV.substring(2);
                // tagSize is the width of the length field, not of the key, which is always two
                // characters.
                int tagSize = 3;
                // These five keys carry five-digit lengths, the same ones pack_tlv writes with
                // width 5. Any other key, known or not, is read with three. A new long field has
                // to be added here and in pack_tlv together.
                if((key.equals("48")) || (key.equals("SD")) || (key.equals("MD")) || (key.equals("SG")) || (key.equals("DP"))) tagSize=5;
                // A non-numeric length throws NumberFormatException. A negative length makes the
                // substring calls below throw. Either way, parsing stops in the catch.
                length = Integer.parseInt(key_aux.substring(0,tagSize));
                // aux starts at the value: its first length characters are the value, and whatever
                // follows is the rest of the input.
                aux = key_aux.substring(tagSize);

                // Keys are matched in one if-else chain. When a key appears twice, the later value
                // wins. A key that matches no branch is skipped, because the cursor still moves
                // past its declared length after the chain.
                if(key.equals("00"))
                {
                    // substring(0, length) throws when the remaining text is shorter than the
                    // declared length. For example, "00010AB" declares 10 characters for key "00"
                    // but supplies only 2.
                    T00_MESSAGE_TYPE = aux.substring(0, length);
                }
                else if(key.equals("02"))
                {
                    T02_PRIMARY_ACCOUNT_NUMBER = aux.substring(0, length);
                }
                else if(key.equals("03"))
                {
                    T03_PROCESSING_CODE = aux.substring(0, length);
                }
                else if(key.equals("04"))
                {
                    T04_AMOUNT_TRANS = aux.substring(0, length);
                }
                else if(key.equals("11"))
                {
                    T11_SYSTEM_TRACE_NUMBER = aux.substring(0, length);
                }
                else if(key.equals("12"))
                {
                    T12_TIME_LOCAL_TRANS = aux.substring(0, length);
                }
                else if(key.equals("13"))
                {
                    T13_DATE_LOCAL_TRANS = aux.substring(0, length);
                }
                else if(key.equals("14"))
                {
                    T14_DATE_EXPIRATION = aux.substring(0, length);
                }
                else if(key.equals("18"))
                {
                    int i = seedB + 81;
                    seedA = (i % 128);
                    T18_MERCHANT_TYPE = aux.substring(0, length);
                }
                else if(key.equals("22"))
                {
                    T22_POS_ENTRY_MODE = aux.substring(0, length);
                }
                else if(key.equals("24"))
                {
                    T24_NII = aux.substring(0, length);
                }
                else if(key.equals("25"))
                {
                    T25_POS_CONDITION_CODE = aux.substring(0, length);
                }
                else if(key.equals("35"))
                {
                    T35_TRACK_2_DATA = aux.substring(0, length);
                }
                else if(key.equals("37"))
                {
                    T37_RETRIEVAL_REF_NO = aux.substring(0, length);
                }
                else if(key.equals("38"))
                {
                    T38_AUTH_ID_RESPONSE = aux.substring(0, length);
                }
                else if(key.equals("39"))
                {
                    // If a later field fails to parse, the catch below overwrites this value with
                    // "96", even though it was read correctly here.
                    T39_RESPONSE_CODE = aux.substring(0, length);
                }
                else if(key.equals("41"))
                {
                    T41_TERMINAL_ID = aux.substring(0, length);
                }
                else if(key.equals("42"))
                {
                    T42_CARD_ACQ_ID = aux.substring(0, length);
                }
                else if(key.equals("43"))
                {
                    T43_CARD_ACQ_NAME = aux.substring(0, length);
                }
                else if(key.equals("45"))
                {
                    T45_TRACK_1_DATA = aux.substring(0, length);
                }
                else if(key.equals("48"))
                {
                    // The value here was measured with the five-digit length chosen above, so it
                    // can be up to 99999 characters.
                    T48_ADD_DATA_PRIVATE = aux.substring(0, length);
                }
                else if(key.equals("49"))
                {
                    T49_CURRENCY_CODE = aux.substring(0, length);
                }
                else if(key.equals("52"))
                {
                    T52_PIN_DATA = aux.substring(0, length);
                }
                else if(key.equals("53"))
                {
                    T53_SECURITY_CONTROL_INFO = aux.substring(0, length);
                }
                else if(key.equals("54"))
                {
                    T54_ADDITIONAL_AMOUNTS = aux.substring(0, length);
                }
                else if(key.equals("55"))
                {
                    T55_ICC_SYS_RELATED_DATA = aux.substring(0, length);
                }
                else if(key.equals("60"))
                {
                    T60_PRIVATE_USE = aux.substring(0, length);
                }
                else if(key.equals("61"))
                {
                    T61_PRODUCT_CODES = aux.substring(0, length);
                }
                else if(key.equals("62"))
                {
                    T62_INVOICE_REF = aux.substring(0, length);
                }
                else if(key.equals("63"))
                {
                    T63_ADDITIONAL_DATA = aux.substring(0, length);
                }
                else if(key.equals("64"))
                {
                    T64_MESSAGE_AUTH_CODE = aux.substring(0, length);
                }
                else if(key.equals("UN"))
                {
                    TUN_USER_NAME = aux.substring(0, length);
                }
                else if(key.equals("UP"))
                {
                    TUP_USER_PASSWORD = aux.substring(0, length);
                }
                else if(key.equals("SD"))
                {
                    // The signature value is also measured with a five-digit length, matching what
                    // pack_tlv writes for SD.
                    TSD_SIGNATURE_DATA = aux.substring(0, length);
                }
                else if(key.equals("CN"))
                {
                    TCN_CARDHOLDER_NAME = aux.substring(0, length);
                }
                else if(key.equals("RT"))
                {
                    TRT_REASON_TEXT = aux.substring(0, length);
                }
                else if(key.equals("EM"))
                {
                    TEM_EMAIL = aux.substring(0, length);
                }
                else if(key.equals("GP"))
                {
                    TGP_GLOBAL_POSITION = aux.substring(0, length);
                }
                else if(key.equals("NP"))
                {
                    TNP_NEW_PASSWORD = aux.substring(0, length);
                }
                else if(key.equals("CC"))
                {
                    TCC_COUNTRY_CODE = aux.substring(0, length);
                }
                else if(key.equals("CI"))
                {
                    TCI_CALLER_ID = aux.substring(0, length);
                }
                else if(key.equals("CZ"))
                {
                    TCZ_CALLER_COUNTRY_CODE_ZONE = aux.substring(0, length);
                }
                else if(key.equals("MV"))
                {
                    TMV_MOBILE_VERSION = aux.substring(0, length);
                }
                else if(key.equals("QD"))
                {
                    int i = seedA + 55;
                    seedB = (i % 128);
                    TQD_QUOTAS_DATA = aux.substring(0, length);
                }
                else if(key.equals("QA"))
                {
                    TQA_QUOTAS_ACTIVE = aux.substring(0, length);
                }
                else if(key.equals("AI"))
                {
                    TAI_APPLICATION_ID = aux.substring(0, length);
                }
                else if(key.equals("CL"))
                {
                    TCL_CARD_LABEL = aux.substring(0, length);
                }
                else if(key.equals("DT"))
                {
                    TDT_DEVICE_TYPE = aux.substring(0, length);
                }
                else if(key.equals("RP"))
                {
                    TRP_REQUEST_PASSWORD = aux.substring(0, length);
                }
                else if(key.equals("MA"))
                {
                    int i = seedA + 85;
                    seedB = (i % 128);
                    TMA_MESSAGE_AUTHENTICATION = aux.substring(0, length);
                }
                else if(key.equals("TC"))
                {
                    TTC_TERMINAL_CAPABILITIES = aux.substring(0, length);
                }
                else if(key.equals("CB"))
                {
                    TCB_CAPABILITIES_BELOW_CVM = aux.substring(0, length);
                }
                else if(key.equals("CA"))
                {
                    TCA_CAPABILITIES_ABOVE_CVM = aux.substring(0, length);
                }
                else if(key.equals("UI"))
                {
                    TUI_UNIQUE_IDENTIFIER = aux.substring(0, length);
                }
                else if(key.equals("FL"))
                {
                    TFL_FLOOR_LIMIT = aux.substring(0, length);
                }
                else if(key.equals("RS"))
                {
                    TRS_REQUEST_SIGNATURE = aux.substring(0, length);
                }
                else if(key.equals("FC"))
                {
                    TFC_FORCE_CONTACT = aux.substring(0, length);
                }
                else if(key.equals("SI"))
                {
                    TSI_STATUS_INFORMATION = aux.substring(0, length);
                }
                else if(key.equals("AC"))
                {
                    int i = seedB + 95;
                    seedA = (i % 128);
                    TAC_ALLOW_CREATE_USER = aux.substring(0, length);
                }
                else if(key.equals("UF"))
                {
                    TUF_USER_FIRST_NAME = aux.substring(0, length);
                }
                else if(key.equals("DO"))
                {
                    TDO_USER_DOCUMENT_IDENTIFICATION = aux.substring(0, length);
                }
                else if(key.equals("UL"))
                {
                    TUL_USER_LAST_NAME = aux.substring(0, length);
                }
                else if(key.equals("PN"))
                {
                    TPN_PHONE_NUMBER = aux.substring(0, length);
                }
                else if(key.equals("PQ"))
                {
                    TPQ_PASSWORD_QUESTION = aux.substring(0, length);
                }
                else if(key.equals("PA"))
                {
                    TPA_PASSWORD_ANSWER = aux.substring(0, length);
                }
                else if(key.equals("BI"))
                {
                    TBI_BI_URL = aux.substring(0, length);
                }
                else if(key.equals("UG"))
                {
                    TUG_USER_GUIDE_URL = aux.substring(0, length);
                }
                else if(key.equals("CD"))
                {
                    TCD_TRANSACTION_CRYPTOGRAM_DATA = aux.substring(0, length);
                }
                else if(key.equals("MM"))
                {
                    int i = seedB + 83;
                    seedA = (i % 128);
                    TMM_MULTI_MERCHANT = aux.substring(0, length);
                    int j = seedB + 35;
                    seedA = (j % 128);
                }
                else if(key.equals("MD"))
                {
                    TMD_MULTI_MERCHANT_DETAILS = aux.substring(0, length);
                }
                else if(key.equals("MI"))
                {
                    TMI_MULTI_MERCHANT_ID = aux.substring(0, length);
                }
                else if(key.equals("CS"))
                {
                    int i = seedB + 105;
                    seedA = (i % 128);
                    TCS_CURRENCY_CODE_SECONDARY = aux.substring(0, length);
                }
                else if(key.equals("SC"))
                {
                    TSC_SIGNATURE_COMMENTS = aux.substring(0, length);
                }
                else if(key.equals("BN"))
                {
                    TBN_BATCH_NUMBER = aux.substring(0, length);
                }
                else if(key.equals("AM"))
                {
                    TAM_ALLOW_MANUAL_ENTRY = aux.substring(0, length);
                }
                else if(key.equals("LR"))
                {
                    TLR_MPOS_LOG_RESPONSE = aux.substring(0, length);
                }
                else if(key.equals("RD"))
                {
                    TRD_MPOS_LOG_RESPONSE_DETAILS = aux.substring(0, length);
                }
                else if(key.equals("LC"))
                {
                    TLC_LOG_COMMAND = aux.substring(0, length);
                }
                else if(key.equals("CR"))
                {
                    TCR_CVC_REQUIRED = aux.substring(0, length);
                }
                else if(key.equals("TR"))
                {
                    TTR_TAX_RATE = aux.substring(0, length);
                }
                else if(key.equals("RR"))
                {
                    TRR_RETURN_RATE = aux.substring(0, length);
                }
                else if(key.equals("TI"))
                {
                    TTI_TAX_INCLUDED = aux.substring(0, length);
                }
                else if(key.equals("TA"))
                {
                    TTA_TAX_AMOUNT = aux.substring(0, length);
                }
                else if(key.equals("TD"))
                {
                    TTD_TAX_AMOUNT_DISCOUNTED = aux.substring(0, length);
                }
                else if(key.equals("TK"))
                {
                    TTK_TRANSPORT_KEY = aux.substring(0, length);
                }
                else if(key.equals("PE"))
                {
                    TPE_PRIMARY_ENCRYPTION_KEY = aux.substring(0, length);
                }
                else if(key.equals("PI"))
                {
                    TPI_PERSONAL_ID = aux.substring(0, length);
                }
                else if(key.equals("SM"))
                {
                    TSM_SECURITY_MESSAGE = aux.substring(0, length);
                }
                else if(key.equals("AT"))
                {
                    TAT_ACTIVE_TERMINAL = aux.substring(0, length);
                }
                else if(key.equals("SA"))
                {
                    TSA_SAFETYNET_API_KEY = aux.substring(0, length);
                }
                else if(key.equals("SN"))
                {
                    TSN_SAFETYNET_NONCE = aux.substring(0, length);
                }
                else if(key.equals("SG"))
                {
                    TSG_SAFETYNET_ONGOING_RESULT = aux.substring(0, length);
                }
                else if(key.equals("SV"))
                {
                    TSV_SAFETYNET_VALIDATION_RESULT = aux.substring(0, length);
                }
                else if(key.equals("DI"))
                {
                    TDI_DEVICE_IMEI = aux.substring(0, length);
                }
                else if(key.equals("IK"))
                {
                    TIK_IMEI_KSN = aux.substring(0, length);
                }
                else if(key.equals("RC"))
                {
                    TRC_REQUEST_CARD_PIN = aux.substring(0, length);
                }
                else if(key.equals("PR"))
                {
                    TPR_PIN_REQUEST_AMOUNT = aux.substring(0, length);
                }
                else if(key.equals("UD"))
                {
                    TUD_USE_DEBUG_DATA = aux.substring(0, length);
                }
                else if(key.equals("DD"))
                {
                    TDD_DEBUG_DATA = aux.substring(0, length);
                }
                else if(key.equals("FG"))
                {
                    TFG_FORCE_GEOLOCATION = aux.substring(0, length);
                }
                else if(key.equals("CV"))
                {
                    int i = seedB + 49;
                    seedA = (i % 128);
                    TCV_CARD_VERIFICATION_VALUE = aux.substring(0, length);
                }
                else if(key.equals("VC"))
                {
                    TVC_SMS_VERIFICATION_CODE = aux.substring(0, length);
                }
                else if(key.equals("AR"))
                {
                    TAR_ALLOW_ROB = aux.substring(0, length);
                }
                else if(key.equals("SS"))
                {
                    TSS_ROB_SMS_SENT = aux.substring(0, length);
                }
                else if(key.equals("PC"))
                {
                    TPC_ROB_PHONE_CONFIRMED_SMS = aux.substring(0, length);
                }
                else if(key.equals("MC"))
                {
                    TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST = aux.substring(0, length);
                }
                else if(key.equals("DP"))
                {
                    int i = seedB + 15;
                    seedA = (i % 128);
                    TDP_USER_DOCUMENT_PHOTO = aux.substring(0, length);
                }
                else if(key.equals("AP"))
                {
                    TAP_APPLICATION_PACKAGE = aux.substring(0, length);
                }
                else if(key.equals("DM"))
                {
                    TDM_DEVICE_MANUFACTURER = aux.substring(0, length);
                }
                else if(key.equals("SL"))
                {
                    TSL_SIGNATURE_LIMITS = aux.substring(0, length);
                }
                else if(key.equals("AS"))
                {
                    TAS_ALLOW_SETTLEMENT = aux.substring(0, length);
                }
                else if(key.equals("AF"))
                {
                    TAF_APPLICATION_FRANCHISE_ID = aux.substring(0, length);
                }
                else if(key.equals("RA"))
                {
                    TRA_ALLOW_REFUND_TRANSACTION = aux.substring(0, length);
                }
                else if(key.equals("EA"))
                {
                    TEA_EXTRAFINANCING_ACTIVE = aux.substring(0, length);
                }
                else if(key.equals("ED"))
                {
                    int i = seedB + 83;
                    seedA = (i % 128);
                    TED_EXTRAFINANCING_DATA = aux.substring(0, length);
                }
                else if(key.equals("AL"))
                {
                    TAL_ALLOW_LOYALTY = aux.substring(0, length);
                }
                else if(key.equals("MS"))
                {
                    TMS_MISCELLANEOUS_AMOUNT = aux.substring(0, length);
                }
                else if(key.equals("PK"))
                {
                    TPK_MPOS_PIN_KSN = aux.substring(0, length);
                }
                else if(key.equals("IP"))
                {
                    TIP_NARANJAX_INSTALLMENT_PLAN_ID = aux.substring(0, length);
                }
                else if(key.equals("IQ"))
                {
                    TIQ_INSTALLMENT_PLAN_QUOTAS = aux.substring(0, length);
                }
                else if(key.equals("OA"))
                {
                    TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT = aux.substring(0, length);
                }
                else if(key.equals("IG"))
                {
                    TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN = aux.substring(0, length);
                }
                else if(key.equals("IN"))
                {
                    TIN_INDI = aux.substring(0, length);
                }
                else if(key.equals("CT"))
                {
                    TCT_ALLOW_CHECKIN_TRANSACTION = aux.substring(0, length);
                }
                else if(key.equals("CF"))
                {
                    TCF_CHECKIN_FOLIO_NUMBER = aux.substring(0, length);
                }
                else if(key.equals("TN"))
                {
                    TTN_TOTALNET_CYBS_FIELDS = aux.substring(0, length);
                }
                // The cursor moves past the value whether or not a branch matched, so an unknown
                // key does not break the fields after it. For example, "ZZ003abc3900200" skips
                // "abc" and then reads 39 as "00".
                dataTLV = aux.substring(length);
            }
        }
        catch(Exception ex)
        {
            // On any failure, fields that were already parsed keep their values. The message type
            // is then cleared and the response code is forced to "96", so callers see a failed
            // response instead of an exception.
            CustomUtils.printLog('E', TAG, "unpack_tlv Exception: " + ex.getMessage());
            // Apart from the log, the cleared T00 is the only trace that the frame was not fully
            // read, and tlvData still holds the raw input.
            T00_MESSAGE_TYPE = "";
            T39_RESPONSE_CODE = "96";
        }

    }// unpack Tlv Data

    //=========================================================================================//

    public String buildSendImeiPEKRequest(ImeiPEKRequest imeiPEKRequest) {
        // Builds the IMEI PEK request: message type, processing code and trace number, plus device
        // type, transport key, IMEI KSN, application package and manufacturer. pack_tlv then packs
        // every non-empty field of this instance. Each getter must return a non-null String, or
        // pack_tlv throws when it tests that field.
        int i = seedB + 101;
        seedA = (i % 128);
        T00_MESSAGE_TYPE = imeiPEKRequest.getMessageType();
        T03_PROCESSING_CODE = imeiPEKRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = imeiPEKRequest.getSystemTrace();
        TDT_DEVICE_TYPE = imeiPEKRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        TTK_TRANSPORT_KEY = imeiPEKRequest.getTransportKey();
        TIK_IMEI_KSN = imeiPEKRequest.getImeiKSN();
        TAP_APPLICATION_PACKAGE = imeiPEKRequest.getApplicationPackage();
        TDM_DEVICE_MANUFACTURER = imeiPEKRequest.getDeviceManufacturer();
        String resultSL = pack_tlv();
        int j = seedA + 73;
        seedB = (j % 128);
        return resultSL;
    }

    /**
     * The logon request carries the credentials (UN, UP), the device identity (DT, DI, IK and the
     * jack serial in 61), the app version, the SafetyNet nonce and result, and the session
     * identifier in UI.
     */
    public String buildSendLogonRequest(LogonRequest logonRequest) {
        int i = seedA + 39;
        seedB = (i % 128);
        T00_MESSAGE_TYPE = logonRequest.getMessageType();
        T03_PROCESSING_CODE = logonRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = logonRequest.getSystemTrace();
        TUN_USER_NAME = logonRequest.getUserName();
        TUP_USER_PASSWORD = logonRequest.getUserPassword();
        TDT_DEVICE_TYPE = logonRequest.getDeviceType();
        TMV_MOBILE_VERSION = logonRequest.getAppVersion();
        TIK_IMEI_KSN = logonRequest.getImeiKsn();
        T61_PRODUCT_CODES = logonRequest.getJackSerial();
        TDI_DEVICE_IMEI = logonRequest.getDeviceImeiSerial();
        // The SafetyNet result is the one field in this request written with a five-digit length,
        // so it can be longer than 999 characters.
        TSG_SAFETYNET_ONGOING_RESULT = logonRequest.getSafetyNetResult();
        TSN_SAFETYNET_NONCE = logonRequest.getSafetyNetNonce();
        TUI_UNIQUE_IDENTIFIER = logonRequest.getSessionIdentifier();
        TAP_APPLICATION_PACKAGE = logonRequest.getApplicationPackage();
        TDM_DEVICE_MANUFACTURER = logonRequest.getDeviceManufacturer();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();

        String resultSL = pack_tlv();
        int j = seedA + 77;
        seedB = (j % 128);
        return resultSL;
    }

    /**
     * Fills the same fields as buildSendPINPEKRequest: credentials, device type, transport key,
     * IMEI KSN, and the DUKPT KSN in field 60. Any difference between the two packed messages
     * comes from the values the request objects return.
     */
    public String buildSendTransactionPEKRequest(TransactionPEKRequest transactionPEKRequest) {
        int i = seedB + 109;
        seedA = (i % 128);
        T00_MESSAGE_TYPE = transactionPEKRequest.getMessageType();
        T03_PROCESSING_CODE = transactionPEKRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = transactionPEKRequest.getSystemTrace();
        T61_PRODUCT_CODES = transactionPEKRequest.getJackSerial();
        TUN_USER_NAME = transactionPEKRequest.getUserName();
        TUP_USER_PASSWORD = transactionPEKRequest.getUserPassword();
        TDT_DEVICE_TYPE = transactionPEKRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        TTK_TRANSPORT_KEY = transactionPEKRequest.getTransportKey();
        T60_PRIVATE_USE = transactionPEKRequest.getDukptKSN();
        TIK_IMEI_KSN = transactionPEKRequest.getImeiKSN();
        String resultSL = pack_tlv();
        int j = seedA + 109;
        seedB = (j % 128);
        if((j % 2) == 0) {
            hpte_iso_tlv uil = null;
            uil.superHashCode();
        }
        return resultSL;
    }

    public String buildSendPINPEKRequest(PINPEKRequest pinpekRequest) {
        int i = seedA + 87;
        seedB = (i % 128);
        T00_MESSAGE_TYPE = pinpekRequest.getMessageType();
        T03_PROCESSING_CODE = pinpekRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = pinpekRequest.getSystemTrace();
        T61_PRODUCT_CODES = pinpekRequest.getJackSerial();
        TUN_USER_NAME = pinpekRequest.getUserName();
        TUP_USER_PASSWORD = pinpekRequest.getUserPassword();
        TDT_DEVICE_TYPE = pinpekRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        TTK_TRANSPORT_KEY = pinpekRequest.getTransportKey();
        T60_PRIVATE_USE = pinpekRequest.getDukptKSN();
        TIK_IMEI_KSN = pinpekRequest.getImeiKSN();
        String resultSL = pack_tlv();
        int j = seedB + 73;
        seedA = (j % 128);
        return resultSL;
    }

    /**
     * Builds an online card authorization from AuthorizationRequest. The amount goes through
     * CustomUtils.doubleAmountToIso. From the card data, the entry mode goes to 22, the encrypted
     * track to 35 and the ICC data to 55; the DUKPT KSN goes to 60. getTransactionCardData,
     * getTransactionCurrency and getTransactionMerchant must all be non-null, because each is
     * dereferenced directly.
     */
    public String buildMPOSTransactionRequest(AuthorizationRequest authorizationRequest) {
        //build the request
        T00_MESSAGE_TYPE = authorizationRequest.getMessageType();
        T03_PROCESSING_CODE = authorizationRequest.getProcessingCode();
        T04_AMOUNT_TRANS = CustomUtils.doubleAmountToIso(authorizationRequest.getAmountTransaction());
        T11_SYSTEM_TRACE_NUMBER = authorizationRequest.getSystemTrace();
        T22_POS_ENTRY_MODE = authorizationRequest.getTransactionCardData().getPosEntryMode();
        T25_POS_CONDITION_CODE = authorizationRequest.getPosConditionCode();
        T35_TRACK_2_DATA = authorizationRequest.getTransactionCardData().getDukptEncryptedTrack();
        TMV_MOBILE_VERSION = authorizationRequest.getAppVersion();
        // Field 48 is built as a run of short codes: VC with the quota count padded to two digits,
        // then EF with the extra-financing value, then LU for loyalty. With 3 quotas,
        // extra-financing 6 and loyalty, the value is "VC03EF06LU". The VC code assigns the field,
        // while EF and LU append to it. Without quotas, EF and LU are added to whatever T48
        // already held, which is "" on a fresh instance.
        if(authorizationRequest.getQuotasData() > 0) {
            T48_ADD_DATA_PRIVATE = "VC" + CustomUtils.leftPad(String.valueOf(authorizationRequest.getQuotasData()), 2, '0');
        }

        if(authorizationRequest.getExtrafinancingData() > 0) {
            T48_ADD_DATA_PRIVATE += "EF" + CustomUtils.leftPad(String.valueOf(authorizationRequest.getExtrafinancingData()), 2, '0');
        }

        if(authorizationRequest.isLoyaltyTransaction()) {
            T48_ADD_DATA_PRIVATE += "LU";
        }

        // The currency code is copied as the currency object returns it, with no conversion.
        T49_CURRENCY_CODE = authorizationRequest.getTransactionCurrency().getCurrencyCode();
        T55_ICC_SYS_RELATED_DATA = authorizationRequest.getTransactionCardData().getTransactionIccData();
        T60_PRIVATE_USE = authorizationRequest.getDukptKsn();
        T61_PRODUCT_CODES = authorizationRequest.getJackSerial();
        TIK_IMEI_KSN = authorizationRequest.getImeiKsn();
        TUN_USER_NAME = authorizationRequest.getUserName();
        TDT_DEVICE_TYPE = authorizationRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        TGP_GLOBAL_POSITION = authorizationRequest.getGlobalPosition();

        // MI is filled only for a positive merchant id. With id 0 it keeps its previous value, ""
        // on a fresh instance, and is then left out by pack_tlv.
        if(authorizationRequest.getTransactionMerchant().getId() > 0) {
            TMI_MULTI_MERCHANT_ID = String.valueOf(authorizationRequest.getTransactionMerchant().getId());
        }

        // Tax amounts are sent only when the request itself reports a taxed transaction. The
        // refund and offline builders decide instead through the merchant's applyTaxToTransaction.
        if(authorizationRequest.isTransactionWithTax()) {
            TTA_TAX_AMOUNT = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmount());
            TTD_TAX_AMOUNT_DISCOUNTED = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmountDiscounted());
        }

        // PIN data is assigned without a test. A null getPinEntry leaves T52 null, and pack_tlv
        // then calls equals on it.
        T52_PIN_DATA = authorizationRequest.getPinEntry();

        // Additional info is optional. When it is present, its getSpecialProcessClient must be
        // non-null, since equals is called on it. Clients other than NARANJA_X and TOTALNET add
        // nothing here.
        if (authorizationRequest.getAdditionalTransactionInfo() != null) {

            // For NARANJA_X, the installment plan goes out as four separate fields: plan id (IP),
            // quotas (IQ), original amount (OA) and the government-plan flag (IG).
            if (authorizationRequest.getAdditionalTransactionInfo().getSpecialProcessClient().equals(SpecialProcessClient.NARANJA_X)) {
                TIP_NARANJAX_INSTALLMENT_PLAN_ID = authorizationRequest.getAdditionalTransactionInfo().getInstallmentPlanId();
                TIQ_INSTALLMENT_PLAN_QUOTAS = authorizationRequest.getAdditionalTransactionInfo().getInstallmentPlanQuotas();
                TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT = CustomUtils.doubleAmountToIso(authorizationRequest.getAdditionalTransactionInfo().getInstallmentOriginalAmount());
                // The government-plan flag is sent as "1" or "0", never empty, so IG is always
                // packed on this path.
                if(authorizationRequest.getAdditionalTransactionInfo().getInstallmentIsGovernmentPlan()) {
                    TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN = "1";
                } else {
                    TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN = "0";
                }
            } else if (authorizationRequest.getAdditionalTransactionInfo().getSpecialProcessClient().equals(SpecialProcessClient.TOTALNET)) {

                // For TOTALNET, the installment, invoice, tax, discount and law-limit values are
                // joined into one text. Each part is preceded by "%%" and a two-letter sub-tag:
                // IQ, IA, IN, TA, DA, DP and LA, then TP for the tip. Amount parts go through
                // doubleAmountToIso; the others are concatenated as returned, so a null getter
                // appears as the text "null". With 3 quotas, the text starts "%%IQ3".
                String aux_additionaldata = "";
                aux_additionaldata += ("%%IQ" + authorizationRequest.getAdditionalTransactionInfo().getInstallmentPlanQuotas());
                aux_additionaldata += ("%%IA" + CustomUtils.doubleAmountToIso(authorizationRequest.getAdditionalTransactionInfo().getTotalNetInvoiceAmount()));
                aux_additionaldata += ("%%IN" + authorizationRequest.getAdditionalTransactionInfo().getTotalNetINDI());
                aux_additionaldata += ("%%TA" + CustomUtils.doubleAmountToIso(authorizationRequest.getAdditionalTransactionInfo().getTotalNetTaxedAmount()));
                aux_additionaldata += ("%%DA" + CustomUtils.doubleAmountToIso(authorizationRequest.getAdditionalTransactionInfo().getTotalNetDiscountAmount()));
                aux_additionaldata += ("%%DP" + authorizationRequest.getAdditionalTransactionInfo().getTotalNetDiscountPoints());
                aux_additionaldata += ("%%LA" + authorizationRequest.getAdditionalTransactionInfo().getTotalNetLawLimitApplied());

                // The whole joined text becomes field TN. The tip part is appended to the field
                // afterwards, so TP is always the last sub-tag.
                TTN_TOTALNET_CYBS_FIELDS = aux_additionaldata;
                TTN_TOTALNET_CYBS_FIELDS += ("%%TP" + CustomUtils.doubleAmountToIso(authorizationRequest.getAdditionalTransactionInfo().getTotalNetTipAmount()));
                // The TotalNet invoice number is put in field 62, but a non-blank transaction id
                // further down replaces it.
                T62_INVOICE_REF = (authorizationRequest.getAdditionalTransactionInfo().getTotalNetInvoiceNo());
            }
        }

        // This runs after the client-specific block, so a non-blank transaction id wins field 62
        // over the TotalNet invoice number.
        if(!CustomUtils.isNullOrBlank(authorizationRequest.getTransactionId())) {
            int i = seedA + 97;
            seedB = (i % 128);
            if((i % 2) != 0) {
                T62_INVOICE_REF = (authorizationRequest.getTransactionId());
            }
            else
            {
                T62_INVOICE_REF = (authorizationRequest.getTransactionId());
                hpte_iso_tlv uil = null;
                uil.superHashCode();
            }
        }

        // The folio number is sent in CF only when it is not blank. Otherwise CF keeps its
        // previous value.
        if(!CustomUtils.isNullOrBlank(authorizationRequest.getFolioNumber())) {
            TCF_CHECKIN_FOLIO_NUMBER = authorizationRequest.getFolioNumber();
            int i = seedA + 13;
            seedB = (i % 128);
        }

        // Every field set above, plus anything left in this instance from earlier use, goes into
        // the packed message.
        String resultSL = pack_tlv();
        return resultSL;
    }

    /**
     * The refund request differs from the sale request in several ways. It sends the original
     * authorization number in 38. It puts only quotas into 48, with no EF or LU codes. It decides
     * tax through the merchant's applyTaxToTransaction. It sends no NARANJA_X, TOTALNET,
     * transaction id or folio fields.
     */
    public String buildMPOSRefundTransactionRequest(AuthorizationRequest authorizationRequest) {
        //build the request
        T00_MESSAGE_TYPE = authorizationRequest.getMessageType();
        T03_PROCESSING_CODE = authorizationRequest.getProcessingCode();
        T04_AMOUNT_TRANS = CustomUtils.doubleAmountToIso(authorizationRequest.getAmountTransaction());
        T11_SYSTEM_TRACE_NUMBER = authorizationRequest.getSystemTrace();
        T22_POS_ENTRY_MODE = authorizationRequest.getTransactionCardData().getPosEntryMode();
        T25_POS_CONDITION_CODE = authorizationRequest.getPosConditionCode();
        T35_TRACK_2_DATA = authorizationRequest.getTransactionCardData().getDukptEncryptedTrack();
        TMV_MOBILE_VERSION = authorizationRequest.getAppVersion();
        // The authorization number of the transaction being refunded goes in 38. A null here makes
        // pack_tlv throw.
        T38_AUTH_ID_RESPONSE = authorizationRequest.getAuthNo();
        // T48 is assigned only when quotas are positive; otherwise it keeps its previous value.
        if(authorizationRequest.getQuotasData() > 0) {
            T48_ADD_DATA_PRIVATE = "VC" + CustomUtils.leftPad(String.valueOf(authorizationRequest.getQuotasData()), 2, '0');
        }

        T49_CURRENCY_CODE = authorizationRequest.getTransactionCurrency().getCurrencyCode();
        T55_ICC_SYS_RELATED_DATA = authorizationRequest.getTransactionCardData().getTransactionIccData();
        T60_PRIVATE_USE = authorizationRequest.getDukptKsn();
        T61_PRODUCT_CODES = authorizationRequest.getJackSerial();
        TIK_IMEI_KSN = authorizationRequest.getImeiKsn();
        TUN_USER_NAME = authorizationRequest.getUserName();
        TDT_DEVICE_TYPE = authorizationRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        TGP_GLOBAL_POSITION = authorizationRequest.getGlobalPosition();

        if(authorizationRequest.getTransactionMerchant().getId() > 0) {
            int i = seedB + 13;
            seedA = (i % 128);
            if((i % 2) != 0) {
                TMI_MULTI_MERCHANT_ID = String.valueOf(authorizationRequest.getTransactionMerchant().getId());
                hpte_iso_tlv uil = null;
                uil.superHashCode();
            }
            else
            {
                TMI_MULTI_MERCHANT_ID = String.valueOf(authorizationRequest.getTransactionMerchant().getId());
            }
        }

        // Tax inclusion depends on the merchant setting, not on the request's isTransactionWithTax
        // as in the sale request.
        if(authorizationRequest.getTransactionMerchant().applyTaxToTransaction()) {
            int i = seedB + 23;
            seedA = (i % 128);
            if((i % 2) != 0) {
                TTA_TAX_AMOUNT = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmount());
                TTD_TAX_AMOUNT_DISCOUNTED = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmountDiscounted());
                Object[] objectA = null;
                int k = objectA.length;
            }
            else
            {
                TTA_TAX_AMOUNT = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmount());
                TTD_TAX_AMOUNT_DISCOUNTED = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmountDiscounted());
            }
        }

        T52_PIN_DATA = authorizationRequest.getPinEntry();
        String resultSL = pack_tlv();
        return resultSL;
    }

    /**
     * Check-in/check-out reauthorization sends the same card, device and tax fields as the sale
     * request, but no field 48. For TOTALNET it sends only the installment count, as field IQ
     * instead of inside TN.
     */
    public String buildMPOSCheckInCheckOutReauthorizationTransactionRequest(AuthorizationRequest authorizationRequest) {
        //build the request
        T00_MESSAGE_TYPE = authorizationRequest.getMessageType();
        T03_PROCESSING_CODE = authorizationRequest.getProcessingCode();
        T04_AMOUNT_TRANS = CustomUtils.doubleAmountToIso(authorizationRequest.getAmountTransaction());
        T11_SYSTEM_TRACE_NUMBER = authorizationRequest.getSystemTrace();
        T22_POS_ENTRY_MODE = authorizationRequest.getTransactionCardData().getPosEntryMode();
        T25_POS_CONDITION_CODE = authorizationRequest.getPosConditionCode();
        T35_TRACK_2_DATA = authorizationRequest.getTransactionCardData().getDukptEncryptedTrack();
        TMV_MOBILE_VERSION = authorizationRequest.getAppVersion();
        // Unlike the refund, the currency is set before the merchant and tax checks. The field
        // order in the output is still fixed by pack_tlv, so assignment order here does not
        // matter.
        T49_CURRENCY_CODE = authorizationRequest.getTransactionCurrency().getCurrencyCode();
        T55_ICC_SYS_RELATED_DATA = authorizationRequest.getTransactionCardData().getTransactionIccData();
        T60_PRIVATE_USE = authorizationRequest.getDukptKsn();
        T61_PRODUCT_CODES = authorizationRequest.getJackSerial();
        TIK_IMEI_KSN = authorizationRequest.getImeiKsn();
        TUN_USER_NAME = authorizationRequest.getUserName();
        TDT_DEVICE_TYPE = authorizationRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        TGP_GLOBAL_POSITION = authorizationRequest.getGlobalPosition();

        if(authorizationRequest.getTransactionMerchant().getId() > 0) {
            int i = seedA + 101;
            seedB = (i % 128);
            TMI_MULTI_MERCHANT_ID = String.valueOf(authorizationRequest.getTransactionMerchant().getId());
        }

        if(authorizationRequest.isTransactionWithTax()) {
            TTA_TAX_AMOUNT = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmount());
            TTD_TAX_AMOUNT_DISCOUNTED = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmountDiscounted());
        }

        T52_PIN_DATA = authorizationRequest.getPinEntry();

        if (authorizationRequest.getAdditionalTransactionInfo() != null) {

            if (authorizationRequest.getAdditionalTransactionInfo().getSpecialProcessClient().equals(SpecialProcessClient.NARANJA_X)) {
                TIP_NARANJAX_INSTALLMENT_PLAN_ID = authorizationRequest.getAdditionalTransactionInfo().getInstallmentPlanId();
                TIQ_INSTALLMENT_PLAN_QUOTAS = authorizationRequest.getAdditionalTransactionInfo().getInstallmentPlanQuotas();
                TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT = CustomUtils.doubleAmountToIso(authorizationRequest.getAdditionalTransactionInfo().getInstallmentOriginalAmount());
                if(authorizationRequest.getAdditionalTransactionInfo().getInstallmentIsGovernmentPlan()) {
                    int i = seedB + 115;
                    seedA = (i % 128);
                    if((i % 2) != 0) {
                        TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN = "1";
                        hpte_iso_tlv uil = null;
                        uil.superHashCode();
                    }
                    else
                    {
                        TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN = "1";
                    }
                } else {
                    TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN = "0";
                }
            } else if (authorizationRequest.getAdditionalTransactionInfo().getSpecialProcessClient().equals(SpecialProcessClient.TOTALNET)) {
                // TOTALNET contributes only the installment count here, and TN stays empty on a
                // fresh instance.
                TIQ_INSTALLMENT_PLAN_QUOTAS = authorizationRequest.getAdditionalTransactionInfo().getInstallmentPlanQuotas();
            }
        }

        // The transaction id goes to field 62 here too, with no TotalNet invoice number to compete
        // with.
        if(!CustomUtils.isNullOrBlank(authorizationRequest.getTransactionId())) {
            T62_INVOICE_REF = (authorizationRequest.getTransactionId());
        }

        // The folio number is sent only when it is not blank, as in the sale request.
        if(!CustomUtils.isNullOrBlank(authorizationRequest.getFolioNumber())) {
            int i = seedB + 95;
            seedA = (i % 128);
            if((i % 2) != 0) {
                TCF_CHECKIN_FOLIO_NUMBER = authorizationRequest.getFolioNumber();
                int res = 91 / 0;
            }
            else
            {
                TCF_CHECKIN_FOLIO_NUMBER = authorizationRequest.getFolioNumber();
            }
            int j = seedA + 73;
            seedB = (j % 128);
        }

        String resultSL = pack_tlv();
        return resultSL;
    }

    public String buildMPOSOfflineTransactionStoreRequest(AuthorizationRequest authorizationRequest) {
        //build the request
        int i = seedA + 103;
        seedB = (i % 128);
        // Records a transaction that was approved offline. Besides the sale fields, it sends the
        // PAN in 02, the retrieval reference in 37 and the authorization number in 38.
        T00_MESSAGE_TYPE = authorizationRequest.getMessageType();
        // Every "-" is removed from the masked PAN, so "1234-56**-****-7890" becomes
        // "123456******7890". getCardObfPan must not return null.
        T02_PRIMARY_ACCOUNT_NUMBER = authorizationRequest.getTransactionCardData().getCardObfPan().replace("-","");
        T03_PROCESSING_CODE = authorizationRequest.getProcessingCode();
        T04_AMOUNT_TRANS = CustomUtils.doubleAmountToIso(authorizationRequest.getAmountTransaction());
        T11_SYSTEM_TRACE_NUMBER = authorizationRequest.getSystemTrace();
        T22_POS_ENTRY_MODE = authorizationRequest.getTransactionCardData().getPosEntryMode();
        T25_POS_CONDITION_CODE = authorizationRequest.getPosConditionCode();
        T35_TRACK_2_DATA = authorizationRequest.getTransactionCardData().getDukptEncryptedTrack();
        TMV_MOBILE_VERSION = authorizationRequest.getAppVersion();
        // The retrieval reference and authorization number come from the request; the builder does
        // not produce them itself.
        T37_RETRIEVAL_REF_NO = authorizationRequest.getRRN();
        T38_AUTH_ID_RESPONSE = authorizationRequest.getAuthNo();
        if(authorizationRequest.getQuotasData() > 0) {
            T48_ADD_DATA_PRIVATE = "VC" + CustomUtils.leftPad(String.valueOf(authorizationRequest.getQuotasData()), 2, '0');
        }

        T49_CURRENCY_CODE = authorizationRequest.getTransactionCurrency().getCurrencyCode();
        T55_ICC_SYS_RELATED_DATA = authorizationRequest.getTransactionCardData().getTransactionIccData();
        T60_PRIVATE_USE = authorizationRequest.getDukptKsn();
        T61_PRODUCT_CODES = authorizationRequest.getJackSerial();
        TIK_IMEI_KSN = authorizationRequest.getImeiKsn();
        TUN_USER_NAME = authorizationRequest.getUserName();
        TDT_DEVICE_TYPE =  authorizationRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        TGP_GLOBAL_POSITION = authorizationRequest.getGlobalPosition();

        if(authorizationRequest.getTransactionMerchant().getId() > 0) {
            TMI_MULTI_MERCHANT_ID = String.valueOf(authorizationRequest.getTransactionMerchant().getId());
        }

        // As in the refund, tax fields follow the merchant's applyTaxToTransaction.
        if(authorizationRequest.getTransactionMerchant().applyTaxToTransaction()) {
            int j = seedB + 33;
            seedA = (j % 128);
            TTA_TAX_AMOUNT = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmount());
            TTD_TAX_AMOUNT_DISCOUNTED = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmountDiscounted());
        }

        T52_PIN_DATA = authorizationRequest.getPinEntry();
        String resultSL = pack_tlv();
        return resultSL;
    }

    /**
     * Manual (keyed) entry sends the PAN in the form getCardObfPan returns it, without removing
     * dashes. It also sends the card expiry in 14, the sale description in 63, and the merchant's
     * terminal id and acquirer id in 41 and 42. It sends no track, ICC, KSN or PIN fields.
     */
    public String buildMPOSManualTransactionMessage(AuthorizationRequest authorizationRequest) {
        int i = seedA + 47;
        seedB = (i % 128);
        T00_MESSAGE_TYPE = authorizationRequest.getMessageType();
        T03_PROCESSING_CODE = authorizationRequest.getProcessingCode();
        T04_AMOUNT_TRANS = CustomUtils.doubleAmountToIso(authorizationRequest.getAmountTransaction());
        T11_SYSTEM_TRACE_NUMBER = authorizationRequest.getSystemTrace();
        T22_POS_ENTRY_MODE = authorizationRequest.getTransactionCardData().getPosEntryMode();
        T25_POS_CONDITION_CODE = authorizationRequest.getPosConditionCode();

        // Unlike the offline builder, the PAN is not stripped of "-" here.
        T02_PRIMARY_ACCOUNT_NUMBER = authorizationRequest.getTransactionCardData().getCardObfPan();
        T14_DATE_EXPIRATION = authorizationRequest.getTransactionCardData().getCardExpirationDate();
        T63_ADDITIONAL_DATA = authorizationRequest.getSaleDescription();
        TMV_MOBILE_VERSION = authorizationRequest.getAppVersion();
        TUN_USER_NAME = authorizationRequest.getUserName();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        TGP_GLOBAL_POSITION = authorizationRequest.getGlobalPosition();
        TIK_IMEI_KSN = authorizationRequest.getImeiKsn();
        T61_PRODUCT_CODES = authorizationRequest.getJackSerial();
        T41_TERMINAL_ID = authorizationRequest.getTransactionMerchant().getTerminalId();
        T42_CARD_ACQ_ID = authorizationRequest.getTransactionMerchant().getCardAcqId();
        T49_CURRENCY_CODE = authorizationRequest.getTransactionCurrency().getCurrencyCode();
        TDT_DEVICE_TYPE = authorizationRequest.getDeviceType();
        // Tax follows the request's isTransactionWithTax, as in the sale request.
        if(authorizationRequest.isTransactionWithTax()) {
            TTA_TAX_AMOUNT = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmount());
            TTD_TAX_AMOUNT_DISCOUNTED = CustomUtils.doubleAmountToIso(authorizationRequest.getTaxAmountDiscounted());
        }
        String resultSL = pack_tlv();
        int j = seedB + 71;
        seedA = (j % 128);
        if((j % 2) != 0) {
            Object[] objectA= null;
            int k = objectA.length;
        }

        return resultSL;
    }

    /**
     * The reversal takes ready-made strings from TransactionReversalRequest. The amount goes into
     * 04 without doubleAmountToIso, so the caller supplies it already formatted, and the track 2
     * data, ICC data and KSN are taken straight from the request. No currency code is sent.
     */
    public String buildMPOSTransactionReversal(TransactionReversalRequest transactionReversalRequest) {
        //build the request
        T00_MESSAGE_TYPE = transactionReversalRequest.getMessageType();
        T03_PROCESSING_CODE = transactionReversalRequest.getProcessingCode();
        T04_AMOUNT_TRANS = transactionReversalRequest.getAmountTransaction();
        T11_SYSTEM_TRACE_NUMBER = transactionReversalRequest.getSystemTrace();
        T22_POS_ENTRY_MODE = transactionReversalRequest.getPosEntryMode();
        T25_POS_CONDITION_CODE = transactionReversalRequest.getPosConditionCode();
        T35_TRACK_2_DATA = transactionReversalRequest.getTrack2Data();
        TMV_MOBILE_VERSION = transactionReversalRequest.getAppVersion();
        // Only the VC code is added, and only for positive quotas.
        if(transactionReversalRequest.getQuotasData() > 0) {
            T48_ADD_DATA_PRIVATE = "VC" + CustomUtils.leftPad(String.valueOf(transactionReversalRequest.getQuotasData()), 2, '0');
            int i = seedA + 59;
            seedB = (i % 128);
        }
        T55_ICC_SYS_RELATED_DATA = transactionReversalRequest.getIccData();
        T60_PRIVATE_USE = transactionReversalRequest.getKsn();
        T61_PRODUCT_CODES = transactionReversalRequest.getJackSerial();
        TIK_IMEI_KSN = transactionReversalRequest.getImeiKsn();
        TUN_USER_NAME = transactionReversalRequest.getUserName();
        TDT_DEVICE_TYPE = transactionReversalRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        String resultSL = pack_tlv();
        int j = seedB + 105;
        seedA = (j % 128);
        return resultSL;
    }

    /**
     * Sends the voucher data of a completed transaction. From getTransactionVoucherData come the
     * PAN, amount, trace, reference, terminal, acquirer, authorization id, cardholder name, AID,
     * label, TSI, cryptogram and batch number. The request itself supplies credentials, signature
     * data and comments, reason text, position and the list of recipients.
     */
    public String buildStoreVoucherData(StoreVoucherDataRequest storeVoucherDataRequest) {
        int i = seedB + 93;
        seedA = (i % 128);
        T00_MESSAGE_TYPE = storeVoucherDataRequest.getMessageType();
        T02_PRIMARY_ACCOUNT_NUMBER = storeVoucherDataRequest.getTransactionVoucherData().getCardObfPAN();
        T03_PROCESSING_CODE = storeVoucherDataRequest.getProcessingCode();
        T04_AMOUNT_TRANS = CustomUtils.doubleAmountToIso(storeVoucherDataRequest.getTransactionVoucherData().getTransactionAmount());
        T11_SYSTEM_TRACE_NUMBER = storeVoucherDataRequest.getTransactionVoucherData().getSystemTrace();
        T37_RETRIEVAL_REF_NO = storeVoucherDataRequest.getTransactionVoucherData().getReferenceNumber();
        T41_TERMINAL_ID = storeVoucherDataRequest.getTransactionVoucherData().getTerminalId();
        T42_CARD_ACQ_ID = storeVoucherDataRequest.getTransactionVoucherData().getCardAcquirerId();
        T38_AUTH_ID_RESPONSE = storeVoucherDataRequest.getTransactionVoucherData().getAuthorizationId();
        TUN_USER_NAME = storeVoucherDataRequest.getUserName();
        TUP_USER_PASSWORD = storeVoucherDataRequest.getUserPassword();
        // Signature data is packed with a five-digit length, so it may be longer than 999
        // characters.
        TSD_SIGNATURE_DATA = storeVoucherDataRequest.getSignatureData();
        TCN_CARDHOLDER_NAME = storeVoucherDataRequest.getTransactionVoucherData().getCardholderName();
        TRT_REASON_TEXT = storeVoucherDataRequest.getReasonText();
        TGP_GLOBAL_POSITION = storeVoucherDataRequest.getGlobalPosition();
        // A "^" is written after each recipient, including the last one: entries A and B give
        // "A^B^". An empty list leaves EM empty, so it is not packed. getEmail must not return
        // null.
        String outPutEmails = "";
        for (String oneEmail: storeVoucherDataRequest.getEmail()) {
            outPutEmails += oneEmail + "^";
        }
        TEM_EMAIL = outPutEmails;

        TAI_APPLICATION_ID = storeVoucherDataRequest.getTransactionVoucherData().getCardAID();
        TCL_CARD_LABEL = storeVoucherDataRequest.getTransactionVoucherData().getCardLabel();
        TDT_DEVICE_TYPE = storeVoucherDataRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        T22_POS_ENTRY_MODE = storeVoucherDataRequest.getTransactionVoucherData().getPosEntryMode();

        // Unlike the sale request, each code here appends to T48. On a fresh instance, 12 quotas
        // alone give "VC12"; on a reused instance, earlier codes stay in front.
        if(storeVoucherDataRequest.getTransactionVoucherData().getQuotas() > 0) {
            T48_ADD_DATA_PRIVATE = T48_ADD_DATA_PRIVATE + "VC" + CustomUtils.leftPad(String.valueOf(storeVoucherDataRequest.getTransactionVoucherData().getQuotas()), 2, '0');
        }

        if(storeVoucherDataRequest.getTransactionVoucherData().getExtrafinancing() > 0) {
            T48_ADD_DATA_PRIVATE = T48_ADD_DATA_PRIVATE + "EF" + CustomUtils.leftPad(String.valueOf(storeVoucherDataRequest.getTransactionVoucherData().getExtrafinancing()), 2, '0');
            int j = seedB + 123;
            seedA = (j % 128);
        }

        if(storeVoucherDataRequest.getTransactionVoucherData().isLoyaltyTransaction()) {
            T48_ADD_DATA_PRIVATE = T48_ADD_DATA_PRIVATE + "LU";
        }

        // The currency code comes as text from the voucher data, not from a currency object as in
        // the authorization builders.
        T49_CURRENCY_CODE = storeVoucherDataRequest.getTransactionVoucherData().getTransactionCurrencyCode();
        TUI_UNIQUE_IDENTIFIER = storeVoucherDataRequest.getUniqueIdentifier();
        T61_PRODUCT_CODES = storeVoucherDataRequest.getJackSerial();
        TIK_IMEI_KSN = storeVoucherDataRequest.getImeiKsn();
        TSI_STATUS_INFORMATION = storeVoucherDataRequest.getTransactionVoucherData().getCardTSI();
        TCD_TRANSACTION_CRYPTOGRAM_DATA = storeVoucherDataRequest.getTransactionVoucherData().getCardApplicationCryptogram();
        TSC_SIGNATURE_COMMENTS = storeVoucherDataRequest.getSignatureComments();
        // The batch number closes the voucher fields; pack_tlv writes it under "BN".
        TBN_BATCH_NUMBER = storeVoucherDataRequest.getTransactionVoucherData().getBatchNumber();
        String resultSL = pack_tlv();

        return resultSL;
    }

    /**
     * Asks for a voucher to be mailed. It names the transaction by retrieval reference and sends
     * the single target address in EM, along with credentials and the unique identifier.
     */
    public String buildSendMailVoucher(MailVoucherRequest mailVoucherRequest) {
        //build the request
        int i = seedA + 77;
        seedB = (i % 128);
        T00_MESSAGE_TYPE = mailVoucherRequest.getMessageType();
        T03_PROCESSING_CODE = mailVoucherRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = mailVoucherRequest.getSystemTrace();
        T61_PRODUCT_CODES = mailVoucherRequest.getJackSerial();
        TIK_IMEI_KSN = mailVoucherRequest.getImeiKsn();
        T37_RETRIEVAL_REF_NO = mailVoucherRequest.getRetrievalRefNo();
        TUN_USER_NAME = mailVoucherRequest.getUserName();
        TUP_USER_PASSWORD = mailVoucherRequest.getUserPassword();
        TEM_EMAIL = mailVoucherRequest.getUserEmail();
        TDT_DEVICE_TYPE = mailVoucherRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        TUI_UNIQUE_IDENTIFIER = mailVoucherRequest.getUniqueIdentifier();
        String resultSL = pack_tlv();
        int j = seedB + 63;
        seedA = (j % 128);
        return resultSL;
    }

    /**
     * The history request carries only the header, device identity and credentials. It has no
     * amount or card fields.
     */
    public String buildSendTransactionsHistoryRequest(TransactionsHistoryRequest transactionsHistoryRequest) {
        int i = seedA + 101;
        seedB = (i % 128);
        T00_MESSAGE_TYPE = transactionsHistoryRequest.getMessageType();
        T03_PROCESSING_CODE = transactionsHistoryRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = transactionsHistoryRequest.getSystemTrace();
        T61_PRODUCT_CODES = transactionsHistoryRequest.getJackSerial();
        TIK_IMEI_KSN = transactionsHistoryRequest.getImeiKsn();
        TUN_USER_NAME = transactionsHistoryRequest.getUserName();
        TUP_USER_PASSWORD = transactionsHistoryRequest.getUserPassword();
        TDT_DEVICE_TYPE = transactionsHistoryRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        String resultSL = pack_tlv();
        int j = seedB + 105;
        seedA = (j % 128);
        return resultSL;
    }

    /**
     * The annulment identifies the original transaction by retrieval reference, terminal id and
     * acquirer id. It rebuilds field 48 from quotas, extra-financing and loyalty in the same order
     * as the voucher, appending each code to T48's current value.
     */
    public String buildSendAnnulment(TransactionAnnulmentRequest transactionAnnulmentRequest) {
        int i = seedB + 1;
        seedA = (i % 128);
        T00_MESSAGE_TYPE = transactionAnnulmentRequest.getMessageType();
        T03_PROCESSING_CODE = transactionAnnulmentRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = transactionAnnulmentRequest.getSystemTrace();
        T22_POS_ENTRY_MODE = transactionAnnulmentRequest.getPosEntryMode();
        T25_POS_CONDITION_CODE = transactionAnnulmentRequest.getPosConditionCode();
        T37_RETRIEVAL_REF_NO = transactionAnnulmentRequest.getRetrievalRefNo();
        T41_TERMINAL_ID = transactionAnnulmentRequest.getTerminalId();
        T42_CARD_ACQ_ID = transactionAnnulmentRequest.getCardAcqId();
        // With 6 quotas and extra-financing 3 on a fresh instance, T48 ends up as "VC06EF03".
        if(transactionAnnulmentRequest.getQuotas() > 0) {
            T48_ADD_DATA_PRIVATE = T48_ADD_DATA_PRIVATE + "VC" + CustomUtils.leftPad(String.valueOf(transactionAnnulmentRequest.getQuotas()), 2, '0');
            int j = seedB + 87;
            seedA = (j % 128);
        }

        if(transactionAnnulmentRequest.getExtrafinancing() > 0) {
            T48_ADD_DATA_PRIVATE = T48_ADD_DATA_PRIVATE + "EF" + CustomUtils.leftPad(String.valueOf(transactionAnnulmentRequest.getExtrafinancing()), 2, '0');
            int j = seedA + 77;
            seedB = (j % 128);
        }

        if(transactionAnnulmentRequest.isLoyaltyTransaction()) {
            T48_ADD_DATA_PRIVATE = T48_ADD_DATA_PRIVATE + "LU";
        }

        T61_PRODUCT_CODES = transactionAnnulmentRequest.getJackSerial();
        TIK_IMEI_KSN = transactionAnnulmentRequest.getImeiKsn();
        TUN_USER_NAME = transactionAnnulmentRequest.getUserName();
        TUP_USER_PASSWORD = transactionAnnulmentRequest.getUserPassword();
        TDT_DEVICE_TYPE = transactionAnnulmentRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        String resultSL = pack_tlv();
        return resultSL;
    }

    /**
     * The settlement request sends the header, entry mode and condition code, device identity and
     * credentials. It carries no amount.
     */
    public String buildSendSettlement(SettlementRequest settlementRequest) {
        int i = seedB + 119;
        seedA = (i % 128);
        T00_MESSAGE_TYPE = settlementRequest.getMessageType();
        T03_PROCESSING_CODE = settlementRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = settlementRequest.getSystemTrace();
        T22_POS_ENTRY_MODE = settlementRequest.getPosEntryMode();
        T25_POS_CONDITION_CODE = settlementRequest.getPosConditionCode();
        T61_PRODUCT_CODES = settlementRequest.getJackSerial();
        TIK_IMEI_KSN = settlementRequest.getImeiKsn();
        TUN_USER_NAME = settlementRequest.getUserName();
        TUP_USER_PASSWORD = settlementRequest.getUserPassword();
        TDT_DEVICE_TYPE = settlementRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        String resultSL = pack_tlv();
        int j = seedB + 43;
        seedA = (j % 128);
        return resultSL;
    }

    /**
     * Sign-up sends the user name in UN, the last name in UL, the email, phone, and a password
     * question and answer. The device identity comes with them.
     */
    public String buildSendSignUpUser(SignUpUserRequest signUpUserRequest) {
        int i = seedA + 117;
        seedB = (i % 128);
        T00_MESSAGE_TYPE = signUpUserRequest.getMessageType();
        T03_PROCESSING_CODE = signUpUserRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = signUpUserRequest.getSystemTrace();
        T61_PRODUCT_CODES = signUpUserRequest.getJackSerial();
        TIK_IMEI_KSN = signUpUserRequest.getImeiKsn();
        TUN_USER_NAME = signUpUserRequest.getUserName();
        TUL_USER_LAST_NAME = signUpUserRequest.getUserLastName();
        TEM_EMAIL = signUpUserRequest.getUserEmail();
        TPN_PHONE_NUMBER = signUpUserRequest.getUserPhone();
        TPQ_PASSWORD_QUESTION = signUpUserRequest.getUserQuestion();
        TPA_PASSWORD_ANSWER = signUpUserRequest.getUserAnswer();
        TDT_DEVICE_TYPE = signUpUserRequest.getDeviceType();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        String resultSL = pack_tlv();
        int j = seedA + 71;
        seedB = (j % 128);
        return resultSL;
    }

    public String buildSecurityCheckCountRequest(SecurityCheckCountRequest securityCheckCountRequest) {
        //build the request
        int i = seedB + 67;
        seedA = (i % 128);
        T00_MESSAGE_TYPE = securityCheckCountRequest.getMessageType();
        T03_PROCESSING_CODE = securityCheckCountRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = securityCheckCountRequest.getSystemTrace();
        T61_PRODUCT_CODES = securityCheckCountRequest.getJackSerial();
        TIK_IMEI_KSN = securityCheckCountRequest.getImeiKsn();
        TUN_USER_NAME = securityCheckCountRequest.getUserName();
        TUP_USER_PASSWORD = securityCheckCountRequest.getUserPassword();
        TDT_DEVICE_TYPE = securityCheckCountRequest.getDeviceType();
        // The security message object is turned into text with toString, so getSecurityMessage
        // must not return null.
        TSM_SECURITY_MESSAGE = securityCheckCountRequest.getSecurityMessage().toString();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        String resultSL = pack_tlv();
        int j = seedA + 97;
        seedB = (j % 128);
        if((j % 2) == 0) {
            int kl = 68 / 0;
        }
        return resultSL;
    }

    /**
     * Onboarding sends the personal data; the document id and photo (DP, five-digit length); the
     * signature (SD, five-digit length); the card PAN, expiry and CVV; the acquirer name in 43;
     * and the merchant type in 18.
     */
    public String buildRapidOnBoarding(RapidOnBoardingRequest rapidOnBoardingRequest) {
        int i = seedA + 55;
        seedB = (i % 128);
        T00_MESSAGE_TYPE = rapidOnBoardingRequest.getMessageType();
        T03_PROCESSING_CODE = rapidOnBoardingRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = rapidOnBoardingRequest.getSystemTrace();
        T61_PRODUCT_CODES = rapidOnBoardingRequest.getJackSerial();
        TIK_IMEI_KSN = rapidOnBoardingRequest.getImeiKsn();
        TDT_DEVICE_TYPE = rapidOnBoardingRequest.getDeviceType();
        TUN_USER_NAME = rapidOnBoardingRequest.getUserName();
        TUF_USER_FIRST_NAME = rapidOnBoardingRequest.getUserFirstname();
        TUL_USER_LAST_NAME = rapidOnBoardingRequest.getUserLastName();
        TEM_EMAIL = rapidOnBoardingRequest.getUserEmail();
        TCI_CALLER_ID = rapidOnBoardingRequest.getUserCallerId();
        TCZ_CALLER_COUNTRY_CODE_ZONE = rapidOnBoardingRequest.getUserCallerCountryCode();
        // The document id, CVV and merchant type go through String.valueOf, so a numeric zero
        // becomes "0" and is still packed.
        TDO_USER_DOCUMENT_IDENTIFICATION = String.valueOf(rapidOnBoardingRequest.getUserDocId());
        TDP_USER_DOCUMENT_PHOTO = rapidOnBoardingRequest.getUserDocIdPhoto();
        TSD_SIGNATURE_DATA = rapidOnBoardingRequest.getUserSignature();
        T02_PRIMARY_ACCOUNT_NUMBER = rapidOnBoardingRequest.getPAN();
        T14_DATE_EXPIRATION = rapidOnBoardingRequest.getCardExpDate();
        TCV_CARD_VERIFICATION_VALUE = String.valueOf(rapidOnBoardingRequest.getCardCVV());
        T43_CARD_ACQ_NAME = rapidOnBoardingRequest.getAcquirerName();
        T18_MERCHANT_TYPE = String.valueOf(rapidOnBoardingRequest.getMerchantType());
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        String resultSL = pack_tlv();
        int j = seedA + 43;
        seedB = (j % 128);
        if((j % 2) == 0) {
            hpte_iso_tlv uil = null;
            uil.superHashCode();
        }
        return resultSL;
    }

    /**
     * Sends the caller id and country code zone together with the code the user received, which
     * goes in VC.
     */
    public String buildRapidOnBoardingValidateSMSCode(RapidOnBoardingValidateSMSCodeRequest rapidOnBoardingValidateSMSCodeRequest) {
        int i = seedB + 107;
        seedA = (i % 128);
        T00_MESSAGE_TYPE = rapidOnBoardingValidateSMSCodeRequest.getMessageType();
        T03_PROCESSING_CODE = rapidOnBoardingValidateSMSCodeRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = rapidOnBoardingValidateSMSCodeRequest.getSystemTrace();
        T61_PRODUCT_CODES = rapidOnBoardingValidateSMSCodeRequest.getJackSerial();
        TIK_IMEI_KSN = rapidOnBoardingValidateSMSCodeRequest.getImeiKsn();
        TDT_DEVICE_TYPE = rapidOnBoardingValidateSMSCodeRequest.getDeviceType();
        TCZ_CALLER_COUNTRY_CODE_ZONE = rapidOnBoardingValidateSMSCodeRequest.getUserCallerCountryCode();
        TCI_CALLER_ID = rapidOnBoardingValidateSMSCodeRequest.getUserCallerId();
        TVC_SMS_VERIFICATION_CODE = rapidOnBoardingValidateSMSCodeRequest.getConfirmationCode();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        String resultSL = pack_tlv();
        int j = seedA + 97;
        seedB = (j % 128);
        return resultSL;
    }

    /**
     * Fills the same fields as buildRapidOnBoardingResendSMS. Only the message type and processing
     * code from the request tell the two packed messages apart.
     */
    public String buildRapidOnBoardingSendSMS(RapidOnBoardingSendSMSRequest rapidOnBoardingResendSMSRequest) {
        int i = seedA + 71;
        seedB = (i % 128);
        T00_MESSAGE_TYPE = rapidOnBoardingResendSMSRequest.getMessageType();
        T03_PROCESSING_CODE = rapidOnBoardingResendSMSRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = rapidOnBoardingResendSMSRequest.getSystemTrace();
        T61_PRODUCT_CODES = rapidOnBoardingResendSMSRequest.getJackSerial();
        TIK_IMEI_KSN = rapidOnBoardingResendSMSRequest.getImeiKsn();
        TDT_DEVICE_TYPE = rapidOnBoardingResendSMSRequest.getDeviceType();
        TCZ_CALLER_COUNTRY_CODE_ZONE = rapidOnBoardingResendSMSRequest.getUserCallerCountryCode();
        TCI_CALLER_ID = rapidOnBoardingResendSMSRequest.getUserCallerId();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        String resultSL = pack_tlv();
        int j = seedA + 39;
        seedB = (j % 128);
        if((j % 2) == 0) {
            hpte_iso_tlv uil = null;
            uil.superHashCode();
        }
        return resultSL;
    }

    /**
     * Same fields as buildRapidOnBoardingSendSMS: header, device identity, caller id and country
     * code zone.
     */
    public String buildRapidOnBoardingResendSMS(RapidOnBoardingResendSMSRequest rapidOnBoardingResendSMSRequest) {
        int i = seedA + 3;
        seedB = (i % 128);
        T00_MESSAGE_TYPE = rapidOnBoardingResendSMSRequest.getMessageType();
        T03_PROCESSING_CODE = rapidOnBoardingResendSMSRequest.getProcessingCode();
        T11_SYSTEM_TRACE_NUMBER = rapidOnBoardingResendSMSRequest.getSystemTrace();
        T61_PRODUCT_CODES = rapidOnBoardingResendSMSRequest.getJackSerial();
        TIK_IMEI_KSN = rapidOnBoardingResendSMSRequest.getImeiKsn();
        TDT_DEVICE_TYPE = rapidOnBoardingResendSMSRequest.getDeviceType();
        TCZ_CALLER_COUNTRY_CODE_ZONE = rapidOnBoardingResendSMSRequest.getUserCallerCountryCode();
        TCI_CALLER_ID = rapidOnBoardingResendSMSRequest.getUserCallerId();
        TMA_MESSAGE_AUTHENTICATION = blankAuthToken();
        String resultSL = pack_tlv();
        int j = seedA + 49;
        seedB = (j % 128);
        if((j % 2) == 0) {
            int pre_30 = 80 / 0;
        }
        return resultSL;
    }

    //=============================================================================//

    /**
     * Message authentication value sent in the MA field.
     * @return always an empty string
     */
    private static String blankAuthToken() {
        int i = seedB + 77;
        seedA = (i % 128);
        if((i % 2) != 0) {
            Object[] object = null;
            int k = object.length;
        }
        int j = seedB + 99;
        seedA = (j % 128);
        if((j % 2) != 0) {
            Object[] dK= null;
            int k = dK.length;
        }
        // Every builder stores this value in TMA_MESSAGE_AUTHENTICATION, and pack_tlv skips empty
        // fields, so MA does not appear in any built message.
        return "";
    }

    private int superHashCode() {
        return super.hashCode();
    }
}//End Class
