/*
 * Declares a factory that builds an EVENT from one resource id alone.
 */
package analytics.events;

import app.analytics.AnalyticsEvent;

public interface SimpleEventFactory2<EVENT extends AnalyticsEvent> {

    EVENT createEvent(int objectRes);

}
