/*
 * Holds one shared AtomicReference that starts as null.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicRefHolder {
    public final AtomicReference ref = new AtomicReference(null);
}
