/*
 * Describes a POST to the payment-preparation endpoint that sends a device id header and a
 * prebuilt JSON string as the body through JsonBodyRequest.
 */
package ru.mibevia.fines.pay.core.form.api

import com.norlavia.android.belnelio.annotation.Body
import com.norlavia.android.belnelio.annotation.Header
import com.norlavia.android.belnelio.annotation.POST
import app.api.request.JsonBodyRequest

@POST("/v1.3/fines/preparePayment")
internal class PaymentMethodListMethod(
    @Header("Device-Id") private val deviceId: String,
    @Body private val jsonBody: String,
) : JsonBodyRequest(jsonBody)
