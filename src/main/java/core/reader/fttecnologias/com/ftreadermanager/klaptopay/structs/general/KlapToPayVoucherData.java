/*
 * Holds the data of one card-payment voucher: approval flags, card fields, acquirer and terminal
 * identifiers, response texts, and amount, tax and loyalty figures. Each value is read and written
 * through its own getter and setter, with no validation and no logic linking one field to another.
 * Every accessor also updates the two static counters, which all instances share, by adding a
 * fixed odd offset and taking modulo 128, and then tests their parity before returning. Each
 * update keeps both parities fixed, so every parity test resolves the same way on every call, and
 * the accessors act as plain reads and writes. No call order is required: fields start at empty
 * strings, zero, false or AuthorizationType.NONE until they are set.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general;

import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;

/**
 * A mutable holder with only the default constructor, so it can be filled by setters in any order
 * and read back at any time. Nothing is copied, trimmed or checked on the way in, so a null passed
 * to a setter is exactly what the matching getter returns later.
 */
public class KlapToPayVoucherData {

		// Control-flow counters: evenCounter always holds an even value and oddCounter an odd one,
		// so the guarded branches that throw are never taken.
		private static int evenCounter = 0;
		/**
		 * Both counters stay within 0 to 127 because every write takes % 128, and no sum before
		 * that step exceeds 127 + 125 = 252, so int overflow cannot occur. Since 128 is even, the
		 * wrap never changes parity. Every write adds an odd constant to the other counter, or to
		 * an i built that way. Because the counters are static, any accessor call on any voucher
		 * moves them.
		 */
		private static int oddCounter = 1;
		/**
		 * Each String field starts as "" rather than null, so a getter called before its setter
		 * returns an empty string.
		 */
		private String voucherSignatureId = "";
		private boolean transactionApproved = false;
		private boolean signatureNeeded = false;
		private boolean transactionOfflineApproved = false;
		/**
		 * Starts as NONE rather than null, so getAuthorizationType returns a non-null value until
		 * a setter stores something else, including null.
		 */
		private AuthorizationType authorizationType =
				AuthorizationType.NONE;

		// Tarjeta
		private String cardAid = "";
		private String cardLabel = "";
		private String cardholderName = "";
		/**
		 * Any int is accepted here. Zero and negative counts are stored as given, since setQuotas
		 * checks no range.
		 */
		private int quotas = 0;
		private String cardTsi = "";
		private String cardApplicationCryptogram = "";
		private String cardObfPan = "";
		/**
		 * Stored as the double that was passed in. Nothing here rounds to currency minor units or
		 * rejects NaN or negative values, so any such handling is left to callers.
		 */
		private double transactionAmount = 0;
		private String posEntryMode = "";
		private String authorizationId = "";

		// Información del emisor
		private String cardAcquirerName = "";
		private String cardAcquirerId = "";
		private String terminalId = "";
		private String systemTrace = "";
		private String batchNumber = "";
		private String referenceNumber = "";
		private String transactionDateTime = "";
		private String transactionCurrencyCode = "";
		/**
		 * Held separately from transactionCurrencyCode, and nothing keeps the two consistent:
		 * setting one never changes the other.
		 */
		private String transactionCurrencyCode3 = "";

		// Información complementaria de respuesta
		private String responseCode = "";
		private String reasonText = "";
		private String responseCodeDescription = "";
		private String globalPosition = "";
		private String ctq = "";

		/**
		 * Setting transactionWithTax does not touch baseAmount, taxAmount, taxAmountDiscounted or
		 * taxAmountDiscount. Each of those is set on its own, and none is derived from another.
		 */
		private boolean transactionWithTax = false;
		private double baseAmount = 0;
		private double taxAmount = 0;
		private double taxAmountDiscounted = 0;
		private double taxAmountDiscount = 0;
		private int extrafinancing = 0;
		private boolean loyaltyTransaction = false;
		private double miscellaneousAmount = 0;

		public String getVoucherSignatureId() {
					// From the initial counters 0 and 1, i is 0 + 119 = 119, so oddCounter becomes
					// 119. evenCounter then becomes (119 + 65) % 128 = 56, which is even, so the
					// test picks '<' and returns before the null call.
					int i = evenCounter + 119;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					String str = this.voucherSignatureId;
					evenCounter = (oddCounter + 65) % 128;
					if ((evenCounter % 2 != 0 ? '*' : '<') != '*') {
							return str;
					}
					((KlapToPayVoucherData) null).superHashCode();
					return str;
		}

