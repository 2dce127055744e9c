/*
 * A vehicle document parcelled as number, sorNumber and validity flag. createFromParcel reads the
 * three values back in that same order, so both methods must change together.
 */
package app.detail.model

import android.os.Parcel
import android.os.Parcelable

data class DetailVehicleInfo(
    override val number: String,
    val sorNumber: String,
    val isValid: Boolean = true
) : DetailDocument(number) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(sorNumber)
        // The flag is stored as an int, so false is written as 0 and true as 1.
        parcel.writeInt(if (isValid) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailVehicleInfo> {
        override fun createFromParcel(parcel: Parcel): DetailVehicleInfo {
            return DetailVehicleInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DetailVehicleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
