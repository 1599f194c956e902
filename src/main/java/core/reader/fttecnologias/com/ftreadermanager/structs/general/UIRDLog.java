/*
 * Holds the fields of a user interface request and renders them as one uppercase, space-separated
 * hex string. getHexValue turns each enum field into a fixed two-character byte through
 * CustomUtils.binaryToHex and leftPad. It pads each string field to its byte width and joins the
 * seven parts in a fixed order: message, status, hold time, language, qualifier, value, currency.
 * toString and toStringNoLabel both call getHexValue and then list the raw field values beneath
 * it.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;

public class UIRDLog {

	/**
	 * Scratch buffer that only getHexValue uses; it is replaced on every call, so it carries no
	 * state between renderings.
	 */
	private StringBuilder hexBuilder = new StringBuilder();
	private MessageIdentifier.eMessageIdentifier messageIdentifier = MessageIdentifier.eMessageIdentifier.N_A;
    private Status.eStatus status = Status.eStatus.N_A;
    private String holdTime = "000000";  // 3 Bytes
    private String languagePreference= "0000000000000000"; // 8 Bytes
    private ValueQualifier valueQualifier = ValueQualifier.NONE;
    private String value = "000000000000"; 		//6 Bytes
    private String currencyCode = "0000"; 		//2 Bytes
    
    
    /**
     * @return Hexadecimal representation of this UIRDLog object
     */
    public String getHexValue() { 
		// A fresh builder stops a second call (for example through toString) from appending onto
		// the previous output. With all defaults the result is "00 __ 000000 0000000000000000 00
		// 000000000000 0000".
		hexBuilder = new StringBuilder();
        // The first byte carries no leading space. Every branch converts an 8-bit pattern and
        // left-pads it to two characters, so each byte is exactly two hex digits. Identifiers not
        // listed here, N_A among them, fall to the all-zero byte.
        switch (messageIdentifier) {
        	case APPROVED:
        		hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00000011"), 2, "0"));
        		break;
        	case APPROVED_SIGN:
        		hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00000111"), 2, "0"));
        		break;
        	case AUTHORISING_PLEASE_WAIT:
				hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00010111"), 2, "0"));
				break;
        	case CANCEL_OR_ENTER:
				hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00011010"), 2, "0"));
				break;
        	case ENTER_AMMOUNT:
				hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00011101"), 2, "0"));
				break;
        	case ENTER_PIN:
				hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00100000"), 2, "0"));
				break;
        	case INCORRECT_PIN:
				hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00100001"), 2, "0"));
				break;
        	case INSERT_OTHER_CARD:
				hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00011011"), 2, "0"));
				break;
        	case INSERT_OR_SWIPE_CARD:
				hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00011100"), 2, "0"));
        		break;
        	case MULTIPLE_CARD_DETECTED:
				hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("11111111"), 2, "0"));
				break;
        	case REMOVE_CARD:
				hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00011110"), 2, "0"));
				break;
        	default:
				hexBuilder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00000000"), 2, "0"));
				break;
			}

        // ************ Add Status ************************////
        switch (status) {
			case READY_TO_READ:
				hexBuilder.append(" " + CustomUtils.leftPad(CustomUtils.binaryToHex("00000001"), 2, "0"));
				break;
			case PROCESSING:
				hexBuilder.append(" " + CustomUtils.leftPad(CustomUtils.binaryToHex("00000010"), 2, "0"));
				break;
			case CARD_READ_SUCCESSFULLY:
				hexBuilder.append(" " +  CustomUtils.leftPad(CustomUtils.binaryToHex("00000011"), 2, "0"));
				break;
			case PROCESSING_ERROR:
				hexBuilder.append(" " +  CustomUtils.leftPad(CustomUtils.binaryToHex("00000100"), 2, "0"));
				break;
			case CANCELLED_OR_TIMEOUT:
				hexBuilder.append(" " + CustomUtils.leftPad(CustomUtils.binaryToHex("00000101"), 2, "0"));
				break;
			case MORE_THAN_ONE_CARD_DETECTED:
				hexBuilder.append(" " + CustomUtils.leftPad(CustomUtils.binaryToHex("11111111"), 2, "0"));
				break;
			case NO_RESPONSE_FROM_CARD:
				hexBuilder.append(" " + CustomUtils.leftPad(CustomUtils.binaryToHex("00000000"), 2, "0"));
				break;
			default:
				hexBuilder.append(" __");
				break;
    	}
        
        //************* Add hold time *******************//
        hexBuilder.append(" " + CustomUtils.leftPad(holdTime, 6, "0"));
        
        //************ Add languagePreference **********//
        hexBuilder.append(" " + CustomUtils.leftPad(languagePreference, 16, "0"));
        
        //************ Add ValueQualifier **************//
        switch (valueQualifier) {
			case NONE:
				hexBuilder.append(" " + CustomUtils.leftPad(CustomUtils.binaryToHex("00000000"), 2, "0"));
				break;
			case AMOUNT:
				hexBuilder.append(" " + CustomUtils.leftPad(CustomUtils.binaryToHex("00010000"), 2, "0"));
				break;
			case BALANCE:
				hexBuilder.append(" " + CustomUtils.leftPad(CustomUtils.binaryToHex("00100000"), 2, "0"));
				break;
			default:
				hexBuilder.append(" __");
				break;
    	}
        
        //*********** Add Value ***********************//
        hexBuilder.append(" " + CustomUtils.leftPad(value, 12, "0"));
        
        //*********** Add Currency code *****************//
        hexBuilder.append(" " + CustomUtils.leftPad(currencyCode, 4, "0"));
        
        // Uppercasing makes every hex letter in the output a capital, including letters already
        // supplied in the string fields.
        return hexBuilder.toString().toUpperCase();
    }
    
	public MessageIdentifier.eMessageIdentifier getMessageIdentifier() {
		return messageIdentifier;
	}
	public void setMessageIdentifier(MessageIdentifier.eMessageIdentifier messageIdentifier) {
		this.messageIdentifier = messageIdentifier;
	}
	public Status.eStatus getStatus() {
		return status;
	}
	public void setStatus(Status.eStatus status) {
		this.status = status;
	}
	public String getHoldTime() {
		return holdTime;
	}
	public void setHoldTime(String holdTime) {
		this.holdTime = holdTime;
	}
	
	/**
	 * @return the languagePreference
	 */
	public String getLanguagePreference() {
		return languagePreference;
	}
	
	/**
	 * @param languagePreference the languagePreference to set
	 */
	public void setLanguagePreference(String languagePreference) {
	    this.languagePreference = languagePreference;
	}
	
	public ValueQualifier getValueQualifier() {
		return valueQualifier;
	}
	public void setValueQualifier(ValueQualifier valueQualifier) {
		this.valueQualifier = valueQualifier;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * @return the currencyCode
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	/**
	 * @param currencyCode the currencyCode to set
	 */
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

    /**
     * Calling getHexValue here rebuilds hexBuilder, so printing the object also refreshes that
     * buffer.
     */
    @Override
    public String toString() {
		StringBuilder x = new StringBuilder();
		return x.append("\nMSG:User Interface Request Data: \n hexValue= ").append(this.getHexValue()).append("\n messageIdentifier= ").append(messageIdentifier).append("\n Status= ").append(status).append("\n holdTime= ").append(holdTime).append("\n languagePreference= ").append(languagePreference).append("\n valueQualifier= ").append(valueQualifier).append("\n value= ").append(value).append("\n currencyCode= ").append(currencyCode).toString();
    }

    /**
     * Produces the same text as toString but drops the leading newline and the "MSG:" prefix.
     */
    public String toStringNoLabel() {
		StringBuilder x = new StringBuilder();
		return x.append("User Interface Request Data: \n hexValue= ").append(this.getHexValue()).append("\n messageIdentifier= ").append(messageIdentifier).append("\n Status= ").append(status).append("\n holdTime= ").append(holdTime).append("\n languagePreference= ").append(languagePreference).append("\n valueQualifier= ").append(valueQualifier).append("\n value= ").append(value).append("\n currencyCode= ").append(currencyCode).toString();		
	}
}
