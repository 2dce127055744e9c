package fines.payment2

import android.webkit.WebView
import androidx.annotation.StringRes

/**
 * The payment page screen: the WebView under a pull-to-refresh layout, and a status view over it
 * that shows progress or an error with a retry button.
 */
interface PaymentWebWidget {

    val webView: WebView

    fun refreshLayout(): RefreshLayout

    fun statusView(): StatusView

    interface RefreshLayout {
        fun setOnRefreshListener(listener: () -> Unit)
        fun stopRefreshing()
        fun isShown(): Boolean
    }

    interface StatusView {
        fun setRetryClickListener(listener: () -> Unit)
        fun setTitle(@StringRes title: Int)
        fun setMessage(@StringRes message: Int)
        fun hideMessage()
        fun showProgress()
        fun hide()
    }
}
