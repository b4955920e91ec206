package unnamed;

public final class SemaphoreDefaults {
    public static final int segmentSize = 16;
    /** What a cancelled waiter's slot holds. */
    public static final Symbol cancelledMarker = new Symbol("CANCELLED", 0);
}
