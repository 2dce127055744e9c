/*
 * Hosts settings fragments in R.id.container. onCreate sets up the toolbar with a back icon and
 * creates the SettingsRouter. It then binds back handling across the back button controller,
 * toolbar and router, and opens the settings screen only on first creation.
 */
package ru.mibevia.fines.settings.ui

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.settings.BackButtonBinder
import app.settings.di.R
import app.settings.di.SettingsDependencies as SettingsScope
import app.settings.navigation.SettingsRouter
import app.settings.navigation.SettingsRouterCallback
import app.settings.navigation.ToolbarHolder
import com.norlavia.android.alrevio.AlrevioActivity
import focus.ServiceLocator
import toolbar.ToolbarConfigurator as AndroidToolbarWidget
import toolbar.ToolbarConfig as ToolbarWidget

class SettingsActivity : AlrevioActivity(), SettingsRouterCallback, ToolbarHolder {

    private val settingsScope = ServiceLocator.get(SettingsScope::class.java)
    /**
     * Both are assigned in onCreate; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var settingsRouter: SettingsRouter
    override lateinit var toolbarWidget: ToolbarWidget

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val containerId = R.id.container
        toolbarWidget = AndroidToolbarWidget(findViewById<Toolbar>(R.id.toolbar), this)
                .setDisplayOptions(R.drawable.ic_back)
                .setHomeButtonEnabled(true)
        settingsRouter = SettingsRouter(this, activityRouter(), supportFragmentManager, containerId, settingsScope.outRoute, settingsScope.errorTracker)
        BackButtonBinder(backButtonController(), toolbarWidget, settingsRouter)
        // After recreation the fragment manager restores the existing fragment into the container,
        // so opening settings again would stack a duplicate.
        if (supportFragmentManager.findFragmentById(containerId) == null) {
            settingsRouter.openSettings()
        }
    }

}
