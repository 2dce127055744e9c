/*
 * Sealed base for parcelable documents identified by a number string.
 */
package app.detail.model

import android.os.Parcelable

sealed class DetailDocument(open val number: String) : Parcelable
