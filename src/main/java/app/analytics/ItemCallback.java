/*
 * Receives one analytics event of type E through a single method.
 */
package app.analytics;

public interface ItemCallback<E extends AnalyticsEvent> {

	void onItem(E event);

}
