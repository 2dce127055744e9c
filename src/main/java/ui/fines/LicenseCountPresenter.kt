package ui.fines

import android.view.ViewGroup
import app.divider.LayoutIds
import widget.LayoutWidgetFactory
import widget.list.WidgetList
import widget.list2.WidgetAdapter

/**
 * Presenter for count section
 */
class LicenseCountPresenter(
    private val listWidget: WidgetAdapter,
    parentViewGroup: ViewGroup
) : ListItemUpdater {
    
    // Count view holder
    private val countViewHolder = LayoutWidgetFactory(
        layoutId = LayoutIds.count_item,
        parent = parentViewGroup
    )
    
    /**
     * Remove count and refresh its position
     */
    override fun updateWithCount(updater: WidgetList) {
        // A null index means the count item is absent; removal happens only when it is present.
        val index = listWidget.indexOfWidgetFactory(countViewHolder)
        if (index != null) {
            updater.setEnabled()
            updater.removeWidgetAt(index)
            // Same index as the removed item, so the row that moved into that position is
            // refreshed.
            listWidget.refreshItemAt(index)
        }
    }
    
    /**
     * Add count at the top if it is missing
     */
    override fun updateEmpty(updater: WidgetList) {
        val index = listWidget.indexOfWidgetFactory(countViewHolder)
        // The guard prevents a second count item; position 0 keeps it first.
        if (index == null) {
            updater.addWidgetAt(0, countViewHolder)
        }
    }
}
