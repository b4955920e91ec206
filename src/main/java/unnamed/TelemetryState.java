package unnamed;

import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * The tracking run's diagnostics that "state" and "bind" report, read and written under this
 * object's lock. Writers pass their generation; only the active current generation is recorded.
 */
public final class TelemetryState {
    public long generation;
    public boolean active;
    public String appId;
    public Long lastSuccessfulUploadAt;
    public Integer lastUploadHttpStatus;
    public String lastUploadFailure;
    public Long lastSuccessfulRenewalAt;
    public String lastRenewalFailure;
    public Integer lastRenewalAttemptCount;
    public Long lastRenewalAttemptAt;
    public String lastRenewalStage;
    public String lastNativeStopReason;

    /** Binding another identity drops the diagnostics of the previous one. */
    public final synchronized void bind(String identity) {
        setAppId(identity == null ? null : StringsKt.trim(identity).toString().toLowerCase(Locale.ROOT));
    }

    public final synchronized void setAppId(String appId) {
        if (appId == null || !appId.equals(this.appId)) {
            lastSuccessfulUploadAt = null;
            lastUploadHttpStatus = null;
            lastUploadFailure = null;
            lastSuccessfulRenewalAt = null;
            lastRenewalFailure = null;
            lastRenewalAttemptCount = null;
            lastRenewalAttemptAt = null;
            lastRenewalStage = null;
            lastNativeStopReason = null;
        }
        this.appId = appId;
    }

    /** Records a renewal outcome: its stage label, its failure detail (null when none). */
    public final synchronized void record(long generation, boolean installed, String detail, long nowMillis,
                                          String stage) {
        if (generation != this.generation || !active) {
            return;
        }
        if (installed) {
            lastSuccessfulRenewalAt = nowMillis;
        }
        lastRenewalFailure = detail;
        lastRenewalStage = stage;
    }
}
