package app.settings

import app.settings.navigation.SettingsRouter
import com.norlavia.android.alrevio.controller.back.BackButtonRegistry
import toolbar.ToolbarConfig

/** Routes the hardware back button and the toolbar's navigation button to the router's back. */
class BackButtonBinder(backButtonController: BackButtonRegistry, toolbarWidget: ToolbarConfig, router: SettingsRouter) {

    init {
        backButtonController.add {
            router.goBack()
            true
        }
        toolbarWidget.setNavigationClickListener { router.goBack() }
    }
}
