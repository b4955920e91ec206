/*
 * Robolectric tests of MainActivity's platform channels. Each test builds the activity, calls
 * methods by channel name on the engine's Messenger, and checks the Envelope replies and the
 * messages sent. The tests cover three things: every channel is registered after setup; pause,
 * resume and destroy reach the heading sensor listener and the local location source; and destroy
 * settles a pending permission request.
 */
package au.com.draretro.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import unnamed.Envelope;
import unnamed.LocalGpsLocationSource;
import unnamed.MapHeadingStreamHandler;
import unnamed.Messenger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityChannelsTest {
    private static final String P = "au.com.draretro.mobile/";

    @Test
    public void startRegistersEveryChannel() {
        Messenger m = Robolectric.buildActivity(MainActivity.class).setup().get().engine.messenger;
        assertEquals(Boolean.FALSE, m.invoke(P + "tracking", "localResume", null).value);
        assertTrue(((String) m.invoke(P + "map_trace", "directory", null).value).endsWith("map_driving_traces"));
        assertEquals(Boolean.FALSE, m.invoke(P + "pdf", "previewPdf", Map.of("path", "none.pdf")).value);
        // Here available is false because no rotation-vector sensor was added, unlike in the
        // lifecycle test.
        assertEquals(Boolean.FALSE, m.invoke(P + "map_heading", "available", null).value);
        assertEquals("success", m.invoke(P + "map_heading/events", "listen", null).status);
        assertEquals("success", m.invoke(P + "local_position", "listen", null).status);
        // Without a location permission the local stream's first event says so.
        Envelope event = (Envelope) m.messages(P + "local_position").get(0);
        assertEquals(Boolean.FALSE, ((Map<?, ?>) event.value).get("permission"));
        // An unknown method on a known channel and a name outside the prefix both answer
        // notImplemented rather than an error.
        assertEquals("notImplemented", m.invoke(P + "tracking", "noSuchMethod", null).status);
        assertEquals("notImplemented", m.invoke(P + "no_such_channel", "state", null).status);
    }

    @Test
    public void lifecycleReachesHeadingHandlerAndLocalSource() {
        // Fine location is granted first, so listening on local_position can actually start the
        // local source.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        // The sensor is added before setup, so it already exists when the activity is created and
        // later listens.
        ShadowSensorManager sensors = shadowOf(c.get().getSystemService(SensorManager.class));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        Messenger m = c.setup().get().engine.messenger;
        m.invoke(P + "map_heading/events", "listen", null);
        m.invoke(P + "local_position", "listen", null);
        MapHeadingStreamHandler heading = c.get().mapHeading;
        LocalGpsLocationSource local = c.get().getAppState();
        assertTrue(sensors.hasListener(heading) && local.listening);
        c.pause();
        // Pause must detach both listeners. Resume must reattach them without a new listen call.
        assertFalse(sensors.hasListener(heading) || local.listening);
        c.resume();
        assertTrue(sensors.hasListener(heading) && local.listening);
        c.pause().stop().destroy();
        // After destroy, even the request flag is cleared, and the heading handler drops its
        // activity and event sink.
        assertFalse(sensors.hasListener(heading) || local.listening || local.requested);
        assertNull(heading.activity);
        assertNull(heading.eventSink);
    }

    @Test
    public void destroyAnswersPendingPermissionRequestWithFalse() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Envelope reply = c.get().engine.messenger.invoke(P + "tracking", "localStart", null);
        // A null status means the call is still unanswered. Destroy must settle it with false so
        // the caller is not left waiting.
        assertNull(reply.status);
        c.pause().stop().destroy();
        assertEquals(Boolean.FALSE, reply.value);
    }
}
