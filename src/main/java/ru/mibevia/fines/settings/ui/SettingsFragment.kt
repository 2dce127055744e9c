/*
 * Builds the settings screen in createView. It inflates the layout, sets the host's toolbar title,
 * and wraps the list in a SettingsView. It then attaches the notification-change controller and
 * the presenter to that same view. The host activity must implement both ToolbarHolder and
 * SettingsRouterCallback; otherwise the casts throw ClassCastException.
 */
package ru.mibevia.fines.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings.navigation.SettingsRouterCallback
import app.settings.navigation.ToolbarHolder
import app.settings2.SettingsPresenter
import app.settings2.SettingsView
import com.norlavia.android.alrevio.AlrevioFragment
import notification.setup.AppScopes
import ru.mibevia.fines.R

/** The settings list, opened by SettingsRouter.openSettings in SettingsActivity's container. */
class SettingsFragment : AlrevioFragment() {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        (requireActivity() as ToolbarHolder).toolbarWidget.setTitle(R.string.settings_title)
        // This one view instance is shared by the controller and the presenter, so it has to exist
        // before either is built.
        val settingsView = SettingsView(view.findViewById<RecyclerView>(R.id.settings_list))
        // The notification switch row: a change is sent to the server when the screen next resumes.
        AppScopes.corePushScope.lazyNotificationChangeControllerFactory
            .create(settingsView, lifecycle, permissionRequestFactory(), toaster())
        // The fragment keeps no field for the presenter or the controller. A null versionName
        // becomes an empty string through orEmpty.
        SettingsPresenter(
            settingsView,
            (requireActivity() as SettingsRouterCallback).settingsRouter,
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName.orEmpty()
        )
        return view
    }
}
