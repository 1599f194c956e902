/*
 * Holds a sign-up reply's application name, user name, approval flag and API status, with
 * accessors that store and return the values unchanged. Around each read or write, an accessor
 * adds a fixed odd offset to one of the static counters shared by all instances and keeps the sum
 * modulo 128, which leaves its parity unchanged. It then branches on that parity, so the branch
 * taken depends on the calls made before it across every object.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response;

public class SignUpResponse {
   // Parity counters driving the guarded branches in the accessors.
   private static int stateA = 0;
   private static int stateB = 1;
   /**
    * The strings start empty and approved starts false, so a getter called before its setter
    * returns these defaults.
    */
   private String applicationName = "";
   private String userName = "";
   private boolean approved = false;
   private String apiStatus = "";

   public String getApplicationName() {
      // Both steps add to stateA, which this getter never changes, so only the second sum survives
      // in stateB; from stateA 0 that is 113.
      int step = stateA + 97;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      String value = this.applicationName;
      int nextStep = stateA + 113;
      stateB = nextStep % 128;
      if (nextStep % 2 == 0) {
      }
      return value;
   }

   public void setApplicationName(String applicationName) {
      int step = stateB + 85;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      this.applicationName = applicationName;
      int nextStep = stateB + 93;
      stateA = nextStep % 128;
      if (nextStep % 2 != 0) {
      }
   }

   public String getUserName() {
      // From stateA 0, nextStep is 97 and odd, so the ternary gives 1 and control skips to the
      // plain return.
      int step = stateA + 109;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      String value = this.userName;
      int nextStep = stateA + 97;
      stateB = nextStep % 128;
      if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
         try {
            ((SignUpResponse) null).superHashCode();
            return value;
         } catch (Throwable e) {
            throw e;
         }
      }
      return value;
   }

   public void setUserName(String userName) {
      // Flag is 1 for an even step. From stateB 1, step is 50 and stateA becomes 50, so the
      // division block is skipped. nextStep is 1 + 39 = 40, which is even, so the ternary yields
      // 12 and the method takes the first return.
      int step = stateB + 49;
      stateA = step % 128;
      int flag = step % 2 != 0 ? 0 : 1;
      this.userName = userName;
      if (flag == 0) {
         try {
            int quotient = 29 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
      int nextStep = stateB + 39;
      stateA = nextStep % 128;
      if ((nextStep % 2 != 0 ? 71 : 12) != 71) {
         return;
      }
      try {
         ((SignUpResponse) null).superHashCode();
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   public boolean isApproved() {
      // An odd step yields 72 and takes the else branch; from stateA 0, step 115 does so.
      int step = stateA + 115;
      stateB = step % 128;
      boolean value;
      if ((step % 2 == 0 ? 71 : 72) != 72) {
         value = this.approved;
         try {
            int length = ((Object[]) null).length;
         } catch (Throwable e) {
            throw e;
         }
      } else {
         value = this.approved;
      }
      return value;
   }

   public void setApproved(boolean approved) {
      int step = stateA + 117;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      this.approved = approved;
      int nextStep = stateB + 73;
      stateA = nextStep % 128;
      if (nextStep % 2 != 0) {
      }
   }

   public String getApiStatus() {
      // This getter reads stateB and writes stateA, the reverse of its neighbours; from stateB 1,
      // step 64 is even, the ternary gives 1, and the else branch returns the field.
      int step = stateB + 63;
      stateA = step % 128;
      String value;
      if ((step % 2 != 0 ? 0 : 1) != 1) {
         value = this.apiStatus;
         try {
            ((SignUpResponse) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      } else {
         value = this.apiStatus;
      }
      return value;
   }

   public void setApiStatus(String apiStatus) {
      // An odd step makes flag 1 and skips the guarded block; from stateA 0, step is 103.
      int step = stateA + 103;
      stateB = step % 128;
      int flag = step % 2 == 0 ? 0 : 1;
      this.apiStatus = apiStatus;
      if (flag == 0) {
         try {
            int quotient = 5 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   /**
    * Calls Object's hashCode directly, so no subclass override is used; only the guarded branches
    * above reach it.
    */
   private int superHashCode() {
      return super.hashCode();
   }
}
