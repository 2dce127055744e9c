package notifications.push

/** The debug switch for push notifications (app.PushModule reads it from the debug settings). */
interface DebugFlag {
    val isDebugEnabled: Boolean
}
