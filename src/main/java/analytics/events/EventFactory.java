package analytics.events;

import app.analytics.AnalyticsEvent;

/**
 * Makes an EVENT from actionRes and section; the label variant adds label.
 */
public interface EventFactory<EVENT extends AnalyticsEvent> {

    EVENT createEvent(int actionRes, String section);

    EVENT createEventWithLabel(int actionRes, String section, String label);

}
