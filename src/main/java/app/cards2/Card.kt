/*
 * Card carries an id, a mask, an optional Base64 icon and an expired flag across Android Parcels.
 * writeToParcel and CardCreator must keep the same field order, because a parcel is read back by
 * position.
 */
package app.cards2

import android.os.Parcel
import android.os.Parcelable

data class Card(val id: String, val mask: String, val base64Icon: String?, val expired: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id);
        dest.writeString(mask);
        dest.writeString(base64Icon)
        // The Boolean is stored as 1 or 0, and reading treats any non-zero int as true.
        dest.writeInt(if (expired) 1 else 0);
    }

    class CardCreator : Parcelable.Creator<Card> {
        override fun createFromParcel(source: Parcel): Card {
            // id and mask must be non-null in the parcel, or the casts throw; base64Icon may be
            // null.
            return Card(source.readString() as String, source.readString() as String, source.readString(), source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Card> = CardCreator()
    }
}
