package unnamed;

/**
 * An activity that has a lifecycle for the report fragment to drive.
 */
public interface LifecycleProvider {
    LifecycleState getLifecycle();
}
