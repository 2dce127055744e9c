/*
 * A SearchInfo subtype that holds a push system id and one number string.
 */
package notifications.push

data class NotificationDriverLicenseSearchInfo(
    override val pushSystemId: String,
    val number: String
) : SearchInfo(pushSystemId)