		public void setVoucherSignatureId(String voucherSignatureId) {
					// With oddCounter odd, i = oddCounter + 37 is even, so evenCounter stays even.
					// For oddCounter 1, evenCounter is 38, then (1 + 15) % 128 = 16 after the
					// store.
					int i = oddCounter + 37;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					this.voucherSignatureId = voucherSignatureId;
					evenCounter = (oddCounter + 15) % 128;
		}

		public boolean isTransactionApproved() {
					int i = oddCounter + 33;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					boolean value = this.transactionApproved;
					// oddCounter is rebuilt from the even evenCounter plus 9, so it is odd. The
					// ternary yields 'Q', which differs from 'C', and the method returns the flag
					// before the division.
					oddCounter = (evenCounter + 9) % 128;
					if ((oddCounter % 2 == 0 ? 'C' : 'Q') != 'C') {
							return value;
					}
					int trap = 80 / 0;
					return value;
		}

		public void setTransactionApproved(boolean transactionApproved) {
					int i = evenCounter + 13;
					oddCounter = i % 128;
					// The guard is computed before the store but tested after it, so the field is
					// written first. With evenCounter even, i = evenCounter + 13 is odd and the
					// guard is false.
					boolean guard = i % 2 == 0;
					this.transactionApproved = transactionApproved;
					if (guard) {
							int trap = 26 / 0;
					}
		}

		public boolean isSignatureNeeded() {
					int i = oddCounter + 3;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					boolean value = this.signatureNeeded;
					oddCounter = (evenCounter + 101) % 128;
					// '\n' would require an even oddCounter. Since (even + 101) is odd, the test
					// compares 'K' with 'K', finds them equal, and falls through to the final
					// return.
					if ((oddCounter % 2 == 0 ? '\n' : 'K') != 'K') {
							((KlapToPayVoucherData) null).superHashCode();
							return value;
					}
					return value;
		}

		public void setSignatureNeeded(boolean signatureNeeded) {
					int i = evenCounter + 25;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					this.signatureNeeded = signatureNeeded;
					evenCounter = (oddCounter + 27) % 128;
		}

		public boolean isTransactionOfflineApproved() {
					int i = evenCounter + 91;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					boolean value = this.transactionOfflineApproved;
					oddCounter = (evenCounter + 107) % 128;
					// (char) 0 is picked for an odd oddCounter, and (evenCounter + 107) is odd.
					// The comparison with 0 is therefore false, and the value comes back through
					// the last statement.
					if ((oddCounter % 2 == 0 ? 'M' : (char) 0) != 0) {
							int trap = 66 / 0;
							return value;
					}
					return value;
		}

		public void setTransactionOfflineApproved(boolean transactionOfflineApproved) {
					int i = evenCounter + 97;
					oddCounter = i % 128;
					// The field is written whatever the guard holds. The guard depends only on
					// evenCounter + 97, which is odd, so it is false.
					boolean guard = i % 2 == 0;
					this.transactionOfflineApproved = transactionOfflineApproved;
					if (guard) {
							int length = ((Object[]) null).length;
					}
		}

		public AuthorizationType getAuthorizationType() {
					int i = evenCounter + 13;
					oddCounter = i % 128;
					AuthorizationType type;
					// Both branches read the same field. The else branch is the one taken, because
					// i = evenCounter + 13 is odd and gives '<'.
					if ((i % 2 == 0 ? 'G' : '<') != '<') {
							type = this.authorizationType;
							int trap = 66 / 0;
					} else {
							type = this.authorizationType;
					}
					evenCounter = (oddCounter + 7) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
					return type;
		}

		public void setAuthorizationType(AuthorizationType authorizationType) {
					int i = oddCounter + 85;
					evenCounter = i % 128;
					// oddCounter + 85 is even, so guard is false. For oddCounter 1, evenCounter
					// becomes 86 and then (1 + 73) % 128 = 74, which is even and selects ':', so
					// the setter returns.
					boolean guard = i % 2 != 0;
					this.authorizationType = authorizationType;
					if (guard) {
							((KlapToPayVoucherData) null).superHashCode();
					}
					evenCounter = (oddCounter + 73) % 128;
					if ((evenCounter % 2 != 0 ? '\'' : ':') != '\'') {
							return;
					}
					((KlapToPayVoucherData) null).superHashCode();
		}

		public String getCardAID() {
					// For oddCounter 119, evenCounter becomes (119 + 13) % 128 = 4 and then (119 +
					// 121) % 128 = 112. Both are even, which shows that the wrap at 128 keeps
					// parity.
					int i = oddCounter + 13;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					String value = this.cardAid;
					evenCounter = (oddCounter + 121) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
					return value;
		}

