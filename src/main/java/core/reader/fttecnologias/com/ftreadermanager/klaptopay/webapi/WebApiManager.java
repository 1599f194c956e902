/*
 * Sends JSON requests to one fixed HTTPS host and turns each reply into a typed response object
 * for a single listener. Each public request method serializes its request object, records the
 * command in flight in pendingCommand, and starts an AsyncTaskSendRequest that calls back
 * onCommandReturn on this object. onCommandReturn uses pendingCommand to choose the matching
 * handler. That handler parses the JSON into that command's response class and passes it to the
 * listener. Only one pendingCommand is stored, so a reply is routed by whichever request was
 * started last.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.webapi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import core.reader.fttecnologias.com.customutils.interfaces.onApiResponse;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.webutils.AsyncTaskSendRequest;
import core.reader.fttecnologias.com.customutils.webutils.HttpHelper;
import core.reader.fttecnologias.com.customutils.webutils.JsonHelper;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.common.openFileOutput;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums.KlapToPayCommand;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onWebApiResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.AppLogonRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.SignUpRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserDoTransactionRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserLogInRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserRegisterVoucherDataRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserValidateChargeRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.AppLogonResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.SignUpResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserDoTransactionResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserLogInResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserRegisterVoucherDataResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserValidateChargeResponse;

import java.lang.reflect.Field;
import java.security.cert.Certificate;
import java.util.HashMap;

/**
 * Implements onApiResponse so that every AsyncTaskSendRequest created here can hand the raw
 * response body back through onCommandReturn.
 */
public class WebApiManager implements onApiResponse {

    private static final String TAG = "ContactlessReaderTAG";

    private String baseUrl;
    private Certificate certificate;
    /**
     * Every request uses this method and content type; nothing in this class changes either after
     * construction.
     */
    private HttpHelper.httpMethod httpMethod = HttpHelper.httpMethod.TLS_1_2_POST;
    private HttpHelper.contentType contentType = HttpHelper.contentType.APPLICATION_JSON;
    /**
     * Written by each request method just before its send and read by onCommandReturn to pick a
     * handler; it is null until the first request is started.
     */
    private KlapToPayCommand pendingCommand;
    /**
     * Gets one callback per reply that onCommandReturn routes to a handler, whether parsing
     * succeeded or failed.
     */
    private onWebApiResponse listener;

    public WebApiManager(Activity _activity, onWebApiResponse _listener, Certificate certificate){
        this.listener = _listener ;
        // Every endpoint path below is appended to this base, for example baseUrl +
        // "/api/userLogIn".
        this.baseUrl = "https://www.readerhost.example:3587";
        this.certificate = certificate;
    }

    //region APPLOGON

    public void AppLogonRequest(AppLogonRequest request){
        // App logon is the only request without a token parameter, so it uses the
        // AsyncTaskSendRequest constructor that takes no headers map.
        try{
            String jsonRequest = JsonHelper.ObjectToJson(request);
            String url = this.baseUrl+"/api/appLogOn";
            // Set before execute() so the command is in place before the reply can arrive; if
            // ObjectToJson throws above, pendingCommand keeps its previous value.
            pendingCommand = KlapToPayCommand.SEND_APP_LOGON_REQUEST;
            CustomUtils.printLog('I', TAG , "URL: " + url);
            CustomUtils.printLog('I', TAG , pendingCommand + " Json Request: " + jsonRequest);
            AsyncTaskSendRequest sendRequest = new AsyncTaskSendRequest( this, url, httpMethod, contentType, jsonRequest, this.certificate);
            sendRequest.execute();
        }
        catch (Exception ex){
            CustomUtils.printLog('E', TAG , "AppLogonRequest Exception: " + ex.getMessage());
            // Logs and rethrows, so a serialization or send-setup failure reaches the caller and
            // no listener callback follows.
            throw ex;
        }
    }
    /**
     * A default response is built first so that, if parsing throws, there is still an object to
     * mark as not approved with the error text in apiStatus.
     */
    private void handleAppLogonResponse(String jsonResponse){
        AppLogonResponse response = new AppLogonResponse() ;
        try{
            response = (AppLogonResponse)JsonHelper.JsonToObject(jsonResponse, AppLogonResponse.class);
        }
        catch (Exception ex){
            response.setApproved(false);
            response.setApiStatus("ManageAppLogonResponse Exception: " + ex.getMessage());

            // The early return stops the listener from being called a second time by the line
            // after the catch.
            listener.onAppLogonResponse(response); return;
        }
        listener.onAppLogonResponse(response);
    }

    //endregion

    //region USER SIGN UP

