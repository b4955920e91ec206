package unnamed;

/**
 * A child's link to its parent job, through which the child reports its own cancellation.
 */
public interface ChildHandle {
    boolean childCancelled(Throwable cause);

    Job getParent();
}