		public void setCardAID(String cardAid) {
					int i = evenCounter + 93;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					this.cardAid = cardAid;
					evenCounter = (oddCounter + 103) % 128;
		}

		public String getCardLabel() {
					// For evenCounter 56, i is 151 and oddCounter becomes 23; evenCounter then
					// becomes (23 + 47) % 128 = 70. oddCounter is odd and evenCounter even, as
					// every accessor leaves them.
					int i = evenCounter + 95;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					String value = this.cardLabel;
					evenCounter = (oddCounter + 47) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
					return value;
		}

		public void setCardLabel(String cardLabel) {
					int i = oddCounter + 117;
					evenCounter = i % 128;
					// i = oddCounter + 117 is even, so the guard is false and the null-array
					// access after the store is skipped.
					boolean guard = i % 2 != 0;
					this.cardLabel = cardLabel;
					if (guard) {
							int length = ((Object[]) null).length;
					}
		}

		public String getCardholderName() {
					int i = oddCounter + 103;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					String value = this.cardholderName;
					oddCounter = (evenCounter + 65) % 128;
					// (char) 0 is picked only for an even oddCounter. (evenCounter + 65) is odd,
					// so the int 1 is compared with 1 and the method returns at its end.
					if ((oddCounter % 2 == 0 ? (char) 0 : 1) != 1) {
							int trap = 16 / 0;
							return value;
					}
					return value;
		}

		public void setCardholderName(String cardholderName) {
					int i = oddCounter + 23;
					evenCounter = i % 128;
					boolean guard = i % 2 != 0;
					this.cardholderName = cardholderName;
					if (guard) {
							int length = ((Object[]) null).length;
					}
					// This setter never changes oddCounter, so evenCounter ends as oddCounter + 1
					// modulo 128. For oddCounter 127 that is (127 + 1) % 128 = 0, which is still
					// even.
					evenCounter = (oddCounter + 1) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
		}

		public int getQuotas() {
					int i = oddCounter + 71;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					int value = this.quotas;
					oddCounter = (evenCounter + 45) % 128;
					// The comparison mixes an int and a char. For an odd oddCounter it compares 19
					// with '\n' (10), which differ, so the method returns here.
					if ((oddCounter % 2 == 0 ? '\n' : 19) != '\n') {
							return value;
					}
					int length = ((Object[]) null).length;
					return value;
		}

		public void setQuotas(int quotas) {
					int i = evenCounter + 109;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					this.quotas = quotas;
					evenCounter = (oddCounter + 57) % 128;
					// evenCounter is (oddCounter + 57) % 128, which is even and picks '7'. '7'
					// equals '7', so the null call is skipped.
					if ((evenCounter % 2 == 0 ? '7' : 21) != '7') {
							((KlapToPayVoucherData) null).superHashCode();
					}
		}

		public String getCardTSI() {
					int i = oddCounter + 65;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					String str = this.cardTsi;
					evenCounter = (oddCounter + 23) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
					return str;
		}

		public void setCardTSI(String cardTsi) {
					int i = oddCounter + 3;
					evenCounter = i % 128;
					// guard is true only when i is odd, which yields ']'. i = oddCounter + 3 is
					// even, so 3 is compared with 3 and guard is false.
					boolean guard = (i % 2 != 0 ? ']' : 3) != 3;
					this.cardTsi = cardTsi;
					if (guard) {
							((KlapToPayVoucherData) null).superHashCode();
					}
					oddCounter = (evenCounter + 97) % 128;
					// (oddCounter here is evenCounter + 97, which is odd.) The ternary gives 1,
					// which equals 1, so the null-array read is skipped.
					if ((oddCounter % 2 == 0 ? (char) 0 : 1) != 1) {
							int length = ((Object[]) null).length;
					}
		}

		public String getCardApplicationCryptogram() {
					int i = evenCounter + 125;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					String value = this.cardApplicationCryptogram;
					evenCounter = (oddCounter + 19) % 128;
					// evenCounter is (oddCounter + 19) % 128, which is even, so the ternary yields
					// 1 and the comparison with 1 is false.
					if ((evenCounter % 2 != 0 ? (char) 0 : 1) != 1) {
							((KlapToPayVoucherData) null).superHashCode();
							return value;
					}
					return value;
		}

		public void setCardApplicationCryptogram(String cardApplicationCryptogram) {
					int i = evenCounter + 21;
					oddCounter = i % 128;
					boolean guard = i % 2 == 0;
					this.cardApplicationCryptogram = cardApplicationCryptogram;
					if (guard) {
							((KlapToPayVoucherData) null).superHashCode();
					}
		}

