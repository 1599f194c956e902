/*
 * Holds the outcome of a transaction-history request: an approval flag, the list of history
 * entries, and the response code, reason text and system trace as strings. Every field has a plain
 * getter and setter. The strings start empty and the flag starts false, so an unfilled object
 * reads as not approved.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransactionsHistory implements Serializable {
	
    private boolean approved = false;
    /**
     * Starts as an empty list. The getter returns this same list object, so callers who add to it
     * change this history. The setter replaces the list outright and may store null.
     */
    private List<HistoryItem> historyTransactionList = new ArrayList<HistoryItem>();
    private String responseCode = "";
    private String reasonText = "";
    private String systemTrace = "";
    
	public boolean isApproved() {
		return approved;
	}
	
	public void setApproved(boolean approved) {
		this.approved = approved;
	}
	
	public List<HistoryItem> getHistoryTransactionList() {
		return historyTransactionList;
	}
	
	public void setHistoryTransactionList(List<HistoryItem> historyTransactionList) {
		this.historyTransactionList = historyTransactionList;
	}
	
	public String getResponseCode() {
	    return responseCode;
	}
	
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	
	/**
	 * @return the reasonText
	 */
	public String getReasonText() {
		return reasonText;
	}
	
	/**
	 * @param reasonText the reasonText to set
	 */
	public void setReasonText(String reasonText) {
		this.reasonText = reasonText;
	}
	
	public String getSystemTrace() {
		return systemTrace;
	}
	
	public void setSystemTrace(String systemTrace) {
	    this.systemTrace = systemTrace;
	}
}
