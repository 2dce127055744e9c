/*
 * Carries a nullable token string across Android Parcel boundaries. writeToParcel writes only the
 * token and Creator reads one string back, so the two must change together to keep the same field
 * order.
 */
package elratix

import android.os.Parcel
import android.os.Parcelable

class PhotoToken(
    val token: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(token)
    }

    class Creator : Parcelable.Creator<PhotoToken> {
        override fun createFromParcel(parcel: Parcel): PhotoToken = PhotoToken(parcel.readString())

        override fun newArray(size: Int): Array<PhotoToken?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PhotoToken> = Creator()
    }
}
