/*
 * Describes a POST to /register whose annotated fields become form parameters, with device id and
 * debug flag passed to the base request.
 */
package com.norlavia.android.pushclient.sync.api.norlavia

import app.push2.BasePushRequest
import com.norlavia.android.belnelio.annotation.FormParam
import com.norlavia.android.belnelio.annotation.POST

/**
 * Регистрация
 * user_auth: &lt;string&gt; optional
 * user_provider: &lt;string&gt; optional
 */
@POST("/register")
class RegisterMethod(
    @FormParam("device_token") private val pushToken: String,
    @FormParam("auth_token") private val clientKey: String,
    @FormParam("user_auth") private val authToken: String?,
    @FormParam("user_provider") private val authProvider: String?,
    channels: Collection<String>?,
    purge: Boolean,
    @FormParam("ring") private val ring: String,
    deviceId: String,
    debugMode: Boolean
) : BasePushRequest(deviceId, debugMode) {

    /**
     * Sent as one comma-joined value, e.g. [news, sport] gives news,sport; null stays null and an
     * empty collection gives an empty string.
     */
    @FormParam("channel")
    private val channels = channels?.joinToString(",")

    /**
     * 1 when purge is true, otherwise null.
     */
    @FormParam("purge_channels")
    private val purgeChannels: Int? = if (purge) 1 else null

}
