package app.push2

import app.http.BaseUrlProvider
import com.norlavia.android.belnelio.annotation.Header

abstract class BasePushRequest(
    @Header("Device-Id") private val deviceId: String,
    private val isDev: Boolean
) : BaseUrlProvider {
    /**
     * Only the dev flag picks the host, so dev and production requests never share an endpoint.
     * The settings push.api.url and push.api.dev.url point them elsewhere (the push stand-in).
     */
    override fun getBaseUrl(): String =
        if (isDev) System.getProperty("push.api.dev.url", HOST_DEV) else System.getProperty("push.api.url", HOST_PROD)

    companion object {
        const val HOST_PROD = "https://api.pushservice.example/push-notifications"
        const val HOST_DEV = "https://api.pushservice.example/push-notifications-dev"
    }
}
