package app.nps3

/** What a back press (hardware or toolbar) does in the payment flow. */
interface BackNavigationHandler {

    fun handleBack()
}
