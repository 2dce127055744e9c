/*
 * Maps each transport Priority to a fixed int and back. A static block fills a HashMap with three
 * pairs and then copies each pair into a SparseArray keyed by the int, so both directions cover
 * the same three values. Lookups throw instead of returning a default.
 */
package analytics.priority;

import android.util.SparseArray;

import java.util.HashMap;

import transport.Priority;

public final class PriorityMapping {

    private static SparseArray<Priority> valueToPriority = new SparseArray<>();
    private static HashMap<Priority, Integer> priorityToValue = new HashMap<>();

    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);

        for (Priority priority : priorityToValue.keySet()) {
            // The HashMap's iteration order doesn't matter, because SparseArray.append falls back
            // to a sorted insert when a key arrives out of order. For example, fromValue(2) gives
            // HIGHEST and fromValue(3) throws.
            valueToPriority.append(priorityToValue.get(priority), priority);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = priorityToValue.get(priority);
        // Reached for null or for any Priority other than DEFAULT, VERY_LOW or HIGHEST.
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority fromValue(int value) {
        Priority priority = valueToPriority.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }

}
