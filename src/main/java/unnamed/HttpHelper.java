package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

import kotlin.jvm.internal.Intrinsics;

public final class HttpHelper {
    /**
     * The tracking server's URL for path under base, or null when base is not an http(s) URL with
     * a host. One trailing slash of base is dropped.
     */
    public static String resolveUrl(String base, String path) {
        if (base == null) {
            return null;
        }
        try {
            URI uri = new URI(base);
            if (!("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) || uri.getHost() == null) {
                return null;
            }
        } catch (URISyntaxException e) {
            return null;
        }
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path;
    }

    /**
     * A fix worth reporting: from the gps provider, not mock, known accuracy of at most 50 m, and
     * fresh within 15 s (the local position source's acceptance test).
     */
    public static boolean isFresh(LocationFix fix, long nowMillis, long nowElapsedNanos) {
        return Intrinsics.areEqual(fix.provider, "gps") && !fix.mock && fix.accuracy <= 50f
                && fix.isFresh(nowMillis, nowElapsedNanos, 15000L);
    }
}
