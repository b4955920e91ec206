// Stands in for the Flutter engine's MethodCall: a method name and its arguments, with the channel
// the call belongs to.
package unnamed;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;
    public final EventChannel channel;

    public MethodCall(String method, Object arguments, EventChannel channel) {
        this.method = method;
        this.arguments = arguments;
        this.channel = channel;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        return (T) ((Map<?, ?>) arguments).get(key);
    }

    @Override
    public String toString() {
        return method + " " + arguments;
    }
}
