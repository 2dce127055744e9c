package overlay

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The pull-to-refresh indicator of a screen: shown while a refresh runs, hidden when it stops.
 */
open class OverlayWidget(private val swipeRefreshLayout: SwipeRefreshLayout) {

    open fun show() {
        swipeRefreshLayout.isRefreshing = true
    }

    open fun hide() {
        swipeRefreshLayout.isRefreshing = false
    }

    fun isShown(): Boolean = swipeRefreshLayout.isRefreshing

    /** A pull shows the indicator, then the listener starts the refresh. */
    fun setOnRefreshListener(listener: () -> Unit) {
        swipeRefreshLayout.setOnRefreshListener {
            show()
            listener()
        }
    }

    fun stopRefreshing() = hide()
}
