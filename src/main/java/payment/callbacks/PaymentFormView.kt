package payment.callbacks

import app.fines.model.Fine
import app.fines.model.FinesIdentifier
import app.fines.type.FineType

/**
 * Screen changes of the fines host: its own fragments and the routes that leave it.
 */
interface PaymentFormView {
    fun goBack()
    fun showFines(fines: List<Fine>, document: FinesIdentifier)
    fun showFineType(document: FinesIdentifier, fineType: FineType)
    fun showFine(fine: Fine, document: FinesIdentifier)
    fun showMain()
    fun showSurvey(surveyUrl: String)
    fun showHelp()
}
