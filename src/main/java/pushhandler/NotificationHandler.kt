/*
 * Declares a single callback that receives a notification action string.
 */
package pushhandler

interface NotificationHandler {
    fun handleAction(action: String)
}
