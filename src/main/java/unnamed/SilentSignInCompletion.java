package unnamed;

/**
 * Answers recoverSilently with the client's result, or null when the silent sign-in failed or a
 * signOut came after the request (its epoch is then behind the controller's).
 */
public final class SilentSignInCompletion implements CompletionListener {
    public final SignInController host;
    public final TimeoutTask timeout;
    public final long epoch;
    public final CompletionFlag complete;
    public final MethodResult result;

    public SilentSignInCompletion(SignInController host, TimeoutTask timeout, long epoch, CompletionFlag complete, MethodResult result) {
        this.host = host;
        this.timeout = timeout;
        this.epoch = epoch;
        this.complete = complete;
        this.result = result;
    }

    @Override
    public void onComplete(PendingTask task) {
        host.handler.removeCallbacks(timeout);
        if (complete.done) {
            return;
        }
        complete.done = true;
        if (epoch != host.requestEpoch || !task.isSuccessful()) {
            result.success(null);
        } else {
            result.success(task.result);
        }
    }
}
