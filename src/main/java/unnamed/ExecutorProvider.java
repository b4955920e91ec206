package unnamed;

public final class ExecutorProvider {
    /** Task listeners run on the main thread unless given another executor. */
    public static final TaskExecutor DEFAULT = new TaskExecutor();
}
