/*
 * Describes a POST to the fines payment endpoint with a device id header and a JSON string body;
 * the version field adds a query parameter fixed at 3.
 */
package ru.mibevia.fines.pay.core.payment.api

import com.norlavia.android.belnelio.annotation.Body
import com.norlavia.android.belnelio.annotation.Header
import com.norlavia.android.belnelio.annotation.POST
import com.norlavia.android.belnelio.annotation.Query
import app.api.request.JsonBodyRequest

@POST("/v1.3/fines/pay")
internal class GetPaymentUrlMethod(
    @Header("Device-Id") private val deviceId: String,
    @Body private val jsonBody: String,
) : JsonBodyRequest(jsonBody) {

    @Query
    private val version = 3
}
