/*
 * Shows a string as a property value row. As in PaddedHeaderDelegate, it adds extra vertical
 * padding once per created holder and can add rows as a FinesResultListener. It also applies extra
 * line spacing, given in sp, to the value text.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.view.ViewGroup
import app.fines.api.FinesResultListener
import app.util.DisplayUtils
import db.EntryProvider

class PropertyDelegate(
        private val topPadding: Int,
        private val bottomPadding: Int,
        private val lineSpacing: Float
) : BaseAdapter<PropertyViewHolder, String>(), FinesResultListener {

    /** Adds one row with the text to the list being built. */
    override fun onResult(result: String, dbCallback: EntryProvider) = dbCallback.addEntry(result, this)

    override fun onBindViewHolder(holder: PropertyViewHolder?, position: Int, item: String?) {
        holder?.valueView?.text = item
    }

    override fun onCreateViewHolder(parent: ViewGroup): PropertyViewHolder = PropertyViewHolder(parent).apply {
        // The padding is added on top of the layout's own values, not in place of them.
        with(itemView) {
            val left = paddingLeft
            val top = paddingTop + topPadding
            val right = paddingRight
            val bottom = paddingBottom + bottomPadding
            setPadding(left, top, right, bottom)
        }

        // lineSpacing is converted from sp to pixels and used as extra space between lines. The
        // multiplier of 1 keeps the spacing purely additive.
        valueView.setLineSpacing(DisplayUtils.spToPx(lineSpacing), 1.0f)
    }
}
