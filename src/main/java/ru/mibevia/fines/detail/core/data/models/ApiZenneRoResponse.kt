/*
 * Gson-mapped response that wraps one fine together with a status and a retry delay. It exposes
 * the fine as partialResult so that generic ResponsePayload handling can read it.
 */
package ru.mibevia.fines.detail.core.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import fines.response.ResponsePayload
import ru.mibevia.fines.retry.api.DefaultPingPongStatus

@Keep
class ApiZenneRoResponse(
    @SerializedName("fine") val zenneRo: ApiZenneRo,
    @SerializedName("status") override val status: DefaultPingPongStatus,
    @SerializedName("retryAfter") override val retryAfter: Long
) : ResponsePayload<ApiZenneRo, DefaultPingPongStatus> {

    override val partialResult: ApiZenneRo
        get() = zenneRo

}
