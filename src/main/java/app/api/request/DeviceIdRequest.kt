/*
 * Request base that sends its device id as a query parameter.
 */
package app.api.request

import com.norlavia.android.belnelio.annotation.Query

open class DeviceIdRequest(
    @field:Query
    private val deviceId: String
) : ApiRequest()