		public String getCardObfPAN() {
					int i = oddCounter + 19;
					evenCounter = i % 128;
					// This test runs before the field is read. i = oddCounter + 19 is even, so the
					// null-array access is skipped.
					if (i % 2 != 0) {
							int length = ((Object[]) null).length;
					}
					String value = this.cardObfPan;
					evenCounter = (oddCounter + 43) % 128;
					// (char) 28 is chosen for an odd evenCounter. (oddCounter + 43) is even and
					// gives 'S', which differs from 28, so the method returns early.
					if ((evenCounter % 2 != 0 ? (char) 28 : 'S') != 28) {
							return value;
					}
					int length = ((Object[]) null).length;
					return value;
		}

		public void setCardObfPAN(String cardObfPan) {
					int i = evenCounter + 115;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					this.cardObfPan = cardObfPan;
					evenCounter = (oddCounter + 87) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
		}

		public double getTransactionAmount() {
					int i = evenCounter + 43;
					oddCounter = i % 128;
					// The guard is taken before the read but tested after it. evenCounter + 43 is
					// odd, so the division is skipped and the stored amount, 0.0 by default, is
					// returned.
					boolean guard = i % 2 == 0;
					double value = this.transactionAmount;
					if (guard) {
							int trap = 42 / 0;
					}
					return value;
		}

		public void setTransactionAmount(double transactionAmount) {
					int i = oddCounter + 49;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					this.transactionAmount = transactionAmount;
					oddCounter = (evenCounter + 63) % 128;
					// The int 11 is picked only for an even oddCounter. (evenCounter + 63) is odd,
					// so '\t' is compared with itself and the setter ends normally.
					if ((oddCounter % 2 == 0 ? 11 : '\t') != '\t') {
							int trap = 70 / 0;
					}
		}

		public String getPosEntryMode() {
					int i = oddCounter + 89;
					evenCounter = i % 128;
					String value = this.posEntryMode;
					// The field is read before this test. i = oddCounter + 89 is even, so the test
					// fails and the value is kept.
					if (i % 2 != 0) {
							int length = ((Object[]) null).length;
					}
					oddCounter = (evenCounter + 37) % 128;
					if ((oddCounter % 2 == 0 ? ']' : '\\') != '\\') {
							((KlapToPayVoucherData) null).superHashCode();
							return value;
					}
					return value;
		}

		public void setPosEntryMode(String posEntryMode) {
					int i = evenCounter + 109;
					oddCounter = i % 128;
					// '\b' is picked only when i is even. i = evenCounter + 109 is odd, so 'c' is
					// compared with 'c' and guard is false.
					boolean guard = (i % 2 == 0 ? '\b' : 'c') != 'c';
					this.posEntryMode = posEntryMode;
					if (guard) {
							int length = ((Object[]) null).length;
					}
					// evenCounter is unchanged in this setter, so this line overwrites the
					// oddCounter just computed from i. Only (evenCounter + 123) % 128 remains.
					oddCounter = (evenCounter + 123) % 128;
					if (oddCounter % 2 == 0) {
							;
					}
		}

		public String getAuthorizationId() {
					int i = oddCounter + 115;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					String value = this.authorizationId;
					evenCounter = (oddCounter + 87) % 128;
					// 20 is picked for an even evenCounter and differs from '8' (56), so the
					// method returns here.
					if ((evenCounter % 2 != 0 ? '8' : 20) != '8') {
							return value;
					}
					((KlapToPayVoucherData) null).superHashCode();
					return value;
		}

		public void setAuthorizationId(String authorizationId) {
					int i = oddCounter + 3;
					evenCounter = i % 128;
					// z is true only for an odd i. oddCounter + 3 is even, so the store completes
					// without the division.
					boolean z = i % 2 != 0;
					this.authorizationId = authorizationId;
					if (z) {
							int trap = 75 / 0;
					}
					oddCounter = (evenCounter + 83) % 128;
					if ((oddCounter % 2 == 0 ? (char) 18 : 29) != 29) {
							((KlapToPayVoucherData) null).superHashCode();
					}
		}

		public String getCardAcquirerName() {
					int i = oddCounter + 53;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					String value = this.cardAcquirerName;
					evenCounter = (oddCounter + 119) % 128;
					if ((evenCounter % 2 != 0 ? '2' : 31) != 31) {
							int trap = 92 / 0;
							return value;
					}
					return value;
		}

