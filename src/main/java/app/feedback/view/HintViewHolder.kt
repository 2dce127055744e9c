/*
 * Holds the hint item's views: the container, the hint text and the close icon. All three are
 * looked up once at construction, so callers bind text and click handling on them directly.
 */
package app.feedback.view

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.feedback.R
import viewholder.BaseViewHolder

class HintViewHolder(group: ViewGroup) : BaseViewHolder(R.layout.fdbk_item_hint, group) {

    val hintContainer: RelativeLayout = findView(R.id.fdbk_hint_container)

    val hintText: TextView = findView(R.id.fdbk_hint)

    val hintCloseButton: ImageView = findView(R.id.fdbk_hint_close)

}
