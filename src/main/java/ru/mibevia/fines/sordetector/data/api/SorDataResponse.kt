/*
 * Gson recognition result mapping registrationCertificate to sorNumber and registrationNumber to
 * carNumber.
 */
package ru.mibevia.fines.sordetector.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SorDataResponse(
        @SerializedName("registrationCertificate") val sorNumber: String?,
        @SerializedName("registrationNumber") val carNumber: String?
) {
    /**
     * True only when both are null or empty.
     */
    fun isEmpty(): Boolean = sorNumber.isNullOrEmpty() && carNumber.isNullOrEmpty()
}
