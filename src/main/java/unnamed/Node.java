/*
 * Holds an integer range from start to end, a parent reference that starts as null, and an
 * initially empty HashMap of children.
 */
package unnamed;

import java.util.HashMap;

public final class Node
{
    public final HashMap children;
    public Node parent;
    public final int end;
    public int start;
    
    /**
     * Rejects a start greater than end with IllegalArgumentException. start stays mutable while
     * end is final, and later writes to start are not rechecked.
     */
    public Node(final int n, final int end) {
        this.children = new HashMap(0);
        if (n <= end) {
            this.start = n;
            this.end = end;
            this.parent = null;
            return;
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * Uses the identity hash rather than the range, so nodes with equal bounds still print
     * differently. For example, hash 12345 gives "Node12345", with the builder sized 5 digits plus
     * 4.
     */
    @Override
    public final String toString() {
        final int identityHashCode = System.identityHashCode(this);
        final StringBuilder sb = new StringBuilder(String.valueOf(identityHashCode).length() + 4);
        return sb.append("Node").append(identityHashCode).toString();
    }
}
