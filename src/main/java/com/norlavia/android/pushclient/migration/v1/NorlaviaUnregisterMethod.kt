package com.norlavia.android.pushclient.migration.v1

import com.norlavia.android.belnelio.annotation.FormParam
import com.norlavia.android.belnelio.annotation.Header
import com.norlavia.android.belnelio.annotation.POST

import app.http.BaseUrlProvider

/**
 * The path is resolved against getBaseUrl(). The device id is sent as a header and both tokens as
 * form fields.
 */
@POST("/unregister")
internal class NorlaviaUnregisterMethod(
    @field:Header("Device-Id") private val deviceId: String,
    @field:FormParam("device_token") private val pushToken: String,
    @field:FormParam("auth_token") private val clientKey: String,
    private val isDev: Boolean
) : BaseUrlProvider {

    /**
     * isDev picks the dev host, and false picks the prod host; the settings push.legacy.api.url and
     * push.legacy.api.dev.url point them elsewhere (the legacy push stand-in).
     */
    override fun getBaseUrl() =
        when (isDev) {
            true -> System.getProperty("push.legacy.api.dev.url", HOST_DEV)
            false -> System.getProperty("push.legacy.api.url", HOST_PROD)
        }

    companion object {
        const val HOST_PROD = "https://api.service.example/push-notifications"
        const val HOST_DEV = "https://api.service.example/push-notifications-dev"
    }

}
