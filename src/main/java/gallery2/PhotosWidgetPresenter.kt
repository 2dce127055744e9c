/*
 * Drives the action bar widget of a photo picker: a click sends a button analytics event and then
 * calls the finisher, and refresh reads the selected count to update the widget.
 */
package gallery2

import analytics.Analytics
import app.imagepicker.ButtonAnalytics

class PhotosWidgetPresenter(
    private val widget: ActionBarView,
    private val requiredCount: Int,
    private val analytics: Analytics,
    private val photosSelectedProvider: () -> Int,
    finisher: () -> Unit
) {

    init {
        widget.setClickListener {
            analytics.sendEvent(
                category = ButtonAnalytics.CATEGORY,
                action = ButtonAnalytics.ACTION,
                label = ButtonAnalytics.LABEL
            )
            finisher()
        }
    }

    fun refresh() {
        val count = photosSelectedProvider()

        widget.setCount(count)

        if (count > 0) {
            widget.enable()
        } else {
            widget.disable()
        }
        // The counter shows only for a nonzero count when requiredCount is not 1, so requiredCount
        // 5 with count 2 shows it, and requiredCount 1 with count 1 hides it.
        if (count > 0 && requiredCount != 1) {
            widget.showCounter()
        } else {
            widget.hideCounter()
        }
    }
}
