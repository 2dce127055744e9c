/*
 * Bundles the fines being paid with a document, a payer name and a payment method, and parcels
 * them. Fines are written as a count followed by each fine inline. The creator reads that count
 * back to rebuild the list, then reads the document, name and method in the same order. Equality
 * and hash cover all four fields.
 */
package app.payment.model

import android.os.Parcel
import android.os.Parcelable
import app.nps.PaymentDocument
import app.payment.PaymentFine
import app.payment3.PaymentMethod

class PaymentInfo(val fines: List<PaymentFine>,
                  val document: PaymentDocument,
                  val fullName: String,
                  val paymentMethod: PaymentMethod) : Parcelable {

    /**
     * True only for exactly one fine, so an empty list gives false.
     */
    val isSingleFine: Boolean
        get() = fines.size == 1

    /**
     * Maps each fine to its id, keeping list order.
     */
    val fineNames: List<String>
        get() = fines.map { it.id }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentInfo) return false
        if (fines != other.fines) return false
        if (document != other.document) return false
        if (fullName != other.fullName) return false
        if (paymentMethod != other.paymentMethod) return false
        return true
    }

    override fun hashCode(): Int {
        var result = fines.hashCode()
        // Combines hashes with the usual multiplier of 31 over the same fields that equals
        // compares.
        result = 31 * result + document.hashCode()
        result = 31 * result + fullName.hashCode()
        result = 31 * result + paymentMethod.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentInfo(fines=$fines, document=$document, fullName=$fullName, paymentMethod=$paymentMethod)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(fines.size)
        fines.forEach { fine -> fine.writeToParcel(out, flags) }
        // Only the document is written with class information. Fines and method are written
        // inline, so reading calls their creators directly.
        out.writeParcelable(document, flags)
        out.writeString(fullName)
        paymentMethod.writeToParcel(out, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentInfo> = PaymentInfoCreator()
    }

    class PaymentInfoCreator : Parcelable.Creator<PaymentInfo> {

        override fun createFromParcel(parcel: Parcel): PaymentInfo? {
            val size = parcel.readInt()
            val fines = ArrayList<PaymentFine>(size)
            // Reads exactly the count written first, into a list preallocated to that size.
            repeat(size) { fines.add(PaymentFine.CREATOR.createFromParcel(parcel)) }
            return PaymentInfo(
                    fines,
                    parcel.readParcelable(PaymentInfo::class.java.classLoader)!!,
                    parcel.readString()!!,
                    PaymentMethod.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PaymentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
