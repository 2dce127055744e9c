/*
 * Display contract for a fines screen: listing fines or showing one, setting a fine's type, error
 * and loading states, and hiding the keyboard.
 */
package payment.callbacks

import app.fines.type.FineType
import app.fines.model.Fine
import app.fines.model.FinesIdentifier

interface FinesView {
    fun hideError()
    fun showFines(fines: List<Fine>, identifier: FinesIdentifier)
    fun setFineType(identifier: FinesIdentifier, type: FineType)
    fun showFine(fine: Fine, identifier: FinesIdentifier)
    fun showPayButtonLoading()
    fun showError(message: String)
    fun hideKeyboard()
}
