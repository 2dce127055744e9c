package documents

/**
 * A vehicle: plate number and registration certificate (SOR) number. isValid goes false when the
 * back end reports the data as wrong. Like VehicleInfo, equality uses the two numbers only.
 */
open class VehicleDocument @JvmOverloads constructor(
    override val number: String,
    val sorNumber: String,
    val isValid: Boolean = true
) : Document {

    override fun equals(other: Any?): Boolean =
        other is VehicleDocument && number == other.number && sorNumber == other.sorNumber

    override fun hashCode(): Int = 31 * number.hashCode() + sorNumber.hashCode()

    override fun toString(): String = "VehicleDocument(number=$number, sorNumber=$sorNumber, isValid=$isValid)"
}
