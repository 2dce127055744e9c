package widget.list

/**
 * One batch of changes to a widget list: it edits [list] (a copy of the shown rows) and may ask
 * [selector] where a row currently is; the list adopts the copy afterwards.
 */
fun interface BatchUpdate {
    fun update(list: WidgetList, selector: WidgetSelector)
}
