/*
 * Decides whether an amount needs a cardholder signature by comparing it with a per-currency limit
 * from the merchant's signature-limit map, and can also return that limit in its stored ISO string
 * form. Both methods look up the same map by currency code and log the limit they find.
 */
package core.reader.fttecnologias.com.customutils.util;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;

public class cvmUtility
{
    public static boolean isSignatureNeeded(MerchantDetail merchantDetail, double amount, String currencyCode)
    {
        // Starts as true so that any exception, such as a null merchant detail or limit map, falls
        // back to requiring a signature.
        boolean result = true;

        try
        {
            // Stays 0.0 when the currency has no entry, so every positive amount then needs a
            // signature.
            double signatureAmountLimit = 0.0;

            if (merchantDetail.getSignatureLimits().containsKey(currencyCode))
            {
                signatureAmountLimit = CustomUtils.isoAmountToDouble(merchantDetail.getSignatureLimits().get(currencyCode));
            }
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Signature Amount Limit: " + signatureAmountLimit);

            // A signature is only required above the configured limit
            result = amount > signatureAmountLimit;
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "isSignatureNeeded Exception: " + ex.getMessage());
        }

        return result;
    }

    public static String getSignatureIsoAmount(MerchantDetail merchantDetail, double amount, String currencyIso)
    {
        // This twelve-digit zero default is returned when the currency has no entry or the lookup
        // throws.
        String signatureAmountLimitString = "000000000000";
        try
        {
            if (merchantDetail.getSignatureLimits().containsKey(currencyIso))
            {
                signatureAmountLimitString = merchantDetail.getSignatureLimits().get(currencyIso);
            }
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Signature Amount Limit: " + signatureAmountLimitString);
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "isSignatureNeeded Exception: " + ex.getMessage());
        }

        return signatureAmountLimitString;
    }
}
