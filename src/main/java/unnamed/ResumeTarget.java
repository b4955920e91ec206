package unnamed;

/** Receives the outcome of an asynchronous call: a value, or a FailureResult. */
public interface ResumeTarget {
    void resumeWith(Object result);
}
