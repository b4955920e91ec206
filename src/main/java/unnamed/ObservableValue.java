package unnamed;

/**
 * A value that any thread may post (pendingValue, under lock) and that TaskRunnable kind 3
 * applies on the main thread, where every set counts a new version.
 */
public final class ObservableValue {
    public static final Object NOT_SET = new Object();

    public final Object lock = new Object();
    public Object pendingValue = NOT_SET;
    public Object value = NOT_SET;
    public int version;

    public void setValue(Object value) {
        this.value = value;
        version++;
    }
}
