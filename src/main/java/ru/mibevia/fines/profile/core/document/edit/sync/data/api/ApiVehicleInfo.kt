/*
 * Models a vehicle as an ApiDocument; Gson writes its number under the key carNumber, while
 * sorNumber keeps its own name.
 */
package ru.mibevia.fines.profile.core.document.edit.sync.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep data class ApiVehicleInfo(
    @field:JsonName("carNumber") override val number: String,
    val sorNumber: String
) : ApiDocument
