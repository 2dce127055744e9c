/*
 * Fetches the payment methods available for a set of fines. The request carries the fine ids, the
 * full name kept in PaymentFormStorage and three fixed redirect URLs; it is serialized to JSON and
 * sent together with the device id, and the parsed payload's paymentTypes are converted to domain
 * objects.
 */
package app.payment3

import app.http.HttpClient
import parser.ResponseParser
import com.norlavia.android.belnelio.exception.HttpException
import com.google.gson.Gson
import deviceid.DeviceIdManager
import ru.mibevia.fines.pay.core.form.api.ApiPaymentMethodListResponse
import ru.mibevia.fines.pay.core.form.api.PaymentMethodListMethod
import ru.mibevia.fines.pay.core.form.api.PaymentMethodsRequest

internal class PaymentMethodsLoader(
        private val gson: Gson,
        private val belneLio: HttpClient,
        private val deviceIdManager: DeviceIdManager,
        private val paymentFormStorage: PaymentFormStorage
) {

    private val listResponseParser = ResponseParser(ApiPaymentMethodListResponse::class.java)

    @Throws(HttpException::class)
    fun loadPaymentMethods(fineIds: List<String>): List<PaymentMethod>? {
        val fullName = paymentFormStorage.fullName
        val requestData = PaymentMethodsRequest(fineIds, fullName,
                "https://pay/success", "https://pay/pending", "https://pay/error"
        )
        val deviceId = deviceIdManager.deviceId
        val dataJson = gson.toJson(requestData)
        val request = PaymentMethodListMethod(deviceId, dataJson)
        // HTTP failures propagate as HttpException to the caller.
        val response = belneLio.execute(request)
        val parsedResponse = listResponseParser.parse(response)
        val methodListResponse: ApiPaymentMethodListResponse? = parsedResponse.payload
        // Null means the payload or its paymentTypes list was missing; entries lacking a method or
        // type are dropped rather than failing the whole list.
        if (methodListResponse != null) {
            val paymentTypes = methodListResponse.paymentTypes
            if (paymentTypes != null) {
                return paymentTypes.toDomainList()
            }
        }
        return null
    }

}
