package app.settings.navigation

/** A host of the settings screens that hands them its router. */
interface SettingsRouterCallback {
    val settingsRouter: SettingsRouter
}
