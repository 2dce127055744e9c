/*
 * Payment method record made Parcelable so it can cross Android parcels; writeToParcel and CREATOR
 * must stay in step, field by field.
 */
package app.payment3

import android.os.Parcel
import android.os.Parcelable

data class PaymentMethod(
    val methodId: String,
    val type: String,
    val name: String,
    val base64Icon: String?,
    val isExpired: Boolean,
    val isSelected: Boolean
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Fields are written in constructor order, booleans as 1 or 0; createFromParcel reads them
     * back in the same order, so reordering either side corrupts the result.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(methodId)
        out.writeString(type)
        out.writeString(name)
        out.writeString(base64Icon)
        out.writeInt(if (isExpired) 1 else 0)
        out.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentMethod> {

            override fun newArray(size: Int): Array<PaymentMethod?> = arrayOfNulls(size)

            // A null read for any of the first three strings throws, while base64Icon may be null.
            override fun createFromParcel(parcel: Parcel): PaymentMethod {
                return PaymentMethod(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0
                )
            }
        }
    }
}
