/*
 * Shows the developer switches in a dialog, all of it done when the object is constructed: the
 * layout is inflated, the views are filled from DebugSettingsRepository, one radio button is built
 * per stub mode, listeners are attached and the dialog is shown. Every later change calls save(),
 * which builds a complete DebugSettings from the current state of all the views and writes it.
 */
package app.di6

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.doAfterTextChanged
import app.debug.DebugSettingsRepository
import com.norlavia.android.alrevio.AlrevioActivity
import debug.DebugConsole
import ru.mibevia.fines.R
import ru.mibevia.fines.debug.console.model.DebugCyraTecMode

/**
 * The developer switches in a dialog over the given activity. Each change is written to the
 * repository at once, so the app follows it on its next read (stub payments on the next pay).
 */
class DebugConsoleImpl(
    activity: AlrevioActivity,
    private val repository: DebugSettingsRepository
) : DebugConsole {

    /**
     * Inflated without a parent, because the dialog takes it in through setView.
     */
    private val view: View = activity.layoutInflater.inflate(R.layout.debug_console, null)
    private val debugEnabled = view.findViewById<SwitchCompat>(R.id.debug_enabled)
    private val pushLogging = view.findViewById<SwitchCompat>(R.id.debug_push_logging)
    private val showPushNotifications = view.findViewById<SwitchCompat>(R.id.debug_show_push_notifications)
    private val crashReporting = view.findViewById<SwitchCompat>(R.id.debug_crash_reporting)
    private val stubMode = view.findViewById<RadioGroup>(R.id.debug_stub_mode)
    private val deviceId = view.findViewById<EditText>(R.id.debug_device_id)

    /** One radio button per entry, in this order; null pays for real. */
    private val stubModes = listOf(null) + DebugCyraTecMode.values()

    init {
        val settings = repository.settings
        debugEnabled.isChecked = settings.debugEnabled
        pushLogging.isChecked = settings.pushLoggingEnabled
        showPushNotifications.isChecked = settings.showPushNotifications
        crashReporting.isChecked = settings.crashReportingEnabled
        // Buttons are added in stubModes order, so a button's child index equals its entry's index
        // in stubModes; save() relies on that match.
        stubModes.forEach { mode ->
            val button = RadioButton(activity)
            // Each button needs its own id so that RadioGroup.check and checkedRadioButtonId can
            // tell the buttons apart.
            button.id = View.generateViewId()
            button.text = mode?.name ?: activity.getString(R.string.debug_stub_mode_off)
            stubMode.addView(button)
            // A stored null mode matches the first entry, so the "off" button starts checked.
            if (mode == settings.stubMode) stubMode.check(button.id)
        }
        deviceId.setText(settings.deviceId)

        // Listeners go on after the stored values are shown, so showing them writes nothing.
        listOf(debugEnabled, pushLogging, showPushNotifications, crashReporting).forEach {
            it.setOnCheckedChangeListener { _, _ -> save() }
        }
        stubMode.setOnCheckedChangeListener { _, _ -> save() }
        deviceId.doAfterTextChanged { save() }

        // The OK button has no listener and only closes the dialog, since each change has already
        // been saved.
        AlertDialog.Builder(activity)
            .setTitle(R.string.debug_console_title)
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Every field is written on each call, so one change to a switch also rewrites the current
     * values of all the others.
     */
    private fun save() {
        // Finds the checked button's position among the group's children; for example, the second
        // button (index 1) is the first DebugCyraTecMode value.
        val checked = stubMode.indexOfChild(stubMode.findViewById(stubMode.checkedRadioButtonId))
        // An empty device id field is stored as null, which clears any id set earlier.
        repository.set(
            DebugSettingsRepository.DebugSettings(
                debugEnabled = debugEnabled.isChecked,
                pushLoggingEnabled = pushLogging.isChecked,
                showPushNotifications = showPushNotifications.isChecked,
                stubMode = stubModes[checked],
                crashReportingEnabled = crashReporting.isChecked,
                deviceId = deviceId.text.toString().ifEmpty { null }
            )
        )
    }
}
