/*
 * Receives an analytics event of type E together with its InterceptorChain.
 */
package app.analytics;

public interface SourcedCallback<E extends AnalyticsEvent> {

	void onEvent(E event, InterceptorChain chain);

}
