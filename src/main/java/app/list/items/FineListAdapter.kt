/*
 * Binds a ChangeSet into the fine-summary row for the main fine list, choosing background, status
 * and amounts per fine state. Holder creation saves the layout's default text colours, sets
 * strike-through on the old-amount text and routes row clicks to the listener set through
 * setClickListener. Every bind resets the colours and clears the old amount before the state
 * branch, so a recycled holder carries nothing over from its previous fine.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.content.res.ColorStateList
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import elratix.ChangeSet
import elratix.ChangeSet.FineState
import ru.mibevia.fines.R

class FineListAdapter : BaseAdapter<FineSummaryViewHolder, ChangeSet>() {
    private var clickListener: (() -> Unit)? = null
    private var statusTextColors: ColorStateList? = null
    private var amountTextColors: ColorStateList? = null

    override fun onCreateViewHolder(parent: ViewGroup): FineSummaryViewHolder =
        FineSummaryViewHolder(parent).apply {
            statusTextColors = statusText.textColors
            amountTextColors = actualAmountText.textColors
            // The flag is set once and stays on the view, so whether a crossed-out price shows
            // depends only on whether the text is empty.
            oldAmountText.paintFlags = oldAmountText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            infoBlock.setOnClickListener { view -> onActionClicked(view) }
        }

    private fun onActionClicked(view: View) {
        clickListener?.invoke()
    }

    /**
     * Each state picks background, status text and amount; any other state changes nothing
     * beyond the default text colours.
     */
    override fun onBindViewHolder(h: FineSummaryViewHolder, i: Int, entry: ChangeSet) {
        with(h) {
            statusTextColors?.let { statusText.setTextColor(it) }
            amountTextColors?.let { actualAmountText.setTextColor(it) }
            // Only DISCOUNT writes this again, so other states show no old amount.
            oldAmountText.text = null
            when (entry.state) {
                FineState.COMMON -> {
                    infoBlock.setBackgroundResource(R.drawable.bg_common)
                    statusText.text = getString(R.string.status_common, entry.maxPaymentDate.text)
                    actualAmountText.text = getString(R.string.amount, entry.amount)
                }
                FineState.DISCOUNT -> {
                    infoBlock.setBackgroundResource(R.drawable.bg_discount)
                    // When there is no discount object, the status text is not written and the
                    // amount below formats 0.
                    entry.discount?.also { discounts ->
                        statusText.text = getString(
                            R.string.status_discount,
                            discounts.percent,
                            discounts.endDate?.text,
                        )
                    }
                    // For example, an amount of 500 with a discount amount of 350 shows 500 struck
                    // through next to 350.
                    oldAmountText.text = getString(R.string.old_amount, entry.amount)
                    actualAmountText.text =
                        getString(R.string.amount, entry.discount?.amount ?: 0)
                }
                FineState.PUNISHMENT_UNPAID -> {
                    statusText.text = getString(R.string.status_unpaid)
                    // This recolouring lasts only until the next bind, whose first two lines
                    // restore the saved colours.
                    val color = getColor(R.color.punishment_text)
                    statusText.setTextColor(color)
                    actualAmountText.setTextColor(color)
                    infoBlock.setBackgroundResource(R.drawable.bg_punishment)
                    actualAmountText.text = getString(R.string.amount, entry.amount)
                }
                // OVER and PUNISHMENT_OVER render the same way.
                FineState.OVER -> {
                    statusText.text = getString(R.string.status_over)
                    infoBlock.setBackgroundResource(R.drawable.bg_over)
                    actualAmountText.text = getString(R.string.amount, entry.amount)
                }
                FineState.PUNISHMENT_OVER -> {
                    statusText.text = getString(R.string.status_over)
                    infoBlock.setBackgroundResource(R.drawable.bg_over)
                    actualAmountText.text = getString(R.string.amount, entry.amount)
                }
                else -> {}
            }
        }
    }

    fun setClickListener(listener: (() -> Unit)?) {
        clickListener = listener
    }
}
