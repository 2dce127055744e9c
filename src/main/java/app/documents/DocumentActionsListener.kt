/*
 * Callbacks for showing and hiding a loading state and an empty state.
 */
package app.documents

interface DocumentActionsListener {
	fun onShowLoading()

	fun onHideLoading()

	fun onShowEmpty()

	fun onHideEmpty()
}
