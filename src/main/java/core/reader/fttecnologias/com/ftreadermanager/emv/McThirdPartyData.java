/*
 * McThirdPartyData splits a hex string of third-party data into country code, unique identifier,
 * optional device type and proprietary data once, in the constructor that takes raw data. Parsing
 * consumes the string from the front four characters at a time. Whether a device type field exists
 * depends on a bit in the identifier. The setters and the no-argument constructor bypass parsing,
 * and fields not yet set read as empty strings.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

public class McThirdPartyData {
    private String countryCode = "";
    private String uniqueIdentifier = "";
    private String deviceType = "";
    private String propietaryData = "";
    /**
     * After parsing this holds only the unconsumed remainder, not the original input; it is null
     * when the no-argument constructor is used.
     */
    private String rawData;

    public McThirdPartyData(){
    }

    public McThirdPartyData(String rawData) {
        this.rawData = rawData;
        // All fields are filled here, so the getters return parsed values right after
        // construction.
        parseData();
    }

    // Layout: country code (4 hex chars), unique identifier (4 hex chars),
    // optional device type (4 hex chars), then proprietary data.
    private void parseData() {
        try {
            // Each substring throws on input that is too short, so a partial parse leaves later
            // fields empty: for "084000", countryCode becomes "0840", then only "00" is left and
            // uniqueIdentifier stays "".
            countryCode = rawData.substring(0, 4);
            rawData = rawData.substring(4);
            uniqueIdentifier = rawData.substring(0, 4);
            rawData = rawData.substring(4);
            // Device type is present only when bit 8 of the first identifier byte is clear
            if (!CustomUtils.isBitSetForEmv(CustomUtils.hexStringToByteArray(uniqueIdentifier), 1, 8)) {
                // For identifier "8000" the first byte 0x80 has bit 8 set, so this is skipped and
                // everything after the identifier becomes proprietary data.
                deviceType = rawData.substring(0, 4);
                rawData = rawData.substring(4);
            }
            propietaryData = rawData;
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "processThirdPartyData Exception: " + e.getMessage());
        }
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getUniqueIdentifier() {
        return this.uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPropietaryData() {
        return this.propietaryData;
    }

    public void setPropietaryData(String propietaryData) {
        this.propietaryData = propietaryData;
    }
}
