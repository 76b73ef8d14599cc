/*
 * Creation extras whose map starts with the entries of another extras object; the int constructor
 * starts from the empty instance and ignores its argument.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CopiedLinkedMap extends CreationExtras {
    public CopiedLinkedMap(int ignored) {
        this(EmptyCreationExtras.INSTANCE);
    }

    public CopiedLinkedMap(CreationExtras initialExtras) {
        super();
        initialExtras.getClass();
        LinkedHashMap initialMap = initialExtras.a;
        initialMap.getClass();
        this.a.putAll(initialMap);
    }
}
