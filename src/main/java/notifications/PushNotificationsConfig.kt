/*
 * Bundles a push token supplier, a message handler and a sync action as the push client provider.
 */
package notifications

import integration.PushClientProvider as PushNotificationsProvider

class PushNotificationsConfig(
    private val gsmTokenProvider: Function0<String?>,
    private val notificationsHandler: Function2<String, Map<String, String>, Unit>,
    private val notificationsSynchronizer: Function0<Unit>,
) : PushNotificationsProvider
