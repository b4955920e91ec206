/*
 * One shared dispatcher that posts tasks to the main thread's looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainDispatcherHolder {
    public static final MainLoopDispatcher dispatcher = new MainLoopDispatcher(new Handler(Looper.getMainLooper()), false);
}
