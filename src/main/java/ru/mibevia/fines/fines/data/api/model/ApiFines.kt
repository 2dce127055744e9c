package ru.mibevia.fines.fines.data.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.mibevia.fines.retry.api.DefaultPingPongStatus

/** Payload of the fines list response; status code 1 means a partial list, asked again after retryAfter. */
@Keep
class ApiFines(
    @SerializedName("fines") @JvmField val fines: List<ApiFine>,
    @SerializedName("status") val status: DefaultPingPongStatus,
    @SerializedName("retryAfter") val retryAfter: Long
)
