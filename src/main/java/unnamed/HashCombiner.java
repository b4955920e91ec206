package unnamed;

public final class HashCombiner {
    /**
     * Adds a double's hash to a running hash and multiplies by the next factor. The hash is
     * AppUtils.deepHashCode's, so -0.0 and 0.0 hash alike as deepEquals finds them equal.
     */
    public static int combine(double value, int hash, int factor) {
        return (hash + AppUtils.deepHashCode(value)) * factor;
    }
}
