/*
 * Abstract ListBase subclass that marks its lists as RandomAccess and ReadOnlyList.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractRandomAccessList extends ListBase implements RandomAccess, ReadOnlyList {
    protected AbstractRandomAccessList() {
        super();
    }
}
