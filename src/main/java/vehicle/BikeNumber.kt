/*
 * VehicleNumber variant holding a number string that getNumber returns as given.
 */
package vehicle

data class BikeNumber(private val number: String) : VehicleNumber(number) {
    override fun getNumber(): String {
        return number
    }
}
