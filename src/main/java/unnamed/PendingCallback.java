package unnamed;

/** A callback waiting on a service broker's answer; the broker's task runs it. */
public interface PendingCallback extends Runnable {
}
