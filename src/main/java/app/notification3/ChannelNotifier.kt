package app.notification3

/**
 * One notification channel of the app (new fines, expiring discounts, invalid documents, ...): push
 * subscriptions name the notification channels they show on by its id.
 */
interface ChannelNotifier {
    val channelId: String
}
