/*
 * Serializable abstract Describable that exposes a companion and one static lazy value created by
 * LazyFactory in PUBLICATION mode.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

@SerializableClass
public abstract class LazyBase implements Describable {

    @NotNull
    public static final LazyBaseCompanion Companion = new LazyBaseCompanion();

    public static final LazyValue lazyHolder = LazyFactory.create(LazyMode.PUBLICATION, Initializers.LAZY_BASE);
}
