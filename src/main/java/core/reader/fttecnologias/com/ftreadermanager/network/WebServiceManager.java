/*
 * Sends payment-terminal commands to a SOAP host and turns each reply into a typed result for a
 * listener. Each public request method encodes its request object as a TLV string with a fresh
 * hpte_iso_tlv, records the command kind in the shared commandType field, wraps the TLV in a SOAP
 * envelope and posts it asynchronously with the stored certificate, passing this object as the
 * callback. When the reply arrives, onCommandReturn strips the SOAP wrapper, unpacks the TLV and
 * switches on commandType to one private handler, which fills a response object and calls one
 * listener method. Because every request overwrites commandType, a reply is routed by the most
 * recent request, so only one request should be outstanding at a time. Handlers catch their own
 * failures and report response code "96" with reason "96 - MposException" instead.
 */
package core.reader.fttecnologias.com.ftreadermanager.network;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.interfaces.onApiResponse;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.customutils.util.CurrencyParser;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.MultiMerchantParser;
import core.reader.fttecnologias.com.customutils.util.SignatureLimitsParser;
import core.reader.fttecnologias.com.customutils.webutils.AsyncTaskSendRequest;
import core.reader.fttecnologias.com.customutils.webutils.HttpHelper;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onWsResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.CommandType;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;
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
import core.reader.fttecnologias.com.ftreadermanager.util.DebugDataParser;
import core.reader.fttecnologias.com.ftreadermanager.util.MerchantCategoryParser;
import core.reader.fttecnologias.com.ftreadermanager.util.hpte_iso_tlv;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the onApiResponse callback for every AsyncTaskSendRequest it creates, so one instance
 * both sends requests and receives their raw replies in onCommandReturn. There is no queue of
 * pending commands. The only per-request state is commandType. The listener, certificate and
 * endpoint are fixed at construction and shared by all commands.
 */
public class WebServiceManager implements onApiResponse {
    /**
     * Context handed to MultiMerchantParser and CurrencyParser while the logon handler builds
     * merchant details; no other method in this class reads it.
     */
    private Activity activity;
    /**
     * Passed unchanged to each AsyncTaskSendRequest together with the endpoint, method and content
     * type; this class itself never inspects it.
     */
    private Certificate certificate;
    /**
     * Receives the typed results. Each response handler ends by calling one of its methods,
     * whether the reply was approved, declined or failed to map, so a non-null listener is needed
     * for any result to be delivered.
     */
    private onWsResponse.OnWsResponseMessage listener;
    /**
     * Set once in the constructor and used for every command. Which operation is meant travels
     * inside the TLV payload, not in the address, so all commands share this single endpoint.
     */
    private String url;
    /**
     * Kind of the most recently built command; onCommandReturn switches on it to choose a handler.
     * Every request method overwrites it, so replies must come back one at a time. For example,
     * calling LogOnRequest and then ImeiPEKRequest before the logon reply arrives would route the
     * logon reply to handleImeiPekResponse. It stays null until the first request is built
     * successfully.
     */
    private CommandType commandType;

    /**
     * Transport options shared by all requests, the HttpHelper values TLS_1_2_POST and TEXT_XML.
     * Neither field is reassigned anywhere in this class, so every command is sent the same way.
     */
    private HttpHelper.httpMethod httpMethod = HttpHelper.httpMethod.TLS_1_2_POST;
    private HttpHelper.contentType contentType = HttpHelper.contentType.TEXT_XML;

    /**
     * Only stores its arguments, fixes the endpoint and logs it under ContactlessReaderTAG. No
     * network traffic happens until one of the request methods runs.
     */
    public WebServiceManager(Activity activity, onWsResponse.OnWsResponseMessage listener, Certificate certificate) {
        this.activity = activity;
        this.listener = listener;
        this.url = "https://pos-gateway.example:7612/hpmpcService.asmx";
        this.certificate = certificate;
        CustomUtils.printLog('I',"ContactlessReaderTAG", "Request URL: " + url);
    }

    /**
     * Wraps the TLV string as the intlv argument of the ftmPos_SendCommand SOAP operation. Because
     * it sits inside a CDATA section, characters such as '<' or '&' in the TLV go out without XML
     * escaping. The host's answer is read back from the matching ftmPos_SendCommandResult element
     * by extractResult, so the operation name here and the tag names searched there must stay in
     * step.
     */
    private static String buildEnvelope(String intlvData) {
        String envelope = "";
        try {
            envelope = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                    "  <soap:Body>\n" +
                    "    <ftmPos_SendCommand xmlns=\"http://pos-service.example/\">\n" +
                    "      <intlv><![CDATA[" + intlvData + "]]></intlv>\n" +
                    "    </ftmPos_SendCommand>\n" +
                    "  </soap:Body>\n" +
                    "</soap:Envelope>";
        } catch (Exception e) {
        }

        return envelope;
    }

