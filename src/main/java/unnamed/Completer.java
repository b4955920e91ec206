package unnamed;

/**
 * The completing side of a pending task: the first complete sets its result.
 */
public final class Completer {
    public boolean completed;
    public Object result;

    public synchronized boolean complete(Object value) {
        if (completed) {
            return false;
        }
        completed = true;
        result = value;
        notifyAll();
        return true;
    }
}
