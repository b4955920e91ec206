/*
 * Wraps a Throwable. The static initializer creates two shared instances with no error, or leaves
 * both null when BuildFlags.FLAG is true.
 */
package unnamed;

public final class StatusResult {
    public static StatusResult PLAIN_RESULT;
    public static StatusResult FLAGGED_RESULT;
    public final Throwable error;

    public StatusResult(Throwable error, boolean bitFlagged) {
        this.error = error;
    }

    static {
        if (BuildFlags.FLAG) {
            PLAIN_RESULT = null;
            FLAGGED_RESULT = null;
        } else {
            PLAIN_RESULT = new StatusResult(null, false);
            FLAGGED_RESULT = new StatusResult(null, true);
        }
    }
}
