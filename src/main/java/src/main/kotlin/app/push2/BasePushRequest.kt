package app.push2

import app.http.BaseUrlProvider
import com.norlavia.android.belnelio.annotation.Header

abstract class BasePushRequest(
    @Header("Device-Id") private val deviceId: String,
    private val isDev: Boolean
) : BaseUrlProvider {
    /**
     * Only the dev flag picks the host, so dev and production requests never share an endpoint.
     */
    override fun getBaseUrl(): String =
        if (isDev) HOST_DEV else HOST_PROD

    companion object {
        const val HOST_PROD = "https://api.pushservice.example/push-notifications"
        const val HOST_DEV = "https://api.pushservice.example/push-notifications-dev"
    }
}
