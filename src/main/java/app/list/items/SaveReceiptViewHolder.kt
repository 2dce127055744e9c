/*
 * Holds the save-receipt row's button, found by id at construction and cast to TextView.
 */
package app.list.items

import android.view.ViewGroup
import android.widget.TextView
import ru.mibevia.fines.R
import viewholder.BaseViewHolder

class SaveReceiptViewHolder(parent: ViewGroup) : BaseViewHolder(R.layout.save_receipt, parent) {
    val saveReceiptButton: TextView = findView(R.id.save_receipt_button) as TextView
}
