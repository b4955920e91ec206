import static org.robolectric.Shadows.shadowOf;

import au.com.draretro.mobile.MainActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Envelope;
import unnamed.Messenger;
import unnamed.TrackingServer;

/**
 * Starts the app: MainActivity on Robolectric, with the Flutter and tracking server stand-ins, and
 * asks its tracking channel for the state as the Flutter UI does. mvn -q test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void run() throws Exception {
        TrackingServer server = TrackingServer.start();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.POST_NOTIFICATIONS");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Messenger messenger = activity.engine.messenger;
            System.out.println("tracking server stand-in at " + server.base);
            System.out.println("MainActivity resumed: " + !activity.isFinishing());
            Envelope reply = messenger.invoke("au.com.draretro.mobile/tracking", "state", Collections.emptyMap());
            System.out.println("state -> " + reply.status + " " + reply.value);
        } finally {
            server.stop();
        }
    }
}
