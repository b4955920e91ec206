/*
 * Checks the rules that the tracking channel rests on, using the harness to call the channel, run
 * service intents and advance the looper clock. The tests cover several rules: a start handoff
 * runs at most one session, and a bind made in between drops it. A stopped generation's late calls
 * change nothing, and the cutoff must fall in a fixed range. Renewal timing and outcomes are
 * checked too, along with which fixes count for upload.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import au.com.draretro.mobile.TrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The rules the tracking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class TrackingRulesTest extends TrackingHarness {

    @Test
    public void handoffTokenStartsAtMostOneSession() {
        launch(true);
        TrackingServer.Session s = session();
        bind(s.owner);
        startCall(s, HOUR);
        // The intent is taken but not run yet.
        Intent dropped = nextService();
        // A bind between "start" and the service drops the handoff.
        bind(s.owner);
        // Running the dropped intent starts no session and asks for fresh consent.
        run(dropped).destroy();
        assertEquals("Fresh explicit consent required", TelemetryStatus.status);
        // A new start after the bind issues a fresh intent, and that one runs.
        startCall(s, HOUR);
        Intent once = nextService();
        ServiceController<TrackingService> c = run(once);
        assertTrue(TelemetryStatus.running);
        call("stop");
        stopAndDestroy(c);
        // Replaying the same intent after the stop starts nothing, so each handoff runs at most
        // once.
        run(once);
        assertFalse(TelemetryStatus.running);
        assertEquals("Fresh explicit consent required", TelemetryStatus.status);
    }

    @Test
    public void lateCallsOfAnEarlierStartAreIgnored() {
        launch(true);
        ServiceController<TrackingService> first = start(session(), HOUR);
        long oldGeneration = first.get().generation;
        call("stop");
        stopAndDestroy(first);
        TrackingService second = start(session(), HOUR).get();
        // The old instance's stop, a StopTask and a status record all carry the old generation and
        // change nothing: the second session keeps running, the explicit stop's reason remains,
        // and no renewal stage is set.
        first.get().stopTracking("late");
        new StopTask(0, oldGeneration, second).run();
        TelemetryStatus.state.record(oldGeneration, false, "late", 0L, "server_response");
        assertTrue(TelemetryStatus.running);
        assertEquals("Waiting for GPS", TelemetryStatus.status);
        assertEquals("Explicit Stop", TelemetryStatus.state.lastNativeStopReason);
        assertNull(TelemetryStatus.state.lastRenewalStage);
    }

    @Test
    public void cutoffIsOneMillisecondToSixteenHoursFromNow() {
        launch(true);
        TrackingServer.Session s = session();
        bind(s.owner);
        // 57,600,000 ms is 16 h: one millisecond more is refused, as is 0, while exactly 16 h is
        // taken; the elapsed clock does not move in between, so the payload expires exactly at now
        // plus the cutoff.
        assertEquals("error", startCall(s, 57_600_001L).status);
        assertEquals("error", startCall(s, 0L).status);
        assertEquals("success", startCall(s, 57_600_000L).status);
        assertEquals(SystemClock.elapsedRealtime() + 57_600_000L, HandoffStore.pendingPayload.expiresAt);
    }

    @Test
    public void renewalStartsTwentyFourSecondsBeforeExpiryAndUnrenewableCredentialsEnd() throws Exception {
        launch(true);
        TrackingServer.Session s = session();
        ServiceController<TrackingService> c = start(s, HOUR);
        // At 35 s no renewal has begun; by 36 s one runs, rotates the session once and clears
        // again.
        idle(35_000);
        assertNull(c.get().renewal);
        idle(1_000);
        await(() -> s.rotation == 1 && c.get().renewal == null);
        call("stop");
        stopAndDestroy(c);
        // A session issued with these values is still running at 29 s but ends at 30 s, with no
        // renewal tried.
        TrackingServer.Session last = server.issue("warden@kestrel.test", 30_000, 60_000, 30_000);
        start(last, HOUR);
        idle(29_000);
        assertTrue(TelemetryStatus.running);
        idle(1_000);
        assertEquals("GPS credentials expired; explicit restart required", TelemetryStatus.status);
        assertEquals(0, last.rotation);
    }

    @Test
    public void renewalOutcomeLabels() throws Exception {
        launch(true);
        TrackingServer.Session s = session();
        ServiceController<TrackingService> c = start(s, HOUR);
        // A refused renewal ends the session at once and records the stage, the HTTP 403 failure
        // and a restart message.
        server.refuseRenewals = true;
        idle(36_000);
        await(() -> s.ended && !TelemetryStatus.running);
        assertEquals("server_response", TelemetryStatus.state.lastRenewalStage);
        assertEquals("http_403", TelemetryStatus.state.lastRenewalFailure);
        assertEquals("GPS renewal failed; open Kestrel to restart", TelemetryStatus.status);
        c.destroy();
        server.refuseRenewals = false;
        server.dropRenewals = true;
        TrackingService svc = start(session(), HOUR).get();
        idle(36_000);
        // Dropped renewals back off 2 s, then 4 s: each round waits for a new scheduledRetry and
        // then advances past its delay, and the third failed attempt ends tracking.
        for (long backoff : new long[] {2000, 4000}) {
            Runnable before = svc.scheduledRetry;
            await(() -> svc.scheduledRetry != before);
            assertEquals("retry_pending", TelemetryStatus.state.lastRenewalStage);
            idle(backoff);
        }
        await(() -> !TelemetryStatus.running);
        assertEquals("retry_exhausted", TelemetryStatus.state.lastRenewalStage);
        assertEquals(3, (int) TelemetryStatus.state.lastRenewalAttemptCount);
    }

    @Test
    public void onlyFreshAccurateGpsFixesAreUploaded() throws Exception {
        launch(true);
        // Advancing 20 s first keeps the elapsed time of a fix dated 15,001 ms back above zero.
        idle(20_000);
        TrackingServer.Session s = session();
        TrackingService svc = start(s, HOUR).get();
        Location mock = fix("gps", 5f, 0);
        mock.setMock(true);
        // Each of these is rejected: older than 15 s by 1 ms, accuracy 51 m, the network provider,
        // or a mock location.
        for (Location l : new Location[] {fix("gps", 5f, 15_001), fix("gps", 51f, 0), fix("network", 5f, 0), mock}) {
            svc.onLocationChanged(l);
            assertEquals("Waiting for a fresh accurate satellite GPS fix", TelemetryStatus.status);
        }
        assertEquals(0, svc.fixCache.fixCount);
        // Exactly 50 m and 15 s old is still accepted, and the same fix delivered twice is counted
        // once.
        Location edge = fix("gps", 50f, 15_000);
        svc.onLocationChanged(edge);
        svc.onLocationChanged(edge);
        assertEquals(1, svc.fixCache.fixCount);
        await(() -> s.samples.size() == 1);
    }
}
