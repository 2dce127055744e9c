package notification.action

/**
 * A listener registered on a notification channel under a tag: the notification's intents carry the
 * channel id and the tag, and the dispatcher finds the listener again by them.
 */
data class ActionHolder<T>(val channelId: String, val tag: String)
