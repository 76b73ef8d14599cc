/*
 * Value key pairing a type with an annotation type, where NoAnnotation marks the unannotated case.
 * Equality needs the exact ClassPair class and both classes equal.
 */
package unnamed;

public final class ClassPair {
    public final Class annotationType;
    public final Class type;

    public ClassPair(Class annotationType, Class type) {
        this.annotationType = annotationType;
        this.type = type;
    }

    public static ClassPair ofType(Class type) {
        return new ClassPair(NoAnnotation.class, type);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ClassPair.class != obj.getClass()) {
            return false;
        }
        ClassPair pair = (ClassPair) obj;
        return this.type.equals(pair.type) && this.annotationType.equals(pair.annotationType);
    }

    @Override
    public final int hashCode() {
        // Computed as annotationType's hash plus 31 times type's hash, so swapping the two classes
        // usually changes the result.
        return this.annotationType.hashCode() + (this.type.hashCode() * 31);
    }

    @Override
    public final String toString() {
        Class cls = this.type;
        Class cls2 = this.annotationType;
        // An unannotated pair prints as the bare type name, such as java.lang.String. Otherwise it
        // prints '@', the annotation name, a space, then the type name.
        if (cls2 == NoAnnotation.class) {
            return cls.getName();
        }
        return "@" + cls2.getName() + " " + cls.getName();
    }
}
