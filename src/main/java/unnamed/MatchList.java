/*
 * Read-only list with two views chosen by the constructor and stored as kind. Kind 0 reads a
 * RegexMatch's matcher groups as strings. Kind 1 reads a wrapped List from its last element to its
 * first. Every overridden method branches on kind and otherwise falls back to ReadOnlyList.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.ranges.IntRange;

/**
 * A {@code List} implementation which exposes the groups of a {@code RegexMatch}, or wraps another
 * {@code List} and provides reversed access to its elements.
 */
public final class MatchList extends ReadOnlyList {
    /**
     * Holds either the RegexMatch (kind 0) or the wrapped List (kind 1); methods cast it according
     * to kind.
     */
    public final Object source;
    public final int kind;

    public MatchList(RegexMatch match) {
        super(0);
        this.kind = 0;
        this.source = match;
    }

    public MatchList(List list) {
        super(0);
        this.kind = 1;
        this.source = list;
    }

    public boolean contains(Object object) {
        switch (this.kind) {
            default: {
                return super.contains(object);
            }
            case 0: 
        }
        // Group entries are always strings, so a non-String can never be found and is rejected
        // before the inherited search.
        if (!(object instanceof String)) return false;
        return super.contains((String)object);
    }

    @Override
    public final Object get(int n) {
        switch (this.kind) {
            default: {
                List list = (List)this.source;
                // An index n maps to lastIndex - n. With lastIndex 2, n 0 reads list element 2 and
                // n 2 reads element 0. Anything outside 0..lastIndex throws, and the message
                // prints the valid range.
                if (n < 0 || n > ErrorResults.lastIndex(this)) throw new IndexOutOfBoundsException(TextJoiner.surroundBuilder(n, "Element index ", " must be in range [").append(new IntRange(0, ErrorResults.lastIndex(this))).append("].").toString());
                return list.get(ErrorResults.lastIndex(this) - n);
            }
            case 0: 
        }
        // A group that took no part in the match gives null from the matcher and is reported as an
        // empty string.
        String group = ((RegexMatch)this.source).matcher.group(n);
        if (group != null) return group;
        return "";
    }

    public int indexOf(Object object) {
        switch (this.kind) {
            default: {
                return super.indexOf(object);
            }
            case 0: 
        }
        if (!(object instanceof String)) return -1;
        return super.indexOf((String)object);
    }

    @Override
    public Iterator iterator() {
        // Kind 1 iterates with ReversedListIterator starting at 0. Kind 0 uses the inherited
        // iterator, which reads through get.
        switch (this.kind) {
            default: {
                return super.iterator();
            }
            case 1: 
        }
        return new ReversedListIterator(this, 0);
    }

    public int lastIndexOf(Object object) {
        switch (this.kind) {
            default: {
                return super.lastIndexOf(object);
            }
            case 0: 
        }
        if (!(object instanceof String)) return -1;
        return super.lastIndexOf((String)object);
    }

    @Override
    public ListIterator listIterator() {
        switch (this.kind) {
            default: {
                return super.listIterator();
            }
            case 1: 
        }
        return new ReversedListIterator(this, 0);
    }

    @Override
    public ListIterator listIterator(int n) {
        switch (this.kind) {
            default: {
                return super.listIterator(n);
            }
            case 1: 
        }
        return new ReversedListIterator(this, n);
    }

    @Override
    public final int getSize() {
        switch (this.kind) {
            default: {
                return ((List)this.source).size();
            }
            case 0: 
        }
        // Group 0 is the whole match, so a pattern with two capture groups gives size 3.
        return ((RegexMatch)this.source).matcher.groupCount() + 1;
    }
}
