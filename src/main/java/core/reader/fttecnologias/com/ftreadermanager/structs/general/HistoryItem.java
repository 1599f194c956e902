package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;

public class HistoryItem {
    public String _id = "";
    public double _amountNumber = 0d;
    public String _lastFourDigits = "";

    public String _processingCode = "";
    public String _authorizationCode = "";
    public String _dateTimeOfTransaction = "";
    public String _mainReferenceValue = "";
    public String _transactionAmount = "";
    public String _transactionType = "";
    public String _terminalID = "";
    public String _commerceID = "";
    public String _posEntryMode = "";
    public String _quotas = "";
    public String _extrafinancingQuotas = "";
    public boolean _isLoyalty = false;
    public String _currencyCodeTransaction = "";
    public String _systemTraceNumber = "";
    public String _currencyCode3Transaction = "";
    public AuthorizationType _authorizationType= AuthorizationType.NONE;

    public void formatData () {
        this._id = _mainReferenceValue;
        this._amountNumber =  Double.parseDouble(this._transactionAmount.replace(",", "."));
        this._lastFourDigits = "**** **** **** " +  this._lastFourDigits;
        this._dateTimeOfTransaction = formatDate(this._dateTimeOfTransaction);
        this._mainReferenceValue = _mainReferenceValue;
        this._transactionAmount = CustomUtils.obfuscateAmount(this._transactionAmount);
        if(!CustomUtils.isBlank(this._quotas))
        {
            this._quotas = _quotas;
        }
    }

    /**
     * Expects at least ten characters laid out as DDMMhhmmss and reorders them, so 2512143005
     * becomes 12|25 14:30:05. Shorter input throws StringIndexOutOfBoundsException.
     */
    private String formatDate(String date)
    {
        String day = date.substring(0, 2);
        String month = date.substring(2,4);
        String hour = date.substring(4,6);
        String min = date.substring(6,8);
        String sec = date.substring(8,10);

        return  month + "|" + day + " " + hour +":"+ min +":"+sec ;
    }
}
