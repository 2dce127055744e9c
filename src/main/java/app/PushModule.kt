/*
 * Dagger bindings for the push client: credentials, debug flags, the notification view factory,
 * logging, navigation intents, text formatting and status storage. Several bindings read
 * DebugSettingsRepository when called rather than once at injection, so later setting changes
 * apply to later calls. Navigation is built by wrapping each screen's intent helper in a small
 * function class and handing those classes to DocumentNavigator.
 */
package app

import android.content.Context
import android.content.Intent
import android.util.Log
import app.auth.CredentialStore
import app.debug.DebugSettingsRepository
import app.detail.DetailIntents
import app.detail.model.DetailDocument
import documents.Document
import app.documents2.FinesIntents
import app.fines.notification.NotificationStatusStorage
import app.notifications.DocumentNavigator
import app.notifications.PushCredentialsProvider
import app.profile.nav.ProfileNavigator
import app.validation.mask.NumberValidatorChain
import dagger.Module
import dagger.Provides
import notifications.push.DebugFlag
import notifications.push.NotificationsCallback
import app.storage.CarsRepository as TextFormatter
import notifications.push.ViewHolderFactory
import push.sync.Logger

@Module
class PushModule {

    @Provides
    fun bindClient(impl: PushCredentialsProvider) : CredentialStore = impl

    @Provides
    fun provideDebugSettings(debugSettingsRepository: DebugSettingsRepository): DebugFlag =
        DebugFlagProvider(debugSettingsRepository)

    @Provides
    fun provideViewFactory(): ViewHolderFactory = NotificationViewHolderFactory()

    /**
     * The Logger lambda calls logDebug for each message. logDebug checks pushLoggingEnabled on
     * every call and writes under the PushClient tag only when that flag is on.
     */
    @Provides
    fun provideLogger(debugSettingsRepository: DebugSettingsRepository) =
        Logger { logDebug(debugSettingsRepository, it) }

    /**
     * DocumentNavigator takes its factories by position. FinesIntentFactory and
     * ProfileIntentFactory share the type (Context) -> Intent, so swapping them would still
     * compile but would open the wrong screen.
     */
    @Provides
    fun provideDocumentRouter(
        appContext: Context,
        finesInRoute: FinesIntents,
        detailInRoute: DetailIntents,
        profileInRoute: ProfileNavigator,
    ): NotificationsCallback =
        DocumentNavigator(
            appContext,
            FinesIntentFactory(finesInRoute),
            FineDetailIntentFactory(detailInRoute),
            ProfileDocumentIntentFactory(profileInRoute),
            ProfileIntentFactory(profileInRoute),
        )

    /**
     * Runs each text through the validator chain. When validate returns null, or its formedText is
     * null, the original text is returned, so an input x with no formatted result comes back as x.
     */
    @Provides
    fun provideTextFormatter(formatter: NumberValidatorChain): TextFormatter {
        return TextFormatter {
            val text = it
            text.let(formatter::validate)
                ?.formedText ?: text
        }
    }

    /**
     * The method has no scope annotation, so each injection point gets its own
     * NotificationStatusStorage built on the given Context.
     */
    @Provides
    fun provideStorage(context: Context): NotificationStatusStorage {
        return NotificationStatusStorage(context)
    }

    private fun logDebug(
        debugSettingsRepository: DebugSettingsRepository,
        msg: String,
    ) {
        val debugSettings = debugSettingsRepository.settings
        if (debugSettings.pushLoggingEnabled)
            Log.d("PushClient", msg)
    }

    /**
     * Reads showPushNotifications, not pushLoggingEnabled, and reads it again on every access of
     * isDebugEnabled.
     */
    class DebugFlagProvider(private val debugSettingsRepository: DebugSettingsRepository) : DebugFlag {
        override val isDebugEnabled: Boolean
            get() = debugSettingsRepository.settings.showPushNotifications
    }

    private class FinesIntentFactory(private val finesInRoute: FinesIntents) :
        (Context) -> Intent {

        override fun invoke(context: Context): Intent {
            return finesInRoute.createFinesActivityIntent(context)
        }
    }

    private class FineDetailIntentFactory(private val detailInRoute: DetailIntents) :
        (Context, String, DetailDocument) -> Intent {

        override fun invoke(context: Context, fineId: String, document: DetailDocument): Intent {
            return detailInRoute.fineDetailIntent(context, fineId, document)
        }
    }

    private class ProfileDocumentIntentFactory(private val profileInRoute: ProfileNavigator) :
        (Context, Document) -> Intent {

        override fun invoke(context: Context, document: Document): Intent {
            return profileInRoute.editDocumentIntent(context, document)
        }
    }

    private class ProfileIntentFactory(private val profileInRoute: ProfileNavigator) :
        (Context) -> Intent {

        override fun invoke(context: Context): Intent {
            // Always passes skipOnboards as true, whatever the caller's context.
            return profileInRoute.newVehicleDocsIntent(context, skipOnboards = true)
        }
    }
}
