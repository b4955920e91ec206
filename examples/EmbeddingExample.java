/*
 * Builds a MainActivity under Robolectric and exercises several embedding helpers on it, printing
 * what each produces: a system UI visibility change and the messages it leaves on
 * flutter/platform, a key-event reply chain, a view-type check, a one-shot draw listener that
 * posts an action, and two small utilities. The main looper is idled after the visibility change
 * and after the draw so that posted work has run before its output is read.
 */
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import au.com.draretro.mobile.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;
import unnamed.DispatchingHandler;
import unnamed.KeyEventHandledCallback;
import unnamed.LoggerTag;
import unnamed.OneShotDrawListener;
import unnamed.PendingViewPost;
import unnamed.TaskRunnable;

/** The Flutter embedding pieces on a running MainActivity: mvn -q test -Dtest=EmbeddingExample */
@RunWith(RobolectricTestRunner.class)
public class EmbeddingExample {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Runs whatever the visibility change queued on the main looper, so the message list
        // printed next includes it.
        shadowOf(getMainLooper()).idle();
        System.out.println("flutter/platform got: " + activity.engine.messenger.messages("flutter/platform"));

        DispatchingHandler keyReply = new DispatchingHandler(0, new DispatchingHandler(0,
                (KeyEventHandledCallback) handled -> System.out.println("key event handled: " + handled)));
        // Called once with a reply object and once with null, so the output shows what each input
        // yields through the nested handlers.
        keyReply.onKeyEventHandled(new JSONObject("{\"handled\":true}"));
        keyReply.onKeyEventHandled(null);

        View content = activity.findViewById(android.R.id.content);
        System.out.println("content is a ViewGroup: "
                + new DispatchingHandler(0, new Class[]{ViewGroup.class}).matchesViewType(content));
        long start = android.os.SystemClock.uptimeMillis();
        io.flutter.plugin.platform.a action = new io.flutter.plugin.platform.a(() -> System.out.println(
                "posted action ran " + (android.os.SystemClock.uptimeMillis() - start) + " ms after the draw"));
        content.getViewTreeObserver().addOnDrawListener(
                new OneShotDrawListener(content, new TaskRunnable(6, new PendingViewPost(content, action))));
        // Fires the draw by hand; the 200 ms idle after it lets the posted action run and print
        // how long after the draw it ran.
        content.getViewTreeObserver().dispatchOnDraw();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));

        System.out.println("content sizing enabled: " + AppUtils.isContentSizingEnabled(activity));
        System.out.println("logger tag: " + new LoggerTag("log", "FlutterView").tag);
    }
}
