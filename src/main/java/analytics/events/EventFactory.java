package analytics.events;

import app.analytics.AnalyticsEvent;

/**
 * Makes an EVENT from a category resource id and an action; the label variant adds label.
 */
public interface EventFactory<EVENT extends AnalyticsEvent> {

    EVENT event(int categoryId, String action);

    EVENT event(int categoryId, String action, String label);

}
