/*
 * Holds the services a settings feature needs and acts as its coordinator. Its constructor is
 * internal, so only this module can build it. Each instance creates its own intent factory at
 * construction, and every property is a read-only val set once.
 */
package app.settings.di

import analytics.Analytics
import app.callbacks.CookieSaver
import notifications.push.ErrorTracker
import app.hooks.LabelProvider
import app.hooks.PushInfo
import deviceid.DeviceIdManager
import httpclient.ClientProvider
import coordinator.Coordinator
import modules.IntentRouter

class SettingsDependencies internal constructor(val outRoute: IntentRouter,
                                                val okHttpClientProvider: ClientProvider,
                                                val deviceIdManager: DeviceIdManager,
                                                val alrevioCookieManager: CookieSaver,
                                                val errorTracker: ErrorTracker,
                                                val analytics: Analytics,
                                                val pushInfo: PushInfo,
                                                val ringProvider: LabelProvider) : Coordinator {

    val settingsIntentFactory: SettingsIntentFactory

    init {
        settingsIntentFactory = SettingsIntentFactory()
    }
}
