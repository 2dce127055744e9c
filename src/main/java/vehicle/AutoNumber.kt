/*
 * Wraps a plain number string as a VehicleNumber, returned unchanged by getNumber.
 */
package vehicle

data class AutoNumber(private val number: String) : VehicleNumber(number) {
    override fun getNumber(): String {
        return number
    }
}
