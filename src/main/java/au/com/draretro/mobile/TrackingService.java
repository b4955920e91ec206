/*
 * Runs a foreground Android service that shares GPS fixes with a server while a one-time consent
 * handoff and its credential session stay valid. onStartCommand passes each start intent to
 * handleStartIntent, which consumes the handoff, checks authorization and eligibility, raises the
 * generation counter, starts the foreground notification and requests GPS updates.
 * onLocationChanged filters fixes into the shared FixCache, and sendLocationSample turns at most
 * one new fix per ten seconds into a JSON upload on the single-thread executor. Every stop path
 * goes through stopTracking, which uses the generation to decide whether this instance still owns
 * the shared TelemetryStatus fields.
 */
package au.com.draretro.mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.ContextBase;
import unnamed.CredentialRefreshTask;
import unnamed.CredentialSession;
import unnamed.Deadlines;
import unnamed.EligibilityState;
import unnamed.EligibilityStore;
import unnamed.FileUtils;
import unnamed.FixCache;
import unnamed.ForegroundCompat;
import unnamed.HandoffPayload;
import unnamed.HandoffStore;
import unnamed.HttpHelper;
import unnamed.LocationFix;
import unnamed.NotificationFactory;
import unnamed.RenewalState;
import unnamed.RetryTask;
import unnamed.SampleUploadTask;
import unnamed.StopReporter;
import unnamed.TaskRunnable;
import unnamed.TelemetryState;
import unnamed.TelemetryStatus;
import unnamed.WorkOrder;

public final class TrackingService extends Service implements LocationListener {
    public static final int INITIAL_VALUE;
    /**
     * One background thread runs uploads, credential refreshes and stop reports in the order they
     * are submitted, so they never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper; the deadline task and renewal retries are posted here and removed
     * again in stopTracking.
     */
    public final Handler handler;
    public CredentialSession credentialSession = new CredentialSession(11);
    /**
     * The renewal in progress, if any; checkRenewalDeadline acts only while this still refers to
     * the same object, so clearing it in stopTracking cancels pending checks.
     */
    public volatile RenewalState renewal;
    public final AtomicBoolean renewing = new AtomicBoolean(false);
    /**
     * Generation this instance started with; when TelemetryStatus.generation has moved on, the
     * callbacks in this class return early or skip the shared status updates.
     */
    public long generation;
    public String sessionId;
    public String baseUrl;
    /**
     * Taken from the handoff and raised by one before each sample, so the first sample sends the
     * handoff value plus one.
     */
    public int sequence;
    /**
     * Compared against SystemClock.elapsedRealtime, not wall-clock time.
     */
    public long expiresAt;
    public final FixCache fixCache;
    public final Runnable deadlineTask;
    public LocationManager locationManager;
    public Runnable scheduledRetry;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * The constructor copies TelemetryStatus.generation into generation, so a stop issued before
     * the first successful start still counts as current in stopTracking and ends the service.
     */
    public TrackingService() {
        this.handler = new Handler(Looper.getMainLooper());
        FixCache cache = new FixCache();
        // -1 lets the first fix pass the fix.time <= lastFixTime check in onLocationChanged when
        // its time is zero or later.
        cache.lastFixTime = -1L;
        this.fixCache = cache;
        TelemetryState s = TelemetryStatus.state;
        this.generation = TelemetryStatus.generation;
        this.deadlineTask = new TaskRunnable(5, this);
    }

