/*
 * Shows a string as a header row. As a FinesResultListener, it passes each result to the
 * EntryProvider's addEntry with itself as the delegate for the new row. The bind tolerates a null
 * holder or item.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.view.ViewGroup
import app.fines.api.FinesResultListener
import db.EntryProvider

class PaddedHeaderDelegate(
        private val topPadding: Int = 0,
        private val bottomPadding: Int = 0
) : BaseAdapter<HeaderViewHolder, String>(), FinesResultListener {

    /** Adds one row with the text to the list being built. */
    override fun onResult(result: String, dbCallback: EntryProvider) = dbCallback.addEntry(result, this)

    override fun onBindViewHolder(holder: HeaderViewHolder?, position: Int, item: String?) {
        holder?.header?.text = item
    }

    override fun onCreateViewHolder(parent: ViewGroup): HeaderViewHolder = HeaderViewHolder(parent).apply {
        // The constructor paddings are added on top of the layout's own top and bottom padding.
        // This runs once per created holder, so rebinding does not stack them. Example: a layout
        // top of 8 px plus a topPadding of 4 gives 12. Both default to 0, which leaves the layout
        // unchanged.
        with(itemView) {
            val left = paddingLeft
            val top = paddingTop + topPadding
            val right = paddingRight
            val bottom = paddingBottom + bottomPadding
            setPadding(left, top, right, bottom)
        }
    }
}
