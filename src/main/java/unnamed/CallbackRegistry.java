/*
 * Holds a single static insertion-ordered set shared by all callers.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class CallbackRegistry {

    public static final LinkedHashSet registry = new LinkedHashSet();
}
