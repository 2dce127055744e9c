/*
 * View holder for the property layout, which exposes the text view with id property as valueView
 * for the delegate to fill.
 */
package app.list.items

import android.view.ViewGroup
import android.widget.TextView
import viewholder.BaseViewHolder as ItemViewHolder

class PropertyViewHolder(parent: ViewGroup) : ItemViewHolder(R.layout.property, parent) {

    val valueView: TextView = findView(R.id.property)
}
