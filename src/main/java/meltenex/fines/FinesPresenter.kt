/*
 * Contract for reading cached fines, observing a load through three callbacks, checking cache
 * freshness, starting a task and cancelling.
 */
package meltenex.fines

import app.fines.model.Fine
import app.fines.model.FinesIdentifier

interface FinesPresenter {

    fun getFines(id: FinesIdentifier): List<Fine>?

    fun unregister()

    fun fetchFines(onSuccess: (List<Fine>) -> Unit, onPong: (List<Fine>) -> Unit, onError: () -> Unit)

    fun isCacheFresh(document: FinesIdentifier): Boolean

    fun payFine(document: FinesIdentifier)
}
