/*
 * Creates the listener registry for the survey web view and reports survey load failures to
 * analytics. The registry wires a chrome client and an event client built from the given logger.
 * Both registered listeners end in trackError, which logs one survey load error event.
 */
package survey

import app.analytics.AnalyticsContainer
import analytics4.CommonEvent
import com.norlavia.android.alrevio.web.client.AlrevioWebChromeClient
import documents.R
import push.sync.Logger
import analytics.Analytics
import app.web.events.ListenerRegistryFactory
import app.web.events.WebEventClient
import app.web.events.WebListenerRegistry

class SurveyWebClientFactory(private val analytics: AnalyticsContainer) : ListenerRegistryFactory {

    override fun create(webLogger: Logger, chromeListeners: Analytics?): WebListenerRegistry {
        val registry = WebListenerRegistry(AlrevioWebChromeClient(webLogger, chromeListeners), WebEventClient(webLogger))
        registry.addResourceErrorListener(this::onReceivedError)
        registry.addPageFinishedListener(this::onUnsupportedUrl)
        return registry
    }

    /**
     * Every resource error is reported, whatever its code, description or URL.
     */
    private fun onReceivedError(errorCode: Int, description: CharSequence?, failingUrl: String?) {
        trackError()
    }

    // Any URL that is neither http nor www counts as a failed survey load
    private fun onUnsupportedUrl(url: String) {
        val isValidUrl = url.startsWith("http") || url.startsWith("www")
        if (!isValidUrl) trackError()
    }

    private fun trackError() {
        analytics.onItem(CommonEvent(R.string.analytics_category_topline, R.string.analytics_action_survey, R.string.analytics_label_survey_load_error))
    }

}
