/*
 * Holds a KOAP article's code, full text and short text and passes them between Android components
 * through a Parcel, with all three values allowed to be null.
 */
package ru.mibevia.fines.detail.core.ui.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Модель данных Koap
 */
@Keep
data class Koap(
    val code: String?,
    val text: String?,
    val shortText: String?
) : Parcelable {

    /**
     * The three strings are written in a fixed order that createFromParcel reads back in the same
     * order, so adding, removing or reordering a field must change both sides together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(text)
        dest.writeString(shortText)
    }

    override fun describeContents(): Int = 0

    class KoapCreator : Parcelable.Creator<Koap> {
        override fun createFromParcel(parcel: Parcel): Koap =
            Koap(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Koap?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Koap> = KoapCreator()
    }
}
