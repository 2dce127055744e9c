/*
 * Parcelable driver's license payment document carrying only its number.
 */
package app.nps

import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentDriverLicense(override val number: String) : PaymentDocument(number)
