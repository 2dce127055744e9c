/*
 * Callback receiving a PaymentDocument together with a list of nullable strings.
 */
package app.callbacks2

import app.nps.PaymentDocument

interface ValidationListener {
    fun onResult(activeLicense: PaymentDocument, detectedFraudList: List<String?>)
}
