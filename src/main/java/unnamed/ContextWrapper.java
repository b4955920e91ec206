/*
 * Passes its ServiceHost straight to ContextBase and adds nothing else.
 */
package unnamed;

public final class ContextWrapper extends ContextBase {
    public ContextWrapper(ServiceHost serviceHost) {
        super(serviceHost);
    }
}
