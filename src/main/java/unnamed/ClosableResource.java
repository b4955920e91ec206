package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * An owner of resources that its CloseableRegistry closes when it clears it: the values of
 * tagMap that are Closeable, and closeables. onCleared runs after they are closed.
 */
public class ClosableResource {
    public final HashMap<String, Object> tagMap = new HashMap<>();
    public final LinkedHashSet<Closeable> closeables = new LinkedHashSet<>();

    public static void closeItem(Object item) {
        if (item instanceof Closeable) {
            try {
                ((Closeable) item).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void onCleared() {
    }
}
