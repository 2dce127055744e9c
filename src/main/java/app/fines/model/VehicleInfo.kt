/*
 * Identifies fines by a vehicle number plus sorNumber and a validity flag, and parcels all three.
 * Equality and hash use the two numbers but not isValid, so entries that differ only in validity
 * are equal.
 */
package app.fines.model

import android.os.Parcel
import android.os.Parcelable
import androidx.core.util.ObjectsCompat

class VehicleInfo constructor(number: String, sor: String, val isValid: Boolean) : FinesIdentifier(number) {

    private val vehicleNumber: String
    val sorNumber: String

    override val number: String
        get() = vehicleNumber

    // Parcelable
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleInfo) return false
        return ObjectsCompat.equals(number, other.number) && ObjectsCompat.equals(sorNumber, other.sorNumber)
    }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(number, sorNumber)
    }

    override fun toString(): String {
        return "FinesVehicleInfo(number='" + number + "', sorNumber='" + sorNumber + "', isValid=" + isValid + ")"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(vehicleNumber)
        out.writeString(sorNumber)
        // The flag is written as 1 or 0 after both strings, and reading treats any nonzero value
        // as true.
        out.writeInt(if (isValid) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VehicleInfo> = VehicleInfoCreator()
    }

    class VehicleInfoCreator : Parcelable.Creator<VehicleInfo> {

        override fun createFromParcel(parcel: Parcel): VehicleInfo? {
            // Arguments are evaluated left to right, so the reads follow the write order. A null
            // string in either slot throws.
            return VehicleInfo(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<VehicleInfo?> {
            return arrayOfNulls(size)
        }
    }

    init {
        vehicleNumber = number
        this.sorNumber = sor
    }
}
