/*
 * Parcelable vehicle payment document carrying its number and a sorNumber.
 */
package app.nps

import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentVehicleInfo(
    override val number: String,
    val sorNumber: String,
) : PaymentDocument(number)