		public void setCardAcquirerName(String cardAcquirerName) {
					int i = oddCounter + 89;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					this.cardAcquirerName = cardAcquirerName;
					oddCounter = (evenCounter + 11) % 128;
					// ' ' is chosen for an odd oddCounter, and (evenCounter + 11) is odd, so the
					// setter returns before the division that ends the method.
					if ((oddCounter % 2 == 0 ? '8' : ' ') != '8') {
							return;
					}
					int trap = 1 / 0;
		}

		public String getCardAcquirerId() {
					int i = oddCounter + 109;
					evenCounter = i % 128;
					String value = this.cardAcquirerId;
					// Only evenCounter changes in this getter, and oddCounter is left as it was. i
					// = oddCounter + 109 is even, so the null-array access is skipped.
					if (i % 2 != 0) {
							int length = ((Object[]) null).length;
					}
					return value;
		}

		public void setCardAcquirerId(String cardAcquirerId) {
					int i = evenCounter + 105;
					oddCounter = i % 128;
					// '6' would need an even i. evenCounter + 105 is odd and gives (char) 22, so
					// 22 is compared with 22 and guard is false.
					boolean guard = (i % 2 == 0 ? '6' : (char) 22) != 22;
					this.cardAcquirerId = cardAcquirerId;
					if (guard) {
							int length = ((Object[]) null).length;
					}
		}

		public String getTerminalId() {
					int i = evenCounter + 93;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					String value = this.terminalId;
					evenCounter = (oddCounter + 123) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
					return value;
		}

		public void setTerminalId(String terminalId) {
					int i = evenCounter + 75;
					oddCounter = i % 128;
					boolean guard = (i % 2 == 0 ? 'b' : 7) != 7;
					this.terminalId = terminalId;
					// guard is false for the odd i = evenCounter + 75, so the method returns right
					// after the store.
					if (!guard) {
							return;
					}
					int trap = 64 / 0;
		}

		public String getSystemTrace() {
					int i = oddCounter + 39;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					String str = this.systemTrace;
					oddCounter = (evenCounter + 21) % 128;
					if (oddCounter % 2 == 0) {
							;
					}
					return str;
		}

		public void setSystemTrace(String systemTrace) {
					int i = evenCounter + 43;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					this.systemTrace = systemTrace;
					evenCounter = (oddCounter + 121) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
		}

		public String getBatchNumber() {
					int i = evenCounter + 5;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					String value = this.batchNumber;
					// Both updates write oddCounter from evenCounter, so this getter leaves
					// evenCounter unchanged. For evenCounter 56, oddCounter becomes 61 and then
					// 67, both odd, which selects '\\'.
					oddCounter = (evenCounter + 11) % 128;
					if ((oddCounter % 2 == 0 ? 'S' : '\\') != '\\') {
							int trap = 43 / 0;
							return value;
					}
					return value;
		}

		public void setBatchNumber(String batchNumber) {
					int i = oddCounter + 97;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					this.batchNumber = batchNumber;
					oddCounter = (evenCounter + 71) % 128;
					if ((oddCounter % 2 == 0 ? 'b' : 'c') != 'c') {
							((KlapToPayVoucherData) null).superHashCode();
					}
		}

		public String getReferenceNumber() {
					int i = oddCounter + 93;
					evenCounter = i % 128;
					String value = this.referenceNumber;
					// i = oddCounter + 93 is even, so the null call is skipped. The later test
					// picks '\\' because (evenCounter + 91) is odd.
					if (i % 2 != 0) {
							((KlapToPayVoucherData) null).superHashCode();
					}
					oddCounter = (evenCounter + 91) % 128;
					if ((oddCounter % 2 == 0 ? 21 : '\\') != '\\') {
							((KlapToPayVoucherData) null).superHashCode();
							return value;
					}
					return value;
		}

		public void setReferenceNumber(String referenceNumber) {
					int i = evenCounter + 109;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					this.referenceNumber = referenceNumber;
					oddCounter = (evenCounter + 111) % 128;
					// (char) 24 would need an even oddCounter. (evenCounter + 111) is odd, so 'P'
					// is compared with 'P' and the null call is skipped.
					if ((oddCounter % 2 == 0 ? (char) 24 : 'P') != 'P') {
							((KlapToPayVoucherData) null).superHashCode();
					}
		}

		public String getTransactionDateTime() {
					int i = oddCounter + 107;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					String value = this.transactionDateTime;
					evenCounter = (oddCounter + 101) % 128;
					// For an even evenCounter the ternary gives 'Y', which differs from 29, so the
					// method returns here. The date and time stay the raw string as stored,
					// unparsed.
					if ((evenCounter % 2 != 0 ? 29 : 'Y') != 29) {
							return value;
					}
					int length = ((Object[]) null).length;
					return value;
		}

