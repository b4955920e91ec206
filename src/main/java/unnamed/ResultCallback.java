package unnamed;

/** Success listener of a pending task: receives the task's result. */
public interface ResultCallback {
    void deliver(Object result);
}
