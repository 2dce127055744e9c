/*
 * Builds the payment page entirely in code and returns one Widget object that serves as the
 * screen, its refresh layout and its status view at once. The WebView sits in a
 * SwipeRefreshLayout, and a white status column of progress, title, message and retry is stacked
 * over it in a FrameLayout. Switching between progress, error and hidden only changes
 * visibilities.
 */
package fines.payment2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ru.mibevia.fines.R

/** Builds the payment page screen in code; [Widget.view] is the fragment's root. */
class PaymentWebWidgetFactory {

    fun create(context: Context): Widget = Widget(context)

    class Widget(context: Context) : PaymentWebWidget, PaymentWebWidget.RefreshLayout, PaymentWebWidget.StatusView {

        override val webView = WebView(context)
        private val refresh = SwipeRefreshLayout(context).apply { addView(webView, MATCH_PARENT, MATCH_PARENT) }
        private val progress = ProgressBar(context)
        private val title = TextView(context)
        private val message = TextView(context)
        private val retry = Button(context).apply { setText(R.string.retry) }
        private val status = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(0xFFFFFFFF.toInt())
            listOf(progress, title, message, retry).forEach { addView(it) }
        }
        // The status column is added second, so while it is visible it covers the WebView; hide()
        // uncovers it.
        val view: View = FrameLayout(context).apply {
            addView(refresh, MATCH_PARENT, MATCH_PARENT)
            addView(status, MATCH_PARENT, MATCH_PARENT)
        }

        override fun refreshLayout() = this

        override fun statusView() = this

        override fun setOnRefreshListener(listener: () -> Unit) = refresh.setOnRefreshListener { listener() }

        override fun stopRefreshing() {
            refresh.isRefreshing = false
        }

        // Reports whether the pull-to-refresh spinner is running, not whether the layout is on
        // screen.
        override fun isShown(): Boolean = refresh.isRefreshing

        override fun setRetryClickListener(listener: () -> Unit) = retry.setOnClickListener { listener() }

        /** An error: its title and the retry button, without progress. */
        override fun setTitle(title: Int) {
            // show runs first because it makes title, message and retry visible; a later
            // hideMessage() then hides only the message.
            show(error = true)
            this.title.setText(title)
        }

        override fun setMessage(message: Int) {
            this.message.visibility = View.VISIBLE
            this.message.setText(message)
        }

        override fun hideMessage() {
            message.visibility = View.GONE
        }

        override fun showProgress() = show(error = false)

        override fun hide() {
            status.visibility = View.GONE
        }

        // For example, show(error = false) leaves only the spinner visible, while show(error =
        // true) hides the spinner and shows title, message and retry.
        private fun show(error: Boolean) {
            status.visibility = View.VISIBLE
            progress.visibility = if (error) View.GONE else View.VISIBLE
            listOf(title, message, retry).forEach { it.visibility = if (error) View.VISIBLE else View.GONE }
        }
    }
}
