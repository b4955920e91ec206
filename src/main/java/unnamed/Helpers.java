package unnamed;

public final class Helpers {
    /** Closes resource when it is closeable; a failure to close reaches the caller. */
    public static void closeResource(Object resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            ((AutoCloseable) resource).close();
        }
    }
}
