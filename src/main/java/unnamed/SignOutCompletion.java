/*
 * Races a TimeoutTask over the same MethodResult. The two share one CompletionFlag: the first to
 * run sets it and answers, and the later one returns without answering.
 */
package unnamed;

import android.util.Log;

/** Answers signOut with null once the client's sign-out completes; a failure is only logged. */
public final class SignOutCompletion implements CompletionListener {
    public final SignInController host;
    public final TimeoutTask timeout;
    public final CompletionFlag complete;
    public final MethodResult result;

    public SignOutCompletion(SignInController host, TimeoutTask timeout, CompletionFlag complete, MethodResult result) {
        this.host = host;
        this.timeout = timeout;
        this.complete = complete;
        this.result = result;
    }

    @Override
    public void onComplete(PendingTask task) {
        // Cancels the pending timeout so it does not fire after this answer. The flag check below
        // still covers a timeout that has already run.
        host.handler.removeCallbacks(timeout);
        if (complete.done) {
            return;
        }
        complete.done = true;
        if (!task.isSuccessful()) {
            Log.w("SignIn", "Sign-out failed", task.exception);
        }
        result.success(null);
    }
}
