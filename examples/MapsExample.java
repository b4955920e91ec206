import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.*;

/** The maps pieces on a stand-in map: mvn -q test -Dtest=MapsExample */
@RunWith(RobolectricTestRunner.class)
public class MapsExample {
    @Test
    public void run() {
        MapHandle map = new MapHandle(10);
        ClusterManager manager = new ClusterManager(new MapListenerBinder(map));
        MapState state = new MapState();
        ClusterRenderer renderer = new ClusterRenderer(RuntimeEnvironment.getApplication(), map, manager, new RendererListener(state));
        // The renderer is built with the manager and then handed back to it, so each refers to the
        // other before clustering starts.
        manager.setRenderer(renderer, state);
        // Two items near Perth, 23 around Melbourne.
        for (int i = 0; i < 25; i++) {
            MarkerState options = new MarkerState();
            // The first two items (i = 0, 1) sit 0.001 degrees apart in longitude; the rest step
            // 0.001 degrees from another point, so i = 2 gives 144.962.
            options.position(i < 2 ? new LatLng(-31.95, 115.86 + i * 0.001) : new LatLng(-37.81, 144.96 + i * 0.001));
            options.setTitle("Warden " + i);
            options.setSnippet("on duty");
            ClusterItem item = new ClusterItem("w" + i, options, false);
            state.markerRegistry.itemsById.put(item.id, item);
            manager.addItem(item);
        }
        manager.cluster();
        // Idles the main looper so rendering work queued by cluster() has run before the markers
        // are listed.
        shadowOf(getMainLooper()).idle();
        System.out.println("map listeners registered (transaction codes): " + map.delegate.codes);
        Marker cluster = null;
        for (Marker m : map.markers) {
            // A marker found in the cluster index's reverse cache is treated as a cluster marker;
            // any other marker is printed as a single item.
            Object shown = renderer.clusterMarkerIndex.reverseCache.get(m);
            if (shown != null) {
                cluster = m;
                System.out.println(m.getId() + " at " + m.getPosition() + ": cluster of " + ((Cluster) shown).getSize()
                        + ", label " + renderer.iconGenerator.textView.getText());
            } else {
                System.out.println(m.getId() + " at " + m.getPosition() + ": " + m.getTitle() + " / " + m.getSnippet());
            }
        }
        // Asks for the point nearest (40,0) among (0,0) and (50,0), which lie 40 and 10 pixels
        // away, printing the algorithm's maxDistance beside the answer.
        System.out.println("closest cluster within " + manager.algorithmHolder.algorithm.options.maxDistance + " px of (40,0): "
                + ClusterRenderer.findClosest(renderer, new java.util.ArrayList(Arrays.asList(new WorldPoint(0, 0), new WorldPoint(50, 0))), new WorldPoint(40, 0)).x);

        // Clicks the cluster marker, a single marker and its info window; state.events then holds
        // what each produced for the Flutter side.
        map.clickMarker(cluster);
        map.clickMarker(map.markers.get(0));
        map.clickInfoWindow(map.markers.get(0), false);
        for (Object e : state.events) {
            MapEntry entry = (MapEntry) e;
            System.out.println("event for the Flutter side: " + entry.key + " "
                    + (entry.value instanceof Cluster ? "cluster of " + ((Cluster) entry.value).getSize() : entry.value));
        }

        MarkerDelegate delegate = (MarkerDelegate) state.markerRegistry.markersById.get("w0");
        delegate.setAlpha(0.5F);
        delegate.setVisible(false);
        System.out.println("marker w0 transactions: " + ((RemoteMarkerProxy) map.markers.get(0).delegate).codes);

        TileRequest tile = new TileRequest();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // ShadowLog.stream points at System.out only around this call, so anything logged while
        // the 404 failure is handled is printed.
        new SwitchingCallback(5, tile).apply(new TileResponse(null, new CodedException("404", "no tile", null)));
        org.robolectric.shadows.ShadowLog.stream = null;
        System.out.println("tile request answered (latch count " + tile.latch.getCount() + "), tile " + tile.tile);

        SnapshotContinuation shot = new SnapshotContinuation();
        // An 8x8 bitmap goes through resumeWithPng and its PNG bytes are read from shot.result;
        // with null, none.result is read as a FailureResult instead.
        new DispatchingHandler(0, shot).resumeWithPng(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        System.out.println("snapshot: " + ((byte[]) shot.result).length + " PNG bytes");
        SnapshotContinuation none = new SnapshotContinuation();
        new DispatchingHandler(0, none).resumeWithPng(null);
        System.out.println("no bitmap: " + ((FailureResult) none.result).error.getMessage());

        LatLngPoint centre = new LatLngPoint(-37.81, 144.96);
        System.out.println(new Circle(false, new ColorSpec(0x80FF0000L), new ColorSpec(0xFFFF0000L), true, 2, 1, centre, 250, "c1"));
        // Two ZoomRange instances with equal bounds are compared to show value equality.
        System.out.println(new ZoomRange(3.0, 18.0) + " equals a copy: " + new ZoomRange(3.0, 18.0).equals(new ZoomRange(3.0, 18.0)));
    }
}
