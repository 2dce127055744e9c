/*
 * Drives the vehicle number edit screen, entirely from its constructor. It resolves the vehicle
 * against the repository, prefills the fields, wires the widget buttons and the camera permission,
 * and may open the recognizer at once. Saving adds or replaces the vehicle, schedules sync, and
 * then either opens the driver license step or calls the router. Recognizer results return through
 * the router's result listener and refill the fields.
 */
package app.profile.edit

import android.Manifest
import android.app.NotificationManager
import android.service.notification.StatusBarNotification
import app.payment2.DocumentType
import app.payment2.EditMode
import app.permission.PermissionRequest.PermissionRequestFactory
import app.permission.PermissionResult
import app.profile.callbacks.DocumentSelectionListener
import app.res.ids.Strings
import app.settings.callbacks.SettingsCallbacks
import app.sync2.DocsSyncScheduler
import documents.VehicleDocument
import profile.edit.DocumentNumberListener
import app.documents.DocumentSelectionListener as FinesProfileRouter
import ru.mibevia.fines.profile.core.document.edit.ui.KeyboardEditInfoController
import search.VehicleRepository
import search.VehicleSearchInfo
import state.StateRegistry2
import toast.Toaster

class VehicleEditPresenter(
    vehicle: VehicleDocument?,
    private val vehicleEditWidget: VehicleEditWidget,
    private val editInfoController: KeyboardEditInfoController<VehicleDocument>,
    private val documentEditRouter: SettingsCallbacks,
    private val vehicleInfoRepository: VehicleRepository,
    private val syncInteractor: DocsSyncScheduler,
    private val toaster: Toaster,
    private val analyticsController: DocumentNumberListener,
    private val notificationManager: NotificationManager,
    private val documentCacheInvalidator: DocumentSelectionListener,
    permissionFactory: PermissionRequestFactory,
    stateRegistry: StateRegistry2,
    private val editMode: EditMode,
    private val finesProfileRouter: FinesProfileRouter,
) {

    /**
     * Property initialisers run in declaration order before init, so this request exists when init
     * calls observePermissions and needsFirstCameraPrompt.
     */
    private val permissionRequest = permissionFactory.createSet(Manifest.permission.CAMERA)

    /**
     * Prefers the stored copy matching both number and sorNumber and falls back to the passed
     * document; null in the add modes, which makes checkFines add instead of replace.
     */
    private val existingVehicle: VehicleDocument? = if (vehicle == null) {
        null
    } else {
        val savedVehicle = vehicleInfoRepository.search(VehicleSearchInfo(vehicle.number, vehicle.sorNumber))
        savedVehicle ?: vehicle
    }

    init {
        existingVehicle?.let { vehicle ->
            if (!stateRegistry.hasSavedState()) {
                editInfoController.setNumberInfo(vehicle)
            }
            cancelNotificationFor(vehicle)
        }
        bindListeners()
        observePermissions()
        // Null parts become empty strings, so a result of "A123" and null yields
        // VehicleDocument("A123", "").
        documentEditRouter.setResultListener { number, sor ->
            val numberInfo = VehicleDocument(
                number ?: "",
                sor ?: ""
            )
            editInfoController.setNumberInfo(numberInfo)
            analyticsController.hideDocument(DocumentType.VEHICLE)
        }
        // Opens the recognizer straight away only on a fresh start, outside EDIT mode, with the
        // camera already granted and at least one stored vehicle.
        if (needsFirstCameraPrompt() && !stateRegistry.hasSavedState()) {
            openNextScreen()
        }
        if (editMode == EditMode.EDIT) {
            vehicleEditWidget.hideRecognizerAndHint()
        }
    }

    /**
     * For example, ADD_ANOTHER with the camera granted and one stored vehicle gives true;
     * ADD_FIRST with an empty repository gives false.
     */
    private fun needsFirstCameraPrompt(): Boolean {
        return editMode != EditMode.EDIT
                && permissionRequest.allGranted()
                && !vehicleInfoRepository.getAll().isEmpty()
    }

    private fun observePermissions() {
        permissionRequest.setCallback { permissionStatusList ->
            when (val permission: PermissionResult = permissionStatusList.first()) {
                is PermissionResult.Granted -> openNextScreen()
                else -> {
                    toaster.show(Strings.camera_permission_denied)
                    // Only a permanent denial sends the user to the app settings
                    if (permission !is PermissionResult.Denied.ShowRationale) {
                        // onStop opens the app's system settings page.
                        documentEditRouter.onStop()
                    }
                }
            }
        }
    }

    private fun bindListeners() {
        // The check button's enabled state follows the input's validity from now on.
        editInfoController.setValidityListener(vehicleEditWidget::setCheckFinesEnabled)
        existingVehicle?.let { vehicle ->
            if (!vehicle.isValid) {
                vehicleEditWidget.showIncorrectVehicleInfo()
            }
        }
        vehicleEditWidget.setCheckFinesListener(this::checkFines)
        vehicleEditWidget.setRecognizerListener(this::onRecognizerClick)
        bindTitle()
        // Called after the listener is set and the fields are prefilled, so the button starts in
        // the right state.
        editInfoController.notifyValidityChanged()
    }

    private fun checkFines() {
        // Nothing is saved or routed when the controller returns no number info.
        val vehicleInfo = editInfoController.getNumberInfo() ?: return
        val existing = existingVehicle
        if (existing == null) {
            vehicleInfoRepository.add(vehicleInfo)
        } else {
            // The replace is keyed on the resolved existing vehicle, and the cache is then
            // invalidated for that old document.
            vehicleInfoRepository.replace(existing, vehicleInfo)
            documentCacheInvalidator.onDocumentSelected(existing)
        }
        // Sync is scheduled only after the repository write.
        syncInteractor.schedule()
        // ADD_FIRST moves on to adding a driver license; the other modes call onStart, which
        // clears the result and finishes the activity.
        if(editMode == EditMode.ADD_FIRST) {
            finesProfileRouter.openAddAnotherDocument(DocumentType.DRIVER_LICENSE, false)
        } else {
            documentEditRouter.onStart()
        }
        // Only when editing an existing vehicle, the new number is stored again with the third
        // constructor argument set to true, after routing has started.
        existing?.let { vehicleInfoRepository.update(VehicleDocument(vehicleInfo.number, vehicleInfo.sorNumber, true)) }
        analyticsController.showDocument(DocumentType.VEHICLE)
    }


    private fun onRecognizerClick() {
        analyticsController.openPicker()
        // If the camera is already granted the recognizer opens directly; otherwise the callback
        // from observePermissions opens it once the permission is granted.
        if (permissionRequest.allGranted()) {
            openNextScreen()
        } else {
            permissionRequest.launch()
        }
    }

    private fun bindTitle() {
        // The when is used as an expression, so it must cover every EditMode.
        val buttonTitle = when (editMode) {
            EditMode.ADD_FIRST -> Strings.check_fines_add_first
            EditMode.EDIT -> Strings.check_fines_edit
            EditMode.ADD_ANOTHER -> Strings.check_fines_add_another
        }
        vehicleEditWidget.setCheckFinesText(buttonTitle)
    }

    private fun openNextScreen() {
        // onDestroy binds the router's activity request; its result comes back through the
        // listener set in init.
        documentEditRouter.onDestroy()
    }

    // Notifications about a vehicle use the hash of its number and registration number as id
    private fun cancelNotificationFor(vehicle: VehicleDocument) {
        // For example, number "A1" and sorNumber "77" give the id "A177".hashCode(); every active
        // notification with that id is cancelled.
        val notificationId = (vehicle.number + vehicle.sorNumber).hashCode()
        for (notification: StatusBarNotification in notificationManager.activeNotifications) {
            if (notification.id == notificationId) {
                notificationManager.cancel(notification.id)
            }
        }
    }
}
