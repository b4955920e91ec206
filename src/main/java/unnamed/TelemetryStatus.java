/*
 * Holds process-wide telemetry status in volatile static fields and in a shared TelemetryState,
 * and flattens both into one map. collectStatus reads the eight status fields, then copies nine
 * upload and renewal fields while locked on the state. It returns seventeen entries, status ones
 * first.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TelemetryStatus {
    public static volatile boolean restricted;
    public static volatile boolean running;
    public static volatile boolean stopping;
    public static volatile String status = "OFF";
    public static volatile Double latitude;
    public static volatile Double longitude;
    public static volatile Float accuracy;
    public static volatile Long updatedAt;
    public static volatile long generation;
    public static volatile String appId;
    public static final TelemetryState state;

    static {
        TelemetryState initial = new TelemetryState();
        // A fresh shared state starts with generation set to -1 instead of the default 0.
        initial.generation = -1L;
        state = initial;
    }

    public static LinkedHashMap collectStatus() {

        // The status fields are read one at a time without a common lock, so each value is current
        // on its own but the eight together are not one snapshot.
        MapEntry[] entries = new MapEntry[8];
        entries[0] = new MapEntry("restricted", restricted);
        entries[1] = new MapEntry("running", running);
        entries[2] = new MapEntry("stopping", stopping);
        entries[3] = new MapEntry("status", status);
        entries[4] = new MapEntry("latitude", latitude);
        entries[5] = new MapEntry("longitude", longitude);
        entries[6] = new MapEntry("accuracy", accuracy);
        entries[7] = new MapEntry("updatedAt", updatedAt);
        Map statusMap = Capacities.mapOf(entries);
        Map uploadMap;
        // Locking on state makes the nine upload and renewal values one consistent set, as long as
        // writers also lock on it.
        synchronized (state) {
            uploadMap = Capacities.mapOf(
                    new MapEntry("lastSuccessfulUploadAt", state.lastSuccessfulUploadAt),
                    new MapEntry("lastUploadHttpStatus", state.lastUploadHttpStatus),
                    new MapEntry("lastUploadFailure", state.lastUploadFailure),
                    new MapEntry("lastSuccessfulRenewalAt", state.lastSuccessfulRenewalAt),
                    new MapEntry("lastRenewalFailure", state.lastRenewalFailure),
                    new MapEntry("lastRenewalAttemptCount", state.lastRenewalAttemptCount),
                    new MapEntry("lastRenewalAttemptAt", state.lastRenewalAttemptAt),
                    new MapEntry("lastRenewalStage", state.lastRenewalStage),
                    new MapEntry("lastNativeStopReason", state.lastNativeStopReason));
        }
        // Copying into a LinkedHashMap puts the status entries ahead of the upload entries and
        // returns a mutable result.
        LinkedHashMap out = new LinkedHashMap<>(statusMap);
        out.putAll(uploadMap);
        return out;
    }


}
