/*
 * Base for actions applied to a Set, each carrying an array of names.
 */
package unnamed;

import java.util.Set;

public abstract class NamedSetConsumer {
    public final String[] names;

    public NamedSetConsumer(String[] names) {
        this.names = names;
    }

    public abstract void apply(Set set);
}
