package unnamed;

import au.com.draretro.mobile.TrackingService;

/** On the main thread: stops tracking after a renewal failed for good, unless a newer start owns the service. */
public final class StopTask implements Runnable {
    public final int kind;
    public final long generation;
    public final TrackingService service;

    public StopTask(int kind, long generation, TrackingService service) {
        this.kind = kind;
        this.generation = generation;
        this.service = service;
    }

    @Override
    public final void run() {
        if (generation == service.generation) {
            service.stopTracking("GPS renewal failed; open Kestrel to restart");
        }
    }
}
