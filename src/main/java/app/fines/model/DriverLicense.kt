/*
 * Identifies fines by a driver license number and carries it across parcels. Equality and hash use
 * only that number. The parcel holds just that string, which the creator reads back.
 */
package app.fines.model

import android.os.Parcel
import android.os.Parcelable

class DriverLicense constructor(number: String) : FinesIdentifier(number) {

    private val licenseNumber: String

    override val number: String
        get() = licenseNumber

    // Parcelable
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriverLicense) return false
        return if (licenseNumber != other.licenseNumber) false else true
    }

    override fun hashCode(): Int {
        return licenseNumber.hashCode()
    }

    override fun toString(): String {
        return "FinesDriverLicense(number=$licenseNumber)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(licenseNumber)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DriverLicense> = DriverLicenseCreator()
    }

    class DriverLicenseCreator : Parcelable.Creator<DriverLicense> {

        override fun createFromParcel(parcel: Parcel): DriverLicense? {
            // A null string in the parcel throws a NullPointerException here.
            return DriverLicense(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DriverLicense?> {
            return arrayOfNulls(size)
        }
    }

    init {
        // Set here rather than at declaration. The number override returns this copy, not
        // baseNumber, though both hold the same string.
        licenseNumber = number
    }
}
