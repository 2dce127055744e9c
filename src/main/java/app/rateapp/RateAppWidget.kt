package app.rateapp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import ru.mibevia.fines.R

/**
 * The rate-app dialog's view, in three steps: "do you like the app?" (rate / feedback), then either
 * "rate us in the store" (store / later) or "tell us what to improve" (write / later).
 */
class RateAppWidget(context: Context) {

    val rootView: View = LayoutInflater.from(context).inflate(R.layout.rate_app_widget, null)
    private val steps = listOf(R.id.rate_app_step_rate, R.id.rate_app_step_store, R.id.rate_app_step_feedback)

    init {
        showStep(R.id.rate_app_step_rate)
    }

    private fun showStep(id: Int) = steps.forEach { rootView.findViewById<View>(it).visibility = if (it == id) View.VISIBLE else View.GONE }

    private fun bind(first: Int, second: Int, onFirst: () -> Unit, onSecond: () -> Unit) {
        rootView.findViewById<View>(first).setOnClickListener { onFirst() }
        rootView.findViewById<View>(second).setOnClickListener { onSecond() }
    }

    fun setRateCallbacks(onRate: () -> Unit, onFeedback: () -> Unit) = bind(R.id.rate_app_yes, R.id.rate_app_no, onRate, onFeedback)

    fun setLaterCallbacks(onStore: () -> Unit, onLater: () -> Unit) = bind(R.id.rate_app_store, R.id.rate_app_store_later, onStore, onLater)

    fun setCloseCallbacks(onWrite: () -> Unit, onLater: () -> Unit) = bind(R.id.rate_app_write, R.id.rate_app_write_later, onWrite, onLater)

    /** Moves to the "rate us in the store" step; the step shows at once either way. */
    fun dismissWithRateNow(animate: Boolean) = showStep(R.id.rate_app_step_store)

    fun dismissWithFeedback(animate: Boolean) = showStep(R.id.rate_app_step_feedback)
}
