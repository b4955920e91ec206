/*
 * Drives MainActivity's tracking channel from the test side and checks its answers against the
 * state map, the service intents it starts and what TrackingServer records. Each test first
 * launches the activity through TrackingHarness, with or without the location and notification
 * permissions granted. Most tests bind an identity before starting a session, since start refuses
 * when no owner is bound. Time-based behaviour is stepped by idling the looper, while await waits
 * for server replies.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.BatteryManager;
import android.os.PowerManager;

import au.com.draretro.mobile.TrackingService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

/** One test per job of the tracking channel, through MainActivity and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrackingChannelTest extends TrackingHarness {

    @Test
    public void bindRepliesStatusAndStopsAnotherOwnersSession() {
        launch(true);
        // The identity is trimmed and lower-cased before it becomes the stored owner.
        Map<?, ?> bound = (Map<?, ?>) call("bind", "identity", " Warden@Kestrel.TEST ").value;
        assertEquals("OFF", bound.get("status"));
        assertEquals("warden@kestrel.test", EligibilityStore.state.owner);
        long binding = (Long) bound.get("localEligibilityBinding");
        // start binds the same owner again and the call below binds another, so the returned
        // binding is two above the first; each bind advances it by one, and binding someone else
        // while a session runs also sends the service a STOP intent.
        start(session(), HOUR);
        assertEquals(Map.of("running", false, "status", "OFF", "localEligibilityBinding", binding + 2),
                call("bind", "identity", "other@kestrel.test").value);
        assertEquals("STOP", nextService().getAction());
    }

    @Test
    public void stateAddsAvailabilityPermissionAndMaps() {
        // Launched without permissions, so permission reads false while the channel still reports
        // itself available.
        launch(false);
        Map<?, ?> state = state();
        assertEquals(true, state.get("available"));
        assertEquals(false, state.get("permission"));
        assertEquals(false, state.get("mapsConfigured"));
        assertEquals(false, state.get("running"));
        // The upload time key is present even though no upload has happened yet.
        assertTrue(state.containsKey("lastSuccessfulUploadAt"));
    }

    @Test
    public void startGoesForegroundAndRequestsGps() {
        launch(true);
        TrackingService svc = start(session(), HOUR).get();
        // The service runs in the foreground under notification id 33 and registers one GPS
        // listener; the status stays at waiting until a fix arrives.
        assertEquals(33, shadowOf(svc).getLastForegroundNotificationId());
        assertTrue(shadowOf(svc).getLastForegroundNotification().extras.getString("android.title").endsWith("broadcasting location"));
        assertEquals(1, shadowOf(svc.locationManager).getLocationUpdateListeners("gps").size());
        assertEquals(true, state().get("running"));
        assertEquals("Waiting for GPS", TelemetryStatus.status);
    }

    @Test
    public void startRefusesWithTheGivenErrors() {
        launch(true);
        TrackingServer.Session s = session();
        // The session's owner was never bound, so start is refused with the GPS authorisation
        // message.
        assertEquals("GPS authorisation unavailable; explicit restart required",
                startCall(s, HOUR).message);
        bind(s.owner);
        // Binding alone is not enough: a cutoff of 0 is refused with the same message.
        assertEquals("GPS authorisation unavailable; explicit restart required",
                startCall(s, 0).message);
        // Without window focus, or with focus but permissions denied, start asks to be made from
        // the visible screen; none of the four refusals started a service.
        ac.windowFocusChanged(false);
        assertEquals("Start tracking from the visible Acme screen",
                startCall(s, HOUR).message);
        ac.windowFocusChanged(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
        assertEquals("Start tracking from the visible Acme screen",
                startCall(s, HOUR).message);
        assertNull(nextService());
    }

    @Test
    public void freshFixesAreUploadedAtMostEveryTenSeconds() throws Exception {
        launch(true);
        TrackingServer.Session s = session();
        TrackingService svc = start(s, HOUR).get();
        assertEquals("Waiting for GPS", state().get("status"));
        // The first fresh fix is uploaded at once, and the status changes once its upload is no
        // longer pending.
        feed(svc);
        await(() -> s.samples.size() == 1 && !svc.fixCache.pending);
        assertEquals("Broadcasting location", state().get("status"));
        // A second fix 3 s later is held: 6 s after the first upload there is still one sample,
        // and only after 10 s have passed does the second, with sequence 2, go out.
        idle(3000);
        feed(svc);
        idle(3000);
        assertEquals(1, s.samples.size());
        idle(4000);
        await(() -> s.samples.size() == 2 && !svc.fixCache.pending);
        assertEquals(2, s.samples.get(1).getInt("sequence"));
        // The server's HTTP 202 reply is recorded along with the time of the successful upload.
        assertEquals(202, state().get("lastUploadHttpStatus"));
        assertNotNull(state().get("lastSuccessfulUploadAt"));
    }

    @Test
    public void renewalRetriesATransportFailureThenUploadsWithNewCredentials() throws Exception {
        launch(true);
        TrackingServer.Session s = session();
        TrackingService svc = start(s, HOUR).get();
        // With renewals dropped at the transport, idling to 36 s, when renewal begins, leaves the
        // failure recorded and a retry scheduled.
        server.dropRenewals = true;
        idle(36_000);
        await(() -> svc.scheduledRetry != null);
        assertEquals("network; retry pending", TelemetryStatus.state.lastRenewalFailure);
        // After the 2 s backoff the second attempt installs new credentials, the session rotates
        // once, and a later fix still uploads.
        server.dropRenewals = false;
        idle(2000);
        await(() -> "installed".equals(state().get("lastRenewalStage")));
        assertEquals(2, state().get("lastRenewalAttemptCount"));
        assertEquals(1, s.rotation);
        feed(svc);
        await(() -> s.samples.size() == 1);
    }

    @Test
    public void stopEndsTrackingAndOtherStopsLeaveANotice() throws Exception {
        launch(true);
        TrackingServer.Session s = session();
        ServiceController<TrackingService> c = start(s, HOUR);
        // The stop call answers success; stopAndDestroy then delivers the service's STOP and
        // destroys it, which ends the server session.
        assertEquals("success", call("stop").status);
        stopAndDestroy(c);
        await(() -> s.ended);
        Map<?, ?> state = state();
        assertEquals(false, state.get("running"));
        assertEquals("OFF", state.get("status"));
        assertEquals("Explicit Stop", state.get("lastNativeStopReason"));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // An explicit stop posts no notice under id 35.
        assertNull(shadowOf(nm).getNotification(35));
        // The deadline tick ends broadcasting hours, and this stop leaves its notice.
        TrackingServer.Session later = session();
        // With a 5000 ms cutoff, idling 5 s reaches the deadline.
        start(later, 5000);
        idle(5000);
        await(() -> later.ended);
        assertEquals("Broadcasting hours ended; explicit restart required", state().get("status"));
        assertNotNull(shadowOf(nm).getNotification(35));
    }

    @Test
    public void restrictionAndShowMyBroadcastPositionAreKeptPerIdentity() throws Exception {
        launch(true);
        // Before any bind, both preferences are refused with sign-in messages.
        assertEquals("Sign in to set broadcasting policy", call("restriction", "enabled", true).message);
        assertEquals("Sign in to set display preference", call("showMyBroadcastPosition").message);
        bind(" Warden@Kestrel.TEST ");
        assertEquals(true, call("restriction", "enabled", true).value);
        // Without an enabled argument the call reads the value, which starts true for display and
        // is set false on the next line.
        assertEquals(true, call("showMyBroadcastPosition").value);
        assertEquals(false, call("showMyBroadcastPosition", "enabled", false).value);
        // Binding the same identity in another case finds its stored values; a different identity
        // sees restriction false and display true.
        bind("warden@kestrel.test");
        assertEquals(true, call("restriction").value);
        assertEquals(false, call("showMyBroadcastPosition").value);
        bind("other@kestrel.test");
        assertEquals(false, call("restriction").value);
        assertEquals(true, call("showMyBroadcastPosition").value);
    }

    @Test
    public void permissionAnswersAfterTheRequestResult() {
        launch(false);
        // The reply has no status while the permission request is pending; this same Envelope is
        // filled in once the result comes back.
        Envelope reply = call("permission");
        assertNull(reply.status);
        assertArrayEquals(PERMS, shadowOf(ac.get()).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // Request code 9022 with three zero results, zero being PackageManager.PERMISSION_GRANTED,
        // completes the pending reply with true.
        ac.get().onRequestPermissionsResult(9022, PERMS, new int[3]);
        assertEquals(true, reply.value);
    }

    @Test
    public void localEligibilityTakesNewerRevisionsAndStopsAnIneligibleRestrictedSession() {
        launch(true);
        TrackingServer.Session s = session();
        long binding = bind(s.owner);
        call("restriction", "enabled", true);
        // Revision 1 for the current binding is accepted once, and sending it again answers false.
        assertEquals(true, call("localEligibility", "owner", s.owner, "binding", binding, "revision", 1,
                "known", true, "eligible", true).value);
        assertEquals(false, call("localEligibility", "owner", s.owner, "binding", binding, "revision", 1,
                "known", true, "eligible", true).value);
        // start binds again, so binding + 1 is now the current binding; an ineligible report for
        // it stops the running restricted session with STOP_LOCAL_ELIGIBILITY, though the call
        // itself answers false.
        start(s, HOUR);
        assertTrue(TelemetryStatus.running && TelemetryStatus.restricted);
        assertEquals(false, call("localEligibility", "owner", s.owner, "binding", binding + 1, "revision", 0,
                "known", true, "eligible", false).value);
        assertEquals("STOP_LOCAL_ELIGIBILITY", nextService().getAction());
    }

    @Test
    public void mapEnvironmentAndReferenceFiles() throws Exception {
        launch(true);
        // Battery capacity and thermal status are read from the platform services, and
        // THERMAL_STATUS_MODERATE has the value 2.
        shadowOf(ac.get().getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        shadowOf(ac.get().getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE);
        assertEquals(Map.of("batteryPercent", 57, "thermal", 2), call("mapEnvironment").value);
        // With 100 total, 20 free and 10 available blocks registered, the answer is 10 ×
        // BLOCK_SIZE, so free bytes are counted from available blocks, not free ones.
        ShadowStatFs.registerStats(ac.get().getFilesDir(), 100, 20, 10);
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, call("referenceFreeBytes").value);
        File dir = new File(ac.get().getFilesDir(), "slk_reference");
        dir.mkdirs();
        // Two baseline names that differ only in hex letter case: the lower-case one is made
        // read-only, while the upper-case one is refused and keeps owner write permission.
        File good = new File(dir, "baseline-" + "0f".repeat(32) + ".sqlite");
        File upper = new File(dir, "baseline-" + "0F".repeat(32) + ".sqlite");
        good.createNewFile();
        upper.createNewFile();
        assertEquals(true, call("referenceMakeReadOnly", "path", good.getPath()).value);
        assertFalse(Files.getPosixFilePermissions(good.toPath()).contains(PosixFilePermission.OWNER_WRITE));
        assertEquals(false, call("referenceMakeReadOnly", "path", upper.getPath()).value);
        assertTrue(Files.getPosixFilePermissions(upper.toPath()).contains(PosixFilePermission.OWNER_WRITE));
    }
}
