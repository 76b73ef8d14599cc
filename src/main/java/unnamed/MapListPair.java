/*
 * Holds a map and a list in final fields, with a shared EMPTY instance whose map and list are the
 * immutable Collections empties.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MapListPair {

    public static final MapListPair EMPTY = new MapListPair(Collections.emptyMap(), Collections.emptyList());
    public final Map map;

    public final List list;

    public MapListPair(Map map, List list) {
        this.map = map;
        this.list = list;
    }
}
