/*
 * Holds a logon reply's application name, app token, franchise id, API status and approval flag,
 * with setters that store values as given and getters that return them unchanged. Each accessor
 * also advances the static counters stateA and stateB, which every instance shares. It adds a
 * fixed odd offset to one counter, stores the sum modulo 128 in a counter, and branches on whether
 * the sum is odd or even. The field is read or written before any branch, so the value is the same
 * on every path. Because the counters are shared, the branch an accessor takes depends on which
 * accessors ran earlier, on any object.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response;

public class AppLogonResponse {
   // Parity counters driving the guarded branches in the accessors.
   private static int stateA = 0;
   private static int stateB = 1;
   /**
    * Fields start as empty strings and false, so a new object returns these rather than null until
    * a setter replaces them; the setters store a null argument as given.
    */
   private String applicationName = "";
   private String tokenApp = "";
   private String franchiseId = "";
   private String apiStatus = "";
   private boolean approved = false;

   public String getApplicationName() {
      // With fresh counters (stateA 0), step is 31, so stateB becomes 31 and the odd step makes
      // the test pick the first branch, a plain read of the field.
      int step = stateA + 31;
      stateB = step % 128;
      String value;
      if ((step % 2 == 0 ? 0 : 1) != 0) {
         value = this.applicationName;
      } else {
         value = this.applicationName;
         try {
            int length = ((Object[]) null).length;
         } catch (Throwable e) {
            throw e;
         }
      }
      return value;
   }

   public void setApplicationName(String applicationName) {
      // From stateA 0, step 117 is odd, so flag is 1 and nothing runs after the store.
      int step = stateA + 117;
      stateB = step % 128;
      int flag = step % 2 == 0 ? 0 : 1;
      this.applicationName = applicationName;
      if (flag != 1) {
         try {
            ((AppLogonResponse) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   public String getTokenApp() {
      int step = stateA + 83;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      String value = this.tokenApp;
      // This step reads the stateB that was just written, so the two steps chain: from stateA 0,
      // stateB becomes 83, nextStep is 83 + 103 = 186, stateA becomes 186 % 128 = 58, and the even
      // sum picks 47, which leads to the final return.
      int nextStep = stateB + 103;
      stateA = nextStep % 128;
      if ((nextStep % 2 != 0 ? 41 : 47) != 47) {
         try {
            ((AppLogonResponse) null).superHashCode();
            return value;
         } catch (Throwable e) {
            throw e;
         }
      }
      return value;
   }

   public void setTokenApp(String tokenApp) {
      // The second step reads the stateA written here: from stateB 1, stateA becomes 72, then
      // stateB becomes (72 + 85) % 128 = 29, and the odd value returns at once.
      int step = stateB + 71;
      stateA = step % 128;
      if (step % 2 != 0) {
      }
      this.tokenApp = tokenApp;
      int nextStep = stateA + 85;
      stateB = nextStep % 128;
      if ((nextStep % 2 == 0 ? 0 : 1) != 0) {
         return;
      }
      try {
         int length = ((Object[]) null).length;
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   public String getFranchiseId() {
      int step = stateA + 27;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      String value = this.franchiseId;
      int nextStep = stateB + 11;
      stateA = nextStep % 128;
      if (nextStep % 2 != 0) {
      }
      return value;
   }

   public void setFranchiseId(String franchiseId) {
      int step = stateA + 73;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      this.franchiseId = franchiseId;
      // Both steps add to stateA, which this setter never writes, so the second write to stateB
      // replaces the first; from stateA 0, stateB ends at 51.
      int nextStep = stateA + 51;
      stateB = nextStep % 128;
      if (nextStep % 2 == 0) {
      }
   }

   public String getApiStatus() {
      int step = stateA + 23;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      String value = this.apiStatus;
      int nextStep = stateA + 123;
      stateB = nextStep % 128;
      if ((nextStep % 2 == 0 ? 60 : 90) != 60) {
         return value;
      }
      try {
         int length = ((Object[]) null).length;
         return value;
      } catch (Throwable e) {
         throw e;
      }
   }

   public void setApiStatus(String apiStatus) {
      int step = stateA + 119;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      this.apiStatus = apiStatus;
      int nextStep = stateB + 49;
      stateA = nextStep % 128;
      if ((nextStep % 2 != 0 ? 56 : 4) != 4) {
         try {
            int length = ((Object[]) null).length;
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   public boolean isApproved() {
      // From stateA 0, step 21 is odd, so the ternary yields 0 and the else branch reads the flag.
      int step = stateA + 21;
      stateB = step % 128;
      boolean value;
      if ((step % 2 == 0 ? 1 : 0) != 0) {
         value = this.approved;
         try {
            ((AppLogonResponse) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      } else {
         value = this.approved;
      }
      return value;
   }

   public void setApproved(boolean approved) {
      int step = stateA + 47;
      stateB = step % 128;
      if (step % 2 == 0) {
      }
      this.approved = approved;
      int nextStep = stateB + 85;
      stateA = nextStep % 128;
      if (nextStep % 2 != 0) {
      }
   }

   /**
    * Uses the hashCode inherited from Object directly, so an override in a subclass would not be
    * used; only the branches guarded by the parity tests call it.
    */
   private int superHashCode() {
      return super.hashCode();
   }
}
