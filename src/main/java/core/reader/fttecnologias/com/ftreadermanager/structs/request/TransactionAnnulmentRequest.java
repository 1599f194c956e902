/*
 * Holds the values of an annulment request as a mutable bean: callers fill it through setters and
 * read it back through getters, with nothing checked or converted in between. Two codes are fixed
 * when the object is created and can only be read, while the other fields start as empty strings,
 * zero or false, so a field that is never set does not read as null.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class TransactionAnnulmentRequest {

        /**
         * No setter exists for this field or for processingCode, so every instance reports these
         * two values unchanged.
         */
        private  String messageType = "0200";
        private  String processingCode = "020000";
        /**
         * Each setter stores whatever it is given, null included, because none of them checks its
         * argument.
         */
        private String systemTrace = "";
        private String posEntryMode = "";
        /**
         * Unlike the two codes above, this default can be replaced through setPosConditionCode.
         */
        private  String posConditionCode = "00";
        private String retrievalRefNo = "";
        private  String terminalId = "";
        private String cardAcqId = "";
        private String jackSerial = "";
        private String userName = "";
        /**
         * Kept and returned exactly as given; this class applies no masking or encoding to it.
         */
        private String userPassword = "";
        private String deviceType = "";
        private String imeiKsn = "";
        /**
         * Both numeric options default to zero and accept any int, negative values included, since
         * no range is checked here.
         */
        private int quotas = 0;
        private int extrafinancing = 0;
        private boolean loyaltyTransaction = false;

        public String getSystemTrace() {
            return systemTrace;
        }

        public void setSystemTrace(String systemTrace) {
            this.systemTrace = systemTrace;
        }

        public String getPosEntryMode() {
            return posEntryMode;
        }

        public void setPosEntryMode(String posEntryMode) {
            this.posEntryMode = posEntryMode;
        }

        public String getRetrievalRefNo() {
            return retrievalRefNo;
        }

        public void setRetrievalRefNo(String retrievalRefNo) {
            this.retrievalRefNo = retrievalRefNo;
        }

        public String getTerminalId() {
            return terminalId;
        }

        public void setTerminalId(String terminalId) {
            this.terminalId = terminalId;
        }

        public String getCardAcqId() {
            return cardAcqId;
        }

        public void setCardAcqId(String cardAcqId) {
            this.cardAcqId = cardAcqId;
        }

        public String getJackSerial() {
            return jackSerial;
        }

        public void setJackSerial(String jackSerial) {
            this.jackSerial = jackSerial;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPassword() {
            return userPassword;
        }

        public void setUserPassword(String userPassword) {
            this.userPassword = userPassword;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getProcessingCode() {
            return processingCode;
        }

        public String getPosConditionCode() {
            return posConditionCode;
        }

        public void setPosConditionCode(String posConditionCode) {
            this.posConditionCode = posConditionCode;
        }

        public String getImeiKsn() {
            return imeiKsn;
        }

        public void setImeiKsn(String imeiKsn) {
            this.imeiKsn = imeiKsn;
        }

        public int getQuotas() {
            return quotas;
        }

        public void setQuotas(int quotas) {
            this.quotas = quotas;
        }

        public int getExtrafinancing() {
            return extrafinancing;
        }

        public void setExtrafinancing(int extrafinancing) {
            this.extrafinancing = extrafinancing;
        }

        /**
         * The getter uses the is-prefix, so bean-style tools see this property as
         * loyaltyTransaction.
         */
        public boolean isLoyaltyTransaction() {
            return loyaltyTransaction;
        }

        public void setLoyaltyTransaction(boolean loyaltyTransaction) {
            this.loyaltyTransaction = loyaltyTransaction;
        }

}
