/*
 * Robolectric tests of small embedding pieces. They check that touch-exploration changes reach the
 * accessibility bridge and the host view's drawing, and that system UI visibility changes are
 * forwarded on flutter/platform. They also cover key-event replies parsed into booleans, the
 * view-type predicate, a one-shot draw listener that posts delayed work, the content-sizing
 * meta-data flag and the logger tag.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import au.com.draretro.mobile.MainActivity;

import io.flutter.view.AccessibilityBridge;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlutterEmbeddingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void touchExplorationOffClearsHoverAndUpdatesDrawing() {
        FlutterHostView view = new FlutterHostView(app, new FlutterEngine());
        AccessibilityBridge bridge = new AccessibilityBridge();
        bridge.hoveredObject = new AccessibilityNode(7);
        bridge.onAccessibilityChangeListener = new SessionStore(view);
        TouchExplorationListener listener = new TouchExplorationListener(bridge, app.getSystemService(AccessibilityManager.class));
        // Turning touch exploration off sends a hover-exit for the hovered node (id 7), forgets
        // that node, and makes the view stop drawing itself.
        listener.onTouchExplorationStateChanged(false);
        assertArrayEquals(new int[]{7, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT}, bridge.sentEvents.get(0));
        assertNull(bridge.hoveredObject);
        assertTrue(view.willNotDraw());
        listener.onTouchExplorationStateChanged(true);
        assertFalse(view.willNotDraw());
        // With software rendering on, the view keeps drawing even when exploration turns off.
        view.engine.renderer.flutterJni.softwareRendering = true;
        listener.onTouchExplorationStateChanged(false);
        assertFalse(view.willNotDraw());
        // A released bridge ignores the change: no new event is sent and the hovered node stays.
        bridge.isReleased = true;
        bridge.hoveredObject = new AccessibilityNode(8);
        listener.onTouchExplorationStateChanged(false);
        assertEquals(1, bridge.sentEvents.size());
        assertNotNull(bridge.hoveredObject);
    }

    @Test
    public void systemUiVisibilityChangeIsSentOnPlatformChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The fullscreen flag yields [false] and 0 yields [true]. Reports are posted to the decor
        // view, so the looper must idle before they appear.
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        decor.dispatchSystemUiVisibilityChanged(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("[SystemChrome.systemUIChange [false], SystemChrome.systemUIChange [true]]",
                activity.engine.messenger.messages("flutter/platform").toString());
    }

    @Test
    public void keyEventReplyReachesCallback() throws Exception {
        List<Boolean> got = new ArrayList<>();
        // Two nested kind-0 DispatchingHandlers pass the parsed flag through to got.
        DispatchingHandler reply = new DispatchingHandler(0, new DispatchingHandler(0, (KeyEventHandledCallback) got::add));
        reply.onKeyEventHandled(new JSONObject("{\"handled\":true}"));
        reply.onKeyEventHandled(new JSONObject("{\"handled\":false}"));
        // Only a JSON boolean true counts as handled. Null, a missing key or a non-boolean value
        // all give false.
        reply.onKeyEventHandled(null);
        reply.onKeyEventHandled(new JSONObject("{}"));
        reply.onKeyEventHandled(new JSONObject("{\"handled\":\"maybe\"}"));
        assertEquals(List.of(true, false, false, false, false), got);
    }

    @Test
    public void viewPredicateOneShotDrawAndDelayedPost() {
        View content = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
        // The content view is a ViewGroup, so it matches only when ViewGroup is among the classes.
        // An empty class list matches nothing.
        assertTrue(new DispatchingHandler(0, new Class[]{TextView.class, ViewGroup.class}).matchesViewType(content));
        assertFalse(new DispatchingHandler(0, new Class[]{TextView.class}).matchesViewType(content));
        assertFalse(new DispatchingHandler(0, new Class[0]).matchesViewType(content));

        int[] runs = {0};
        io.flutter.plugin.platform.a action = new io.flutter.plugin.platform.a(() -> runs[0]++);
        OneShotDrawListener listener = new OneShotDrawListener(content, new TaskRunnable(6, new PendingViewPost(content, action)));
        ViewTreeObserver observer = content.getViewTreeObserver();
        observer.addOnDrawListener(listener);
        // Drawing twice still runs the work once, because the listener removes itself on the first
        // draw.
        observer.dispatchOnDraw();
        observer.dispatchOnDraw();
        // Nothing has run at 127 ms. The delayed post runs only once the looper reaches 128 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(127));
        assertEquals(0, runs[0]);
        assertFalse(((List<?>) ReflectionHelpers.getField(observer, "mOnDrawListeners")).contains(listener));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs[0]);
    }

    @Test
    public void contentSizingFlagReadsMetaDataAndLoggerTagBuildsTag() {
        // The flag is false when the application meta-data lacks the key, and it reads true once
        // the meta-data sets it.
        assertFalse(AppUtils.isContentSizingEnabled(app));
        Bundle metaData = new Bundle();
        metaData.putBoolean("io.flutter.embedding.android.EnableContentSizing", true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertTrue(AppUtils.isContentSizingEnabled(app));
        // The tag is the embedding package prefix plus the given name; the first argument does not
        // appear in it.
        assertEquals("io.flutter.embedding.android.Foo", new LoggerTag("log", "Foo").tag);
    }
}
