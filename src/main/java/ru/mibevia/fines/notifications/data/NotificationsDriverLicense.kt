/*
 * Driver-license variant of NotificationsDocument that can be compared by value and parcelled. It
 * keeps its own private copies of the push system id and number. equals, hashCode, toString and
 * the parcel code all use these copies, and getNumber is overridden to return the number copy.
 */
package ru.mibevia.fines.notifications.data

import android.os.Parcel
import android.os.Parcelable

class NotificationsDriverLicense(
    private val pushSystemId: String,
    private val number: String
) : NotificationsDocument(pushSystemId, number) {

    override fun getNumber(): String {
        return number
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NotificationsDriverLicense) return false

        // Two licenses are equal only when both the push system id and the number match.
        if (pushSystemId != other.pushSystemId) return false
        if (number != other.number) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pushSystemId.hashCode()
        result = 31 * result + number.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotificationsDriverLicense(pushSystemId=$pushSystemId, number=$number)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order must match createFromParcel: push system id first, then number.
        out.writeString(pushSystemId)
        out.writeString(number)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationsDriverLicense> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<NotificationsDriverLicense> {

        override fun createFromParcel(parcel: Parcel): NotificationsDriverLicense {
            return NotificationsDriverLicense(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NotificationsDriverLicense?> {
            return arrayOfNulls(size)
        }
    }
}
