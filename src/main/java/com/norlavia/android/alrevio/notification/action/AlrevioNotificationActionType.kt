/*
 * Defines the notification action kinds as parcelable types: two data-free singletons, Content and
 * Delete, and CustomAction carrying a type string. Each declares its own static CREATOR, which
 * Parcel.readParcelable looks up after reading the class name, so the concrete kind survives a
 * round trip.
 */
package com.norlavia.android.alrevio.notification.action

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * A list of possible notification events.
 *
 * If a custom event called, [CustomAction] is used.
 */
@Keep
interface AlrevioNotificationActionType : Parcelable {

    @Keep
    object Content : AlrevioNotificationActionType {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class Creator : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                // Drops the int written by writeToParcel and returns the singleton, so an
                // unparceled value is the same object and matches == and is-checks as before.
                parcel.readInt()
                return Content
            }

            override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Content> = Creator()
    }

    @Keep
    object Delete : AlrevioNotificationActionType {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class Creator : Parcelable.Creator<Delete> {
            override fun createFromParcel(parcel: Parcel): Delete {
                // As in Content, the int is skipped and the shared Delete object is returned.
                parcel.readInt()
                return Delete
            }

            override fun newArray(size: Int): Array<Delete?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Delete> = Creator()
    }

    @Keep
    data class CustomAction(
        val type: String
    ) : AlrevioNotificationActionType {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(type)
        }

        class Creator : Parcelable.Creator<CustomAction> {
            override fun createFromParcel(parcel: Parcel): CustomAction {
                // A null string fails the !! check with a NullPointerException instead of
                // producing a CustomAction.
                return CustomAction(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CustomAction?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CustomAction> = Creator()
        }
    }
}
