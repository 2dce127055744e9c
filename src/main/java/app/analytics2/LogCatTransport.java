/*
 * Writes each delivered Measurement as one info-level logcat line, joining its data items' strings
 * in class-name order.
 */
package app.analytics2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LogPrinter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogCatTransport implements Transport {
    private static final Uri LOG_URI = new Uri.Builder().scheme("uri").authority("local").build();
    /**
     * Priority 4 is android.util.Log.INFO.
     */
    private final LogPrinter logPrinter = new LogPrinter(4, "GA/LogCatTransport");

    @Override // app.analytics2.Transport
    public final void deliver(Measurement measurement) {
        ArrayList arrayList = new ArrayList(measurement.getData());
        // Sorting a copy keeps the output order fixed and leaves the measurement's own data list
        // unchanged.
        Collections.sort(arrayList, new ClassNameComparator(this));
        StringBuilder sb = new StringBuilder();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            String str = ((MeasurementData) arrayList.get(i)).toString();
            // Empty strings are skipped and the separator goes only between kept items, e.g. "a",
            // "", "b" gives "a, b".
            if (!TextUtils.isEmpty(str)) {
                if (sb.length() != 0) {
                    sb.append(", ");
                }
                sb.append(str);
            }
        }
        this.logPrinter.println(sb.toString());
    }

    @Override // app.analytics2.Transport
    public final Uri getUri() {
        return LOG_URI;
    }
}
