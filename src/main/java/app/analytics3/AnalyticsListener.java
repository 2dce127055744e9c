/*
 * Receives analytics messages from the connector and routes each named event to one of two
 * callbacks based on the event's origin. onMessage drops null bundles and bundles without a
 * "name", and substitutes an empty Bundle when "params" is absent. dispatch picks the crashlytics
 * callback when the params hold "_o" = "clx" and the default callback otherwise. If the chosen
 * callback is unset, the event is dropped.
 */
package app.analytics3;

import android.os.Bundle;

import app.analytics.connector.AnalyticsConnector;
import app.analytics.events.EventCallback;
import app.log.FirebaseLogger;

import java.util.Locale;

class AnalyticsListener implements AnalyticsConnector.Listener {
    private EventCallback defaultListener;
    private EventCallback crashlyticsListener;

    private static void deliver(final EventCallback eventCallback, final String s, final Bundle bundle) {
        if (eventCallback == null) {
            return;
        }
        eventCallback.onEvent(s, bundle);
    }

    private void dispatch(final String s, final Bundle bundle) {
        // For example, params with "_o" = "clx" go to crashlyticsListener, while a missing "_o" or
        // any other value goes to defaultListener.
        deliver("clx".equals(bundle.getString("_o")) ? this.crashlyticsListener : this.defaultListener, s, bundle);
    }

    @Override
    public void onMessage(final int n, final Bundle bundle) {
        FirebaseLogger.getInstance().info(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", n, bundle));
        if (bundle == null) {
            return;
        }
        final String string = bundle.getString("name");
        if (string != null) {
            Bundle bundle2 = bundle.getBundle("params");
            if (bundle2 == null) {
                bundle2 = new Bundle();
            }
            this.dispatch(string, bundle2);
        }
    }

    public void setDefaultListener(final EventCallback defaultListener) {
        this.defaultListener = defaultListener;
    }

    public void setCrashlyticsListener(final EventCallback crashlyticsListener) {
        this.crashlyticsListener = crashlyticsListener;
    }
}
