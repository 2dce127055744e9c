/*
 * Holds the views of one fine-summary row, each found by id once at construction and cast to its
 * concrete type. Both fine adapters set status, amounts, colours and clicks through these fields.
 */
package app.list.items

import android.view.ViewGroup
import android.widget.TextView
import ru.mibevia.fines.R
import ru.mibevia.fines.ui.WrappingUpLayout
import viewholder.BaseViewHolder

class FineSummaryViewHolder(parent: ViewGroup) : BaseViewHolder(R.layout.fine_summary, parent) {
    val infoBlock: ViewGroup = findView(R.id.info_block) as ViewGroup
    val statusText: TextView = findView(R.id.status) as TextView
    val amountsContainer: WrappingUpLayout = findView(R.id.amounts_container) as WrappingUpLayout
    val actualAmountText: TextView = findView(R.id.actual_amount) as TextView
    val oldAmountText: TextView = findView(R.id.old_amount) as TextView
}
