/*
 * A sealed parcelable base that exposes a number, which subclasses may override.
 */
package app.fines.model

import android.os.Parcelable

sealed class FinesIdentifier(private val baseNumber: String) : Parcelable {

    open val number: String
        get() = baseNumber
}
