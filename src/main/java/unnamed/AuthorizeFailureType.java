/*
 * Lists the ways an authorization can fail, each carrying an int code equal to its position, 0
 * through 4, plus a shared lookup store.
 */
package unnamed;

public enum AuthorizeFailureType {
   UNAUTHORIZED(0),
   AUTHORIZE_FAILURE(1),
   PENDING_INTENT_EXCEPTION(2),
   API_EXCEPTION(3),
   NO_ACTIVITY(4);

   public static final HandoffStore CODE_LOOKUP;
   /**
    * The codes follow declaration order, from 0 through 4.
    */
   public final int code;

   private AuthorizeFailureType(int code) {
      this.code = code;
   }

   static {
      CODE_LOOKUP = new HandoffStore(18);
   }
}
