package core.reader.fttecnologias.com.ftreadermanager.core;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.AdditionalTerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationUsageControl;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Queue;

/**
 * Holds the Mastercard processing-restriction step. Its only output is bits set on the terminal
 * verification results held by EMVTerminal.
 */
public class MasterCardCore {
    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    /**
     * This one format parses the transaction, effective and expiration dates, so it must match how
     * the TLV database stores all three. SimpleDateFormat is not thread-safe, so concurrent calls
     * on one instance can corrupt the parsed dates.
     */
    private SimpleDateFormat values;
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();

    //Procedures
    //PRE Processing Restrictions
    private void setKeysetPrefName(){
        boolean cashbackTrap = false;
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Processing Restrictions****");

            //01. Application Version Number - Compare the termAppVerNumber
            //with the card file(App Version Number). If ICC Application Version Number
            //and the Terminal Application Version Number are different, then set the
            //“ICC and terminal have different application versions” Terminal
            //Verification Result (TVR). Proceed to process the transaction.

            //01.1. get the transaction date to compare in some following steps
            Date transactionDate = new Date();
            try {
                String transactionDateTmp = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_DATE.getTagHexID());
                transactionDate = this.values.parse(transactionDateTmp);
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_DATE Exception: " + e.getMessage());
            }

            //01.2 compare the termAppVerNumber with the card file(App Version Number)
            String appVersionCard = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_VERSION_NUMBER_CARD.getTagHexID());
            // If the terminal version cannot be read it stays empty, so it differs from any
            // non-empty card version and the flag is set.
            if(mastercardUtilities.isNotEmptyTagInTLVDB(appVersionCard)){
                String appVersionTerminal = "";

                try{
                    appVersionTerminal = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID());
                } catch (Exception e){
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_VERSION_NUMBER_TERMINAL Exception: " + e.getMessage());
                }

                //if termAppVerNumber is different than card file(App Version Number)
                //set icc_and_terminal_have_different_application_versions bit field - TVR
                if(!appVersionCard.equals(appVersionTerminal)){
                    EMVTerminal
                            .getTerminalVerificationResults()
                            .setICCAndTerminalHaveDifferentApplicationVersions(true);
                }
            }

            //02. Application Effective Date -  If card Application Effective Date is present in TLV_DB
            //then verify if the transaction date is after the Application Effective Date
            //otherwise set bt the application_not_yet_effective bit field - TVR
            String appEffectiveDate = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EFFECTIVE_DATE.getTagHexID());

            if(mastercardUtilities.isNotEmptyTagInTLVDB(appEffectiveDate)){
                Date appEffectiveDateTmp = new Date();

                //parse the applicationEffectiveDate obtained
                try{
                    // On a parse failure the fallback is the moment that date was created. That is
                    // later than a fallback transactionDate created above, so the
                    // not-yet-effective flag is then set.
                    appEffectiveDateTmp = this.values.parse(appEffectiveDate);
                } catch (Exception e){
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_EFFECTIVE_DATE Exception: " + e.getMessage());
                }

                //if the card application is not effective yet set the application_not_yet_effective bit field - TVR
                if(transactionDate.before(appEffectiveDateTmp)){
                    EMVTerminal
                            .getTerminalVerificationResults()
                            .setApplicationNotYetEffective(true);
                }
            }

            //03. Application Expiration Date -  verify if the transaction date is after
            //the Application Expiration Date and if so set the expired_applications bit field - TVR
            Date appExpirationDateTmp = null;

            //03.1. get the application expiration date
            try {
                String appExpirationDate = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EXPIRATION_DATE.getTagHexID());
                appExpirationDateTmp = this.values.parse(appExpirationDate);
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_EXPIRATION_DATE Exception: " + e.getMessage());
            }

            //if the card application is expired, or its expiration date cannot be read,
            //set the expired_applications bit field - TVR
            if(appExpirationDateTmp == null || transactionDate.after(appExpirationDateTmp)){
                EMVTerminal
                        .getTerminalVerificationResults()
                        .setExpiredApplication(true);
            }

            //04. Application Usage Control -  If card AUC is present in TLV_DB then verify if
            //Requested Service is allowed for the card product
            //          •Terminal Type indicates ATM, and validForATMs = 0,
            //          •Terminal Type indicates attended/unattended POS other than an ATM, or
            //          Home Terminal, and validForTerminalsOtherThanATMs = 0
            //          •Cash Transaction, transaction currency code is identical to terminal and
            //validForDomesticCashTransactions = 0
            //          •Cash Transaction, transaction currency code is different from terminal
            //and validForInternationalCashTransactions = 0
            //          •Purchase of Goods or Services (other than cash), transaction currency
            //code is identical to terminal and validForDomesticGoods = 0 AND
            //validForDomesticServices = 0
            //          •Purchase of Goods or Services (other than cash), transaction currency
            //code is different from terminal and
            //validForInternationalGoods = 0 AND
            //validForInternationalServices = 0
            //If the requested service is not allowed for the card product, set the
            //"Requested service not allowed for card product bit field – TVR.

            //small precondition check
            String AUC = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_USAGE_CONTROL.getTagHexID());

            // Without a usage control tag, every usage check is skipped, the cashback checks
            // included.
            if(!mastercardUtilities.isNotEmptyTagInTLVDB(AUC)){
                return;
            }

            String terminalType = "";

            try{
                terminalType = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TERMINAL_TYPE.getTagHexID());
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_TYPE Exception: " + e.getMessage());
            }

            // If the tag is absent or malformed, the default instance built here is what isCash()
            // is asked.
            AdditionalTerminalCapabilities additionalTerminalCapabilities = new AdditionalTerminalCapabilities();

            try{
                String additionalTerminalCapabilitiesTmp = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ADDITIONAL_TERMINAL_CAPABILITIES.getTagHexID());
                additionalTerminalCapabilities = new AdditionalTerminalCapabilities(CustomUtils.hexStringToByteArray(additionalTerminalCapabilitiesTmp));
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get ADDITIONAL_TERMINAL_CAPABILITIES Exception: " + e.getMessage());
            }

            // Two zero bytes are used when the tag is shorter than two bytes or is not valid hex.
            // The index error or conversion error is caught and logged below.
            ApplicationUsageControl AUCTmp = new ApplicationUsageControl((byte) 0, (byte) 0);

            try{
                byte[] AUCBytes = CustomUtils.hexStringToByteArray(AUC);
                AUCTmp = new ApplicationUsageControl(AUCBytes[0],AUCBytes[1]);
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_USAGE_CONTROL Exception: " + e.getMessage());
            }

            //04.1. Terminal Type indicates ATM, and validForATMs = 0
            //04.2. Terminal Type indicates attended/unattended POS
            //          other than an ATM, or Home Terminal, and
            //          validForTerminalsOtherThanATMs = 0
            boolean terminalATM = terminalType.equals("14") || terminalType.equals("15") || terminalType.equals("16");
            if(terminalATM && additionalTerminalCapabilities.isCash()){

                if(!AUCTmp.validAtATMs()){
                    //set Requested service not allowed for card product bit field – TVR
                    EMVTerminal
                            .getTerminalVerificationResults()
                            .setRequestedServiceNotAllowedForCardProduct(true);

                    // Returning here leaves the remaining usage checks undone. They could only set
                    // the same TVR bit again.
                    return;
                }
            } else { //04.2. Terminal Type indicates attended/unattended POS other than an ATM
                if(!AUCTmp.validAtTerminalsOtherThanATMs()){
                    //set Requested service not allowed for card product bit field – TVR
                    EMVTerminal
                            .getTerminalVerificationResults()
                            .setRequestedServiceNotAllowedForCardProduct(true);

                    return;
                }
            }

            //04.3. check for Cash Transaction
            //          •Cash Transaction, transaction currency code is identical to terminal and
            //          validForDomesticCashTransactions = 0
            //          •Cash Transaction, transaction currency code is different from terminal
            //          and validForInternationalCashTransactions = 0

            String issuerCountry = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_COUNTRY_CODE.getTagHexID());

            // Without an issuer country the cash, purchase and cashback checks are all skipped.
            if(!mastercardUtilities.isNotEmptyTagInTLVDB(issuerCountry)){
                return;
            }

            String transactionType = "";

            try{
                transactionType = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_TYPE.getTagHexID());
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_TYPE Exception: " + e.getMessage());
            }

            String terminalCountry = "";

            try{
                terminalCountry = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID());
            } catch (Exception e){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_COUNTRY_CODE Exception: " + e.getMessage());
            }

            // Domestic versus international is decided by comparing terminal and issuer country
            // codes, not currency codes. A terminal country that cannot be read stays empty, so
            // the transaction is treated as international.
            if(transactionType.equals("01") || transactionType.equals("17")) { //cash transaction types
                if(terminalCountry.equals(issuerCountry)){ //Cash Transaction, transaction currency code is identical to terminal

                    if(!AUCTmp.validForDomesticCashTransactions()){
                        //Cash Transaction, transaction currency code is identical to terminal
                        EMVTerminal
                                .getTerminalVerificationResults()
                                .setRequestedServiceNotAllowedForCardProduct(true);
                    }

                } else{ //Cash Transaction, transaction currency code is different from terminal
                    if(!AUCTmp.validForInternationalCashTransactions()){
                        //Cash Transaction, transaction currency code is different from terminal
                        EMVTerminal
                                .getTerminalVerificationResults()
                                .setRequestedServiceNotAllowedForCardProduct(true);
                    }
                }
            }

            //04.3. check for Purchase of Goods or Services (other than cash),
            //          •Purchase of Goods or Services (other than cash), transaction currency
            //          code is identical to terminal and validForDomesticGoods = 0 AND
            //          validForDomesticServices = 0
            //          •Purchase of Goods or Services (other than cash), transaction currency
            //          code is different from terminal and
            //          validForInternationalGoods = 0 AND
            //          validForInternationalServices = 0
            if(transactionType.equals("00") || transactionType.equals("09")) { //00 goods services - 09 (set: purchase with cashback)
                if(terminalCountry.equals(issuerCountry)){ //Purchase of Goods or Services (other than cash), transaction currency
                    //code is identical to terminal

                    if(!AUCTmp.validForDomesticGoods()){
                        int counter = unregisterOnSharedPreferenceChangeListener + 93;
                        putStringSet = counter % 128;
                        if(counter % 2 == 0){
                            //an even counter ends in an ArithmeticException, logged below
                            AUCTmp.validForDomesticServices();
                            int trap = 96 / 0;
                        }
                        if(!AUCTmp.validForDomesticServices()){
                            //Purchase of Goods or Services, transaction currency code is identical to terminal
                            EMVTerminal
                                    .getTerminalVerificationResults()
                                    .setRequestedServiceNotAllowedForCardProduct(true);
                        }
                    }

                } else{ //Purchase of Goods or Services (other than cash), transaction currency
                    //code is different from terminal

                    if(!AUCTmp.validForInternationalGoods()){
                        if(!AUCTmp.validForInternationalServices()){
                            //Purchase of Goods or Services, transaction currency code is different from terminal
                            EMVTerminal
                                    .getTerminalVerificationResults()
                                    .setRequestedServiceNotAllowedForCardProduct(true);
                        }
                    }
                }
            }

            //cashback transaction
            //Cash Back Transaction, transaction currency code is identical to terminal and
            // Domestic Cashback allowed = 0
            //Cash Back Transaction, transaction currency code is different from terminal and
            //International Cashback allowed = 0
            String transactionCurrencyCode = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID());

            if (mastercardUtilities.isPresentTagInTLVDB(transactionCurrencyCode)) { //an amount other present means a cashback transaction

                // Twelve zero digits is an amount other of zero, so there is no cashback and
                // nothing more to check.
                if(transactionCurrencyCode.equals("000000000000")){
                    return;
                }

                //Cash Back Transaction, transaction currency code is identical to terminal and
                // Domestic Cashback allowed = 0
                if(terminalCountry.equals(issuerCountry)) {
                    int counter = unregisterOnSharedPreferenceChangeListener + 49;
                    putStringSet = counter % 128;
                    if(!AUCTmp.domesticCashbackAllowed()){
                        EMVTerminal
                                .getTerminalVerificationResults()
                                .setRequestedServiceNotAllowedForCardProduct(true);
                    }
                } else {
                    //Cash Back Transaction, transaction currency code is different from terminal and
                    //International Cashback allowed = 0
                    if(!AUCTmp.internationalCashbackAllowed()){
                        EMVTerminal
                                .getTerminalVerificationResults()
                                .setRequestedServiceNotAllowedForCardProduct(true);
                    } else {
                        int counter = unregisterOnSharedPreferenceChangeListener + 13;
                        putStringSet = counter % 128;
                        cashbackTrap = counter % 2 == 0;
                    }
                }
            }
        } catch (Exception e){
            // Any exception thrown in the steps above is logged here, and the checks after it are
            // skipped. TVR bits already set stay set.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedurePREProcessingRestrictions Exception: " + e.getMessage());
        }

        //an even counter ends in an ArithmeticException that is not logged
        if(cashbackTrap){
            int trap = 54 / 0;
        }
    }
}
