package unnamed;

/**
 * The collector of a flow: the owner that a FlowAbortException names and the receiver of a
 * completion Block.
 */
public interface FlowOwner {
}
