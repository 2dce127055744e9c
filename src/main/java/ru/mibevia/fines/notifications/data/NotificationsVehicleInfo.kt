/*
 * Vehicle variant of NotificationsDocument that carries a number, a sorNumber and a validity flag
 * alongside the push system id. equals and hashCode use only number and sorNumber, so two records
 * that differ only in push system id or validity compare equal and hash alike. The parcel code
 * writes all four fields, and createFromParcel reads them back in the same order.
 */
package ru.mibevia.fines.notifications.data

import android.os.Parcel
import android.os.Parcelable

import androidx.core.util.ObjectsCompat

class NotificationsVehicleInfo(
    private val pushSystemId: String,
    private val number: String,
    private val sorNumber: String,
    private val isValid: Boolean,
) : NotificationsDocument(pushSystemId, number) {

    override fun getNumber(): String {
        return number
    }

    fun getSorNumber(): String {
        return sorNumber
    }

    fun getPushSystemId(): String {
        return pushSystemId
    }

    fun isValid(): Boolean {
        return isValid
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NotificationsVehicleInfo) return false

        // ObjectsCompat.equals is null-tolerant, so it also counts two nulls as equal.
        if (!ObjectsCompat.equals(getNumber(), other.getNumber())
            || !ObjectsCompat.equals(getSorNumber(), other.getSorNumber())
        ) return false

        return true
    }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(getNumber(), getSorNumber())
    }


    override fun toString(): String {
        return "NotificationsVehicleInfo(number='${getNumber()}', sorNumber='${getSorNumber()}', isValid=${isValid()})"
    }


    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pushSystemId)
        out.writeString(number)
        out.writeString(sorNumber)
        // The flag is stored as an int, 1 for true and 0 for false. The reader maps any non-zero
        // value back to true.
        out.writeInt(if (isValid) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationsVehicleInfo> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<NotificationsVehicleInfo> {

        override fun createFromParcel(parcel: Parcel): NotificationsVehicleInfo {
            return NotificationsVehicleInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NotificationsVehicleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
