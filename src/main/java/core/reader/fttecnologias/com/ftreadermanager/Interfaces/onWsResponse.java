/*
 * Holds the callback contract for web service replies, where each request type has its own method
 * receiving the parsed response object from the structs.response package. The outer class has no
 * members of its own and only namespaces the nested interface.
 */
package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

import core.reader.fttecnologias.com.ftreadermanager.structs.response.ImeiPEKResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.LogonResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.PINPEKResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.RapidOnBoardingResendSMSResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.RapidOnBoardingResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.RapidOnBoardingSendSMSResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.RapidOnBoardingValidateSMSCodeResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.SecurityCheckCountResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.SendMailVoucherResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.SettlementResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.SignUpUserResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.StoreVoucherResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.TransactionAnnulmentResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.TransactionAuthorizationResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.TransactionPEKResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.TransactionReversalResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.TransactionsHistoryResponse;

public class onWsResponse {

    public interface OnWsResponseMessage {

        /**
         * Key exchange replies are split by purpose into device, transaction and PIN variants,
         * each with its own response type.
         */
        void onWsImeiPEKResponse(ImeiPEKResponse response);

        void onWsTransactionPEKResponse(TransactionPEKResponse response);

        void onWsPINPEKResponse(PINPEKResponse response);

        void onWsLogOnResponse(LogonResponse response);

        /**
         * Sale, check-in, check-out, reauthorization and refund authorizations all deliver
         * TransactionAuthorizationResponse, so handling must key on which method fired, not on the
         * payload class.
         */
        void onWsTransactionAuthorizationResponse(TransactionAuthorizationResponse response);

        void onWsCheckInTransactionAuthorizationResponse(TransactionAuthorizationResponse response);

        void onWsCheckOutTransactionAuthorizationResponse(TransactionAuthorizationResponse response);

        void onWsCheckInReauthorizationTransactionResponse(TransactionAuthorizationResponse response);

        void onWsTransactionReversalResponse(TransactionReversalResponse response);

        void onWsRefundTransactionAuthorizationResponse(TransactionAuthorizationResponse response);

        void onWsTransactionAnnulmentResponse(TransactionAnnulmentResponse response);

        /**
         * The reader listener's onHistoryTransactionsResponse takes TransactionsHistory, a
         * different type from this raw response.
         */
        void onWsHistoryTransactionsResponse(TransactionsHistoryResponse response);

        void onWsSendMailVoucherResponse(SendMailVoucherResponse response);

        void onWsStoreVoucherResponse(StoreVoucherResponse response);

        /**
         * Offline storage also answers with TransactionAuthorizationResponse, not with a dedicated
         * store type like StoreVoucherResponse.
         */
        void onWsOfflineTransactionStoreResponse(TransactionAuthorizationResponse response);

        void onWsSecurityCheckCountResponse(SecurityCheckCountResponse response);

        void onWsSettlementResponse(SettlementResponse response);

        void onWsSignUpUserResponse(SignUpUserResponse response);

        /**
         * The rapid onboarding steps (start, send SMS, resend SMS, validate code) line up with the
         * onROB callbacks of onContactlessReaderResponse.
         */
        void onWsRapidOnBoardingResponse(RapidOnBoardingResponse response);

        void onWsRapidOnBoardingSendSMSResponse(RapidOnBoardingSendSMSResponse response);

        void onWsRapidOnBoardingResendSMSResponse(RapidOnBoardingResendSMSResponse response);

        void onWsRapidOnBoardingValidateSMSCodeResponse(RapidOnBoardingValidateSMSCodeResponse response);
    }
}
