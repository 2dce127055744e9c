/*
 * Orders MeasurementData objects by the canonical name of their runtime class, giving
 * LogCatTransport a fixed logging order.
 */
package app.analytics2;

import java.util.Comparator;

/**
 * helper class for sorting
 */
final class ClassNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ((MeasurementData) obj).getClass().getCanonicalName().compareTo(((MeasurementData) obj2).getClass().getCanonicalName());
    }

    ClassNameComparator(LogCatTransport transport) {}
}
