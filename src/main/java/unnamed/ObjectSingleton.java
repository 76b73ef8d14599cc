/*
 * Exposes one shared ObjectSingleton instance, created during class initialization.
 */
package unnamed;

public final class ObjectSingleton implements ObjectKind {
    public static final ObjectSingleton INSTANCE;

    static {
        ObjectSingleton objectSingleton;
        objectSingleton = new ObjectSingleton();
        INSTANCE = objectSingleton;
    }
}
