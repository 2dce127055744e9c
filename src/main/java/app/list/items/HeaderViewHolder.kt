/*
 * View holder for the header layout, which looks up its property_header text view once, at
 * construction.
 */
package app.list.items

import android.view.ViewGroup
import android.widget.TextView
import viewholder.BaseViewHolder as ItemViewHolder

class HeaderViewHolder(parent: ViewGroup) : ItemViewHolder(R.layout.header, parent) {

    val header: TextView = findView(R.id.property_header)
}
