package webwidget

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Builds a WebView inside a pull-to-refresh layout; refreshEnabled says whether the pull reloads.
 */
class WebWidgetFactory(private val refreshEnabled: Boolean = true) {

    /** Adds the widget's view to the container and returns the widget. */
    fun inflate(container: ViewGroup): WebWidget =
        WebWidget(container.context, refreshEnabled).also { container.addView(it.getView(), MATCH_PARENT, MATCH_PARENT) }

    /** A widget the caller adds to its own layout (the document-adding feedback page). */
    fun create(context: android.content.Context): WebWidget = WebWidget(context, refreshEnabled)

    class WebWidget(context: android.content.Context, refreshEnabled: Boolean) {
        val webView = WebView(context)
        private val refresh = SwipeRefreshLayout(context).apply {
            addView(webView, MATCH_PARENT, MATCH_PARENT)
            isEnabled = refreshEnabled
        }

        fun getView(): ViewGroup = refresh

        fun setOnRefreshListener(listener: () -> Unit) = refresh.setOnRefreshListener {
            refresh.isRefreshing = false
            listener()
        }
    }
}
