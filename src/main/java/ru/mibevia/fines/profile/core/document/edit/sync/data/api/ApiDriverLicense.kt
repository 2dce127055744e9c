/*
 * Models a driver license as an ApiDocument; Gson writes its number under the key
 * driverLicenseNumber.
 */
package ru.mibevia.fines.profile.core.document.edit.sync.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep data class ApiDriverLicense(
    @field:JsonName("driverLicenseNumber") override val number: String
) : ApiDocument
