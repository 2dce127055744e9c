package ru.mibevia.fines.fines.data.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import fines.response.ResponsePayload
import ru.mibevia.fines.retry.api.DefaultPingPongStatus

/** Payload of the fines list response; status code 1 means a partial list, asked again after retryAfter. */
@Keep
class ApiFines(
    @SerializedName("fines") @JvmField val fines: List<ApiFine>,
    @SerializedName("status") override val status: DefaultPingPongStatus,
    @SerializedName("retryAfter") override val retryAfter: Long
) : ResponsePayload<List<ApiFine>, DefaultPingPongStatus> {
    override val partialResult: List<ApiFine>
        get() = fines
}
