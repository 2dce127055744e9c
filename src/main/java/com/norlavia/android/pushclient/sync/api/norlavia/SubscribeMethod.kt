/*
 * Describes a POST to /subscribe/{channel}, filling the path from the channel list and sending
 * both tokens and the purge flag as form fields.
 */
package com.norlavia.android.pushclient.sync.api.norlavia

import app.push2.BasePushRequest
import com.norlavia.android.belnelio.annotation.FormParam
import com.norlavia.android.belnelio.annotation.POST
import com.norlavia.android.belnelio.annotation.Path

/**
 * Подписка
 *
 * POST /subscribe/&lt;channels&gt;
 * device_token: &lt;string&gt; required
 * auth_token: &lt;string&gt; required
 * purge_channels: 1 when channels are purged, otherwise omitted
 */
@POST("/subscribe/{channel}")
class SubscribeMethod(
    @FormParam("device_token") private val pushToken: String,
    @FormParam("auth_token") private val clientKey: String,
    channels: Collection<String>,
    purge: Boolean,
    deviceId: String,
    debugMode: Boolean
) : BasePushRequest(deviceId, debugMode) {

    /**
     * Joined with commas into one path value, e.g. [a, b] gives a,b; an empty collection leaves
     * that value empty.
     */
    @Path("channel")
    private val channels = channels.joinToString(",")

    /**
     * Inferred as Int?: 1 when purge is true, otherwise null.
     */
    @FormParam("purge_channels")
    private val purgeChannels = if (purge) 1 else null

}
