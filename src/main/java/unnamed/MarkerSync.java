/*
 * Brings map markers in line with one cluster during a render pass. A cluster at or above the
 * renderer's minimum size gets one marker with a cluster icon, and a smaller one gets a marker per
 * item. Markers are reused from the renderer's caches or created on the map and cached, and each
 * one used is added to the caller's set. With an origin, new markers start there and a move
 * animation is queued.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class MarkerSync {
    public final ClusterRenderer renderer;
    public final Cluster cluster;
    public final Set markers;
    public final LatLng origin;

    public MarkerSync(ClusterRenderer renderer, Cluster cluster, Set markers, LatLng origin) {
        this.renderer = renderer;
        this.cluster = cluster;
        this.markers = markers;
        this.origin = origin;
    }

    public static void updateMarkers(MarkerSync sync, RenderContext renderContext) {

        ClusterRenderer renderer = renderContext.renderer;
        LinkedList tasks = renderContext.animationTasks;
        ReentrantLock lock = renderContext.lock;
        Set markers = sync.markers;
        LatLng origin = sync.origin;
        ClusterRenderer syncRenderer = sync.renderer;
        Cluster cluster = sync.cluster;


        // With minClusterSize 4, a cluster of 4 items draws one cluster marker and a cluster of 3
        // draws three item markers. The choice also picks the cache, so each kind is looked up and
        // stored in its own index.
        boolean shouldCluster = cluster.getSize() >= syncRenderer.minClusterSize;
        MarkerIndex markerCache = shouldCluster ? syncRenderer.clusterMarkerIndex : syncRenderer.itemMarkerIndex;

        ClusterManager clusterManager = syncRenderer.clusterManager;
        if (!shouldCluster) {
            // Individual items
            for (ClusterItem item : (Collection<ClusterItem>) cluster.getItems()) {
                Marker marker = (Marker) markerCache.cache.get(item);
                MarkerWrapper wrapper;

                if (marker == null) {
                    MarkerState state = new MarkerState();

                    // A new item marker starts at the origin when one is given. Only without an
                    // origin does it take the item's own position and z-index.
                    if (origin != null) {
                        state.position(origin);
                    } else {
                        state.position(item.options.position);
                        item.zIndex();
                        state.zIndex = item.zIndex();
                    }
                    item.applyTo(state);

                    // The new marker is registered in the collection's list and in the manager's
                    // marker-to-collection map, so a lookup from the marker finds its collection.
                    MarkerCollection collection = clusterManager.markers;
                    Marker added = collection.markerManager.map.addMarker(state);
                    collection.markers.add(added);
                    collection.markerManager.allMarkers.put(added, collection);
                    marker = added;

                    wrapper = new MarkerWrapper(marker);
                    markerCache.cache.put(item, marker);
                    markerCache.reverseCache.put(marker, item);
                    // Only markers born at an origin are animated, from the origin to the item's
                    // position, and the task is appended while the context's lock is held.
                    if (origin != null) {
                        LatLng target = item.options.position;
                        lock.lock();
                        tasks.add(new AnimationTask(renderer, wrapper, origin, target));
                        lock.unlock();
                    }

                } else {
                    wrapper = new MarkerWrapper(marker);

                    MarkerState options = item.options;
                    boolean needUpdate = false;

                    // When either text is missing, the title becomes the snippet if present, else
                    // the title, so a null title with snippet "B" gives title "B". With both
                    // present, each is synced to its own field.
                    if (options.title == null || options.snippet == null) {
                        if (options.snippet != null && !options.snippet.equals(marker.getTitle())) {
                            marker.setTitle(options.snippet);
                            needUpdate = true;
                        } else if (options.title != null && !options.title.equals(marker.getTitle())) {
                            marker.setTitle(options.title);
                            needUpdate = true;
                        }
                    } else {
                        if (!options.title.equals(marker.getTitle())) {
                            marker.setTitle(options.title);
                            needUpdate = true;
                        }
                        if (!options.snippet.equals(marker.getSnippet())) {
                            marker.setSnippet(options.snippet);
                            needUpdate = true;
                        }
                    }

                    if (!marker.getPosition().equals(options.position)) {
                        marker.setPosition(options.position);
                        item.zIndex();
                        marker.setZIndex(item.zIndex());
                        needUpdate = true;
                    }
                    if (needUpdate && marker.isInfoWindowShown()) {
                        marker.showInfoWindow();
                    }
                }

                MapState mapState = syncRenderer.defaultListener.mapState;

                // The marker is linked to the item's id only if the registry still holds this
                // exact item object under that id, so a replaced item is not relinked.
                if (mapState != null) {
                    OverlayRegistry registry = mapState.markerRegistry;
                    Object existing = registry.itemsById.get(item.id);
                    if (existing == item) {
                        String id = item.id;
                        registry.markersById.put(id, new MarkerDelegate(marker, item.consumeTapEvents));
                        registry.idsByMarkerId.put(marker.getId(), id);
                    }
                }
                markers.add(wrapper);

            }
        } else {
            // Cluster
            Marker marker = (Marker) markerCache.cache.get(cluster);
            MarkerWrapper wrapper;

            if (marker == null) {
                MarkerState state = new MarkerState();
                if (origin != null) {
                    state.position(origin);
                } else {
                    state.position(cluster.getPosition());
                }
                state.icon = syncRenderer.getClusterIcon(cluster);

                MarkerCollection collection = clusterManager.clusterMarkers;
                Marker added = collection.markerManager.map.addMarker(state);
                collection.markers.add(added);
                collection.markerManager.allMarkers.put(added, collection);
                marker = added;

                markerCache.cache.put(cluster, marker);
                markerCache.reverseCache.put(marker, cluster);
                wrapper = new MarkerWrapper(marker);
                if (origin != null) {
                    LatLng target = cluster.getPosition();
                    lock.lock();
                    tasks.add(new AnimationTask(renderer, wrapper, origin, target));
                    lock.unlock();
                }
            } else {
                // An existing cluster marker keeps its position here, and only its icon is reset
                // from getClusterIcon on each pass.
                wrapper = new MarkerWrapper(marker);
                marker.setIcon(syncRenderer.getClusterIcon(cluster));
            }
            markers.add(wrapper);
        }
    }

}
