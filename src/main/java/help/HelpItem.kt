/*
 * Carries one help page's title, text and drawable resource id, and flattens it to a Parcel so it
 * can travel in a Bundle.
 */
package help

import android.os.Parcel
import android.os.Parcelable

data class HelpItem(val title: String, val text: String, val imageId: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel: title, text, then imageId.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(text)
        out.writeInt(imageId)
    }

    class HelpItemCreator : Parcelable.Creator<HelpItem> {

        override fun createFromParcel(`in`: Parcel): HelpItem {
            return HelpItem(`in`.readString()!!, `in`.readString()!!, `in`.readInt())
        }

        override fun newArray(size: Int): Array<HelpItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<HelpItem> = HelpItemCreator()
    }
}
