/*
 * A SearchInfo subtype that holds a push system id plus the carNumber and sorNumber strings.
 */
package notifications.push

data class NotificationVehicleSearchInfo(
    override val pushSystemId: String,
    val carNumber: String,
    val sorNumber: String
) : SearchInfo(pushSystemId)