    public static ApiResult sendJsonRequest(String baseUrl, String method,
                                            String path, String authScheme,
                                            String credential, JSONObject json,
                                            boolean pollResponse) {
        // Reported if a socket timeout occurs before the request body has been fully written; it
        // is switched to the read variant afterwards.
        String timeoutReason = "timeout_connect_or_write";
        URL url;
        URLConnection raw;
        HttpURLConnection conn = null;
        try {
            String resolved = HttpHelper.resolveUrl(baseUrl, path);
            if (resolved == null) {
                return new ApiResult(0, null, "configuration");
            }
            url = new URL(resolved);
            raw = url.openConnection();
            conn = (HttpURLConnection) raw;
            // A redirect is not followed; its status code is returned with a null body.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod(method);
            // The header is the scheme and the credential joined by one space.
            conn.setRequestProperty("Authorization", authScheme + " " + credential);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            try {
                String jsonString = json.toString();
                Charset charset = Charsets.UTF_8;
                byte[] bytes = jsonString.getBytes(charset);
                out.write(bytes);
            } catch (Throwable t) {
                // On failure closeFinally receives the pending throwable and the original is
                // rethrown; on success it receives null.
                ContextBase.closeFinally(out, t);
                throw t;
            }
            ContextBase.closeFinally(out, null);
            timeoutReason = "timeout_response_or_read";
            // From here a timeout is reported as the response or read phase.
            int responseCode = conn.getResponseCode();
            JSONObject body = null;
            // Only a 200 reply is read when a body is wanted; any other code, or pollResponse
            // false, returns the code with a null body.
            if (pollResponse && responseCode == 200) {
                // The body must arrive completely within five seconds and stay within 4096 bytes
                long deadline = SystemClock.elapsedRealtime() + 5000L;
                InputStream in = conn.getInputStream();
                try {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] buf = new byte[512];
                    boolean haveResponse = false;
                    // Time is checked only between reads, so one blocked read can still last up to
                    // the read timeout of three seconds.
                    while (SystemClock.elapsedRealtime() - deadline < 0) {
                        int n = in.read(buf);
                        if (n < 0) {
                            haveResponse = true;
                            break;
                        }
                        buffer.write(buf, 0, n);
                        if (buffer.size() > 4096) {
                            // For example, a 5000-byte body passes 4096 after a write and ends
                            // here, producing the invalid_response result.
                            throw new IllegalArgumentException();
                        }
                    }
                    // The loop can also end because the five seconds ran out before end of stream;
                    // a partial body is rejected as well.
                    if (!haveResponse) {
                        throw new IllegalArgumentException();
                    }
                    body = new JSONObject(buffer.toString("UTF-8"));
                } catch (Throwable t) {
                    ContextBase.closeFinally(in, t);
                    throw t;
                }
                ContextBase.closeFinally(in, null);
            }
            return new ApiResult(responseCode, body, null);
        } catch (SocketTimeoutException e) {
            return new ApiResult(0, null, timeoutReason);
        } catch (SSLException e) {
            return new ApiResult(0, null, "tls");
        } catch (IOException e) {
            return new ApiResult(0, null, "network");
        } catch (Exception e) {
            return new ApiResult(0, null, "invalid_response");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns true when tracking is not restricted; when it is, the EligibilityStore state has to
     * accept the current app id.
     */
    public static boolean isEligible() {
        TelemetryState s = TelemetryStatus.state;
        if (TelemetryStatus.restricted) {
            EligibilityState store = EligibilityStore.state;
            // The order's app id, set in handleStartIntent.
            String appId = TelemetryStatus.appId;
            if (!store.isEligibleFor(appId)) {
                return false;
            }
        }
        return true;
    }

    public final void requestGpsUpdates() {
        TelemetryState ts = TelemetryStatus.state;
        // Does nothing unless tracking is running and this instance holds the current generation.
        if (!TelemetryStatus.running || TelemetryStatus.generation != this.generation) {
            return;
        }
        try {
            LocationManager lm = this.locationManager;
            // A null manager throws UninitializedPropertyAccessException, which the catch below
            // turns into stopTracking.
            if (lm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("locations");
                throw null;
            }
            // When the device has no GPS provider, no updates are requested and tracking keeps
            // running with its existing status.
            if (!lm.getAllProviders().contains("gps")) {
                return;
            }
            LocationManager lm2 = this.locationManager;
            if (lm2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("locations");
                throw null;
            }
            // Asks for updates every two seconds with no minimum distance, delivered to this
            // service's onLocationChanged.
            lm2.requestLocationUpdates("gps", 2000L, 0.0f, this);
            LocationManager lm3 = this.locationManager;
            if (lm3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("locations");
                throw null;
            }
            // A provider that exists but is switched off is still registered, so fixes arrive once
            // the user enables it; until then only the status shows the problem.
            if (!lm3.isProviderEnabled("gps")) {
                TelemetryStatus.status = "GPS unavailable";
            }
        } catch (Exception e) {
            stopTracking("Location service unavailable");
        }
    }

    /**
     * Can run any number of times and from any start state; everything it clears is safe to clear
     * twice, and only a current-generation call touches shared status, the foreground notice and
     * stopSelf.
     */
    public final void stopTracking(String messageTab) {
        boolean wasRunning = this.generation == TelemetryStatus.generation;
        this.handler.removeCallbacks(this.deadlineTask);
        Runnable retry = this.scheduledRetry;
        if (retry != null) {
            this.handler.removeCallbacks(retry);
        }
        this.scheduledRetry = null;
        // Drops the active renewal so a queued retry or a later checkRenewalDeadline call for it
        // returns immediately.
        this.renewal = null;

        try {
            LocationManager lm = this.locationManager;
            if (lm != null) {
                lm.removeUpdates(this);
            }
        } catch (Exception ignored) {
        }

        if (wasRunning) {
            TelemetryState ts = TelemetryStatus.state;
            long genVal = this.generation;
            // OFF is the explicit user stop and is recorded as that reason; every other message is
            // stored as given.
            String stopMsg = Intrinsics.areEqual(messageTab, "OFF") ? "Explicit Stop" : messageTab;
            synchronized (ts) {
                // A newer start may already have claimed the shared state, so it is marked
                // inactive only when its generation still matches this one.
                if (genVal == ts.generation && ts.active) {
                    ts.active = false;
                    ts.lastNativeStopReason = stopMsg;
                }
            }
            TelemetryStatus.running = false;
            TelemetryStatus.appId = null;
            TelemetryStatus.latitude = null;
            TelemetryStatus.longitude = null;
            TelemetryStatus.accuracy = null;
            TelemetryStatus.updatedAt = null;
            // Blocks sendLocationSample until something resets it; onDestroy does so for the
            // current generation.
            TelemetryStatus.stopping = true;
            TelemetryStatus.status = messageTab;
        }

        CredentialSession sess = this.credentialSession;
        WorkOrder order;
        // Taking and clearing the order under the session lock means only one stopTracking call
        // can obtain it, so a stop report is queued at most once per order.
        synchronized (sess) {
            order = sess.workOrder;
            sess.workOrder = null;
        }

        // Read before the field is cleared so the stop report can still reach the server.
        String baseUrl = this.baseUrl;
        this.sessionId = null;
        this.baseUrl = null;

        FixCache fc = this.fixCache;
        synchronized (fc) {
            fc.fix = null;
            fc.lastFixTime = -1L;
            fc.lastFixNanos = 0L;
            fc.fixCount = 0L;
            fc.reportedCount = 0L;
            fc.pending = false;
            fc.nextReportAt = 0L;
        }

        // In onDestroy this runs before executor.shutdown, so the report is still accepted;
        // shutdown lets tasks already submitted run.
        if (order != null && baseUrl != null && !this.executor.isShutdown()) {
            this.executor.execute(new StopReporter(this, baseUrl, order));
        }

        if (wasRunning) {
            try {
                stopForeground(1);
            } catch (Exception ignored) {
            }
            // An explicit OFF posts no notification; other messages, including the destroyed and
            // task-removed variants, post one with id 35, which the next start cancels.
            if (!Intrinsics.areEqual(messageTab, "OFF")) {
                try {
                    Notification.Builder builder;
                    if (Build.VERSION.SDK_INT >= 26) {
                        builder = NotificationFactory.createBuilder(this);
                    } else {
                        builder = new Notification.Builder(this);
                    }
                    NotificationManager mgr = getSystemService(NotificationManager.class);
                    CharSequence appLabel = getApplicationInfo().loadLabel(getPackageManager());
                    Notification notification = builder.setSmallIcon(android.R.drawable.ic_menu_mylocation)
                            .setContentTitle(appLabel + " \u2014 location sharing stopped")
                            .setContentText("Open Kestrel and explicitly restart when ready.")
                            .setAutoCancel(true)
                            .build();
                    mgr.notify(35, notification);
                } catch (Exception ignored) {
                }
            }
            stopSelf();
        }
    }

    /**
     * Despite the name, returns false whenever notifications are disabled; otherwise fine location
     * suffices and coarse location is the fallback.
     */
    public final boolean hasLocationPermission() {
        NotificationManager mgr = getSystemService(NotificationManager.class);
        boolean areEnabled = mgr.areNotificationsEnabled();
        if (!areEnabled) return false;
        if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
            return checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
        }
        return true;
    }

