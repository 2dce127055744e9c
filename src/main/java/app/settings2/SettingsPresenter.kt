package app.settings2

import app.settings.navigation.SettingsRouter
import ru.mibevia.fines.R

/**
 * Fills the settings list: my cards, my documents, the notification switch, feedback and the app
 * version, each row opening its screen through the router (the version row the debug console).
 */
class SettingsPresenter(view: SettingsView, router: SettingsRouter, version: CharSequence) {

    init {
        view.render { settingsView, updater ->
            settingsView.updateTextItem(updater, R.drawable.ic_cards_back, R.string.settings_my_cards) { router.openCards() }
            settingsView.updateTextItem(updater, R.drawable.document_logo, R.string.settings_my_documents) { router.openDocuments() }
            settingsView.updateSwitchItem(updater, R.drawable.ic_notification, R.string.settings_notifications)
            settingsView.updateTextItem(updater, R.drawable.ic_feedback_push, R.string.settings_feedback) { router.openFeedback() }
            settingsView.updateVersion(updater, version) { router.openDebugConsole() }
        }
    }
}
