package app.sor.control

import app.detector.DetectorRouter
import app.sor.control.DetectorStateHolder.State
import com.norlavia.android.alrevio.controller.back.BackButtonRegistry
import fines.sordetector.analytics.ToolbarAnalytics
import toolbar.ToolbarConfigurator

/**
 * The scanner's toolbar and back button: while a photo is recognised or its error is shown, back
 * returns to the camera; while the camera is scanning, it closes the scanner.
 */
class ToolbarController(
    private val stateHolder: DetectorStateHolder,
    private val router: DetectorRouter,
    toolbar: ToolbarConfigurator,
    backButtonController: BackButtonRegistry,
    private val analytics: ToolbarAnalytics
) {
    init {
        toolbar.setNavigationClickListener {
            if (!returnToCamera()) {
                analytics.trackClose()
                router.close()
            }
        }
        backButtonController.add { returnToCamera() }
    }

    private fun returnToCamera(): Boolean {
        if (stateHolder.state == State.DETECTING) return false
        analytics.trackBackToCamera()
        stateHolder.setState(State.DETECTING)
        return true
    }
}
