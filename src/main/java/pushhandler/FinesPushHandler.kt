package pushhandler

/**
 * Analytics of the app's two local notifications: the add-document reminder and the next-day
 * feedback push (app.push.tracking.ScreenEventTracker sends both).
 */
interface FinesPushHandler : analytics.AnalyticsController, notification.analytics.AnalyticsController
