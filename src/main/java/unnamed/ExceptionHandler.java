/*
 * A coroutine context element, stored under ExceptionHandlerKey.INSTANCE, that reports each
 * coroutine error and then passes it on. The request's primaryContext is checked first. Its
 * fallbackContext is used only when the primary context holds no handler under the same key.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineErrorHandler {
    public final HandlerContexts request;
    public final ScopeInfo scope;

    public ExceptionHandler(ScopeInfo scopeInfo, HandlerContexts contexts) {
        super(ExceptionHandlerKey.INSTANCE);
        scope = scopeInfo;
        request = contexts;
    }

    // Reports the error, then delegates to a handler in the primary context, the fallback context, or rethrows.
    @Override
    public final void handleException(CoroutineContext context, Throwable error) throws Throwable {
        // Reporting runs before any delegation, so it happens even when the error is rethrown
        // below.
        ErrorReporting.report(error, new MessageSupplier(4, scope, request));
        CoroutineErrorHandler primaryHandler = (CoroutineErrorHandler) request.primaryContext.get(ExceptionHandlerKey.INSTANCE);
        if (primaryHandler != null) {
            primaryHandler.handleException(context, error);
        } else {
            CoroutineErrorHandler fallbackHandler = (CoroutineErrorHandler) request.fallbackContext.get(ExceptionHandlerKey.INSTANCE);
            if (fallbackHandler == null) {
                // When neither context has a handler, the error propagates to whoever called
                // handleException.
                throw error;
            }
            fallbackHandler.handleException(context, error);
        }
    }
}
