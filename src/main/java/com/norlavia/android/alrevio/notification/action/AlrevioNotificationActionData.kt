/*
 * Bundles the tag, id, channel, action type, optional model and creation time of a notification
 * event so it can travel through a Parcel. writeToParcel and Creator.createFromParcel must handle
 * the fields in the same order, because a Parcel is read by position.
 */
package com.norlavia.android.alrevio.notification.action

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.norlavia.android.alrevio.notification.NotificationModel

/**
 * This class contains all data related to a notification event.
 */
@Keep
data class AlrevioNotificationActionData(
    val tag: String,
    val id: Int,
    val channelId: String,
    val actionType: AlrevioNotificationActionType,
    val model: NotificationModel?,
    val timeCreatedInMillis: Long = System.currentTimeMillis(),
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tag)
        out.writeInt(id)
        out.writeString(channelId)
        out.writeParcelable(actionType, flags)
        // writeParcelable stores the concrete class name, so any NotificationModel or action type
        // with a CREATOR can be restored; a null model is allowed.
        out.writeParcelable(model, flags)
        out.writeLong(timeCreatedInMillis)
    }

    class Creator : Parcelable.Creator<AlrevioNotificationActionData> {
        override fun createFromParcel(parcel: Parcel): AlrevioNotificationActionData {
            // The timestamp is read from the parcel rather than defaulted, so it keeps the time
            // the event was first created.
            return AlrevioNotificationActionData(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readParcelable<AlrevioNotificationActionType>(AlrevioNotificationActionData::class.java.classLoader)!!,
                parcel.readParcelable<NotificationModel>(AlrevioNotificationActionData::class.java.classLoader),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<AlrevioNotificationActionData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlrevioNotificationActionData> = Creator()
    }
}
