/*
 * Wraps the given function in a LazyValue built by LazyFactory and returns that value's result
 * from getValue, ignoring the provider context.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LazyValueHolder implements ValueProvider {
    public final LazyValue value;

    public LazyValueHolder(Function0 function0) {
        this.value = LazyFactory.create(function0);
    }

    @Override
    public final Object getValue(ProviderContext context) {
        return this.value.getValue();
    }
}
