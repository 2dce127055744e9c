/*
 * Holds two process-wide notification scopes; reading either before it is assigned throws.
 */
package notification.setup

object AppScopes {
    lateinit var corePushScope: NotificationModule
    lateinit var coreNotificationScope: NotificationComponent
}
