package core.reader.fttecnologias.com.ftreadermanager.util;

import android.content.Context;

import core.reader.fttecnologias.com.ftreadermanager.R;

/**
 * class in charge of feeding the error codes of the approval or declination messages
 *
 */
public class ResponseCodeMessageManager {

    /**
     * Return the string message associated with a specified code of an error response
     * If the code is not recognized, it returns the default message associated with a failed transaction
     * @param context Context to access string resources
     *
     * @param responseCode Response Code
     * @return String message associated with the response code
     */
    public static String getResponseMessage(Context context, String responseCode){
        // Every branch, including default, assigns this value, so the initial value is never
        // returned.
        String responseMessage = "";
        // Codes must match exactly as two-character strings, so "5" or " 05" falls to the default
        // message. A null responseCode throws NullPointerException here, because a switch on a
        // String cannot take null. The order of the cases does not matter.
        switch (responseCode){
            case "00":      responseMessage  = context.getString(R.string.response_code_00);
                break;
            case "01":       responseMessage = context.getString(R.string.response_code_01);
                break;
            case "03": responseMessage = context.getString(R.string.response_code_03);
                break;
            case "04": responseMessage = context.getString(R.string.response_code_04);
                break;
            case "05": responseMessage = context.getString(R.string.response_code_05);
                break;
            case "07": responseMessage = context.getString(R.string.response_code_07);
                break;
            case "13": responseMessage = context.getString(R.string.response_code_13);
                break;
            case "14": responseMessage = context.getString(R.string.response_code_14);
                break;
            case "43": responseMessage = context.getString(R.string.response_code_43);
                break;
            case "46": responseMessage = context.getString(R.string.response_code_46);
                break;
            case "48": responseMessage = context.getString(R.string.response_code_48);
                break;
            case "51": responseMessage = context.getString(R.string.response_code_51);
                break;
            case "54": responseMessage = context.getString(R.string.response_code_54);
                break;
            case "57": responseMessage = context.getString(R.string.response_code_57);
                break;
            case "61": responseMessage = context.getString(R.string.response_code_61);
                break;
            case "76": responseMessage = context.getString(R.string.response_code_76);
                break;
            case "91": responseMessage = context.getString(R.string.response_code_91);
                break;
            case "12": responseMessage = context.getString(R.string.response_code_12);
                break;
            case "56": responseMessage = context.getString(R.string.response_code_56);
                break;
            case "45": responseMessage = context.getString(R.string.response_code_45);
                break;
            case "96": responseMessage = context.getString(R.string.response_code_96);
                break;
            // Any code not listed above, such as "02", gets the generic failed-transaction message
            // rather than an error.
            default:
                responseMessage = context.getString(R.string.response_code_default);
                break;
        }
        return responseMessage;
    }

}
