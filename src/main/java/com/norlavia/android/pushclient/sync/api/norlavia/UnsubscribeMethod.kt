/*
 * Describes a POST to /unsubscribe/{channel}, sending both tokens as form fields and the channel
 * list in the path.
 */
package com.norlavia.android.pushclient.sync.api.norlavia

import app.push2.BasePushRequest
import com.norlavia.android.belnelio.annotation.FormParam
import com.norlavia.android.belnelio.annotation.POST
import com.norlavia.android.belnelio.annotation.Path

/**
 * Отписка
 *
 * /unsubscribe/&lt;channels&gt;
 * device_token: required
 * auth_token: required
 */
@POST("/unsubscribe/{channel}")
class UnsubscribeMethod(
    @FormParam("device_token") private val pushToken: String,
    @FormParam("auth_token") private val clientKey: String,
    channels: Collection<String>,
    deviceId: String,
    debugMode: Boolean
) : BasePushRequest(deviceId, debugMode) {

    /**
     * Comma-joined into one path value, e.g. [x, y] gives x,y, so one request names several
     * channels.
     */
    @Path("channel")
    private val channels = channels.joinToString(",")

}
