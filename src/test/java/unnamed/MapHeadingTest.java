/*
 * Robolectric tests of the heading event stream and its method channel. launch registers the named
 * shadow sensors before building the activity, then listens on the events channel. send pushes one
 * sample after a 100 ms idle and returns the newest event, and rotate builds rotation-vector
 * samples for a given yaw and pitch. The tests cover magnetic versus true reference through the
 * declination, the accuracy and age limits, yaw-rate events when driving, the upright hysteresis
 * and wrap-around past 360.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import au.com.draretro.mobile.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MapHeadingTest {
    static final String EVENTS = "au.com.draretro.mobile/map_heading/events", METHODS = "au.com.draretro.mobile/map_heading";
    static final Map<String, Object> SYDNEY = Map.of("latitude", -33.87, "longitude", 151.21);
    SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    ShadowSensorManager sensors = shadowOf(sm);
    /**
     * Set by launch; launch must be called before send or invoke.
     */
    Messenger m;

    MainActivity launch(Object listenArgs, int... types) {
        // Sensors are added before the activity is built, so they exist when the handler looks
        // them up.
        for (int t : types) sensors.addSensor(ShadowSensor.newInstance(t));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        m = a.engine.messenger;
        m.invoke(EVENTS, "listen", listenArgs);
        return a;
    }

    /** Sends one sample after the handler's minimum spacing and returns the event it produced. */
    Map<?, ?> send(int type, long ageMs, float... values) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(type))
                .setValues(values).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                .setTimestamp(SystemClock.elapsedRealtimeNanos() - ageMs * 1_000_000L).build());
        List<Object> got = m.messages(EVENTS);
        // Returns the last message on the channel, so a sample that produces no event returns the
        // previous event again.
        return got.isEmpty() ? null : (Map<?, ?>) ((Envelope) got.get(got.size() - 1)).value;
    }

    /** A rotation vector for yaw (counter-clockwise) after pitch, both in degrees. */
    Map<?, ?> rotate(double yaw, double pitch, float accuracyRad, long ageMs) {
        // These are half angles. The four values are the product of a rotation about z by yaw with
        // one about x by pitch, in x, y, z, w order, and the fifth value is the accuracy in
        // radians.
        double z = Math.toRadians(yaw) / 2, x = Math.toRadians(pitch) / 2;
        return send(Sensor.TYPE_ROTATION_VECTOR, ageMs, (float) (Math.cos(z) * Math.sin(x)),
                (float) (Math.sin(z) * Math.sin(x)), (float) (Math.cos(x) * Math.sin(z)),
                (float) (Math.cos(z) * Math.cos(x)), accuracyRad);
    }

    /**
     * Computed at sea level for the current time, so the expected value follows the day the test
     * runs.
     */
    static double declination() {
        return new GeomagneticField(-33.87f, 151.21f, 0f, System.currentTimeMillis()).getDeclination();
    }

    @Test
    public void headingStream() {
        launch(null, Sensor.TYPE_ROTATION_VECTOR);
        Map<?, ?> magnetic = rotate(30, 0, 0.1f, 0);
        assertEquals(Boolean.TRUE, magnetic.get("valid"));
        // A 30 degree counter-clockwise yaw is reported clockwise from north: 360 - 30 = 330.
        assertEquals(330.0, (Double) magnetic.get("heading"), 1e-3);
        // The accuracy is reported in degrees, about 5.73 for 0.1 rad.
        assertEquals(Math.toDegrees(0.1f), (Double) magnetic.get("accuracy"), 1e-6);
        assertEquals("magnetic", magnetic.get("reference"));
        m.invoke(METHODS, "reference", SYDNEY);
        Map<?, ?> corrected = rotate(30, 0, 0.1f, 0);
        assertEquals("true", corrected.get("reference"));
        // Once a location is given, the reference becomes true and the declination is added to the
        // 330.
        assertEquals(330.0 + declination(), (Double) corrected.get("heading"), 1e-3);
        // Worse than 25 degrees, or older than 2 s, is invalid.
        assertEquals(Map.of("valid", false), rotate(30, 0, 0.5f, 0));
        assertEquals(Map.of("valid", false), rotate(30, 0, 0.1f, 2001));
    }

    @Test
    public void yawStreamWhenDriving() {
        // The drivingV8 listen flag switches the stream to yaw events built from the gyroscope and
        // game rotation vector.
        launch(Map.of("drivingV8", true), Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GAME_ROTATION_VECTOR);
        assertEquals(Boolean.TRUE, m.invoke(METHODS, "available", null).value);
        send(Sensor.TYPE_GAME_ROTATION_VECTOR, 0, 0f, 0f, 0f, 1f);
        Map<?, ?> yaw = send(Sensor.TYPE_GYROSCOPE, 0, 0f, 0f, 1f);
        assertEquals("yaw", yaw.get("kind"));
        assertEquals(Boolean.TRUE, yaw.get("valid"));
        // A 1 rad/s z rate is reported as negative degrees per second: -57.3.
        assertEquals(-Math.toDegrees(1), (Double) yaw.get("yawRate"), 1e-3);
        // Turning off the vertical faster than 1.2 rad/s is unstable.
        send(Sensor.TYPE_GAME_ROTATION_VECTOR, 0, 0f, 0f, 0f, 1f);
        Map<?, ?> tilt = send(Sensor.TYPE_GYROSCOPE, 0, 1.5f, 0f, 0f);
        assertEquals(List.of(true, false), List.of(tilt.get("unstable"), tilt.get("valid")));
    }

    @Test
    public void headingMethods() {
        launch(null, Sensor.TYPE_ROTATION_VECTOR);
        assertEquals(Boolean.TRUE, m.invoke(METHODS, "available", null).value);
        Envelope reference = m.invoke(METHODS, "reference", SYDNEY);
        assertEquals("success", reference.status);
        assertNull(reference.value);
        // reference replies success with a null value, and calibrate is reported as not
        // implemented.
        assertEquals("notImplemented", m.invoke(METHODS, "calibrate", null).status);
    }

    @Test
    public void uprightHysteresisAndWrapAround() {
        // Listening with a location from the start means the headings below are already true
        // headings, declination included.
        MapHeadingStreamHandler h = launch(SYDNEY, Sensor.TYPE_ROTATION_VECTOR).mapHeading;
        // Upright above sin 0.85, flat again below sin 0.7; in between the last choice holds.
        boolean[] negated = new boolean[4];
        // The sines are 0.900 (upright), 0.800 (between, so upright holds), 0.600 (flat) and 0.800
        // again (between, so flat holds).
        double[] pitch = {64.2, 53.1, 36.9, 53.1};
        for (int i = 0; i < 4; i++) {
            assertEquals(Boolean.TRUE, rotate(30, pitch[i], 0.1f, 0).get("valid"));
            negated[i] = h.headingFilter.negated;
        }
        assertArrayEquals(new boolean[]{true, true, false, false}, negated);
        // 5 degrees left is 355 magnetic; adding Sydney's easterly declination wraps past 360.
        double heading = (Double) rotate(5, 0, 0.1f, 0).get("heading");
        assertEquals((355.0 + declination()) % 360.0, heading, 1e-3);
        // A result under 20 shows the sum wrapped to a small angle instead of staying above 360.
        assertTrue(heading < 20);
    }
}
