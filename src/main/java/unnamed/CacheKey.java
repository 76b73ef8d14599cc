/*
 * Value key for a cache entry, combining a key object, a type, media variations, a locale object,
 * a load option, start and end times, and a width and height. Equality and the hash both use all
 * nine fields, so two keys match only when every field matches.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey implements CacheKeyType
{
    public final Object mKey;
    public final int mType;
    public final MediaVariations mMediaVariations;
    public final Object mLocale;
    public final int mLoadOption;
    public final long mStartTime;
    public final long mEndTime;
    public final int mWidth;
    public final int mHeight;
    
    public CacheKey(final Object target, final int mType, final MediaVariations mMediaVariations, final Object target2, final int mLoadOption, final long n, final long mEndTime, final int mWidth, final int mHeight) {
        this.mKey = target;
        this.mType = mType;
        this.mMediaVariations = mMediaVariations;
        this.mLocale = target2;
        this.mLoadOption = mLoadOption;
        this.mStartTime = n;
        this.mEndTime = mEndTime;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
    }
    
    /**
     * Uses an exact class check rather than instanceof. Object fields go through Objects.equals,
     * so two null keys or locales count as equal. Keys that differ only in width, say 100 and 200,
     * are unequal.
     */
    @Override
    public final boolean equals(final Object o) {
        final boolean b = true;
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (CacheKey.class != o.getClass()) {
                return false;
            }
            final CacheKey cacheKey = (CacheKey)o;
            if (this.mType != cacheKey.mType || this.mLoadOption != cacheKey.mLoadOption || this.mStartTime != cacheKey.mStartTime || this.mEndTime != cacheKey.mEndTime || this.mWidth != cacheKey.mWidth || this.mHeight != cacheKey.mHeight || !java.util.Objects.equals(this.mKey, cacheKey.mKey) || !java.util.Objects.equals(this.mLocale, cacheKey.mLocale) || !java.util.Objects.equals(this.mMediaVariations, cacheKey.mMediaVariations)) {
                return false;
            }
            return b;
        }
        else {
            return false;
        }
    }
    
    /**
     * Hashes the same nine fields that equals compares, boxing the primitives, so equal keys
     * always hash alike. A field added to one method must be added to the other to keep that true.
     */
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { this.mKey, this.mType, this.mMediaVariations, this.mLocale, this.mLoadOption, this.mStartTime, this.mEndTime, this.mWidth, this.mHeight });
    }
}
