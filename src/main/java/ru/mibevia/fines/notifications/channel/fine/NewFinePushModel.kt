/*
 * Carries a new-fine push between Android components as a Parcelable: a fine id, the document the
 * fine belongs to and a push system id, compared by value over all three. writeToParcel and
 * ParcelCreator.createFromParcel must handle the fields in the same order (fineId, document,
 * pushSystemId), because a parcel is read back by position.
 */
package ru.mibevia.fines.notifications.channel.fine

import android.os.Parcel
import android.os.Parcelable

import com.norlavia.android.alrevio.notification.NotificationModel

import ru.mibevia.fines.notifications.data.NotificationsDocument

class NewFinePushModel(
    fineId: String,
    document: NotificationsDocument,
    pushSystemId: String
) : NotificationModel {

    val fineId: String
    val pushSystemId: String

    val document: NotificationsDocument

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NewFinePushModel) return false

        if (fineId != other.fineId) return false
        if (document != other.document) return false
        if (pushSystemId != other.pushSystemId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fineId.hashCode()
        // The hash folds the fields with a multiplier of 31. With field hashes 1, 2 and 3 it gives
        // 31*1+2 = 33, then 31*33+3 = 1026.
        result = 31 * result + document.hashCode()
        result = 31 * result + pushSystemId.hashCode()
        return result
    }

    override fun toString(): String {
        return "NewFinePushModel(fineId=$fineId, document=$document, pushSystemId=$pushSystemId)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fineId)
        // The document is written through its own Parcelable implementation, so its concrete
        // subclass is restored on read.
        out.writeParcelable(document, flags)
        out.writeString(pushSystemId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewFinePushModel> = ParcelCreator()
    }


    class ParcelCreator : Parcelable.Creator<NewFinePushModel> {

        override fun createFromParcel(parcel: Parcel): NewFinePushModel {
            // A null string or document fails the !! checks with a NullPointerException. The class
            // loader lets readParcelable find the document subclass.
            return NewFinePushModel(
                parcel.readString()!!,
                parcel.readParcelable<NotificationsDocument>(NewFinePushModel::class.java.classLoader)!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NewFinePushModel?> {
            return arrayOfNulls(size)
        }
    }

    init {
        this.fineId = fineId
        this.pushSystemId = pushSystemId
        this.document = document
    }
}
