/*
 * Robolectric tests of map marker clustering and of the map-side value and bridge classes. Each
 * test gets a new map handle, cluster manager, state and renderer, with the renderer reporting to
 * a listener that records events in state. render adds three groups of items, clusters them and
 * idles the main looper so the drawing work runs; markers are then found by title or by cluster
 * size. Other tests check cluster icon labels and their cache, the zoom-in animation, click and
 * info-window routing until removal, marker setter transactions and their stop once the marker is
 * collected, tile and snapshot callbacks, and field-based equality of the value classes.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    MapHandle map = new MapHandle(10);
    /**
     * JUnit makes a new instance for each test, so these fields never carry markers or events from
     * one test to the next.
     */
    ClusterManager manager = new ClusterManager(new MapListenerBinder(map));
    MapState state = new MapState();
    ClusterRenderer renderer = new ClusterRenderer(RuntimeEnvironment.getApplication(), map, manager, new RendererListener(state));

    /**
     * The item is put in the registry before it is added to the manager. Titles and snippets are
     * "T" and "S" plus the id, which markerTitled searches for.
     */
    ClusterItem item(String id, double lat, double lng, boolean consume) {
        MarkerState options = new MarkerState();
        options.position(new LatLng(lat, lng));
        options.setTitle("T" + id);
        options.setSnippet("S" + id);
        ClusterItem item = new ClusterItem(id, options, consume);
        state.markerRegistry.itemsById.put(id, item);
        manager.addItem(item);
        return item;
    }

    /** Three items at one place, 25 at another, 12 at a third; clustered and drawn. */
    void render() {
        manager.setRenderer(renderer, state);
        for (int i = 0; i < 25; i++) {
            // Only a0 consumes its click, which the click test relies on.
            if (i < 3) item("a" + i, 10, 10 + i * 0.001, i == 0);
            if (i < 12) item("c" + i, 30, 30 + i * 0.001, false);
            item("b" + i, 20, 20 + i * 0.001, false);
        }
        manager.cluster();
        // Idling runs the rendering work posted to the main looper; without it no markers exist
        // yet.
        shadowOf(getMainLooper()).idle();
    }

    Marker markerTitled(String title) {
        // Linear search; returns the first match, or null if none.
        for (Marker m : map.markers) if (title.equals(m.getTitle())) return m;
        return null;
    }

    Marker clusterMarker(int size) {
        for (Object c : renderer.drawnClusters)
            if (((Cluster) c).getSize() == size) return (Marker) renderer.clusterMarkerIndex.cache.get(c);
        return null;
    }

    @Test
    public void clustersBecomeMarkersAndASecondPassReusesThem() {
        render();
        // Five markers: the three a items drawn one by one, plus one cluster marker each for the
        // groups of 25 and 12.
        assertEquals(5, map.markers.size());
        Marker a1 = markerTitled("Ta1");
        assertEquals("Sa1", a1.getSnippet());
        assertEquals(new LatLng(10, 10.001), a1.getPosition());
        assertEquals("a1", state.markerRegistry.idsByMarkerId.get(a1.getId()));
        assertNotNull(state.markerRegistry.markersById.get("a1"));
        assertSame(renderer.iconCache.get(20), ((RemoteMarkerProxy) clusterMarker(25).delegate).icon);
        // Size 25 uses the icon cached for bucket 20, and size 12 the one for bucket 10.
        assertSame(renderer.iconCache.get(10), ((RemoteMarkerProxy) clusterMarker(12).delegate).icon);
        assertNull(markerTitled("Tb0"));

        ClusterItem a1Item = (ClusterItem) state.markerRegistry.itemsById.get("a1");
        a1Item.options.setTitle("moved");
        a1Item.options.position(new LatLng(10, 10.002));
        Marker big = clusterMarker(25);
        manager.cluster();
        shadowOf(getMainLooper()).idle();
        assertEquals(5, map.markers.size());
        // A second clustering pass keeps the same Marker objects and updates their title and
        // position, so nothing is removed or added.
        assertSame(a1, markerTitled("moved"));
        assertEquals(new LatLng(10, 10.002), a1.getPosition());
        assertSame(big, clusterMarker(25));
        for (Marker m : map.markers) assertFalse(((RemoteMarkerProxy) m.delegate).removed);
    }

    @Test
    public void bucketLabelsAndZoomingInMovesMarkersOutOfTheirCluster() {
        StaticCluster c = new StaticCluster(new LatLng(0, 0));
        for (int i = 0; i < 25; i++) c.items.add(i);
        TextView label = renderer.iconGenerator.textView;
        renderer.getClusterIcon(c);
        assertEquals("20+", label.getText().toString());
        assertEquals(android.graphics.Color.WHITE, label.getCurrentTextColor());
        for (int i = 0; i < 3; i++) c.items.remove(i);
        // Removing items 0 to 2 keeps the size in the 20 bucket, so the icon cached for it is
        // returned as the same object.
        assertSame(renderer.iconCache.get(20), renderer.getClusterIcon(c));
        for (int i = 3; i < 15; i++) c.items.remove(i);
        renderer.getClusterIcon(c);
        assertEquals("10+", label.getText().toString());
        c.items.remove(15);
        renderer.getClusterIcon(c);
        // Below 10, the label is the exact size with no plus sign.
        assertEquals("9", label.getText().toString());

        render();
        Marker twelve = clusterMarker(12);
        map.zoom = 20;
        manager.cluster();
        shadowOf(getMainLooper()).runOneTask();
        Marker c5 = markerTitled("Tc5");
        // After one task, the item's marker still sits where the cluster marker was; only after
        // idling does it reach its own position at 30.005.
        assertEquals(twelve.getPosition().longitude, c5.getPosition().longitude, 1e-9);
        shadowOf(getMainLooper()).idle();
        assertEquals(new LatLng(30, 30.005), c5.getPosition());
        assertTrue(((RemoteMarkerProxy) twelve.delegate).removed);
        assertEquals(40 + 2, map.markers.size());
    }

    @Test
    public void findClosestKeepsWithinMaxDistance() {
        ArrayList points = new ArrayList(Arrays.asList(new WorldPoint(0, 0), new WorldPoint(50, 0)));
        // Against (40, 0), the point at 50 is 10 away, so it is picked; (200, 0) is beyond the
        // maximum distance and gets null, as does a null list.
        assertSame(points.get(1), ClusterRenderer.findClosest(renderer, points, new WorldPoint(40, 0)));
        assertNull(ClusterRenderer.findClosest(renderer, points, new WorldPoint(200, 0)));
        assertNull(ClusterRenderer.findClosest(renderer, null, new WorldPoint(0, 0)));
    }

    @Test
    public void clicksAndInfoWindowsReachTheHandlersUntilRemoved() {
        render();
        Marker big = clusterMarker(25);
        // A cluster tap is recorded but not consumed. Ta0 was created with consume set, so its
        // click returns true.
        assertFalse(map.clickMarker(big));
        assertTrue(map.clickMarker(markerTitled("Ta0")));
        assertFalse(map.clickMarker(markerTitled("Ta1")));
        map.clickInfoWindow(markerTitled("Ta1"), false);
        map.clickInfoWindow(big, true);
        List events = state.events;
        // The five events are in call order: cluster tap, two marker taps, then an info-window tap
        // and an info-window long tap.
        assertEquals(5, events.size());
        assertEquals("clusterTap", ((MapEntry) events.get(0)).key);
        assertEquals(25, ((Cluster) ((MapEntry) events.get(0)).value).getSize());
        assertEquals("a0", ((MapEntry) events.get(1)).value);
        assertEquals("a1", ((MapEntry) events.get(2)).value);
        assertEquals("infoWindowTap", ((MapEntry) events.get(3)).key);
        assertEquals("infoWindowLongTap", ((MapEntry) events.get(4)).key);

        // After onRemove the listeners are cleared, so later clicks add no events.
        renderer.onRemove();
        assertNull(manager.markers.clickListener);
        assertNull(manager.clusterMarkers.infoLongClickListener);
        map.clickMarker(big);
        map.clickInfoWindow(markerTitled("Ta1"), false);
        assertEquals(5, events.size());
    }

    @Test
    public void markerDelegateSendsTransactionsUntilTheMarkerIsCollected() {
        RemoteMarkerProxy proxy = (RemoteMarkerProxy) map.addMarker(new MarkerState()).delegate;
        // Removing the marker from map.markers drops the map's reference, leaving the delegate's
        // weak reference as the only one.
        MarkerDelegate delegate = new MarkerDelegate(map.markers.remove(0), false);
        delegate.setAnchor(0.25F, 0.75F);
        delegate.setVisible(false);
        delegate.setDraggable(true);
        delegate.setFlat(true);
        delegate.setRotation(90);
        delegate.setInfoWindowAnchor(0.5F, 0);
        delegate.setAlpha(0.5F);
        delegate.setInteractive(true);
        delegate.setTitleAndSnippet("t", "s");
        assertEquals(Arrays.asList(19, 14, 9, 20, 25, 24, 22), proxy.codes);
        // Parcels are read in the order of the codes list: index 0 holds both anchor floats, and
        // index 4 holds the rotation.
        Parcel anchor = proxy.data.get(0);
        assertEquals(0.25F, anchor.readFloat(), 0);
        assertEquals(0.75F, anchor.readFloat(), 0);
        assertEquals(0, proxy.data.get(1).readInt());
        assertEquals(1, proxy.data.get(2).readInt());
        assertEquals(90F, proxy.data.get(4).readFloat(), 0);
        assertTrue(delegate.interactive);
        assertEquals("t", proxy.title);

        // GC is requested up to 20 times, until the weak reference clears.
        for (int i = 0; i < 20 && delegate.targetRef.get() != null; i++) System.gc();
        assertNull(delegate.targetRef.get());
        delegate.setAlpha(1);
        delegate.setInteractive(false);
        // Once the marker is collected, the setters send nothing and the delegate's own fields
        // keep their last values.
        assertEquals(7, proxy.codes.size());
        assertTrue(delegate.interactive);
        assertEquals("m0", delegate.id);
    }

    @Test
    public void mapListenersTilesAndSnapshots() throws Exception {
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(32, 84, 30, 31, 33), map.delegate.codes);
        // Listener code 33 is answered by the manager's markerManager.
        assertSame(manager.markerManager, map.listener(33));

        TileRequest failed = new TileRequest();
        new SwitchingCallback(5, failed).apply(new TileResponse(null, new CodedException("404", "gone", "today")));
        assertEquals(0, failed.latch.getCount());
        // A coded failure still counts the latch down, so a waiting caller is released with a null
        // tile.
        assertNull(failed.tile);
        TileRequest plain = new TileRequest();
        new SwitchingCallback(5, plain).apply(new TileResponse(null, new RuntimeException("down")));
        TileData data = new TileData(256, 256, new byte[]{1});
        TileRequest ok = new TileRequest();
        new SwitchingCallback(5, ok).apply(new TileResponse(data, null));
        assertSame(data, ok.tile);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("TileProviderController")) logs.add(l.msg);
        // The coded error is logged with its code, message and details, and a plain exception with
        // its toString. The successful response adds no log line.
        assertEquals(Arrays.asList("Can't get tile: errorCode = 404, errorMessage = gone, date = today",
                "Can't get tile: java.lang.RuntimeException: down"), logs);

        SnapshotContinuation shot = new SnapshotContinuation();
        new DispatchingHandler(0, shot).resumeWithPng(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        byte[] png = (byte[]) shot.result;
        // The first four bytes are the PNG file signature, showing the bitmap was encoded as PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        SnapshotContinuation none = new SnapshotContinuation();
        new DispatchingHandler(0, none).resumeWithPng(null);
        // A null bitmap resumes the continuation with a failure carrying a coded exception.
        CodedException error = (CodedException) ((FailureResult) none.result).error;
        assertEquals("Snapshot failure", error.errorCode);
        assertEquals("Unable to take snapshot", error.errorMessage);
    }

    @Test
    public void mapValuesCompareHashAndPrintByTheirFields() {
        LatLngPoint p = new LatLngPoint(1, 2);
        PlatformLatLngBounds bounds = new PlatformLatLngBounds(p, new LatLngPoint(0, 0));
        Object[][] pairs = {
                {new Circle(true, new ColorSpec(1), new ColorSpec(2), true, 3, 4, p, 5, "c"),
                        new Circle(true, new ColorSpec(1), new ColorSpec(2), true, 3, 4, new LatLngPoint(1, 2), 5, "c"),
                        new Circle(true, new ColorSpec(1), new ColorSpec(2), true, 3, 4, p, 6, "c"), "radius=5.0"},
                {new PlatformCluster("m", p, bounds, Arrays.asList("a")),
                        new PlatformCluster("m", p, new PlatformLatLngBounds(p, new LatLngPoint(0, 0)), Arrays.asList("a")),
                        new PlatformCluster("m", p, bounds, Arrays.asList("b")), "markerIds=[a]"},
                {new PlatformInfoWindow("t", null, new PlatformAnchor(0.5, 1)),
                        new PlatformInfoWindow("t", null, new PlatformAnchor(0.5, 1)),
                        new PlatformInfoWindow("t", null, new PlatformAnchor(0.5, 0)), "snippet=null"},
                {new PlatformTileLayer(true, false, 0.0, 1), new PlatformTileLayer(true, false, -0.0, 1),
                        new PlatformTileLayer(true, false, 0.5, 1), "transparency=0.0"},
                {new PlatformCameraTargetBounds(bounds), new PlatformCameraTargetBounds(bounds),
                        new PlatformCameraTargetBounds(null), "bounds=PlatformLatLngBounds(northeast=PlatformLatLng(latitude=1.0"},
                {new ZoomRange(1.0, null), new ZoomRange(1.0, null), new ZoomRange(1.0, 2.0), "max=null"},
        };
        // Each row holds a value, an equal copy built from separate but equal parts, a value
        // differing in one field, and text its toString must contain. The tile layer row needs 0.0
        // and -0.0 to compare equal and hash alike.
        for (Object[] pair : pairs) {
            assertEquals(pair[0], pair[1]);
            assertEquals(pair[0].hashCode(), pair[1].hashCode());
            assertNotEquals(pair[0], pair[2]);
            assertTrue(pair[0].toString(), pair[0].toString().contains((String) pair[3]));
        }
    }
}
