/*
 * Renders an error row. The message string is bound into the text, and the retry button, wired
 * once per created holder, calls the listener that was last set, or does nothing if it is null.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.view.View
import android.view.ViewGroup

class ErrorAdapter : BaseAdapter<ErrorViewHolder, String>() {
    private var clickListener: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup) =
        ErrorViewHolder(parent).apply {
            retryButton.setOnClickListener { v -> onRetryClicked(v) }
        }

    private fun onRetryClicked(v: View) {
        clickListener?.invoke()
    }

    override fun onBindViewHolder(h: ErrorViewHolder, i: Int, entry: String) {
        h.errorText.text = entry
    }

    fun setClickListener(listener: (() -> Unit)?) {
        clickListener = listener
    }
}
