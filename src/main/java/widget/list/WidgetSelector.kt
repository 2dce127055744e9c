/*
 * Maps an action host to its widget's index, or null when it is not found.
 */
package widget.list

import widget.Widget
import widget.WidgetActionHost

interface WidgetSelector : Widget {

    fun findWidgetIndex(host: WidgetActionHost<out Widget>?): Int?
}
