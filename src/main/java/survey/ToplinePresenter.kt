/*
 * Shows a topline bar and, on click, a survey dialog built from the same Topline data. On
 * construction it registers the click and loader callbacks, then either takes the cached topline
 * or starts a background ToplineLoader. Both paths reach showTopline, which skips disabled ids,
 * binds the dialog content and shows the bar. Dialog buttons open the survey screen, dismiss the
 * dialog, or disable the topline and hide the bar. Whether the bar is showing is kept in an
 * ObservableState registered with the state registry.
 */
package survey

import app.analytics.AnalyticsContainer
import analytics4.CommonEvent
import com.norlavia.android.alrevio.interact.BgInteractor
import dialogs.DialogCallback
import documents.R
import payment.callbacks.PaymentFormView
import state.ObservableState
import state.StateRegistry2
import topline.Topline
import topline.ToplineLoader
import topline.ToplineRepository

class ToplinePresenter(
        private val toplineWidget: ToplineWidget,
        private val surveyDialogWidget: DialogCallback<SurveyDialogWidget>,
        private val toplineRepository: ToplineRepository,
        private val bgInteractor: BgInteractor,
        private val finesRouter: PaymentFormView,
        private val analytics: AnalyticsContainer,
        stateRegistry: StateRegistry2
) {
    private val toplineIsShowing = ObservableState("topline_is_showing", false, stateRegistry)

    init {
        // Listeners are registered first so the onSuccess handler for ToplineLoader is in place
        // before loadTopline may bind a loader.
        setupListeners()
        loadTopline()
    }

    private fun setupListeners() {
        toplineWidget.setOnToplineClick {
            analytics.onItem(CommonEvent(R.string.analytics_category_topline, R.string.analytics_action_topline_click))
            surveyDialogWidget.show()
        }
        bgInteractor.newBuilder(ToplineLoader::class.java)
                .onSuccess(this::onTaskResult)
                .register()
    }

    private fun onTaskResult(task: ToplineLoader, topline: Topline?) {
        // A null result leaves the bar hidden.
        topline ?: return
        showTopline(topline)
    }

    private fun loadTopline() {
        val cached = toplineRepository.getCachedTopline()
        // With a cached topline no background load is started.
        if (cached != null) {
            showTopline(cached)
        } else {
            bgInteractor.bind(ToplineLoader(toplineRepository))
        }
    }

    private fun shouldShowTopline(topline: Topline): Boolean {
        return !toplineRepository.isToplineDisabled(topline.id)
    }

    private fun showTopline(topline: Topline) {
        if (!shouldShowTopline(topline)) return
        bindDialog(topline)
        // If the state already reads true, for example after an earlier showTopline, the bar is
        // set to full height at once instead of animating open again.
        if (toplineIsShowing.get()) {
            toplineWidget.showToplineInstant(topline)
        } else {
            toplineWidget.showToplineAnimated(topline)
        }
        analytics.onItem(CommonEvent(R.string.analytics_category_topline, R.string.analytics_action_topline_shown))
        toplineIsShowing.set(true)
    }

    private fun bindDialog(topline: Topline) {
        // The dialog texts and buttons are filled only when the dialog reports its widget ready,
        // using the topline captured here.
        surveyDialogWidget.widgetReadyEvent().subscribe { surveyWidget -> configureDialog(topline, surveyWidget) }
    }

    private fun configureDialog(topline: Topline, surveyWidget: SurveyDialogWidget) {
        surveyWidget.setTitle(topline.title)
        surveyWidget.setDescription(topline.text)
        // Because each setter replaces the previous click listener, the buttons act on the topline
        // passed to the latest configureDialog call.
        surveyWidget.setOnProceedListener {
            finesRouter.showSurvey(topline.link)
            analytics.onItem(CommonEvent(R.string.analytics_category_topline, R.string.analytics_action_survey, R.string.analytics_label_survey_proceed))
            surveyDialogWidget.dismiss()
        }
        surveyWidget.setOnCloseListener {
            surveyDialogWidget.dismiss()
        }
        surveyWidget.setOnDontShowAgainListener {
            // Marks this id disabled so later shouldShowTopline checks return false for it.
            toplineRepository.disableTopline(topline.id)
            surveyDialogWidget.dismiss()
            analytics.onItem(CommonEvent(R.string.analytics_category_topline, R.string.analytics_action_survey, R.string.analytics_label_survey_dont_show_again))
            hideTopline()
        }
        analytics.onItem(CommonEvent(R.string.analytics_category_topline, R.string.analytics_action_survey, R.string.analytics_label_survey_dialog_shown))
    }

    private fun hideTopline() {
        // The guard keeps the collapse animation from running on a bar that is not showing, and
        // the state stays false.
        if (toplineIsShowing.get()) {
            toplineWidget.hideToplineAnimated()
            toplineIsShowing.set(false)
        }
    }

}
