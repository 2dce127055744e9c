package widget

import android.view.View

/**
 * Maps Android UI widgets into model class that describe state of the widgets.
 */
fun interface ViewToWidgetMapper<out W : Widget> {
    /**
     * ViewWidgetFactory calls this with each freshly inflated root view.
     */
    fun toWidget(view: View): W
}