    public void UserSignUpRequest(SignUpRequest request, String token){
        try{
            String jsonRequest = JsonHelper.ObjectToJson(request);
            String url = this.baseUrl+"/api/userRegisterAccount";

            HashMap<String, String> headers = new HashMap<>();
            // The header value is "Klap " followed by the token; a null token is concatenated as
            // the text "null".
            headers.put("Authorization", "Klap " + token);

            pendingCommand = KlapToPayCommand.SEND_USER_SIGN_UP_REQUEST;
            CustomUtils.printLog('I', TAG , "URL: " + url);
            CustomUtils.printLog('I', TAG , pendingCommand + " Json Request: " + jsonRequest);
            // Same flow as app logon, but uses the constructor overload that also sends the
            // headers map.
            AsyncTaskSendRequest sendRequest = new AsyncTaskSendRequest( this, url, httpMethod, contentType, jsonRequest, this.certificate, headers);
            sendRequest.execute();
        }
        catch (Exception ex){
            CustomUtils.printLog('E', TAG , "UserSignUp Exception: " + ex.getMessage());
            throw ex;
        }
    }
    private void handleUserSignUpResponse(String jsonResponse){
        SignUpResponse response = new SignUpResponse() ;
        try{
            response = (SignUpResponse)JsonHelper.JsonToObject(jsonResponse, SignUpResponse.class);
        }
        catch (Exception ex){
            // On a parse failure the listener still gets a response, with approved false and the
            // exception message in apiStatus.
            response.setApproved(false);
            response.setApiStatus("ManageUserSignUpResponse Exception: " + ex.getMessage());
        }
        // Reached on both paths, so the listener is called exactly once, with either the parsed
        // object or the flagged default.
        listener.onUserSignUpResponse(response);
    }

    //endregion

    //region USER LOG IN

