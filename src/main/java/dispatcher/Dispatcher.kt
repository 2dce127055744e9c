/*
 * Contract for showing a document message, an error text, or a change-set dialog.
 */
package dispatcher

import app.detail.model.DetailDocument
import elratix.ChangeSet

interface Dispatcher {
    fun showMessage(document: DetailDocument)

    fun showError(message: String)

    fun showDialog(changeSet: ChangeSet, document: DetailDocument)
}
