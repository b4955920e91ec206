/*
 * Shared no-op handle whose dispose does nothing, which has no parent, and which refuses every
 * child cancellation by returning false.
 */
package unnamed;

public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final void dispose() { }

    @Override
    public final boolean childCancelled(final Throwable cause) {
        return false;
    }

    @Override
    public final Job getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
