/*
 * Runs one credential renewal step for the tracking service: either a delayed kick-off or a single
 * refresh attempt. A refresh attempt first checks that the renewal, the generation and the pending
 * work order are still current. It then posts the refresh credential to the server, checks the
 * response against the session, and installs the new lifetimes into the shared CredentialSession.
 * A transport failure on an early attempt becomes a new RenewalState plus a mode 0 task that
 * delays a RetryTask. A final failure clears the pending work order, marks telemetry as stopping,
 * posts a StopTask and asks the server to delete the session.
 */
package unnamed;

import android.os.SystemClock;

import au.com.draretro.mobile.TrackingService;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of two jobs chosen by the constructor: mode 0 schedules a delayed refresh, mode 1
 * performs one refresh attempt. The payload is a Long delay in mode 0 and a CredentialSession in
 * mode 1.
 */
public final class CredentialRefreshTask implements Runnable {
    /**
     * Set to 0 or 1 by the two constructors; run treats 0 as the delayed start and any other value
     * as a refresh attempt.
     */
    public final int mode;
    public final TrackingService service;
    public final RenewalState renewal;
    /**
     * Telemetry generation captured when the task was built; both branches stop short once
     * TelemetryStatus.generation no longer equals it.
     */
    public final long generation;
    public final Object payload;

    /**
     * Refresh-attempt constructor. Its argument order differs from the delay constructor, which
     * takes the service first, and the last argument's type (CredentialSession or Long) also
     * decides which mode is built.
     */
    public CredentialRefreshTask(RenewalState renewal, TrackingService service, long generation, CredentialSession store) {
        mode = 1;
        this.renewal = renewal;
        this.service = service;
        this.generation = generation;
        this.payload = store;
    }

