/*
 * Trailer variant of VehicleNumber; two instances are equal when their strings match.
 */
package vehicle

data class TrailerNumber(private val number: String) : VehicleNumber(number) {
    override fun getNumber(): String {
        return number
    }
}
