/*
 * Closes an hj0 channel. With no error, it starts the channel's flushAndClose as a coroutine in a
 * shared jj0 scope. With an error, it passes the throwable straight to channel.a.
 */
package unnamed;

import kotlin.Unit;

public abstract class ChannelCloser {
    public static final jj0 DEFAULT_SCOPE = new jj0();

    public static final void closeChannel(hj0 channel, Throwable th) {
        // getClass serves as the null check, so a null channel throws NullPointerException before
        // either branch runs.
        channel.getClass();
        if (th == null) {
            yb closeReference = new yb(1, channel, hj0.class, "flushAndClose", "flushAndClose(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 13);
            jj0 scope = DEFAULT_SCOPE;
            try {
                scope.getClass();
                kotlin.coroutines.g context = scope.a;
                // runs flushAndClose as a coroutine in the default scope
                t81 continuation = hj3.b(context == kotlin.coroutines.g.a ? new bj3(scope, closeReference) : new cj3(scope, context, closeReference));
                nt5 resultCompanion = rt5.b;
                ux0.E(continuation, Unit.a);
                return;
            } catch (Throwable th2) {
                // Any failure while starting the coroutine is passed to hr4.n together with the
                // scope.
                hr4.n(scope, th2);
                throw null;
            }
        } else {
            channel.a(th);
        }
    }
}