		public void setTransactionDateTime(String transactionDateTime) {
					int i = evenCounter + 75;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					this.transactionDateTime = transactionDateTime;
					evenCounter = (oddCounter + 97) % 128;
					// 'V' would need an odd evenCounter. (oddCounter + 97) is even, so 1 is
					// compared with 'V', they differ, and the setter returns.
					if ((evenCounter % 2 != 0 ? 'V' : 1) != 'V') {
							return;
					}
					((KlapToPayVoucherData) null).superHashCode();
		}

		public String getTransactionCurrencyCode() {
					int i = evenCounter + 61;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					String str = this.transactionCurrencyCode;
					evenCounter = (oddCounter + 115) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
					return str;
		}

		public void setTransactionCurrencyCode(String transactionCurrencyCode) {
					int i = oddCounter + 43;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					this.transactionCurrencyCode = transactionCurrencyCode;
					oddCounter = (evenCounter + 79) % 128;
					// (evenCounter + 79) is odd and gives '\f', which differs from 0, so the
					// setter returns before the division.
					if ((oddCounter % 2 != 0 ? '\f' : (char) 0) != 0) {
							return;
					}
					int trap = 66 / 0;
		}

		public String getTransactionCurrencyCode3() {
					int i = oddCounter + 35;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					String value = this.transactionCurrencyCode3;
					evenCounter = (oddCounter + 105) % 128;
					if ((evenCounter % 2 == 0 ? '-' : (char) 0) != 0) {
							return value;
					}
					((KlapToPayVoucherData) null).superHashCode();
					return value;
		}

		public void setTransactionCurrencyCode3(String transactionCurrencyCode3) {
					int i = oddCounter + 27;
					evenCounter = i % 128;
					// The guard is inverted here: it is true when i is even, and the division runs
					// only when it is false. i = oddCounter + 27 is even, so nothing is thrown.
					boolean guard = i % 2 == 0;
					this.transactionCurrencyCode3 = transactionCurrencyCode3;
					if (!guard) {
							int trap = 37 / 0;
					}
		}

		public String getResponseCode() {
					int i = oddCounter + 59;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					String value = this.responseCode;
					oddCounter = (evenCounter + 95) % 128;
					// (evenCounter + 95) is odd and gives '<', which differs from 5, so the method
					// returns before the null call.
					if ((oddCounter % 2 != 0 ? '<' : 5) != 5) {
							return value;
					}
					((KlapToPayVoucherData) null).superHashCode();
					return value;
		}

		public void setResponseCode(String responseCode) {
					int i = evenCounter + 101;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					this.responseCode = responseCode;
					// oddCounter is written twice from an unchanged evenCounter, so it ends as
					// evenCounter + 1 modulo 128. For evenCounter 126 that is 127.
					oddCounter = (evenCounter + 1) % 128;
					if (oddCounter % 2 == 0) {
							;
					}
		}

		public String getReasonText() {
					int i = oddCounter + 51;
					evenCounter = i % 128;
					String value = this.reasonText;
					// The field is read first. i = oddCounter + 51 is even, so the null-array read
					// is skipped; the later test gives '\b', which equals '\b'.
					if (i % 2 != 0) {
							int length = ((Object[]) null).length;
					}
					evenCounter = (oddCounter + 15) % 128;
					if ((evenCounter % 2 != 0 ? 'e' : '\b') != '\b') {
							((KlapToPayVoucherData) null).superHashCode();
							return value;
					}
					return value;
		}

		public void setReasonText(String reasonText) {
					int i = evenCounter + 111;
					oddCounter = i % 128;
					// i = evenCounter + 111 is odd and gives '>', so guard compares '>' with '>'
					// and is false.
					boolean guard = (i % 2 == 0 ? '=' : '>') != '>';
					this.reasonText = reasonText;
					if (guard) {
							int length = ((Object[]) null).length;
					}
		}

		public String getResponseCodeDescription() {
					int i = evenCounter + 47;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					String value = this.responseCodeDescription;
					oddCounter = (evenCounter + 85) % 128;
					if (oddCounter % 2 == 0) {
							;
					}
					return value;
		}

		public void setResponseCodeDescription(String responseCodeDescription) {
					int i = oddCounter + 37;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					this.responseCodeDescription = responseCodeDescription;
					evenCounter = (oddCounter + 59) % 128;
					// (char) 20 is chosen for an odd evenCounter. (oddCounter + 59) is even, so 29
					// is compared with 29 and the division is skipped.
					if ((evenCounter % 2 != 0 ? (char) 20 : 29) != 29) {
							int trap = 50 / 0;
					}
		}

