package unnamed;

public final class Deadlines {
    /** The earliest of four deadlines on one clock. */
    public static long earliest(long a, long b, long c, long d) {
        return Math.min(Math.min(a, b), Math.min(c, d));
    }
}
