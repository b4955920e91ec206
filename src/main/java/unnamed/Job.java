package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

/**
 * A coroutine job: active until it completes or is cancelled.
 */
public interface Job {
    boolean isActive();

    /** The exception a cancelled or completed job reports; an active job has none. */
    CancellationException getCancellationException();

    /**
     * Runs handler with the job's cause (null on normal completion) when the job ends, or as soon
     * as it starts cancelling when onCancelling is set; at once if the job has already ended and
     * invokeImmediately is set.
     */
    DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler);
}
