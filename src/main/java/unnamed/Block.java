package unnamed;

/**
 * An action run on a flow's collector with the cause the flow ended with (null if it completed).
 */
public interface Block {
    void run(FlowOwner scope, Throwable cause) throws Exception;
}
