package com.ixnetor.wordfeud.model;

import com.ixnetor.wordfeud.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a rating history mapping times to rating numbers. This is a simple representation
 * which keeps track of knowledge about the highest and lowest rating obtained, and the latest
 * timestamp recorded.
 * <p>
 * The history stored by this class is not necessarily a dense history, ie. there might be gaps
 * between entries as this is allowed by its internal storage. Entries should be added with
 * ascending timestamps otherwise invalid state and exceptions might occur.
 * <p>
 * There is a single convenience method which automatically extends latest rating, {@link
 * #extendLatestRatingToToday()}.
 * 
 */
public class RatingHistory {

    private ArrayList<RatingHistoryEntry> mEntries;

    /**
     * The bounds start at opposite extremes so the first rating added becomes both lowest and
     * highest. Ratings are ints, so no real rating can equal these long sentinels.
     */
    private long mLowestRating = Long.MAX_VALUE;
    private long mHighestRating = Long.MIN_VALUE;

    /**
     * Creates a new RatingHistory instance. No rating histories is initally added, thus the
     * history is initially empty.
     * 
     * @param initialCapacity The capacity of the internal storage. Set the capacity according to
     *            expected number of entries, if known.
     */
    public RatingHistory(int initialCapacity) {
        mEntries = new ArrayList<RatingHistoryEntry>(initialCapacity);
    }

    /**
     * Add a new rating history to this model.
     * 
     * @param timestamp Use UTC millisecond timestamp.
     * @param rating The rating to add.
     */
    public void addRatingHistory(long timestamp, int rating) {
        RatingHistoryEntry entry = new RatingHistoryEntry(timestamp, rating);
        mEntries.add(entry);
        // Every entry passes through here, which keeps the bounds current. For example, adding
        // 1200 and then 1350 gives lowest 1200 and highest 1350.
        checkRatingBounds(entry);
    }

    /**
     * Convenience method which extends latest rating to today. If current stored history is
     * empty ({@link #isEmpty()} returns {@code true}), nothing is done. Otherwise, if the latest
     * stored timestamp is before today, the latest stored rating is added again with today's
     * timestamp. The {@link DateUtils} class is used in order to determine today's timestamp.
     */
    public void extendLatestRatingToToday() {
        if (!isEmpty()) {
            RatingHistoryEntry lastEntry = getLatestEntry();
            long today = DateUtils.getMillisecondsSince1970ForToday();
            // The check is strictly earlier, so calling this twice on the same day adds only one
            // entry. It relies on entries being ascending, so that the last entry is the latest.
            if (lastEntry.timestamp < today) {
                addRatingHistory(today, lastEntry.rating);
            }
        }
    }

    /**
     * Gets whether this model is empty, ie. no entries are added so far.
     * 
     * @return {@code true} if empty. No entries have yet been added.
     */
    public boolean isEmpty() {
        return mEntries.isEmpty();
    }

    /**
     * Gets the number of entries in the history model.
     * 
     * @return The number of entries. Returns 0 if model is empty.
     */
    public int count() {
        return mEntries.size();
    }

    /**
     * Exposing all entries. Meant for iterative purposes only, client MUST NOT modify the state by
     * using this medthod.
     * 
     * @return List of entries. List might be empty.
     */
    public List<RatingHistoryEntry> getEntries() {
        // This returns the live list, not a copy. Entries added or changed through it skip
        // checkRatingBounds, and the lowest and highest values would then no longer match.
        return mEntries;
    }

    /**
     * Gets lowest entered rating value. If no entries have been added, {@code Long.MAX_VALUE} is
     * returned (as the model is empty, nothing is actually known of lowest alotted rating).
     * 
     * @return The lowest entered rating.
     */
    public long getLowestRating() {
        return mLowestRating;
    }

    /**
     * Gets highest entered rating value. If no entries have been added, {@code Long.MIN_VALUE} is
     * returned (as the model is empty, nothing is actually known of highest alotted rating).
     * Client should make sure to check whether is empty through {@link #isEmpty()} before using
     * this information.
     * 
     * @return The highest entered rating value.
     */
    public long getHighestRating() {
        return mHighestRating;
    }

    /**
     * Gets first occurring timestamp.
     * 
     * @return First timestamp of type {@code long} (UTC millisecond timestamp). Throws if no
     *         entries exist, ie. model is empty. <b>Always check {@link #isEmpty()} before using
     *         this information</b>.
     */
    public long getEarliestTimestamp() {
        // On an empty history get(0) throws IndexOutOfBoundsException. Index 0 is the earliest
        // only if entries were added in ascending order.
        return mEntries.get(0).timestamp;
    }

    /**
     * Gets most recent occurring timestamp.
     * 
     * @return Most recent timestamp of type {@code long} (UTC millisecond timestamp). Throws if
     *         no entries exist, ie. model is empty. <b>Always check {@link #isEmpty()} before using
     *         this information</b>.
     */
    public long getLatestTimestamp() {
        return getLatestEntry().timestamp;
    }

    private RatingHistoryEntry getLatestEntry() {
        // When the list is empty, size() - 1 is -1 and get() throws, so callers check isEmpty()
        // first.
        return mEntries.get(mEntries.size() - 1);
    }

    private void checkRatingBounds(RatingHistoryEntry entry) {
        int rating = entry.rating;
        if (rating < mLowestRating) {
            mLowestRating = rating;
        }
        if (rating > mHighestRating) {
            mHighestRating = rating;
        }
    }

    @Override
    public String toString() {
        // Used for verbose debugging purposes.
        StringBuilder sb = new StringBuilder();
        int entryCount = mEntries.size();
        for (int i = 0; i < entryCount; i++) {
            RatingHistoryEntry entry = mEntries.get(i);
            sb.append('[').append(entry.timestamp).append(", ");
            sb.append(entry.rating).append(']');
            // No separator follows the last entry, so two entries print as "[t1, r1], [t2, r2]".
            if (i < (entryCount - 1)) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

	/**
	 * Represents an entry in the rating history.
	 * 
	 */
    public static class RatingHistoryEntry {
        /**
         * UTC millisecond timestamp.
         */
        public long timestamp;

        /**
         * The rating value at the specified timestamp.
         */
        public int rating;

        /**
         * Creates a new RatingHistoryEntry instance.
         * 
         * @param timestamp UTC millisecond timestamp.
         * @param rating Rating value at specified timestamp.
         */
        public RatingHistoryEntry(long timestamp, int rating) {
            this.timestamp = timestamp;
            this.rating = rating;
        }
    }

}
