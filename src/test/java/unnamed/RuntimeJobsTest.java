/*
 * Exercises coroutine and lifecycle support classes directly, using hand-built objects. Sink
 * records what a completion receives and Owner records how a state machine is re-entered, so each
 * continuation type can be shown to call its owner with itself and pass the result on. The other
 * tests cover job cancellation and handlers, reuse of cancellable continuation states, semaphore
 * slots, waking a parked thread, posting to the main thread, lifecycle reporting fragments,
 * closeable cleanup and TaskRunnable dispatch.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.locks.LockSupport;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RuntimeJobsTest {
    /** Records what resumes it. */
    static final class Sink implements Continuation<Object> {
        final List<Object> got = new ArrayList<>();

        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        public void resumeWith(Object result) {
            got.add(result);
        }
    }

    /** Records each re-entry as (continuation, label) and finishes with "done". */
    static final class Owner implements StateMachine, SuspendOperator {
        final List<Object> calls = new ArrayList<>();

        /**
         * Each continuation calls back with a null argument. The continuation and its label are
         * logged as a pair, and "done" is returned as the finished value.
         */
        Object enter(Object arg, Continuation c, int label) {
            assertNull(arg);
            calls.add(c);
            calls.add(label);
            return "done";
        }

        /**
         * Each entry point casts to the continuation type expected to call it, so a continuation
         * routed to the wrong method fails with ClassCastException.
         */
        public Object execute(Object a, Continuation c) { return enter(a, c, ((ContinuationImpl) c).label); }
        public Object resume(Object a, Continuation c) { return enter(a, c, ((ResumableCall) c).label); }
        public Object run(Object a, Continuation c) { return enter(a, c, ((ResumeContinuation) c).label); }
        public Object awaitResult(Object a, Continuation c) { return enter(a, c, ((AwaitResultContinuation) c).label); }
    }

    @Test
    public void continuationsReenterTheirOwnerWithThemselves() {
        Owner owner = new Owner();
        Sink sink = new Sink();
        ContinuationImpl a = new ContinuationImpl(owner, sink);
        a.label = 2;
        ResumableCall b = new ResumableCall(owner, sink);
        ResumeContinuation c = new ResumeContinuation(owner, sink);
        // d has no completion, so its "done" is not passed on, which is why sink ends with three
        // entries.
        AwaitResultContinuation d = new AwaitResultContinuation(owner, null);
        for (ContinuationBase k : new ContinuationBase[]{a, b, c, d}) {
            k.resumeWith("v");
        }
        // Resuming sets the label's sign bit: the preset 2 arrives as 2 | Integer.MIN_VALUE, and
        // the unset labels arrive as Integer.MIN_VALUE alone.
        assertEquals(List.of(a, 2 | Integer.MIN_VALUE, b, Integer.MIN_VALUE, c, Integer.MIN_VALUE, d, Integer.MIN_VALUE), owner.calls);
        assertEquals("v", a.result);
        assertEquals(List.of("done", "done", "done"), sink.got);

        Continuation[] waiting = new Continuation[1];
        AsyncOperation op = new AsyncOperation() {
            // Keeps the continuation it is given and reports suspension, so the operation finishes
            // only when that continuation is resumed below.
            public Object start(Continuation k) {
                waiting[0] = k;
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        };
        Sink opSink = new Sink();
        // runSuspend passes the suspension marker back unchanged.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), AsyncOperation.runSuspend(op, new ResumeContinuation(owner, opSink)));
        OperationState state = new OperationState(7);
        waiting[0].resumeWith(state);
        // The continuation handed to start is a StateMachineContinuation whose parent is the
        // operation.
        assertSame(op, ((StateMachineContinuation) waiting[0]).parent);
        // The operation's state resumed the awaiting continuation, which handed "done" on.
        assertEquals(List.of("done"), opSink.got);

        PreferenceKey key = new PreferenceKey("delay");
        MutablePreferenceMap prefs = new MutablePreferenceMap();
        new TimestampCoroutine(key, 1500L, sink).invoke(prefs, sink);
        assertEquals(1500L, prefs.values.get(key));
        // A second key built from the same name replaces the first entry, so only one value, 2500,
        // remains.
        new TimestampCoroutine(new PreferenceKey("delay"), 2500L, sink).invoke(prefs, sink);
        assertEquals(Map.of(key, 2500L), prefs.values);
    }

    @Test
    public void jobsRunHandlersAndCancelChildren() {
        CompletableJob parent = new CompletableJob();
        CompletableJob child = new CompletableJob();
        // Cancelling the parent cancels the child with the very same exception.
        AppUtils.registerHandler(parent, false, new ChildJobCallback(child));
        CancellationException stop = new CancellationException("stop");
        parent.cancel(stop);
        assertFalse(child.isActive());
        assertSame(stop, child.getCancellationException());
        CompletableJob late = new CompletableJob();
        CompletableJob notAsked = new CompletableJob();
        // When registered after the parent is already cancelled, only the handler registered with
        // true runs at once; the one registered with false does not cancel its job.
        AppUtils.registerHandler(parent, true, new ChildJobCallback(late));
        AppUtils.registerHandler(parent, false, new ChildJobCallback(notAsked));
        assertFalse(late.isActive());
        assertTrue(notAsked.isActive());
        CompletableJob completed = new CompletableJob();
        CompletableJob running = new CompletableJob();
        AppUtils.registerHandler(completed, false, new ChildJobCallback(running));
        // Normal completion leaves the child running.
        completed.complete();
        assertTrue(running.isActive());

        JobContext context = new JobContext();
        // A context with no job passes, a context with an active job passes, and a context with a
        // cancelled job rethrows that job's own cancellation exception.
        AppUtils.ensureActive(context);
        context.elements.put(ContextKeys.JOB, notAsked);
        AppUtils.ensureActive(context);
        context.elements.put(ContextKeys.JOB, parent);
        try {
            AppUtils.ensureActive(context);
            fail();
        } catch (CancellationException e) {
            assertSame(stop, e);
        }

        CancellableContinuationImpl<Object> slot = new CancellableContinuationImpl<>(new Sink());
        CancellableContinuationState released = new CancellableContinuationState(2, slot);
        // A released state with decision 0 and a completed state is taken back instead of
        // replaced. Its decision resets to 536870911, its state resets to InitialState, and the
        // slot is marked claimed.
        released.decision = 0;
        released.state = new CompletedState("x", null);
        slot.reusable = released;
        assertSame(released, AppUtils.getOrCreateCancellable(slot));
        assertEquals(536870911, released.decision);
        assertSame(InitialState.instance, released.state);
        assertSame(ContextBase.claimedMarker, slot.reusable);
        slot.reusable = null;
        // With nothing to reuse, a new state is made: mode 2 for a CancellableContinuationImpl,
        // and mode 1 for a plain continuation such as Sink.
        CancellableContinuationState fresh = AppUtils.getOrCreateCancellable(slot);
        assertNotSame(released, fresh);
        assertEquals(2, fresh.mode);
        assertEquals(1, AppUtils.getOrCreateCancellable(new Sink()).mode);
    }

    @Test
    public void segmentsFlowsWaitersAndPosters() throws Exception {
        SemaphoreSegment segment = new SemaphoreSegment(4, null, 0);
        // Cancelling index 3 writes the cancelled marker into that slot only.
        segment.onCancelled(3, new JobContext());
        assertSame(SemaphoreDefaults.cancelledMarker, segment.slots.get(3));
        assertNull(segment.slots.get(2));

        FlowOwner owner = new FlowOwner() { };
        FlowAbortException abort = new FlowAbortException(owner);
        assertSame(owner, abort.flowOwner);
        // The exception carries its owner and records no stack trace.
        assertEquals(0, abort.getStackTrace().length);

        // The waiting thread is the current one, and complete on another thread must unpark it.
        // The loop covers wake-ups that come early. A 20 s park that ends within 10 s shows that
        // completion woke the thread, not the timeout.
        ThreadWaitFuture future = new ThreadWaitFuture(new JobContext(), Thread.currentThread(), null);
        long start = System.nanoTime();
        new Thread(() -> future.complete("ok")).start();
        while (future.isActive()) {
            LockSupport.parkNanos(future, 20_000_000_000L);
        }
        assertTrue(System.nanoTime() - start < 10_000_000_000L);

        List<Object> delivered = new ArrayList<>();
        MainThreadPoster poster = new MainThreadPoster(new WorkItem() {
            public void perform() { }

            public void deliver(Object result) {
                delivered.add(result);
                delivered.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        // Posting from a worker thread delivers nothing until the main looper runs, and then
        // delivers the result on the main thread.
        Thread worker = new Thread(() -> poster.postOnMainThread("r"));
        worker.start();
        worker.join();
        assertTrue(delivered.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("r", true), delivered);
    }

    public static final class LifeActivity extends Activity implements LifecycleProvider {
        final LifecycleState state = new LifecycleState();

        public LifecycleState getLifecycle() {
            return state;
        }
    }

    @Test
    public void lifecycleRegistryAndTasks() {
        ActivityController<LifeActivity> controller = Robolectric.buildActivity(LifeActivity.class).create();
        LifeActivity activity = controller.get();
        // Registering twice adds only one report fragment.
        ActivityLifecycleHelper.registerReportFragment(activity);
        ActivityLifecycleHelper.registerReportFragment(activity);
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        controller.start();
        // The fragment passes each lifecycle event on to the activity's LifecycleState.
        assertEquals(Lifecycle.Event.ON_START, activity.state.lastEvent);
        controller.resume().pause();
        assertEquals(Lifecycle.Event.ON_PAUSE, activity.state.lastEvent);
        // After recreation the report fragment is present in the new activity.
        assertTrue(controller.recreate().get().getFragmentManager().getFragments().get(0) instanceof LifecycleReportFragment);

        List<Object> closed = new ArrayList<>();
        ClosableResource resource = new ClosableResource() {
            public void onCleared() {
                closed.add("cleared");
            }
        };
        resource.tagMap.put("tag", (Closeable) () -> closed.add("tag"));
        resource.closeables.add(() -> closed.add("closeable"));
        CloseableRegistry registry = new CloseableRegistry();
        registry.entries.put("key", resource);
        // Tags close first, then the closeables, then onCleared runs. Both the registry and the
        // resource's list end up empty.
        registry.closeAll();
        assertEquals(List.of("tag", "closeable", "cleared"), closed);
        assertTrue(registry.entries.isEmpty() && resource.closeables.isEmpty());

        DialogInterface dialog = new DialogInterface() {
            public void cancel() { }
            public void dismiss() { }
        };
        List<Object> done = new ArrayList<>();
        // The number picks the action. 0 hands the dialog to the callback. 1 does not throw on a
        // fragment without a view, but throws IllegalStateException once the fragment has a view
        // and no host. 2 runs and clears the pending actions. 3 moves the pending value into value
        // and resets it to NOT_SET.
        new TaskRunnable(0, new DismissibleDialogFragment(dialog, done::add)).run();
        FragmentBase fragment = new FragmentBase();
        new TaskRunnable(1, fragment).run();
        fragment.view = new View(activity);
        try {
            new TaskRunnable(1, fragment).run();
            fail();
        } catch (IllegalStateException expected) {
            done.add("no host");
        }
        PendingActionRunner actions = new PendingActionRunner();
        actions.pending.add(() -> done.add("action"));
        new TaskRunnable(2, actions).run();
        ObservableValue value = new ObservableValue();
        value.pendingValue = "posted";
        new TaskRunnable(3, value).run();
        assertEquals(List.of(dialog, "no host", "action"), done);
        assertTrue(actions.pending.isEmpty());
        assertEquals("posted", value.value);
        assertSame(ObservableValue.NOT_SET, value.pendingValue);
    }
}
