/*
 * Wraps one v2_2 instance behind readable method names. Each public method forwards its arguments
 * unchanged to a single call on that instance and returns whatever it returns. The class keeps no
 * state of its own besides the final reference set in the constructor.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.v2_2;

import measurement.AnalyticsCallback;

import java.util.List;
import java.util.Map;

public class MeasurementBridge {

    private final v2_2 measurement;

    public MeasurementBridge(v2_2 measurement) {
        this.measurement = measurement;
    }

    public void logEvent(String source, String name, Bundle bundle) {
        measurement.E(source, name, bundle);
    }

    public List<Bundle> getConditionalUserProperties(String source, String name) {
        return measurement.y(source, name);
    }

    public int getMaxUserProperties(String source) {
        return measurement.n(source);
    }

    public Map<String, Object> getUserProperties(String source, String name, boolean flag) {
        return measurement.z(source, name, flag);
    }

    public void setConditionalUserProperty(String source, String name, Bundle bundle) {
        measurement.H(source, name, bundle);
    }

    public void registerListener(MeasurementListener listener) {
        measurement.b(listener);
    }

    public void clearConditionalUserProperty(Bundle bundle) {
        measurement.c(bundle);
    }

    public void setUserProperty(String source, String name, Object value) {
        // The fourth argument is always true, so callers of this wrapper can't choose it.
        measurement.f(source, name, value, true);
    }

    public final void setDataCollectionEnabled(boolean enabled) {
        measurement.e(enabled);
    }

    /**
     * This subtype of AnalyticsCallback adds nothing, but registerListener accepts only it, so
     * listeners must implement this interface rather than the base one.
     */
    public interface MeasurementListener extends AnalyticsCallback {
    }

}