    public final void sendLocationSample() {
        try {
            CredentialSession sess;
            TelemetryState ts = TelemetryStatus.state;
            if (!TelemetryStatus.running || TelemetryStatus.stopping ||
                    TelemetryStatus.generation != this.generation) {
                return;
            }
            sess = this.credentialSession;
            long now = SystemClock.elapsedRealtime();
            boolean hasActive = this.renewal != null;
            // No sample is sent while a renewal exists or is running, when the session is expired
            // now or will be within six seconds, or once the executor is shut down.
            boolean needsRenewal = hasActive || sess.isExpiredAt(now) || sess.isExpiredAt(now + 6000) ||
                    (this.renewing.get() || this.executor.isShutdown());
            if (needsRenewal) {
                return;
            }

            FixCache fc = this.fixCache;
            long nowMs = System.currentTimeMillis();
            long elapsedMs = SystemClock.elapsedRealtime();
            long elapsedNs = SystemClock.elapsedRealtimeNanos();
            LocationFix fix;
            synchronized (fc) {
                // pending blocks a second upload while one is outstanding; it is set here and
                // reset in stopTracking.
                if (fc.pending || elapsedMs < fc.nextReportAt) {
                    fix = null;
                } else {
                    fix = fc.fix;
                    if (fix == null) {
                        fix = null;
                    } else if (!HttpHelper.isFresh(fix, nowMs, elapsedNs)) {
                        // A stale fix is dropped so it cannot be sent later.
                        fc.fix = null;
                        fix = null;
                    } else {
                        long fixCount = fc.fixCount;
                        // Sends only when a fix newer than the last reported one arrived; for
                        // example, a report at elapsed 50000 ms blocks further reports until 60000
                        // ms, and the next fix after that sends the latest cached one.
                        if (fixCount != fc.reportedCount) {
                            fc.reportedCount = fixCount;
                            fc.pending = true;
                            fc.nextReportAt = elapsedMs + 10000L;
                        } else {
                            fix = null;
                        }
                    }
                }
            }
            if (fix == null) {
                return;
            }

            long genVal = this.generation;
            String sessionSnapshot = this.sessionId;
            // A missing session or base URL drops the cached fix and skips the report.
            if (sessionSnapshot == null) {
                this.fixCache.clear();
                return;
            }
            String baseUrl = this.baseUrl;
            if (baseUrl == null) {
                this.fixCache.clear();
                return;
            }

            JSONObject payload = new JSONObject();
            payload.put("session_id", sessionSnapshot);
            this.sequence = this.sequence + 1;
            payload.put("sequence", this.sequence);
            double latitude = fix.latitude;
            payload.put("latitude", latitude);
            double longitude = fix.longitude;
            payload.put("longitude", longitude);
            float accuracy = fix.accuracy;
            payload.put("accuracy_m", Float.valueOf(accuracy));

            // A new formatter on each call keeps the non-thread-safe SimpleDateFormat unshared;
            // fix.time 0 would format as 1970-01-01T00:00:00.000Z.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            payload.put("sampled_at", sdf.format(new Date(fix.time)));

            // The upload gets the generation, fix and payload captured above, so it does not
            // depend on later changes to these fields.
            this.executor.execute(new SampleUploadTask(this, genVal, fix, baseUrl, payload));
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    public final void checkRenewalDeadline(RenewalState state) {
        TelemetryState ts = TelemetryStatus.state;
        // A renewal that has been replaced or cleared is ignored.
        if (!TelemetryStatus.running || this.renewal != state) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long requestedAt = state.startedAt;
        WorkOrder wo = state.session;
        // earliest combines the 18-second allowance after the request with the order's refresh
        // and access expiries and expiresAt.
        long deadline = Deadlines.earliest(requestedAt + 18000, wo.refreshExpiresAt, wo.accessExpiresAt, this.expiresAt);

        if (now >= deadline) {
            long genVal = this.generation;
            long nowMs = System.currentTimeMillis();
            // The failure is recorded in the shared state before tracking stops.
            ts.record(genVal, false, "deadline", nowMs, "deadline_exhausted");
            stopTracking("GPS renewal failed; open Kestrel to restart");
            return;
        }

        // Only the caller that flips renewing from false to true queues a refresh; while another
        // one is running, this call reschedules itself instead.
        if (!this.renewing.compareAndSet(false, true)) {
            long retryDelay = now + 250;
            long requestedAt2 = state.startedAt;
            WorkOrder wo2 = state.session;
            long deadline2 = Deadlines.earliest(requestedAt2 + 18000, wo2.refreshExpiresAt,
                                                        wo2.accessExpiresAt, this.expiresAt);
            // For example, with a deadline of 118000 and now at 117800, the retry time 118050 is
            // not before the deadline, so tracking stops instead of retrying.
            if (retryDelay >= deadline2) {
                long genVal = this.generation;
                long nowMs = System.currentTimeMillis();
                TelemetryStatus.state.record(genVal, false, "deadline", nowMs, "deadline_exhausted");
                stopTracking("GPS renewal failed; open Kestrel to restart");
            } else {
                this.scheduledRetry = new RetryTask(this, state, 1);
                this.handler.postDelayed(this.scheduledRetry, 250L);
            }
            return;
        }

        long genVal = this.generation;
        CredentialSession sess = this.credentialSession;
        // The refresh gets the generation and the session as they are now.
        this.executor.execute(new CredentialRefreshTask(state, this, genVal, sess));
    }

    public final void handleStartIntent(Intent intent) throws IOException, NoSuchAlgorithmException {
        // Both stop actions are checked before the running guard, so they work whether or not
        // tracking is active.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "STOP_LOCAL_ELIGIBILITY")) {
            stopTracking("Local Work Order eligibility ended or unavailable; sharing stopped");
            return;
        }

        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "STOP")) {
            stopTracking("OFF");
            return;
        }

