/*
 * Uppercases the vehicle number in the default locale and splits it at each single space, so "ab
 * 12" gives ["AB", "12"].
 */
package pn

import java.util.Locale
import vehicle.VehicleNumber

data class SplitDocumentPartsNumber(private val vehicleNumber: VehicleNumber) : NumberParts {
    override val parts: List<String> = vehicleNumber.getNumber().uppercase(Locale.getDefault()).split(" ")
}
