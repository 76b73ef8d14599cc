/*
 * Immutable value holder describing an intent: package, class, request code, action and an extras
 * map. Equality, hashing and the string form all come from one ordered list of the five fields, so
 * instances with equal fields compare and hash alike.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class AndroidNotificationIntent {
    public final String action;
    public final Map extras;
    public final String className;
    public final String packageName;
    public final long requestCode;

    public AndroidNotificationIntent(String packageName, String className, long requestCode, String action, Map extras) {
        this.packageName = packageName;
        this.className = className;
        this.requestCode = requestCode;
        this.action = action;
        this.extras = extras;
    }

    /**
     * Boxes requestCode so all five fields fit in one list. This order drives both equals and
     * hashCode, so any new field must be added here.
     */
    public final List components() {
        return java.util.Arrays.asList(new Object[]{this.packageName, this.className, Long.valueOf(this.requestCode), this.action, this.extras});
    }

    @Override
    public final boolean equals(final Object o) {
        // A null argument fails this instanceof test, so equals(null) returns false before any
        // field is read.
        if (!(o instanceof AndroidNotificationIntent)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return this.components().equals(((AndroidNotificationIntent)o).components());
    }

    @Override
    public final int hashCode() {
        return this.components().hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("AndroidNotificationIntent(packageName=").append(this.packageName).append(", className=").append(this.className).append(", requestCode=")
                .append(this.requestCode)
                .append(", action=").append(this.action)
                .append(", extras=").append(this.extras)
                .append(")").toString();
    }
}