        TelemetryState ts = TelemetryStatus.state;
        // A start while tracking is running is ignored, and any handoff it carries stays
        // unconsumed.
        if (TelemetryStatus.running) {
            return;
        }

        String handoffIntent = intent != null ? intent.getStringExtra("handoff") : null;
        Object lock = HandoffStore.shared;
        HandoffPayload capturedPayload = null;
        // The extra has to match the pending token; the token and payload are cleared together
        // under the lock, so each handoff can start tracking at most once.
        synchronized (lock) {
            String pending = HandoffStore.pendingToken;
            if (handoffIntent != null && handoffIntent.equals(pending)) {
                capturedPayload = HandoffStore.pendingPayload;
                HandoffStore.pendingToken = null;
                HandoffStore.pendingPayload = null;
            }
        }

        if (capturedPayload == null) {
            stopTracking("Fresh explicit consent required");
            return;
        }

        // If a check below fails, stopTracking clears baseUrl again.
        this.credentialSession = capturedPayload.session;
        WorkOrder order = this.credentialSession.workOrder();
        this.baseUrl = capturedPayload.baseUrl;
        this.sequence = capturedPayload.sequence;
        this.expiresAt = capturedPayload.expiresAt;

        // Any failed check, including an invalid session at the current elapsed time, stops before
        // the generation is raised.
        if (order == null || !AppUtils.isTrackingPackage(this) || !hasLocationPermission() ||
                !this.credentialSession.isValidAt(SystemClock.elapsedRealtime())) {
            stopTracking("Tracking not authorized");
            return;
        }

