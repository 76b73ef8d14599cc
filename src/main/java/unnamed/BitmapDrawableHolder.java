/*
 * Immutable pair of a bitmap drawable and a cached flag, compared and hashed by value.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

public final class BitmapDrawableHolder {
    public final BitmapDrawable drawable;
    public final boolean isCached;

    public BitmapDrawableHolder(BitmapDrawable drawable, boolean isCached) {
        this.drawable = drawable;
        this.isCached = isCached;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            // Two holders are equal when the drawables are equal by their own equals and the flags
            // match.
            return (other instanceof BitmapDrawableHolder) && this.drawable.equals(((BitmapDrawableHolder) other).drawable) && this.isCached == ((BitmapDrawableHolder) other).isCached;
        }
        return true;
    }

    public final int hashCode() {
        // The drawable hash times 31 plus the flag's hash, so equal holders always hash alike.
        return Boolean.hashCode(this.isCached) + (this.drawable.hashCode() * 31);
    }
}
