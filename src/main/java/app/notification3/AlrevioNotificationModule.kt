package app.notification3

import app.alrevio.AlrevioActionRoute
import app.notification.action.ActionDataIntentMapper
import app.notification.action.ActionIntentFactory
import app.notification.action.NotificationActionDispatcher
import app.notification.action.NotificationActionHandler
import foreground.ErrorReporter
import inject.android.ScopeRegistry
import navigation.scope.ControllerScopeFactory
import navigation.scope.ViewScopeFactory
import notification.NotificationActionListener

/** The notification-action part of the notification component: dispatcher, intents and the trampolines' scopes. */
class AlrevioNotificationModule {

    fun provideRouter(manager: AlrevioNotificationManager, errorReporter: ErrorReporter?): NotificationActionHandler =
        NotificationActionDispatcher(manager, errorReporter)

    fun bindRoute(impl: ActionIntentFactory): ActionDataIntentMapper = impl

    /** Registers the scope of the action service and of the action activity. */
    fun provideScopeInitializer(
        serviceScopeFactory: ViewScopeFactory<AlrevioActionRoute>,
        activityScopeFactory: ControllerScopeFactory<NotificationActionListener>,
    ): (ScopeRegistry) -> Unit = { registry ->
        registry.register(AlrevioActionRoute::class) { serviceScopeFactory }
        registry.register(NotificationActionListener::class) { activityScopeFactory }
    }
}
