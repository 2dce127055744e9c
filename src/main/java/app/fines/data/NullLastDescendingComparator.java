/*
 * Sorts comparable values in descending natural order and places nulls after every non-null value.
 */
package app.fines.data;

import java.util.Comparator;

public class NullLastDescendingComparator<VALUE extends Comparable<VALUE>> implements Comparator<VALUE> {

    @Override
    public int compare(VALUE lhs, VALUE rhs) {
        if (lhs == null) {
            return rhs == null ? 0 : 1;
        }
        if (rhs == null) {
            return -1;
        }

        // The operands are swapped: for 5 and 3, 3.compareTo(5) is negative, so 5 comes first.
        return rhs.compareTo(lhs);
    }
}
