/*
 * Mutable holder for one object. The one-argument constructor sets the value; the no-argument one
 * leaves it null.
 */
package unnamed;

import java.util.HashMap;

public final class ConfigHolder {
    public Object value;

    public ConfigHolder(Object obj) {
        this.value = obj;
    }

    public static com.google.android.exoplayer2.drm.a createDrmSessionManager(er source) {
        new g53(0);
        source.getClass();
        new HashMap<>();
        throw null;
    }

    public ConfigHolder() {
    }
}
