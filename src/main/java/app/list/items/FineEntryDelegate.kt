/*
 * Binds a ChangeSet to a FineSummaryViewHolder: the fine's state picks the status label and the
 * amount to show, and the discounted states also show the full fine as a struck-through old
 * amount. Each holder is set up once in onCreateViewHolder, with the strike-through paint and the
 * info block click. Every bind then refills it, so the per-row leftovers are reset before the
 * state branch runs. A single clickListener is shared by all rows, is read at tap time and
 * receives no row data.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.graphics.Paint
import android.view.ViewGroup
import elratix.ChangeSet
import elratix.ChangeSet.FineState

class FineEntryDelegate : BaseAdapter<FineSummaryViewHolder, ChangeSet>() {

    var clickListener: (() -> Unit)? = null

    override fun onBindViewHolder(holder: FineSummaryViewHolder, position: Int, entry: ChangeSet) {
        // Cleared first so a recycled holder does not keep the repaid icon or the old amount.
        holder.actualAmountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        holder.oldAmountText.text = null
        // States not listed here leave the status and actual amount texts as the holder already has them.
        when (entry.state) {
            FineState.PROCESSING_PAYMENT -> {
                holder.statusText.text = holder.getString(R.string.processing)
                holder.actualAmountText.text = holder.getString(R.string.amount, entry.amount)
            }
            // While a discounted payment is processing, the old amount is the full fine and the
            // actual amount is the discount's. With no discount attached it falls back to the full
            // amount, so both texts then show the same figure.
            FineState.PROCESSING_PAYMENT_DISCOUNT -> {
                holder.statusText.text = holder.getString(R.string.processing)
                holder.apply {
                    oldAmountText.text = getString(R.string.old_amount, entry.amount)
                    actualAmountText.text = getString(R.string.amount, entry.discount?.amount ?: entry.amount)
                }
            }
            FineState.PAID -> {
                holder.statusText.text = holder.getString(R.string.paid)
                holder.actualAmountText.text = holder.getString(R.string.amount, entry.amount)
            }
            // Once paid with a discount, the actual amount comes from the payment rather than from
            // the discount.
            FineState.PAID_DISCOUNT -> {
                holder.statusText.text = holder.getString(R.string.paid)
                holder.apply {
                    actualAmountText.text = getString(R.string.amount, entry.payment?.amount)
                    oldAmountText.text = getString(R.string.old_amount, entry.amount)
                }
            }
            // The repaid icon is drawn at the end of the amount text. The zero drawables set at
            // the top of the method remove it again when the holder is reused for another state.
            FineState.REPAID -> {
                holder.statusText.text = holder.getString(R.string.repaid)
                holder.actualAmountText.apply {
                    text = holder.getString(R.string.amount, entry.amount)
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_repaid, 0)
                }
            }
            FineState.REPAID_DISCOUNT -> {
                holder.statusText.text = holder.getString(R.string.repaid)
                holder.apply {
                    actualAmountText.apply {
                        text = getString(R.string.amount, entry.payment?.amount)
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_repaid, 0)
                    }
                    oldAmountText.text = getString(R.string.old_amount, entry.amount)
                    // Only this branch passes the old amount text's id to the container's
                    // addAlwaysFitId.
                    amountsContainer.addAlwaysFitId(oldAmountText.id)
                }
            }
            FineState.PUNISHMENT_PAID -> {
                holder.statusText.text = holder.getString(R.string.punishment_paid)
                holder.actualAmountText.text = holder.getString(R.string.amount, entry.amount)
            }
            FineState.PUNISHMENT_REPAID -> {
                holder.statusText.text = holder.getString(R.string.punishment_repaid)
                holder.actualAmountText.apply {
                    text = holder.getString(R.string.amount, entry.amount)
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_repaid, 0)
                }
            }
            else -> {}
        }
        // The background is applied on every bind whatever the state, including the states the
        // when leaves untouched.
        holder.infoBlock.setBackgroundResource(R.drawable.info_block_background)
    }

    override fun onCreateViewHolder(parent: ViewGroup): FineSummaryViewHolder =
        FineSummaryViewHolder(parent).apply {
            // The strike-through flag is added to the flags the layout already gives the text. It
            // is set once per holder, so no bind has to repeat it.
            oldAmountText.paintFlags = oldAmountText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The click is attached once per holder, not per bind. Because it reads clickListener
            // when tapped, replacing the listener later also affects rows that already exist.
            infoBlock.setOnClickListener { clickListener?.invoke() }
        }
}
