package unnamed;

import java.util.concurrent.Executor;

/**
 * Handles requests on its executor (SwitchingCallback kinds 1 and 2 queue them as Tasks).
 */
public interface Dispatcher {
    Executor getExecutor();

    void handle(Request request);
}
