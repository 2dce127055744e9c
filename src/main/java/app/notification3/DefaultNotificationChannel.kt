package app.notification3

/**
 * What an Android notification channel is made of: id, the name and description the user sees in
 * the system settings, and whether the app lets it show now.
 */
class DefaultNotificationChannel(
    val id: String,
    val name: String,
    val description: String,
    val channelEnabled: () -> Boolean,
)
