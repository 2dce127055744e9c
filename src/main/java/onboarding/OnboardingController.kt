/*
 * Runs a two-dialog onboarding flow: the data sources dialog first, then the SOR dialog, with a
 * choice between scanning with the camera and entering data manually. Construction wires the
 * widget-ready subscriptions and the camera permission callback, then may start the flow at once.
 * Confirming the first dialog opens the second. Scanning either routes straight to document
 * editing or asks for the camera permission first, and the permission callback finishes the route.
 */
package onboarding

import android.Manifest
import android.os.Handler
import android.os.Looper
import datasources.OnwardWidget
import dialogs.DialogCallback
import dialog.DialogShownTracker
import app.permission.PermissionRequest
import app.permission.PermissionResult
import profile.R
import search.DocumentRepository
import app.settings.callbacks.SettingsCallbacks
import state.StateRegistry2
import toast.Toaster

class OnboardingController(
    private val dataSourcesOnboardDialogWidget: DialogCallback<OnwardWidget>,
    private val sorOnboardDialogWidget: DialogCallback<SorOnboardDialogWidget>,
    private val stateRegistry: StateRegistry2,
    private val profileDocumentEditRouter: SettingsCallbacks,
    private val toaster: Toaster,
    private val documentRepository: DocumentRepository,
    private val analyticsController: OnboardAnalyticsLogger,
    permissionFactory: PermissionRequest.PermissionRequestFactory,
    suppressOnboarding: Boolean,
) {
    private val suppressOnboarding: Boolean

    /**
     * The state key stores whether the SOR dialog has been shown, inside stateRegistry.
     */
    private val sorShownTracker = DialogShownTracker(
        "sor_on_board_dialog_shown",
        sorOnboardDialogWidget,
        stateRegistry
    )

    /**
     * This is a permission set holding only CAMERA.
     */
    private val cameraPermission = permissionFactory.createSet(Manifest.permission.CAMERA)
    /**
     * Delayed dismissals are posted to the main looper, so they run on the UI thread even when a
     * callback does not.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Subscriptions and the permission callback are set up before startOnboarding can show a
     * dialog.
     */
    init {
        this.suppressOnboarding = suppressOnboarding
        bindWidgets()
        observePermissions()
        // A tracked SOR dialog restarts the flow even when shouldShowOnboarding is false. If
        // neither condition holds, nothing is shown.
        when {
            sorShownTracker.isShown() -> startOnboarding()
            shouldShowOnboarding() -> startOnboarding()
        }
    }

    private fun observePermissions() {
        cameraPermission.setCallback {
            // Only the first result is read, since the set holds the single CAMERA permission.
            val permissionStatus = it.first()
            if (permissionStatus is PermissionResult.Granted) {
                openProfileDocumentEdit()
            } else {
                toaster.show(R.string.camera_permission_denied)
                // A denial that may still show a rationale leaves the router running. Any other
                // denial stops it.
                if (permissionStatus !is PermissionResult.Denied.ShowRationale) {
                    profileDocumentEditRouter.onStop()
                }
            }
        }
    }

    private fun bindWidgets() {
        sorOnboardDialogWidget.widgetReadyEvent().subscribe { bindSorWidget(it) }
        dataSourcesOnboardDialogWidget.widgetReadyEvent().subscribe { bindDataSourcesWidget(it) }
    }

    private fun bindSorWidget(widget: SorOnboardDialogWidget) {
        widget.setOnScanSorClick { checkCameraPermission() }
        widget.setOnEnterManuallyClick { onEnterManually() }
    }

    private fun bindDataSourcesWidget(widget: OnwardWidget) {
        widget.setOnConfirmClick {
            sorOnboardDialogWidget.show()
            // The SOR dialog opens first, and the data sources dialog closes 1000 ms later.
            mainHandler.postDelayed({
                dataSourcesOnboardDialogWidget.dismiss()
            }, 1000)

            analyticsController.logSourceStepTwoViewed()
            analyticsController.logSorCompleteViewed()
        }
    }

    private fun shouldShowOnboarding(): Boolean {
        // Zero documents, no registered state and no suppression give true. Any one of these
        // failing gives false.
        return documentRepository.count() == 0 && !stateRegistry.hasRegisteredState() && !suppressOnboarding
    }

    private fun checkCameraPermission() {
        if (cameraPermission.allGranted()) {
            openProfileDocumentEdit()
        } else {
            cameraPermission.launch()
        }
        analyticsController.logSourceStepThreeViewed()
    }

    private fun onEnterManually() {
        sorOnboardDialogWidget.dismiss()
        analyticsController.logSourceStepOneViewed()
        analyticsController.logIntroViewed()
    }

    /**
     * The router is told onDestroy first. The SOR dialog closes 1000 ms afterwards on the main
     * thread.
     */
    private fun openProfileDocumentEdit() {
        profileDocumentEditRouter.onDestroy()
        mainHandler.postDelayed({
            dismissSorDialog()
        }, 1000)
    }

    private fun dismissSorDialog() {
        sorOnboardDialogWidget.dismiss()
    }

    private fun startOnboarding() {
        dataSourcesOnboardDialogWidget.show()
        analyticsController.logSorStepViewed()
    }

}
