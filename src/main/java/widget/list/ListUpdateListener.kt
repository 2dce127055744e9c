package widget.list

/**
 * Told after a widget list has taken its new rows.
 */
fun interface ListUpdateListener {
    fun onListUpdated()
}
