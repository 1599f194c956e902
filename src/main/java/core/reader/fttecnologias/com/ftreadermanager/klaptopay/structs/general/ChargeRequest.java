package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general;

/**
 * Charge data read from a push notification's extras. All values, including the amount, are kept
 * as strings exactly as received.
 */
public class ChargeRequest {

	/**
	 * Fields start empty, but the setters accept null. getChargeFromIntent passes null for any key
	 * missing from the notification.
	 */
	private String nonceId = "";
	private String safetynetApiKey = "";
	private String chargeId = "";
	private String merchantName = "";
	private String chargeDescription = "";
	private String chargeCurrency = "";
	private String chargeAmount = "";

	/**
	 *Get the nonceId
	 */
	public String getNonceId() { return nonceId;}

	/**
	 *Set the nonceId
	 */
	public void setNonceId(String nonceId) { this.nonceId = nonceId; }

	/**
	 *Get the chargeId
	 */
	public String getChargeId() {
		return chargeId;
	}

	/**
	 *Get the safetyNet API Key
	 */
	public String getSafetynetApiKey() {
		return safetynetApiKey;
	}

	/**
	 *Set the safetyNet API Key
	 */
	public void setSafetynetApiKey(String safetynetApiKey) {
		this.safetynetApiKey = safetynetApiKey;
	}

	/**
	 *Set the chargeId
	 */
	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}

	/**
	 *Get the fantasy name of the merchant
	 */
	public String getMerchantName() {
		return merchantName;
	}

	/**
	 *Set the fantasy name of the merchant
	 */
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	/**
	 *Get the description of the charge
	 */
	public String getChargeDescription() {
		return chargeDescription;
	}

	/**
	 *Set the description of the charge
	 */
	public void setChargeDescription(String chargeDescription) {
		this.chargeDescription = chargeDescription;
	}

	/**
	 *Get the currency code of the charge
	 */
	public String getChargeCurrency() {
		return chargeCurrency;
	}

	/**
	 *Set the currency code of the charge
	 */
	public void setChargeCurrency(String chargeCurrency) {
		this.chargeCurrency = chargeCurrency;
	}

	/**
	 *Get the amount of the charge
	 */
	public String getChargeAmount() {
		return chargeAmount;
	}

	/**
	 *Set the amount of the charge
	 */
	public void setChargeAmount(String chargeAmount) {
		// The amount is not parsed or checked here, and any string is accepted.
		this.chargeAmount = chargeAmount;
	}
}