    @Override
    public final void run() {
        try {
            switch (this.mode) {
                case 0: {
                    // Delayed start of a renewal, only if it is still the current one
                    TrackingService service = this.service;
                    RenewalState renewal = this.renewal;
                    long generation = this.generation;
                    Long delay = (Long) this.payload;
                    if (service.renewal == renewal) {
                        if (generation == TelemetryStatus.generation) {
                            RetryTask task = new RetryTask(service, renewal, 0);
                            // The RetryTask is stored on the service as scheduledRetry before it
                            // is posted, with the back-off chosen by the refresh attempt that
                            // created this task as its delay.
                            service.scheduledRetry = task;
                            service.handler.postDelayed(task, delay.longValue());
                        }
                    }
                    return;
                }
                default: {
                    RenewalState renewal = this.renewal;
                    TrackingService service = this.service;
                    long generation = this.generation;
                    CredentialSession store = (CredentialSession) this.payload;
                    // The finally below clears service.renewing on every exit from this branch,
                    // including the early returns and any thrown exception.
                    try {
                        WorkOrder session = renewal.session;
                        String baseUrl = service.baseUrl;
                        // Without a base URL no request can be built, so the attempt ends without
                        // recording status and leaves the stored work order untouched.
                        if (baseUrl == null) {
                            return;
                        }
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // Abandons the attempt in any of these cases: tracking stopped or is
                        // stopping, the generation changed, a newer renewal replaced this one, the
                        // session's pending work order is no longer this renewal's, or the service
                        // is not eligible.
                        if (!TelemetryStatus.running || TelemetryStatus.stopping
                                || generation != TelemetryStatus.generation || service.renewal != renewal
                                || store.workOrder() != session || !TrackingService.isEligible()) {
                            return;
                        }
                        // The hard deadline is the earliest of 18000 ms after the renewal started
                        // and the three expiry times. For example, startedAt 10000 gives 28000, so
                        // at elapsed time 28000 or later the server is never called.
                        if (elapsedRealtime >= Deadlines.earliest(renewal.startedAt + 18000L, service.expiresAt,
                                session.refreshExpiresAt, session.accessExpiresAt)) {
                            TelemetryStatus.state.record(generation, false, "deadline", System.currentTimeMillis(),
                                    "deadline_exhausted");
                            service.handler.post(new ExpireTask(generation, service, renewal));
                            return;
                        }

                        TelemetryState status = TelemetryStatus.state;
                        int attempt = renewal.attempt;
                        long currentTimeMillis = System.currentTimeMillis();
                        // Writes progress into the shared status only while it still belongs to
                        // this generation and is active, holding its lock during the check and the
                        // writes.
                        synchronized (status) {
                            if (generation == status.generation && status.active) {
                                status.lastRenewalAttemptCount = attempt;
                                status.lastRenewalAttemptAt = currentTimeMillis;
                                status.lastRenewalStage = "request_pending";
                            }
                        }

                        String refreshCredential = session.refreshCredential;
                        JSONObject request = new JSONObject().put("session_id", session.sessionId)
                                .put("renewal_request_id", renewal.renewalRequestId);
                        // The session's refresh credential authenticates this request, and the
                        // body carries the session id and the renewal request id.
                        ApiResult result = TrackingService.sendJsonRequest(baseUrl, "POST", "/me/credentials",
                                "GPS-Refresh", refreshCredential, request, true);
                        JSONObject body = (JSONObject) result.body;

                        // The response must belong to this tracking session
                        boolean valid = result.status.intValue() == 200 && body != null
                                && Intrinsics.areEqual(body.optString("namespace"), "tracking")
                                && Intrinsics.areEqual(body.optString("credential_protocol"), "ram-v1")
                                && Intrinsics.areEqual(body.optString("session_id"), session.sessionId)
                                && Intrinsics.areEqual(body.optString("subject"), session.appId);

                        Long accessLifetime;
                        if (valid) {
                            String serverTime = body.optString("server_time");
                            String accessExpiresAt = body.optString("access_expires_at");
                            try {
                                // Lifetimes are measured against the server's clock, not the
                                // device's: an access expiry 300000 ms after server_time yields
                                // 300000. A parse failure leaves the value null, which later
                                // blocks installation.
                                accessLifetime = AppUtils.parseIsoDateToMillis(accessExpiresAt) - AppUtils.parseIsoDateToMillis(serverTime);
                            } catch (Exception e) {
                                accessLifetime = null;
                            }
                        } else {
                            accessLifetime = null;
                        }
                        Long refreshLifetime;
                        if (valid) {
                            String serverTime = body.optString("server_time");
                            String refreshExpiresAt = body.optString("refresh_expires_at");
                            try {
                                refreshLifetime = AppUtils.parseIsoDateToMillis(refreshExpiresAt) - AppUtils.parseIsoDateToMillis(serverTime);
                            } catch (Exception e) {
                                refreshLifetime = null;
                            }
                        } else {
                            refreshLifetime = null;
                        }
                        Long broadcastWindow;
                        if (valid) {
                            String accessExpiresAt = body.optString("access_expires_at");
                            String broadcastUntil = body.optString("broadcast_until");
                            try {
                                // The broadcast window is how far broadcast_until lies past
                                // access_expires_at. A negative value rejects the response, and
                                // zero installs with the broadcast flag false.
                                broadcastWindow = AppUtils.parseIsoDateToMillis(broadcastUntil) - AppUtils.parseIsoDateToMillis(accessExpiresAt);
                            } catch (Exception e) {
                                broadcastWindow = null;
                            }
                        } else {
                            broadcastWindow = null;
                        }

                        boolean installed;
                        // The running, generation, renewal and eligibility checks are repeated
                        // after the request returns. The service's own expiry and the identity of
                        // its CredentialSession are also checked here.
                        if (valid && accessLifetime != null && refreshLifetime != null && broadcastWindow != null
                                && broadcastWindow >= 0L && TelemetryStatus.running && !TelemetryStatus.stopping
                                && generation == TelemetryStatus.generation
                                && (SystemClock.elapsedRealtime() < service.expiresAt && service.credentialSession == store
                                && service.renewal == renewal && TrackingService.isEligible())) {
                            String subject = session.appId;
                            String sessionId = session.sessionId;
                            String accessCredential = body.optString("access_credential");
                            // The response's rotation is passed on, or -1 when the field is
                            // absent.
                            String newRefreshCredential = body.optString("refresh_credential");
                            installed = CredentialSession.install(store, subject, sessionId, accessCredential,
                                    newRefreshCredential, accessLifetime, refreshLifetime, renewal.startedAt,
                                    SystemClock.elapsedRealtime(), body.optInt("rotation", -1), session, null,
                                    broadcastWindow > 0L, 1024);
                        } else {
                            installed = false;
                        }
                        if (installed) {
                            // A successful install ends this renewal, so the service no longer
                            // holds it as current.
                            service.renewal = null;
                        }

                        // Transport failures are retried with a back-off while the deadline allows it
                        int attemptNumber = renewal.attempt;
                        long startedAt = renewal.startedAt;
                        long now = SystemClock.elapsedRealtime();
                        long accessExpiresAt = session.accessExpiresAt;
                        long refreshExpiresAt = session.refreshExpiresAt;
                        long serviceExpiresAt = service.expiresAt;
                        int statusCode = result.status.intValue();
                        String failureReason = (String) result.failureReason;
                        Long retryDelay;
                        // Only status 0 with one of the four network or timeout reasons, on
                        // attempt 1 or 2, can retry. Attempt 1 waits 2000 ms and attempt 2 waits
                        // 4000 ms, so attempt 3 never retries.
                        if (statusCode == 0 && (AppUtils.setOf(new String[]{"timeout", "timeout_connect_or_write",
                                "timeout_response_or_read", "network"}).contains(failureReason)
                                && 1 <= attemptNumber && attemptNumber < 3)) {
                            long backoff;
                            if (attemptNumber == 1) {
                                backoff = 2000L;
                            } else {
                                backoff = 4000L;
                            }
                            long renewalDeadline = startedAt + 18000L;
                            long deadline = Deadlines.earliest(accessExpiresAt, refreshExpiresAt, serviceExpiresAt,
                                    renewalDeadline);
                            retryDelay = backoff;
                            // A back-off that would reach the earliest deadline is dropped. With a
                            // deadline of 28000, now at 26500 and a 2000 ms back-off, 28500 >=
                            // 28000, so no retry is set.
                            if (backoff + now >= deadline) {
                                retryDelay = null;
                            }
                        } else {
                            retryDelay = null;
                        }

                        boolean retry;
                        if (!installed && retryDelay != null && TelemetryStatus.running
                                && !TelemetryStatus.stopping && generation == TelemetryStatus.generation
                                && service.renewal == renewal && store.workOrder() == session) {
                            retry = TrackingService.isEligible();
                        } else {
                            retry = false;
                        }

                        Object reason = result.failureReason;
                        String detail;
                        if (retry) {
                            // A retry requires a reason from the timeout and network set, so the
                            // reason shown here is never null.
                            detail = reason + "; retry pending";
                        } else {
                            detail = (String) reason;
                            if (detail == null) {
                                // With no failure reason, a non-200 status becomes text such as
                                // http_503, and a 200 that was not installed records no detail.
                                if (result.status.intValue() != 200) {
                                    detail = "http_" + result.status;
                                } else {
                                    detail = null;
                                }
                            }
                        }
                        // The stage is picked in priority order. Retry pending comes first, then
                        // installed. Network failures then split into retry_exhausted from attempt
                        // 3 on and deadline_exhausted otherwise. Any other status 0 is
                        // transport_failure, and everything else is server_response.
                        status.record(generation, installed, detail, System.currentTimeMillis(),
                                retry ? "retry_pending"
                                : installed ? "installed"
                                : result.status.intValue() == 0 && AppUtils.setOf(new String[]{"timeout", "timeout_connect_or_write",
                                "timeout_response_or_read", "network"}).contains(result.failureReason) && renewal.attempt >= 3
                                ? "retry_exhausted"
                                : result.status.intValue() == 0 && AppUtils.setOf(new String[]{"timeout", "timeout_connect_or_write",
                                "timeout_response_or_read", "network"}).contains(result.failureReason)
                                ? "deadline_exhausted"
                                : result.status.intValue() == 0 ? "transport_failure" : "server_response");

                        if (retry) {
                            int nextAttempt = renewal.attempt + 1;
                            // The next attempt keeps the session, request id and start time, so
                            // the 18000 ms budget counts from the first attempt. It becomes the
                            // service's current renewal before the delay task runs.
                            RenewalState next = service.renewal = new RenewalState(renewal.session,
                                    renewal.renewalRequestId, renewal.startedAt, nextAttempt);
                            // This calls the Long constructor, so the posted task runs in mode 0
                            // and schedules a RetryTask after retryDelay, provided the next
                            // renewal is still current by then.
                            service.handler.post(new CredentialRefreshTask(service, next, generation, retryDelay));
                            return;
                        }
                        if (!installed) {
                            // Renewal failed for good: drop the pending session and stop tracking
                            synchronized (store) {
                                // The work order is cleared only if it is still this renewal's,
                                // which keeps one set meanwhile by a newer renewal.
                                if (store.workOrder == session) {
                                    store.workOrder = null;
                                }
                            }
                            if (generation == TelemetryStatus.generation) {
                                TelemetryStatus.stopping = true;
                            }
                            // Stopping is flagged before the StopTask is posted. The session
                            // delete request is sent afterwards and its result is ignored.
                            service.handler.post(new StopTask(0, generation, service));
                            String accessCredential = session.accessCredential;
                            JSONObject stopRequest = new JSONObject().put("session_id", session.sessionId);
                            TrackingService.sendJsonRequest(baseUrl, "DELETE", "/me/session", "GPS-Stop",
                                    accessCredential, stopRequest, false);
                        }
                        return;
                    } finally {
                        service.renewing.set(false);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged and unwrapped, including checked ones such as those
            // JSONObject.put can raise.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Delay constructor used to chain a retry; the delay is the back-off in milliseconds.
     */
    public CredentialRefreshTask(TrackingService service, RenewalState renewal, long generation, Long delay) {
        mode = 0;
        this.service = service;
        this.renewal = renewal;
        this.generation = generation;
        this.payload = delay;
    }

    /**
     * The unchecked cast to T lets a checked exception leave run without a throws clause. The
     * method never returns normally; its return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
