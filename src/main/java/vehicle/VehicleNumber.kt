/*
 * Closed hierarchy of number kinds, each exposing its string through getNumber.
 */
package vehicle

sealed class VehicleNumber(private val number: String) {
    abstract fun getNumber(): String
}
