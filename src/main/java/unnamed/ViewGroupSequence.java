/*
 * Kotlin Sequence over a ViewGroup. Each iterator() call returns a new lk7 over the same group, so
 * the sequence can be iterated more than once.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class ViewGroupSequence implements Sequence {
    final ViewGroup $this_iterator;

    public ViewGroupSequence(ViewGroup viewGroup) {
        this.$this_iterator = viewGroup;
    }

    @Override
    public final Iterator iterator() {
        ViewGroup viewGroup = this.$this_iterator;
        return new lk7(viewGroup);
    }
}
