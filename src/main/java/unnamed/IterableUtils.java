package unnamed;

public final class IterableUtils {
    /**
     * Joins the items, each mapped by transform, with separator between them. defaults is the
     * caller's mask of arguments left at their default; a defaulted prefix or postfix comes as null.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix,
                                      CharSequence postfix, Transform transform, int defaults) {
        StringBuilder out = new StringBuilder(prefix == null ? "" : prefix);
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                out.append(separator);
            }
            first = false;
            out.append(transform.apply(item));
        }
        return out.append(postfix == null ? "" : postfix).toString();
    }
}