		public String getGlobalPosition() {
					int i = oddCounter + 57;
					evenCounter = i % 128;
					String value = this.globalPosition;
					// i = oddCounter + 57 is even, so the value read just before is returned
					// without the null call.
					if (i % 2 != 0) {
							((KlapToPayVoucherData) null).superHashCode();
					}
					return value;
		}

		public void setGlobalPosition(String globalPosition) {
					int i = evenCounter + 9;
					oddCounter = i % 128;
					boolean guard = i % 2 == 0;
					this.globalPosition = globalPosition;
					// evenCounter + 9 is odd, so guard is false after the store.
					if (guard) {
							int trap = 15 / 0;
					}
		}

		public String getCTQ() {
					int i = oddCounter + 5;
					evenCounter = i % 128;
					String value = this.ctq;
					// The first null-array read needs an odd i, and oddCounter + 5 is even. The
					// second needs the ternary to give ' ', but (evenCounter + 39) is odd and
					// gives 21, so the method returns early.
					if (i % 2 != 0) {
							int length = ((Object[]) null).length;
					}
					oddCounter = (evenCounter + 39) % 128;
					if ((oddCounter % 2 == 0 ? ' ' : 21) != ' ') {
							return value;
					}
					int length = ((Object[]) null).length;
					return value;
		}

		public void setCTQ(String ctq) {
					int i = oddCounter + 13;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					this.ctq = ctq;
					evenCounter = (oddCounter + 87) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
		}

		public boolean isTransactionWithTax() {
					int i = evenCounter + 35;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					// Reading this flag does not look at the tax amounts, so true can be returned
					// while every tax field is still 0.0.
					boolean value = this.transactionWithTax;
					evenCounter = (oddCounter + 79) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
					return value;
		}

		public void setTransactionWithTax(boolean transactionWithTax) {
					int i = oddCounter + 39;
					evenCounter = i % 128;
					// oddCounter + 39 is even, so guard is false. The closing update then sets
					// evenCounter to (oddCounter + 21) % 128.
					boolean guard = i % 2 != 0;
					this.transactionWithTax = transactionWithTax;
					if (guard) {
							int trap = 17 / 0;
					}
					evenCounter = (oddCounter + 21) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
		}

		public double getBaseAmount() {
					int i = oddCounter + 57;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					double value = this.baseAmount;
					oddCounter = (evenCounter + 11) % 128;
					// (char) 0 would need an even oddCounter. (evenCounter + 11) is odd, so 1 is
					// compared with 0 and the getter returns early.
					if ((oddCounter % 2 == 0 ? (char) 0 : 1) != 0) {
							return value;
					}
					((KlapToPayVoucherData) null).superHashCode();
					return value;
		}

		public void setBaseAmount(double baseAmount) {
					int i = oddCounter + 7;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					this.baseAmount = baseAmount;
					oddCounter = (evenCounter + 1) % 128;
					// (evenCounter + 1) is odd and gives '\t', which equals '\t', so the
					// null-array access is skipped.
					if ((oddCounter % 2 == 0 ? 11 : '\t') != '\t') {
							int length = ((Object[]) null).length;
					}
		}

		public double getTaxAmount() {
					int i = evenCounter + 117;
					oddCounter = i % 128;
					double value = this.taxAmount;
					// The value is read before the test. i = evenCounter + 117 is odd, so the
					// division is skipped.
					if (i % 2 == 0) {
							int trap = 37 / 0;
					}
					oddCounter = (evenCounter + 91) % 128;
					if (oddCounter % 2 == 0) {
							;
					}
					return value;
		}

		public void setTaxAmount(double taxAmount) {
					int i = evenCounter + 115;
					oddCounter = i % 128;
					boolean guard = i % 2 == 0;
					this.taxAmount = taxAmount;
					if (guard) {
							int length = ((Object[]) null).length;
					}
					oddCounter = (evenCounter + 25) % 128;
					// 1 is chosen for an odd oddCounter, and (evenCounter + 25) is odd, so 1 != 0
					// holds and the setter returns before the final division.
					if ((oddCounter % 2 == 0 ? (char) 0 : 1) != 0) {
							return;
					}
					int trap = 49 / 0;
		}

		public double getTaxAmountDiscounted() {
					int i = oddCounter + 17;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					double value = this.taxAmountDiscounted;
					oddCounter = (evenCounter + 113) % 128;
					// An odd oddCounter selects (char) 0, which differs from 1, so the early
					// return is taken. (evenCounter + 113) is odd.
					if ((oddCounter % 2 == 0 ? 1 : (char) 0) != 1) {
							return value;
					}
					int trap = 54 / 0;
					return value;
		}

