package unnamed;

import au.com.draretro.mobile.TrackingService;

/** On the main thread: stops tracking when a renewal ran out of time, if it is still the current one. */
public final class ExpireTask implements Runnable {
    public final long generation;
    public final TrackingService service;
    public final RenewalState renewal;

    public ExpireTask(long generation, TrackingService service, RenewalState renewal) {
        this.generation = generation;
        this.service = service;
        this.renewal = renewal;
    }

    @Override
    public final void run() {
        if (generation == service.generation && service.renewal == renewal) {
            service.stopTracking("GPS renewal failed; open Kestrel to restart");
        }
    }
}
