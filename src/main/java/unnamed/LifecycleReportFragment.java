/*
 * Feeds an activity's lifecycle events into ActivityLifecycleHelper.dispatchLifecycle from one of
 * two sources. The fragment's own callbacks report only below API 29 (Q). The nested
 * LifecycleCallbacks report the same six events through the pre and post hooks, which Android
 * calls only from Q on. Where both are in place, only one source reports each event. Create, start
 * and resume are reported after the activity's own step; pause, stop and destroy are reported
 * before it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

/**
 * Kind 0: the headless fragment that reports its activity's lifecycle to the activity's
 * LifecycleProvider. From API 29 the activity's LifecycleCallbacks report instead.
 */
public final class LifecycleReportFragment extends Fragment {
    /**
     * Set by the constructor; the no-argument form gives 0.
     */
    public final int kind;

    public LifecycleReportFragment(int kind) {
        this.kind = kind;
    }

    /** Android recreates the fragment with no arguments, with the activity. */
    public LifecycleReportFragment() {
        this(0);
    }

    private void report(Lifecycle.Event event) {
        // From Q the pre and post hooks of LifecycleCallbacks send these events, so reporting here
        // as well would send each event twice wherever those callbacks are registered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ActivityLifecycleHelper.dispatchLifecycle(getActivity(), event);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first, so ON_CREATE is reported only after the activity's onCreate has
        // finished.
        super.onActivityCreated(savedInstanceState);
        report(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        report(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        report(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        report(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        report(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        report(Lifecycle.Event.ON_DESTROY);
    }

    /** Reports an activity's lifecycle events, after creating, starting and resuming and before the rest. */
    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public static final Companion Companion = new Companion();

        public static final class Companion {
            private Companion() {
            }
        }

        /**
         * Post hooks run after the activity's own onCreate, onStart and onResume, so each up event
         * is reported once the activity has entered that state.
         */
        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            ActivityLifecycleHelper.dispatchLifecycle(activity, Lifecycle.Event.ON_CREATE);
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            ActivityLifecycleHelper.dispatchLifecycle(activity, Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            ActivityLifecycleHelper.dispatchLifecycle(activity, Lifecycle.Event.ON_RESUME);
        }

        /**
         * Pre hooks run before the activity's onPause, onStop and onDestroy, so each down event
         * goes out while the activity is still in the state it is leaving.
         */
        @Override
        public void onActivityPrePaused(Activity activity) {
            ActivityLifecycleHelper.dispatchLifecycle(activity, Lifecycle.Event.ON_PAUSE);
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            ActivityLifecycleHelper.dispatchLifecycle(activity, Lifecycle.Event.ON_STOP);
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            ActivityLifecycleHelper.dispatchLifecycle(activity, Lifecycle.Event.ON_DESTROY);
        }

        /**
         * The interface requires these plain callbacks, but they report nothing because the pre
         * and post hooks already carry every event.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
