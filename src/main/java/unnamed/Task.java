package unnamed;

/**
 * A request queued by SwitchingCallback kind 1 or 2 (kind): run hands it to the dispatcher.
 */
public final class Task implements Runnable {
    public final Dispatcher dispatcher;
    public final Request request;
    public final int kind;

    public Task(Dispatcher dispatcher, Request request, int kind) {
        this.dispatcher = dispatcher;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        dispatcher.handle(request);
    }
}
