/*
 * Inflates a layout into the given group, or the fallback parent, without attaching it. It then
 * asks the mapper to build the widget model from that view, returning both together.
 */
package widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes

class ViewWidgetFactory<WIDGET : Widget>(
    @LayoutRes private val layoutId: Int,
    private val viewToWidgetFactory: ViewToWidgetMapper<WIDGET>,
    private val parent: ViewGroup? = null
) : WidgetFactory<WIDGET> {

    override fun createWidget(context: Context, group: ViewGroup?): ViewWidget<WIDGET> {
        val view = LayoutInflater.from(context).inflate(layoutId, group ?: parent, false)
        return ViewWidget(
            widget = viewToWidgetFactory.toWidget(view),
            rootView = view
        )
    }
}
