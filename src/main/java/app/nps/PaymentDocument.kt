/*
 * Sealed Parcelable base for payment documents, each identified by a number.
 */
package app.nps

import android.os.Parcelable

sealed class PaymentDocument(open val number: String) : Parcelable
