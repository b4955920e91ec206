package unnamed;

public final class TypeChecks {
    /** The cast to an extendable message, which no message of the app is. */
    public static void checkCast(Object message) {
        throw new ClassCastException(message.getClass().getName() + " cannot be cast to an extendable message");
    }
}
