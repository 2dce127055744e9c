/*
 * Inflates a layout with no widget model. It uses the given group or the fallback parent only for
 * layout params, never attaching, and pairs the view with the shared PlaceholderWidget.
 */
package widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes

class LayoutWidgetFactory(@LayoutRes private val layoutId: Int, private val parent: ViewGroup?)
    : WidgetFactory<PlaceholderWidget> {

    override fun createWidget(context: Context, group: ViewGroup?): ViewWidget<PlaceholderWidget> {
        val view = LayoutInflater.from(context).inflate(layoutId, group ?: parent, false)
        return ViewWidget(
            widget = PlaceholderWidget.get(),
            rootView = view
        )
    }
}
