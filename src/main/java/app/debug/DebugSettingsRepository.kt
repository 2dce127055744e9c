package app.debug

import android.content.Context
import ru.mibevia.fines.debug.console.model.DebugCyraTecMode

/**
 * The developer switches, kept in their own preferences file. With nothing written the app runs
 * as released: debugging, push logging, push display of debug data and stub payments are off (stub_mode holds a DebugCyraTecMode name), and
 * crash reporting is on.
 */
class DebugSettingsRepository(context: Context) {

    class DebugSettings(
        val debugEnabled: Boolean,
        val pushLoggingEnabled: Boolean,
        val showPushNotifications: Boolean,
        /** The fixed outcome of stub payments; null pays for real. */
        val stubMode: DebugCyraTecMode?,
        val crashReportingEnabled: Boolean,
        /** A device id the developer set in place of the real one; null when none is set. */
        val deviceId: String?
    )

    private val prefs = context.getSharedPreferences("debug_settings", Context.MODE_PRIVATE)

    /** Read afresh on each access, so a changed switch applies at once. */
    val settings: DebugSettings
        get() = DebugSettings(
            debugEnabled = prefs.getBoolean("debug_enabled", false),
            pushLoggingEnabled = prefs.getBoolean("push_logging_enabled", false),
            showPushNotifications = prefs.getBoolean("show_push_notifications", false),
            stubMode = prefs.getString("stub_mode", null)?.let { DebugCyraTecMode.valueOf(it) },
            crashReportingEnabled = prefs.getBoolean("crash_reporting_enabled", true),
            deviceId = prefs.getString("fake_device_id", null)
        )

    fun get(): DebugSettings = settings

    /** Writes every switch at once; a null stub mode or device id clears it. */
    fun set(settings: DebugSettings) {
        prefs.edit()
            .putBoolean("debug_enabled", settings.debugEnabled)
            .putBoolean("push_logging_enabled", settings.pushLoggingEnabled)
            .putBoolean("show_push_notifications", settings.showPushNotifications)
            .putString("stub_mode", settings.stubMode?.name)
            .putBoolean("crash_reporting_enabled", settings.crashReportingEnabled)
            .putString("fake_device_id", settings.deviceId)
            .apply()
    }
}
