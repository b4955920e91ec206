/*
 * Handles named method calls for one of three groups picked by the mode given at construction: 0
 * covers tracking start and stop, local eligibility, per-identity preferences, local GPS and
 * reference files; 1 covers the trace directory and trace export; any other value covers PDF
 * preview and save. Calls read and change shared static state in TelemetryStatus,
 * EligibilityStore.state and HandoffStore, and fields on MainActivity such as boundIdentity and
 * its pending callbacks. Work that cannot finish at once either sends intents to TrackingService
 * or stores the MethodResult on the activity so it can be answered later. Each such stored
 * callback blocks a second request of the same kind until it is cleared.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.pdf.PdfRenderer;
import android.os.BaseBundle;
import android.os.BatteryManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;

import au.com.draretro.mobile.MainActivity;
import au.com.draretro.mobile.PdfViewerActivity;
import au.com.draretro.mobile.TrackingService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * One instance serves one call group, because mode is fixed when the handler is built.
 */
public final class TrackingChannelHandler implements MethodCallHandler {
    public final MainActivity activity;
    /**
     * 0 selects the tracking group and 1 the trace export group; every other value falls through
     * to the PDF group.
     */
    public final int mode;

    public TrackingChannelHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Every path either answers result once or parks it on the activity. A package lookup failure,
     * a missing SHA-256 digest or a failure to canonicalise the files directory propagates out of
     * this method without an answer.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = this.activity;
                // Computed once per call and used as the gate for most tracking-group methods.
                boolean isTrackingPackage = AppUtils.isTrackingPackage(mainActivity);
                String method = call.method;
                switch (method) {
                    case "bind": {
                        // Any pending start handoff is dropped before the identity changes, so a
                        // token issued under the previous identity can no longer be claimed.
                        HandoffStore.shared.reset();
                        TelemetryStatus.state.bind((String) call.argument("identity"));
                        String identity = (String) call.argument("identity");
                        mainActivity.boundIdentity = identity;
                        EligibilityState eligibilityState = EligibilityStore.state;
                        long binding;
                        // The lock keeps owner, eligibility, binding and revision consistent with
                        // the update made under the same lock in localEligibility.
                        synchronized (eligibilityState) {
                            String normalizedOrNull;
                            if (identity != null) {
                                normalizedOrNull = StringsKt.trim(identity).toString().toLowerCase(Locale.ROOT);
                            } else {
                                normalizedOrNull = null;
                            }
                            // Eligibility survives only a rebind to the same normalised owner. For
                            // example, binding "abc " after "ABC" keeps eligible, while binding
                            // null or "xyz" clears it.
                            if (!Intrinsics.areEqual(normalizedOrNull, eligibilityState.owner) || normalizedOrNull == null) {
                                eligibilityState.owner = normalizedOrNull;
                                eligibilityState.eligible = false;
                            }
                            // Each bind increments the binding counter, and localEligibility must
                            // echo it, so replies meant for an earlier bind are rejected.
                            // Resetting revision to -1 lets the next revision of 0 or more be
                            // accepted.
                            eligibilityState.binding++;
                            eligibilityState.revision = -1L;
                            binding = eligibilityState.binding;
                        }
                        if (TelemetryStatus.running) {
                            String runningAppId = TelemetryStatus.appId;
                            String newIdentity = (String) call.argument("identity");
                            // A null identity, or one that differs case-insensitively from
                            // TelemetryStatus.appId, stops the running session.
                            if (newIdentity == null || !newIdentity.equalsIgnoreCase(runningAppId)) {
                                // Setting stopping before the STOP intent makes start refuse until
                                // the flag is cleared. The reply reports OFF at once without
                                // waiting for the service.
                                TelemetryStatus.stopping = true;
                                mainActivity.startService(new Intent(mainActivity, TrackingService.class).setAction("STOP"));
                                result.success(MapsKt.mapOf(new Pair[]{new Pair("running", Boolean.FALSE), new Pair("status", "OFF"), new Pair("localEligibilityBinding", Long.valueOf(binding))}));
                                return;
                            }
                        }
                        // Because putAll runs last, the binding value replaces any key of the same
                        // name in the collected status.
                        Map status = TelemetryStatus.collectStatus();
                        Map map = Collections.singletonMap("localEligibilityBinding", Long.valueOf(binding));
                        LinkedHashMap linkedHashMap = new LinkedHashMap(status);
                        linkedHashMap.putAll(map);
                        result.success(linkedHashMap);
                        return;
                    }
                    case "stop": {
                        // Handoff is reset even when nothing is running. The reply is null in both
                        // cases.
                        HandoffStore.shared.reset();
                        TelemetryState telemetryState = TelemetryStatus.state;
                        if (TelemetryStatus.running) {
                            TelemetryStatus.stopping = true;
                            mainActivity.startService(new Intent(mainActivity, TrackingService.class).setAction("STOP"));
                        }
                        result.success(null);
                        return;
                    }
                    case "state": {
                        Map status2 = TelemetryStatus.collectStatus();
                        boolean hasRequiredPermissions = mainActivity.hasRequiredPermissions();
                        // The package's own metadata is read to learn whether a maps API key is
                        // configured.
                        BaseBundle bundle = mainActivity.getPackageManager().getApplicationInfo(mainActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
                        boolean mapsConfigured = false;
                        if (bundle != null) {
                            String string = bundle.getString("com.google.android.geo.API_KEY");
                            // A key that is present but blank still counts as not configured.
                            if (string != null && !StringsKt.isBlank(string)) {
                                mapsConfigured = true;
                            }
                        }
                        Map linkedHashMap2 = MapsKt.mapOf(new Pair[]{new Pair("available", Boolean.valueOf(isTrackingPackage)), new Pair("permission", Boolean.valueOf(hasRequiredPermissions)), new Pair("mapsConfigured", Boolean.valueOf(mapsConfigured))});
                        LinkedHashMap linkedHashMap3 = new LinkedHashMap(status2);
                        // The three flags overwrite any keys of the same name in the status map.
                        linkedHashMap3.putAll(linkedHashMap2);
                        result.success(linkedHashMap3);
                        return;
                    }
                    case "start": {
                        if (isTrackingPackage) {
                            TelemetryState telemetryState2 = TelemetryStatus.state;
                            // Any failed condition here, including the window not having focus,
                            // ends in the generic error at the bottom of this case.
                            if (!TelemetryStatus.running && !TelemetryStatus.stopping && mainActivity.hasRequiredPermissions() && mainActivity.hasWindowFocus()) {
                                String owner = (String) call.argument("owner");
                                // A missing owner normalises to an empty string. That can only
                                // match a bound identity that trims to empty.
                                String trimmedOwner = StringsKt.trim(owner == null ? "" : owner).toString();
                                Locale locale = Locale.ROOT;
                                String normalizedOwner = trimmedOwner.toLowerCase(locale);
                                // The session is built locally and only reaches the service
                                // through the handoff payload.
                                CredentialSession credentialSession = new CredentialSession(11);
                                // One clock reading serves as both install times and the base of
                                // the deadline, so they agree exactly.
                                long elapsedRealTime = SystemClock.elapsedRealtime();
                                String identity = mainActivity.boundIdentity;
                                String normalizedIdentity;
                                if (identity != null) {
                                    String trimmedIdentity = StringsKt.trim(identity).toString();
                                    if (trimmedIdentity != null) {
                                        normalizedIdentity = trimmedIdentity.toLowerCase(locale);
                                    } else {
                                        normalizedIdentity = null;
                                    }
                                } else {
                                    normalizedIdentity = null;
                                }
                                boolean started;
                                // A restricted owner may only start while locally eligible.
                                if (Intrinsics.areEqual(normalizedIdentity, normalizedOwner) && (!ContextBase.matchesOwner(mainActivity, normalizedOwner) || EligibilityStore.state.isEligibleFor(normalizedOwner))) {
                                    // Missing string arguments become empty strings and missing
                                    // durations become 0 before install.
                                    String sessionId = (String) call.argument("session");
                                    if (sessionId == null) {
                                        sessionId = "";
                                    }
                                    String accessCredential = (String) call.argument("accessCredential");
                                    if (accessCredential == null) {
                                        accessCredential = "";
                                    }
                                    String refreshCredential = (String) call.argument("refreshCredential");
                                    if (refreshCredential == null) {
                                        refreshCredential = "";
                                    }
                                    Number number = (Number) call.argument("accessDuration");
                                    long longValue = number != null ? number.longValue() : 0L;
                                    Number number2 = (Number) call.argument("refreshDuration");
                                    // started is whatever install reports. renewable is true only
                                    // for an actual Boolean TRUE argument, and stopCredential is
                                    // passed through even when null.
                                    started = CredentialSession.install(credentialSession, normalizedOwner, sessionId, accessCredential, refreshCredential, longValue, number2 != null ? number2.longValue() : 0L, elapsedRealTime, elapsedRealTime, 0, null, (String) call.argument("stopCredential"), Intrinsics.areEqual(call.argument("renewable"), Boolean.TRUE), 512);
                                } else {
                                    started = false;
                                }
                                Number cutoff = (Number) call.argument("cutoffDuration");
                                long cutoffMs = cutoff != null ? cutoff.longValue() : 0L;
                                // The cutoff must lie between 1 and 57,600,000, and the sum must
                                // not overflow. For example, elapsed 1,000 with cutoff 60,000
                                // gives deadline 61,000, while a missing or zero cutoff gives
                                // null.
                                Long deadline = (1L <= cutoffMs && cutoffMs < 57600001L && elapsedRealTime >= 0L && elapsedRealTime <= Long.MAX_VALUE - cutoffMs) ? Long.valueOf(elapsedRealTime + cutoffMs) : null;
                                // A started session without a valid deadline still ends in the
                                // authorisation error below.
                                if (started && deadline != null) {
                                    HandoffStore shared = HandoffStore.shared;
                                    String base = (String) call.argument("base");
                                    Number sequence = (Number) call.argument("sequence");
                                    HandoffPayload payload = new HandoffPayload(credentialSession, base == null ? "" : base, sequence != null ? sequence.intValue() : 0, deadline.longValue());
                                    String token;
                                    // Under the store's lock the old handoff is cleared and a
                                    // fresh random token paired with the payload, so at most one
                                    // handoff is pending. Only the token travels in the intent;
                                    // the payload stays in process memory.
                                    synchronized (shared) {
                                        shared.reset();
                                        token = UUID.randomUUID().toString();
                                        HandoffStore.pendingToken = token;
                                        HandoffStore.pendingPayload = payload;
                                    }
                                    Intent intent = new Intent(mainActivity, TrackingService.class).putExtra("handoff", token);
                                    try {
                                        // API 26 and later need the foreground start helper, and
                                        // older versions use a plain startService.
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            ServiceStarter.startForeground(mainActivity, intent);
                                        } else {
                                            mainActivity.startService(intent);
                                        }
                                        result.success(null);
                                        return;
                                    } catch (Exception e) {
                                        // Clearing the store on failure leaves no token behind for
                                        // a service that never started.
                                        HandoffStore.shared.reset();
                                        result.error("unavailable", "Location service could not start", null);
                                        return;
                                    }
                                }
                                // On any failure path the local session's work order is cleared
                                // under that session's lock.
                                synchronized (credentialSession) {
                                    credentialSession.workOrder = null;
                                }
                                result.error("unavailable", "GPS authorisation unavailable; explicit restart required", null);
                                return;
                            }
                        }
                        result.error("unavailable", "Start tracking from the visible Acme screen", null);
                        return;
                    }
                    case "restriction": {
                        String identity = mainActivity.boundIdentity;
                        // Both a tracking package and a bound identity are required; otherwise the
                        // sign-in error is returned.
                        if (isTrackingPackage && identity != null) {
                            Boolean bool = (Boolean) call.argument("enabled");
                            if (bool != null) {
                                TelemetryState status4 = TelemetryStatus.state;
                                // Any running session is stopped before the write, so even a
                                // failed write leaves tracking stopped.
                                if (TelemetryStatus.running) {
                                    TelemetryStatus.stopping = true;
                                    mainActivity.startService(new Intent(mainActivity, TrackingService.class).setAction("STOP"));
                                }
                                boolean booleanValue = bool.booleanValue();
                                SharedPreferences.Editor edit = mainActivity.getSharedPreferences("gps_broadcast_policy", 0).edit();
                                // The preference key is derived from a hash of the normalised identity.
                                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                                String normalized = StringsKt.trim(identity).toString().toLowerCase(Locale.ROOT);
                                byte[] hash = digest.digest(normalized.getBytes(Charsets.UTF_8));
                                // The preference key is the joined per-byte form of the digest.
                                // Format 0 here and format 1 in the display preference keep the
                                // two keys distinct functions of the same hash.
                                String policy = ArraysKt.joinToString(hash, "", new ByteFormatter(0), 30);
                                // commit writes synchronously, so a false return is reported as an
                                // error before any answer is sent.
                                if (!edit.putBoolean(policy, booleanValue).commit()) {
                                    result.error("unavailable", "Broadcasting preference unavailable", null);
                                    return;
                                }
                            }
                            // When enabled is absent nothing is written, and the call only reports
                            // matchesOwner for the identity.
                            result.success(ContextBase.matchesOwner(mainActivity, identity));
                            return;
                        }
                        result.error("unavailable", "Sign in to set broadcasting policy", null);
                        return;
                    }
                    case "showMyBroadcastPosition": {
                        String identity = mainActivity.boundIdentity;
                        if (isTrackingPackage && identity != null) {
                            // The same pattern as restriction, but it uses a separate preferences
                            // file, format 1 and no session stop.
                            Boolean bool2 = (Boolean) call.argument("enabled");
                            if (bool2 != null) {
                                boolean booleanValue = bool2.booleanValue();
                                SharedPreferences.Editor edit2 = mainActivity.getSharedPreferences("gps_show_own_position", 0).edit();
                                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                                String normalized = StringsKt.trim(identity).toString().toLowerCase(Locale.ROOT);
                                byte[] hash = digest.digest(normalized.getBytes(Charsets.UTF_8));
                                String key = ArraysKt.joinToString(hash, "", new ByteFormatter(1), 30);
                                if (!edit2.putBoolean(key, booleanValue).commit()) {
                                    result.error("unavailable", "Display preference unavailable", null);
                                    return;
                                }
                            }
                            // The key is recomputed the same way as above. A stored value is read
                            // back, and true is the default when none exists.
                            SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("gps_show_own_position", 0);
                            MessageDigest digest2 = MessageDigest.getInstance("SHA-256");
                            String normalized = StringsKt.trim(identity).toString().toLowerCase(Locale.ROOT);
                            byte[] hash2 = digest2.digest(normalized.getBytes(Charsets.UTF_8));
                            String key = ArraysKt.joinToString(hash2, "", new ByteFormatter(1), 30);
                            result.success(Boolean.valueOf(sharedPreferences.getBoolean(key, true)));
                            return;
                        }
                        result.error("unavailable", "Sign in to set display preference", null);
                        return;
                    }
                    case "localStart": {
                        // A pending permissionCallback makes a second localStart answer false
                        // rather than overwrite it.
                        if (isTrackingPackage && mainActivity.permissionCallback == null) {
                            if (mainActivity.getAppState().hasLocationPermission()) {
                                LocalGpsLocationSource appState = mainActivity.getAppState();
                                appState.requested = true;
                                appState.startUpdates();
                                result.success(Boolean.TRUE);
                                return;
                            }
                            // The result stays unanswered here; it is parked on the activity for
                            // when the location permission request, code 9023, finishes.
                            mainActivity.permissionCallback = result;
                            mainActivity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 9023);
                            return;
                        }
                        result.success(Boolean.FALSE);
                        return;
                    }
                    case "localEligibility": {
                        boolean eligibleResult = false;
                        if (isTrackingPackage) {
                            EligibilityState eligibilityState4 = EligibilityStore.state;
                            String ownerArg = (String) call.argument("owner");
                            String owner = ownerArg != null ? ownerArg : "";
                            Number number3 = (Number) call.argument("binding");
                            // A missing binding or revision defaults to -1. A revision of -1 fails
                            // the check below, so such a call is never accepted.
                            long longValue2 = number3 != null ? number3.longValue() : -1L;
                            Number number4 = (Number) call.argument("revision");
                            long revision = -1L;
                            if (number4 != null) {
                                revision = number4.longValue();
                            }
                            boolean known = Intrinsics.areEqual(call.argument("known"), Boolean.TRUE);
                            // The state becomes eligible only when both known and eligible are an
                            // actual Boolean TRUE.
                            boolean eligible = Intrinsics.areEqual(call.argument("eligible"), Boolean.TRUE);
                            boolean nowEligible;
                            synchronized (eligibilityState4) {
                                String normalizedOwner = StringsKt.trim(owner).toString().toLowerCase(Locale.ROOT);
                                // Only a newer revision for the current owner and binding is accepted.
                                if (normalizedOwner.equals(eligibilityState4.owner) && longValue2 == eligibilityState4.binding && revision > eligibilityState4.revision && revision >= 0L) {
                                    // For example, with state owner "abc", binding 3 and revision
                                    // 5, a call carrying "ABC", binding 3 and revision 6 is
                                    // accepted. Repeating revision 6 is then rejected and answers
                                    // false.
                                    eligibilityState4.revision = revision;
                                    eligibilityState4.eligible = known && eligible;
                                    // The answer comes from isEligibleFor on the owner string as
                                    // supplied.
                                    nowEligible = eligibilityState4.isEligibleFor(owner);
                                } else {
                                    nowEligible = false;
                                }
                            }
                            if (nowEligible) {
                                eligibleResult = true;
                            }
                        }
                        if (isTrackingPackage) {
                            TelemetryState telemetryState5 = TelemetryStatus.state;
                            // This check runs whether or not the update above was accepted, and
                            // stops a restricted running session whose app id is no longer
                            // eligible.
                            if (TelemetryStatus.running && TelemetryStatus.restricted && !EligibilityStore.state.isEligibleFor(TelemetryStatus.appId)) {
                                TelemetryStatus.stopping = true;
                                mainActivity.startService(new Intent(mainActivity, TrackingService.class).setAction("STOP_LOCAL_ELIGIBILITY"));
                            }
                        }
                        // The reply says only whether this update was accepted with an eligible
                        // result, not whether tracking stopped.
                        result.success(Boolean.valueOf(eligibleResult));
                        return;
                    }
                    case "localStop": {
                        // Not gated on the tracking package, so local updates can always be
                        // stopped.
                        LocalGpsLocationSource appState2 = mainActivity.getAppState();
                        appState2.requested = false;
                        appState2.stopUpdates();
                        MethodResult permissionCallback = mainActivity.permissionCallback;
                        // A pending permission request is answered false and cleared, which lets a
                        // later localStart proceed.
                        if (permissionCallback != null) {
                            permissionCallback.success(Boolean.FALSE);
                        }
                        mainActivity.permissionCallback = null;
                        result.success(null);
                        return;
                    }
                    case "localResume": {
                        // Unlike localStart, this never asks for permission and only resumes when
                        // it is already granted.
                        if (isTrackingPackage && mainActivity.getAppState().hasLocationPermission()) {
                            LocalGpsLocationSource appState3 = mainActivity.getAppState();
                            appState3.requested = true;
                            appState3.startUpdates();
                            result.success(Boolean.TRUE);
                            return;
                        }
                        result.success(Boolean.FALSE);
                        return;
                    }
                    case "localState":
                        result.success(mainActivity.getAppState().buildSnapshot());
                        return;
                    case "mapEnvironment": {
                        // Outside the one package name checked here, the answer is null.
                        if (!Intrinsics.areEqual(mainActivity.getPackageName(), "au.com.draretro.mobile.dev")) {
                            result.success(null);
                            return;
                        }
                        BatteryManager batteryManager = mainActivity.getSystemService(BatteryManager.class);
                        PowerManager powerManager = mainActivity.getSystemService(PowerManager.class);
                        int intProperty = batteryManager.getIntProperty(4);
                        // Any property value outside 0 to 100 is reported as null.
                        Integer batteryPercent = (0 <= intProperty && intProperty < 101) ? Integer.valueOf(intProperty) : null;
                        Pair batteryPair = new Pair("batteryPercent", batteryPercent);
                        int statusCode;
                        // getCurrentThermalStatus exists only from API 29, so -1 stands in on
                        // older devices.
                        if (Build.VERSION.SDK_INT >= 29) {
                            statusCode = powerManager.getCurrentThermalStatus();
                        } else {
                            statusCode = -1;
                        }
                        result.success(MapsKt.mapOf(new Pair[]{batteryPair, new Pair("thermal", Integer.valueOf(statusCode))}));
                        return;
                    }
                    case "referenceFreeBytes":
                        if (isTrackingPackage) {
                            // Reports the free bytes available to the app on the filesystem that
                            // holds its files directory.
                            result.success(Long.valueOf(new StatFs(mainActivity.getFilesDir().getAbsolutePath()).getAvailableBytes()));
                            return;
                        }
                        result.error("unavailable", "Reference preparation is unavailable", null);
                        return;
                    case "referenceMakeReadOnly": {
                        String path = (String) call.argument("path");
                        File referenceFile = path != null ? new File(path) : null;
                        // Any exception from getCanonicalFile here is thrown before the try, and
                        // the call propagates out unanswered.
                        File referencesDirectory = new File(mainActivity.getFilesDir().getCanonicalFile(), "slk_reference");
                        boolean madeReadOnly = false;
                        if (isTrackingPackage && referenceFile != null) {
                            try {
                                // Only a non-symlinked baseline file directly inside the reference directory qualifies.
                                if (Intrinsics.areEqual(referencesDirectory.getAbsoluteFile(), referencesDirectory.getCanonicalFile()) && Intrinsics.areEqual(referenceFile.getAbsoluteFile(), referenceFile.getCanonicalFile()) && Intrinsics.areEqual(referenceFile.getCanonicalFile().getParentFile(), referencesDirectory.getCanonicalFile())) {
                                    String name = referenceFile.getName();
                                    // The name must be "baseline-", exactly 64 lowercase hex
                                    // digits, then ".sqlite". The answer is true only if
                                    // setReadOnly also succeeds on an existing regular file.
                                    if (Pattern.compile("baseline-[a-f0-9]{64}\\.sqlite").matcher(name).matches() && referenceFile.isFile() && referenceFile.setReadOnly()) {
                                        madeReadOnly = true;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        result.success(Boolean.valueOf(madeReadOnly));
                        return;
                    }
                    case "permission": {
                        // A pending notificationCallback makes a second request answer false.
                        if (isTrackingPackage && mainActivity.notificationCallback == null) {
                            if (mainActivity.hasRequiredPermissions()) {
                                result.success(Boolean.TRUE);
                                return;
                            }
                            mainActivity.notificationCallback = result;
                            String[] strArr = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                            // The array is copied into a mutable list so the notification
                            // permission can be appended.
                            ArrayList<String> readable = new ArrayList<>(new ArrayAsCollection(strArr));
                            // The notification permission is only requested on API 33 and later.
                            if (Build.VERSION.SDK_INT >= 33) {
                                readable.add("android.permission.POST_NOTIFICATIONS");
                            }
                            // The parked result waits for request code 9022 to finish.
                            mainActivity.requestPermissions(readable.toArray(new String[0]), 9022);
                            return;
                        }
                        result.success(Boolean.FALSE);
                        return;
                    }
                    default:
                        break;
                }
                result.notImplemented();
                return;
            }
            case 1: {
                MainActivity mainActivity2 = this.activity;
                String method3 = call.method;
                // The directory is created under the no-backup files directory, and only for this
                // package name. Any failure answers null instead of a path.
                if (method3.equals("directory") && Intrinsics.areEqual(mainActivity2.getPackageName(), "au.com.draretro.mobile.dev")) {
                    try {
                        File file5 = new File(mainActivity2.getNoBackupFilesDir(), "map_driving_traces");
                        // The mkdirs result is ignored, so an existing directory is fine, and
                        // getCanonicalPath then reports the real location.
                        file5.mkdirs();
                        result.success(file5.getCanonicalPath());
                    } catch (Exception e) {
                        result.success(null);
                    }
                    return;
                }
                Object arguments = call.arguments;
                // Arguments must be a map holding a byte array under "bytes"; anything else leaves
                // bytes null and the call fails.
                Map argumentMap = arguments instanceof Map ? (Map) arguments : null;
                Object argument5 = argumentMap != null ? argumentMap.get("bytes") : null;
                byte[] bytes = argument5 instanceof byte[] ? (byte[]) argument5 : null;
                // Export requires the same package name, at most 4,194,304 bytes and no export
                // already pending. Any other case answers "failed".
                if (method3.equals("export") && Intrinsics.areEqual(mainActivity2.getPackageName(), "au.com.draretro.mobile.dev") && bytes != null && bytes.length <= 4194304 && mainActivity2.exportCallback == null) {
                    try {
                        File file6 = new File(mainActivity2.getCacheDir(), "map_trace_export");
                        file6.mkdirs();
                        // Every existing entry in the export cache directory is deleted first, so
                        // only the newly written trace remains.
                        File[] listFiles3 = file6.listFiles();
                        if (listFiles3 != null) {
                            for (File file7 : listFiles3) {
                                file7.delete();
                            }
                        }
                        File file8 = new File(file6, "acme-driving-trace.jsonl");
                        FileOutputStream fileOutputStream2 = new FileOutputStream(file8);
                        try {
                            fileOutputStream2.write(bytes);
                        } catch (Throwable t) {
                            ContextBase.closeFinally(fileOutputStream2, t);
                            throw t;
                        }
                        fileOutputStream2.close();
                        // The file and result are stored before the document picker opens. The
                        // result is answered later with request code 9021, not here.
                        mainActivity2.exportFile = file8;
                        mainActivity2.exportCallback = result;
                        Intent intent3 = new Intent("android.intent.action.CREATE_DOCUMENT");
                        intent3.addCategory("android.intent.category.OPENABLE");
                        intent3.setType("application/x-ndjson");
                        intent3.putExtra("android.intent.extra.TITLE", file8.getName());
                        mainActivity2.startActivityForResult(intent3, 9021);
                        return;
                    } catch (Exception e) {
                        // The cleanup deletes whatever exportFile holds and clears both fields, so
                        // a new export can start.
                        File exportFile2 = mainActivity2.exportFile;
                        if (exportFile2 != null) {
                            exportFile2.delete();
                        }
                        mainActivity2.exportFile = null;
                        mainActivity2.exportCallback = null;
                        result.success("failed");
                        return;
                    }
                } else {
                    result.success("failed");
                    return;
                }
            }
            default: {
                MainActivity mainActivity3 = this.activity;
                String method2 = call.method;
                if (method2.equals("previewPdf")) {
                    String path = (String) call.argument("path");
                    File cacheDir2 = mainActivity3.getCacheDir();
                    // A null from resolveCacheFile means the path is not accepted, and the answer
                    // is false.
                    File resolved = FileUtils.resolveCacheFile(cacheDir2, path);
                    boolean rendererAvailable = false;
                    if (resolved != null) {
                        PdfDocumentHolder pdfDocumentHolder = null;
                        ParcelFileDescriptor open;
                        try {
                            // The file is opened read-only, and any open failure is treated as no
                            // file.
                            open = ParcelFileDescriptor.open(resolved, 268435456);
                        } catch (Exception e) {
                            open = null;
                        }
                        if (open != null) {
                            try {
                                PdfRenderer pdfRenderer = new PdfRenderer(open);
                                PdfDocumentHolder pdfDocumentHolder2 = new PdfDocumentHolder(open, pdfRenderer);
                                // A PDF with zero pages is closed and not previewed.
                                if (pdfRenderer.getPageCount() == 0) {
                                    pdfDocumentHolder2.close();
                                } else {
                                    pdfDocumentHolder = pdfDocumentHolder2;
                                }
                            } catch (Exception e) {
                                // If the renderer cannot be built, only the descriptor is closed.
                                open.close();
                            }
                        }
                        if (pdfDocumentHolder != null) {
                            // The holder only proves the PDF can be rendered. It is closed at
                            // once, and the viewer receives just the path.
                            pdfDocumentHolder.close();
                            try {
                                Intent intent5 = new Intent(mainActivity3, PdfViewerActivity.class).putExtra("au.com.draretro.mobile.extra.PDF_PATH", resolved.getPath());
                                mainActivity3.startActivity(intent5);
                                rendererAvailable = true;
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    }
                    result.success(Boolean.valueOf(rendererAvailable));
                } else if (method2.equals("savePdf")) {
                    String path = (String) call.argument("path");
                    File cacheDir = mainActivity3.getCacheDir();
                    File resolveCacheFile = FileUtils.resolveCacheFile(cacheDir, path);
                    // A rejected path or an export already pending answers "failed" at once.
                    if (resolveCacheFile == null || mainActivity3.exportCallback != null) {
                        result.success("failed");
                        return;
                    }
                    // The export fields are set before the picker starts, so the later result can
                    // find the file.
                    mainActivity3.exportFile = resolveCacheFile;
                    mainActivity3.exportCallback = result;
                    try {
                        Intent intent4 = new Intent("android.intent.action.CREATE_DOCUMENT");
                        intent4.addCategory("android.intent.category.OPENABLE");
                        intent4.setType("application/pdf");
                        intent4.putExtra("android.intent.extra.TITLE", resolveCacheFile.getName());
                        mainActivity3.startActivityForResult(intent4, 9021);
                    } catch (Exception e) {
                        // If the picker cannot start, both fields are cleared so later exports are
                        // not blocked.
                        mainActivity3.exportFile = null;
                        mainActivity3.exportCallback = null;
                        result.success("failed");
                    }
                } else {
                    result.notImplemented();
                }
                return;
            }
        }
    }
}
