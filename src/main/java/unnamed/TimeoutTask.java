package unnamed;

import android.util.Log;

/** Answers a sign-in call with null when its client's task has not answered in time. Kind 1 is silent sign-in, kind 0 sign-out. */
public final class TimeoutTask implements Runnable {
    public final CompletionFlag complete;
    public final MethodResult result;
    public final int kind;

    public TimeoutTask(CompletionFlag complete, MethodResult result, int kind) {
        this.complete = complete;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (complete.done) {
            return;
        }
        complete.done = true;
        Log.w("SignIn", kind == 1 ? "Silent sign-in timed out" : "Sign-out timed out");
        result.success(null);
    }
}
