/*
 * Holds back analytics listeners and events until a Deferred AnalyticsConnector becomes available,
 * then switches both to live delivery. The constructor subscribes to the deferred connector. Until
 * the connector arrives, listeners go to the initial ListenerSink and events to the initial
 * EventSink; listeners are also kept in pendingListeners while that sink is a PendingListenerSink.
 * When the connector arrives, onConnectorAvailable registers an AnalyticsListener, hands the
 * remembered listeners to an EventBroadcaster, and swaps both volatile sinks under the object
 * lock. The sinks returned by getEventSink and getListenerSink read the fields on each call, so
 * callers that hold them pick up the swap.
 */
package app.analytics3;

import android.os.Bundle;

import app.analytics.connector.AnalyticsConnector;
import app.analytics.events.ConnectorSink;
import app.analytics.events.DefaultEventSink;
import app.analytics.events.DelayedEventSink;
import app.analytics.events.EventBroadcaster;
import app.analytics.events.EventSink;
import app.analytics.listeners.ListenerEntry;
import app.analytics.listeners.ListenerSink;
import app.analytics.listeners.PendingListenerSink;
import app.deferred.Deferred;
import app.deferred.DeferredProvider;
import app.log.FirebaseLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticsBridge {
    private final Deferred<AnalyticsConnector> connector;
    /**
     * Guarded by this; entries are appended only while the listener sink is pending, and the list
     * is read once, when the connector arrives.
     */
    private final List<ListenerEntry> pendingListeners;
    /**
     * Volatile so that forwardEvent can read the current sink without taking the lock.
     */
    private volatile EventSink listenerRegistration;
    private volatile ListenerSink analyticsListener;

    public AnalyticsBridge(final Deferred<AnalyticsConnector> connector) {
        this(connector, new PendingListenerSink(), new DefaultEventSink());
    }

    private void subscribeToConnector() {
        connector.whenAvailable(provider -> AnalyticsBridge.this.onConnectorAvailable(provider));
    }

    private void forwardEvent(final String eventName, final Bundle bundle) {
        // No lock is taken here, so an event that races the swap goes to whichever sink is
        // current: the initial one or the DelayedEventSink.
        listenerRegistration.logEvent(eventName, bundle);
    }

    private void addListener(final ListenerEntry listenerEntry) {
        synchronized (this) {
            // Remembered until the connector is available, then handed to the broadcaster.
            if (analyticsListener instanceof PendingListenerSink) {
                pendingListeners.add(listenerEntry);
            }
            // The entry is added to the current sink in every case, so during the pending phase
            // both the pending sink and the list hold it.
            analyticsListener.add(listenerEntry);
        }
    }

    private void onConnectorAvailable(final DeferredProvider<AnalyticsConnector> provider) {
        FirebaseLogger.getInstance().debug("AnalyticsConnector now available.");
        final AnalyticsConnector analyticsConnector = provider.get();
        final ConnectorSink connectorSink = new ConnectorSink(analyticsConnector);
        final AnalyticsListener listener = new AnalyticsListener();
        // When registration fails nothing is swapped, and events and listeners keep going to the
        // initial sinks.
        if (registerListener(analyticsConnector, listener) != null) {
            FirebaseLogger.getInstance().debug("Registered Firebase Analytics listener.");
            final EventBroadcaster broadcaster = new EventBroadcaster();
            // Connector-bound events are wrapped in a DelayedEventSink configured with 500
            // milliseconds.
            final DelayedEventSink delayed = new DelayedEventSink(connectorSink, 500, TimeUnit.MILLISECONDS);
            // Uses the same lock as addListener, so no listener can be added to the list after the
            // loop copies it but before the sink is swapped.
            synchronized (this) {
                for (final ListenerEntry entry : pendingListeners) {
                    broadcaster.register(entry);
                }
                // AnalyticsListener sends events whose origin is "clx" to the delayed connector
                // sink and all other events to the broadcaster.
                listener.setDefaultListener(broadcaster);
                listener.setCrashlyticsListener(delayed);
                this.analyticsListener = broadcaster;
                this.listenerRegistration = delayed;
            }
        } else {
            FirebaseLogger.getInstance().warning("Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    private static AnalyticsConnector.ListenerRegistration registerListener(final AnalyticsConnector analyticsConnector, final AnalyticsListener analyticsListener) {
        // Tries the "clx" origin first and falls back to "crash"; if both return null, the caller
        // treats the failure as a listener already being registered.
        AnalyticsConnector.ListenerRegistration listenerRegistration = analyticsConnector.registerListener("clx", analyticsListener);
        if (listenerRegistration == null) {
            FirebaseLogger.getInstance().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            listenerRegistration = analyticsConnector.registerListener("crash", analyticsListener);
            if (listenerRegistration != null) {
                FirebaseLogger.getInstance().warning("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return listenerRegistration;
    }

    public EventSink getEventSink() {
        // Each call returns a new lambda that forwards through the field's current value rather
        // than capturing a sink.
        return (s, bundle) -> AnalyticsBridge.this.forwardEvent(s, bundle);
    }

    public ListenerSink getListenerSink() {
        return listenerEntry -> AnalyticsBridge.this.addListener(listenerEntry);
    }

    public AnalyticsBridge(final Deferred<AnalyticsConnector> connector, final ListenerSink analyticsListener, final EventSink listenerRegistration) {
        this.connector = connector;
        this.analyticsListener = analyticsListener;
        this.pendingListeners = new ArrayList<ListenerEntry>();
        this.listenerRegistration = listenerRegistration;
        // Runs last so that every field is assigned before the connector callback can use it.
        this.subscribeToConnector();
    }
}
