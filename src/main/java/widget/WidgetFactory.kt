/*
 * Builds a widget model and its root view for a context.
 */
package widget

import android.content.Context
import android.view.ViewGroup

interface WidgetFactory<W : Widget> {
    fun createWidget(context: Context, group: ViewGroup?): ViewWidget<W>
}
