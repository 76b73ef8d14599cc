/*
 * Orders Comparable values in descending natural order, as a serializable singleton whose reverse
 * is NaturalOrder.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseNaturalOrdering extends OrderingBase implements Serializable {
    public static final ReverseNaturalOrdering INSTANCE;

    static {
        INSTANCE = new ReverseNaturalOrdering();
    }

    private Object readResolve() {
        return ReverseNaturalOrdering.INSTANCE;
    }

    @Override
    public final OrderingBase reverse() {
        return NaturalOrder.INSTANCE;
    }

    @Override
    public final int compare(Object left, Object right) {
        Comparable leftCast = (Comparable)left;
        Comparable rightCast = (Comparable)right;
        leftCast.getClass();
        // The same reference gives 0 without calling compareTo. Otherwise the operands swap, so
        // compare(1, 2) calls 2.compareTo(1) and returns a positive value. Only left is
        // null-checked.
        return leftCast == rightCast ? 0 : rightCast.compareTo(leftCast);
    }

    @Override
    public final String toString() {
        return "Ordering.natural().reverse()";
    }

    public ReverseNaturalOrdering() {
        super(0);
    }
}
