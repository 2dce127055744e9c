/*
 * Shows a feedback web form inside a web widget placed in the activity's content frame. onCreate
 * builds a WebViewSession around the widget's WebView, tied to the activity lifecycle and using
 * the shared cookie saver and a named store. It then connects the widget, the session interactor
 * and the controller, sets up the toolbar and finally loads the form URL.
 */
package ru.mibevia.fines.notifications.ui

import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

import app.notifications2.R

import app.web.UrlRequest
import app.web.WebViewSession

import com.norlavia.android.alrevio.AlrevioActivity

import webwidget.WebWidgetBinder
import webwidget.WebWidgetFactory

import notification.setup.AppScopes

import toolbar.ToolbarConfigurator

class DocumentAddingFeedbackActivity : AlrevioActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        val webWidget = WebWidgetFactory().create(this)
        val contentView =  findViewById<FrameLayout>(R.id.content_view)
        contentView.addView(webWidget.getView())
        val webSession = WebViewSession.Builder(
            webWidget.webView,
            lifecycle,
            AppScopes.coreNotificationScope.cookieSaver,
            getNamedStore("feedback_registry")
        )
            .setLogging(false)
            .build()
        // The binder takes the session's interactor, so the session must be built first.
        WebWidgetBinder(webWidget, webSession.interactor, createController())

        val toolbarConfigurator = ToolbarConfigurator(findViewById<Toolbar>(R.id.toolbar), this)
        toolbarConfigurator.setDisplayOptions(R.integer.display_options)
        toolbarConfigurator.setHomeButtonEnabled(true)
        toolbarConfigurator.setSubtitle(null)
        webSession.interactor.loadUrl(UrlRequest(URL))
    }

    companion object {
        private const val URL =
            "https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform"
    }
}
