package unnamed;

public final class SystemProps {
    /** The number of processors, read once. */
    public static final int availableProcessors = Runtime.getRuntime().availableProcessors();
}
