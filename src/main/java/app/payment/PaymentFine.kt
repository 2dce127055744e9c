/*
 * Carries one fine's id, amount and commission percent and moves it through an Android Parcel;
 * writeToParcel and PaymentFineCreator.createFromParcel must handle the fields in the same order,
 * string then int then float.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class PaymentFine(
    val id: String,
    val amount: Int,
    val commissionPercent: Float,
) : Parcelable {

    override fun describeContents(): Int {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(amount)
        out.writeFloat(commissionPercent)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentFine) return false

        if (id != other.id) return false
        if (amount != other.amount) return false
        // Float compareTo uses a total order, so NaN equals NaN and 0.0 differs from -0.0, which
        // keeps equals in line with the bit-based float hash used in hashCode.
        if (commissionPercent.compareTo(other.commissionPercent) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + commissionPercent.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentFine(id=$id, amount=$amount, commissionPercent=$commissionPercent)"
    }

    companion object {

        @JvmField
        val CREATOR: Creator<PaymentFine> = PaymentFineCreator()
    }

    class PaymentFineCreator : Creator<PaymentFine> {

        override fun createFromParcel(parcel: Parcel): PaymentFine {
            // The !! throws if the parcel holds a null string; writeToParcel always writes the
            // non-null id, so parcels made by this class pass.
            return PaymentFine(parcel.readString()!!, parcel.readInt(), parcel.readFloat())
        }
        
        override fun newArray(size: Int): Array<PaymentFine?> {
            return arrayOfNulls(size)
        }
    }
}
