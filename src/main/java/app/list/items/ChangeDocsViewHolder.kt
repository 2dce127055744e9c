/*
 * Holds the change-docs row and exposes its single view, found by id at construction.
 */
package app.list.items

import android.view.View
import android.view.ViewGroup
import ru.mibevia.fines.R
import viewholder.BaseViewHolder

class ChangeDocsViewHolder(parent: ViewGroup) : BaseViewHolder(R.layout.change_docs, parent) {
    val changeDocsView: View = findView(R.id.change_docs)
}
