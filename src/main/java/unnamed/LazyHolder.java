package unnamed;

import kotlin.jvm.functions.Function0;

/** Makes its value on the first getValue() and keeps it; the initializer is dropped once used. */
public final class LazyHolder {
    public Function0<?> initializer;
    public Object value;

    public LazyHolder(Function0<?> initializer) {
        this.initializer = initializer;
    }

    public final synchronized Object getValue() {
        Function0<?> pending = initializer;
        if (pending != null) {
            value = pending.invoke();
            initializer = null;
        }
        return value;
    }
}
