package unnamed;

/** A callback waiting on a service broker's answer. */
public interface PendingCallback {
}
