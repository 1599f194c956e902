/*
 * Carries a card transaction's result. This covers approval flag, API status, reason text,
 * response code, authorization id, trace and retrieval reference numbers, acquirer name, masked
 * card, local date and time strings and a signature id, plus application and user names. Each
 * setter stores its argument without checking format or null, and each getter returns the stored
 * value. Around every read or write, an accessor adds a fixed odd offset to stateA or stateB,
 * stores the sum modulo 128 in the other counter or the same one, and branches on its parity. The
 * counters are static, so the branch an accessor takes depends on the whole sequence of accessor
 * calls across all instances. Every offset is odd, so each step's parity is the opposite of the
 * counter it reads. Since 128 is even, the modulo leaves that parity unchanged and keeps the
 * counters between 0 and 127.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response;

public class UserDoTransactionResponse {
   // Parity counters driving the guarded branches in the accessors.
   private static int stateA = 0;
   private static int stateB = 1;
   /**
    * Every string field starts empty and approved starts false, so a getter called before its
    * setter returns these defaults, not null.
    */
   private String applicationName = "";
   private String userName = "";
   private boolean approved = false;
   private String apiStatus = "";
   private String reasonText = "";
   private String responseCode = "";
   private String authorizationId = "";
   private String systemTraceNumber = "";
   private String retrievalReferenceNumber = "";
   private String acquirerName = "";
   private String maskedCard = "";
   private String dateLocalTrans = "";
   private String timeLocalTrans = "";
   private String signatureId = "";

   public String getApplicationName() {
      // From stateB 1, step is 80 and nextStep is 122, both even, so stateA ends at 122 and the
      // ternary's 75 sends control to the final return.
      int step = stateB + 79;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      String value = this.applicationName;
      int nextStep = stateB + 121;
      stateA = nextStep % 128;
      if ((nextStep % 2 != 0 ? 1 : 75) != 75) {
         try {
            ((UserDoTransactionResponse) null).superHashCode();
            return value;
         } catch (Throwable e) {
            throw e;
         }
      }
      return value;
   }

   public void setApplicationName(String applicationName) {
      // An odd step gives flag 42 and skips the guarded block; with stateA 0, step is 13.
      int step = stateA + 13;
      stateB = step % 128;
      int flag = step % 2 == 0 ? 70 : 42;
      this.applicationName = applicationName;
      if (flag == 70) {
         try {
            int quotient = 73 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   public String getUserName() {
      // From stateA 0, both steps are odd (7 and 23). The else branch reads the field, the first
      // return hands it back, and stateB ends at 23.
      int step = stateA + 7;
      stateB = step % 128;
      String value;
      if ((step % 2 == 0 ? 0 : 1) != 1) {
         value = this.userName;
         try {
            int quotient = 37 / 0;
         } catch (Throwable e) {
            throw e;
         }
      } else {
         value = this.userName;
      }
      int nextStep = stateA + 23;
      stateB = nextStep % 128;
      if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
         return value;
      }
      try {
         int quotient = 79 / 0;
         return value;
      } catch (Throwable e) {
         throw e;
      }
   }

   public void setUserName(String userName) {
      // From stateB 1, step is 96 and nextStep is 92; the even value picks 29, which sends control
      // to the first return.
      int step = stateB + 95;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      this.userName = userName;
      int nextStep = stateB + 91;
      stateA = nextStep % 128;
      if ((nextStep % 2 != 0 ? 13 : 29) != 13) {
         return;
      }
      try {
         int length = ((Object[]) null).length;
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   public boolean isApproved() {
      // The second step adds to the unchanged stateA, so its sum replaces the first one in stateB;
      // from stateA 0, that is 103.
      int step = stateA + 21;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      boolean value = this.approved;
      int nextStep = stateA + 103;
      stateB = nextStep % 128;
      if (nextStep % 2 == 0) {
      }
      return value;
   }

   public void setApproved(boolean approved) {
      int step = stateA + 23;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      this.approved = approved;
      int nextStep = stateB + 61;
      stateA = nextStep % 128;
      if (nextStep % 2 != 0) {
      }
   }

   public String getApiStatus() {
      // The second step reads the stateB just written: from stateA 0, stateB becomes 1 and stateA
      // becomes 84.
      int step = stateA + 1;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      String value = this.apiStatus;
      int nextStep = stateB + 83;
      stateA = nextStep % 128;
      if (nextStep % 2 != 0) {
      }
      return value;
   }

   public void setApiStatus(String apiStatus) {
      // From stateB 1, step 24 is even, so remainder and flag are 0 and the division is skipped.
      // nextStep is 24 + 109 = 133, which is odd, so the ternary yields zero and the method
      // returns with stateB at 133 % 128 = 5.
      int step = stateB + 23;
      stateA = step % 128;
      int remainder = step % 2;
      int zero = 0;
      int flag = remainder != 0 ? 1 : 0;
      this.apiStatus = apiStatus;
      if (flag != 0) {
         try {
            int quotient = 27 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
      int nextStep = stateA + 109;
      stateB = nextStep % 128;
      if ((nextStep % 2 == 0 ? 1 : zero) != 1) {
         return;
      }
      try {
         int length = ((Object[]) null).length;
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   public String getReasonText() {
      // From stateB 1, step 96 is even, so the first branch reads the field. nextStep is 96 + 3 =
      // 99, which is odd, so the ternary yields 90 and control reaches the final return.
      int step = stateB + 95;
      stateA = step % 128;
      String value;
      if ((step % 2 != 0 ? 0 : 1) != 0) {
         value = this.reasonText;
      } else {
         value = this.reasonText;
         try {
            int length = ((Object[]) null).length;
         } catch (Throwable e) {
            throw e;
         }
      }
      int nextStep = stateA + 3;
      stateB = nextStep % 128;
      if ((nextStep % 2 == 0 ? 61 : 90) != 90) {
         try {
            int length = ((Object[]) null).length;
            return value;
         } catch (Throwable e) {
            throw e;
         }
      }
      return value;
   }

   public void setReasonText(String reasonText) {
      int step = stateB + 125;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      this.reasonText = reasonText;
      int nextStep = stateB + 117;
      stateA = nextStep % 128;
      if (nextStep % 2 != 0) {
      }
   }

   public String getResponseCode() {
      // An even step takes the first branch; from stateB 1, step is 52.
      int step = stateB + 51;
      stateA = step % 128;
      String value;
      if ((step % 2 != 0 ? 0 : 1) != 0) {
         value = this.responseCode;
      } else {
         value = this.responseCode;
         try {
            int quotient = 26 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
      return value;
   }

   public void setResponseCode(String responseCode) {
      // An even step gives flag 13 and skips the guarded block; from stateB 1, step is 62.
      int step = stateB + 61;
      stateA = step % 128;
      int flag = step % 2 != 0 ? 80 : 13;
      this.responseCode = responseCode;
      if (flag != 13) {
         try {
            int quotient = 24 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   public String getAuthorizationId() {
      // From stateB 1, nextStep is 78 and even, so the ternary gives 0 and control skips to the
      // final return.
      int step = stateB + 111;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      String value = this.authorizationId;
      int nextStep = stateB + 77;
      stateA = nextStep % 128;
      if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
         try {
            int length = ((Object[]) null).length;
            return value;
         } catch (Throwable e) {
            throw e;
         }
      }
      return value;
   }

   public void setAuthorizationId(String authorizationId) {
      // An even step gives flag 1 and skips the guarded block; from stateB 1, step is 124.
      int step = stateB + 123;
      stateA = step % 128;
      int flag = step % 2 != 0 ? 0 : 1;
      this.authorizationId = authorizationId;
      if (flag == 0) {
         try {
            ((UserDoTransactionResponse) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   public String getSystemTraceNumber() {
      int step = stateB + 3;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      String value = this.systemTraceNumber;
      int nextStep = stateB + 121;
      stateA = nextStep % 128;
      if (nextStep % 2 != 0) {
      }
      return value;
   }

   public void setSystemTraceNumber(String systemTraceNumber) {
      // From stateA 0, step 47 is odd, so flag is 66 and the guarded block is skipped. The second
      // step also adds to the unchanged stateA, so stateB ends at 43.
      int step = stateA + 47;
      stateB = step % 128;
      int flag = step % 2 == 0 ? 72 : 66;
      this.systemTraceNumber = systemTraceNumber;
      if (flag != 66) {
         try {
            int length = ((Object[]) null).length;
         } catch (Throwable e) {
            throw e;
         }
      }
      int nextStep = stateA + 43;
      stateB = nextStep % 128;
      if (nextStep % 2 == 0) {
      }
   }

   public String getRetrievalReferenceNumber() {
      // An even step yields 86 and takes the first branch; from stateB 1, step is 86.
      int step = stateB + 85;
      stateA = step % 128;
      String value;
      if ((step % 2 != 0 ? 97 : 86) != 97) {
         value = this.retrievalReferenceNumber;
      } else {
         value = this.retrievalReferenceNumber;
         try {
            int quotient = 0 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
      return value;
   }

   public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
      int step = stateB + 103;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      this.retrievalReferenceNumber = retrievalReferenceNumber;
      int nextStep = stateB + 123;
      stateA = nextStep % 128;
      if (nextStep % 2 != 0) {
      }
   }

   public String getAcquirerName() {
      int step = stateB + 43;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      String value = this.acquirerName;
      int nextStep = stateB + 69;
      stateA = nextStep % 128;
      if (nextStep % 2 != 0) {
      }
      return value;
   }

   public void setAcquirerName(String acquirerName) {
      // An odd step gives flag 0 and skips the guarded block; from stateA 0, step is 25.
      int step = stateA + 25;
      stateB = step % 128;
      int flag = step % 2 == 0 ? 1 : 0;
      this.acquirerName = acquirerName;
      if (flag != 0) {
         try {
            ((UserDoTransactionResponse) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }
      int nextStep = stateA + 117;
      stateB = nextStep % 128;
      if (nextStep % 2 == 0) {
      }
   }

   public String getMaskedCard() {
      // From stateA 0, stateB becomes 5 and nextStep is 5 + 7 = 12, which is even, so the ternary
      // gives 0 and the first return is taken.
      int step = stateA + 5;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      String value = this.maskedCard;
      int nextStep = stateB + 7;
      stateA = nextStep % 128;
      if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
         return value;
      }
      try {
         ((UserDoTransactionResponse) null).superHashCode();
         return value;
      } catch (Throwable e) {
         throw e;
      }
   }

   public void setMaskedCard(String maskedCard) {
      // From stateA 0, nextStep is 53 and odd, which picks 74, so the method ends without entering
      // the guarded block.
      int step = stateA + 1;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      this.maskedCard = maskedCard;
      int nextStep = stateA + 53;
      stateB = nextStep % 128;
      if ((nextStep % 2 == 0 ? 17 : 74) != 74) {
         try {
            int length = ((Object[]) null).length;
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   public String getDateLocalTrans() {
      // An odd step gives 0 and takes the first branch; from stateA 0, step is 69.
      int step = stateA + 69;
      stateB = step % 128;
      String value;
      if ((step % 2 == 0 ? 1 : 0) != 1) {
         value = this.dateLocalTrans;
      } else {
         value = this.dateLocalTrans;
         try {
            ((UserDoTransactionResponse) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }
      return value;
   }

   public void setDateLocalTrans(String dateLocalTrans) {
      // The counters wrap here: from stateB 1, stateA becomes 124, then stateB becomes (124 + 79)
      // % 128 = 75.
      int step = stateB + 123;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      this.dateLocalTrans = dateLocalTrans;
      int nextStep = stateA + 79;
      stateB = nextStep % 128;
      if (nextStep % 2 == 0) {
      }
   }

   public String getTimeLocalTrans() {
      // From stateB 1, nextStep is 34 and even, so the ternary's 51 leads to the final return.
      int step = stateB + 13;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      String value = this.timeLocalTrans;
      int nextStep = stateB + 33;
      stateA = nextStep % 128;
      if ((nextStep % 2 != 0 ? 36 : 51) != 51) {
         try {
            int length = ((Object[]) null).length;
            return value;
         } catch (Throwable e) {
            throw e;
         }
      }
      return value;
   }

   public void setTimeLocalTrans(String timeLocalTrans) {
      // From stateB 1, nextStep is 10 and even, which picks 20, so the first return is taken.
      int step = stateB + 47;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      this.timeLocalTrans = timeLocalTrans;
      int nextStep = stateB + 9;
      stateA = nextStep % 128;
      if ((nextStep % 2 != 0 ? 66 : 20) != 66) {
         return;
      }
      try {
         int quotient = 20 / 0;
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   public String getSignatureId() {
      // From stateA 0, step 41 is odd, giving 18, so the first branch reads the field. nextStep is
      // 85, also odd, so the second test yields 0 and control reaches the final return.
      int step = stateA + 41;
      stateB = step % 128;
      String value;
      if ((step % 2 == 0 ? 7 : 18) != 7) {
         value = this.signatureId;
      } else {
         value = this.signatureId;
         try {
            int quotient = 5 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
      int nextStep = stateA + 85;
      stateB = nextStep % 128;
      if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
         try {
            int quotient = 12 / 0;
            return value;
         } catch (Throwable e) {
            throw e;
         }
      }
      return value;
   }

   public void setSignatureId(String signatureId) {
      // From stateB 1, nextStep is 124 and even, which picks 59, so the first return is taken.
      int step = stateB + 99;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      this.signatureId = signatureId;
      int nextStep = stateB + 123;
      stateA = nextStep % 128;
      if ((nextStep % 2 != 0 ? 62 : 59) != 62) {
         return;
      }
      try {
         int length = ((Object[]) null).length;
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * Calls Object's hashCode directly, bypassing any subclass override; only the parity-guarded
    * branches above reach it.
    */
   private int superHashCode() {
      return super.hashCode();
   }
}
