/*
 * Binds a ChangeSet into the fine-summary row for fines past their date. Each created holder gets
 * its row click wired to the single listener, and the layout's starting text colours are saved.
 * Each bind first restores those colours, then picks status text, colour and background from the
 * fine state, and always writes the amount last.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import app.locale.LocalizedResources
import elratix.ChangeSet
import elratix.ChangeSet.FineState
import ru.mibevia.fines.R

class ExpiredFineAdapter(
    private val quantityStringParser: LocalizedResources,
) : BaseAdapter<FineSummaryViewHolder, ChangeSet>() {

    private var clickListener: (() -> Unit)? = null

    /**
     * These are captured from a freshly built holder, and restoring them at bind undoes the
     * punishment colour a recycled holder may still carry.
     */
    private var defaultStatusTextColors: ColorStateList? = null
    private var defaultAmountTextColors: ColorStateList? = null

    private fun onActionClicked(view: View) {
        clickListener?.invoke()
    }

    override fun onCreateViewHolder(parent: ViewGroup): FineSummaryViewHolder =
        FineSummaryViewHolder(parent).apply {
            infoBlock.setOnClickListener(::onActionClicked)
            defaultStatusTextColors = statusText.textColors
            defaultAmountTextColors = actualAmountText.textColors
        }

    override fun onBindViewHolder(
        h: FineSummaryViewHolder,
        i: Int,
        entry: ChangeSet,
    ) = h.run {
        defaultStatusTextColors?.let { statusText.setTextColor(it) }
        defaultAmountTextColors?.let { actualAmountText.setTextColor(it) }
        when (entry.state) {
            FineState.EXPIRED -> {
                // The overdue count is passed twice, and the returned plural text, for example for
                // 3 days, fills the status_expired string.
                val days = entry.paymentOverdue
                val daysText = quantityStringParser.getQuantityString2(
                    R.plurals.expired_days,
                    days,
                    days,
                )
                statusText.text = getString(R.string.status_expired, daysText)
                infoBlock.setBackgroundResource(R.drawable.bg_punishment)
            }

            // Only this state recolours the texts, and the reset at the top of the next bind
            // reverts it.
            FineState.PUNISHMENT_UNPAID -> {
                statusText.text = getString(R.string.status_unpaid)
                val textColor = getColor(R.color.punishment_text)
                statusText.setTextColor(textColor)
                actualAmountText.setTextColor(textColor)
                infoBlock.setBackgroundResource(R.drawable.bg_punishment)
            }

            FineState.OVER -> {
                statusText.text = getString(R.string.status_over)
                infoBlock.setBackgroundResource(R.drawable.bg_over)
            }

            FineState.PUNISHMENT_OVER -> {
                statusText.text = getString(R.string.status_over)
                infoBlock.setBackgroundResource(R.drawable.bg_over)
            }

            else -> {} // no-op
        }

        // This runs for every state, including the else branch, which leaves the status and
        // background unchanged.
        actualAmountText.text = getString(R.string.amount, entry.amount)
    }

    fun setClickListener(listener: (() -> Unit)?) {
        clickListener = listener
    }
}
