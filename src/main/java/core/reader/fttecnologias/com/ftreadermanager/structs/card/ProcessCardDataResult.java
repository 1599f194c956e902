package core.reader.fttecnologias.com.ftreadermanager.structs.card;

import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;

/**
 * What one step of a card read returns to the kernel that called it: whether the read may go on,
 * which result the step ended with, the outcome parameter set to log and the card's status word.
 * A fresh instance cannot continue and holds no result, outcome or status word.
 */
public class ProcessCardDataResult {

    public enum result {
        OK,
        GENERAL_ERROR,
        STOP_THE_CURRENT_TRANSACTION,
        RESPONSE_RESTART_TRANSACTION,
        COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION,
        CONTINUE_NEXT_AID_IF_AVAILABLE,
        INVALID_APP_TO_SELECT_OR_NULL,
        APP_ALREADY_INITIALIZED_ON_ICC,
        BLOCKED_APPLICATION,
        MISSING_MANDATORY_DATA,
        COMMAND_NOT_ALLOWED_CONDITIONS_OF_USE_NOT_SATISFIED,
        REFER_CARDHOLDER_TO_PAYMENT_DEVICE,
        COULD_NOT_VERIFY_CVM,
        CID_AAC,
        UNEXPECTED_DEK
    }

    private boolean canContinueProcess;
    private result processResult;
    private OutcomeParameterSet outcomeLog;
    private byte[] sw;

    public boolean canContinueProcess() {
        return canContinueProcess;
    }

    public void setCanContinueProcess(boolean canContinueProcess) {
        this.canContinueProcess = canContinueProcess;
    }

    public result getProcessResult() {
        return processResult;
    }

    public void setProcessResult(result processResult) {
        this.processResult = processResult;
    }

    public OutcomeParameterSet getOutcomeLog() {
        return outcomeLog;
    }

    public void setOutcomeLog(OutcomeParameterSet outcomeLog) {
        this.outcomeLog = outcomeLog;
    }

    public void setSW(byte[] sw) {
        this.sw = sw;
    }
}
