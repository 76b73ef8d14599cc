package com.ixnetor.wordfeud.testing;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/**
 * Stands where a screen's listener or callback would be: every call that the app's service makes
 * on it (on the main looper) is recorded by method name, in order, so a test can wait for it.
 */
public final class ServiceCalls {
    private static final AtomicInteger sNames = new AtomicInteger();
    private final List<String> mNames = new ArrayList<>();
    private final List<Object[]> mArgs = new ArrayList<>();
    private int mTaken;

    /** A username that no other test of this server has used, e.g. "ann12". */
    public static String uniqueName(String prefix) {
        return prefix + sNames.incrementAndGet();
    }

    /** A listener or callback of the given interface that records its calls here. */
    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            mNames.add(method.getName());
            mArgs.add(args == null ? new Object[0] : args);
            return null;
        }));
    }

    /** Waits for the next call, checks that it is the named one and returns its arguments. */
    public Object[] next(String name) {
        Ui.waitFor(() -> mNames.size() > mTaken);
        Object[] args = mArgs.get(mTaken);
        assertEquals("call " + mTaken + " " + Arrays.toString(args), name, mNames.get(mTaken));
        mTaken++;
        return args;
    }
}
