/*
 * Shows a survey page in a web view inside a fragment with a toolbar. newInstance stores the
 * survey URL in the fragment arguments, and createView reads it back. createView builds a
 * WebViewSession whose chrome client comes from SurveyWebClientFactory, binds the inflated web
 * widget to the session's interactor and then loads the URL. The toolbar's back icon delegates to
 * the activity's navigator.
 */
package survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.norlavia.android.alrevio.AlrevioFragment
import focus.ServiceLocator
import app.documents2.FinesScope
import documents.R
import fines.NavigatorProvider
import payment.callbacks.PaymentFormView
import app.web.UrlRequest
import app.web.WebViewSession
import app.webview.config.DefaultWebViewSettings
import webwidget.WebWidgetBinder
import webwidget.WebWidgetFactory

class SurveyFragment : AlrevioFragment() {

    /**
     * Resolved when the fragment object is constructed, so FinesScope must already be registered
     * with ServiceLocator before any SurveyFragment is created.
     */
    private val finesScope: FinesScope = ServiceLocator.get(FinesScope::class.java)


    companion object {
        fun newInstance(surveyUrl: String): SurveyFragment {
            val args = Bundle()
            args.putString("SURVEY_URL", surveyUrl)
            val fragment = SurveyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.fines_survey_fragment, parent, false)

        // Null when the hosting activity does not implement NavigatorProvider; the back click then
        // does nothing.
        val navigator = (activity as? NavigatorProvider)?.navigator

        val toolbar = layout.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.toolbar_navigation_icon)
        toolbar.setNavigationOnClickListener { view -> onNavigationClick(navigator, view) }

        // A missing argument falls back to an empty string, so UrlRequest always receives a
        // non-null value.
        val surveyUrl = arguments?.getString("SURVEY_URL") ?: ""
        val webContainer = layout.findViewById<ViewGroup>(R.id.webview_container)

        val widget = WebWidgetFactory(false).inflate(webContainer)
        // The session keeps its web state in the named store "survey_web_view" and shares the
        // cookie manager from FinesScope; its chrome client reports load failures to analytics.
        val webSession = WebViewSession.Builder(widget.webView, lifecycleOwnerLifecycle, finesScope.alrevioCookieManager, getNamedStore("survey_web_view"))
                .setLogging(false)
                .addSettingsCustomizer(DefaultWebViewSettings())
                .setChromeClientFactory(SurveyWebClientFactory(finesScope.analytics))
                .build()
        WebWidgetBinder(widget, webSession.interactor, createController())

        // Loading starts only after the binder has connected the widget to the interactor.
        webSession.interactor.loadUrl(UrlRequest(surveyUrl))

        return layout
    }

    private fun onNavigationClick(navigator: PaymentFormView?, view: View) {
        navigator?.goBack()
    }

}
