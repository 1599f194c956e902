/*
 * Turns a packed history string into HistoryItem objects: records are split on '|', fields within
 * a record on '^', and each field is assigned by position. Flags in field 10 give quotas, extra
 * financing quotas and loyalty. Field 4 gives the system trace number, and the currency code gives
 * a three-letter code through CurrencyParser. Each item is then formatted and added to the list.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import android.content.Context;

import core.reader.fttecnologias.com.customutils.util.CurrencyParser;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.HistoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryTransactionParser
{
    public static List<HistoryItem> parseHistoryTransactionData(Context context, String historyTransData)
    {
        List<HistoryItem> historyTransactions = new ArrayList<>();

        try
        {
            // A null input throws here, and the outer catch returns an empty list.
            List<String> historyItems = Arrays.asList(historyTransData.split("\\|"));

            for(String itemTrx : historyItems)
            {
                HistoryItem currentItemTrx = new HistoryItem();
                List<String> itemTrxData = Arrays.asList(itemTrx.split("\\^"));

                //Set data
                try
                {
                    // If a record has fewer fields, get throws at the first missing index, so that
                    // field and later ones stay as the new HistoryItem left them, but the item is
                    // still parsed further.
                    currentItemTrx._lastFourDigits = itemTrxData.get(0);
                    currentItemTrx._processingCode = itemTrxData.get(1);
                    currentItemTrx._authorizationCode = itemTrxData.get(2);
                    currentItemTrx._dateTimeOfTransaction = itemTrxData.get(3);
                    currentItemTrx._mainReferenceValue = itemTrxData.get(4);
                    currentItemTrx._transactionAmount = itemTrxData.get(5);
                    currentItemTrx._transactionType = itemTrxData.get(6);
                    currentItemTrx._terminalID = itemTrxData.get(7);
                    currentItemTrx._commerceID = itemTrxData.get(8);
                    currentItemTrx._posEntryMode = itemTrxData.get(9);

                    //Quotas
                    if(itemTrxData.get(10).toUpperCase().contains("VC"))
                    {
                        int indexVC = itemTrxData.get(10).toUpperCase().indexOf("VC");
                        currentItemTrx._quotas = itemTrxData.get(10).substring(indexVC + 2, indexVC + 2 + 2);
                    }
                    else
                    {
                        currentItemTrx._quotas = "";
                    }

                    //Extra financing
                    if(!itemTrxData.get(10).toUpperCase().contains("EF"))
                    {
                        currentItemTrx._extrafinancingQuotas = "";
                    }
                    else
                    {
                        // Same two-character rule as quotas, taken after "EF".
                        int indexEF = itemTrxData.get(10).toUpperCase().indexOf("EF");
                        currentItemTrx._extrafinancingQuotas = itemTrxData.get(10).substring(indexEF + 2, indexEF + 2 + 2);
                    }

                    //is Loyalty
                    if(!itemTrxData.get(10).toUpperCase().contains("LU"))
                    {
                        currentItemTrx._isLoyalty = false;
                    }
                    else
                    {
                        currentItemTrx._isLoyalty = true;
                    }

                    //Currency codes
                    currentItemTrx._currencyCodeTransaction = itemTrxData.get(11);
                }
                catch(Exception exc)
                {
                }

                //Parse data
                try
                {
                    // The trace number is the reference value without its first six characters,
                    // e.g. "123456000789" gives "000789"; a shorter or missing value throws and
                    // the field stays unset.
                    String systemTraceNumber = currentItemTrx._mainReferenceValue.substring(6, currentItemTrx._mainReferenceValue.length());
                    currentItemTrx._systemTraceNumber = systemTraceNumber;
                }
                catch(Exception exc)
                {
                }

                //Complete transaction currency code information (3 digits). For example 840 = USD
                if(!CustomUtils.isBlank(currentItemTrx._currencyCodeTransaction))
                {
                    currentItemTrx._currencyCode3Transaction = CurrencyParser.getCurrencyInfo(context, currentItemTrx._currencyCodeTransaction).getCurrencyCode3();
                }
                else
                {
                    currentItemTrx._currencyCode3Transaction = "";
                }

                //Transaction type
                if(currentItemTrx._transactionType.equals("S"))
                {
                    currentItemTrx._authorizationType = AuthorizationType.SALE;
                }
                else if(currentItemTrx._transactionType.equals("V"))
                {
                    currentItemTrx._authorizationType = AuthorizationType.REFUND;
                }

                // Formatting runs after every field and derived value is set.
                currentItemTrx.formatData();
                historyTransactions.add(currentItemTrx);
            }
        }
        catch(Exception exc)
        {
        }

        // After a failure in the loop, the list holds only the items added before it.
        return historyTransactions;
    }
}
