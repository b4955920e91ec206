/*
 * Streams the device's own position to an event sink. onListen attaches the sink and registers for
 * GPS and network updates. Each onLocationChanged fix passes lifecycle, permission and provider
 * gates, is cached per provider by acceptGpsFix, and is emitted as a buildSnapshot map only when
 * acceptFallbackFix finds it a fresh, accurate, non-mock GPS fix. The requested, foreground and
 * listening flags, the fixCache slots and activeProviders are shared state that startUpdates,
 * stopUpdates and buildSnapshot keep in step. In the debuggable dev build, EventCounters tallies
 * accepts, rejects and reasons, and logDiagnostics writes a throttled summary.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class LocalGpsLocationSource implements LocationListener, EventStreamHandler {
    public final Activity context;
    public final LocationManager locationManager;
    /**
     * Holds at most one cached fix for "gps" and one for "network"; acceptGpsFix fills the slots,
     * while stopUpdates, provider loss and buildSnapshot's expiry check clear them.
     */
    public final FixSlots fixCache = new FixSlots(13, false);
    /**
     * Set by onListen and cleared by onCancel; while it is non-null, startUpdates uses only the
     * GPS provider at 1-second intervals.
     */
    public EventSink sink;
    /**
     * Taken from the permission state when a listener attaches; startUpdates does nothing unless
     * both this and foreground are true.
     */
    public boolean requested = false;
    public boolean foreground = false;
    /**
     * True once at least one provider has been registered; cleared by stopUpdates or when no
     * provider is enabled.
     */
    public boolean listening = false;
    /**
     * Providers already registered with LocationManager, so startUpdates requests only those not
     * yet in the set.
     */
    public final LinkedHashSet activeProviders = new LinkedHashSet();
    /**
     * Last status text sent as "status", except when buildSnapshot is listening with no fix
     * chosen.
     */
    public String statusText = "Enable local location to show your position";
    /**
     * Fix time of the last fix that passed the emit check; it feeds nativeIntervalMs and is reset
     * when a new listener attaches.
     */
    public Long lastNativeDeliveryMs = null;
    /**
     * True during onLocationChanged, so the logDiagnostics call inside buildSnapshot is skipped
     * and the finally block logs once at the end.
     */
    public boolean captureInProgress = false;
    /**
     * Null outside the debuggable dev build; each use below checks for null first.
     */
    public final EventCounters debugStats;

    public LocalGpsLocationSource(Activity activity) {
        context = activity;
        // Diagnostics are only collected in the debuggable dev build.
        debugStats = Intrinsics.areEqual(activity.getPackageName(), "au.com.draretro.mobile.dev")
                && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? new EventCounters()
                : null;
        locationManager = activity.getSystemService(LocationManager.class);
    }

    @Override
    public final void onListen(Object argumentsObject, EventSink eventSink) {
        // A build that is not a tracking package gets an error envelope on the channel instead of
        // updates.
        if (!AppUtils.isTrackingPackage(context)) {
            StreamRequestHandler streamHandler = eventSink.handler;
            // The error is sent only if this sink has not ended and is still the handler's active
            // sink, so a closed or replaced stream gets nothing.
            if (!eventSink.hasEnded.get()
                    && streamHandler.activeSink.get() == eventSink) {
                EventChannel channel = streamHandler.channel;
                channel.messenger.send(channel.name,
                        channel.codec.encodeErrorEnvelope("unavailable", "Map viewing unavailable for this build", null));
            }
            return;
        }

        // Stopping first clears registrations and cached fixes left by an earlier listener before
        // the new sink is used.
        stopUpdates();
        lastNativeDeliveryMs = null;
        sink = eventSink;
        // Without permission, requested is false, so startUpdates returns at once and the sink
        // gets the permission map below instead.
        requested = hasLocationPermission();
        startUpdates();

        if (!hasLocationPermission()) {
            eventSink.success(Capacities.mapOf(new MapEntry[]{
                    new MapEntry("permission", Boolean.FALSE),
                    new MapEntry("status", "Location permission not granted")
            }));
        }
    }

    @Override
    public final void onCancel() {
        // With requested false, later onProviderEnabled calls cannot restart updates until a new
        // listener attaches.
        stopUpdates();
        sink = null;
        requested = false;
    }

    @Override
    public final void onLocationChanged(Location loc) {
        // Measures each raw fix's age against wall time and, when it has a monotonic stamp,
        // against elapsed realtime; e.g. a stamp 3,000,000,000 ns before now gives monotonicAgeMs
        // 3000.
        if (debugStats != null) {
            EventCounters dbgStats = debugStats;
            LocationFix rawFix = FileUtils.toFix(loc);
            long now = System.currentTimeMillis();
            long nowNanos = SystemClock.elapsedRealtimeNanos();
            dbgStats.received++;
            dbgStats.wallAgeMs = now - rawFix.time;
            dbgStats.monotonicAgeMs = (rawFix.elapsedRealtimeNanos == 0L)
                    ? null
                    : Long.valueOf((nowNanos - rawFix.elapsedRealtimeNanos) / 1_000_000L);
        }

        captureInProgress = true;
        try {
            // The gates run in order (lifecycle, permission, provider); the first that fails
            // counts its reason once and drops the fix.
            boolean emitEligible = requested && foreground && listening;
            recordGate(emitEligible, RejectionReason.LIFECYCLE);
            if (!emitEligible) return;
            boolean permissionGranted = hasLocationPermission();
            recordGate(permissionGranted, RejectionReason.PERMISSION);
            if (!permissionGranted) return;

            String providerName = loc.getProvider();
            // A fix with no provider name counts as coming from a disabled provider.
            boolean providerEnabled = providerName != null && locationManager.isProviderEnabled(providerName);
            recordGate(providerEnabled, RejectionReason.PROVIDER_DISABLED);
            if (!providerEnabled) return;

            LocationFix gpsLocationFix = FileUtils.toFix(loc);
            long now = System.currentTimeMillis();
            long nowNanos = SystemClock.elapsedRealtimeNanos();

            // A fix that acceptGpsFix does not cache, because it is invalid or not newer, is never
            // emitted.
            boolean gpsAccepted = acceptGpsFix(gpsLocationFix, now, nowNanos);
            if (!gpsAccepted) return;

            statusText = "Local position available \u2014 not shared";
            // The emit check uses a fresh conversion and clock reading and is stricter: GPS only,
            // not mocked, accuracy at most 50 m, and fresh within 15 s.
            LocationFix fallbackFix = FileUtils.toFix(loc);
            long fallbackNow = System.currentTimeMillis();
            long fallbackNowNanos = SystemClock.elapsedRealtimeNanos();
            boolean fallbackAccepted = acceptFallbackFix(fallbackFix, fallbackNow, fallbackNowNanos);
            if (fallbackAccepted) {
                try {
                    if (sink != null) {
                        // The snapshot picks among both cached slots, so the fix it reports need
                        // not be loc.
                        Map<String, Object> snapshot = buildSnapshot();
                        Long sourceIntervalMillis = null;
                        Long lastDeliveryValue = lastNativeDeliveryMs;
                        if (lastDeliveryValue != null) {
                            // The interval is measured by fix time between this fix and the last
                            // emitted one; e.g. times 10,000 and 11,000 give 1000. It stays null
                            // for the first emission after attach.
                            sourceIntervalMillis = loc.getTime() - lastDeliveryValue;
                        }
                        Map<String, Long> diag = Collections.singletonMap("nativeIntervalMs", sourceIntervalMillis);
                        Map<String, Object> merged = new LinkedHashMap<String, Object>(snapshot);
                        // The LinkedHashMap keeps the snapshot's key order and appends
                        // nativeIntervalMs last.
                        merged.putAll(diag);
                        sink.success(merged);
                    }
                    if (debugStats != null) {
                        debugStats.recordEmission(sink != null);
                    }
                } catch (Exception sinkEx) {
                    if (debugStats != null) {
                        debugStats.emissionErrors++;
                    }
                    // Rethrowing skips the update below, so a failed emission does not become the
                    // new interval base.
                    throw sinkEx;
                }
                // Recorded even when no sink is attached, as long as the fix passed the emit
                // check.
                lastNativeDeliveryMs = loc.getTime();
            }
        } finally {
            captureInProgress = false;
            logDiagnostics();
        }
    }

    /**
     * Caches a valid fix in its provider's slot and returns whether it was stored; the debug path
     * also records why a fix was not stored.
     */
    public final boolean acceptGpsFix(LocationFix gpsCandidate, long nowMillis, long nowElapsedNanos) {
        String provider = gpsCandidate.provider;
        boolean stored = false;
        if (FixChecks.isValidFix(gpsCandidate, nowMillis, nowElapsedNanos)) {
            // Any provider other than "gps" is compared with, and stored in, the network slot.
            LocationFix incumbent = Intrinsics.areEqual(provider, "gps")
                    ? fixCache.gps : fixCache.network;
            // A fix is only cached when it is newer than the cached one for its provider.
            boolean newer = incumbent == null
                    || (gpsCandidate.time > incumbent.time
                    && !(gpsCandidate.elapsedRealtimeNanos != 0L
                    && incumbent.elapsedRealtimeNanos != 0L
                    && gpsCandidate.elapsedRealtimeNanos <= incumbent.elapsedRealtimeNanos));
            // Newer needs a later wall time and, when both fixes carry monotonic stamps, a later
            // stamp too; e.g. times 2000 vs 1000 with stamps 5 vs 9 is not newer.
            if (newer) {
                if (Intrinsics.areEqual(provider, "gps")) {
                    fixCache.gps = gpsCandidate;
                } else {
                    fixCache.network = gpsCandidate;
                }
                stored = true;
            }
        }
        boolean accepted = stored;

        if (debugStats != null) {
            long[] counts = this.debugStats.reasonCounts;
            float accKnown = gpsCandidate.accuracy;
            // abs(x) <= Double.MAX_VALUE is false for NaN and both infinities, so these two flags
            // test that the coordinates are finite.
            boolean latMagnitudeFinite = Math.abs(gpsCandidate.latitude) <= Double.MAX_VALUE;
            boolean lonMagnitudeFinite = Math.abs(gpsCandidate.longitude) <= Double.MAX_VALUE;
            boolean latInRange = -90.0 <= gpsCandidate.latitude && gpsCandidate.latitude <= 90.0;
            boolean lonInRange = -180.0 <= gpsCandidate.longitude && gpsCandidate.longitude <= 180.0;
            boolean coordinatesValid = latMagnitudeFinite && lonMagnitudeFinite
                    && latInRange && lonInRange;
            // Accuracy counts as known only when it is finite and not negative; NaN fails the
            // first test.
            boolean accuracyKnown = Math.abs(accKnown) <= Float.MAX_VALUE
                    && !(accKnown < 0.0f);
            if (accepted) {
                debugStats.accepted++;
            } else {
                debugStats.rejected++;
                // The total taken before the reason checks lets the comparison below tell whether
                // any of them counted this rejection.
                long sum = 0L;
                for (long v : counts) sum += v;
                EventCounters.countIf(debugStats, gpsCandidate.mock, RejectionReason.SELECTOR_MOCK);
                EventCounters.countIf(debugStats, !ListUtils.listOf(new String[]{"gps", "network"})
                        .contains(provider), RejectionReason.SELECTOR_PROVIDER);
                EventCounters.countIf(debugStats, !coordinatesValid, RejectionReason.SELECTOR_COORDINATES);
                EventCounters.countIf(debugStats, !accuracyKnown, RejectionReason.SELECTOR_ACCURACY);
                debugStats.recordAge(gpsCandidate, nowMillis, nowElapsedNanos, 30000L, false);

                // Rejections that no specific reason explained.
                long after = 0L;
                for (long v : counts) after += v;
                if (after == sum) counts[RejectionReason.SELECTOR_OTHER.ordinal()]++;
            }
        }
        return accepted;
    }

    /**
     * Decides whether a fix may be emitted: it must come from "gps", not be mocked, have accuracy
     * of at most 50 m, and be fresh within 15,000 ms by isFresh. The debug build counts each
     * failed condition.
     */
    public final boolean acceptFallbackFix(LocationFix gpsFallbackFix, long nowMillis, long nowElapsedNanos) {
        String providerName = gpsFallbackFix.provider;
        float accuracyMeters = gpsFallbackFix.accuracy;
        boolean mocked = gpsFallbackFix.mock;
        boolean fromGps = Intrinsics.areEqual(providerName, "gps");
        // A NaN accuracy fails <= 50f and is rejected; the matching counter below uses the negated
        // test, so NaN is counted as well.
        boolean acceptable = fromGps && !mocked && accuracyMeters <= 50f
                && gpsFallbackFix.isFresh(nowMillis, nowElapsedNanos, 15000L);

        if (debugStats != null) {
            long[] counts = this.debugStats.reasonCounts;
            if (!acceptable) {
                debugStats.rejected++;
                if (!fromGps) counts[RejectionReason.EMIT_NOT_GPS.ordinal()]++;
                if (mocked) counts[RejectionReason.EMIT_MOCK.ordinal()]++;
                if (!(accuracyMeters <= 50f)) counts[RejectionReason.EMIT_ACCURACY.ordinal()]++;
                debugStats.recordAge(gpsFallbackFix, nowMillis, nowElapsedNanos, 15000L, true);
            }
        }
        return acceptable;
    }

    @Override
    public final void onProviderEnabled(String provider) {
        startUpdates();
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // Only the disabled provider's slot is cleared; any other provider name leaves the cache
        // unchanged.
        if (provider.equals("gps")) {
            fixCache.gps = null;
        } else if (provider.equals("network")) {
            fixCache.network = null;
        }
        statusText = "GPS provider unavailable";
        // The sink is told the position is invalid, along with the current permission and the new
        // status.
        if (sink != null) {
            sink.success(Capacities.mapOf(new MapEntry[]{
                    new MapEntry("invalid", Boolean.TRUE),
                    new MapEntry("permission", hasLocationPermission()),
                    new MapEntry("status", statusText)
            }));
        }
    }

    /**
     * Registers each enabled provider not yet registered and clears the cache slot of every
     * provider not in use. It does nothing until foreground and requested are both true.
     */
    public final void startUpdates() {
        if (!foreground || !requested) return;
        if (!hasLocationPermission()) {
            // Lost permission unregisters everything before the status is set.
            stopUpdates();
            statusText = "Location permission denied";
            return;
        }

        try {
            Iterable providers = (sink != null)
                    ? ListUtils.listOfSingle("gps")
                    : ListUtils.listOf(new String[]{"gps", "network"});
            List<String> enabled = new ArrayList<String>();
            for (Object provider : providers) {
                if (locationManager.isProviderEnabled((String) provider)) enabled.add((String) provider);
            }
            Iterable allProviders = ListUtils.listOf(new String[]{"gps", "network"});
            // A provider that is disabled, or left out while a sink is attached, loses its cached
            // fix; e.g. with a sink, network is never in enabled, so its slot is cleared.
            for (Object provider : allProviders) {
                if (!enabled.contains(provider)) {
                    if (provider.equals("gps")) {
                        fixCache.gps = null;
                    } else if (provider.equals("network")) {
                        fixCache.network = null;
                    }
                }
            }
            // With no usable provider, both slots are cleared and listening is false, so the
            // lifecycle gate drops any fix that still arrives.
            if (enabled.isEmpty()) {
                fixCache.gps = null;
                fixCache.network = null;
                listening = false;
                statusText = "GPS disabled \u2014 enable device location";
                return;
            }
            // The waiting message is set only when not yet listening, so an existing status is
            // kept while updates already run.
            if (!listening) statusText = "Waiting for a current position";
            List<String> additions = new ArrayList<String>();
            for (String provider : enabled) {
                if (!activeProviders.contains(provider)) additions.add(provider);
            }
            for (String provider : additions) {
                // Requests use 1000 ms with a sink and 2000 ms without; a minimum distance of 0
                // adds no distance filter.
                locationManager.requestLocationUpdates(provider,
                        (sink != null) ? 1000L : 2000L,
                        0.0f, this);
                activeProviders.add(provider);
            }
            listening = true;
        } catch (SecurityException permissionRevoked) {
            stopUpdates();
            statusText = "Location permission revoked";
        } catch (Exception providerException) {
            stopUpdates();
            statusText = "Local GPS unavailable";
        }
    }

    /**
     * Unregisters this listener and resets listening, the registered provider set and both cache
     * slots.
     */
    public final void stopUpdates() {
        try {
            locationManager.removeUpdates(this);
        } catch (Exception cleanupError) {
            // Ignored so that local state is cleared regardless.
        }
        listening = false;
        activeProviders.clear();
        fixCache.gps = null;
        fixCache.network = null;
    }

    /**
     * Builds the map sent to the sink. It re-syncs permission and registration, expires invalid
     * cached fixes, chooses one fix, and reports its fields, each null when no fix is chosen.
     */
    public final Map buildSnapshot() {
        boolean permissionAllowed = hasLocationPermission();
        if (!permissionAllowed) {
            stopUpdates();
            statusText = requested
                    ? "Location permission revoked or denied"
                    : "Enable local location to show your position";
        }
        // startUpdates may register providers here as a side effect of taking a snapshot.
        if (requested) {
            startUpdates();
        }
        long expiryMillis = System.currentTimeMillis();
        long expiryNanos = SystemClock.elapsedRealtimeNanos();

        // Drop cached fixes that are no longer valid.
        LocationFix gpsSnapshotFix = fixCache.gps;
        if (gpsSnapshotFix != null && !FixChecks.isValidFix(gpsSnapshotFix, expiryMillis, expiryNanos))
            gpsSnapshotFix = null;
        fixCache.gps = gpsSnapshotFix;
        LocationFix fallbackSnapshotFix = fixCache.network;
        if (fallbackSnapshotFix != null && !FixChecks.isValidFix(fallbackSnapshotFix, expiryMillis, expiryNanos))
            fallbackSnapshotFix = null;
        fixCache.network = fallbackSnapshotFix;

        // A GPS fix with accuracy of at most 25 m that is fresh within 15 s is used directly,
        // without comparing it against the network fix.
        boolean gpsWasActive = gpsSnapshotFix != null
                && FixChecks.isValidFix(gpsSnapshotFix, expiryMillis, expiryNanos)
                && Intrinsics.areEqual(gpsSnapshotFix.provider, "gps")
                && gpsSnapshotFix.accuracy <= 25.0f
                && gpsSnapshotFix.isFresh(expiryMillis, expiryNanos, 15000L);
        LocationFix activeSnapshotFix = gpsWasActive ? gpsSnapshotFix : null;
        if (activeSnapshotFix == null) {
            // Most accurate fix first, then the newest, then GPS before network.
            LocationFix[] candidates = {fixCache.gps, fixCache.network};
            for (LocationFix candidate : candidates) {
                if (candidate == null) continue;
                if (activeSnapshotFix == null) {
                    activeSnapshotFix = candidate;
                    continue;
                }
                // order > 0 means the candidate wins; e.g. current accuracy 30 and candidate 12
                // give order 1, so the 12 m fix is chosen.
                int order = Float.compare(activeSnapshotFix.accuracy, candidate.accuracy);
                if (order == 0) {
                    // On equal accuracy the arguments are swapped, so a candidate with a later
                    // time gives a positive order and wins.
                    order = Long.compare(candidate.time, activeSnapshotFix.time);
                }
                if (order == 0) {
                    int currentRank = Intrinsics.areEqual(activeSnapshotFix.provider, "gps") ? 0 : 1;
                    int candidateRank = Intrinsics.areEqual(candidate.provider, "gps") ? 0 : 1;
                    order = Integer.compare(currentRank, candidateRank);
                }
                if (order > 0) {
                    activeSnapshotFix = candidate;
                }
            }
        }

        Number snapAgeMs = null;
        if (activeSnapshotFix != null) {
            // The age comes only from a positive monotonic stamp that is not ahead of now, so it
            // is never negative; e.g. now 9,000,000,000 ns and stamp 4,000,000,000 give 5000 ms.
            LocationFix timingFix = (activeSnapshotFix.elapsedRealtimeNanos > 0L
                    && activeSnapshotFix.elapsedRealtimeNanos <= expiryNanos)
                    ? activeSnapshotFix : null;
            if (timingFix != null) {
                snapAgeMs = (expiryNanos - timingFix.elapsedRealtimeNanos) / 1_000_000L;
            }
        }

        // Logging here lets a snapshot built outside onLocationChanged still produce a summary.
        logDiagnostics();
        // freshnessSampledAt estimates when the fix was taken as wall time now minus its monotonic
        // age; e.g. now 100,000 and age 5000 give 95,000.
        return Capacities.mapOf(new MapEntry[]{
                new MapEntry("permission", hasLocationPermission()),
                new MapEntry("status", activeSnapshotFix == null && listening
                        ? "Waiting for a fresh GPS fix" : statusText),
                new MapEntry("latitude", (activeSnapshotFix != null) ? activeSnapshotFix.latitude
                        : null),
                new MapEntry("longitude", (activeSnapshotFix != null) ? activeSnapshotFix.longitude
                        : null),
                new MapEntry("accuracy", (activeSnapshotFix != null ? activeSnapshotFix.accuracy
                        : null)),
                new MapEntry("course", (activeSnapshotFix != null) ? activeSnapshotFix.course
                        : null),
                new MapEntry("speed", activeSnapshotFix != null ? activeSnapshotFix.speed
                        : null),
                new MapEntry("courseAccuracy", (activeSnapshotFix != null)
                        ? activeSnapshotFix.courseAccuracy : null),
                new MapEntry("updatedAt", (activeSnapshotFix != null ? activeSnapshotFix.time
                        : null)),
                new MapEntry("provider", activeSnapshotFix != null ? activeSnapshotFix.provider
                        : null),
                new MapEntry("mock", (activeSnapshotFix != null ? activeSnapshotFix.mock : null)),
                new MapEntry("sourceElapsedRealtimeNanos", (activeSnapshotFix != null
                        && activeSnapshotFix.elapsedRealtimeNanos > 0L) ? activeSnapshotFix.elapsedRealtimeNanos : null),
                new MapEntry("freshnessBasis", (snapAgeMs != null) ? "android_monotonic" : null),
                new MapEntry("freshnessSampledAt", (snapAgeMs != null)
                        ? expiryMillis - snapAgeMs.longValue() : null),
                new MapEntry("nativeAgeMs", snapAgeMs),
                new MapEntry("nativeDeliveredAt", expiryMillis)
        });
    }

    /**
     * Writes one summary line of the debug counters at most once every 5 s of elapsed realtime,
     * and only while a stream is active.
     */
    public final void logDiagnostics() {
        if (captureInProgress || debugStats == null) {
            return;
        }

        long nowElapsedMs = SystemClock.elapsedRealtime();
        // A stream counts as active in the foreground when a sink is attached, or when updates are
        // requested and listening.
        boolean stream = foreground && (sink != null || (requested && listening));
        if (!stream) {
            return;
        }
        Number lastLogElapsed = debugStats.lastLogElapsedMs;
        // E.g. last log at 10,000 ms and now 13,000 ms: 3000 < 5000, so nothing is logged and the
        // stored time stays.
        if (lastLogElapsed != null && nowElapsedMs - lastLogElapsed.longValue() < 5_000L) {
            return;
        }
        debugStats.lastLogElapsedMs = nowElapsedMs;

        boolean hasSink = sink != null;
        boolean wasRequested = requested;
        boolean wasListening = listening;

        // Only reasons whose counter is non-zero are listed.
        List<RejectionReason> activeReasons = new ArrayList<RejectionReason>();
        IndexIterator reasonIterator = new IndexIterator(0, RejectionReason.entries);
        while (reasonIterator.hasNext()) {
            RejectionReason reason = (RejectionReason) reasonIterator.next();
            if (debugStats.reasonCounts[reason.ordinal()] != 0L) {
                activeReasons.add(reason);
            }
        }
        String reasonText = IterableUtils.joinToString(
                activeReasons, ",", null, null, new SwitchingCallback(
                3, debugStats), 30);
        Log.i(
                "ExampleMapGpsDiag", "received=" + debugStats.received + " accepted=" + debugStats.accepted
                        + " emitted=" + debugStats.emitted + " rejected=" + debugStats.rejected
                        + " emissionErrors=" + debugStats.emissionErrors
                        + " wallAgeMs=" + debugStats.wallAgeMs
                        + " monotonicAgeMs=" + debugStats.monotonicAgeMs
                        + " sink=" + hasSink + " requested=" + wasRequested
                        + " foreground=" + foreground + " listening=" + wasListening
                        + " reasons=[" + reasonText + "]"
        );
    }

    /**
     * Counts a failed gate as one rejection and one hit for its reason; a passed gate, or a build
     * without debug stats, changes nothing.
     */
    public final void recordGate(boolean passed, RejectionReason reason) {
        if (debugStats != null && !passed) {
            debugStats.rejected++;
            debugStats.reasonCounts[reason.ordinal()]++;
        }
    }

    /**
     * Either fine or coarse location permission is enough.
     */
    public final boolean hasLocationPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
