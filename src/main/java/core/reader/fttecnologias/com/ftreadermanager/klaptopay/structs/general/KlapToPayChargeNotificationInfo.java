package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general;

/**
 * Charge details passed to onKlapToPayResponse.onNewChargeNotificationReceived. It holds the same
 * charge fields as ChargeRequest except nonceId and safetynetApiKey, so copying from one to the
 * other drops those two.
 */
public class KlapToPayChargeNotificationInfo {
	/**
	 * Fields start as empty strings, and the setters store null as given.
	 */
	private String chargeId = "";
	private String merchantName = "";
	private String chargeDescription = "";
	private String chargeCurrency = "";
	private String chargeAmount = "";

	/**
	 *Get the chargeId
	 */
	public String getChargeId() {
		return chargeId;
	}

	/**
	 *Set the chargeId
	 */
	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}

	/**
	 *Get the fantasy Name of the merchant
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
	 * Get the description of the charge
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
	 *Get the ISO code of the currency of the charge
	 */
	public String getChargeCurrency() {
		return chargeCurrency;
	}

	/**
	 *Set the ISO code of the charge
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
		this.chargeAmount = chargeAmount;
	}
}
