/*
 * Holds the photo retry row and exposes its button view, found by id when built.
 */
package app.list.items

import android.view.View
import android.view.ViewGroup
import ru.mibevia.fines.R
import viewholder.BaseViewHolder

class PhotoRetryViewHolder(parent: ViewGroup) : BaseViewHolder(R.layout.photo_retry, parent) {
    val photoRetryButton: View = findView(R.id.photo_retry_button)
}
