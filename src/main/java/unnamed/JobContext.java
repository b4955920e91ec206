package unnamed;

import java.util.HashMap;

/**
 * A coroutine's context: its elements by key, e.g. its job under ContextKeys.JOB.
 */
public final class JobContext {
    public final HashMap<Key, Object> elements = new HashMap<>();

    public Object get(Key key) {
        return elements.get(key);
    }
}
