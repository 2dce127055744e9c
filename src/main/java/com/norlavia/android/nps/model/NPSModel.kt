/*
 * Carries the text of one NPS survey, an identifier plus title, vote and review strings, across
 * Android Parcels. The secondary constructor reads the five strings back in the same order
 * writeToParcel writes them, and CREATOR hands that constructor to the framework.
 */
package com.norlavia.android.nps.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class NPSModel(
    val slug: String,
    val title: String,
    val negativeVoteText: String,
    val positiveVoteText: String,
    val reviewText: String
) : Parcelable {
    /**
     * A null string read from the parcel becomes an empty string, so every property is non-null
     * after unparceling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slug)
        parcel.writeString(title)
        parcel.writeString(negativeVoteText)
        parcel.writeString(positiveVoteText)
        parcel.writeString(reviewText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NPSModel> {
        override fun createFromParcel(parcel: Parcel): NPSModel {
            return NPSModel(parcel)
        }

        override fun newArray(size: Int): Array<NPSModel?> {
            return arrayOfNulls(size)
        }
    }
}