    public void UserLogInRequest(UserLogInRequest request, String token){
        try{
            String jsonRequest = JsonHelper.ObjectToJson(request);
            String url = this.baseUrl+"/api/userLogIn";

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Klap " + token);

            // Each authenticated request overwrites pendingCommand in the same way, so starting a
            // second request before the first reply arrives changes which handler that reply
            // reaches.
            pendingCommand = KlapToPayCommand.SEND_USER_LOG_IN_REQUEST;
            CustomUtils.printLog('I', TAG , "URL: " + url);
            CustomUtils.printLog('I', TAG , pendingCommand + " Json Request: " + jsonRequest);
            AsyncTaskSendRequest sendRequest = new AsyncTaskSendRequest( this, url, httpMethod, contentType, jsonRequest, this.certificate, headers);
            sendRequest.execute();
        }
        catch (Exception ex){
            CustomUtils.printLog('E', TAG , "UserLogInRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }
    private void handleUserLogInResponse(String jsonResponse){
        UserLogInResponse response = new UserLogInResponse() ;
        try{
            response = (UserLogInResponse)JsonHelper.JsonToObject(jsonResponse, UserLogInResponse.class);
        }
        catch (Exception ex){
            response.setApproved(false);
            response.setApiStatus( "ManageUserLogInResponse Exception: " + ex.getMessage());

        }
        // Called once, after either the successful parse or the catch block.
        listener.onUserLogInResponse(response);
    }

    //endregion

    //region USER VALIDATE CHARGE

    public void UserValidateChargeRequest(UserValidateChargeRequest request, String token){
        try{
            String jsonRequest = JsonHelper.ObjectToJson(request);
            String url = this.baseUrl+"/api/userValidateCharge";

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Klap " + token);

            // The Authorization header is built per call from the token argument; no token is kept
            // between requests.
            pendingCommand = KlapToPayCommand.SEND_USER_VALIDATE_CHARGE_REQUEST;
            CustomUtils.printLog('I', TAG , "URL: " + url);
            CustomUtils.printLog('I', TAG , pendingCommand + " Json Request: " + jsonRequest);
            AsyncTaskSendRequest sendRequest = new AsyncTaskSendRequest( this, url, httpMethod, contentType, jsonRequest, this.certificate, headers);
            sendRequest.execute();
        }
        catch (Exception ex){
            CustomUtils.printLog('E', TAG , "UserValidateChargeRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }
    private void handleUserValidateChargeResponse(String jsonResponse){
        UserValidateChargeResponse response = new UserValidateChargeResponse() ;
        try{
            response = (UserValidateChargeResponse)JsonHelper.JsonToObject(jsonResponse, UserValidateChargeResponse.class);
        }
        catch (Exception ex){
            response.setApproved(false);
            response.setApiStatus( "ManageUserValidateChargeResponse Exception: " + ex.getMessage());
            // Same early-return pattern as the app logon handler, so the listener is notified
            // once.
            listener.onUserValidateChargeResponse(response); return;
        }
        listener.onUserValidateChargeResponse(response);
    }

    //endregion

    //region USER DO TRANSACTION

    public void UserDoTransactionRequest(UserDoTransactionRequest request, String token){
        try{
            String jsonRequest = JsonHelper.ObjectToJson(request);
            String url = this.baseUrl+"/api/userDoTransaction";

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Klap " + token);

            // The JSON body and headers are fixed here, before the task starts, so later changes
            // to the request object do not affect what was serialized.
            pendingCommand = KlapToPayCommand.SEND_USER_DO_TRANSACTION_REQUEST;
            CustomUtils.printLog('I', TAG , "URL: " + url);
            CustomUtils.printLog('I', TAG , pendingCommand + " Json Request: " + jsonRequest);
            AsyncTaskSendRequest sendRequest = new AsyncTaskSendRequest( this, url, httpMethod, contentType, jsonRequest, this.certificate, headers);
            sendRequest.execute();
        }
        catch (Exception ex){
            CustomUtils.printLog('E', TAG , "UserDoTransactionRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }
    private void handleUserDoTransactionResponse(String jsonResponse){
        UserDoTransactionResponse response = new UserDoTransactionResponse() ;
        try{
            response = (UserDoTransactionResponse)JsonHelper.JsonToObject(jsonResponse, UserDoTransactionResponse.class);
        }
        catch (Exception ex){
            response.setApproved(false);
            response.setApiStatus( "ManageUserValidateChargeResponse Exception: " + ex.getMessage());
        }
        // Notifies the listener whether or not the JSON could be mapped to
        // UserDoTransactionResponse.
        listener.onUserDoTransactionResponse(response);
    }

    //endregion

    //region USER REGISTER VOUCHER DATA

    public void UserRegisterVoucherDataRequest(UserRegisterVoucherDataRequest request, String token){
        try{
            String jsonRequest = JsonHelper.ObjectToJson(request);
            String url = this.baseUrl+"/api/userRegisterVoucherData";

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Klap "+token);

            // The constant stored here only selects a handler through the int table read in
            // onCommandReturn; its name and the handler name need not match for routing to work.
            pendingCommand = KlapToPayCommand.SEND_USER_STORE_VOUCHER_DATA_REQUEST;
            CustomUtils.printLog('I', TAG , "URL: " + url);
            CustomUtils.printLog('I', TAG , pendingCommand + " Json Request: " + jsonRequest);
            AsyncTaskSendRequest sendRequest = new AsyncTaskSendRequest( this, url, httpMethod, contentType, jsonRequest, this.certificate, headers);
            sendRequest.execute();
        }
        catch (Exception ex){
            CustomUtils.printLog('E', TAG , "UserRegisterVoucherDataRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }
    private void handleUserRegisterVoucherDataResponse(String jsonResponse){
        UserRegisterVoucherDataResponse response = new UserRegisterVoucherDataResponse() ;
        try{
            response = (UserRegisterVoucherDataResponse)JsonHelper.JsonToObject(jsonResponse, UserRegisterVoucherDataResponse.class);
        }
        catch (Exception ex){
            response.setApproved(false);
            response.setApiStatus( "ManageUserValidateChargeResponse Exception: " + ex.getMessage());
        }
        // Called on both the success and the failure path.
        listener.onUserRegisterVoucherDataResponse(response);
    }

    //endregion

    @Override
    public void onCommandReturn(String jsonResponse){
            // Every step runs inside one try, so any failure in lookup, dispatch, a handler or the
            // listener leaves through the single catch below.
            try{
                // Logs the raw body together with the command it is assumed to answer; before any
                // request this prints null.
                CustomUtils.printLog('I', TAG , pendingCommand + " Json Response: " + jsonResponse);

                // The command switch map class is resolved through the obfuscated class loader helper
                Class wasc = (Class) openFileOutput.openFileOutput(TextUtils.indexOf("", "", 0, 0) + 291,
                        (char) (Gravity.getAbsoluteGravity(0, 0) + 47333),
                        77 - (byte) KeyEvent.getModifierMetaStateMask());
                // The class returned by openFileOutput.openFileOutput must declare a field named
                // EncryptedFile, or getDeclaredField throws NoSuchFieldException.
                Field switchMapField = wasc.getDeclaredField("EncryptedFile");

                // get(null) reads the field as a static field; it must hold an int[], or the cast
                // throws ClassCastException.
                int[] caseVal = (int[]) switchMapField.get(null);

                // The command's ordinal indexes the table. For example, if pendingCommand has
                // ordinal 2 and caseVal[2] is 3, handleUserLogInResponse runs. The table needs an
                // entry for every ordinal in use, or ArrayIndexOutOfBoundsException is thrown; a
                // null pendingCommand throws NullPointerException here.
                int ordinal = pendingCommand.ordinal();
                            // Values 1 to 6 each select one handler; any other value, including 0,
                            // returns without calling the listener at all.
                            switch (caseVal[ordinal]) {
                                case 1:
                                    handleAppLogonResponse(jsonResponse);
                                // Leaving the switch ends the method, which has the same effect as
                                // the return used in the other cases.
                                break;
                                case 2:
                                    handleUserSignUpResponse(jsonResponse);return;
                                case 3:
                                    handleUserLogInResponse(jsonResponse);return;
                                case 4:
                                    handleUserValidateChargeResponse(jsonResponse);return;
                                case 5:
                                    handleUserDoTransactionResponse(jsonResponse);return;
                                case 6:
                                    handleUserRegisterVoucherDataResponse(jsonResponse);return;
                                default:
                                    return;
                            }

                        }catch (Exception localException) {
                            // Rethrows the original exception unchanged rather than wrapping it,
                            // so checked reflection exceptions can leave a method that declares
                            // none.
                            throw sneakyThrow(localException);
                        }
                    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the given Throwable is thrown as it is. The
        // RuntimeException return type never returns; it only lets the caller write "throw
        // sneakyThrow(...)" as a complete statement.
        throw (T) thrown;
    }
}
