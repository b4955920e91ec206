package unnamed;

import au.com.draretro.mobile.TrackingService;

/**
 * Tries a renewal again on the main thread: kind 0 after a transport failure's back-off, kind 1
 * when a refresh was still in flight. checkRenewalDeadline drops it if the renewal is no longer
 * current.
 */
public final class RetryTask implements Runnable {
    public final TrackingService service;
    public final RenewalState renewal;
    public final int kind;

    public RetryTask(TrackingService service, RenewalState renewal, int kind) {
        this.service = service;
        this.renewal = renewal;
        this.kind = kind;
    }

    @Override
    public final void run() {
        service.checkRenewalDeadline(renewal);
    }
}
