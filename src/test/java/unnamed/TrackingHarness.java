/*
 * Base class for the tracking tests. Before each test it resets the process-wide TelemetryStatus
 * and starts a TrackingServer, and after each test it stops that server. launch builds
 * MainActivity and takes its engine's messenger, which call and startCall use to invoke the
 * tracking channel. start chains bind, startCall and running the service from the intent that
 * start issued. idle advances the main looper's clock, and await idles and sleeps in turn until
 * replies land; fix and feed build GPS fixes dated back on both clocks and inject them.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import au.com.draretro.mobile.MainActivity;
import au.com.draretro.mobile.TrackingService;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** MainActivity's tracking channel played as the Flutter side, against the tracking server stand-in. */
public abstract class TrackingHarness {
    /**
     * Granted together by launch(true) and expected as one set in the permission request.
     */
    static final String[] PERMS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS"};
    /**
     * One hour in milliseconds, used as the default cutoff.
     */
    static final long HOUR = 3_600_000L;
    TrackingServer server;
    ActivityController<MainActivity> ac;
    /**
     * Set by launch; every channel call goes through it, so launch must run first.
     */
    Messenger m;

    @Before
    public void setUp() throws IOException {
        // The tracking status is process-wide and outlives a test.
        TelemetryStatus.running = false;
        TelemetryStatus.stopping = false;
        TelemetryStatus.restricted = false;
        TelemetryStatus.status = "OFF";
        TelemetryStatus.state.setAppId(null);
        server = TrackingServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void launch(boolean granted) {
        // Permissions are granted before the activity is built so it sees them from setup; focus
        // is given because start refuses without it.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        ac = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        m = ac.get().engine.messenger;
    }

    Envelope call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // Keys and values alternate, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        return m.invoke("au.com.draretro.mobile/tracking", method, args);
    }

    Map<?, ?> state() {
        return (Map<?, ?>) call("state").value;
    }

    long bind(String identity) {
        // The bind reply's binding number, which grows by one on each bind.
        return (Long) ((Map<?, ?>) call("bind", "identity", identity).value).get("localEligibilityBinding");
    }

    TrackingServer.Session session() {
        // Each call issues a new session for the same identity; the tests rely on a session with
        // these values renewing 36 s after start.
        return server.issue("warden@kestrel.test", 60_000, 120_000, HOUR);
    }

    /** Binds the owner, calls "start" and runs the service from the intent that start issued. */
    ServiceController<TrackingService> start(TrackingServer.Session s, long cutoffMs) {
        bind(s.owner);
        assertEquals("success", startCall(s, cutoffMs).status);
        return run(nextService());
    }

    Envelope startCall(TrackingServer.Session s, long cutoffMs) {
        return m.invoke("au.com.draretro.mobile/tracking", "start", s.startArguments(cutoffMs));
    }

    static Intent nextService() {
        // Pops the next started intent, or null when none is left, so each call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    static ServiceController<TrackingService> run(Intent intent) {
        // The first command gets startId 1; stopAndDestroy sends the second command with startId
        // 2.
        return Robolectric.buildService(TrackingService.class, intent).create().startCommand(0, 1);
    }

    /** Delivers the service's "STOP" (sent by the channel) and destroys it, as the system would. */
    static void stopAndDestroy(ServiceController<TrackingService> c) {
        c.withIntent(nextService()).startCommand(0, 2).destroy();
    }

    static void idle(long ms) {
        // Advances the looper's clock and runs whatever falls due, so timers fire without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while the service's uploads and renewals come back from the server. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s of real time, before the final assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A fix taken ageMs ago on both clocks. */
    static Location fix(String provider, float accuracy, long ageMs) {
        Location l = new Location(provider);
        l.setLatitude(-33.87);
        l.setLongitude(151.21);
        l.setAccuracy(accuracy);
        // Both clocks are moved back by the same age, so a freshness check gives the same answer
        // whichever clock it reads.
        l.setTime(System.currentTimeMillis() - ageMs);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - ageMs * 1_000_000L);
        return l;
    }

    static void feed(TrackingService svc) {
        shadowOf(svc.locationManager).simulateLocation(fix("gps", 5f, 0));
        // idle(0) runs the work that the location callback posted for the current time.
        idle(0);
    }
}
