/*
 * A shared name-to-KeyParameters registry under one lock, where the first value stored for a name
 * is kept. Inserting an equal value again does nothing; a different value throws
 * GeneralSecurityException naming both.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ParametersRegistry {

    public static final ParametersRegistry INSTANCE = new ParametersRegistry();
    public final HashMap parameters = new HashMap();

    public final void putParameters(String name, KeyParameters value) throws GeneralSecurityException {
        synchronized (this) {
            if (this.parameters.containsKey(name)) {
                if (!((KeyParameters) this.parameters.get(name)).equals(value)) {
                    throw new GeneralSecurityException("Parameters object with name " + name + " already exists (" + this.parameters.get(name) + "), cannot insert " + value);
                }
            } else {
                this.parameters.put(name, value);
            }
        }
    }

    public final synchronized void putAllParameters(Map map) throws GeneralSecurityException {
        // Entries are added one by one, so a conflict stops the loop and leaves earlier entries in
        // place; putParameters can relock the monitor because it is reentrant.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            putParameters((String) entry.getKey(), (KeyParameters) entry.getValue());
        }
    }
}
