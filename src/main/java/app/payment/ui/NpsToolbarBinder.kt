/*
 * Hooks the toolbar's back button so that it may open an NPS survey, then always navigates back.
 * The gate decides per slug whether the survey appears.
 */
package app.payment.ui

import app.nps.NpsGate
import app.payment.NpsTrigger
import app.nps3.NpsRouter
import toolbar.ToolbarConfig

internal class NpsToolbarBinder(
    toolbarWidget: ToolbarConfig,
    private val paymentRouter: NpsRouter,
    private val npsSlug: String,
    private val npsReshala: NpsGate
) {

    /**
     * Wiring happens in the constructor, so creating the binder is enough and no reference needs
     * to be kept.
     */
    init {
        toolbarWidget.setNavigationClickListener {
            onToolbarBack()
        }
    }

    private fun onToolbarBack() {
        showNpsIfNeeded()
        paymentRouter.goBack()
    }

    /**
     * Runs before `goBack`, so the survey is opened first and back navigation follows.
     */
    private fun showNpsIfNeeded() {
        if (npsReshala.shouldShowNps(npsSlug, true)) paymentRouter.openSurvey(
            npsSlug, NpsTrigger.TOOLBAR_BACK
        )
    }
}
