/*
 * Holds one user's answer to the survey identified by slug, with mutable state for the chosen
 * vote, the free-text reply and whether its edit field is expanded, and parcels it field by field.
 */
package com.norlavia.android.nps.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class NPSUserResponse(
    val slug: String,
    val info: String?,
    var editTextExpanded: Boolean = false,
    var userResponse: String? = null,
    var votePosition: Int = NOT_ASSIGNED
) : Parcelable {

    /**
     * Reads in writeToParcel's order. A null slug or info becomes an empty string, so info written
     * as null comes back empty, while userResponse keeps its null. The flag travels as one byte,
     * where any non-zero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != (0).toByte(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slug)
        parcel.writeString(info)
        parcel.writeByte(if (editTextExpanded) 1 else 0)
        parcel.writeString(userResponse)
        parcel.writeInt(votePosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NPSUserResponse> {
        /**
         * Default votePosition for a response whose vote has not been chosen yet.
         */
        const val NOT_ASSIGNED = -1

        override fun createFromParcel(parcel: Parcel): NPSUserResponse {
            return NPSUserResponse(parcel)
        }

        override fun newArray(size: Int): Array<NPSUserResponse?> {
            return arrayOfNulls(size)
        }
    }
}
