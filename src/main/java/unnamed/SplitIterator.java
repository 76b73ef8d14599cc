/*
 * Lazily splits a character sequence into strings. Subclasses find each separator, and this class
 * trims pieces, drops empty ones and applies a piece limit. hasNext computes at most one piece
 * ahead and caches it in nextValue. next hands it out and resets state to 2, so the following
 * hasNext computes again.
 */
package unnamed;

import java.util.Iterator;

public abstract class SplitIterator implements Iterator {
    public final CharSequence input;
    public int remainingLimit;
    public final boolean omitEmpty;
    public final CharMatcher trimmer;
    public int state = 2;
    public String nextValue;
    /**
     * Index where the next separator search starts; it becomes -1 once the input end has been
     * consumed.
     */
    public int searchPosition = 0;

    public SplitIterator(SplitSettings splitSettings, CharSequence input) {
        this.trimmer = (CharMatcher) splitSettings.trimmer;
        this.omitEmpty = splitSettings.omitEmpty;
        this.remainingLimit = splitSettings.limit;
        this.input = input;
    }

    @Override
    public final boolean hasNext() {
        int separatorStart;
        String s;
        int state = this.state;
        // State 4 is set while a piece is being computed, so a call arriving after a failed
        // computation lands here.
        if (state == 4) {
            Checks.unreachable();
            return false;
        }
        // The code 0 answers true with a piece already cached, 2 answers false, and anything else
        // computes the next piece.
        int computeNextState = Strings.stateOf(state);
        if (computeNextState == 0) {
            return true;
        }
        if (computeNextState == 2) {
            return false;
        }
        this.state = 4;
        int start = this.searchPosition;
        while (true) {
            int searchPosition = this.searchPosition;
            if (searchPosition == -1) {
                this.state = 3;
                s = null;
                break;
            }
            separatorStart = findSeparatorStart(searchPosition);
            CharSequence input = this.input;
            if (separatorStart == -1) {
                separatorStart = input.length();
                this.searchPosition = -1;
            } else {
                this.searchPosition = findSeparatorEnd(separatorStart);
            }
            int nextPos = this.searchPosition;
            // A zero-width separator at the piece start would give an empty piece and no progress.
            // So the search moves one character on while start is kept, or becomes -1 past the
            // end.
            if (nextPos == start) {
                int nextPos2 = nextPos + 1;
                this.searchPosition = nextPos2;
                if (nextPos2 > input.length()) {
                    this.searchPosition = -1;
                }
            } else {
                // With whitespace trimming, " b" between two separators becomes "b".
                while (start < separatorStart && this.trimmer.matches(input.charAt(start))) {
                    start++;
                }
                while (separatorStart > start && this.trimmer.matches(input.charAt(separatorStart - 1))) {
                    separatorStart--;
                }
                // An empty piece is skipped by restarting at the next search position. If that
                // position is -1, the loop ends with no piece.
                if (this.omitEmpty && start == separatorStart) {
                    start = this.searchPosition;
                } else {
                    // Example with a comma separator and limit 2: "a,b,c" gives "a", then "b,c".
                    if (this.remainingLimit == 1) {
                        // Last allowed piece: take the rest of the input, trimmed at the end
                        separatorStart = input.length();
                        this.searchPosition = -1;
                        while (separatorStart > start && this.trimmer.matches(input.charAt(separatorStart - 1))) {
                            separatorStart--;
                        }
                    } else {
                        this.remainingLimit--;
                    }
                    s = input.subSequence(start, separatorStart).toString();
                    break;
                }
            }
        }
        // Example with a comma separator, whitespace trimming and omitEmpty: "a, b,,c" yields "a",
        // "b", "c", because the empty piece between the two commas is skipped.
        this.nextValue = s;
        if (this.state != 3) {
            this.state = 1;
            return true;
        }
        // At the end nextValue is null and state stays 3, so later calls answer false.
        return false;
    }

    @Override
    public final Object next() {
        // Calls hasNext first, so next works without a prior hasNext call.
        if (hasNext()) {
            this.state = 2;
            String str = this.nextValue;
            this.nextValue = null;
            return str;
        } else {
            Iterators.throwNoSuchElement();
            return null;
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public abstract int findSeparatorEnd(int i);

    public abstract int findSeparatorStart(int i);
}
