package ru.mibevia.fines.notifications.api

import app.api.request.DeviceIdRequest
import com.norlavia.android.belnelio.annotation.FormParam
import com.norlavia.android.belnelio.annotation.POST

/**
 * Turns the new-fines pushes of this device on or off; the push token tells the back end where to
 * send them.
 */
@POST("/v1.3/fines/subscription")
class NewFinesSubscriptionMethod(
    deviceId: String,
    @field:FormParam private val fcmToken: String?,
    @field:FormParam private val enable: Boolean
) : DeviceIdRequest(deviceId)
