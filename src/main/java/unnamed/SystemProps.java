package unnamed;

public final class SystemProps {
    /** The number of processors, read once. */
    public static final int cachedValue = Runtime.getRuntime().availableProcessors();
}
