package app.notification3

/** The registered scope that hands out the app's notification manager. */
interface NotificationComponent {
    fun getAlrevioNotificationManager(): AlrevioNotificationManager
}
