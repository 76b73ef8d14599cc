/*
 * Immutable bundle of a reflective Method, its receiver object and one argument, all fixed at
 * construction.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectiveCall {
    public final Method method;
    public final Object receiver;
    public final Object argument;

    public ReflectiveCall(Method method, Object receiver, Object argument) {
        this.method = method;
        this.receiver = receiver;
        this.argument = argument;
    }
}
