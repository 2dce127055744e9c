package webwidget

import android.content.Context
import android.view.View
import android.webkit.WebView

/** Builds the web widget of a screen that shows one web page (the feedback form). */
class WebWidgetFactory {
    fun create(context: Context): WebWidget = WebWidget(WebView(context))
}

/** The page's WebView; it is the whole view of the widget. */
class WebWidget(val webView: WebView) {
    fun getView(): View = webView
}
