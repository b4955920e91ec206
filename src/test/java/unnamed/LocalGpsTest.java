/*
 * Robolectric tests that drive the activity's local-position stream and its tracking-channel
 * methods through the messenger. They feed simulated fixes into the shadow location manager and
 * read back stream events, the last diagnostics log line and the per-reason rejection counters.
 * launch can grant fine location, then moves the main looper a minute ahead so fixes can be dated
 * in the past. deliver simulates a fix and idles so the handler has run before any assertion. The
 * last two tests call acceptGpsFix, acceptFallbackFix and buildSnapshot directly on the app state,
 * using one fixed wall and elapsed-realtime pair, so each age limit is checked exactly at its
 * edge.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import au.com.draretro.mobile.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocalGpsTest {
    static final String STREAM = "au.com.draretro.mobile/local_position", TRACKING = "au.com.draretro.mobile/tracking";
    static final String FINE = "android.permission.ACCESS_FINE_LOCATION";

    /**
     * The permission is granted before the activity is built, so any check made during setup
     * already sees it.
     */
    static MainActivity launch(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The clock starts at 100 ms; older fixes need room behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        return a;
    }

    /**
     * Tests pass ageMs as how old the fix should be; a negative age is used for a fix dated ahead
     * of the clock.
     */
    static Location fix(String provider, float accuracy, long ageMs) {
        return TrackingHarness.fix(provider, accuracy, ageMs);
    }

    static ShadowLocationManager gps(MainActivity a) {
        return shadowOf(a.getSystemService(LocationManager.class));
    }

    /**
     * The one-second idle runs the posted work and also moves the clock, so two deliveries in a
     * row are at least a second apart.
     */
    static void deliver(MainActivity a, Location l) {
        gps(a).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Casts the i-th message sent on the stream channel to an Envelope and returns its value; the
     * index must exist, or get throws.
     */
    static Map<?, ?> event(Messenger m, int i) {
        return (Map<?, ?>) ((Envelope) m.messages(STREAM).get(i)).value;
    }

    /**
     * reasonCounts is indexed by each RejectionReason's ordinal, so reordering the enum moves
     * every counter.
     */
    static long count(LocalGpsLocationSource s, RejectionReason r) {
        return s.debugStats.reasonCounts[r.ordinal()];
    }

    @Test
    public void localPositionStream() {
        MainActivity a = launch(true);
        Messenger m = a.engine.messenger;
        m.invoke(STREAM, "listen", null);
        assertEquals(1, gps(a).getLocationRequests("gps").size());
        Location first = fix("gps", 5f, 0);
        deliver(a, first);
        Location second = fix("gps", 5f, 0);
        // Dating the second fix 1000 ms after the first gives 1000 as nativeIntervalMs on the
        // second event; the first event has nothing before it, so the key is null.
        second.setTime(first.getTime() + 1000);
        deliver(a, second);
        assertEquals(2, m.messages(STREAM).size());
        assertEquals(-33.87, event(m, 0).get("latitude"));
        assertNull(event(m, 0).get("nativeIntervalMs"));
        assertEquals(1000L, event(m, 1).get("nativeIntervalMs"));
        // A mock fix is rejected by the selector, counted, and named in the next diagnostics line.
        Location mock = fix("gps", 5f, 0);
        mock.setMock(true);
        mock.setTime(second.getTime() + 6000);
        // Between simulating the second fix and this one, the clock moves 1 s inside deliver plus
        // these 5 s, matching the 6000 ms step in fix time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        deliver(a, mock);
        assertEquals(2, m.messages(STREAM).size());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ExampleMapGpsDiag");
        String last = logs.get(logs.size() - 1).msg;
        // The mock is counted as received but not accepted. The reasons list holds only that one
        // entry, so reasons with zero counts are not printed.
        assertTrue(last, last.contains("received=3 accepted=2 emitted=2") && last.endsWith("reasons=[SELECTOR_MOCK=1]"));
        gps(a).setProviderEnabled("gps", false);
        // Disabling the provider and idling produces a third stream event, flagged invalid and
        // carrying the status text.
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> invalid = event(m, 2);
        assertEquals(Boolean.TRUE, invalid.get("invalid"));
        assertEquals("GPS provider unavailable", invalid.get("status"));
    }

    @Test
    public void localStreamRefusesWithoutPermissionOrTrackingBuild() {
        Messenger m = launch(false).engine.messenger;
        m.invoke(STREAM, "listen", null);
        assertEquals(Boolean.FALSE, event(m, 0).get("permission"));

        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("au.com.draretro.mobile.dev").applicationInfo;
        // Clearing the flag on the package info held by the shadow package manager makes the next
        // launched activity read the build as not debuggable.
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity release = launch(true);
        m = release.engine.messenger;
        m.invoke(STREAM, "listen", null);
        Envelope error = (Envelope) m.messages(STREAM).get(0);
        assertEquals("unavailable", error.code);
        // In that case listen answers with an error code and registers no gps location request at
        // all.
        assertTrue(gps(release).getLocationRequests("gps").isEmpty());
    }

    @Test
    public void localMethodsThroughTrackingChannel() {
        MainActivity a = launch(false);
        Messenger m = a.engine.messenger;
        Envelope start = m.invoke(TRACKING, "localStart", null);
        // The reply stays pending, with a null status, until the permission result arrives; only
        // then does its value become TRUE.
        assertNull(start.status);
        assertEquals(9023, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        a.onRequestPermissionsResult(9023, new String[]{FINE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Boolean.TRUE, start.value);
        Map<?, ?> waiting = (Map<?, ?>) m.invoke(TRACKING, "localState", null).value;
        assertEquals("Waiting for a fresh GPS fix", waiting.get("status"));

        deliver(a, fix("gps", 8f, 2000));
        Map<?, ?> state = (Map<?, ?>) m.invoke(TRACKING, "localState", null).value;
        assertEquals("Local position available \u2014 not shared", state.get("status"));
        assertEquals(8f, state.get("accuracy"));
        assertEquals("android_monotonic", state.get("freshnessBasis"));
        // The fix is 2000 ms old when simulated, and deliver then idles 1000 ms, so its native age
        // at this read is 2000 + 1000 = 3000.
        assertEquals(3000L, ((Number) state.get("nativeAgeMs")).longValue());

        assertEquals("success", m.invoke(TRACKING, "localStop", null).status);
        assertFalse(a.getAppState().listening);
        // After a stop the cached position is cleared, so the state has no latitude until new
        // fixes arrive.
        assertNull(((Map<?, ?>) m.invoke(TRACKING, "localState", null).value).get("latitude"));
        assertEquals(Boolean.TRUE, m.invoke(TRACKING, "localResume", null).value);
        assertTrue(a.getAppState().listening);
    }

    @Test
    public void freshnessAndSelectorGatesCountTheirReasons() {
        LocalGpsLocationSource s = launch(true).getAppState();
        // Both clocks are read once, so every call below judges age against the same instant.
        long now = System.currentTimeMillis(), nanos = SystemClock.elapsedRealtimeNanos();
        // 30001 ms is one past the 30 s limit. Only the monotonic reason is counted, not the wall
        // one as well.
        assertFalse(s.acceptGpsFix(new LocationFix(fix("gps", 5f, 30_001)), now, nanos));
        assertEquals(1, count(s, RejectionReason.SELECTOR_MONOTONIC_STALE));
        assertEquals(0, count(s, RejectionReason.SELECTOR_WALL_STALE));
        Location wallOnly = fix("gps", 5f, -1000);
        // With elapsed-realtime nanos zeroed, only wall time is left to judge age. The fix is
        // dated 1 s ahead, so it counts as wall-future.
        wallOnly.setElapsedRealtimeNanos(0);
        assertFalse(s.acceptGpsFix(new LocationFix(wallOnly), now, nanos));
        assertEquals(1, count(s, RejectionReason.SELECTOR_WALL_FUTURE));
        Location bad = fix("fused", Float.NaN, 0);
        bad.setLatitude(91);
        assertFalse(s.acceptGpsFix(new LocationFix(bad), now, nanos));
        // The product is 1 only if each count is 1. A fix failing on provider, latitude 91 and NaN
        // accuracy together must count all three reasons, not stop at the first.
        assertEquals(1, count(s, RejectionReason.SELECTOR_PROVIDER) * count(s, RejectionReason.SELECTOR_COORDINATES)
                * count(s, RejectionReason.SELECTOR_ACCURACY));

        LocationFix first = new LocationFix(fix("gps", 5f, 1000));
        assertTrue(s.acceptGpsFix(first, now, nanos));
        // Passing the same fix a second time is rejected and counted under SELECTOR_OTHER.
        assertFalse(s.acceptGpsFix(first, now, nanos));
        assertEquals(1, count(s, RejectionReason.SELECTOR_OTHER));

        // The emit test: gps only, not mock, at most 50 m and 15 s.
        assertTrue(s.acceptFallbackFix(new LocationFix(fix("gps", 50f, 15_000)), now, nanos));
        // 50 m and 15000 ms pass, so both limits are inclusive. The network fix fails all three
        // checks together, and its product check works as above.
        assertFalse(s.acceptFallbackFix(new LocationFix(fix("network", 51f, 15_001)), now, nanos));
        assertEquals(1, count(s, RejectionReason.EMIT_NOT_GPS) * count(s, RejectionReason.EMIT_ACCURACY)
                * count(s, RejectionReason.EMIT_MONOTONIC_STALE));
        assertEquals(0, count(s, RejectionReason.EMIT_MOCK));
    }

    @Test
    public void snapshotPrefersCloseGpsElseMostAccurateThenNewestThenGps() {
        LocalGpsLocationSource s = launch(true).getAppState();
        s.fixCache.gps = new LocationFix(fix("gps", 20f, 1000));
        s.fixCache.network = new LocationFix(fix("network", 10f, 0));
        // GPS 20 m at 1 s old wins over network 10 m fresh. With gps at 30 m and fresh, network's
        // better accuracy wins instead.
        assertEquals("gps", s.buildSnapshot().get("provider"));
        s.fixCache.gps = new LocationFix(fix("gps", 30f, 0));
        assertEquals("network", s.buildSnapshot().get("provider"));
        s.fixCache.gps = new LocationFix(fix("gps", 30f, 1000));
        Location same = fix("network", 30f, 0);
        s.fixCache.network = new LocationFix(same);
        // With equal accuracy, the newer network fix wins over gps dated 1 s earlier.
        assertEquals("network", s.buildSnapshot().get("provider"));
        same.setProvider("gps");
        s.fixCache.gps = new LocationFix(same);
        // The same Location now fills both slots with equal time and accuracy, and the tie goes to
        // gps.
        assertEquals("gps", s.buildSnapshot().get("provider"));
        // A cached fix past the selector's 30 s is dropped from its slot.
        s.fixCache.gps = new LocationFix(fix("gps", 5f, 30_001));
        assertEquals("network", s.buildSnapshot().get("provider"));
        assertNull(s.fixCache.gps);
    }
}
