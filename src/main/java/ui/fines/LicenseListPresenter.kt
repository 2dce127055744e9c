/*
 * Manages the add-or-skip license item in the shared list: hidePhotos appends it, and showPhotos
 * removes it if the adapter still holds it. The add and skip callbacks are stored through
 * setAddAction and setSkipAction. They are attached to the buttons when the item's init action
 * runs.
 */
package ui.fines

import android.view.View
import android.view.ViewGroup
import app.divider.LayoutIds
import app.divider.PaymentPanelIds
import nordafen.AddSkipButtons
import nordafen.PhotoActions
import widget.ViewWidgetFactory
import widget.list.WidgetList
import widget.list2.WidgetAdapter

/**
 * Presenter for license plate list section
 */
class LicenseListPresenter(
    private val listWidget: WidgetAdapter,
    parentViewGroup: ViewGroup
) : PhotoActions {
    
    /**
     * Readable from outside but only set through setAddAction; it stays null until then.
     */
    var onAddLicenseClick: (() -> Unit)? = null
        private set
    var onSkipLicenseClick: (() -> Unit)? = null
        private set
    
    // License plate view holder
    private val licenseViewHolder = ViewWidgetFactory<AddSkipButtons>(
        layoutId = LayoutIds.add_license_item,
        viewToWidgetFactory = { view ->
            val addButton = view.findViewById<View>(PaymentPanelIds.add_license_button)
            val skipButton = view.findViewById<View>(PaymentPanelIds.skip_license_button)
            AddSkipButtons(addButton, skipButton)
        },
        parent = parentViewGroup
    )
    
    /**
     * Set add license action
     */
    override fun setAddAction(action: () -> Unit) {
        onAddLicenseClick = action
    }
    
    /**
     * Remove license view from the list
     */
    override fun showPhotos(updater: WidgetList) {
        val index = listWidget.indexOfWidgetFactory(licenseViewHolder)
        // Null means the item is not in the list, so nothing is removed.
        if (index != null) {
            updater.setEnabled()
            updater.removeWidgetAt(index)
        }
    }
    
    /**
     * Add license view to the list
     */
    override fun hidePhotos(updater: WidgetList) {
        // The lambda reads the callback properties when it runs, not when hidePhotos is called, so
        // it picks up actions set in between.
        updater.addWidget(licenseViewHolder).setInitAction { addWidget ->
            addWidget.setAddAction(onAddLicenseClick)
            addWidget.setSkipAction(onSkipLicenseClick)
        }
    }
    
    /**
     * Set skip action
     */
    override fun setSkipAction(action: () -> Unit) {
        onSkipLicenseClick = action
    }
}
