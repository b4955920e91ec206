package unnamed;

import java.util.ArrayList;

/**
 * Actions queued to run together later (TaskRunnable kind 2 runs them).
 */
public final class PendingActionRunner {
    public final ArrayList<Runnable> pending = new ArrayList<>();

    /** Runs and removes the queued actions, including those queued meanwhile; false if there were none. */
    public boolean runPending(boolean allowStateLoss) {
        boolean ran = false;
        while (true) {
            ArrayList<Runnable> batch;
            synchronized (pending) {
                if (pending.isEmpty()) {
                    return ran;
                }
                batch = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable action : batch) {
                action.run();
            }
            ran = true;
        }
    }
}
