package documents

/** A driver licence, identified by its number. */
open class DriverLicenseDocument(override val number: String) : Document {

    override fun equals(other: Any?): Boolean = other is DriverLicenseDocument && number == other.number

    override fun hashCode(): Int = number.hashCode()

    override fun toString(): String = "DriverLicenseDocument(number=$number)"
}
