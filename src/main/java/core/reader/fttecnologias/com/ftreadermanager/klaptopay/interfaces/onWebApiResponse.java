package core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces;

import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.AppLogonResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.SignUpResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserDoTransactionResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserLogInResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserRegisterVoucherDataResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserValidateChargeResponse;

/**
 * Receives one response object per web API request: app logon, user sign-up, login, charge
 * validation, transaction and voucher data registration. Sign-up and login use the same response
 * types as onKlapToPayResponse, so those objects can be passed on unchanged.
 */
public interface onWebApiResponse {

    /**
     *Method to get the app logon Response from the API
     */
    void onAppLogonResponse(AppLogonResponse appLogonResponse);
    /**
     *Method to get the user SignUp Response
     */
    void onUserSignUpResponse(SignUpResponse signUpResponse);
    /**
     *Method to get the user LogIn Response
     */
    void onUserLogInResponse(UserLogInResponse userLogInResponse);
    /**
     *Method to get the charge validation Response
     */
    void onUserValidateChargeResponse(UserValidateChargeResponse validateChargeResponse);
    /**
     *Method to get the Result of the transaction
     */
    void onUserDoTransactionResponse(UserDoTransactionResponse doTxResponse);
    /**
     *Method to get the Result of the voucher data register
     */
    void onUserRegisterVoucherDataResponse(UserRegisterVoucherDataResponse voucherDataResponse);
}
