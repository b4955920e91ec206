package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A reference to the one-argument method name of owner, bound to receiver: invoking it calls that
 * method. signature and the two flags describe the reference and are not needed to call it.
 */
public final class FunctionReference implements Function1<Object, Object> {
    public final Object receiver;
    public final Method method;

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int syntheticFlags) {
        this.receiver = receiver;
        Method found = null;
        for (Method m : owner.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == arity) {
                found = m;
                break;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("No method " + name + " " + signature + " in " + owner.getName());
        }
        this.method = found;
    }

    @Override
    public Object invoke(Object argument) {
        try {
            Object result = method.invoke(receiver, argument);
            return method.getReturnType() == void.class ? Unit.INSTANCE : result;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
