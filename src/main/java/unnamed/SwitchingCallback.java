/*
 * A single Transform whose behaviour depends on kind, which fixes how target and the argument are
 * cast. Kinds 1 and 2 hand a Request to the dispatcher's executor as a Task, kind 3 formats a
 * rejection counter, kind 4 completes a Completer, kind 0 formats a collection element, and any
 * other kind handles a tile response. Because the casts depend on kind, a wrong target type fails
 * with ClassCastException only when apply runs.
 */
package unnamed;

import android.util.Log;

import kotlin.Unit;

public final class SwitchingCallback implements Transform {
    public final int kind;
    public final Object target;

    /**
     * Always uses kind 4; the handle argument is not stored.
     */
    public SwitchingCallback(Completer taskSource, DisposableHandle handle) {
        this.kind = 4;
        this.target = taskSource;
    }

    @Override
    public final Object apply(Object obj) {
        // Kind and target are fixed at construction, so each instance always takes the same
        // branch.
        switch (kind) {
            case 1:
                Dispatcher dispatcher = (Dispatcher) this.target;
                Request request = (Request) obj;
                request.getClass();
                dispatcher.getExecutor().execute(new Task(dispatcher, request, 1));
                return Unit.INSTANCE;

            case 2:
                Dispatcher scheduler = (Dispatcher) this.target;
                Request schedulerRequest = (Request) obj;
                schedulerRequest.getClass();
                scheduler.getExecutor().execute(new Task(scheduler, schedulerRequest, 2));
                return Unit.INSTANCE;

            case 3:
                EventCounters eventCounters = (EventCounters) this.target;
                RejectionReason counterKind = (RejectionReason) obj;
                counterKind.getClass();
                // Example: a reason whose ordinal is 2 and whose count at reasonCounts[2] is 5
                // becomes its name followed by "=5".
                return counterKind.name() + "=" + eventCounters.reasonCounts[counterKind.ordinal()];

            case 4:
                Completer completer = (Completer) this.target;
                Throwable throwable = (Throwable) obj;
                // Completes with null whatever throwable arrives.
                completer.complete(null);
                return Unit.INSTANCE;

            case 0:
                CollectionView collectionView = (CollectionView) this.target;
                // Prints a placeholder instead of the collection itself, so a collection that
                // contains itself does not recurse when turned into a string.
                return obj == collectionView ? "(this Collection)" : String.valueOf(obj);

            default:
                TileRequest tileRequest = (TileRequest) this.target;
                TileResponse response = (TileResponse) obj;
                TileData tile = response.tile;
                // The tile, possibly null, is stored before the latch is released, so the waiting
                // thread reads it afterwards.
                tileRequest.tile = tile;
                if (tile == null) {
                    Throwable error = response.error;
                    if (error instanceof CodedException) {
                        CodedException tileException = (CodedException) error;
                        Log.e("TileProviderController", "Can't get tile: errorCode = " + tileException.errorCode + ", errorMessage = " + tileException.errorMessage + ", date = " + tileException.details);
                    } else {
                        Log.e("TileProviderController", "Can't get tile: " + error);
                    }
                }
                // Counted down on success and on failure alike, so a thread waiting on the latch
                // is always released.
                tileRequest.latch.countDown();
                return Unit.INSTANCE;
        }
    }


    /**
     * Any kind outside 0 to 4 selects the tile branch, which expects a TileRequest target.
     */
    public SwitchingCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
