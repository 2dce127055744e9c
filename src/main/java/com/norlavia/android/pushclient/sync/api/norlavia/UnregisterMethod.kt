package com.norlavia.android.pushclient.sync.api.norlavia

import app.push2.BasePushRequest
import com.norlavia.android.belnelio.annotation.FormParam
import com.norlavia.android.belnelio.annotation.POST

/**
 * Удаление устройства
 * device_token: &lt;string&gt; required
 * auth_token: &lt;string&gt; required
 */
@POST("/unregister")
class UnregisterMethod(
    @FormParam("device_token") private val pushToken: String,
    @FormParam("auth_token") private val clientKey: String,
    deviceId: String,
    debugMode: Boolean
) : BasePushRequest(deviceId, debugMode)
