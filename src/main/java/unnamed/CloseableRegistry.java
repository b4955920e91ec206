/*
 * Closes every resource held in the registry's map, then empties the map. For each
 * ClosableResource it closes the values of its tag map and the items of its closeable list,
 * holding that collection's monitor while doing so, then clears the list and calls onCleared.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class CloseableRegistry {
    public final LinkedHashMap entries = new LinkedHashMap();

    public final void closeAll() {

        for (ClosableResource resource : (Collection<ClosableResource>) entries.values()) {
            if (resource.tagMap != null) {
                synchronized (resource.tagMap) {
                    for (Object obj : resource.tagMap.values()) {
                        ClosableResource.closeItem(obj);
                    }
                }
            }
            if (resource.closeables != null) {
                synchronized (resource.closeables) {
                    for(Object obj : resource.closeables){
                        ClosableResource.closeItem(obj);

                    }
                }
                resource.closeables.clear();
            }
            resource.onCleared();
        }
        entries.clear();
    }
}
