package unnamed;

public final class ArraysKt {
    /**
     * Kotlin's ByteArray.joinToString in its compiled form: defaults is the mask of the arguments
     * left at their default. Callers pass 30 (prefix, postfix, limit and truncation defaulted), the
     * one form written here: the transformed bytes joined by separator.
     */
    public static String joinToString(byte[] bytes, CharSequence separator, ByteFormatter transform, int defaults) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                out.append(separator);
            }
            out.append(transform.invoke(bytes[i]));
        }
        return out.toString();
    }
}