		public void setTaxAmountDiscounted(double taxAmountDiscounted) {
					int i = evenCounter + 93;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					this.taxAmountDiscounted = taxAmountDiscounted;
					evenCounter = (oddCounter + 55) % 128;
					// (oddCounter + 55) is even and picks '_', which equals '_', so the null call
					// is skipped.
					if ((evenCounter % 2 == 0 ? '_' : '5') != '_') {
							((KlapToPayVoucherData) null).superHashCode();
					}
		}

		public double getTaxAmountDiscount() {
					int i = oddCounter + 11;
					evenCounter = i % 128;
					double value = this.taxAmountDiscount;
					if (i % 2 != 0) {
							((KlapToPayVoucherData) null).superHashCode();
					}
					return value;
		}

		public void setTaxAmountDiscount(double taxAmountDiscount) {
					int i = oddCounter + 105;
					evenCounter = i % 128;
					// guard is true when i is even. oddCounter + 105 is even and gives 14, which
					// differs from '=' (61). The null call runs only on !guard, so it is skipped.
					boolean guard = (i % 2 != 0 ? '=' : 14) != '=';
					this.taxAmountDiscount = taxAmountDiscount;
					if (!guard) {
							((KlapToPayVoucherData) null).superHashCode();
					}
					evenCounter = (oddCounter + 125) % 128;
					// For oddCounter 3, evenCounter becomes (3 + 125) % 128 = 0. It is even, picks
					// '$', differs from 'E', and the setter returns.
					if ((evenCounter % 2 == 0 ? '$' : 'E') != 'E') {
							return;
					}
					int trap = 15 / 0;
		}

		public int getExtrafinancing() {
					int i = oddCounter + 119;
					evenCounter = i % 128;
					if (i % 2 != 0) {
							;
					}
					int value = this.extrafinancing;
					evenCounter = (oddCounter + 41) % 128;
					// (oddCounter + 41) is even, so the ternary gives 1, equal to 1, and the
					// division is skipped.
					if ((evenCounter % 2 != 0 ? (char) 0 : 1) != 1) {
							int trap = 14 / 0;
							return value;
					}
					return value;
		}

		public void setExtrafinancing(int extrafinancing) {
					int i = oddCounter + 17;
					evenCounter = i % 128;
					// Any int is stored without a range check. oddCounter + 17 is even, so guard
					// is false.
					boolean guard = i % 2 != 0;
					this.extrafinancing = extrafinancing;
					if (guard) {
							int trap = 69 / 0;
					}
		}

		public boolean isLoyaltyTransaction() {
					int i = evenCounter + 7;
					oddCounter = i % 128;
					boolean value = this.loyaltyTransaction;
					// i = evenCounter + 7 is odd, so the flag read just before is returned without
					// the null call.
					if (i % 2 == 0) {
							((KlapToPayVoucherData) null).superHashCode();
					}
					return value;
		}

		public void setLoyaltyTransaction(boolean loyaltyTransaction) {
					int i = evenCounter + 85;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					this.loyaltyTransaction = loyaltyTransaction;
					oddCounter = (evenCounter + 87) % 128;
					// 'V' is picked for an odd oddCounter. (evenCounter + 87) is odd, so 'V'
					// differs from 'a' and the setter returns.
					if ((oddCounter % 2 != 0 ? 'V' : 'a') != 'a') {
							return;
					}
					((KlapToPayVoucherData) null).superHashCode();
		}

		public double getMiscellaneousAmount() {
					int i = evenCounter + 109;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					double value = this.miscellaneousAmount;
					// oddCounter is written twice from an unchanged evenCounter, so only the
					// second value, evenCounter + 55 modulo 128, remains.
					oddCounter = (evenCounter + 55) % 128;
					if (oddCounter % 2 == 0) {
							;
					}
					return value;
		}

		public void setMiscellaneousAmount(double miscellaneousAmount) {
					int i = evenCounter + 63;
					oddCounter = i % 128;
					if (i % 2 == 0) {
							;
					}
					this.miscellaneousAmount = miscellaneousAmount;
					// For oddCounter 125, evenCounter becomes (125 + 3) % 128 = 0, which is still
					// even.
					evenCounter = (oddCounter + 3) % 128;
					if (evenCounter % 2 != 0) {
							;
					}
		}

		// Called on a null reference to raise a NullPointerException.
		private int superHashCode() {
					// super.hashCode() resolves to Object.hashCode because the class extends
					// nothing else, so the result ignores every field of the voucher.
					return super.hashCode();
		}
}
