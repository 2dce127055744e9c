/*
 * Parcelable wrapper for a nullable number string, with only that string in the parcel. Equality
 * is by reference, since equals is not overridden.
 */
package app.fines.model

import android.os.Parcel
import android.os.Parcelable

class FinesNumber(val number: String?) : Parcelable {

    // Parcelable
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(number)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FinesNumber> = FinesNumberCreator()
    }

    class FinesNumberCreator : Parcelable.Creator<FinesNumber> {

        override fun createFromParcel(parcel: Parcel): FinesNumber? {
            // There is no null check here, so a null number survives the round trip.
            return FinesNumber(parcel.readString())
        }

        override fun newArray(size: Int): Array<FinesNumber?> {
            return arrayOfNulls(size)
        }
    }
}
