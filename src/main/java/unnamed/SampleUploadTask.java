package unnamed;

import au.com.draretro.mobile.TrackingService;

import android.os.SystemClock;

import org.json.JSONObject;

/**
 * On the service's executor: posts one location sample to {base}/me/location with the current
 * access credential, records the outcome for its generation, and frees the next report.
 */
public final class SampleUploadTask implements Runnable {
    public final TrackingService service;
    public final long generation;
    public final LocationFix fix;
    public final String base;
    public final JSONObject sample;

    public SampleUploadTask(TrackingService service, long generation, LocationFix fix, String base, JSONObject sample) {
        this.service = service;
        this.generation = generation;
        this.fix = fix;
        this.base = base;
        this.sample = sample;
    }

    @Override
    public final void run() {
        try {
            WorkOrder order = service.credentialSession.workOrder();
            // A sample that waited behind a stop, a newer start or a renewal until it went stale
            // is dropped.
            if (order == null || !TelemetryStatus.running || generation != TelemetryStatus.generation
                    || !HttpHelper.isFresh(fix, System.currentTimeMillis(), SystemClock.elapsedRealtimeNanos())) {
                return;
            }
            ApiResult result = TrackingService.sendJsonRequest(base, "POST", "/me/location", "GPS-Access",
                    order.accessCredential, sample, false);
            int code = result.status;
            boolean uploaded = code >= 200 && code < 300;
            TelemetryState ts = TelemetryStatus.state;
            synchronized (ts) {
                if (generation == ts.generation && ts.active) {
                    ts.lastUploadHttpStatus = code == 0 ? null : result.status;
                    if (uploaded) {
                        ts.lastSuccessfulUploadAt = System.currentTimeMillis();
                        TelemetryStatus.status = "Broadcasting location";
                    }
                    ts.lastUploadFailure = uploaded ? null
                            : result.failureReason != null ? (String) result.failureReason : "http_" + code;
                }
            }
        } finally {
            FixCache fc = service.fixCache;
            synchronized (fc) {
                fc.pending = false;
            }
        }
    }
}
