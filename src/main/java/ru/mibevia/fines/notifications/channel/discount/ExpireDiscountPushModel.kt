/*
 * Carries a fine id, a document and two strings as a parcelable notification model. writeToParcel
 * and createFromParcel must keep the same field order: id, document, days, push id. Reordering
 * only one side would put values into the wrong fields on read.
 */
package ru.mibevia.fines.notifications.channel.discount

import android.os.Parcel
import android.os.Parcelable
import com.norlavia.android.alrevio.notification.NotificationModel
import ru.mibevia.fines.notifications.data.NotificationsDocument

data class ExpireDiscountPushModel(
    val fineId: String,
    val document: NotificationsDocument,
    val daysToExpire: String,
    val pushSystemId: String
) : NotificationModel {

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fineId)
        out.writeParcelable(document, flags)
        out.writeString(daysToExpire)
        out.writeString(pushSystemId)
    }

    class ExpireDiscountPushModelCreator : Parcelable.Creator<ExpireDiscountPushModel> {

        override fun createFromParcel(parcel: Parcel): ExpireDiscountPushModel {
            return ExpireDiscountPushModel(
                parcel.readString()!!,
                parcel.readParcelable<NotificationsDocument>(ExpireDiscountPushModel::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ExpireDiscountPushModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ExpireDiscountPushModel> = ExpireDiscountPushModelCreator()
    }

}
