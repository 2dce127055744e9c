/*
 * Shows a photo retry row that has no data to bind. The button, wired once per created holder,
 * calls the listener last passed to setClickListener and does nothing while that listener is null.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.view.View
import android.view.ViewGroup

class PhotoRetryAdapter : BaseAdapter<PhotoRetryViewHolder, Unit>() {
    private var clickListener: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup): PhotoRetryViewHolder =
        PhotoRetryViewHolder(parent).apply {
            photoRetryButton.setOnClickListener { v -> onRetryClicked(v) }
        }

    private fun onRetryClicked(v: View) {
        clickListener?.invoke()
    }

    override fun onBindViewHolder(h: PhotoRetryViewHolder?, i: Int, item: Unit?) = Unit

    fun setClickListener(listener: (() -> Unit)?) {
        clickListener = listener
    }
}
