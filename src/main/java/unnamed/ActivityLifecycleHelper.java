/*
 * Forwards lifecycle events from an Activity to its lifecycle state, and attaches a headless
 * LifecycleReportFragment under a fixed tag. On Android 10 and later it also registers activity
 * lifecycle callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import androidx.lifecycle.Lifecycle;

public abstract class ActivityLifecycleHelper {
    public static void dispatchLifecycle(Activity activity, Lifecycle.Event event) {
        // getClass() throws a NullPointerException on a null event before anything is dispatched.
        event.getClass();
        // Activities that are not a LifecycleProvider, or whose lifecycle is null, receive
        // nothing.
        if (activity instanceof LifecycleProvider) {
            LifecycleState lifecycle = ((LifecycleProvider) activity).getLifecycle();
            if (lifecycle != null) {
                lifecycle.handleEvent(event);
            }
        }
    }

    public static void registerReportFragment(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LifecycleReportFragment.LifecycleCallbacks.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new LifecycleReportFragment.LifecycleCallbacks());
        }
        FragmentManager manager = activity.getFragmentManager();
        // The tag lookup stops a second report fragment from being added when this runs again for
        // the same activity.
        if (manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new LifecycleReportFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the commit at once, so the fragment is attached before this method returns.
            manager.executePendingTransactions();
        }
    }
}
