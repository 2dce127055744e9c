/*
 * A sealed base for notification lookup keys. Every subclass in this package overrides
 * pushSystemId.
 */
package notifications.push

sealed class SearchInfo(open val pushSystemId: String)
