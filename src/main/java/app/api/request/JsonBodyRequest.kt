/*
 * Base for requests that send a JSON string body along with a fixed application/json Content-Type
 * header.
 */
package app.api.request

import com.norlavia.android.belnelio.annotation.Body
import com.norlavia.android.belnelio.annotation.Header

abstract class JsonBodyRequest(
    @field:Body
    private val jsonBody: String
): ApiRequest() {

    @field:Header("Content-Type")
    private val contentType: String = "application/json"
}