        long deadline = this.expiresAt;
        long now = SystemClock.elapsedRealtime();
        // expiresAt uses the elapsed clock, so a deadline at or before the current elapsed time
        // means the handoff has already expired.
        if (now < 0 || deadline <= now) {
            stopTracking("Tracking not authorized");
            return;
        }

        // Raising the shared generation makes every callback and task tied to an older generation
        // ignore its results.
        TelemetryStatus.generation++;
        long genVal = TelemetryStatus.generation;
        this.generation = genVal;
        TelemetryState ts2 = TelemetryStatus.state;
        String eligibilityPackageId = order.appId;
        synchronized (ts2) {
            ts2.setAppId(eligibilityPackageId);
            ts2.generation = genVal;
            ts2.active = true;
        }
        // isEligible reads this app id, so it must be set before isEligible runs.
        TelemetryStatus.appId = order.appId;
        // Sets whether the eligibility check in isEligible is enforced for this order.
        TelemetryStatus.restricted = ContextBase.matchesOwner(this, order.appId);

        if (!isEligible()) {
            stopTracking("Local Work Order eligibility unavailable; sharing stopped");
            return;
        }

        this.sessionId = order.sessionId;
        String baseUrl = this.baseUrl;
        if (baseUrl == null) baseUrl = "";
        // Checks up front that the upload endpoint can be built from the base URL; if not,
        // tracking stops before the foreground notification appears.
        String resolved = HttpHelper.resolveUrl(baseUrl, "/me/location");
        if (resolved == null) {
            stopTracking("Tracking configuration unavailable");
            return;
        }

