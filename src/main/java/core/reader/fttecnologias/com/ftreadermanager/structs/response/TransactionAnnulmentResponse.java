package core.reader.fttecnologias.com.ftreadermanager.structs.response;

/**
 * Classe que encapsula a resposta de uma anulacao de transacao feita com o leitor Jack
 * 
 */
public class TransactionAnnulmentResponse {
	private boolean 				approved;							//If the annulment was successful
	private String 					transactionMessage;					//Message of the transaction
	private String					retrievalReferenceNumber;			//The Retrieval Reference Number
	private String					systemTrace;						//The System Trace Audit Number
	private String					authorizationId;					//The Authorization ID
	private String					responseCode;						//The response code of the Acquirer
	private String					reasonText;							//Reason Text from the Acquirer's response

	//Specific info for the transaction
	private String 					jackSerial;							//The serial number of the card reader used in the transaction
	private String 					pan;								//The PAN of the card that was read

	/* Class Constructor */	
	public TransactionAnnulmentResponse () {
		// Every field starts as false or an empty string, so a response that is never filled in
		// reads as not approved and its getters return "" rather than null.
		this.approved = false;
		this.transactionMessage = "";
		this.retrievalReferenceNumber = "";
		this.systemTrace = "";
		this.authorizationId = "";
		this.responseCode = "";
		this.reasonText = "";
		this.jackSerial = "";
		this.pan = "";
	}
	
	/* Getters and Setters */	
	public boolean isApproved() {
		return approved;
	}
	/**
	 * Nothing else in this class changes the flag, so it stays false until this is called.
	 */
	public void setApproved(boolean completa) {
		this.approved = completa;
	}
	
	public String getTransactionMessage() {
		return transactionMessage;
	}

	/**
	 * Setters store their argument unchecked, so passing null makes the matching getter return
	 * null despite the empty-string default.
	 */
	public void setTransactionMessage(String transactionMessage) {
		this.transactionMessage = transactionMessage;
	}
	
	public String getRetrievalReferenceNumber() {
		return retrievalReferenceNumber;
	}

	public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
		this.retrievalReferenceNumber = retrievalReferenceNumber;
	}
	
	public String getSystemTrace() {
		return systemTrace;
	}

	public void setSystemTrace(String systemTrace) {
		this.systemTrace = systemTrace;
	}
	
	/**
	 * This accessor pair spells "ID" in capitals while the field is authorizationId.
	 */
	public String getAuthorizationID() {
		return authorizationId;
	}

	public void setAuthorizationID(String authorizationId) {
		this.authorizationId = authorizationId;
	}
	
	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	
	public String getReasonText() {
		return reasonText;
	}

	public void setReasonText(String reasonText) {
		this.reasonText = reasonText;
	}
	
	public String getJackSerial() {
		return jackSerial;
	}

	public void setJackSerial(String jackSerial) {
		this.jackSerial = jackSerial;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}
}
