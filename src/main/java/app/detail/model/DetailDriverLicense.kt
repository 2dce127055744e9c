/*
 * A driver-license document that parcels only its number string, which CREATOR reads back to
 * rebuild it.
 */
package app.detail.model

import android.os.Parcel
import android.os.Parcelable

data class DetailDriverLicense(
    override val number: String
) : DetailDocument(number) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailDriverLicense> {
        override fun createFromParcel(parcel: Parcel): DetailDriverLicense {
            // The non-null assertion throws if the parcel holds a null string at this position.
            return DetailDriverLicense(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DetailDriverLicense?> {
            return arrayOfNulls(size)
        }
    }
}