        // Set up foreground notification
        NotificationManager mgr = getSystemService(NotificationManager.class);
        // Removes any earlier stopped notification, which also uses id 35.
        mgr.cancel(35);
        CharSequence appLabelSeq = getApplicationInfo().loadLabel(getPackageManager());
        String appLabel = appLabelSeq.toString();

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = NotificationFactory.createChannel(
                    appLabel + " location broadcasting");
            mgr.createNotificationChannel(channel);
        }

        Intent stopIntent = new Intent(this, TrackingService.class).setAction("STOP");
        // The Stop action sends the STOP action back to this service, which handleStartIntent
        // turns into an explicit OFF.
        PendingIntent stopPending = PendingIntent.getService(this, 33, stopIntent,
                201326592);

        Intent openIntent = new Intent(this, MainActivity.class);
        PendingIntent openPending = PendingIntent.getActivity(this, 34, openIntent,
                201326592);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = NotificationFactory.createBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(appLabel + " \u2014 broadcasting location")
                .setContentText("Location is shared with authorised Kestrel wardens. Tap Stop to end.")
                .setContentIntent(openPending)
                .setOngoing(true)
                .addAction(new Notification.Action.Builder(null, "Stop", stopPending).build())
                .build();

        try {
            if (Build.VERSION.SDK_INT >= 29) {
                ForegroundCompat.startForegroundCompat(this, notification);
            } else {
                startForeground(33, notification);
            }
            LocationManager lm = getSystemService(LocationManager.class);
            this.locationManager = lm;
            // running is set before requestGpsUpdates because that method returns immediately
            // while it is false.
            TelemetryStatus.running = true;
            TelemetryStatus.status = "Waiting for GPS";
            requestGpsUpdates();
            // Starts the deadline task on the main thread; stopTracking removes it.
            this.handler.post(this.deadlineTask);
        } catch (Exception e) {
            stopTracking("Location service unavailable; reopen Kestrel");
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        TelemetryState ts = TelemetryStatus.state;
        boolean wasRunning = TelemetryStatus.running;
        // A destroy while running is reported as OFF with a suffix, which is not an exact OFF, so
        // the stopped notification still appears.
        String stopMsg = wasRunning ? "OFF \u2014 service destroyed" :
                TelemetryStatus.status;
        stopTracking(stopMsg);
        // Shut down after stopTracking so its stop report can still be submitted;
        // sendLocationSample and stopTracking refuse new work afterwards.
        this.executor.shutdown();
        // Clears the stopping flag only if no newer start has taken over the shared state.
        if (this.generation == TelemetryStatus.generation) {
            TelemetryStatus.stopping = false;
        }
        super.onDestroy();
    }

    @Override
    public final void onLocationChanged(Location location) {
        TelemetryState ts = TelemetryStatus.state;
        // Fixes arriving after a stop, or for an older generation, are dropped.
        if (!TelemetryStatus.running || TelemetryStatus.generation != this.generation) {
            return;
        }

        long nowMs = System.currentTimeMillis();
        LocationFix fix = FileUtils.toFix(location);
        long elapsedNs = SystemClock.elapsedRealtimeNanos();
        // A first freshness check outside the lock updates the status for a stale fix.
        if (!HttpHelper.isFresh(fix, nowMs, elapsedNs)) {
            TelemetryStatus.status = "Waiting for a fresh accurate satellite GPS fix";
            return;
        }

        FixCache fc = this.fixCache;
        long elapsedNs2 = SystemClock.elapsedRealtimeNanos();
        synchronized (fc) {
            // Checked again under the lock with a newer clock reading, and rejected unless
            // strictly newer than the cached fix; for example, with lastFixTime 1000, a fix whose
            // time is 1000 is treated as a duplicate.
            if (!HttpHelper.isFresh(fix, nowMs, elapsedNs2) ||
                    fix.time <= fc.lastFixTime ||
                    (fix.elapsedRealtimeNanos > 0 && fc.lastFixNanos > 0 &&
                     fix.elapsedRealtimeNanos <= fc.lastFixNanos)) {
                return;
            }
            fc.lastFixTime = fix.time;
            fc.lastFixNanos = fix.elapsedRealtimeNanos;
            fc.fixCount++;
            fc.fix = fix;
        }

        // The shared display fields are updated only for fixes accepted into the cache.
        TelemetryStatus.latitude = location.getLatitude();
        TelemetryStatus.longitude = location.getLongitude();
        TelemetryStatus.accuracy = location.getAccuracy();
        TelemetryStatus.updatedAt = location.getTime();
        sendLocationSample();
    }

    @Override
    public final void onProviderDisabled(String provider) {
        FixCache fc = this.fixCache;
        synchronized (fc) {
            // Drops the cached fix so nothing from before the provider went off is uploaded.
            fc.fix = null;
        }
        TelemetryStatus.status = "GPS unavailable";
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            handleStartIntent(intent);
        } catch (Exception e) {
            stopTracking("Location service unavailable; reopen Kestrel");
        }
        return 2;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task stops sharing; the message is not an exact OFF, so the stopped
        // notification is posted.
        stopTracking("OFF \u2014 app task removed");
    }

    // Lets a checked exception propagate without being declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception is thrown unchanged and the
        // return type is never actually produced.
        throw (T) thrown;
    }
}
