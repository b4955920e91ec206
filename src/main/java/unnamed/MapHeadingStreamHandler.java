/*
 * Turns rotation-vector samples into a compass heading for the current screen orientation. When
 * the yaw flag is on, it also turns gyroscope samples into a yaw rate about gravity, and sends
 * each result as a map on an event stream. onListen stores the sink, refreshes the cached
 * declination from optional coordinates and calls startSensors; onCancel clears the sink and calls
 * stopSensors. onSensorChanged relies on state left by earlier samples: the game rotation vector
 * fills lastGravity, which the gyroscope path projects onto. Separate elapsed-time stamps limit
 * heading output to one per 100 ms and yaw output to one per 20 ms. Headings are shifted by the
 * declination from updateLocation, and the reported reference changes from magnetic to true once a
 * declination exists.
 */
package unnamed;

import android.app.Activity;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Surface;

import au.com.draretro.mobile.MainActivity;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Map;

/**
 * Streams compass heading events and, when enabled, yaw-rate events to the event channel. Sensors
 * are registered only while `resumed` is set, a sink is attached and nothing is registered yet.
 * Every rejected sample is reported as `valid` false rather than dropped silently.
 */
public final class MapHeadingStreamHandler implements SensorEventListener, EventStreamHandler {
    /**
     * Used for the package check and for reading the display rotation on each heading sample.
     */
    public Activity activity;
    public final SensorManager sensorManager;
    /**
     * A rotation vector sensor, falling back to the geomagnetic rotation vector; it may be null,
     * and then startSensors registers no compass.
     */
    public final Sensor compassSensor;
    public final Sensor gyroscopeSensor;
    public final Sensor gameRotationVectorSensor;
    /**
     * Only its negated flag is used here, as the hysteresis state that picks which device axis
     * gives the heading.
     */
    public final HeadingFilter headingFilter;
    public EventSink eventSink;
    /**
     * startSensors refuses to register while this is false, and onSensorChanged drops every
     * sample.
     */
    public boolean resumed;
    /**
     * Set by startSensors when at least one listener registered, cleared by stopSensors; it is
     * also the guard that stops repeat registration.
     */
    public boolean registered;
    public boolean useYawSensor;
    /**
     * The position the cached declination was computed for; it starts as NaN and is only compared
     * once a declination exists.
     */
    public double lastLatitude;
    public double lastLongitude;
    /**
     * Magnetic declination in degrees (east positive), added to every heading; it is null until
     * updateLocation computes one, and onCancel clears it.
     */
    public Float declination;
    /**
     * The elapsedRealtime in milliseconds when the declination was computed, used for the one-hour
     * refresh.
     */
    public long declinationTime;
    /**
     * The elapsedRealtime in milliseconds of the last heading sample handled, valid or not; it
     * drives the 100 ms throttle.
     */
    public long lastHeadingTime;
    /**
     * The sensor timestamp in nanoseconds of the last gyroscope sample used, so older or repeated
     * samples are skipped.
     */
    public long lastYawTimestamp;
    public long lastYawEmitTime;
    /**
     * The sensor timestamp in nanoseconds of the gravity held in lastGravity, also used by the
     * coherency check.
     */
    public long lastRotationTimestamp;
    /**
     * The third row of the game rotation matrix, negated: the world's downward direction in device
     * coordinates, a unit vector when the matrix is a proper rotation.
     */
    public float[] lastGravity;

