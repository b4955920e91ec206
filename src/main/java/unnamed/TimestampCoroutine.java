/*
 * Suspend lambda that stores delayMillis as a Long under the key scope in a mutable preference
 * map. invoke uses create to make a fresh copy bound to the map, runs its body once and returns
 * Unit, and that body never suspends.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class TimestampCoroutine extends SuspendLambda implements Function2 {
    public Object value;
    public final PreferenceKey scope;
    public final long delayMillis;

    public TimestampCoroutine(PreferenceKey scope, long delayMillis, Continuation completion) {
        super(2, completion);
        this.scope = scope;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object invoke(Object task, Object completion) {
        MutablePreferenceMap receiver = (MutablePreferenceMap)task;
        TimestampCoroutine coroutine = (TimestampCoroutine) create((Continuation) completion, receiver);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation completion, Object task) {
        TimestampCoroutine coroutine = new TimestampCoroutine(this.scope, delayMillis, completion);
        // The map is kept in value so invokeSuspend can read it, while scope and delayMillis are
        // copied from this instance.
        coroutine.value = task;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MutablePreferenceMap receiver = (MutablePreferenceMap)value;
        ResultChecks.verify(result);
        Long remaining = new Long(delayMillis);
        // For example, a delayMillis of 5000 stores 5000L under scope.
        receiver.set(scope, remaining);
        return Unit.INSTANCE;
    }
}
