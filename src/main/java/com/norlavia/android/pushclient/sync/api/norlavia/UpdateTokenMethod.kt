package com.norlavia.android.pushclient.sync.api.norlavia

import app.push2.BasePushRequest
import com.norlavia.android.belnelio.annotation.FormParam
import com.norlavia.android.belnelio.annotation.POST

/**
 * Замена токена
 * auth_token: &lt;string&gt; required
 * device_token: &lt;string&gt; required old device token
 * new_token: &lt;string&gt; required new device token
 * user_auth: &lt;string&gt; optional
 * user_provider: &lt;string&gt; optional
 */
@POST("/replace")
class UpdateTokenMethod(
    @FormParam("auth_token") private val clientKey: String,
    @FormParam("device_token") private val oldToken: String,
    @FormParam("new_token") private val newToken: String,
    @FormParam("user_auth") private val authToken: String?,
    @FormParam("user_provider") private val authProvider: String?,
    deviceId: String,
    debugMode: Boolean
) : BasePushRequest(deviceId, debugMode)
