package unnamed;

public final class ContextKeys {
    /** The key of a context's job. */
    public static final Key JOB = new SingletonKey();
}
