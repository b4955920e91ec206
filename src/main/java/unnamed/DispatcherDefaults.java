package unnamed;

import java.util.concurrent.Executors;

public final class DispatcherDefaults {
    /** A pool of one thread per processor, started on first use. */
    public static final BaseDispatcher defaultDispatcher = new BaseDispatcher(Executors.newFixedThreadPool(Math.max(2, SystemProps.availableProcessors), task -> {
        Thread thread = new Thread(task, "DefaultDispatcher-worker");
        thread.setDaemon(true);
        return thread;
    }));
}
