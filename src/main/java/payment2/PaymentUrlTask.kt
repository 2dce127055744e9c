/*
 * Runs as a background task that requests a payment URL for the given fines. run builds a
 * PaymentUrlRequest from the payment info and fixed redirect targets, sends it as JSON along with
 * the device id, and returns the parsed response payload. A server error of type bad_fines becomes
 * a BgTaskException that carries the fine messages. Other server errors propagate unchanged.
 */
package payment2

import app.http.HttpClient
import app.payment.model.PaymentInfo
import app.background.BackgroundError
import app.background.BackgroundTask
import com.norlavia.android.bg.BgTaskException
import com.norlavia.android.belnelio.exception.HttpException
import com.google.gson.Gson
import deviceid.DeviceIdManager
import parser.ResponseParser
import ru.mibevia.fines.network.parser.drom.exception.DromServerException
import ru.mibevia.fines.pay.core.payment.api.GetPaymentUrlMethod
import ru.mibevia.fines.pay.core.payment.api.PaymentUrlRequest
import ru.mibevia.fines.pay.core.payment.api.PaymentUrlResponse

class PaymentUrlTask(
    private val dataProvider: PaymentInfo?,
    private val deviceIdManager: DeviceIdManager,
    private val belneLio: HttpClient,
    private val gson: Gson
) : BackgroundTask<PaymentUrlResponse?> {
    /**
     * Each task owns one parser, typed to PaymentUrlResponse.
     */
    private val responseParser = ResponseParser(PaymentUrlResponse::class.java)

    /**
     * Запрос инфы по оплате
     */
    @Throws(BgTaskException::class, HttpException::class, DromServerException::class)
    override fun run(): PaymentUrlResponse? {
        // With null payment info, run returns null at once and no request is sent.
        val service = dataProvider ?: return null

        val request = PaymentUrlRequest(
            fines = service.fineNames,
            fullName = service.fullName,
            successUrl = REDIRECT_SUCCESS_URL,
            pendingUrl = REDIRECT_PROCESSING_URL,
            failUrl = REDIRECT_ERROR_URL,
            paymentType = service.paymentMethod.type,
            paymentMethod = service.paymentMethod.methodId
        )

        try {
            val payload = responseParser
                .parse(
                    belneLio.execute(
                        GetPaymentUrlMethod(
                            deviceId = deviceIdManager.deviceId,
                            jsonBody = gson.toJson(request)
                        )
                    )
                )
                .payload
            return payload
        } catch (exception: DromServerException) {
            // Only the bad_fines type is translated; every other type is rethrown as-is.
            return when (exception.error.type) {
                "bad_fines" -> {
                    // Each step tolerates a missing or JSON-null value. For example, a payload
                    // with no fines key, or a null payload, yields an empty list instead of an
                    // exception.
                    val errorMessages = exception.error.payload?.takeUnless { it.isJsonNull }?.asJsonObject?.get("fines")?.takeUnless { it.isJsonNull }?.asJsonArray?.map { it.asString }
                        ?: listOf()
                    // The message list travels as the error payload, so error callbacks receive
                    // the fine messages.
                    throw BgTaskException(
                        BackgroundError(code = 666, payload = errorMessages)
                    )
                }
                else -> throw exception
            }
        }
    }

    companion object {
        /**
         * These redirect targets for success, pending and failure outcomes are sent with every
         * request.
         */
        private const val REDIRECT_SUCCESS_URL = "https://pay/success"
        private const val REDIRECT_PROCESSING_URL = "https://pay/pending"
        private const val REDIRECT_ERROR_URL = "https://pay/error"
    }
}
