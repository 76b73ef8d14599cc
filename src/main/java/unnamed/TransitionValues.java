/*
 * Pairs a View with a key-to-value map plus a list of transitions. Equality and hashing use only
 * the view and the map.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {

    /**
     * The values tracked by the Transition subclasses, by key.
     */
    public final HashMap values = new HashMap<>();

    /**
     * The View with these values.
     */
    public final View view;

    /**
     * Not part of equals, hashCode or toString.
     */
    public final ArrayList trackedTransitions = new ArrayList<>();

    /**
     * Construct and initialize the TransitionValues object.
     *
     * @param view The View for these values.
     */
    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) other;
            // The view is compared by identity and values by map equality, so two holders for one
            // view with equal maps are equal.
            return this.view == that.view && this.values.equals(that.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computed as 31 * view.hashCode() + values.hashCode(). Equal objects share the same view,
        // so their hashes match.
        int result = 31 * view.hashCode();
        result = result + values.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The header ends in "values:" with no newline, so the first key appears on that same
        // line.
        String returnValue = new StringBuilder("TransitionValues@" + Integer.toHexString(hashCode()) + ":\n").append("    view = ")
                .append(view).append("\n").toString().concat("    values:");
        for (String key : (Set<String>) values.keySet()) {
            returnValue += "    " + key + ": " + values.get(key) + "\n";
        }
        return returnValue;
    }
}
