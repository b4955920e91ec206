/*
 * An Executor that forwards each task unchanged to the one it was built with, which decides the
 * thread and the order.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs tasks on its executor.
 */
public class BaseDispatcher implements Executor {
    public final Executor executor;

    public BaseDispatcher(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
