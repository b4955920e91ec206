package unnamed;

/** An authorization answers with a value either way: the tokens, or the failure describing why not. */
public final class ResultUtils {
    public static void deliver(ResultReceiver receiver, Object result) {
        receiver.receive(result);
    }

    public static void deliverFailure(ResultReceiver receiver, AuthorizeFailure failure) {
        receiver.receive(failure);
    }
}