    /**
     * Looks up every sensor once and then binds this object to an event channel and a method
     * channel; the handler works without any of the sensors, which only limits what startSensors
     * can register.
     */
    public MapHeadingStreamHandler(MainActivity activity, Messenger messenger) {
        super();

        this.activity = activity;

        this.sensorManager = activity.getSystemService(SensorManager.class);

        // The rotation vector is preferred; the geomagnetic variant is used only when the device
        // has no rotation vector sensor.
        Sensor compass = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        this.compassSensor = compass == null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR) : compass;
        this.gyroscopeSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.gameRotationVectorSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);

        this.lastLatitude = Double.NaN;
        this.lastLongitude = Double.NaN;
        
        this.headingFilter = new HeadingFilter();

        // This object handles listen and cancel for the event channel, which is how onListen and
        // onCancel get called.
        new PlatformChannel(messenger, "au.com.draretro.mobile/map_heading/events", 0).setStreamHandler(this);
        new PlatformChannel(
                messenger,
                "au.com.draretro.mobile/map_heading",
                1
        )
                .setMethodCallHandler(new DispatchingHandler(12, this));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Readings below MEDIUM (UNRELIABLE or LOW) send one invalid event for that stream, but
        // sensors stay registered and the next good sample can report valid again; game rotation
        // vector accuracy changes send nothing.
        if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            if (sensor != null && sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                EventSink sink = this.eventSink;
                if (sink != null) {
                    sink.success(MapsKt.mapOf(
                        new Pair[] {
                            new Pair("kind", "yaw"),
                            new Pair("valid", Boolean.FALSE)
                        }
                    ));
                }
            } else if (sensor != null && sensor.getType() == Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR
                    || sensor != null && sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                EventSink sink = this.eventSink;
                if (sink != null) {
                    sink.success(Collections.singletonMap("valid", Boolean.FALSE));
                }
            }
        }
    }

    @Override
    public void onCancel() {
        // The sink is cleared before stopSensors, so nothing more is emitted, and clearing the
        // declination forces a fresh computation on the next listen.
        this.eventSink = null;
        this.stopSensors();
        this.declination = null;
        this.headingFilter.negated = false;
    }

    @Override
    public void onListen(Object arguments, EventSink sink) {
        // The sink must be set before startSensors, which returns early without one.
        this.eventSink = sink;
        // Runs before startSensors so the first heading can already use a declination when the
        // arguments carry a position.
        this.updateLocation(arguments);

        Map<?, ?> argsMap = arguments instanceof Map ? (Map<?, ?>) arguments : null;
        // Must be decided before startSensors, since it decides whether the gyroscope and game
        // rotation vector are registered; a non-map argument or a missing or non-TRUE flag leaves
        // it false.
        this.useYawSensor = AppUtils.isTrackingPackage(this.activity)
                && (argsMap != null && Intrinsics.areEqual(
                argsMap.get("drivingV8"),
                Boolean.TRUE
        ));
        this.startSensors();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Throws NullPointerException for a null event.
        event.getClass();
        // Drops samples that arrive while paused, after stopSensors or after cancel.
        if (this.resumed && this.registered && this.eventSink != null) {
            long now = SystemClock.elapsedRealtime();
            // This branch only refreshes lastGravity and emits nothing; the gyroscope branch
            // consumes it later.
            if (event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                // Rejects samples not newer than the stored one, so an out-of-order sample cannot
                // replace fresher gravity.
                if (event.timestamp > this.lastRotationTimestamp) {
                    float[] rotationMatrix = new float[9];
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                    this.lastGravity = new float[] {
                        -rotationMatrix[6],
                        -rotationMatrix[7],
                        -rotationMatrix[8]
                    };
                    this.lastRotationTimestamp = event.timestamp;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // stopSensors resets lastYawEmitTime to zero, so the first gyroscope sample after
                // a restart always passes the 20 ms throttle.
                if (this.useYawSensor && event.timestamp > this.lastYawTimestamp && now - this.lastYawEmitTime >= 20L) {
                    this.lastYawTimestamp = event.timestamp;
                    this.lastYawEmitTime = now;
                    
                    final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    // Compares the event timestamp with elapsedRealtimeNanos, treating both as the
                    // same clock; a negative age means the timestamp lies ahead of the clock.
                    final long ageNanos = elapsedRealtimeNanos - event.timestamp;
                    
                    // Holds the yaw rate in degrees per second and the off-axis rate in radians
                    // per second; it stays null when any check below fails.
                    Pair yawResult = null;
                    final float[] currentGravity = this.lastGravity;
                    
                    if (currentGravity != null) {
                        // Time coherency check: gyroscope and rotation samples must both be at most 200ms old
                        // and at most 200ms apart
                        long rotationTimestamp = this.lastRotationTimestamp;
                        long checkNanos = SystemClock.elapsedRealtimeNanos();
                        
                        // A zero timestamp means no sample since stopSensors, so the check fails
                        // until fresh gravity arrives.
                        boolean isCoherent = event.timestamp > 0 && rotationTimestamp > 0
                            && checkNanos - event.timestamp >= 0
                            && checkNanos - event.timestamp <= 200_000_000L
                            && checkNanos - rotationTimestamp >= 0
                            && checkNanos - rotationTimestamp <= 200_000_000L
                            && Math.abs(event.timestamp - rotationTimestamp) <= 200_000_000L;
                        
                        if (isCoherent) {
                            float[] values = event.values;
                            
                            if (values.length >= 3 && currentGravity.length >= 3) {
                                // Check finiteness of angular velocity and gravity
                                boolean allFinite = true;
                                for (float v : values) {
                                    // False for NaN and for either infinity, so any non-finite
                                    // component marks the sample unusable.
                                    if (!(Math.abs(v) <= Float.MAX_VALUE)) {
                                        allFinite = false;
                                        break;
                                    }
                                }
                                if (allFinite) {
                                    for (float v : currentGravity) {
                                        if (!(Math.abs(v) <= Float.MAX_VALUE)) {
                                            allFinite = false;
                                            break;
                                        }
                                    }
                                }
                                
                                if (allFinite) {
                                    // lastGravity comes from a rotation matrix row and should have
                                    // length close to 1; the 0.8 to 1.2 window rejects degenerate
                                    // gravity before it is used as an axis.
                                    double gravityNorm = 0.0;
                                    for (Object component : ArraysKt.asList(currentGravity)) {
                                        double val = ((Number) component).floatValue();
                                        gravityNorm += val * val;
                                    }
                                    gravityNorm = Math.sqrt(gravityNorm);
                                    
                                    if (gravityNorm >= 0.8 && gravityNorm <= 1.2) {
                                        // Angular velocity around the gravity axis
                                        double dotProduct = 0.0;
                                        RangeIterator indexIter = new PageRange(0, 2, 1).iterator();
                                        while (indexIter.hasNext) {
                                            int i = indexIter.nextInt();
                                            // Projects the angular velocity (radians per second)
                                            // onto the normalised gravity axis, giving the turn
                                            // rate about the vertical.
                                            dotProduct += (double) values[i] * (double) currentGravity[i] / gravityNorm;
                                        }
                                        
                                        // Rates about gravity larger than 4.1888 in magnitude are
                                        // treated as implausible and leave yawResult null.
                                        if (!(Math.abs(dotProduct) > 4.1888)) {
                                            double rateNormSquared = 0.0;
                                            for (Object component : ArraysKt.asList(values)) {
                                                double val = ((Number) component).floatValue();
                                                rateNormSquared += val * val;
                                            }
                                            double dotSq = dotProduct * dotProduct;
                                            // Gives the rotation rate perpendicular to gravity;
                                            // for example, a total rate of 1.3 and a vertical part
                                            // of 0.5 give sqrt(1.69 - 0.25) = 1.2, and max guards
                                            // against a slightly negative difference from
                                            // rounding.
                                            double perp = Math.sqrt(Math.max(0.0, rateNormSquared - dotSq));
                                            yawResult = new Pair(Math.toDegrees(dotProduct), perp);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                    // A sample is unstable when the off-axis rate exceeds 1.2 rad/s, as in the 1.3
                    // and 0.5 example, which gives exactly 1.2 and so is not unstable.
                    boolean unstable = yawResult != null && ((Number) yawResult.getSecond()).doubleValue() > 1.2;
                    
                    EventSink sink = this.eventSink;
                    if (sink != null) {
                        Pair[] pairs = new Pair[] {
                            new Pair("kind", "yaw"),
                            new Pair("valid", ageNanos >= 0 && ageNanos <= 200_000_000L && event.accuracy > 0 && yawResult != null && !unstable),
                            new Pair("unstable", unstable),
                            new Pair("yawRate", yawResult != null ? (Double) yawResult.getFirst() : null),
                            new Pair("sampledAt", System.currentTimeMillis() - (ageNanos / 1000000L))
                        };
                        sink.success(MapsKt.mapOf(pairs));
                    }
                }
            } else if (now - this.lastHeadingTime >= 100L) {
                // Updated before any check, so rejected samples also count toward the 100 ms
                // throttle.
                this.lastHeadingTime = now;
                long ageNanos = SystemClock.elapsedRealtimeNanos() - event.timestamp;
                
                // Heading samples may be up to 2 s old, much looser than the 200 ms used for yaw.
                if (ageNanos >= 0 && ageNanos <= 2_000_000_000L) {
                    // Rotation vector values[4] is the estimated heading accuracy in radians;
                    // without it the sample is reported invalid.
                    if (event.values.length <= 4) {
                        EventSink sink = this.eventSink;
                        if (sink != null) {
                            sink.success(Collections.singletonMap("valid", Boolean.FALSE));
                            return;
                        }
                        return;
                    }
                    
                    Float headingAccuracy = event.values[4];
                    // A negative or non-finite estimate becomes null and then infinity, so it
                    // fails the 25-degree test; 0.3 rad gives about 17.2 degrees and passes, while
                    // 0.5 rad gives about 28.6 and is rejected.
                    Double headingAccuracyValue = (headingAccuracy != null && headingAccuracy.floatValue() >= 0.0f) 
                        ? (!(Math.abs(headingAccuracy.floatValue()) <= (double)Float.MAX_VALUE) ? null 
                            : Math.toDegrees(headingAccuracy.floatValue())) 
                            : null;
                            
                    double accuracy = headingAccuracyValue != null ? headingAccuracyValue : Double.POSITIVE_INFINITY;
                    
                    if (event.accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM || accuracy > 25.0) {
                        EventSink sink = this.eventSink;
                        if (sink != null) {
                            sink.success(Collections.singletonMap("valid", Boolean.FALSE));
                            return;
                        }
                        return;
                    }

                    float[] rotationMatrix = new float[9];
                    float[] remappedMatrix = new float[9];
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

                    // The axis pairs remap the device frame to the rotated screen, so heading
                    // follows the top of the display; ROTATION_0 or any other value keeps X and Y.
                    int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
                    Pair axes;
                    if (rotation != Surface.ROTATION_90) {
                        if (rotation != Surface.ROTATION_180) {
                            if (rotation != Surface.ROTATION_270) {
                                axes = new Pair(SensorManager.AXIS_X, SensorManager.AXIS_Y);
                            } else {
                                axes = new Pair(SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X);
                            }
                        } else {
                            axes = new Pair(SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y);
                        }
                    } else {
                        axes = new Pair(SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X);
                    }
                    
                    // When the remap fails, this sample sends no event at all.
                    if (SensorManager.remapCoordinateSystem(
                            rotationMatrix,
                            ((Number) axes.getFirst()).intValue(),
                            ((Number) axes.getSecond()).intValue(),
                            remappedMatrix
                    )) {
                        final double heading;
                        double declination = 0.0;
                        
                        HeadingFilter filter = this.headingFilter;
                        filter.getClass();
                        Double calculatedHeading = null;
                        
                        boolean isFinite = true;
                        for (float v : remappedMatrix) {
                            if (!(Math.abs(v) <= (double)Float.MAX_VALUE)) {
                                isFinite = false;
                                break;
                            }
                        }
                        
                        if (isFinite) {
                            // Switch axes with hysteresis when the device is held upright
                            double zAbs = Math.abs((double) remappedMatrix[7]);
                            if (zAbs > 0.85) {
                                filter.negated = true;
                            } else if (zAbs < 0.7) {
                                filter.negated = false;
                            }
                            
                            // Flat: the east and north parts of the device Y axis. Upright: the
                            // negated Z axis, the direction the back of the device faces.
                            double x = filter.negated ? -(double) remappedMatrix[2] : (double) remappedMatrix[1];
                            double y = filter.negated ? -(double) remappedMatrix[5] : (double) remappedMatrix[4];
                            
                            // When the chosen axis is nearly vertical its horizontal projection is
                            // shorter than 0.2, the bearing is undefined, and the sample is
                            // reported invalid.
                            if (!(Math.hypot(x, y) < 0.2)) {
                                // atan2(east, north) gives a compass bearing; facing east gives
                                // x=1, y=0 and 90 degrees, and a raw -90 becomes (-90 + 360) % 360
                                // = 270.
                                calculatedHeading = (Math.toDegrees(Math.atan2(x, y)) + 360.0) % 360.0;
                            }
                        }
                        
                        if (calculatedHeading != null) {
                            heading = calculatedHeading;
                            if (this.declination != null) {
                                declination = (double) this.declination.floatValue();
                            }
                            
                            // Adding 360 keeps negative sums in range: heading 5 with declination
                            // -10 gives 355, and heading 350 with 12.5 gives 2.5.
                            double finalHeading = (heading + declination + 360.0D) % 360.0D;
                            
                            EventSink sink = this.eventSink;
                            if (sink != null) {
                                sink.success(MapsKt.mapOf(
                                    new Pair[] {
                                        new Pair("valid", Boolean.TRUE),
                                        new Pair("heading", finalHeading),
                                        new Pair("accuracy", accuracy),
                                        new Pair("sampledAt", System.currentTimeMillis() - (ageNanos / 1000000L)),
                                        new Pair("reference", this.declination == null ? "magnetic" : "true")
                                    }
                                ));
                            }
                        } else {
                            EventSink sink = this.eventSink;
                            if (sink != null) {
                                sink.success(Collections.singletonMap("valid", Boolean.FALSE));
                            }
                        }
                    }
                } else {
                    // Reached when the sample timestamp is more than 2 s old or ahead of the
                    // clock.
                    EventSink sink = this.eventSink;
                    if (sink != null) {
                        sink.success(Collections.singletonMap("valid", Boolean.FALSE));
                    }
                }
            }
        }
    }

    /**
     * Called from onListen; its early exits leave registered false, so a later call can still
     * register once the missing condition holds.
     */
    public void startSensors() {
        // Makes repeated calls harmless; nothing registers until the sink is attached and `resumed`
        // is set.
        if (this.registered || !this.resumed || this.eventSink == null) {
            return;
        }

        // A failed package check reports invalid without touching any sensor.
        if (!AppUtils.isTrackingPackage(this.activity)) {
            EventSink sink = this.eventSink;
            if (sink != null) {
                sink.success(Collections.singletonMap("valid", Boolean.FALSE));
            }
            return;
        }

        boolean compassRegistered = false;
        if (this.compassSensor != null) {
            // The compass uses the UI delay, while the yaw sensors below ask for a 20 ms period,
            // matching the yaw throttle.
            compassRegistered = this.sensorManager.registerListener(this, this.compassSensor, SensorManager.SENSOR_DELAY_UI);
        }

        boolean yawRegistered = false;
        // Yaw needs both the gyroscope and the game rotation vector, because the gyroscope path
        // depends on the gravity the game rotation vector supplies.
        if (this.useYawSensor && this.gyroscopeSensor != null && this.gameRotationVectorSensor != null) {
            // Sampling period in microseconds
            boolean rotationRegistered = this.sensorManager.registerListener(
                this, 
                this.gameRotationVectorSensor, 
                20000
            );
            // A successful game rotation registration counts toward registered even when no
            // compass registered.
            if (rotationRegistered || compassRegistered) {
                compassRegistered = true;
            }
            yawRegistered = this.sensorManager.registerListener(
                this, 
                this.gyroscopeSensor, 
                20000
            );
        }

        this.registered = compassRegistered || yawRegistered;
        // When nothing registered, the caller gets one invalid event and the sink stays attached.
        if (!this.registered) {
            EventSink sink = this.eventSink;
            if (sink != null) {
                sink.success(Collections.singletonMap("valid", Boolean.FALSE));
            }
        }
    }

    public void stopSensors() {
        // Unregisters this listener from every sensor at once.
        this.sensorManager.unregisterListener(this);
        this.registered = false;
        // Resetting the stamps restarts both throttles and the ordering checks, and clearing
        // lastGravity makes yaw wait for fresh gravity; the declination is kept for a later
        // resume.
        this.lastHeadingTime = 0L;
        this.lastYawEmitTime = 0L;
        this.lastYawTimestamp = 0L;
        this.lastRotationTimestamp = 0L;
        this.lastGravity = null;
        this.headingFilter.negated = false;
    }

    public void updateLocation(Object arguments) {
        // Any missing, non-numeric, non-finite or out-of-range coordinate leaves the cached
        // declination untouched.
        Map<?, ?> map = arguments instanceof Map ? (Map<?, ?>) arguments : null;
        if (map == null) {
            return;
        }

        Object latObj = map.get("latitude");
        Double lat = latObj instanceof Number ? ((Number) latObj).doubleValue() : null;
        if (lat == null) {
            return;
        }

        Object lngObj = map.get("longitude");
        Double lng = lngObj instanceof Number ? ((Number) lngObj).doubleValue() : null;
        if (lng == null) {
            return;
        }

        if (!(Math.abs(lat) <= Double.MAX_VALUE && Math.abs(lng) <= Double.MAX_VALUE)) {
            return;
        }
        if (!(-90.0 <= lat && lat <= 90.0 && -180.0 <= lng && lng <= 180.0)) {
            return;
        }

        // Recompute the declination when the position moved or the cached value is older than an hour
        long now = SystemClock.elapsedRealtime();
        // Example: a cached fix at (-33.90, 151.20) is reused for (-33.95, 151.25) within the
        // hour, but moving to latitude -34.05 (a change of 0.15) triggers a fresh computation.
        if (this.declination == null
                || Math.abs(this.lastLatitude - lat) > 0.1
                || Math.abs(this.lastLongitude - lng) > 0.1
                || now - this.declinationTime > 3600000L) {
            // Uses sea-level altitude and the current wall-clock time; getDeclination returns
            // degrees, east positive.
            GeomagneticField geomagneticField = new GeomagneticField(
                    (float) lat.doubleValue(),
                    (float) lng.doubleValue(),
                    0.0f,
                    System.currentTimeMillis()
            );
            this.declination = geomagneticField.getDeclination();
            this.lastLatitude = lat;
            this.lastLongitude = lng;
            this.declinationTime = now;
        }
    }
}