    /**
     * Sends an ImeiPEKRequest. The reply is mapped by handleImeiPekResponse and delivered through
     * onWsImeiPEKResponse. The build, record, wrap and send steps below are repeated by every
     * other request method, each with its own builder and command kind.
     */
    public void ImeiPEKRequest(ImeiPEKRequest ImeiPEKRequest) {
        try {
            // A new encoder is created for every request, so no TLV state carries over between
            // commands. If the builder throws, the catch runs before commandType changes, nothing
            // is sent, and the previous command kind stays recorded.
            String tlvRequest = new hpte_iso_tlv().buildSendImeiPEKRequest(ImeiPEKRequest);
            // Recorded only after the TLV was built successfully. onCommandReturn uses this value
            // to pick handleImeiPekResponse when the reply comes back.
            commandType = CommandType.SEND_IMEI_PEK_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            // The task receives this object as its callback. execute() returns at once and the
            // decoded reply later arrives in onCommandReturn, which is why this method returns
            // nothing itself.
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();
        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "ImeiPEKRequest Exception: "+e.getMessage());
            // The exception is logged and rethrown unchanged. The method declares no checked
            // exceptions, so only unchecked ones can reach here, and the caller has to handle
            // them.
            throw e;
        }

    }

    /**
     * Sends the logon. Its reply goes through handleLogonResponse, the only handler that assembles
     * merchant configuration, debug data and ROB settings. The steps and the rethrow on failure
     * are the same as in ImeiPEKRequest.
     */
    public void LogOnRequest(LogonRequest request) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildSendLogonRequest(request);
            commandType = CommandType.SEND_LOGON_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();
        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "LogOnRequest Exception: "+e.getMessage());
            throw e;
        }

    }

    /**
     * Sends a card transaction built by buildMPOSTransactionRequest. The reply is handled by
     * handleTransactionAuthorizationResponse, which it shares with
     * ManualTransactionAuthorizationRequest, and arrives at onWsTransactionAuthorizationResponse.
     */
    public void TransactionAuthorizationRequest(AuthorizationRequest authorizationRequest){

        try {
            String tlvRequest = new hpte_iso_tlv().buildMPOSTransactionRequest(authorizationRequest);
            commandType = CommandType.SEND_TRANSACTION_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "TransactionAuthorizationRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * Uses a refund-specific builder and command kind, so the reply reaches handleRefundResponse
     * and onWsRefundTransactionAuthorizationResponse. Unlike the sale path, that handler does not
     * read a miscellaneous amount.
     */
    public void RefundTransactionAuthorizationRequest(AuthorizationRequest authorizationRequest){

        try {
            String tlvRequest = new hpte_iso_tlv().buildMPOSRefundTransactionRequest(authorizationRequest);
            commandType = CommandType.SEND_REFUND_TRANSACTION_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "RefundTransactionAuthorizationRequest Exception: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Check-in, check-in reauthorization and check-out all encode with
     * buildMPOSCheckInCheckOutReauthorizationTransactionRequest. The only difference between the
     * three methods is the commandType they record, which decides the handler and listener
     * callback used for the reply. Here the reply goes to handleCheckInTransactionResponse.
     */
    public void CheckInTransactionAuthorizationRequest(AuthorizationRequest authorizationRequest) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildMPOSCheckInCheckOutReauthorizationTransactionRequest(authorizationRequest);
            commandType = CommandType.SEND_CHECKIN_TRANSACTION_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "CheckInTransactionAuthorizationRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * Same encoding as check-in. Recording SEND_CHECKIN_REAUTHORIZATION_TRANSACTION_REQUEST sends
     * the reply to handleCheckInReauthorizationResponse and on to
     * onWsCheckInReauthorizationTransactionResponse.
     */
    public void CheckInReauthorizationTransactionRequest(AuthorizationRequest authorizationRequest){

        try {
            String tlvRequest = new hpte_iso_tlv().buildMPOSCheckInCheckOutReauthorizationTransactionRequest(authorizationRequest);
            commandType = CommandType.SEND_CHECKIN_REAUTHORIZATION_TRANSACTION_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "CheckInReauthorizationTransactionRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * Same encoding as check-in. The reply is mapped by handleCheckOutResponse, which reports
     * through onWsCheckInTransactionAuthorizationResponse, the same callback the check-in handler
     * uses.
     */
    public void CheckOutTransactionAuthorizationRequest(AuthorizationRequest authorizationRequest){

        try {
            String tlvRequest = new hpte_iso_tlv().buildMPOSCheckInCheckOutReauthorizationTransactionRequest(authorizationRequest);
            commandType = CommandType.SEND_CHECKOUT_TRANSACTION_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "CheckOutTransactionAuthorizationRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * Encodes with buildMPOSOfflineTransactionStoreRequest. The reply is delivered through
     * onWsOfflineTransactionStoreResponse as a TransactionAuthorizationResponse, without a
     * miscellaneous amount.
     */
    public void OfflineTransactionStoreRequest(AuthorizationRequest authorizationRequest){

        try {
            String tlvRequest = new hpte_iso_tlv().buildMPOSOfflineTransactionStoreRequest(authorizationRequest);
            commandType = CommandType.SEND_OFFLINE_TRANSACTION_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "TransactionAuthorizationRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * Manual entry has its own builder and command kind, but onCommandReturn sends that kind to
     * the sale handler. Listeners therefore receive manual results through
     * onWsTransactionAuthorizationResponse, the same callback as card-read sales.
     */
    public void ManualTransactionAuthorizationRequest(AuthorizationRequest authorizationRequest){

        try {
            String tlvRequest = new hpte_iso_tlv().buildMPOSManualTransactionMessage(authorizationRequest);
            commandType = CommandType.SEND_MANUAL_TRANSACTION_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "ManualTransactionAuthorizationRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * The reply is handled by handleReversalResponse, which takes its reason text from T63 whether
     * or not the reversal was approved.
     */
    public void TransactionReversalRequest(TransactionReversalRequest transactionReversalRequest){

        try {
            String tlvRequest = new hpte_iso_tlv().buildMPOSTransactionReversal(transactionReversalRequest);
            commandType = CommandType.SEND_REVERSAL_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "TransactionReversalRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * Unlike the other senders, this one swallows failures and reports them in its return value.
     * true only means the request was handed to the async task, not that the host stored anything;
     * the host's verdict arrives later through onWsStoreVoucherResponse. false means an exception
     * was logged while building or starting the request.
     */
    public boolean StoreVoucherRequest(StoreVoucherDataRequest request) {
        boolean sent = true;
        try {
            String tlvRequest = new hpte_iso_tlv().buildStoreVoucherData(request);
            // The command kind for voucher storage is SEND_SIGNATURE_DATA_REQUEST; onCommandReturn
            // maps that value to handleStoreVoucherResponse.
            commandType = CommandType.SEND_SIGNATURE_DATA_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            sent = false;
            CustomUtils.printLog('E',"ContactlessReaderTAG", "StoreVoucherRequest Exception: "+e.getMessage());
        }
        return sent;
    }

    /**
     * Asks the host to mail a voucher. The reply carries the host's reason text, or "No
     * Description" when TRT is blank, and reaches onWsSendMailVoucherResponse.
     */
    public void SendMailVoucher(MailVoucherRequest request) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildSendMailVoucher(request);
            commandType = CommandType.SEND_MAIL_VOUCHER_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "SendMailVoucher Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * Requests transaction history. handleHistoryResponse passes the T48 field through as an
     * undecoded string, and only when the reply is approved.
     */
    public void RetrieveHistoryTransactions(TransactionsHistoryRequest request) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildSendTransactionsHistoryRequest(request);
            commandType = CommandType.SEND_TRANSACTION_HISTORY_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "RetrieveHistoryTransactions Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * The reply is mapped by handleAnnulmentResponse, which fills the same fields as a reversal
     * and reports through onWsTransactionAnnulmentResponse.
     */
    public void TransactionAnnulmentRequest(TransactionAnnulmentRequest transactionAnnulmentRequest){

        try {
            String tlvRequest = new hpte_iso_tlv().buildSendAnnulment(transactionAnnulmentRequest);
            commandType = CommandType.SEND_ANNULMENT_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "TransactionAnnulmentRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * The reply is mapped by handleSettlementResponse. Only approval, code, reason, trace and jack
     * serial are copied into the result.
     */
    public void SettlementRequest(SettlementRequest settlementRequest) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildSendSettlement(settlementRequest);
            commandType = CommandType.SEND_SETTLEMENT_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "SettlementRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * The reply is mapped by handleSignUpUserResponse, which returns the user name and email on
     * any outcome and a password only on approval.
     */
    public void SignUpUserRequest(SignUpUserRequest request) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildSendSignUpUser(request);
            commandType = CommandType.SEND_SIGN_UP_USER_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "SignUpUserRequest Exception: "+e.getMessage());
            throw e;
        }
    }


    /**
     * The reply is mapped by handleTransactionPekResponse. Unlike the IMEI variant, its KSN is
     * read from T60 rather than from TIK.
     */
    public void TransactionPEKRequest(TransactionPEKRequest TransactionPEKRequest) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildSendTransactionPEKRequest(TransactionPEKRequest);
            commandType = CommandType.SEND_TRANSACTION_PEK_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "TransactionPEKRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * Mirrors TransactionPEKRequest with its own builder and command kind. The reply is mapped the
     * same way and arrives at onWsPINPEKResponse.
     */
    public void PINPEKRequest(PINPEKRequest pinpekRequest) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildSendPINPEKRequest(pinpekRequest);
            commandType = CommandType.SEND_PIN_PEK_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "PINPEKRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * The reply is mapped by handleSecurityCheckCountResponse, which converts the TSM text into a
     * GeneralSecurityException constant by name.
     */
    public void SecurityCheckCountRequest(SecurityCheckCountRequest request) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildSecurityCheckCountRequest(request);
            commandType = CommandType.SEND_SECURITY_CHECK_COUNT_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "SecurityCheckCountRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * An approved reply to this request is returned with needSmsCodeVerification set to true,
     * along with terminal, acquirer, user and caller details.
     */
    public void RapidOnBoardingRequest(RapidOnBoardingRequest request) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildRapidOnBoarding(request);
            commandType = CommandType.SEND_RAPID_ON_BOARDING_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "RapidOnBoardingRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * The reply is mapped by handleRapidOnBoardingSendSmsResponse, which returns the caller id and
     * caller country code on any outcome.
     */
    public void RapidOnBoardingSendSMSRequest(RapidOnBoardingSendSMSRequest request) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildRapidOnBoardingSendSMS(request);
            commandType = CommandType.SEND_RAPID_ON_BOARDING_SEND_SMS_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();

        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "RapidOnBoardingSendSMSRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * The reply is handled by handleRapidOnBoardingResendSmsResponse, which also returns the user
     * email besides the caller fields.
     */
    public void RapidOnBoardingResendSMSRequest(RapidOnBoardingResendSMSRequest request) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildRapidOnBoardingResendSMS(request);
            commandType = CommandType.SEND_RAPID_ON_BOARDING_RESEND_SMS_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();
        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "RapidOnBoardingValidateSMSCodeRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * The reply is handled by handleRapidOnBoardingValidateSmsResponse. Merchant categories are
     * parsed there only when the reply is approved and TAR is "1".
     */
    public void RapidOnBoardingValidateSMSCodeRequest(RapidOnBoardingValidateSMSCodeRequest request) {
        try {
            String tlvRequest = new hpte_iso_tlv().buildRapidOnBoardingValidateSMSCode(request);
            commandType = CommandType.SEND_RAPID_ON_BOARDING_VALIDATE_SMS_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Request TLV: " + tlvRequest);
            String webServiceParams = buildEnvelope(tlvRequest);
            AsyncTaskSendRequest asyncTaskSendRequest = new AsyncTaskSendRequest(this, url, httpMethod, contentType, webServiceParams, certificate);
            asyncTaskSendRequest.execute();
        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "RapidOnBoardingValidateSMSCodeRequest Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     * Pulls the text between the first ftmPos_SendCommandResult open and close tags and undoes the
     * five standard XML entity escapes. A reply missing either tag yields "", which
     * onCommandReturn treats as an unreachable host. A null reply throws on indexOf, the empty
     * catch swallows it, and "" is returned as well.
     */
    private static String extractResult(String xmlResponse) {
        String value = "";
        try {
            int start = xmlResponse.indexOf("<ftmPos_SendCommandResult>");
            int end = xmlResponse.indexOf("</ftmPos_SendCommandResult>");
            // Both tags must be present before anything is cut. Example:
            // "<x><ftmPos_SendCommandResult>AB&amp;C</ftmPos_SendCommandResult></x>" gives start
            // 3, the substring begins 26 characters later, and the value is "AB&amp;C" before
            // decoding.
            if(start >= 0 && end > 1) {
                value = xmlResponse.substring(start + "<ftmPos_SendCommandResult>".length(), end);
            }
            // Entities are replaced one kind at a time with &amp; last, so each escape is decoded
            // only once. For example "&amp;lt;" contains no "&lt;" substring in this first step
            // and only becomes the literal "&lt;" in the final step, instead of turning into "<".
            if(value.contains("&lt;")) {
                value = value.replace("&lt;", "<");
            }
            if(value.contains("&gt;")) {
                value = value.replace("&gt;", ">");
            }
            if(value.contains("&quot;")) {
                value = value.replace("&quot;", "\"");
            }
            if(value.contains("&apos;")) {
                value = value.replace("&apos;", "'");
            }
            if(value.contains("&amp;")) {
                value = value.replace("&amp;", "&");
            }
        } catch (Exception e) {}
        return value;
    }

    /**
     * Entry point for every reply from AsyncTaskSendRequest. It extracts the TLV, substitutes a
     * synthetic decline when nothing usable came back, otherwise unpacks the reply into a new
     * hpte_iso_tlv, and hands the result to the handler for the current commandType. The outer
     * catch swallows everything, including the exception a null commandType raises in the switch
     * and any exception thrown inside a listener method; with a null commandType no handler runs
     * and no listener is called.
     */
    @Override
    public void onCommandReturn(String response) {
        String wsResponse = "";
        try {
            wsResponse = extractResult(response);
            // Logs only the command kind and the length of the extracted TLV, not its content.
            CustomUtils.printLog('I',"ContactlessReaderTAG", commandType + " Response TLV length: " + wsResponse.length());
            hpte_iso_tlv tlvResponse = new hpte_iso_tlv();
            // A blank result never reaches unpack_Tlv; code "91" and reason "UNREACHABLE HOST" are
            // set directly instead. Every handler requires code "00" for approval, so the listener
            // sees a non-approved result carrying that reason. All other fields keep whatever a
            // new hpte_iso_tlv holds.
            if(CustomUtils.isBlank(wsResponse)) {
                // No usable answer from the host
                tlvResponse.T39_RESPONSE_CODE = "91";
                tlvResponse.TRT_REASON_TEXT = "UNREACHABLE HOST";
            } else {
                tlvResponse.unpack_Tlv(wsResponse);
            }
            // Each command kind maps to one handler. Sale and manual sale share a handler, and
            // voucher storage arrives as SEND_SIGNATURE_DATA_REQUEST. A kind without a case here
            // leaves the switch without calling any handler, so the listener hears nothing.
            switch(this.commandType) {
                case SEND_IMEI_PEK_REQUEST : {
                    handleImeiPekResponse(tlvResponse);
                    break;
                }

                case SEND_LOGON_REQUEST: {
                    handleLogonResponse(tlvResponse);
                    break;
                }

                case SEND_TRANSACTION_PEK_REQUEST: {
                    handleTransactionPekResponse(tlvResponse);
                    break;
                }

                case SEND_PIN_PEK_REQUEST: {
                    handlePinPekResponse(tlvResponse);
                    break;
                }

                case SEND_TRANSACTION_REQUEST : case SEND_MANUAL_TRANSACTION_REQUEST : {
                    handleTransactionAuthorizationResponse(tlvResponse);
                    break;
                }

                case SEND_REFUND_TRANSACTION_REQUEST: {
                    handleRefundResponse(tlvResponse);
                    break;
                }

                case SEND_CHECKIN_TRANSACTION_REQUEST: {
                    handleCheckInTransactionResponse(tlvResponse);
                    break;
                }

                case SEND_CHECKIN_REAUTHORIZATION_TRANSACTION_REQUEST: {
                    handleCheckInReauthorizationResponse(tlvResponse);
                    break;
                }

                case SEND_CHECKOUT_TRANSACTION_REQUEST: {
                    handleCheckOutResponse(tlvResponse);
                    break;
                }

                case SEND_OFFLINE_TRANSACTION_REQUEST: {
                    handleOfflineStoreResponse(tlvResponse);
                    break;
                }

                case SEND_REVERSAL_REQUEST: {
                    handleReversalResponse(tlvResponse);
                    break;
                }

                case SEND_SIGNATURE_DATA_REQUEST: {
                    handleStoreVoucherResponse(tlvResponse);
                    break;
                }

                case SEND_MAIL_VOUCHER_REQUEST: {
                    handleSendMailVoucherResponse(tlvResponse);
                    break;
                }

                case SEND_TRANSACTION_HISTORY_REQUEST: {
                    handleHistoryResponse(tlvResponse);
                    break;
                }

                case SEND_ANNULMENT_REQUEST: {
                    handleAnnulmentResponse(tlvResponse);
                    break;
                }

                case SEND_SETTLEMENT_REQUEST: {
                    handleSettlementResponse(tlvResponse);
                    break;
                }

                case SEND_SIGN_UP_USER_REQUEST: {
                    handleSignUpUserResponse(tlvResponse);
                    break;
                }

                case SEND_SECURITY_CHECK_COUNT_REQUEST: {
                    handleSecurityCheckCountResponse(tlvResponse);
                    break;
                }

                case SEND_RAPID_ON_BOARDING_REQUEST: {
                    handleRapidOnBoardingResponse(tlvResponse);
                    break;
                }

                case SEND_RAPID_ON_BOARDING_SEND_SMS_REQUEST: {
                    handleRapidOnBoardingSendSmsResponse(tlvResponse);
                    break;
                }

                case SEND_RAPID_ON_BOARDING_RESEND_SMS_REQUEST: {
                    handleRapidOnBoardingResendSmsResponse(tlvResponse);
                    break;
                }

                case SEND_RAPID_ON_BOARDING_VALIDATE_SMS_REQUEST: {
                    handleRapidOnBoardingValidateSmsResponse(tlvResponse);
                    break;
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Approval requires the exact code "00". Besides code, reason and trace, it forwards the
     * encrypted PEK from TPE, the KSN from TIK, the SafetyNet API key and nonce, and the session
     * identifier from TUI, all copied as received without defaults.
     */
    private void handleImeiPekResponse(hpte_iso_tlv tlvResponse) {
        ImeiPEKResponse imeiPEKResponse = new ImeiPEKResponse();
        try {
            boolean isApproved = tlvResponse.T39_RESPONSE_CODE.equals("00");
            String responseCode = tlvResponse.T39_RESPONSE_CODE;
            imeiPEKResponse.setApproved(isApproved);
            imeiPEKResponse.setResponseCode(responseCode);
            imeiPEKResponse.setReasonText(tlvResponse.TRT_REASON_TEXT);
            imeiPEKResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
            imeiPEKResponse.setEncryptedPEK(tlvResponse.TPE_PRIMARY_ENCRYPTION_KEY);
            imeiPEKResponse.setKsn(tlvResponse.TIK_IMEI_KSN);
            imeiPEKResponse.setSafetyNetApiKey(tlvResponse.TSA_SAFETYNET_API_KEY);
            imeiPEKResponse.setSafetyNetNonce(tlvResponse.TSN_SAFETYNET_NONCE);
            imeiPEKResponse.setSessionIdentifier(tlvResponse.TUI_UNIQUE_IDENTIFIER);
        } catch (Exception ex) {
            imeiPEKResponse.setApproved(false);
            imeiPEKResponse.setResponseCode("96");
            imeiPEKResponse.setReasonText("96 - MposException");
        }

        // Placed outside the try, so the listener is called on both the success and the failure
        // path; every handler below ends the same way.
        listener.onWsImeiPEKResponse(imeiPEKResponse);
    }

    /**
     * Builds the logon result. For an approved reply it records the user and SafetyNet flags and
     * optional debug data, then branches on terminal activity: an inactive terminal yields ROB
     * state and supported merchant categories, an active one yields merchant configuration, either
     * parsed from the multi-merchant block or assembled from single-merchant fields with defaults.
     * A declined reply keeps every local at its initial value.
     */
    private void handleLogonResponse(hpte_iso_tlv tlvResponse) {
        LogonResponse logOnResponse = new LogonResponse();
        try {
            // Initial values that a declined reply passes to the listener unchanged: empty
            // merchant and category lists, a new DebugData, false flags and empty strings.
            List<MerchantDetail> merchantList = new ArrayList<>();
            List<String> currencyNumberList = new ArrayList<>();
            DebugData debugData = new DebugData();
            List<MerchantCategory> merchantCategories = new ArrayList<>();
            boolean isApproved = tlvResponse.T39_RESPONSE_CODE.equals("00");
            String responseCode = tlvResponse.T39_RESPONSE_CODE;
            String userFirstName = "";
            String userEmail = "";
            boolean allowCreateUser = false;
            boolean isActiveTerminal = false;
            boolean isSafetyNetDeviceCompatible = false;
            boolean isMultiMerchant = false;
            boolean allowROB = false;
            boolean ROBSmsSent = false;
            boolean isRobPhoneConfirmed = false;
            String robCallerId = "";
            String robCallerIdCountryCode = "";

            if (isApproved) {
                // When TAC is "1" user creation is allowed and name and email stay empty; any
                // other value, including blank, copies TUN and TEM instead.
                if (tlvResponse.TAC_ALLOW_CREATE_USER.equals("1")) {
                    allowCreateUser = true;
                } else {
                    userFirstName = tlvResponse.TUN_USER_NAME;
                    userEmail = tlvResponse.TEM_EMAIL;
                }
                // Terminal activity and SafetyNet compatibility are true only for an exact "1";
                // any other text counts as false.
                isActiveTerminal = tlvResponse.TAT_ACTIVE_TERMINAL.equals("1");
                isSafetyNetDeviceCompatible = tlvResponse.TSV_SAFETYNET_VALIDATION_RESULT.equals("1");
                // Debug data is parsed only when TUD is "1" and TDD has content; otherwise the
                // empty DebugData created above is kept.
                if (tlvResponse.TUD_USE_DEBUG_DATA.equals("1") && !CustomUtils.isNullOrBlank(tlvResponse.TDD_DEBUG_DATA)) {
                    debugData = DebugDataParser.ParseDebugData(tlvResponse.TDD_DEBUG_DATA);
                }
                // An inactive terminal gets ROB state only and its merchant list stays empty. An
                // active terminal gets merchant configuration, and its ROB flags, caller fields
                // and categories stay at their initial values.
                if (!isActiveTerminal) {
                    allowROB = tlvResponse.TAR_ALLOW_ROB.equals("1");
                    ROBSmsSent = tlvResponse.TSS_ROB_SMS_SENT.equals("1");
                    isRobPhoneConfirmed = tlvResponse.TPC_ROB_PHONE_CONFIRMED_SMS.equals("1");
                    robCallerId = tlvResponse.TCI_CALLER_ID;
                    robCallerIdCountryCode = tlvResponse.TCZ_CALLER_COUNTRY_CODE_ZONE;
                    // Categories are parsed only when the list text has content, so a blank list
                    // delivers the empty list rather than a parser result.
                    if(!CustomUtils.isBlank(tlvResponse.TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST)) {
                        merchantCategories = MerchantCategoryParser.ParseMerchantCategory(tlvResponse.TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST);
                    }
                } else {
                    // With TMM "1" the whole merchant list comes from MultiMerchantParser and none
                    // of the single-merchant defaults below are applied, so TBI_BI_URL reaches the
                    // response exactly as received.
                    if (tlvResponse.TMM_MULTI_MERCHANT.equals("1")) {
                        isMultiMerchant = true;
                        merchantList = MultiMerchantParser.ParseMultiMerchantData(this.activity, tlvResponse.TMD_MULTI_MERCHANT_DETAILS);
                    } else {
                        isMultiMerchant = false;
                        // Single-merchant path. The blank checks below write fixed defaults back
                        // into tlvResponse itself, so every later read in this method, including
                        // the dashboard URL set after the branch, sees the defaulted value rather
                        // than a blank one.
                        MerchantDetail merchantDetail = new MerchantDetail();

                        if (CustomUtils.isBlank(tlvResponse.TMI_MULTI_MERCHANT_ID)) {
                            tlvResponse.TMI_MULTI_MERCHANT_ID = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.T43_CARD_ACQ_NAME)) {
                            tlvResponse.T43_CARD_ACQ_NAME = "ACQUIRER"; //Default value
                        }

                        if (CustomUtils.isBlank(tlvResponse.TCC_COUNTRY_CODE)) {
                            tlvResponse.TCC_COUNTRY_CODE = "188"; //Default value.
                        }

                        if (CustomUtils.isBlank(tlvResponse.T49_CURRENCY_CODE)) {
                            tlvResponse.T49_CURRENCY_CODE = "188"; //Default value.
                        }

                        // The three capability strings get fixed hex defaults when absent. They
                        // are copied into MerchantDetail as plain strings without any check here.
                        if (CustomUtils.isBlank(tlvResponse.TTC_TERMINAL_CAPABILITIES)) {
                            tlvResponse.TTC_TERMINAL_CAPABILITIES = "E0B8C8";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TCB_CAPABILITIES_BELOW_CVM)) {
                            tlvResponse.TCB_CAPABILITIES_BELOW_CVM = "E00808";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TCA_CAPABILITIES_ABOVE_CVM)) {
                            tlvResponse.TCA_CAPABILITIES_ABOVE_CVM = "E06008";
                        }

                        // Amount and flag fields default to "0" or a zero-padded string, so the
                        // equality tests and parse calls further down read a value instead of a
                        // blank.
                        if (CustomUtils.isBlank(tlvResponse.TFL_FLOOR_LIMIT)) {
                            tlvResponse.TFL_FLOOR_LIMIT = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TFC_FORCE_CONTACT)) {
                            tlvResponse.TFC_FORCE_CONTACT = "000050000000";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TRS_REQUEST_SIGNATURE)) {
                            tlvResponse.TRS_REQUEST_SIGNATURE = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TAC_ALLOW_CREATE_USER)) {
                            tlvResponse.TAC_ALLOW_CREATE_USER = "0";
                        }

                        // Blank URL and data fields are normalised to "", so these values reach
                        // the response as empty strings.
                        if (CustomUtils.isBlank(tlvResponse.TBI_BI_URL)) {
                            tlvResponse.TBI_BI_URL = "";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TUG_USER_GUIDE_URL)) {
                            tlvResponse.TUG_USER_GUIDE_URL = "";
                        }

                        // Without this "0" default, Double.parseDouble on a blank tax rate would
                        // throw and the whole logon would come back as the "96" failure.
                        if (CustomUtils.isBlank(tlvResponse.TTR_TAX_RATE)) {
                            tlvResponse.TTR_TAX_RATE = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TRR_RETURN_RATE)) {
                            tlvResponse.TRR_RETURN_RATE = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TQA_QUOTAS_ACTIVE)) {
                            tlvResponse.TQA_QUOTAS_ACTIVE = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TQD_QUOTAS_DATA)) {
                            tlvResponse.TQD_QUOTAS_DATA = "";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TEA_EXTRAFINANCING_ACTIVE)) {
                            tlvResponse.TEA_EXTRAFINANCING_ACTIVE = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TED_EXTRAFINANCING_DATA)) {
                            tlvResponse.TED_EXTRAFINANCING_DATA = "";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TAL_ALLOW_LOYALTY)) {
                            tlvResponse.TAL_ALLOW_LOYALTY = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TAM_ALLOW_MANUAL_ENTRY)) {
                            tlvResponse.TAM_ALLOW_MANUAL_ENTRY = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TCR_CVC_REQUIRED)) {
                            tlvResponse.TCR_CVC_REQUIRED = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TTI_TAX_INCLUDED)) {
                            tlvResponse.TTI_TAX_INCLUDED = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TPR_PIN_REQUEST_AMOUNT)) {
                            tlvResponse.TPR_PIN_REQUEST_AMOUNT = "000000000000";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TRC_REQUEST_CARD_PIN)) {
                            tlvResponse.TRC_REQUEST_CARD_PIN = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TFG_FORCE_GEOLOCATION)) {
                            tlvResponse.TFG_FORCE_GEOLOCATION = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TAS_ALLOW_SETTLEMENT)) {
                            tlvResponse.TAS_ALLOW_SETTLEMENT = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TRA_ALLOW_REFUND_TRANSACTION)) {
                            tlvResponse.TRA_ALLOW_REFUND_TRANSACTION = "0";
                        }

                        if (CustomUtils.isBlank(tlvResponse.TCT_ALLOW_CHECKIN_TRANSACTION)) {
                            tlvResponse.TCT_ALLOW_CHECKIN_TRANSACTION = "0";
                        }

                        // Integer.valueOf accepts the "0" default. A non-numeric merchant id
                        // throws NumberFormatException, which the outer catch turns into a "96"
                        // failure for the whole logon.
                        merchantDetail.setId(Integer.valueOf(tlvResponse.TMI_MULTI_MERCHANT_ID));
                        merchantDetail.setTerminalId(tlvResponse.T41_TERMINAL_ID);
                        merchantDetail.setCardAcqId(tlvResponse.T42_CARD_ACQ_ID);
                        merchantDetail.setDescription(tlvResponse.T43_CARD_ACQ_NAME);
                        merchantDetail.setCountryCode(tlvResponse.TCC_COUNTRY_CODE);

                        // Currency codes are collected primary first, then secondary when present.
                        // After the default above the primary is never blank, so the list has one
                        // or two entries, such as [primary] or [primary, secondary], and
                        // CurrencyParser runs on every pass through this path.
                        if (!CustomUtils.isBlank(tlvResponse.T49_CURRENCY_CODE)) {
                            currencyNumberList.add(tlvResponse.T49_CURRENCY_CODE);
                        }
                        if (!CustomUtils.isBlank(tlvResponse.TCS_CURRENCY_CODE_SECONDARY)) {
                            currencyNumberList.add(tlvResponse.TCS_CURRENCY_CODE_SECONDARY);
                        }

                        if (currencyNumberList.size() > 0) {
                            merchantDetail.setCurrencyInfoList(CurrencyParser.parseCurrencyData(this.activity, currencyNumberList));
                        }

                        merchantDetail.setTerminalCapabilities(tlvResponse.TTC_TERMINAL_CAPABILITIES);
                        merchantDetail.setTerminalCapabilitiesBelowCVM(tlvResponse.TCB_CAPABILITIES_BELOW_CVM);
                        merchantDetail.setTerminalCapabilitiesAboveCVM(tlvResponse.TCA_CAPABILITIES_ABOVE_CVM);
                        merchantDetail.setRequestSignatureAmount(tlvResponse.TRS_REQUEST_SIGNATURE);
                        merchantDetail.setFloorLimit(tlvResponse.TFL_FLOOR_LIMIT);
                        merchantDetail.setForceContactAmount(tlvResponse.TFC_FORCE_CONTACT);

                        // Quotas are kept only when TQA is "1" and TQD has content, split on
                        // commas: "3,6,12" becomes ["3", "6", "12"]. Otherwise no quotas are set
                        // on the MerchantDetail.
                        if (!CustomUtils.isBlank(tlvResponse.TQD_QUOTAS_DATA)) {
                            if (tlvResponse.TQA_QUOTAS_ACTIVE.equals("1")) {
                                merchantDetail.setQuotasData(Arrays.asList(tlvResponse.TQD_QUOTAS_DATA.split(",")));
                            }
                        }

                        if (!CustomUtils.isBlank(tlvResponse.TAM_ALLOW_MANUAL_ENTRY)) {
                            if (tlvResponse.TAM_ALLOW_MANUAL_ENTRY.equals("1")) {
                                merchantDetail.setAllowManualEntry(true);
                            }
                        }

                        // CVC, card PIN, geolocation, settlement, refund, loyalty and check-in
                        // switches become true only for an exact "1". After the "0" defaults a
                        // missing value leaves them unset.
                        if (tlvResponse.TCR_CVC_REQUIRED.equals("1")) {
                            merchantDetail.setRequestCVC(true);
                        }

                        // Rates are parsed as doubles, and a tax rate above zero turns on tax
                        // application. Example: TTR "13" gives 13.0 and applyTaxToTransaction
                        // true, while the "0" default gives 0.0 and leaves it unset.
                        merchantDetail.setTaxRate(Double.parseDouble(tlvResponse.TTR_TAX_RATE));
                        merchantDetail.setTaxReturnRate(Double.parseDouble(tlvResponse.TRR_RETURN_RATE));

                        if (merchantDetail.getTaxRate() > 0) {
                            merchantDetail.setApplyTaxToTransaction(true);
                        }

                        if (!CustomUtils.isBlank(tlvResponse.TTI_TAX_INCLUDED)) {
                            if (tlvResponse.TTI_TAX_INCLUDED.equals("1")) {
                                merchantDetail.setTaxAmountIncluded(true);
                            }
                        }

                        if (tlvResponse.TRC_REQUEST_CARD_PIN.equals("1")) {
                            merchantDetail.setRequestCardPIN(true);
                        }

                        // The PIN request amount is passed on as the raw string, zero-padded
                        // default included; no conversion happens here.
                        merchantDetail.setRequestPINAmount(tlvResponse.TPR_PIN_REQUEST_AMOUNT);

                        if (tlvResponse.TFG_FORCE_GEOLOCATION.equals("1")) {
                            merchantDetail.setForceGeolocation(true);
                        }

                        // Signature limits are parsed only when present. A value that makes the
                        // parser throw fails the whole logon through the outer catch.
                        if (!CustomUtils.isNullOrBlank(tlvResponse.TSL_SIGNATURE_LIMITS)) {
                            merchantDetail.setSignatureLimits(SignatureLimitsParser.ParseMposSignatureLimits(tlvResponse.TSL_SIGNATURE_LIMITS));
                        }

                        if (tlvResponse.TAS_ALLOW_SETTLEMENT.equals("1")) {
                            merchantDetail.setAllowSettlement(true);
                        }

                        if (tlvResponse.TRA_ALLOW_REFUND_TRANSACTION.equals("1")) {
                            merchantDetail.setAllowRefund(true);
                        }

                        // Extrafinancing entries are split on commas like quotas, and only when
                        // TEA is "1" and TED has content.
                        if (!CustomUtils.isBlank(tlvResponse.TED_EXTRAFINANCING_DATA) && tlvResponse.TEA_EXTRAFINANCING_ACTIVE.equals("1")) {
                            merchantDetail.setExtrafinancingData(Arrays.asList(tlvResponse.TED_EXTRAFINANCING_DATA.split(",")));
                        }

                        if (tlvResponse.TAL_ALLOW_LOYALTY.equals("1")) {
                            merchantDetail.setAllowLoyalty(true);
                        }

                        // TIN is copied as received; it has no default.
                        merchantDetail.setIndi(tlvResponse.TIN_INDI);

                        if (tlvResponse.TCT_ALLOW_CHECKIN_TRANSACTION.equals("1")) {
                            merchantDetail.setAllowCheckIn(true);
                        }

                        // The single assembled merchant becomes the only entry of merchantList.
                        merchantList.add(merchantDetail);
                    }
                }
            }

            // Reached on every path that did not throw, approved or not. The TPE field is reported
            // here as the encrypted BDK, whereas the PEK handlers report the same field as an
            // encrypted PEK.
            logOnResponse.setApproved(isApproved);
            logOnResponse.setMultiMerchantMpos(isMultiMerchant);
            logOnResponse.setMerchantDetailList(merchantList);
            logOnResponse.setAllowCreateUser(allowCreateUser);
            logOnResponse.setUserFirstName(userFirstName);
            logOnResponse.setUserEmail(userEmail);
            logOnResponse.setDashboardURL(tlvResponse.TBI_BI_URL);
            logOnResponse.setResponseCode(responseCode);
            logOnResponse.setReasonText(tlvResponse.TRT_REASON_TEXT);
            logOnResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
            logOnResponse.setEncryptedBDK(tlvResponse.TPE_PRIMARY_ENCRYPTION_KEY);
            logOnResponse.setActiveTerminal(isActiveTerminal);
            logOnResponse.setSafetyNetDeviceCompatible(isSafetyNetDeviceCompatible);
            logOnResponse.setDebugData(debugData);
            logOnResponse.setAllowROB(allowROB);
            logOnResponse.setROBSmsSent(ROBSmsSent);
            logOnResponse.setRobPhoneConfirmed(isRobPhoneConfirmed);
            logOnResponse.setRobCallerId(robCallerId);
            logOnResponse.setRobCallerIdCountryCode(robCallerIdCountryCode);
            logOnResponse.setRobSupportedMerchantCategoryList(merchantCategories);
        } catch (Exception ex) {
            logOnResponse.setApproved(false);
            logOnResponse.setResponseCode("96");
            logOnResponse.setReasonText("96 - MposException");
        }

        listener.onWsLogOnResponse(logOnResponse);
    }

    /**
     * Follows the logon rule for users: TAC "1" marks user creation allowed, otherwise name and
     * email are copied. Both are read only for an approved reply; a decline delivers empty strings
     * and false.
     */
    private void handleTransactionPekResponse(hpte_iso_tlv tlvResponse) {
        TransactionPEKResponse transactionPEKResponse = new TransactionPEKResponse();
        try {
            boolean isApproved = tlvResponse.T39_RESPONSE_CODE.equals("00");
            String responseCode = tlvResponse.T39_RESPONSE_CODE;
            String userFirstName = "";
            String userEmail = "";
            boolean allowCreateUser = false;

            if (isApproved) {
                if (tlvResponse.TAC_ALLOW_CREATE_USER.equals("1")) {
                    allowCreateUser = true;
                } else {
                    userFirstName = tlvResponse.TUN_USER_NAME;
                    userEmail = tlvResponse.TEM_EMAIL;
                }
            }

            transactionPEKResponse.setApproved(isApproved);
            transactionPEKResponse.setAllowCreateUser(allowCreateUser);
            transactionPEKResponse.setUserFirstName(userFirstName);
            transactionPEKResponse.setUserEmail(userEmail);
            transactionPEKResponse.setResponseCode(responseCode);
            transactionPEKResponse.setReasonText(tlvResponse.TRT_REASON_TEXT);
            transactionPEKResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
            transactionPEKResponse.setEncryptedPEK(tlvResponse.TPE_PRIMARY_ENCRYPTION_KEY);
            // The KSN comes from T60 here, not from TIK as in the IMEI handler.
            transactionPEKResponse.setKsn(tlvResponse.T60_PRIVATE_USE);
        } catch (Exception ex) {
            transactionPEKResponse.setApproved(false);
            transactionPEKResponse.setResponseCode("96");
            transactionPEKResponse.setReasonText("96 - MposException");
        }

        listener.onWsTransactionPEKResponse(transactionPEKResponse);
    }

    /**
     * Same mapping as handleTransactionPekResponse with the TAC test written the other way round;
     * each TAC value leads to the same outcome in both.
     */
    private void handlePinPekResponse(hpte_iso_tlv tlvResponse) {
        PINPEKResponse pinPEKResponse = new PINPEKResponse();
        try {
            boolean isApproved = tlvResponse.T39_RESPONSE_CODE.equals("00");
            String responseCode = tlvResponse.T39_RESPONSE_CODE;
            String userFirstName = "";
            String userEmail = "";
            boolean allowCreateUser = false;

            if (isApproved) {
                if (!tlvResponse.TAC_ALLOW_CREATE_USER.equals("1")) {
                    userFirstName = tlvResponse.TUN_USER_NAME;
                    userEmail = tlvResponse.TEM_EMAIL;
                } else {
                    allowCreateUser = true;
                }
            }

            pinPEKResponse.setApproved(isApproved);
            pinPEKResponse.setAllowCreateUser(allowCreateUser);
            pinPEKResponse.setUserFirstName(userFirstName);
            pinPEKResponse.setUserEmail(userEmail);
            pinPEKResponse.setResponseCode(responseCode);
            pinPEKResponse.setReasonText(tlvResponse.TRT_REASON_TEXT);
            pinPEKResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
            pinPEKResponse.setEncryptedPEK(tlvResponse.TPE_PRIMARY_ENCRYPTION_KEY);
            pinPEKResponse.setKsn(tlvResponse.T60_PRIVATE_USE);
        } catch (Exception ex) {
            pinPEKResponse.setApproved(false);
            pinPEKResponse.setResponseCode("96");
            pinPEKResponse.setReasonText("96 - MposException");
        }

        listener.onWsPINPEKResponse(pinPEKResponse);
    }

    /**
     * Maps a sale reply, card or manual. Approved replies carry identifiers, ICC data, PAN, entry
     * mode, currency, batch, jack serial and an optional miscellaneous amount; declined ones carry
     * only the code, approval false and a reason text.
     */
    private void handleTransactionAuthorizationResponse(hpte_iso_tlv tlvResponse) {
        TransactionAuthorizationResponse authorizationResponse = new TransactionAuthorizationResponse();
        String reasonText;
        String jackSerial = "";

        try {
            authorizationResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);

            // Reason text when approved: if T63 contains "22" anywhere, its first two characters
            // are dropped ("22OK" gives "OK"); a blank T63 gives "No description"; anything else
            // is used whole.
            if (tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                //It's approved
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (CustomUtils.isBlank(tlvResponse.T63_ADDITIONAL_DATA)) {
                    reasonText = "No description";
                } else {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA;
                }

                try {
                    // Jack serial extraction. The prefix up to and including "%%MS" is found on an
                    // upper-cased copy, removed from the original text, and the rest is cut at the
                    // next "%%". Example: "P1%%MSABC123%%X" has "%%MS" at 2, prefix "P1%%MS",
                    // remainder "ABC123%%X", serial "ABC123".
                    if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                        String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                        String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                        jackSerial = val.substring(0, val.indexOf("%%"));
                    } else {
                        jackSerial = "";
                    }
                } catch (Exception clearEx) {
                }

                authorizationResponse.setApproved(true);
                authorizationResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
                authorizationResponse.setTerminalID(tlvResponse.T41_TERMINAL_ID);
                authorizationResponse.setCardAcquirerID(tlvResponse.T42_CARD_ACQ_ID);
                authorizationResponse.setRetrievalReferenceNumber(tlvResponse.T37_RETRIEVAL_REF_NO);
                authorizationResponse.setAuthorizationID(tlvResponse.T38_AUTH_ID_RESPONSE);
                authorizationResponse.setIccSysRelatedData(tlvResponse.T55_ICC_SYS_RELATED_DATA);
                // A fixed approval message is set here regardless of what the host returned in T63
                // or TRT.
                authorizationResponse.setTransactionMessage("TRANSACCIÓN APROBADA");
                authorizationResponse.setPan(tlvResponse.T02_PRIMARY_ACCOUNT_NUMBER);
                authorizationResponse.setPosEntryMode(tlvResponse.T22_POS_ENTRY_MODE);
                authorizationResponse.setCurrencyCode(tlvResponse.T49_CURRENCY_CODE);
                authorizationResponse.setBatchNumber(tlvResponse.TBN_BATCH_NUMBER);
                authorizationResponse.setReasonText(reasonText);
                authorizationResponse.setJackSerial(jackSerial);

                // Kept in its own try so a bad miscellaneous amount is only logged; the approval
                // and every field set above still reach the listener.
                try {
                    authorizationResponse.setMiscellaneousAmount(CustomUtils.isoAmountToDouble(tlvResponse.TMS_MISCELLANEOUS_AMOUNT));
                } catch (Exception ex) {
                    CustomUtils.printLog('E',"ContactlessReaderTAG", "Getting Miscellaneous Amount Exception: "+ex.getMessage());
                }
            } else {
                // Declined reason: the same "22" trimming on T63 first, then TRT if it is not
                // exactly "", else "No description". Unlike the approved branch, T63 text without
                // "22" is not used.
                authorizationResponse.setApproved(false);
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (!tlvResponse.TRT_REASON_TEXT.equals("")) {
                    reasonText = tlvResponse.TRT_REASON_TEXT;
                } else {
                    reasonText = "No description";
                }
                authorizationResponse.setReasonText(reasonText);
            }
        } catch (Exception ex) {
            // An exception outside the two inner catches replaces approval, code and reason with
            // the "96" triple; other fields already set stay as they are.
            authorizationResponse.setApproved(false);
            authorizationResponse.setResponseCode("96");
            authorizationResponse.setReasonText("96 - MposException");
        }
        listener.onWsTransactionAuthorizationResponse(authorizationResponse);
    }

    /**
     * Refund replies are mapped like sale replies, except that no miscellaneous amount is read and
     * the result goes to onWsRefundTransactionAuthorizationResponse.
     */
    private void handleRefundResponse(hpte_iso_tlv tlvResponse) {
        TransactionAuthorizationResponse authorizationResponse = new TransactionAuthorizationResponse();
        String reasonText;
        String jackSerial = "";

        try {
            authorizationResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);

            if (tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (!CustomUtils.isBlank(tlvResponse.T63_ADDITIONAL_DATA)) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA;
                } else {
                    reasonText = "No description";
                }

                try {
                    if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                        String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                        String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                        jackSerial = val.substring(0, val.indexOf("%%"));
                    } else {
                        jackSerial = "";
                    }
                } catch (Exception clearEx) {
                }

                authorizationResponse.setApproved(true);
                authorizationResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
                authorizationResponse.setTerminalID(tlvResponse.T41_TERMINAL_ID);
                authorizationResponse.setCardAcquirerID(tlvResponse.T42_CARD_ACQ_ID);
                authorizationResponse.setRetrievalReferenceNumber(tlvResponse.T37_RETRIEVAL_REF_NO);
                authorizationResponse.setAuthorizationID(tlvResponse.T38_AUTH_ID_RESPONSE);
                authorizationResponse.setIccSysRelatedData(tlvResponse.T55_ICC_SYS_RELATED_DATA);
                authorizationResponse.setTransactionMessage("TRANSACCIÓN APROBADA");
                authorizationResponse.setPan(tlvResponse.T02_PRIMARY_ACCOUNT_NUMBER);
                authorizationResponse.setPosEntryMode(tlvResponse.T22_POS_ENTRY_MODE);
                authorizationResponse.setCurrencyCode(tlvResponse.T49_CURRENCY_CODE);
                authorizationResponse.setBatchNumber(tlvResponse.TBN_BATCH_NUMBER);
                authorizationResponse.setReasonText(reasonText);
                authorizationResponse.setJackSerial(jackSerial);
            } else {
                authorizationResponse.setApproved(false);
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (!tlvResponse.TRT_REASON_TEXT.equals("")) {
                    reasonText = tlvResponse.TRT_REASON_TEXT;
                } else {
                    reasonText = "No description";
                }
                authorizationResponse.setReasonText(reasonText);
            }
        } catch (Exception ex) {
            authorizationResponse.setApproved(false);
            authorizationResponse.setResponseCode("96");
            authorizationResponse.setReasonText("96 - MposException");
        }
        listener.onWsRefundTransactionAuthorizationResponse(authorizationResponse);
    }

    /**
     * Check-in replies use the sale mapping, miscellaneous amount included, and go to
     * onWsCheckInTransactionAuthorizationResponse.
     */
    private void handleCheckInTransactionResponse(hpte_iso_tlv tlvResponse) {
        TransactionAuthorizationResponse authorizationResponse = new TransactionAuthorizationResponse();
        String reasonText;
        String jackSerial = "";

        try {
            authorizationResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);

            if (tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (!CustomUtils.isBlank(tlvResponse.T63_ADDITIONAL_DATA)) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA;
                } else {
                    reasonText = "No description";
                }

                try {
                    if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                        String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                        String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                        jackSerial = val.substring(0, val.indexOf("%%"));
                    }
                } catch (Exception clearEx) {
                }

                authorizationResponse.setApproved(true);
                authorizationResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
                authorizationResponse.setTerminalID(tlvResponse.T41_TERMINAL_ID);
                authorizationResponse.setCardAcquirerID(tlvResponse.T42_CARD_ACQ_ID);
                authorizationResponse.setRetrievalReferenceNumber(tlvResponse.T37_RETRIEVAL_REF_NO);
                authorizationResponse.setAuthorizationID(tlvResponse.T38_AUTH_ID_RESPONSE);
                authorizationResponse.setIccSysRelatedData(tlvResponse.T55_ICC_SYS_RELATED_DATA);
                authorizationResponse.setTransactionMessage("TRANSACCIÓN APROBADA");
                authorizationResponse.setPan(tlvResponse.T02_PRIMARY_ACCOUNT_NUMBER);
                authorizationResponse.setPosEntryMode(tlvResponse.T22_POS_ENTRY_MODE);
                authorizationResponse.setCurrencyCode(tlvResponse.T49_CURRENCY_CODE);
                authorizationResponse.setBatchNumber(tlvResponse.TBN_BATCH_NUMBER);
                authorizationResponse.setReasonText(reasonText);
                authorizationResponse.setJackSerial(jackSerial);

                try {
                    authorizationResponse.setMiscellaneousAmount(CustomUtils.isoAmountToDouble(tlvResponse.TMS_MISCELLANEOUS_AMOUNT));
                } catch (Exception ex) {
                    CustomUtils.printLog('E',"ContactlessReaderTAG", "Getting Miscellaneous Amount Exception: "+ex.getMessage());
                }


            } else {
                authorizationResponse.setApproved(false);
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (!tlvResponse.TRT_REASON_TEXT.equals("")) {
                    reasonText = tlvResponse.TRT_REASON_TEXT;
                } else {
                    reasonText = "No description";
                }
                authorizationResponse.setReasonText(reasonText);
            }
        } catch (Exception ex) {
            authorizationResponse.setApproved(false);
            authorizationResponse.setResponseCode("96");
            authorizationResponse.setReasonText("96 - MposException");
        }
        listener.onWsCheckInTransactionAuthorizationResponse(authorizationResponse);
    }

    /**
     * The same mapping as check-in; only the listener method differs.
     */
    private void handleCheckInReauthorizationResponse(hpte_iso_tlv tlvResponse) {
        TransactionAuthorizationResponse authorizationResponse = new TransactionAuthorizationResponse();
        String reasonText;
        String jackSerial = "";

        try {
            authorizationResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);

            if (tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (!CustomUtils.isBlank(tlvResponse.T63_ADDITIONAL_DATA)) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA;
                } else {
                    reasonText = "No description";
                }

                try {
                    if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                        String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                        String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                        jackSerial = val.substring(0, val.indexOf("%%"));
                    }
                } catch (Exception clearEx) {
                }

                authorizationResponse.setApproved(true);
                authorizationResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
                authorizationResponse.setTerminalID(tlvResponse.T41_TERMINAL_ID);
                authorizationResponse.setCardAcquirerID(tlvResponse.T42_CARD_ACQ_ID);
                authorizationResponse.setRetrievalReferenceNumber(tlvResponse.T37_RETRIEVAL_REF_NO);
                authorizationResponse.setAuthorizationID(tlvResponse.T38_AUTH_ID_RESPONSE);
                authorizationResponse.setIccSysRelatedData(tlvResponse.T55_ICC_SYS_RELATED_DATA);
                authorizationResponse.setTransactionMessage("TRANSACCIÓN APROBADA");
                authorizationResponse.setPan(tlvResponse.T02_PRIMARY_ACCOUNT_NUMBER);
                authorizationResponse.setPosEntryMode(tlvResponse.T22_POS_ENTRY_MODE);
                authorizationResponse.setCurrencyCode(tlvResponse.T49_CURRENCY_CODE);
                authorizationResponse.setBatchNumber(tlvResponse.TBN_BATCH_NUMBER);
                authorizationResponse.setReasonText(reasonText);
                authorizationResponse.setJackSerial(jackSerial);

                try {
                    authorizationResponse.setMiscellaneousAmount(CustomUtils.isoAmountToDouble(tlvResponse.TMS_MISCELLANEOUS_AMOUNT));
                } catch (Exception ex) {
                    CustomUtils.printLog('E',"ContactlessReaderTAG", "Getting Miscellaneous Amount Exception: "+ex.getMessage());
                }
            } else {
                authorizationResponse.setApproved(false);
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (!tlvResponse.TRT_REASON_TEXT.equals("")) {
                    reasonText = tlvResponse.TRT_REASON_TEXT;
                } else {
                    reasonText = "No description";
                }
                authorizationResponse.setReasonText(reasonText);
            }
        } catch (Exception ex) {
            authorizationResponse.setApproved(false);
            authorizationResponse.setResponseCode("96");
            authorizationResponse.setReasonText("96 - MposException");
        }
        listener.onWsCheckInReauthorizationTransactionResponse(authorizationResponse);
    }

    /**
     * The same mapping as check-in, including the miscellaneous amount.
     */
    private void handleCheckOutResponse(hpte_iso_tlv tlvResponse) {
        TransactionAuthorizationResponse authorizationResponse = new TransactionAuthorizationResponse();
        String reasonText;
        String jackSerial = "";

        try {
            authorizationResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);

            if (tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (!CustomUtils.isBlank(tlvResponse.T63_ADDITIONAL_DATA)) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA;
                } else {
                    reasonText = "No description";
                }

                try {
                    if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                        String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                        String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                        jackSerial = val.substring(0, val.indexOf("%%"));
                    }
                } catch (Exception clearEx) {
                }

                authorizationResponse.setApproved(true);
                authorizationResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
                authorizationResponse.setTerminalID(tlvResponse.T41_TERMINAL_ID);
                authorizationResponse.setCardAcquirerID(tlvResponse.T42_CARD_ACQ_ID);
                authorizationResponse.setRetrievalReferenceNumber(tlvResponse.T37_RETRIEVAL_REF_NO);
                authorizationResponse.setAuthorizationID(tlvResponse.T38_AUTH_ID_RESPONSE);
                authorizationResponse.setIccSysRelatedData(tlvResponse.T55_ICC_SYS_RELATED_DATA);
                authorizationResponse.setTransactionMessage("TRANSACCIÓN APROBADA");
                authorizationResponse.setPan(tlvResponse.T02_PRIMARY_ACCOUNT_NUMBER);
                authorizationResponse.setPosEntryMode(tlvResponse.T22_POS_ENTRY_MODE);
                authorizationResponse.setCurrencyCode(tlvResponse.T49_CURRENCY_CODE);
                authorizationResponse.setBatchNumber(tlvResponse.TBN_BATCH_NUMBER);
                authorizationResponse.setReasonText(reasonText);
                authorizationResponse.setJackSerial(jackSerial);

                try {
                    authorizationResponse.setMiscellaneousAmount(CustomUtils.isoAmountToDouble(tlvResponse.TMS_MISCELLANEOUS_AMOUNT));
                } catch (Exception ex) {
                    CustomUtils.printLog('E',"ContactlessReaderTAG", "Getting Miscellaneous Amount Exception: "+ex.getMessage());
                }

            } else {
                authorizationResponse.setApproved(false);
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (!tlvResponse.TRT_REASON_TEXT.equals("")) {
                    reasonText = tlvResponse.TRT_REASON_TEXT;
                } else {
                    reasonText = "No description";
                }
                authorizationResponse.setReasonText(reasonText);
            }
        } catch (Exception ex) {
            authorizationResponse.setApproved(false);
            authorizationResponse.setResponseCode("96");
            authorizationResponse.setReasonText("96 - MposException");
        }
        // Check-out results use the same callback as check-in,
        // onWsCheckInTransactionAuthorizationResponse.
        listener.onWsCheckInTransactionAuthorizationResponse(authorizationResponse);
    }

    /**
     * Offline-store replies. The branches test for a decline first, but the mapping matches the
     * refund handler, with no miscellaneous amount.
     */
    private void handleOfflineStoreResponse(hpte_iso_tlv tlvResponse) {
        TransactionAuthorizationResponse authorizationResponse = new TransactionAuthorizationResponse();
        String reasonText;
        String jackSerial = "";

        try {
            authorizationResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);

            if (!tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                authorizationResponse.setApproved(false);
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (!tlvResponse.TRT_REASON_TEXT.equals("")) {
                    reasonText = tlvResponse.TRT_REASON_TEXT;
                } else {
                    reasonText = "No description";
                }
                authorizationResponse.setReasonText(reasonText);
            } else {
                if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
                } else if (!CustomUtils.isBlank(tlvResponse.T63_ADDITIONAL_DATA)) {
                    reasonText = tlvResponse.T63_ADDITIONAL_DATA;
                } else {
                    reasonText = "No description";
                }

                try {
                    if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                        String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                        String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                        jackSerial = val.substring(0, val.indexOf("%%"));
                    }
                } catch (Exception clearEx) {
                }

                authorizationResponse.setApproved(true);
                authorizationResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
                authorizationResponse.setTerminalID(tlvResponse.T41_TERMINAL_ID);
                authorizationResponse.setCardAcquirerID(tlvResponse.T42_CARD_ACQ_ID);
                authorizationResponse.setRetrievalReferenceNumber(tlvResponse.T37_RETRIEVAL_REF_NO);
                authorizationResponse.setAuthorizationID(tlvResponse.T38_AUTH_ID_RESPONSE);
                authorizationResponse.setIccSysRelatedData(tlvResponse.T55_ICC_SYS_RELATED_DATA);
                authorizationResponse.setTransactionMessage("TRANSACCIÓN APROBADA");
                authorizationResponse.setPan(tlvResponse.T02_PRIMARY_ACCOUNT_NUMBER);
                authorizationResponse.setPosEntryMode(tlvResponse.T22_POS_ENTRY_MODE);
                authorizationResponse.setCurrencyCode(tlvResponse.T49_CURRENCY_CODE);
                authorizationResponse.setBatchNumber(tlvResponse.TBN_BATCH_NUMBER);
                authorizationResponse.setReasonText(reasonText);
                authorizationResponse.setJackSerial(jackSerial);
            }
        } catch (Exception ex) {
            authorizationResponse.setApproved(false);
            authorizationResponse.setResponseCode("96");
            authorizationResponse.setReasonText("96 - MposException");
        }
        listener.onWsOfflineTransactionStoreResponse(authorizationResponse);
    }

    /**
     * Reversal replies take their reason from T63 before looking at the code: "22" trimming, else
     * the whole T63, else "No description". TRT is not consulted.
     */
    private void handleReversalResponse(hpte_iso_tlv tlvResponse) {
        TransactionReversalResponse reversalResponse = new TransactionReversalResponse();
        String jackSerial = "";
        String reasonText;

        try {
            if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
            } else if (!CustomUtils.isBlank(tlvResponse.T63_ADDITIONAL_DATA)) {
                reasonText = tlvResponse.T63_ADDITIONAL_DATA;
            } else {
                reasonText = "No description";
            }

            try {
                if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                    String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                    jackSerial = val.substring(0, val.indexOf("%%"));
                }
            } catch (Exception ex) {
            }


            // Code, jack serial and reason are set for both outcomes. The retrieval reference,
            // trace, authorization id and PAN are set only for an approved reversal.
            reversalResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);
            reversalResponse.setJackSerial(jackSerial);
            reversalResponse.setReasonText(reasonText);
            if (!tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                reversalResponse.setApproved(false);
                reversalResponse.setTransactionMessage("NOT APPROVED");
            } else {
                reversalResponse.setApproved(true);
                reversalResponse.setTransactionMessage("APPROVED");
                reversalResponse.setRetrievalReferenceNumber(tlvResponse.T37_RETRIEVAL_REF_NO);
                reversalResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
                reversalResponse.setAuthorizationID(tlvResponse.T38_AUTH_ID_RESPONSE);
                reversalResponse.setPan(tlvResponse.T02_PRIMARY_ACCOUNT_NUMBER);
            }
        } catch (Exception ex) {
            reversalResponse.setApproved(false);
            reversalResponse.setResponseCode("96");
            reversalResponse.setReasonText("96 - MposException");
        }

        listener.onWsTransactionReversalResponse(reversalResponse);
    }

    /**
     * Voucher-storage replies. The reason is TRT when it has content, else "No Description", for
     * either outcome; approval follows the "00" code, and code, jack serial and trace are always
     * copied.
     */
    private void handleStoreVoucherResponse(hpte_iso_tlv tlvResponse) {
        StoreVoucherResponse voucherResponse = new StoreVoucherResponse();
        String jackSerial = "";
        String reasonText;

        try {

            if (!CustomUtils.isBlank(tlvResponse.TRT_REASON_TEXT)) {
                reasonText = tlvResponse.TRT_REASON_TEXT;
            } else {
                reasonText = "No Description";
            }

            try {
                if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                    String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                    jackSerial = val.substring(0, val.indexOf("%%"));
                }
            } catch (Exception ex) {
            }

            voucherResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);
            voucherResponse.setJackSerial(jackSerial);
            voucherResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);

            if (!tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                voucherResponse.setApproved(false);
                if (!CustomUtils.isBlank(reasonText)) {
                    voucherResponse.setReasonText(reasonText);
                } else {
                    voucherResponse.setReasonText("NO APROBADA");
                }
            } else {
                voucherResponse.setApproved(true);
                if (!CustomUtils.isBlank(reasonText)) {
                    voucherResponse.setReasonText(reasonText);
                } else {
                    voucherResponse.setReasonText("APROBADA");
                }
            }
        } catch (Exception ex) {
            voucherResponse.setApproved(false);
            voucherResponse.setResponseCode("96");
            voucherResponse.setReasonText("96 - MposException");
        }
        listener.onWsStoreVoucherResponse(voucherResponse);
    }

    /**
     * Mail-voucher replies use the same mapping as voucher storage and go to
     * onWsSendMailVoucherResponse.
     */
    private void handleSendMailVoucherResponse(hpte_iso_tlv tlvResponse) {
        SendMailVoucherResponse sendVoucherResponse = new SendMailVoucherResponse();
        String jackSerial = "";
        String reasonText;

        try {

            if (!CustomUtils.isBlank(tlvResponse.TRT_REASON_TEXT)) {
                reasonText = tlvResponse.TRT_REASON_TEXT;
            } else {
                reasonText = "No Description";
            }

            try {
                if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                    String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                    jackSerial = val.substring(0, val.indexOf("%%"));
                }
            } catch (Exception ex) {
            }

            sendVoucherResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);
            sendVoucherResponse.setJackSerial(jackSerial);
            sendVoucherResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);

            if (!tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                sendVoucherResponse.setApproved(false);
                if (!CustomUtils.isBlank(reasonText)) {
                    sendVoucherResponse.setReasonText(reasonText);
                } else {
                    sendVoucherResponse.setReasonText("NO APROBADA");
                }
            } else {
                sendVoucherResponse.setApproved(true);
                if (!CustomUtils.isBlank(reasonText)) {
                    sendVoucherResponse.setReasonText(reasonText);
                } else {
                    sendVoucherResponse.setReasonText("APROBADA");
                }
            }
        } catch (Exception ex) {
            sendVoucherResponse.setApproved(false);
            sendVoucherResponse.setResponseCode("96");
            sendVoucherResponse.setReasonText("96 - MposException");
        }
        listener.onWsSendMailVoucherResponse(sendVoucherResponse);
    }

    /**
     * History replies. The reason text follows the declined-sale rule ("22" trimming on T63, then
     * TRT, then "No description") regardless of outcome.
     */
    private void handleHistoryResponse(hpte_iso_tlv tlvResponse) {
        TransactionsHistoryResponse historyResponse = new TransactionsHistoryResponse();
        String reasonText;

        String historyTransactionData;

        try {
            String systemTrace = tlvResponse.T11_SYSTEM_TRACE_NUMBER;
            String responseCode = tlvResponse.T39_RESPONSE_CODE;

            if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
            } else if (!tlvResponse.TRT_REASON_TEXT.equals("")) {
                reasonText = tlvResponse.TRT_REASON_TEXT;
            } else {
                reasonText = "No description";
            }

            boolean isApproved = tlvResponse.T39_RESPONSE_CODE.equals("00");

            if (isApproved) {
                // T48 is passed through as the raw history payload only on approval; a decline
                // delivers "".
                historyTransactionData = tlvResponse.T48_ADD_DATA_PRIVATE;
            } else {
                historyTransactionData = "";
            }

            historyResponse.setSystemTrace(systemTrace);
            historyResponse.setApproved(isApproved);
            historyResponse.setReasonText(reasonText);
            historyResponse.setResponseCode(responseCode);
            historyResponse.setHistoryTransactionData(historyTransactionData);
        } catch (Exception ex) {
            historyResponse.setApproved(false);
            historyResponse.setResponseCode("96");
            historyResponse.setReasonText("96 - MposException");
        }

        listener.onWsHistoryTransactionsResponse(historyResponse);
    }

    /**
     * Annulment replies follow the reversal mapping exactly, with "APPROVED" or "NOT APPROVED" as
     * the transaction message.
     */
    private void handleAnnulmentResponse(hpte_iso_tlv tlvResponse) {
        TransactionAnnulmentResponse annulmentResponse = new TransactionAnnulmentResponse();
        String jackSerial = "";
        String reasonText;

        try {
            if (tlvResponse.T63_ADDITIONAL_DATA.contains("22")) {
                reasonText = tlvResponse.T63_ADDITIONAL_DATA.substring(2);
            } else if (!CustomUtils.isBlank(tlvResponse.T63_ADDITIONAL_DATA)) {
                reasonText = tlvResponse.T63_ADDITIONAL_DATA;
            } else {
                reasonText = "No description";
            }

            try {
                if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                    String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                    jackSerial = val.substring(0, val.indexOf("%%"));
                }
            } catch (Exception ex) {
            }

            annulmentResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);
            annulmentResponse.setJackSerial(jackSerial);
            annulmentResponse.setReasonText(reasonText);
            if (!tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                annulmentResponse.setApproved(false);
                annulmentResponse.setTransactionMessage("NOT APPROVED");
            } else {
                annulmentResponse.setApproved(true);
                annulmentResponse.setTransactionMessage("APPROVED");
                annulmentResponse.setRetrievalReferenceNumber(tlvResponse.T37_RETRIEVAL_REF_NO);
                annulmentResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
                annulmentResponse.setAuthorizationID(tlvResponse.T38_AUTH_ID_RESPONSE);
                annulmentResponse.setPan(tlvResponse.T02_PRIMARY_ACCOUNT_NUMBER);
            }
        } catch (Exception ex) {
            annulmentResponse.setApproved(false);
            annulmentResponse.setResponseCode("96");
            annulmentResponse.setReasonText("96 - MposException");
        }

        listener.onWsTransactionAnnulmentResponse(annulmentResponse);
    }

    /**
     * Settlement replies follow the voucher-storage mapping and go to onWsSettlementResponse.
     */
    private void handleSettlementResponse(hpte_iso_tlv tlvResponse) {
        SettlementResponse settlementResponse = new SettlementResponse();
        String jackSerial = "";
        String reasonText;

        try {

            if (!CustomUtils.isBlank(tlvResponse.TRT_REASON_TEXT)) {
                reasonText = tlvResponse.TRT_REASON_TEXT;
            } else {
                reasonText = "No Description";
            }

            try {
                if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                    String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                    jackSerial = val.substring(0, val.indexOf("%%"));
                }
            } catch (Exception ex) {
            }

            settlementResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);
            settlementResponse.setJackSerial(jackSerial);
            settlementResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);

            if (!tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                settlementResponse.setApproved(false);
                if (!CustomUtils.isBlank(reasonText)) {
                    settlementResponse.setReasonText(reasonText);
                } else {
                    settlementResponse.setReasonText("NO APROBADA");
                }
            } else {
                settlementResponse.setApproved(true);
                if (!CustomUtils.isBlank(reasonText)) {
                    settlementResponse.setReasonText(reasonText);
                } else {
                    settlementResponse.setReasonText("APROBADA");
                }
            }
        } catch (Exception ex) {
            settlementResponse.setApproved(false);
            settlementResponse.setResponseCode("96");
            settlementResponse.setReasonText("96 - MposException");
        }
        listener.onWsSettlementResponse(settlementResponse);
    }

    /**
     * Sign-up replies copy the user name and email for every outcome, not only on approval.
     */
    private void handleSignUpUserResponse(hpte_iso_tlv tlvResponse) {
        SignUpUserResponse signUpUserResponse = new SignUpUserResponse();
        String jackSerial = "";
        String reasonText;

        try {
            if (!CustomUtils.isBlank(tlvResponse.TRT_REASON_TEXT)) {
                reasonText = tlvResponse.TRT_REASON_TEXT;
            } else {
                reasonText = "No Description";
            }

            try {
                if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                    String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                    jackSerial = val.substring(0, val.indexOf("%%"));
                } else if (!CustomUtils.isBlank(tlvResponse.T61_PRODUCT_CODES)) {
                    jackSerial = tlvResponse.T61_PRODUCT_CODES;
                }
            } catch (Exception ex) {
            }

            signUpUserResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);
            signUpUserResponse.setJackSerial(jackSerial);
            signUpUserResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
            signUpUserResponse.setUserName(tlvResponse.TUN_USER_NAME);
            signUpUserResponse.setUserEmail(tlvResponse.TEM_EMAIL);

            if (!tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                signUpUserResponse.setApproved(false);
                if (!CustomUtils.isBlank(reasonText)) {
                    signUpUserResponse.setReasonText(reasonText);
                } else {
                    signUpUserResponse.setReasonText("NO APROBADA");
                }
            } else {
                signUpUserResponse.setApproved(true);
                if (!CustomUtils.isBlank(reasonText)) {
                    signUpUserResponse.setReasonText(reasonText);
                } else {
                    signUpUserResponse.setReasonText("APROBADA");
                }
                // The password from TUP is set only for an approved sign-up.
                signUpUserResponse.setUserPassword(tlvResponse.TUP_USER_PASSWORD);
            }
        } catch (Exception ex) {
            signUpUserResponse.setApproved(false);
            signUpUserResponse.setResponseCode("96");
            signUpUserResponse.setReasonText("96 - MposException");
        }
        listener.onWsSignUpUserResponse(signUpUserResponse);
    }

    /**
     * Approval, code, reason and trace are set first. Then the TSM text must match a
     * GeneralSecurityException constant name exactly, because Enum.valueOf throws for any other
     * string or null. When it throws, the catch overwrites approval, code and reason with "96",
     * the trace stays, and the active-terminal flag is never set.
     */
    private void handleSecurityCheckCountResponse(hpte_iso_tlv tlvResponse) {
        SecurityCheckCountResponse securityCheckCountResponse = new SecurityCheckCountResponse();
        try {
            boolean isApproved = tlvResponse.T39_RESPONSE_CODE.equals("00");
            String responseCode = tlvResponse.T39_RESPONSE_CODE;
            boolean isActiveTerminal = tlvResponse.TAT_ACTIVE_TERMINAL.equals("1");

            securityCheckCountResponse.setApproved(isApproved);
            securityCheckCountResponse.setResponseCode(responseCode);
            securityCheckCountResponse.setReasonText(tlvResponse.TRT_REASON_TEXT);
            securityCheckCountResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
            securityCheckCountResponse.setSecurityMessage(GeneralSecurityException.valueOf(tlvResponse.TSM_SECURITY_MESSAGE));
            securityCheckCountResponse.setActiveTerminal(isActiveTerminal);
        } catch (Exception ex) {
            securityCheckCountResponse.setApproved(false);
            securityCheckCountResponse.setResponseCode("96");
            securityCheckCountResponse.setReasonText("96 - MposException");
        }
        listener.onWsSecurityCheckCountResponse(securityCheckCountResponse);
    }

    /**
     * Maps the first onboarding reply. The reason is TRT or "No Description", and the jack serial
     * uses the marker rule with a whole-T61 fallback.
     */
    private void handleRapidOnBoardingResponse(hpte_iso_tlv tlvResponse) {
        RapidOnBoardingResponse rapidOnBoardingResponse = new RapidOnBoardingResponse();
        String jackSerial = "";
        String reasonText;

        try {
            if (!CustomUtils.isBlank(tlvResponse.TRT_REASON_TEXT)) {
                reasonText = tlvResponse.TRT_REASON_TEXT;
            } else {
                reasonText = "No Description";
            }

            try {
                // The serial test is written the other way round from most handlers, with the same
                // result: with the marker, the text between "%%MS" and the next "%%"; without it,
                // a non-blank T61 used whole.
                if (!tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                    if (!CustomUtils.isBlank(tlvResponse.T61_PRODUCT_CODES)) {
                        jackSerial = tlvResponse.T61_PRODUCT_CODES;
                    }
                } else {
                    String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                    jackSerial = val.substring(0, val.indexOf("%%"));
                }
            } catch (Exception ex) {
            }

            // A declined reply only gets a reason text here; setApproved is not called on this
            // path.
            if (!tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                if (!CustomUtils.isBlank(reasonText)) {
                    rapidOnBoardingResponse.setReasonText(reasonText);
                } else {
                    rapidOnBoardingResponse.setReasonText("NO APROBADA");
                }
            } else {
                // Approval also sets needSmsCodeVerification and copies terminal, acquirer, user
                // and caller details.
                rapidOnBoardingResponse.setApproved(true);
                rapidOnBoardingResponse.setNeedSmsCodeVerification(true);
                if (!CustomUtils.isBlank(reasonText)) {
                    rapidOnBoardingResponse.setReasonText(reasonText);
                } else {
                    rapidOnBoardingResponse.setReasonText("APROBADA");
                }
                rapidOnBoardingResponse.setTerminalId(tlvResponse.T41_TERMINAL_ID);
                rapidOnBoardingResponse.setCardAcqId(tlvResponse.T42_CARD_ACQ_ID);
                rapidOnBoardingResponse.setUserEmail(tlvResponse.TEM_EMAIL);
                rapidOnBoardingResponse.setUserName(tlvResponse.TUN_USER_NAME);
                rapidOnBoardingResponse.setUserCallerCountryCode(tlvResponse.TCZ_CALLER_COUNTRY_CODE_ZONE);
                rapidOnBoardingResponse.setUserCallerId(tlvResponse.TCI_CALLER_ID);
            }

            // Code, jack serial and trace are copied for both outcomes after the branch.
            rapidOnBoardingResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);
            rapidOnBoardingResponse.setJackSerial(jackSerial);
            rapidOnBoardingResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);

        } catch (Exception ex) {
            rapidOnBoardingResponse.setApproved(false);
            rapidOnBoardingResponse.setResponseCode("96");
            rapidOnBoardingResponse.setReasonText("96 - MposException");
        }
        listener.onWsRapidOnBoardingResponse(rapidOnBoardingResponse);
    }

    /**
     * Send-SMS replies. Same reason and serial rules as the onboarding reply; a decline likewise
     * does not call setApproved.
     */
    private void handleRapidOnBoardingSendSmsResponse(hpte_iso_tlv tlvResponse) {
        RapidOnBoardingSendSMSResponse rapidOnBoardingSendSMSResponse = new RapidOnBoardingSendSMSResponse();
        String jackSerial = "";
        String reasonText;

        try {
            if (!CustomUtils.isBlank(tlvResponse.TRT_REASON_TEXT)) {
                reasonText = tlvResponse.TRT_REASON_TEXT;
            } else {
                reasonText = "No Description";
            }

            try {
                if (!tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                    if (!CustomUtils.isBlank(tlvResponse.T61_PRODUCT_CODES)) {
                        jackSerial = tlvResponse.T61_PRODUCT_CODES;
                    }
                } else {
                    String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                    jackSerial = val.substring(0, val.indexOf("%%"));
                }
            } catch (Exception ex) {
            }

            if (!tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                if (!CustomUtils.isBlank(reasonText)) {
                    rapidOnBoardingSendSMSResponse.setReasonText(reasonText);
                } else {
                    rapidOnBoardingSendSMSResponse.setReasonText("NO APROBADA");
                }
            } else {
                rapidOnBoardingSendSMSResponse.setApproved(true);
                if (!CustomUtils.isBlank(reasonText)) {
                    rapidOnBoardingSendSMSResponse.setReasonText(reasonText);
                } else {
                    rapidOnBoardingSendSMSResponse.setReasonText("APROBADA");
                }
            }
            rapidOnBoardingSendSMSResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);
            rapidOnBoardingSendSMSResponse.setJackSerial(jackSerial);
            rapidOnBoardingSendSMSResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
            // The caller country code and caller id are copied for both outcomes.
            rapidOnBoardingSendSMSResponse.setUserCallerCountryCode(tlvResponse.TCZ_CALLER_COUNTRY_CODE_ZONE);
            rapidOnBoardingSendSMSResponse.setUserCallerId(tlvResponse.TCI_CALLER_ID);
        } catch (Exception ex) {
            rapidOnBoardingSendSMSResponse.setApproved(false);
            rapidOnBoardingSendSMSResponse.setResponseCode("96");
            rapidOnBoardingSendSMSResponse.setReasonText("96 - MposException");
        }
        listener.onWsRapidOnBoardingSendSMSResponse(rapidOnBoardingSendSMSResponse);
    }

    /**
     * Resend-SMS replies use the send-SMS mapping and also copy the user email.
     */
    private void handleRapidOnBoardingResendSmsResponse(hpte_iso_tlv tlvResponse) {
        RapidOnBoardingResendSMSResponse rapidOnBoardingResendSMSResponse = new RapidOnBoardingResendSMSResponse();
        String jackSerial = "";
        String reasonText;

        try {
            if (!CustomUtils.isBlank(tlvResponse.TRT_REASON_TEXT)) {
                reasonText = tlvResponse.TRT_REASON_TEXT;
            } else {
                reasonText = "No Description";
            }

            try {
                if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                    String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                    jackSerial = val.substring(0, val.indexOf("%%"));
                } else if (!CustomUtils.isBlank(tlvResponse.T61_PRODUCT_CODES)) {
                    jackSerial = tlvResponse.T61_PRODUCT_CODES;
                }
            } catch (Exception ex) {
            }

            if (tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                rapidOnBoardingResendSMSResponse.setApproved(true);
                if (!CustomUtils.isBlank(reasonText)) {
                    rapidOnBoardingResendSMSResponse.setReasonText(reasonText);
                } else {
                    rapidOnBoardingResendSMSResponse.setReasonText("APROBADA");
                }
            } else {
                if (!CustomUtils.isBlank(reasonText)) {
                    rapidOnBoardingResendSMSResponse.setReasonText(reasonText);
                } else {
                    rapidOnBoardingResendSMSResponse.setReasonText("NO APROBADA");
                }
            }
            rapidOnBoardingResendSMSResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);
            rapidOnBoardingResendSMSResponse.setJackSerial(jackSerial);
            rapidOnBoardingResendSMSResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
            rapidOnBoardingResendSMSResponse.setUserEmail(tlvResponse.TEM_EMAIL);
            rapidOnBoardingResendSMSResponse.setUserCallerCountryCode(tlvResponse.TCZ_CALLER_COUNTRY_CODE_ZONE);
            rapidOnBoardingResendSMSResponse.setUserCallerId(tlvResponse.TCI_CALLER_ID);
        } catch (Exception ex) {
            rapidOnBoardingResendSMSResponse.setApproved(false);
            rapidOnBoardingResendSMSResponse.setResponseCode("96");
            rapidOnBoardingResendSMSResponse.setReasonText("96 - MposException");
        }
        listener.onWsRapidOnBoardingResendSMSResponse(rapidOnBoardingResendSMSResponse);
    }

    /**
     * Validate-SMS replies. On approval, TAR "1" enables merchant creation and brings the
     * supported merchant categories.
     */
    private void handleRapidOnBoardingValidateSmsResponse(hpte_iso_tlv tlvResponse) {
        RapidOnBoardingValidateSMSCodeResponse rapidOnBoardingValidateSMSCodeResponse = new RapidOnBoardingValidateSMSCodeResponse();
        String jackSerial = "";
        String reasonText;
        List<MerchantCategory> merchantCategories = new ArrayList<>();

        try {
            if (!CustomUtils.isBlank(tlvResponse.TRT_REASON_TEXT)) {
                reasonText = tlvResponse.TRT_REASON_TEXT;
            } else {
                reasonText = "No Description";
            }

            try {
                if (tlvResponse.T61_PRODUCT_CODES.toUpperCase().contains("%%MS")) {
                    String jackPrefix = tlvResponse.T61_PRODUCT_CODES.toUpperCase().substring(0, tlvResponse.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    String val = tlvResponse.T61_PRODUCT_CODES.replace(jackPrefix, "");
                    jackSerial = val.substring(0, val.indexOf("%%"));
                } else if (!CustomUtils.isBlank(tlvResponse.T61_PRODUCT_CODES)) {
                    jackSerial = tlvResponse.T61_PRODUCT_CODES;
                }
            } catch (Exception ex) {
            }

            if (tlvResponse.T39_RESPONSE_CODE.equals("00")) {
                rapidOnBoardingValidateSMSCodeResponse.setApproved(true);
                // Merchant creation is allowed only when the reply is approved and TAR is "1";
                // categories are parsed only then, and only if TMC has content.
                if (tlvResponse.TAR_ALLOW_ROB.equals("1")) {
                    rapidOnBoardingValidateSMSCodeResponse.setAllowCreateMerchant(true);
                    if (!CustomUtils.isBlank(tlvResponse.TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST)) {
                        merchantCategories = MerchantCategoryParser.ParseMerchantCategory(tlvResponse.TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST);
                    }
                }
                if (!CustomUtils.isBlank(reasonText)) {
                    rapidOnBoardingValidateSMSCodeResponse.setReasonText(reasonText);
                } else {
                    rapidOnBoardingValidateSMSCodeResponse.setReasonText("APROBADA");
                }
            } else {
                if (!CustomUtils.isBlank(reasonText)) {
                    rapidOnBoardingValidateSMSCodeResponse.setReasonText(reasonText);
                } else {
                    rapidOnBoardingValidateSMSCodeResponse.setReasonText("NO APROBADA");
                }
            }
            rapidOnBoardingValidateSMSCodeResponse.setResponseCode(tlvResponse.T39_RESPONSE_CODE);
            rapidOnBoardingValidateSMSCodeResponse.setJackSerial(jackSerial);
            rapidOnBoardingValidateSMSCodeResponse.setSystemTrace(tlvResponse.T11_SYSTEM_TRACE_NUMBER);
            rapidOnBoardingValidateSMSCodeResponse.setUserCallerCountryCode(tlvResponse.TCZ_CALLER_COUNTRY_CODE_ZONE);
            rapidOnBoardingValidateSMSCodeResponse.setUserCallerId(tlvResponse.TCI_CALLER_ID);
            // This list is never null: a decline or a missing category list delivers the empty
            // list created at the start.
            rapidOnBoardingValidateSMSCodeResponse.setRobSupportedMerchantCategoryList(merchantCategories);
        } catch (Exception ex) {
            rapidOnBoardingValidateSMSCodeResponse.setApproved(false);
            rapidOnBoardingValidateSMSCodeResponse.setResponseCode("96");
            rapidOnBoardingValidateSMSCodeResponse.setReasonText("96 - MposException");
        }
        listener.onWsRapidOnBoardingValidateSMSCodeResponse(rapidOnBoardingValidateSMSCodeResponse);
    }

}
