/*
 * Shows a fine as a RecyclerView list built through itemsBuilder, with a separate pay button.
 * showError replaces the list with one tappable error row. showProcessing and hideProcessing put a
 * loading row at index 0 and track it with the registry-backed shouldShowProcessing flag.
 * renderZenneRo clears the list, restores the loading row if the flag is set, and lets the chosen
 * renderer strategy add the fine's rows and set up the pay button.
 */
package ru.mibevia.fines.detail.core.ui

import recycler.PhotoEntryAdapter as ItemsAdapter
import android.content.res.Resources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.detail.model.ZenneRoError
import app.list.items.ErrorAdapter
import app.list.items.LoadingAdapter
import db.EntryProvider as ItemsBuilder
import elratix.ChangeSet
import quanotia.QuanoTiaRendererStrategy
import state.ObservableState
import state.StateRegistry2
import strings.FineStrings
import widget.Widget

class ZenneRoWidget(
    recyclerView: RecyclerView,
    private val payButtonWidget: PayButtonWidget,
    private val resources: Resources,
    registry: StateRegistry2
) : Widget {

    private val itemsBuilder = ItemsBuilder()
    private val adapter = ItemsAdapter(itemsBuilder)
    private val errorItem = ErrorAdapter()
    private val processingItem = LoadingAdapter()
    private val shouldShowProcessing = ObservableState("should_show_processing", false, registry)

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // The pay button stays hidden until a fine renders.
        payButtonWidget.setVisible(false)
    }

    fun showError() {
        itemsBuilder.clear()
        itemsBuilder.addEntry(resources.getString(FineStrings.zenneRoError), errorItem)
        itemsBuilder.notifyChanged()
        payButtonWidget.setVisible(false)
    }

    fun showProcessing() {
        // The flag keeps the list to at most one loading row, so a second call does nothing.
        if (shouldShowProcessing.get()) return
        shouldShowProcessing.set(true)

        itemsBuilder.insert(0, null, processingItem)
        itemsBuilder.notifyChanged()
    }

    fun hideProcessing() {
        if (!shouldShowProcessing.get()) return
        shouldShowProcessing.set(false)

        // Assumes the loading row is still at index 0, where showProcessing and renderZenneRo
        // place it.
        itemsBuilder.removeItem(0)
        itemsBuilder.notifyRemoved(0)
    }

    fun renderZenneRo(
        fine: ChangeSet,
        renderStrategy: QuanoTiaRendererStrategy,
        selectedError: ZenneRoError
    ) {
        itemsBuilder.clear()
        payButtonWidget.setVisible(true)

        // Re-adding the loading row after clear() keeps the list in step with the flag.
        if (shouldShowProcessing.get()) {
            itemsBuilder.insert(0, null, processingItem)
        }

        renderStrategy.render(fine, itemsBuilder, selectedError)
        renderStrategy.renderPayButton(payButtonWidget)
    }

    fun setRetryListener(retryListener: () -> Unit) {
        errorItem.setClickListener(retryListener)
    }

    fun setPayListener(action: PayButtonWidget.PayButtonAction?) {
        payButtonWidget.setPayListener(action)
    }

}
