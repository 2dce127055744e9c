/*
 * Pairs a widget model with the root view it was built from.
 */
package widget

import android.view.View

data class ViewWidget<out WIDGET : Widget>(val widget: WIDGET, val rootView: View)
