/*
 * Empty NotificationModel with no fields: it parcels as one int and unparcels into a new instance
 * through the static CREATOR.
 */
package com.norlavia.android.alrevio.notification

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class DummyNotificationModel : NotificationModel {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<DummyNotificationModel> {
        override fun createFromParcel(parcel: Parcel): DummyNotificationModel {
            // Reads and discards the int written by writeToParcel, keeping the parcel position in
            // step.
            parcel.readInt()
            return DummyNotificationModel()
        }

        override fun newArray(size: Int): Array<DummyNotificationModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DummyNotificationModel> = Creator()
    }
}
